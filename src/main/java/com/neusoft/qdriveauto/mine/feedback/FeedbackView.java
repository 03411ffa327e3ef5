/*
 * Shows the feedback page and posts what the user typed to the feedback URL. The constructor
 * inflates the layout, then MyXUtils.initViewInject fills the @ViewInject fields, so the title can
 * only be set after that call. The commit handler refuses empty text and a missing network, sends
 * the text as the form field "content", and on the answer posts back to the view's thread to show
 * a toast. Only a successful post leaves the page.
 */
package com.neusoft.qdriveauto.mine.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mine.login.MUrls;
import com.neusoft.qdrivezeusbase.utils.NetUtils;
import com.neusoft.qdrivezeusbase.utils.myinterface.OkHttpCallBackInter;
import com.neusoft.qdrivezeusbase.utils.okhttp.OkHttpUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.HashMap;

/**
 * 意见反馈: the text the user writes is posted to MUrls.URL_FEED_BACK.
 */
public class FeedbackView extends BaseLayoutView {

    @ViewInject(R.id.ctv_title)
    private CustomTitleView ctv_title;
    @ViewInject(R.id.et_feedback)
    private EditText et_feedback;

    public FeedbackView(Context context) {
        super(context);
        inflate(context, R.layout.layout_mine_feedback, this);
        MyXUtils.initViewInject(this);
        ctv_title.setTitle(getResources().getString(R.string.text_mine_feedback));
    }

    @Event(R.id.btn_feedback_commit)
    private void commitOnClick(Button button) {
        // Because the text is trimmed first, input made only of spaces counts as empty and is
        // refused with a toast.
        String content = et_feedback.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToastShort(getResources().getString(R.string.text_mine_feedback_empty));
            return;
        }
        // Without a network the request is never sent, and the user sees the loading-failure
        // message instead.
        if (!NetUtils.isNetworkConnected(getViewContext())) {
            showToastShort(getResources().getString(R.string.text_loading_fail));
            return;
        }
        HashMap<String, String> formData = new HashMap<>();
        formData.put("content", content);
        OkHttpUtils.postRequestWithParams(MUrls.URL_FEED_BACK, null, formData, new OkHttpCallBackInter() {
            @Override
            public void requestSuccess(HashMap resultMap) {
                // post runs the toast and pageBack on the view's UI thread, whatever thread the
                // OkHttp callback arrives on.
                post(new Runnable() {
                    @Override
                    public void run() {
                        showToastShort(getResources().getString(R.string.text_mine_feedback_success));
                        pageBack();
                    }
                });
            }

            @Override
            public void requestFail(int errorCode) {
                // On failure the page stays open with the typed text, so the user can commit
                // again; the error code is not shown.
                post(new Runnable() {
                    @Override
                    public void run() {
                        showToastShort(getResources().getString(R.string.text_mine_feedback_failure));
                    }
                });
            }
        });
    }
}
