/*
 * Builds the flat row list the favourites screen shows and hands it back to CollectView. The list
 * is a type-3 header, then one home slot (type 0) and one company slot (type 1). Those two slots
 * are placeholders when nothing is saved. If any type-2 rows exist, a second type-3 header follows
 * them. The constructor registers the presenter with the view before any load can happen, and
 * deletion goes through CollectModel by id.
 */
package com.neusoft.qdriveauto.mapnavi.collect;

import android.content.Context;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.collect.bean.CollectBean;
import com.neusoft.qdrivezeusbase.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectPresenter implements CollectContract.Presenter {

    /**
     * Assigned only when the constructor gets a non-null view; getCollectData uses it without a
     * check.
     */
    private CollectView mCollectView;

    /**
     * Two-way link: the view keeps this presenter through setPresenter and calls back into it.
     */
    public CollectPresenter(CollectView collectView) {
        if (collectView != null) {
            mCollectView = collectView;
            mCollectView.setPresenter(this);
        }
    }

    /**
     * name method: getCollectData
     *
     * @Param : isRefresh 是否是数据刷新
     * @Return : void
     * @Description : getCollectData
     */

    @Override
    public void getCollectData(Context context,boolean isRefresh) {
        // A header row carrying only a label title, with null address, zero coordinates and type
        // 3.
        List<CollectBean> list = new ArrayList<>();
        list.add(
                new CollectBean(
                        context.getString(R.string.text_label_home_work),
                        null,0,0,
                        3));
        // 获取 知道的家 收藏
        List<CollectBean> knownHome = CollectModel.getCollectList(0);
        // 获取 知道的公司 收藏
        List<CollectBean> knownCompany = CollectModel.getCollectList(1);
        // 获取 其他 收藏
        List<CollectBean> knownOffset= CollectModel.getCollectList(2);

        // When no home favourite exists, a blank type-0 row keeps the slot.
        // CollectView.onItemClick opens a search for empty-title type-0 rows.
        if (knownHome == null || knownHome.size()==0){
            CollectBean homeBean  = new CollectBean(null,null,0,0,0);
            list.add(homeBean);
        } else {
            // Only the first row is shown; getCollectList sorts newest first, so this is the most
            // recently saved home.
            CollectBean knownHomeBean = knownHome.get(0);
            if (StringUtils.isEmpty(knownHomeBean.getTitle())){
                knownHomeBean.setTitle(context.getResources().getString(R.string.text_location_nothing));
            }
            // An empty address copies the title, so the row's address is never empty.
            if (StringUtils.isEmpty(knownHomeBean.getAddress())){
                knownHomeBean.setAddress(knownHomeBean.getTitle());
            }
            list.add(knownHomeBean);
        }

        // Same slot handling as home, using type 1.
        if (knownCompany == null || knownCompany.size()==0){
            CollectBean companyBean  = new CollectBean(null,null,0,0,1);
            list.add(companyBean);
        } else {
            CollectBean knownCompanyBean = knownCompany.get(0);
            if (StringUtils.isEmpty(knownCompanyBean.getTitle())){
                knownCompanyBean.setTitle(context.getResources().getString(R.string.text_location_nothing));
            }
            if (StringUtils.isEmpty(knownCompanyBean.getAddress())){
                knownCompanyBean.setAddress(knownCompanyBean.getTitle());
            }
            list.add(knownCompanyBean);
        }

        // The second header is added only when at least one type-2 row exists, followed by all of
        // them in newest-first order.
        if (knownOffset != null && knownOffset.size()>0){
            list.add(
                    new CollectBean(context.getString(R.string.text_label_other),
                    null,0,0,
                    3));
            list.addAll(knownOffset);
        }
        // The refresh path refills the list the view already holds, so the init path must have run
        // earlier.
        if (isRefresh){
            mCollectView.refreshCollectData(list);
        }else{
            mCollectView.initCollectDataFinish(list);
        }
    }



    @Override
    public void deleteCollectData(List<CollectBean> list) {
        // The cast needs an ArrayList; CollectView's selection list is created as one.
        CollectModel.deleteCollectById((ArrayList<CollectBean>) list);
    }

    /**
     * Nothing runs here; loading starts when CollectView.viewResume requests it.
     */
    @Override
    public void start() {

    }
}
