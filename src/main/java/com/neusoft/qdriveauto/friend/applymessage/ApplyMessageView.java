/*
 * Collects an optional note and sends a friend request for the friend id passed in the Bundle,
 * then returns to the previous page. Tapping the title's right-side action shows a loading dialog
 * and calls QDNettyUtils.User.requestFriendsApply with that id and the note. Both callbacks move
 * back to the UI thread before they dismiss the dialog: failure shows the server message, and
 * success pages back. A text watcher keeps the length counter current, and each resume sends the
 * user to OtherAppView when no user info is cached.
 */
package com.neusoft.qdriveauto.friend.applymessage;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.otherapp.OtherAppView;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomLoadingDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;
import com.neusoft.qdsdk.netty.CallbackListener2;
import com.neusoft.qdsdk.utils.HandlerUtils;
import com.neusoft.qdsdk.utils.QDNettyUtils;
import com.neusoft.qdsdk.utils.UserUtils;

import org.xutils.view.annotation.ViewInject;

public class ApplyMessageView extends BaseLayoutView {
    @ViewInject(R.id.ctv_title)
    public CustomTitleView titleView;
    @ViewInject(R.id.et_notice)
    public EditText et_notice;
    @ViewInject(R.id.tv_notice_num)
    public TextView tv_notice_num;

    /**
     * Only the Bundle constructor assigns this, falling back to -1 when "FRIEND_ID" is absent; the
     * other constructors leave the int default 0.
     */
    private int friendId;

    /**
     * Created on the first tap and reused by later taps, so the callbacks dismiss the same
     * instance they showed.
     */
    private CustomLoadingDialog loadingDialog;

    public ApplyMessageView(Context context) {
        super(context);
        init(context);
    }

    public ApplyMessageView(Context context, Bundle bundle) {
        super(context, bundle);
        friendId = bundle.getInt("FRIEND_ID", -1);
        init(context);
    }

    public ApplyMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ApplyMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_friend_add_apply_message, this);
        MyXUtils.initViewInject(this);

        et_notice.setText("");
        titleView.setTitle("好友验证");
        titleView.setRightText("完成", new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadingDialog == null) {
                    loadingDialog = new CustomLoadingDialog(getViewContext());
                }
                loadingDialog.showCustomDialog();
                QDNettyUtils.User.requestFriendsApply(friendId, et_notice.getText().toString(), new CallbackListener2() {
                    @Override
                    public void onFailure(int code, String message) {
                        // The callback thread is not assumed to be the main thread, so view work
                        // is posted to it; the success branch does the same through View.post.
                        HandlerUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismissCustomDialog();
                                showToastShort(message);
                            }
                        });
                    }

                    @Override
                    public void onSuccess() {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismissCustomDialog();
                                // Leaving the page only after success keeps the view open on
                                // failure, so the user can retry with the same note.
                                pageBack();
                            }
                        });
                    }
                });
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
                // Shows the current length against 140; for example, 12 typed characters display
                // "(12/140)".
                tv_notice_num.setText("(" + s.length() + "/140" + ")");

            }
        });

    }

    @Override
    public void viewResume() {
        super.viewResume();
        // Runs on every resume, so a logout while this page is stacked drops the user back to
        // OtherAppView.
        if (UserUtils.getInstance().getUserInfo() == null) {
            pageBack(OtherAppView.class);
        }
    }
}
