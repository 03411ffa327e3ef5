/*
 * An on-screen digit keypad that types into an EditText handed in through setEditText, in place of
 * the system keyboard. init inflates the layout and injects the views, and xUtils @Event
 * annotations route the ten digit keys to numOnClick and the delete key to deleteNumOnClick. Both
 * handlers edit the text at the cursor and dereference the stored field, so setEditText must be
 * called before any key is pressed. The join button starts disabled, a text watcher enables it
 * only for long enough input, and callers supply its click action through joinOnClick.
 */
package com.neusoft.qdriveauto.friend.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class KeyboardView extends BaseLayoutView {

    @ViewInject(R.id.tv_number0)
    private TextView tv_number0;
    @ViewInject(R.id.tv_number1)
    private TextView tv_number1;
    @ViewInject(R.id.tv_number2)
    private TextView tv_number2;
    @ViewInject(R.id.tv_number3)
    private TextView tv_number3;
    @ViewInject(R.id.tv_number4)
    private TextView tv_number4;
    @ViewInject(R.id.tv_number5)
    private TextView tv_number5;
    @ViewInject(R.id.tv_number6)
    private TextView tv_number6;
    @ViewInject(R.id.tv_number7)
    private TextView tv_number7;
    @ViewInject(R.id.tv_number8)
    private TextView tv_number8;
    @ViewInject(R.id.tv_number9)
    private TextView tv_number9;
    @ViewInject(R.id.tv_no_number)
    private TextView tv_no_number;


    @ViewInject(R.id.iv_delete)
    private ImageView iv_delete;
    @ViewInject(R.id.tv_join)
    private TextView tv_join;

    /**
     * Target field; null until setEditText runs, and both key handlers read it, so a key pressed
     * earlier would throw.
     */
    private EditText editText;

    public KeyboardView(Context context) {
        super(context);
        init(context);
    }

    public KeyboardView(Context context, Bundle extrasBundle) {
        super(context, extrasBundle);
        init(context);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflation must come before injection, since the injected ids are looked up among the
        // children this call adds.
        inflate(context, R.layout.layout_keyboard_input, this);
        MyXUtils.initViewInject(this);
        // Disabled at start because no text has been typed yet; the watcher set in setEditText
        // updates it afterwards.
        tv_join.setEnabled(false);
        tv_no_number.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * One handler serves all ten digit keys; the clicked TextView's own text is the digit to type.
     */
    @Event(value = {R.id.tv_number0, R.id.tv_number1, R.id.tv_number2, R.id.tv_number3, R.id.tv_number4, R.id.tv_number5,
            R.id.tv_number6, R.id.tv_number7, R.id.tv_number8, R.id.tv_number9}
            , type = View.OnClickListener.class)
    private void numOnClick(TextView tv) {
        // Presses are dropped while the field lacks focus, so nothing is typed into a field the
        // user has left.
        if (!editText.hasFocus())
            return;

        int index = editText.getSelectionStart();
        Log.e("numOnClick", "index" + index);
        Editable editable = editText.getText();
        // With the cursor at the end the digit is appended; otherwise it goes in at the cursor,
        // e.g. "123" with the cursor at 1 and key "9" becomes "1923".
        if (editText.getText().toString().length() == index) {
            editable.append(tv.getText().toString());
        } else {
            // Only the range 0 to 1 of the key text is inserted, that is its first character.
            editable.insert(index, tv.getText().toString(), 0, 1);
        }
        //在索引的位置插入字符串
    }

    public void setEditText(final EditText editText) {
        this.editText = editText;
        // Stops the system keyboard from appearing on focus, so this keypad is the only input.
        editText.setShowSoftInputOnFocus(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Join is enabled only at seven or more characters: "123456" keeps it disabled,
                // "1234567" enables it.
                if (StringUtils.isEmpty(editText.getText().toString()) || editText.getText().length() <= 6) {
                    tv_join.setEnabled(false);
                } else {
                    tv_join.setEnabled(true);
                }

            }
        });
    }


    /**
     * Acts like backspace, removing the one character before the cursor; unlike numOnClick it does
     * not check focus.
     */
    @Event(value = {R.id.iv_delete}, type = View.OnClickListener.class)
    private void deleteNumOnClick(ImageView iv) {

        int index = editText.getSelectionStart();
        Editable editable = editText.getText();

        // At index 0 there is nothing before the cursor, so nothing is deleted.
        if (index > 0) {
            editable.delete(index - 1, index);
        }
    }

    public void joinOnClick(OnClickListener listener) {
        // Replaces any earlier join listener, since a view keeps only one click listener.
        tv_join.setOnClickListener(listener);
    }

    public void joinOnClick(String text, OnClickListener listener) {
        // Same as the one-argument form, but also relabels the button.
        tv_join.setText(text);
        tv_join.setOnClickListener(listener);
    }


}
