/*
 * Draws a sticky section header over the top of a grid RecyclerView, labelled with the province
 * name that owns the first visible row. A city-list row takes its name from the nearest earlier
 * non-city row. Any other row uses its own name and stores its height in the static mTitleHeight,
 * which is shared by every instance. When the last city-list row of a section scrolls up past that
 * height, the canvas is shifted up so the header slides out. The header view is inflated,
 * measured, laid out and drawn by hand on every pass.
 */
package com.neusoft.qdriveauto.mine.offlinemapdata.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mine.offlinemapdata.bean.MyOfflineMapProvince;
import com.neusoft.qdrivezeusbase.utils.StringUtils;

import java.util.List;

public class ItemHeaderDecoration extends RecyclerView.ItemDecoration{

    private List<MyOfflineMapProvince> mList;//数据源
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Static, so a height recorded by one decoration is read by all others; 50 is used until a
     * non-city row has been the first visible row.
     */
    private static int mTitleHeight = 50;//title的高度
    private int list_type = 0;

    public static String currentTag = "0";

    public static void setCurrentTag(String currentTag) {
        ItemHeaderDecoration.currentTag = currentTag;
    }

    public ItemHeaderDecoration(Context context,List<MyOfflineMapProvince> list,int list_type){
        mList = list;
        mContext = context;
        this.list_type = list_type;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Adds nothing beyond the base class; the header is painted in onDrawOver so it sits above the
     * rows.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // The cast requires a GridLayoutManager; any other layout manager throws here.
        int firstItemPosition = ((GridLayoutManager)parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (mList == null) return;
        String tag = null;
        boolean flag = false;
        // findFirstVisibleItemPosition returns -1 when nothing is shown, so the bounds check skips
        // drawing then.
        if ((firstItemPosition < mList.size()) && (firstItemPosition >= 0)){
            MyOfflineMapProvince bean = mList.get(firstItemPosition);
            //绘制Header
            View itemView = parent.findViewHolderForLayoutPosition(firstItemPosition).itemView;
            if (bean.getType() == OfflineMapDataAdapter.VALUE_LIST_TYPE_CITY_LIST){
                //向前查找最近的非城市列表项，取其省名
                for (int i = firstItemPosition;i>=0;i--){
                    // The loop starts at the current row, which is itself a city-list row, so the
                    // first step never matches; if no earlier non-city row exists, tag stays null
                    // and drawing stops at the empty check.
                    MyOfflineMapProvince tempbean = mList.get(i);
                    if (tempbean.getType() != OfflineMapDataAdapter.VALUE_LIST_TYPE_CITY_LIST){
                        tag = tempbean.getProvinceName();
                        break;
                    }
                }
            }else {
                tag = mList.get(firstItemPosition).getProvinceName();
                // The height of a real header row becomes the push threshold and the fixed header
                // height used below.
                mTitleHeight = itemView.getHeight();
            }
            if (StringUtils.isEmpty(tag)) return;

            //是否需要平移
            if (firstItemPosition+1 < mList.size()){
                MyOfflineMapProvince tempbean = mList.get(firstItemPosition+1);
                if ((bean.getType() == OfflineMapDataAdapter.VALUE_LIST_TYPE_CITY_LIST) && (tempbean.getType() != OfflineMapDataAdapter.VALUE_LIST_TYPE_CITY_LIST)){
                //上一个和下一个tag不一样了
                    if (itemView.getHeight() + itemView.getTop() < mTitleHeight){
                        flag = true;
                        c.save();
                        c.translate(0,itemView.getHeight() + itemView.getTop() - mTitleHeight);
                    }
                }
            }

            //绘制一个特定的View
            View header;
            // The layout is chosen by the adapter's list type given to the constructor, not by the
            // type of the visible row.
            if ((list_type == OfflineMapDataAdapter.VALUE_LIST_TYPE_DOWNLOAD)
                    || (list_type == OfflineMapDataAdapter.VALUE_LIST_TYPE_RECOMMEND)){
                //下载列表和推荐页属于同一个布局
                header= mLayoutInflater.inflate(R.layout.item_offline_map_data_download_header, parent, false);
            }else {
                header= mLayoutInflater.inflate(R.layout.item_offline_map_data_city_list_header, parent, false);
            }
            TextView tv_header = header.findViewById(R.id.tv_header);
            tv_header.setText(tag);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) header.getLayoutParams();
            if (lp==null){
                // Fallback when the inflated view carries no params: full width, content height.
                lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.WRAP_CONTENT);
                header.setLayoutParams(lp);
            }
            header.setLayoutParams(lp);
            int widthSpec;
            // Width follows the usual measure rules against the parent's inner width: exact for
            // MATCH_PARENT, at most for WRAP_CONTENT, else the fixed width.
            if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
            } else if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.AT_MOST);
            } else {
                widthSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY);
            }

            int heightSpec;
            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom(), View.MeasureSpec.EXACTLY);
            } else if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom(), View.MeasureSpec.AT_MOST);
            } else {
                // A fixed header height is replaced by mTitleHeight, so the drawn header matches
                // the measured header row.
                heightSpec = View.MeasureSpec.makeMeasureSpec(mTitleHeight, View.MeasureSpec.EXACTLY);
            }

            header.measure(widthSpec, heightSpec);

            //调用layout之后，View会真正被绘制
            header.layout(parent.getPaddingLeft(), parent.getPaddingTop(),
                    parent.getPaddingLeft() + header.getMeasuredWidth(), parent.getPaddingTop() + header.getMeasuredHeight());
            header.draw(c);
            // Restore only runs when save ran, which keeps the canvas save stack balanced.
            if (flag){
                c.restore();//恢复画布到之前保存的状态
            }
        }
    }
}
