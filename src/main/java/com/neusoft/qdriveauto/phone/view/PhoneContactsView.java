/*
 * Displays the contact list with sticky section headers and switches among loading, empty, failure
 * and list panels. It can also look up a contact by a spoken name, announce the result and dial
 * the contact. Construction inflates the layout, injects the views and binds the adapter to the
 * shared PhoneModel.mContactsData, starting in the loading state. The presenter later delivers
 * contacts through setContactsData or reports failure through setContactsFailView, and both then
 * ask the presenter for getContactsByNums. A name stored with setNameFromBundle before the data
 * arrives is searched once the rows are loaded.
 */
package com.neusoft.qdriveauto.phone.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.phone.PhoneContract;
import com.neusoft.qdriveauto.phone.PhoneModel;
import com.neusoft.qdriveauto.phone.Utils.ChineseSpelling;
import com.neusoft.qdriveauto.phone.Utils.PinyinUtil;
import com.neusoft.qdriveauto.phone.adapter.PhoneAdapter;
import com.neusoft.qdriveauto.phone.bean.SearchResultBean;
import com.neusoft.qdriveauto.phone.bean.SortBean;
import com.neusoft.qdriveauto.phone.widget.StickyListHeadersListView;
import com.neusoft.qdrivezeusbase.utils.LogUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.sdk.iflytek.iflyteksdk.IflytekSDKService;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;

/**
 * 联系人界面
 */
public class PhoneContactsView extends BaseLayoutView implements PhoneContract.View, View.OnClickListener {
    @ViewInject(R.id.qd_frag_contact_list_lv)
    private StickyListHeadersListView sllvContacts;
    @ViewInject(R.id.btn_up)
    private ImageView btn_up;
    @ViewInject(R.id.btn_down)
    private ImageView btn_down;
    @ViewInject(R.id.qd_frag_contact_empty_tv)
    private TextView qd_frag_contact_empty_tv;
    @ViewInject(R.id.btn_reload)
    private Button btn_reload;
    @ViewInject(R.id.prg_recent_contacts)
    private ProgressBar prg_contacts;
    @ViewInject(R.id.fail_contacts)
    private TextView tv_fail_contacts;
    @ViewInject(R.id.v_word_bg)
    private View v_word_bg;
    @ViewInject(R.id.iv_alpha_navy)
    private View iv_alpha_navy;
    @ViewInject(R.id.alpha_frontier)
    private View view_alpha_frontier;
    private PhoneAdapter mPhoneAdapter;
    private PhoneContract.Presenter mPresenter;
    /**
     * Holds the name to look up once contacts are delivered. It is cleared at the start of each
     * search, so each stored name is searched only once.
     */
    private String nameFromBundle;
    /**
     * Speech binder used to voice search results. When it is null, a search still scrolls the list
     * and dials, but says nothing.
     */
    private IflytekSDKService.MyBinder mIflyBinder;
    /**
     * Holds the last state passed to switchView, which getmState returns.
     */
    private int mState;


    public PhoneContactsView(Context context) {
        super(context);
        initView(context);
    }

    public PhoneContactsView(Context context, Bundle bundle) {
        super(context, bundle);
        initView(context);
    }

    public PhoneContactsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PhoneContactsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setPresenter(PhoneContract.Presenter presenter) {
        mPresenter = presenter;
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_phone_contacts, this);
        MyXUtils.initViewInject(this);
        initContactsView(context);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_down:
                // Section paging acts only while the list is visible, so taps during the loading,
                // empty or failure states are ignored.
                if (sllvContacts.getVisibility() == View.VISIBLE)
                    sllvContacts.NextSection();
                break;
            case R.id.btn_reload:
                switchView(6);
                mPresenter.getContacts(getViewContext());
                break;
            case R.id.btn_up:
                if (sllvContacts.getVisibility() == View.VISIBLE)
                    sllvContacts.PreSection();
                break;
        }
    }

    @Override
    public void viewResume() {
        LogUtils.e("onViewResume");
        super.viewResume();
    }

    private void initContactsView(final Context context) {
        switchView(6);
        mPhoneAdapter = new PhoneAdapter(context);
        // Before any delivery, the adapter shows whatever PhoneModel.mContactsData already holds,
        // with no sections or photos.
        mPhoneAdapter.setData(PhoneModel.mContactsData, null, null);
        sllvContacts.setAdapter(mPhoneAdapter);
        sllvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The number is looked up in PhoneModel.mContactsData by the clicked position, not
                // in the rows passed to the adapter by setContactsData.
                mPresenter.callNumber(context, PhoneModel.mContactsData.get(position).getNumber());
            }
        });
        btn_reload.setOnClickListener(this);
        btn_up.setOnClickListener(this);
        btn_down.setOnClickListener(this);
    }

    /**
     * Shows the failure text and the reload button, then still asks the presenter for
     * getContactsByNums.
     */
    public void setContactsFailView() {
        switchView((5));
        ((Activity) getViewContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
        mPresenter.getContactsByNums();
    }

    public void setContactsData(final ArrayList<SortBean> contacts, final ArrayList<String> sections, final HashMap<Long, Bitmap> contactPhoto) {
        ((Activity) getViewContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null or empty contacts show the empty message. Otherwise the adapter receives
                // the new rows, the section titles and the photos keyed by a long id, and is
                // reattached to the list.
                if (contacts == null || contacts.size() == 0) {
                    switchView(1);
                } else {
                    switchView(4);
                    mPhoneAdapter.setData(contacts, sections, contactPhoto);
                    sllvContacts.setAdapter(mPhoneAdapter);
                    mPhoneAdapter.notifyDataSetChanged();
                }
                // This runs after either branch, so getContactsByNums is requested whether or not
                // any contacts were found. A pending name is searched only after the rows are in
                // place.
                mPresenter.getContactsByNums();
                if (!TextUtils.isEmpty(nameFromBundle))
                    searContactsByBundle(nameFromBundle);
            }
        });
    }

    /**
     * Records the state and shows one panel: 6 is the spinner, 5 is the failure text with the
     * reload button, 1 is the empty message, and 4 is the list. The up and down section buttons,
     * the word background and the alpha index views are hidden in every state, so switchView(4)
     * shows only the list.
     */
    private void switchView(int state) {
        mState = state;
        String language;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = getResources().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            language = getResources().getConfiguration().locale.getLanguage();
        }
        prg_contacts.setVisibility(state == 6 ? View.VISIBLE : View.GONE);
        tv_fail_contacts.setVisibility(state == 5 ? View.VISIBLE : View.GONE);
        qd_frag_contact_empty_tv.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        btn_reload.setVisibility(state == 5 ? View.VISIBLE : View.GONE);
        btn_up.setVisibility(View.GONE);
        v_word_bg.setVisibility(View.GONE);
        btn_down.setVisibility(View.GONE);
        view_alpha_frontier.setVisibility(View.GONE);
        iv_alpha_navy.setVisibility(View.GONE);
        sllvContacts.setVisibility(state == 4 ? View.VISIBLE : View.GONE);

    }

    /**
     * Builds a SortBean from the name, adding a sort key and a pinyin string from ChineseSpelling,
     * then asks PinyinUtil.getPositonbyPinyin for a match code and a position in
     * PhoneModel.mContactsData. Code 5 speaks the not-found and similar-contact prompts along with
     * the name at that position, and code 6 speaks only the not-found prompt. Any other code dials
     * the contact at that position, speaking the given name for code 0 and the stored name
     * otherwise. Every path then scrolls the list to the returned position, offset by the
     * adapter's header height.
     */
    public void searContactsByBundle(String name) {
        long start = System.currentTimeMillis();
        // Clearing the name first keeps setContactsData from repeating this search on a later
        // delivery.
        nameFromBundle = "";
        String sortKey = ChineseSpelling.getInstance().getSelling(name, true);
        String pinyin = ChineseSpelling.getInstance().getSelling(name);
        LogUtils.e("pinyin:" + name + "<<<" + pinyin + ">>>");
        SortBean sortBean = new SortBean();
        sortBean.setName(name);
        sortBean.setSortKey(sortKey);
        sortBean.setPinyin(pinyin);
        SearchResultBean searchResultBean = PinyinUtil.getPositonbyPinyin(PhoneModel.mContactsData, sortBean);
        // Every code except 6 reads the contact at the returned position, so that position must be
        // a valid index into PhoneModel.mContactsData.
        if (searchResultBean.getMatch() == 5) {
            if (mIflyBinder != null) {
                LogUtils.e(getContext().getString(R.string.text_phone_fix_similar_contact) + PhoneModel.mContactsData.get(searchResultBean.getPosition()).getName());
                mIflyBinder.startSpeaking(getContext().getString(R.string.text_phone_foundnt) + name + "," + getContext().getString(R.string.text_phone_fix_similar_contact) + PhoneModel.mContactsData.get(searchResultBean.getPosition()).getName());
            }
        } else if (searchResultBean.getMatch() == 6) {
            if (mIflyBinder != null) {
                LogUtils.e(getContext().getString(R.string.text_phone_foundnt) + name);
                mIflyBinder.startSpeaking(getContext().getString(R.string.text_phone_foundnt) + name);
            }
        } else {
            SortBean temp = PhoneModel.mContactsData.get(searchResultBean.getPosition());
            if (mIflyBinder != null) {
                if (searchResultBean.getMatch() == 0) {
                    mIflyBinder.startSpeaking(getContext().getString(R.string.text_phone_calling) + name);
                } else {
                    mIflyBinder.startSpeaking(getContext().getString(R.string.text_phone_calling) + temp.getName());
                }

            }
            mPresenter.callNumber(getViewContext(), temp.getNumber());

        }
        sllvContacts.setAdapter(mPhoneAdapter);
        sllvContacts.setSelectionFromTop(searchResultBean.getPosition(), mPhoneAdapter.getHeadViewHeight());
        mPhoneAdapter.notifyDataSetChanged();
        LogUtils.e("period:" + (System.currentTimeMillis() - start));
    }

    public void setmIflyBinder(IflytekSDKService.MyBinder mIflyBinder) {
        this.mIflyBinder = mIflyBinder;
    }

    /**
     * The name is searched automatically only if this is called before setContactsData delivers
     * data. A null or empty name is skipped.
     */
    public void setNameFromBundle(String nameFromBundle) {
        this.nameFromBundle = nameFromBundle;
    }

    public int getmState() {
        return mState;
    }
}
