/*
 * Edits either a group's name or its notice on one page, chosen by the bundle's EDIT_TYPE, and
 * hands the result back to the page that opened it. The constructor that takes a Bundle reads the
 * group id, user type, edit type and original texts before initView builds the page, so initView's
 * branches see them. Text watchers keep the title's right button enabled only when the text
 * differs from the original. That button and the back-button prompt both submit through
 * sendRequest, or go straight to editSuccess when the group id is -1. The presenter's callbacks
 * end in editSuccess, which returns the new text, or in editFailed, which keeps the page open.
 */
package com.neusoft.qdriveauto.friend.editgroupmessage;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.friend.creategroup.CreateGroupView;
import com.neusoft.qdriveauto.friend.editgroup.EditGroupView;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;

import org.xutils.view.annotation.ViewInject;

public class EditGroupMessageView extends BaseLayoutView implements EditGroupMessageContract.View {
    private CustomDialog dialog;
    @ViewInject(R.id.cl_edit_name)
    public ConstraintLayout cl_edit_name;
    @ViewInject(R.id.iv_delete_name)
    public ImageView iv_delete_name;
    @ViewInject(R.id.et_name)
    public EditText et_name;
    @ViewInject(R.id.cl_edit_notice)
    public ConstraintLayout cl_edit_notice;
    @ViewInject(R.id.ctv_title)
    public CustomTitleView titleView;
    @ViewInject(R.id.et_notice)
    public EditText et_notice;

    @ViewInject(R.id.tv_notice_num)
    public TextView tv_notice_num;
    /**
     * With -1, no server request is made and the result goes back to CreateGroupView; any other id
     * is updated through the presenter.
     */
    private int groupId;

    /**
     * 1006 makes the edited field read-only; 1005 adds the submit button and the unsaved-changes
     * prompt on back.
     */
    private int userType;
    /**
     * Original texts from the bundle. They are compared with the fields to detect changes, and
     * sendRequest resends the one that was not edited unchanged.
     */
    private String editNameContent;
    private String editNoticeContent;
    private int editType;//1000 群名称，其他为群公告

    private CustomLoadingDialog loadingDialog;

    /**
     * Used by the title's right button; the back-button dialog repeats the same -1 check.
     */
    private OnClickListener onClickListener =
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (groupId == -1) {

                        editSuccess();
                    } else {
                        sendRequest();
                    }
                }
            };

    private EditGroupMessageContract.Presenter mPresenter;

    @Override
    public void setPresenter(EditGroupMessageContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public EditGroupMessageView(Context context) {
        super(context);
        initView(context);
    }

    public EditGroupMessageView(Context context, Bundle bundle) {
        super(context, bundle);
        // Read before initView so its branches see them. Constructors without a bundle leave the
        // ints at 0 and the texts null, so initView takes the notice branch.
        groupId = bundle.getInt("GROUP_ID", 0);
        userType = bundle.getInt("GROUP_USER_TYPE", 0);

        editType = bundle.getInt("EDIT_TYPE", 0);
        editNameContent = bundle.getString("EDIT_NAME_CONTENT");
        editNoticeContent = bundle.getString("EDIT_NOTICE_CONTENT");
        initView(context);
    }

    public EditGroupMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EditGroupMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_friend_editgroup, this);
        // Fills the @ViewInject fields from the inflated layout; every use of those fields below
        // depends on this running after inflate.
        MyXUtils.initViewInject(this);
        new EditGroupMessagePresenter(this);
        loadingDialog = new CustomLoadingDialog(getViewContext());

        if (editType == 1000) {
            //群名
            if (userType == 1006) {
                setEditTextEnabled(et_name);
                iv_delete_name.setVisibility(GONE);
            }

            cl_edit_name.setVisibility(VISIBLE);
            cl_edit_notice.setVisibility(GONE);
            titleView.setTitle("群名称");
            et_name.setText(editNameContent);
        } else {
            //群公告
            if (userType == 1006) {
                setEditTextEnabled(et_notice);
                tv_notice_num.setVisibility(GONE);
            }
            et_notice.setText(editNoticeContent);
            cl_edit_name.setVisibility(GONE);
            cl_edit_notice.setVisibility(VISIBLE);
            // For a 12-character notice the counter reads (12/140); the notice watcher below keeps
            // it current.
            tv_notice_num.setText("(" + et_notice.getText().length() + "/140" + ")");
            titleView.setTitle("群公告");

        }

        // Only this user type can submit; the back listener below also prompts only for this type.
        if (userType == 1005) {
            titleView.setRightText("完成", onClickListener);
            ColorStateList colorStateList = getResources().getColorStateList(R.color.selector_button_title_textcolor);
            titleView.setRightTextColor(colorStateList);
        }

        iv_delete_name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                et_name.setText("");
            }
        });

        et_notice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_notice_num.setText("(" + s.length() + "/140" + ")");
                // Compares the trimmed text with the original. Example: original "abc" and typed
                // "abc " keeps the button disabled. A non-empty notice cleared to empty counts as
                // a change and enables it.
                if (et_notice.getText().toString().trim().equals(editNoticeContent)) {
                    titleView.setRightTextEnable(false);
                } else {
                    titleView.setRightTextEnable(true);
                }

            }
        });
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the notice, a blank name never enables the button. Example: three spaces
                // trim to empty, so the button stays disabled, yet the raw text is non-empty, so
                // the delete icon shows.
                if (StringUtils.isEmpty(et_name.getText().toString())) {
                    iv_delete_name.setVisibility(GONE);
                }
                if (et_name.getText().toString().trim().equals(editNameContent)) {
                    titleView.setRightTextEnable(false);
                } else {
                    if (!StringUtils.isEmpty(et_name.getText().toString().trim())) {
                        titleView.setRightTextEnable(true);
                    }else {
                        titleView.setRightTextEnable(false);
                    }

                    if (!StringUtils.isEmpty(et_name.getText().toString())) {
                        iv_delete_name.setVisibility(VISIBLE);
                    }
                }
            }
        });
        // Starts disabled because nothing has changed yet; the watchers were added after the
        // initial text was set, so they did not run for it.
        titleView.setRightTextEnable(false);
        titleView.setBackListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users without submit rights leave at once. For the others, text that is
                // unchanged, or a name that is blank, also leaves at once, while any other edit
                // asks whether to submit.
                if (userType != 1005) {
                    pageBack();
                    return;
                }
                if (editType == 1000) {
                    if (et_name.getText().toString().trim().equals(editNameContent)
                            || StringUtils.isEmpty(et_name.getText().toString().trim())) {
                        pageBack();
                    } else {
                        dialog = new CustomDialog(getViewContext());
                        dialog.setTitle("您未提交修改内容，是否提交？");
                        dialog.setConfirmText("提交");
                        dialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
                            @Override
                            public void onConfirmClickListener() {
                                if (groupId == -1) {
                                    editSuccess();
                                } else {
                                    sendRequest();
                                }
                            }

                            @Override
                            public void onCancelClickListener() {
                                pageBack();
                            }
                        });
                        dialog.showCustomDialog();
                    }
                } else {
                    // Only equality is checked here, so clearing a non-empty notice still brings
                    // up the prompt.
                    if (et_notice.getText().toString().trim().equals(editNoticeContent)) {
                        pageBack();
                    } else {
                        dialog = new CustomDialog(getViewContext());
                        dialog.setTitle("您未提交修改内容，是否提交？");
                        dialog.setConfirmText("提交");
                        dialog.setDialogOnClickListener(new CustomDialog.DialogClickListener() {
                            @Override
                            public void onConfirmClickListener() {
                                if (groupId == -1) {
                                    editSuccess();
                                } else {
                                    sendRequest();
                                }
                            }

                            @Override
                            public void onCancelClickListener() {
                                pageBack();
                            }
                        });
                        dialog.showCustomDialog();
                    }
                }
            }
        });
    }

    /**
     * Makes the field read-only: no key input, no focus by touch or otherwise, and no clicks.
     */
    private void setEditTextEnabled(EditText et) {
        // 设置不能输入
        et.setFocusableInTouchMode(false);
        et.setKeyListener(null);
        // 不可点击，不可获取焦点
        et.setClickable(false);
        et.setFocusable(false);
        et.setKeyListener(null);
    }

    /**
     * Returns EDIT_TYPE together with only the edited field's current, untrimmed text under its
     * bundle key, then goes back to the page that matches the group id.
     */
    @Override
    public void editSuccess() {
        // Also reached directly when groupId is -1, without the loading dialog having been shown.
        loadingDialog.dismissCustomDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("EDIT_TYPE", editType);
        if (editType == 1000) {
            bundle.putString("EDIT_NAME_CONTENT", et_name.getText().toString());
        } else {
            bundle.putString("EDIT_NOTICE_CONTENT", et_notice.getText().toString());
        }
        setResultParam(bundle);
        if (groupId == -1) {
            pageBack(CreateGroupView.class);
        } else {
            pageBack(EditGroupView.class);
        }
    }

    @Override
    public void editFailed(String errorMsg) {
        loadingDialog.dismissCustomDialog();
        showToastShort(errorMsg);
    }


    /**
     * Example: editing the name to X sends (groupId, X, editNoticeContent); editing the notice to
     * Y sends (groupId, editNameContent, Y).
     */
    private void sendRequest() {
        // Shown here and dismissed by editSuccess or editFailed when the presenter replies.
        loadingDialog.showCustomDialog();
        if (editType == 1000) {
            mPresenter.updateGroupContent(groupId, et_name.getText().toString(), editNoticeContent);
        } else {
            mPresenter.updateGroupContent(groupId, editNameContent, et_notice.getText().toString());
        }
    }
}
