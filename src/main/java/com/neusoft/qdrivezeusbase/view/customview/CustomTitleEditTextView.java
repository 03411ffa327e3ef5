/*
 * A search title bar with a back icon, a text field, delete and search buttons and a microphone
 * icon, with voice work handed to a QDVRHelp the host supplies. Focusing or tapping the field
 * stops speech output and recognition, so typing and voice input don't run at the same time. The
 * microphone starts recognition, and delete, search, pause and destroy each stop it. The delete
 * and search buttons appear only while the field has text; search passes the typed text to
 * SearchClickListener.searchClick, and every edit passes it to searchKeyChange.
 */
package com.neusoft.qdrivezeusbase.view.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdrivezeusbase.R;
import com.neusoft.qdrivezeusbase.utils.LogUtils;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

public class CustomTitleEditTextView extends BaseLayoutView{

    private boolean exitFlag = false;

    private ImageView iv_back;
    private EditText et_search_key;
    private ImageView iv_del;
    private TextView tv_search;
    private ImageView iv_mic;

    /**
     * Optional voice bridge; each call through it is null-checked, so with none set the mic does
     * nothing and the stop calls are skipped.
     */
    private QDVRHelp qdvrHelp;
    private SearchClickListener mSearchClickListener;

    public QDVRHelp getQdvrHelp() {
        return qdvrHelp;
    }

    public void setQdvrHelp(QDVRHelp qdvrHelp) {
        this.qdvrHelp = qdvrHelp;
    }
    public void setSearchClickListener(SearchClickListener mSearchClickListener) {
        this.mSearchClickListener = mSearchClickListener;
    }

    public interface SearchClickListener{

        void searchKeyChange(String key);
        /**
         * Called when the search button is tapped, with the field's current text.
         */
        void searchClick(String key);
        void searchVoice(String key);
    }

    public interface QDVRHelp{

        /**
         * 开始语音识别
         */
        void startUnderstand();

        /**
         * 停止语音识别
         */
        void stopUnderstand();

        /**
         * 停止播放语音
         */
        void stopTTSSpeaking();
    }


    public CustomTitleEditTextView(Context context) {
        super(context);
        initView(context);
    }

    public CustomTitleEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomTitleEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context,R.layout.custom_title_edit_text_view,this);
        MyXUtils.initViewInject(this);
        iv_back = (ImageView) this.findViewById(R.id.iv_back);
        et_search_key = (EditText) this.findViewById(R.id.et_search_key);
        iv_del = (ImageView) this.findViewById(R.id.iv_del);
        tv_search = (TextView) this.findViewById(R.id.tv_search);
        iv_mic = (ImageView) this.findViewById(R.id.iv_mic);
        initListener();
    }

    /**
     * Replaces the default back handler set in initListener, so pageBack is no longer called from
     * the back icon.
     */
    public void setPageBackListener(OnClickListener listener) {
        iv_back.setOnClickListener(listener);
    }

    private void initListener(){
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pageBack();
            }
        });

        // Runs only when focus arrives; the click listener below covers tapping a field that
        // already has focus.
        et_search_key.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LogUtils.d("et_search_key on focus");
                    if (qdvrHelp != null) {
                        // Speech output is stopped before recognition, in the same order used on
                        // pause and destroy.
                        qdvrHelp.stopTTSSpeaking();
                        qdvrHelp.stopUnderstand();
                    }
                }
            }
        });

        et_search_key.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("et_search_key on click");
                if (qdvrHelp != null) {
                    qdvrHelp.stopTTSSpeaking();
                    qdvrHelp.stopUnderstand();
                }
            }
        });

        et_search_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides both delete and search, so the search button can't be tapped
                // while the field is empty.
                if (StringUtils.isEmpty(String.valueOf(et_search_key.getText()))){
                    iv_del.setVisibility(GONE);
                    tv_search.setVisibility(GONE);
                }
                else {
                    iv_del.setVisibility(VISIBLE);
                    tv_search.setVisibility(VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change, including programmatic ones from setText and from the
                // delete button.
                String searchKey = String.valueOf(et_search_key.getText());
                if (mSearchClickListener != null) {
                    mSearchClickListener.searchKeyChange(searchKey);
                }
            }
        });

        iv_del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recognition is stopped first; clearing then goes through the watcher, which
                // hides delete and search and reports "" to searchKeyChange.
                if (qdvrHelp != null)
                    qdvrHelp.stopUnderstand();
                et_search_key.setText("");
            }
        });

        tv_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops recognition so it can't change the text after the typed key has been sent.
                if (qdvrHelp != null) {
                    qdvrHelp.stopUnderstand();
                }
                if (mSearchClickListener != null) {
                    mSearchClickListener.searchClick(String.valueOf(et_search_key.getText()));
                }
            }
        });

        iv_mic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qdvrHelp != null) {
                    // The mic only starts recognition; stopping happens through focus, field taps,
                    // delete, search, pause and destroy.
                    qdvrHelp.startUnderstand();
                }
            }
        });
    }

    public void setEditTextHintStr(String str){
        et_search_key.setHint(str);
    }

    /**
     * Goes through the TextWatcher: for example, setText("abc") shows delete and search and calls
     * searchKeyChange("abc").
     */
    public void setText(String text) {
        et_search_key.setText(text);
    }

    /**
     * 需要释放的资源
     */
    @Override
    public void viewDestroy() {
        super.viewDestroy();
        // Set on destroy; nothing in this class reads it.
        exitFlag = true;
        //停止播放和语音识别
        if (qdvrHelp != null) {
            // Both speech output and recognition are stopped so neither keeps running after the
            // view is torn down.
            qdvrHelp.stopTTSSpeaking();
            qdvrHelp.stopUnderstand();
        }
    }

    @Override
    public void viewPause() {
        super.viewPause();
        //停止播放和语音识别
        if (qdvrHelp != null) {
            qdvrHelp.stopTTSSpeaking();
            // The same stops as on destroy, so leaving the page pauses all voice activity.
            qdvrHelp.stopUnderstand();
        }
    }
}
