/*
 * A dialog that shows a list of strings as a full-width panel pinned to the bottom of the window,
 * with an optional title and optional cancel and confirm buttons. Builder writes its settings
 * straight into one ListDialog instance and does not build anything itself. The settings are only
 * read when show() runs, so every setter must be called before show. On the first show(), Dialog's
 * own show triggers onCreate, which looks up the views, and only then does the private
 * show(ListDialog) bind the title, the rows, the buttons and the colour.
 */
package com.neusoft.qdriveauto.mine.personinfo.utils;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;

import java.util.List;

public class ListDialog extends Dialog {

    // 弹窗title
    private String mTitle;
    // listView数据列表
    private String[] datas;

    /**
     * These views are looked up in onCreate and stay null until the dialog is first shown.
     */
    private ListView lv;
    private TextView headTv;
    private TextView qdBt;
    private TextView qxBt;
    private View layout;
    private String negativeText;
    private String positiveText;

    // 默认Dialog按钮的实现效果为点击后，使Dialog消失
    private View.OnClickListener onDefaultClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dialog.cancel notifies any OnCancelListener set through Builder and then dismisses
            // the dialog.
            ListDialog.this.cancel();
        }
    };
    /**
     * -1 marks no row at all, because ListView positions start at 0 and so getView never matches
     * -1.
     */
    private int choosedPosition = -1;// 选中的位置

    // *********************** 可被重新设置的按钮监听器 ***************************
    private View.OnClickListener onPositiveListener = onDefaultClickListener;
    /**
     * Both buttons close the dialog until Builder replaces these listeners. A replacement listener
     * is then itself responsible for closing the dialog.
     */
    private View.OnClickListener onNegativeListener = onDefaultClickListener;

    // text出来的item点击事件
    private AdapterView.OnItemClickListener itemClickListener = null;

    // ***************************** 外观可被重新设置 *****************************
    private int color = -1;//文本颜色
    /**
     * A button stays hidden unless its flag is set, even if a text or a listener was given for it.
     */
    private boolean isNegativeBtnShow = false;
    private boolean isPositiveBtnShow = false;
    private View head_line;
    /**
     * Only the one-argument constructor assigns this field, and that is the constructor Builder
     * uses. The row adapter in show(ListDialog) is built with this context.
     */
    private Context ctx;

    /**
     * 子类重写此构造方法
     *
     * @param context
     */
    protected ListDialog(Context context) {
        super(context, R.style.ListDialogTheme);
        this.ctx = context;
    }

    /**
     * 子类重写此构造方法
     *
     * @param context
     */
    protected ListDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 子类重写此构造方法
     *
     * @param context
     */
    protected ListDialog(Context context, boolean cancelable,
                         DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qd_dialog_list);

        this.lv = (ListView) this.findViewById(R.id.qd_dialog_list_lv);
        this.headTv = (TextView) this.findViewById(R.id.qd_dialog_header_tv);
        this.qdBt = (TextView) this.findViewById(R.id.qd_dialog_qd_tv);
        this.qxBt = (TextView) this.findViewById(R.id.qd_dialog_qx_tv);
        this.layout = findViewById(R.id.qd_dialog_list_layout);
        head_line = (View) findViewById(R.id.head_line);
    }

    //text中数据的点击事件
    public void setOnitemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        // If the list already exists the listener is attached at once. Otherwise show(ListDialog)
        // attaches the stored listener later.
        this.itemClickListener = itemClickListener;
        if (this.lv != null) {
            this.lv.setOnItemClickListener(itemClickListener);
        }
    }

    @Override
    public void show() {
        // super.show() must run first, because on the first call it runs onCreate, and
        // show(ListDialog) needs the views that onCreate finds.
        super.show();
        getWindow().setWindowAnimations(R.style.AnimDialogBottom);
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        /*设置dialog的位置*/
        localLayoutParams.gravity = Gravity.BOTTOM;
        localLayoutParams.width = ActionBar.LayoutParams.MATCH_PARENT;
        localLayoutParams.height = ActionBar.LayoutParams.WRAP_CONTENT;
        // Removing the decor padding lets the MATCH_PARENT width reach both screen edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(localLayoutParams);
        this.show(this);
    }

    private void show(ListDialog mCustomDialog) {

        // A null or empty title hides both the header text and its divider line.
        if (!TextUtils.isEmpty(mCustomDialog.mTitle)) {
            mCustomDialog.headTv.setText(mCustomDialog.mTitle);
        } else {
            head_line.setVisibility(View.GONE);
            mCustomDialog.headTv.setVisibility(View.GONE);

        }
        // The dialog is already on screen at this point, so with no data it appears and is
        // cancelled at once, and the buttons and the list are never bound.
        if (null == datas || datas.length == 0) {
            cancel();
            return;
        }


        MArrayAdapter<String> adapter = new MArrayAdapter<String>(ctx,
                R.layout.qd_list_dialog_item, R.id.qd_list_dialog_item_tv, datas);
        this.lv.setAdapter(adapter);
        this.lv.setOnItemClickListener(itemClickListener);

        if (!mCustomDialog.isNegativeBtnShow) {
            mCustomDialog.qxBt.setVisibility(View.GONE);
        } else {
            mCustomDialog.qxBt.setOnClickListener(onNegativeListener);
            // A colour of -1 means unset, and -1 is also opaque white as an ARGB int, so white can
            // never be applied here. The custom text is used only when it is non-empty; otherwise
            // the text from the layout stays.
            if (color != -1) {
                mCustomDialog.qxBt.setTextColor(color);
            }
            if (!TextUtils.isEmpty(mCustomDialog.negativeText)) {
                mCustomDialog.qxBt.setText(negativeText);
            }
        }

        if (!mCustomDialog.isPositiveBtnShow) {
            mCustomDialog.qdBt.setVisibility(View.GONE);
        } else {
            mCustomDialog.qdBt.setOnClickListener(onPositiveListener);

            if (color != -1) {
                mCustomDialog.qdBt.setTextColor(color);
            }

            if (!TextUtils.isEmpty(mCustomDialog.positiveText)) {
                mCustomDialog.qdBt.setText(positiveText);
            }
        }

        // A click on the outer layout cancels the dialog.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    /**
     * This adapter marks the chosen row as selected and applies the shared text colour to each
     * row.
     */
    private class MArrayAdapter<T> extends ArrayAdapter<T> {

        public MArrayAdapter(Context context, int resource) {
            super(context, resource);
        }

        public MArrayAdapter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
        }

        public MArrayAdapter(Context context, int resource, T[] objects) {
            super(context, resource, objects);
        }

        public MArrayAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        public MArrayAdapter(Context context, int resource, List<T> objects) {
            super(context, resource, objects);
        }

        public MArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);

            // Selection is set in both branches because super.getView can reuse a recycled row
            // that still carries the old state. For example, with choosedPosition 2 only the third
            // row is selected.
            if (choosedPosition == position) {
                view.findViewById(R.id.qd_list_dialog_item_tv).setSelected(true);
            } else {
                view.findViewById(R.id.qd_list_dialog_item_tv).setSelected(false);
            }

            if (color != -1) {
                ((TextView) view.findViewById(R.id.qd_list_dialog_item_tv)).setTextColor(color);
            }
            return view;
        }
    }

    //********************************内部类***************************************
    public static class Builder {
        /**
         * There is a single dialog per Builder, created in its constructor. Every setter changes
         * it, and create() and getmDialog() return that same instance.
         */
        private ListDialog mDialog;

        public Builder(Context context) {
            mDialog = new ListDialog(context);

        }

        public ListDialog getmDialog() {
            return mDialog;
        }

        /*
         * 设置弹窗title
         */
        public Builder setTitle(String title) {
            mDialog.mTitle = title;
            return this;
        }

        /*
         * 设置listView数据
         */
        public Builder setData(String[] data) {
            mDialog.datas = data;
            return this;
        }

        /**
         * This writes the same field as setListItemColor, so the colour applies to both buttons
         * and to every row.
         */
        public Builder setTextColor(int color) {
            mDialog.color = color;
            return this;
        }

        /**
         * This replaces the default cancel behaviour but does not make the button visible;
         * setPositiveBtnShow(true) is also needed.
         */
        public Builder setPositiveButton(View.OnClickListener listener) {
            mDialog.onPositiveListener = listener;
            return this;
        }

        //设置text中item的点击事件
        public Builder setOnitemClickListener(AdapterView.OnItemClickListener listener) {
            mDialog.itemClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            mDialog.positiveText = text;
            mDialog.onPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(View.OnClickListener listener) {
            mDialog.onNegativeListener = listener;
            return this;
        }

        //指定选中的那一项
        public Builder setChoosedPosition(int position) {
            mDialog.choosedPosition = position;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            mDialog.negativeText = text;
            mDialog.onNegativeListener = listener;
            return this;
        }

        public Builder setNegativeBtnShow(boolean isShow) {
            mDialog.isNegativeBtnShow = isShow;
            return this;
        }

        public Builder setPositiveBtnShow(boolean isShow) {
            mDialog.isPositiveBtnShow = isShow;
            return this;
        }

        /**
         * Unlike the other setters, this one takes effect on the dialog immediately rather than at
         * show time.
         */
        public Builder setCancelable(boolean cancelable) {
            mDialog.setCancelable(cancelable);
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            mDialog.setOnCancelListener(onCancelListener);
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            mDialog.setOnDismissListener(onDismissListener);
            return this;
        }

        /**
         * Nothing is assembled here: the caller still has to call show() on the returned dialog.
         */
        public ListDialog create() {

            return mDialog;
        }

        //设置text体数据的颜色
        public Builder setListItemColor(int color) {
            mDialog.color = color;
            return this;
        }


    }

}
