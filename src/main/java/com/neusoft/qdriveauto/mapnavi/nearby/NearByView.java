/*
 * Shows the nearby screen: a titled page with a category list, where tapping an entry opens a
 * result page. Each constructor runs initView, which inflates the layout and creates a presenter
 * that registers itself through setPresenter. It then injects the annotated widgets, sets the
 * title and asks the presenter for data. The presenter answers synchronously through
 * onNearByClassifyReady, which installs the adapter and layout manager, so the list is filled
 * before the constructor returns.
 */
package com.neusoft.qdriveauto.mapnavi.nearby;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.mapresult.MapResultView;
import com.neusoft.qdriveauto.mapnavi.nearby.adapter.NearByClassifyAdapter;
import com.neusoft.qdriveauto.mapnavi.nearby.bean.NearByClassifyBean;
import com.neusoft.qdriveauto.mapnavi.nearby.inter.NearByClassifyClickListener;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdrivezeusbase.view.customview.CustomTitleView;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 周边信息的View
 */

public class NearByView extends BaseLayoutView implements NearByContract.View, NearByClassifyClickListener {
    @ViewInject(R.id.ctv_title)
    private CustomTitleView ctv_title;
    @ViewInject(R.id.rv_near_by_type)
    private RecyclerView rv_near_by_type;
    private NearByContract.Presenter mPresenter;

    public NearByView(Context context) {
        super(context);
        initView(context);
    }

    public NearByView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NearByView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void setPresenter(NearByContract.Presenter presenter) {
        // Called from inside the NearByPresenter constructor while initView runs, before the data
        // request needs mPresenter.
        this.mPresenter = presenter;
    }

    /**
     * 初始化页面
     */
    private void initView(Context context) {
        //加载布局
        inflate(context, R.layout.layout_map_near_by, this);
        //初始化presenter
        new NearByPresenter(this);
        //注入控件
        MyXUtils.initViewInject(this);
        //标题
        initTitle();
        //分类列表
        initClassifyList();
    }

    /**
     * 标题初始化
     */
    private void initTitle() {
        ctv_title.setTitle(getViewContext().getResources().getString(R.string.text_near_by_title));
    }

    /**
     * 初始化分类列表
     */
    private void initClassifyList() {
        // Must run after view injection, because the synchronous callback writes to rv_body's host
        // list rv_near_by_type.
        mPresenter.getNearByClassifyData(getViewContext());
    }

    //数据获取完成后的回调
    @Override
    public void onNearByClassifyReady(ArrayList<NearByClassifyBean> dataList) {
        //设置适配器
        NearByClassifyAdapter adapter = new NearByClassifyAdapter(getViewContext(), dataList);
        // The listener must be set before the adapter is attached, because body rows copy it into
        // their nested adapters at bind time.
        adapter.setClassifyClickListener(this);
        rv_near_by_type.setAdapter(adapter);
        //设置布局管理器,单列,纵向
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        // NearByClassifyAdapter casts each row's layout params to the staggered-grid type, so this
        // manager must stay a StaggeredGridLayoutManager. A span count of 1 keeps every category
        // in one vertical column.
        rv_near_by_type.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();
    }

    /**
     * 列表子项点击事件
     */
    @Override
    public void classifyOnClickListener(String typeDetail) {
        // typeDetail is a whole body entry made of parts separated by the str_dollar text, which
        // is split as a regular expression. For an entry "P0<sep>P1", the result page receives P1
        // first and P0 second. An entry without the separator has no second part.
        String[] strings = typeDetail.split(mContext.getResources().getString(R.string.str_dollar));
        addViewToPage(0, new MapResultView(getViewContext(), strings[1], strings[0], MapResultView.RESULT_TYPE.NEAR_BY), true);
    }
}
