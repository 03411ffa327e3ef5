/*
 * Screen for changing the nickname: it shows the current name, a clear icon and a title-bar finish
 * action. Finish rejects an empty field with a toast; otherwise it shows a loading dialog and asks
 * the presenter to edit. The presenter's success or failure call becomes a Message sent to a
 * Handler, which on success returns a bundle with type 2 to PersonInfoView and on failure shows
 * the returned message, closing the dialog in both cases. Every constructor runs initView, which
 * creates the presenter, injects views and builds the handler.
 */
package com.neusoft.qdriveauto.mine.editname;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mine.personinfo.PersonInfoView;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class EditNameView extends BaseLayoutView implements EditNameContract.View {

    @ViewInject(R.id.ctv_title)
    private CustomTitleView ctv_title;
    @ViewInject(R.id.et_nickname)
    private EditText et_nickname;
    @ViewInject(R.id.iv_delete_editname)
    private ImageView iv_delete_editname;

    /**
     * Only the Bundle constructor replaces this value; the other constructors leave it empty, so
     * the field starts blank.
     */
    private String name = "";

    // 状态回调
    private Handler handler;

    /**
     * 加载对话框
     */
    private CustomLoadingDialog customLoadingDialog;
    /**
     * Presenter
     */
    private EditNameContract.Presenter presenter;


    public EditNameView(Context context, Bundle bundle) {
        super(context, bundle);
        name = bundle.getString("name");
        Log.e("hou", "name==" + name);
        initView(context);
    }

    public EditNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EditNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public EditNameView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void setPresenter(EditNameContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void initView(Context context) {
        // The layout must be inflated before MyXUtils.initViewInject, which looks up the annotated
        // views inside it.
        inflate(context, R.layout.layout_mine_editname, this);
        // The presenter's constructor calls setPresenter(this), so presenter is set before the
        // finish action can be clicked.
        new EditNamePresenter(this);
        MyXUtils.initViewInject(this);
        customLoadingDialog = new CustomLoadingDialog(context);

        ctv_title.setTitle(getString(R.string.text_mine_nickname));
        ctv_title.setRightText(getString(R.string.text_finish), new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("hou", "ctv_title.setRightText  onClick");
                // The raw text is checked, so input that is not empty is sent as typed.
                if (StringUtils.isEmpty(et_nickname.getText().toString())) {
                    showToastShort(getString(R.string.text_mine_nickname_not_allow_null));
                } else {
                    customLoadingDialog.showCustomDialog();
                    presenter.edit(et_nickname.getText().toString());
                }
            }
        });
        et_nickname.setText(name);

        // The clear icon's visibility is set only here from the initial text and hidden again in
        // deleteName.
        if (!StringUtils.isEmpty(et_nickname.getText().toString())) {
            iv_delete_editname.setVisibility(View.VISIBLE);
        } else {
            iv_delete_editname.setVisibility(GONE);
        }
        // The Handler is built without a Looper, so it runs messages on the looper of the thread
        // that constructs this view.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 2 marks success; failure messages keep the default what of 0 and take the else
                // branch.
                if (msg.what == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    // The result bundle is set before pageBack so PersonInfoView receives type 2
                    // when it is shown again.
                    setResultParam(bundle);
                    pageBack(PersonInfoView.class);
                    customLoadingDialog.dismissCustomDialog();
                } else {
                    customLoadingDialog.dismissCustomDialog();
                    showToastShort(msg.getData().getString("message"));
                }
                return false;
            }
        });
    }

    /**
     * xUtils binds this method to clicks on the clear icon, which empties the field and hides the
     * icon.
     */
    @Event(value = R.id.iv_delete_editname)
    private void deleteName(ImageView imageView) {
        et_nickname.setText("");
        imageView.setVisibility(GONE);
    }

    @Override
    public void onEditSuccess() {
        Log.e("hou", "EditNameView onEditSuccess");
        // Posting through the handler moves the navigation and dialog work onto the handler's
        // thread, whatever thread the network callback uses.
        Message msg = new Message();
        msg.what = 2;
        handler.sendMessage(msg);
    }

    @Override
    public void onEditFailure(int code, String message) {
        Log.e("hou", "EditNameView onEditFailure");
        // what is left at 0, so handleMessage takes the failure branch and reads the message from
        // the bundle.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
