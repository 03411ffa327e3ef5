/*
 * Shows a panel with a point's title and address plus one action: "go here" or "collect".
 * setLatLong shows a loading state, reverse-geocodes through MapNaviModel and fills the text on
 * the UI thread. setPoiBean fills the text directly. Both then reveal the button that matches
 * DETAIL_TYPE. Go-here either opens route planning or switches to the map page with the point as
 * destination. Collect toggles a favourite through CollectModel, using isCollect as last computed
 * by checkCollect to choose between delete and save.
 */
package com.neusoft.qdriveauto.mapnavi.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mainpage.MainPageView;
import com.neusoft.qdriveauto.mapnavi.MapNaviModel;
import com.neusoft.qdriveauto.mapnavi.MapNaviView;
import com.neusoft.qdriveauto.mapnavi.bean.MyLatLongBean;
import com.neusoft.qdriveauto.mapnavi.collect.CollectModel;
import com.neusoft.qdriveauto.mapnavi.collect.bean.CollectBean;
import com.neusoft.qdriveauto.mapnavi.collect.inter.RegocodeSearchedListener;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.routeresult.RouteResultView;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 类的用途：定位描述视图
 */

public class CustomLocationDetailView extends BaseLayoutView {
    @ViewInject(R.id.pb_loading)
    private ProgressBar pb_loading;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_go_here)
    private TextView tv_go_here;
    @ViewInject(R.id.tv_collect)
    private TextView tv_collect;

    /**
     * Does nothing until a point is set. The title and address are read back from the TextViews,
     * so the POI carries whatever text is currently shown.
     */
    @Event(R.id.tv_go_here)
    private void goHereClick(TextView tv) {
        if (mLatLong != null) {
            MyPoiBean mPoi = new MyPoiBean(mLatLong.getLatitude(), mLatLong.getLongitude());
            mPoi.setTitle(tv_title.getText().toString());
            mPoi.setAddress(tv_address.getText().toString());
            // On the navigation page it pushes route planning for the point. Otherwise it switches
            // the main page to index 1, goes back, and opens or resumes MapNaviView with the point
            // flagged as the planning end station.
            if(isNaviPage){
                //线路规划
                addViewToPage(0, new RouteResultView(getViewContext(), null, mPoi, null), true);
                return;
            }else{
                Bundle bundle = new Bundle();
                bundle.putBoolean("KEY_NAVIGATION_PLANNING_END_STATION",true);
                bundle.putSerializable("KEY_MAP_NAVIGATION_MAIN_POI",mPoi);
                ((MainPageView) getMainView()).changePage(1);
                // getMainView must be a MainPageView, or the cast fails.
                pageBack();
                addOrResumeMainViewToPage(0, MapNaviView.class, bundle, false, true, true);
                return;
            }

        }
    }

    /**
     * Needs mLatLong to be set, through setLatLong or setPoiBean, before a tap. checkCollect
     * afterwards refreshes isCollect and the icon, so the next tap does the opposite action.
     */
    @Event(R.id.tv_collect)
    private void tvCollectClick(TextView tv) {
        if (isCollect) {
            //删除收藏
            CollectBean mCollect = new CollectBean();
            mCollect.setTitle(tv_title.getText().toString());
            mCollect.setAddress(tv_address.getText().toString());
            mCollect.setLatitude(mLatLong.getLatitude());
            mCollect.setLongitude(mLatLong.getLongitude());
            CollectModel.deleteCollect(mCollect);
            checkCollect();
        } else {
            //添加收藏，类型为当前设置的收藏类型
            CollectBean mCollect = new CollectBean(tv_title.getText().toString(), tv_address.getText().toString(), mLatLong.getLongitude(), mLatLong.getLatitude(), mCollectType);
            CollectModel.saveCollect(mContext, mCollect);
            checkCollect();
            //按收藏类型提示保存成功：0 家，1 公司，2 个人收藏
            switch (mCollect.getType()) {
                case 0:
                    showToastShort(getResources().getString(R.string.text_search_poi_save_success_home));
                    break;
                case 1:
                    showToastShort(getResources().getString(R.string.text_search_poi_save_success_work));
                    break;
                case 2:

                    showToastShort(getResources().getString(R.string.text_search_poi_save_success_collect));
                    break;
            }
            // Only a save returns to the configured page; a delete stays on this view.
            if (mBackPageName!=null){
                pageBack(mBackPageName);
            }
        }
    }

    /**
     * 描述视图类型
     */
    public enum DETAIL_TYPE {
        GO_HERE, COLLECT
    }

    /**
     * Set only by setLatLong; setPoiBean leaves it unchanged.
     */
    private DETAIL_TYPE mType = DETAIL_TYPE.GO_HERE;
    private MyLatLongBean mLatLong = null;
    /**
     * Used only when saving. It defaults to 2 (personal) and is changed by the three-argument
     * setPoiBean.
     */
    private int mCollectType = 2;
    /**
     * Valid only after checkCollect has run for the current point.
     */
    private boolean isCollect;
    private Class mBackPageName = null;
    /**
     * 是否在导航页面
     */
    private boolean isNaviPage = true;

    public CustomLocationDetailView(Context context) {
        super(context);
        initView(context);
    }

    public CustomLocationDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomLocationDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.custom_location_detail_view, this);
        MyXUtils.initViewInject(this);
    }

    /**
     * 设置定位点
     *
     * @param mLatLong
     */
    public void setLatLong(MyLatLongBean mLatLong, DETAIL_TYPE type) {
        this.mLatLong = mLatLong;
        pb_loading.setVisibility(VISIBLE);
        tv_go_here.setVisibility(INVISIBLE);
        tv_collect.setVisibility(INVISIBLE);
        tv_title.setText(R.string.text_loading);
        tv_address.setText("");
        mType = type;
        //设置位置，默认查询描述
        MapNaviModel.reGeocodeSearched(getViewContext(), mLatLong, new RegocodeSearchedListener() {
            @Override
            public void callBack(String title, String address) {
                //更新视图
                ((Activity) getViewContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_title.setText(title);
                        tv_address.setText(address);
                        switch (type) {
                            case GO_HERE:
                                pb_loading.setVisibility(INVISIBLE);
                                tv_collect.setVisibility(INVISIBLE);
                                tv_go_here.setVisibility(VISIBLE);
                                break;
                            case COLLECT:
                                pb_loading.setVisibility(INVISIBLE);
                                tv_go_here.setVisibility(INVISIBLE);
                                tv_collect.setVisibility(VISIBLE);
                                checkCollect();
                                break;
                        }
                    }
                });
            }
        });

    }

    /**
     * The collect type has to be stored before delegating, because a later save reads
     * mCollectType.
     */
    public void setPoiBean(MyPoiBean poi, DETAIL_TYPE type, int collectType) {
        //标记收藏类型
        this.mCollectType = collectType;
        setPoiBean(poi, type);
    }

    /**
     * 设置POI
     *
     * @param poi
     * @param type
     */
    public void setPoiBean(MyPoiBean poi, DETAIL_TYPE type) {
        mLatLong = new MyLatLongBean(poi.getLatitude(), poi.getLongitude());
        tv_title.setText(poi.getTitle());
        tv_address.setText(poi.getAddress());
        switch (type) {
            case GO_HERE:
                pb_loading.setVisibility(INVISIBLE);
                tv_collect.setVisibility(INVISIBLE);
                tv_go_here.setVisibility(VISIBLE);
                break;
            case COLLECT:
                pb_loading.setVisibility(INVISIBLE);
                tv_go_here.setVisibility(INVISIBLE);
                tv_collect.setVisibility(VISIBLE);
                checkCollect();
                break;
        }
    }

    public DETAIL_TYPE getmType() {
        return mType;
    }

    /**
     * 检查当前点是否已收藏，并更新收藏图标
     */
    private void checkCollect() {
        //查询是否该点已经被收藏
        CollectBean mCollect = new CollectBean(tv_title.getText().toString(), tv_address.getText().toString(), mLatLong.getLatitude(), mLatLong.getLongitude(), 2);
        isCollect = CollectModel.checkCollect(mCollect);
        if (isCollect) {
            //已经被添加成收藏
            //变更为已收藏图标
            Drawable drawable = getViewContext().getDrawable(R.mipmap.navi_btn_favorite_p);
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // 设置顶部图片
            tv_collect.setCompoundDrawables(null, drawable, null, null);
        } else {
            //未收藏
            //变更为未收藏图标
            Drawable drawable = getViewContext().getDrawable(R.mipmap.navi_btn_favorite_n);
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // 设置顶部图片
            tv_collect.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * The page to return to after a successful save; null means no return.
     */
    public void setBackPageName(Class mBackPageName) {
        this.mBackPageName = mBackPageName;
    }

    public void setIsNaviPage(boolean isNaviPage){
        this.isNaviPage = isNaviPage;
    }
}
