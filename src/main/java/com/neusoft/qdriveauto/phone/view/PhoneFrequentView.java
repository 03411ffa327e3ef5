/*
 * Builds a contacts screen around a dial pad whose input field drives a contact search. Keys
 * append their label text to the field, and each change reaches a text watcher. The watcher either
 * stores the digits in the shared PhoneModel.tempNume while contacts are still unread, or asks the
 * presenter to find contacts by those digits. Result rows colour the matching digits and call the
 * contact when tapped. The presenter must be set through setPresenter before input arrives, since
 * the watcher and click handlers use it directly.
 */
package com.neusoft.qdriveauto.phone.view;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.phone.PhoneContract;
import com.neusoft.qdriveauto.phone.PhoneModel;
import com.neusoft.qdriveauto.phone.adapter.PhoneContactsSearchAdapter;
import com.neusoft.qdriveauto.phone.bean.SortBean;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

/**
 * 类名: PhoneFrequentView
 * 功能描述: 电话常用联系人
 */
public class PhoneFrequentView extends BaseLayoutView implements PhoneContract.View, View.OnClickListener {
    @ViewInject(R.id.img_dial_plate)
    private ImageView img_dial_plate;
    @ViewInject(R.id.btn_dial)
    private Button btn_dial;

    @ViewInject(R.id.tv_input)
    private TextView tv_input;

    @ViewInject(R.id.iv_del)
    private ImageView iv_del;

    @ViewInject(R.id.btn_dial_plate)
    private Button btn_dial_plate;

    @ViewInject(R.id.rv_search)
    private RecyclerView rv_search;

    @ViewInject(R.id.keys)
    private Group group_keys;
    @ViewInject(R.id.tv_num0)
    private TextView tv_num0;
    @ViewInject(R.id.tv_num1)
    private TextView tv_num1;
    @ViewInject(R.id.tv_num2)
    private TextView tv_num2;
    @ViewInject(R.id.tv_num3)
    private TextView tv_num3;
    @ViewInject(R.id.tv_num4)
    private TextView tv_num4;
    @ViewInject(R.id.tv_num5)
    private TextView tv_num5;
    @ViewInject(R.id.tv_num6)
    private TextView tv_num6;
    @ViewInject(R.id.tv_num7)
    private TextView tv_num7;
    @ViewInject(R.id.tv_num8)
    private TextView tv_num8;
    @ViewInject(R.id.tv_num9)
    private TextView tv_num9;
    @ViewInject(R.id.tv_num_sharp)
    private TextView tv_num_sharp;
    @ViewInject(R.id.tv_num_star)
    private TextView tv_num_star;
    @ViewInject(R.id.tv_search_contacts)
    private TextView tv_search_contacts;
    @ViewInject(R.id.tv_search_result)
    private TextView tv_search_result;
    @ViewInject(R.id.iv_input)
    private ImageView iv_input;

    /**
     * Filled in by setPresenter; the watcher, row taps and the dial button all call through it.
     */
    private PhoneContract.Presenter mPresenter;

    /**
     * Each of the constructors hands its arguments to BaseLayoutView and then calls initView, so
     * every creation path ends with the same layout and listeners.
     */
    public PhoneFrequentView(Context context) {
        super(context);
        initView(context);
    }

    public PhoneFrequentView(Context context, Bundle data) {
        super(context, data);
        initView(context);
    }

    public PhoneFrequentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PhoneFrequentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setPresenter(PhoneContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    private void initView(Context context) {
        // layout_phone is inflated before injection so MyXUtils can find the annotated ids, and
        // initDialPlate follows because it uses the injected fields.
        inflate(context, R.layout.layout_phone, this);
        MyXUtils.initViewInject(this);
        initDialPlate(context);
    }

    /**
     * Built in initDialPlate with an empty list, so the RecyclerView has an adapter from the
     * start.
     */
    private PhoneContactsSearchAdapter<SortBean> phoneContactsSearchAdapter;

    private void initDialPlate(Context context) {
        tv_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.e("beforeTextChange:");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.e("onTextChange:");
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.e("afterText:" + s.toString());
                // Unlike the dial screen, this watcher has no empty-input branch and never changes
                // the delete icon's visibility. An empty field follows the same read-flag path, so
                // with contacts read the presenter is queried with an empty string.
                if (!PhoneModel.isReadConctacts) {
                    tv_search_result.setText(R.string.text_phone_searching);
                    tv_search_result.setAlpha(1);
                    // While contacts are still being read, the typed digits are kept in the static
                    // PhoneModel.tempNume and the searching label is shown at full opacity instead
                    // of querying.
                    PhoneModel.tempNume = tv_input.getText().toString();
                } else {
                    // 清空临时缓存的号码
                    PhoneModel.tempNume = "";
                    // Once contacts are available, the cached digits are cleared and the presenter
                    // searches by the current input.
                    mPresenter.getContactsByNums(getViewContext(), tv_input.getText().toString());
                }
            }
        });
        phoneContactsSearchAdapter = new PhoneContactsSearchAdapter<SortBean>(new ArrayList<SortBean>()) {
            @Override
            public void convert(VH holder, final SortBean data, int position) {
                TextView textView1 = (TextView) holder.getView(R.id.qd_phone_list_item_nametv);
                textView1.setText(data.getName());
                textView1.setHorizontallyScrolling(true);
                // The typed text is looked up inside each contact number to pick the blue range.
                // For example, input 138 in 13800138000 gives index 0, so characters 0 to 2 are
                // coloured. If the input does not occur, no span is set.
                int i = data.getNumber().indexOf(tv_input.getText().toString());
                LogUtil.e("data.getNumber()" + data.getNumber());
                SpannableString builder = new SpannableString(data.getNumber());
                ForegroundColorSpan blue = new ForegroundColorSpan(getResources().getColor(R.color.text_color_location_blue));
                if (i != -1) {
                    builder.setSpan(blue, i, i + tv_input.getText().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                ((TextView) holder.getView(R.id.qd_phone_list_item_numtv)).setText(builder);
                // The click listener is replaced on each bind since holders are recycled, so the
                // tap uses the number bound to this row now.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.callNumber(getViewContext(), data.getNumber());
                    }
                });
            }

            @Override
            public int getLayoutId(int position) {
                return (R.layout.item_phone_search);
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv_search.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_search.setAdapter(phoneContactsSearchAdapter);
        btn_dial.setOnClickListener(this);
        iv_del.setOnClickListener(this);
        // A long press empties the field in one step. Returning true consumes the press even when
        // the field is already empty, so no click-delete follows.
        iv_del.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (TextUtils.isEmpty(tv_input.getText())) {
                    return true;
                }
                tv_input.setText("");
                return true;
            }
        });
        tv_num0.setOnClickListener(this);
        tv_num1.setOnClickListener(this);
        tv_num2.setOnClickListener(this);
        tv_num3.setOnClickListener(this);
        tv_num4.setOnClickListener(this);
        tv_num5.setOnClickListener(this);
        tv_num6.setOnClickListener(this);
        tv_num7.setOnClickListener(this);
        tv_num8.setOnClickListener(this);
        tv_num9.setOnClickListener(this);
        tv_num_star.setOnClickListener(this);
        tv_num_sharp.setOnClickListener(this);
        // Forced left-to-right so a dialled string keeps its typed order in right-to-left locales.
        tv_input.setTextDirection(View.TEXT_DIRECTION_LTR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_num1:
            case R.id.tv_num2:
            case R.id.tv_num3:
            case R.id.tv_num4:
            case R.id.tv_num5:
            case R.id.tv_num6:
            case R.id.tv_num0:
            case R.id.tv_num7:
            case R.id.tv_num8:
            case R.id.tv_num9:
            case R.id.tv_num_sharp:
            case R.id.tv_num_star:
                String numtext = tv_input.getText().toString();
                // The field holds at most 32 characters: a press is accepted only while the length
                // is below 32.
                if (StringUtils.isEmpty(numtext) || numtext.length() < 32) {
                    // Appends the key's label text, then setText triggers the watcher and a fresh
                    // search.
                    String text = tv_input.getText() + ((TextView) v).getText().toString();
                    tv_input.setText(text);
                }
                break;
            case R.id.btn_dial:
                // Sends the current text to the presenter as the number to call; an empty field is
                // passed as an empty string.
                mPresenter.callNumber(getViewContext(), tv_input.getText() + "");
                break;
            case R.id.iv_del:
                if (TextUtils.isEmpty(tv_input.getText())) {
                    return;
                }
                int length = tv_input.getText().length();
                // Drops the final character. The early return on empty input keeps the end index
                // from becoming -1.
                tv_input.setText(tv_input.getText().subSequence(0, length - 1));
                break;
        }
    }


    @Override
    public void viewResume() {
        super.viewResume();
        // In right-to-left locales, the left and right key labels are exchanged (1 and 3, 4 and 6,
        // 7 and 9, * and #). Since a key appends its label, the typed character follows the
        // swapped label.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
                == View.LAYOUT_DIRECTION_RTL) {
            tv_num1.setText("3");
            tv_num3.setText("1");
            tv_num6.setText("4");
            tv_num4.setText("6");
            tv_num9.setText("7");
            tv_num7.setText("9");
            tv_num_sharp.setText("*");
            tv_num_star.setText("#");
        }
    }

    public void setFrequentData() {

    }
    public void setContactsFailView() {
    }

    public void setCallLogFailView() {
    }

    public void setCallLogData(ArrayList<Map<String, Object>> contactsCallLog, HashMap<String, String> hashMap) {
    }
}
