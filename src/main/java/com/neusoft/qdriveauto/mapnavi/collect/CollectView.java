/*
 * Screen listing saved favourite places, with a normal mode and an edit mode. viewResume loads
 * data through the presenter's init path and resets the title to normal mode. The title's right
 * text switches between initTitleEdit and initTitleFinish, which swap the add and delete buttons
 * and the adapter's edit flag. In edit mode, checkbox events fill mCollectBeanSelectList. The
 * delete button confirms in a dialog, deletes through the presenter, then reloads through the
 * refresh path. Tapping an item opens a search for an empty home or company slot, or a POI detail
 * page for any other row.
 */
package com.neusoft.qdriveauto.mapnavi.collect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.collect.adapter.CollectAdapter;
import com.neusoft.qdriveauto.mapnavi.collect.bean.CollectBean;
import com.neusoft.qdriveauto.mapnavi.collect.inter.CollectItemCheckInterface;
import com.neusoft.qdriveauto.mapnavi.collect.inter.CollectItemClickListener;
import com.neusoft.qdriveauto.mapnavi.mappoidetail.MapPoiDetailView;
import com.neusoft.qdriveauto.mapnavi.mapresult.bean.MyPoiBean;
import com.neusoft.qdriveauto.mapnavi.searchpoi.SearchPoiView;
import com.neusoft.qdriveauto.mapnavi.view.CustomLocationDetailView;
import com.neusoft.qdrivezeusbase.utils.LogUtils;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomDialog;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class CollectView extends BaseLayoutView implements CollectContract.View,
        CollectItemClickListener,CollectItemCheckInterface{

    /**
     * Injected by MyXUtils.initViewInject in initView and null before it runs.
     */
    @ViewInject(R.id.rv_collect)private RecyclerView rv_collect;
    @ViewInject(R.id.ctv_title)private CustomTitleView ctv_title;
    @ViewInject(R.id.tv_btn_circle_add)private TextView tv_btn_circle_add;
    @ViewInject(R.id.tv_btn_circle_delete)private TextView tv_btn_circle_delete;

    private CollectAdapter mCollectAdapter;
    private CollectContract.Presenter mPresenter;
    /**
     * Selected rows in edit mode. It is created on the first checkbox event and set back to null
     * when edit mode is entered and after a confirmed delete.
     */
    private List<CollectBean> mCollectBeanSelectList;
    /**
     * The same list object the adapter was built with; refreshCollectData changes it in place so
     * the adapter sees the new rows.
     */
    private List<CollectBean> mCollectBeanList;


    @Event(R.id.tv_btn_circle_delete)
    private void onDeleteClick(View v){

        // A null or empty selection leaves nothing to delete, so no dialog is shown.
        if (mCollectBeanSelectList == null){
            return;
        }else if (mCollectBeanSelectList.size() == 0){
            return;
        }
        CustomDialog customDialog = new CustomDialog(getViewContext());
        customDialog.setTitle(getResources().getString(R.string.text_collect_dialog_msg));
        customDialog.setDialogOnClickListener(new CustomDialog.DialogClickListener(){

            @Override
            public void onConfirmClickListener() {
                // Delete runs before the reload so the refreshed list no longer holds the removed
                // rows. Clearing the selection makes isItemSelect report every row unchecked
                // afterwards.
                mPresenter.deleteCollectData(mCollectBeanSelectList);
                mCollectBeanSelectList = null;
                mPresenter.getCollectData(getViewContext(),true);
            }

            @Override
            public void onCancelClickListener() {

            }
        });
        customDialog.showCustomDialog();
    }

    @Event(R.id.tv_btn_circle_add)
    private void onAddClick(View v){
        // Passes 2, the type used for other favourites, in the argument that onItemClick fills
        // with 0 or 1.
        addViewToPage(0,new SearchPoiView(getViewContext(),2,CollectView.class),true);
    }

    public CollectView(Context context) {
        super(context);
        initView(context);
    }

    public CollectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CollectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @Override
    public void setPresenter(CollectContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Layout inflation must come before initViewInject so the injected ids exist. The presenter
     * constructor sets mPresenter through setPresenter. initListener needs the injected
     * rv_collect.
     */
    private void initView(Context context){
        inflate(context,R.layout.layout_collect,this);
        new CollectPresenter(this);
        MyXUtils.initViewInject(this);
        initListener();
    }

    /**
     * Normal mode shows the add button and hides delete. Tapping the right text puts the adapter
     * into edit mode and switches the title to initTitleFinish. The adapter may be null if no data
     * has arrived yet.
     */
    private void initTitleEdit() {

        ctv_title.setTitle(
                getResources().getString(R.string.text_title_collect));

        tv_btn_circle_add.setVisibility(View.VISIBLE);
        tv_btn_circle_delete.setVisibility(View.INVISIBLE);

        ctv_title.setRightText(
                getResources().getString(R.string.text_title_collect_edit),
                getResources().getColor(R.color.text_color_collect_edit),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mCollectAdapter != null) {
                            mCollectAdapter.setEditFlag(true);
                            mCollectAdapter.notifyDataSetChanged();
                        }

                        initTitleFinish();
                    }
                });
    }

    /**
     * Enters edit mode by dropping any earlier selection, so each edit session starts with nothing
     * checked, and swapping the buttons. Tapping the right text again leaves edit mode.
     */
    private void initTitleFinish() {

        if(mCollectBeanSelectList!= null){
            mCollectBeanSelectList.clear();
            mCollectBeanSelectList = null;
        }

        ctv_title.setTitle(
                getResources().getString(R.string.text_title_collect));
        tv_btn_circle_add.setVisibility(View.INVISIBLE);
        tv_btn_circle_delete.setVisibility(View.VISIBLE);

        ctv_title.setRightText(
                getResources().getString(R.string.text_title_collect_finish),
                getResources().getColor(R.color.text_color_collect_finish),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mCollectAdapter != null){
                            mCollectAdapter.setEditFlag(false);
                            mCollectAdapter.notifyDataSetChanged();
                            // Returning to the top matches the add button that initTitleEdit makes
                            // visible, since the scroll listener shows it only at the top.
                            rv_collect.stopScroll();
                            rv_collect.scrollToPosition(0);


                        }
                        initTitleEdit();
                    }
                });
    }

    /**
     * The init path builds a new adapter, so each resume replaces the previous one.
     */
    private void initCollectData() {

        mPresenter.getCollectData(getViewContext(),false);
    }

    @Override
    public void initCollectDataFinish(List<CollectBean> list) {

        // A single-column vertical staggered grid lays the rows out as a plain list.
        mCollectBeanList = list;
        mCollectAdapter = new CollectAdapter(getViewContext(),mCollectBeanList);
        mCollectAdapter.setCollectItemClickListener(this);
        mCollectAdapter.setCollectCheckInterface(this);
        rv_collect.setAdapter(mCollectAdapter);
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        rv_collect.setLayoutManager(staggeredGridLayoutManager);
        mCollectAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshCollectData(List<CollectBean> list) {

        // Needs initCollectDataFinish to have run first, because it reuses that list and adapter.
        mCollectBeanList.clear();
        mCollectBeanList.addAll(list);
        mCollectAdapter.notifyDataSetChanged();
    }

    public void initListener() {

        // 非编辑状态下，列表滚到顶部时显示添加按钮，否则隐藏
        rv_collect.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // In edit mode the add button stays hidden, as initTitleFinish left it.
                if(mCollectAdapter.isEditFlag()){
                    return;
                }
                // canScrollVertically(-1) is false only at the top of the list. The visibility
                // checks make each fade run once per change instead of on every scroll event.
                if (!rv_collect.canScrollVertically(-1)) {
                    LogUtils.i("direction 1: true");
                    if(tv_btn_circle_add.getVisibility()!= View.VISIBLE){
                        AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getViewContext(),
                                android.R.anim.fade_in);
                        tv_btn_circle_add.startAnimation(alphaAnimation);
                        tv_btn_circle_add.setVisibility(View.VISIBLE);
                    }
                } else {
                    LogUtils.i("direction 1: false");
                    if(tv_btn_circle_add.getVisibility() == View.VISIBLE){
                        AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getViewContext(),
                                android.R.anim.fade_out);
                        tv_btn_circle_add.startAnimation(alphaAnimation);
                        tv_btn_circle_add.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });


    }

    @Override
    public void onItemClick(CollectBean collectBean,int position) {


        // An empty-title home or company row is the placeholder the presenter adds. Searching with
        // the row's type lets the chosen place fill that slot.
        if((collectBean.getType() == 0 && StringUtils.isEmpty(collectBean.getTitle()))
                || (collectBean.getType() == 1 && StringUtils.isEmpty(collectBean.getTitle()))){
            SearchPoiView searchPoiView = new SearchPoiView(getViewContext(),collectBean.getType(),CollectView.class);
            addViewToPage(0,searchPoiView,true);
        }else{
           // Every other row opens a detail page with a go-here action, built from the row's
           // coordinates, address and title.
           MyPoiBean myPoiBean = new MyPoiBean();
           myPoiBean.setLatitude(collectBean.getLatitude());
           myPoiBean.setLongitude(collectBean.getLongitude());
           myPoiBean.setAddress(collectBean.getAddress());
           myPoiBean.setTitle(collectBean.getTitle());
           addViewToPage(0,
                   new MapPoiDetailView(getViewContext(), myPoiBean,
                           CustomLocationDetailView.DETAIL_TYPE.GO_HERE),true);
        }
    }

    @Override
    public void onItemCheckBocClick(CollectBean collectBean,boolean isChecked) {

        // Rows are added and removed as objects, so remove and contains depend on CollectBean's
        // equals.
        if (mCollectBeanSelectList == null){
            mCollectBeanSelectList = new ArrayList<>();
        }
        if(isChecked){
            mCollectBeanSelectList.add(collectBean);
        }else{
            mCollectBeanSelectList.remove(collectBean);
        }
    }

    @Override
    public boolean isItemSelect(CollectBean collectBean) {

        // With no selection every row reports unchecked, without a list lookup.
        if (mCollectBeanSelectList == null){
            return false;
        }else if (mCollectBeanSelectList.size() == 0){
            return false;
        }
        return mCollectBeanSelectList.contains(collectBean);
    }

    @Override
    public void viewResume() {
        super.viewResume();
        // Reloading and then resetting to normal mode on each resume shows rows changed on the
        // search or detail pages, with no leftover edit state.
        initCollectData();
        initTitleEdit();
    }

}
