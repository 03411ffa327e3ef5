/*
 * A search title bar made of a back icon, a text field and a delete icon, with no voice input.
 * Each constructor inflates the layout, looks up the three children, attaches their listeners and
 * then asks for focus on the field. On every edit the watcher shows the delete icon only while the
 * field holds text, and after the edit it sends the field's whole text to the optional
 * SearchClickListener. Tapping delete brings focus back to the field if needed and empties it.
 * Emptying the field goes through the same watcher, so the icon hides and the listener receives
 * the empty string.
 */
package com.neusoft.qdrivezeusbase.view.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.neusoft.qdrivezeusbase.R;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

public class CustomTitleEditNoMicTextView extends BaseLayoutView{


    /**
     * Assigned once in initView from the inflated layout; all listeners below are bound to these
     * instances.
     */
    private ImageView iv_back;
    private EditText et_search_key;
    private ImageView iv_del;

    /**
     * Optional; while null, text changes are not reported to anyone.
     */
    private SearchClickListener mSearchClickListener;

    public EditText getEt_search_key() {
        return et_search_key;
    }

    /**
     * Replacing the field only changes what the getters return; the watcher, delete handling and
     * hint setter stay tied to the inflated field.
     */
    public void setEt_search_key(EditText et_search_key) {
        this.et_search_key = et_search_key;
    }
    public void setSearchClickListener(SearchClickListener mSearchClickListener) {
        this.mSearchClickListener = mSearchClickListener;
    }

    public interface SearchClickListener{

        /**
         * Receives the field's entire current text after each edit, not just the changed part, and
         * receives "" after the delete icon clears it.
         */
        void searchKeyChange(String key);
    }

    public CustomTitleEditNoMicTextView(Context context) {
        super(context);
        initView(context);
    }

    public CustomTitleEditNoMicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomTitleEditNoMicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Order matters: the layout must be inflated before findViewById can find the children, and
     * initListener needs those children to be non-null.
     */
    private void initView(Context context){
        inflate(context, R.layout.custom_title_edit_no_mic_text_view,this);
        MyXUtils.initViewInject(this);
        iv_back = (ImageView) this.findViewById(R.id.iv_back);
        et_search_key = (EditText) this.findViewById(R.id.et_search_key);
        iv_del = (ImageView) this.findViewById(R.id.iv_del);
        initListener();
        // Focus is requested at construction so the field is ready for typing as soon as the bar
        // is shown.
        et_search_key.requestFocus();
    }

    private void initListener(){
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pageBack();
            }
        });

        et_search_key.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        et_search_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than the callback's sequence; both hold the same
                // text here.
                if (StringUtils.isEmpty(String.valueOf(et_search_key.getText()))){
                    iv_del.setVisibility(GONE);
                }
                else {
                    iv_del.setVisibility(VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs after onTextChanged, so the delete icon is already updated
                // when the listener is called.
                String searchKey = String.valueOf(et_search_key.getText());
                if (mSearchClickListener != null) {
                    mSearchClickListener.searchKeyChange(searchKey);
                }
            }
        });

        iv_del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is made focusable and focused before it is cleared, so after a tap on
                // delete the cursor sits in the now-empty field.
                if (!et_search_key.hasFocus()){
                    et_search_key.setFocusable(true);
                    et_search_key.setFocusableInTouchMode(true);
                    et_search_key.requestFocus();
                }
                // Clearing fires the TextWatcher, which hides this icon and reports "" to the
                // listener.
                et_search_key.setText("");
            }
        });
    }

    /**
     * Returns the same instance as getEt_search_key.
     */
    public EditText getEditText(){
        return et_search_key;
    }

    public void setEditTextHintStr(String str){
        et_search_key.setHint(str);
    }

    /**
     * 需要释放的资源
     */
    @Override
    public void viewDestroy() {
        // Nothing is held beyond the base class's resources, so only the base cleanup runs.
        super.viewDestroy();

    }
}
