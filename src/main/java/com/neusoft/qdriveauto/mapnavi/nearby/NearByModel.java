/*
 * Builds the flat list that the nearby screen shows, using static string and image resource ids.
 * The id table holds pairs. Each even entry is a header text id, and the odd entry after it is the
 * id of a string that is split into body entries. The image table therefore needs one drawable for
 * each pair. Headers and bodies alternate in the result, starting with a header.
 */
package com.neusoft.qdriveauto.mapnavi.nearby;

import android.content.Context;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.nearby.bean.NearByClassifyBean;

import java.util.ArrayList;
import java.util.Arrays;

public class NearByModel {
    //总数据内容
    private static int[] nearByClassifyIDArray = {R.string.text_type_hot, R.string.text_type_name_hot,
            R.string.text_type_eat, R.string.text_type_name_eat, R.string.text_type_hotel, R.string.text_type_name_hotel,
            R.string.text_type_transportation, R.string.text_type_name_transportation, R.string.text_type_play, R.string.text_type_name_play,
            R.string.text_type_travel, R.string.text_type_name_travel, R.string.text_type_live, R.string.text_type_name_live,
            R.string.text_type_buy, R.string.text_type_name_buy};
    //头部的图片
    private static int[] nearByClassifyDrawableIDArray = {R.mipmap.navi_icon_near_hot,
            R.mipmap.navi_icon_near_eat, R.mipmap.navi_icon_near_bed, R.mipmap.navi_icon_near_go,
            R.mipmap.navi_icon_near_play, R.mipmap.navi_icon_near_travel, R.mipmap.navi_icon_near_life,
            R.mipmap.navi_icon_near_shopping};

    /**
     * 数据内容获取
     */
    public static ArrayList<NearByClassifyBean> getNearByClassifyData(Context context) {
        ArrayList<NearByClassifyBean> nearByClassifies;
        NearByClassifyBean dataBean;

        nearByClassifies = new ArrayList<>();
        //注入数据,
        for (int i = 0; i < nearByClassifyIDArray.length; i++) {
            dataBean = new NearByClassifyBean();
            // Integer halving maps each pair to its icon: i=0 and i=1 both use drawable 0, i=2 and
            // i=3 use drawable 1, and i=14 and i=15 use drawable 7.
            if (i % 2 == 0) {
                //偶数下标
                dataBean.setType(NearByClassifyBean.CLASSIFY_TYPE.HEADER);
                dataBean.setDrawableId(nearByClassifyDrawableIDArray[i / 2]);
                dataBean.setHeaderTextId(nearByClassifyIDArray[i]);
            } else {
                //奇数下标
                dataBean.setType(NearByClassifyBean.CLASSIFY_TYPE.BODY);
                // String.split treats the str_comma text as a regular expression and drops
                // trailing empty pieces; a string without the separator yields one entry.
                String[] str = context.getResources().getString(nearByClassifyIDArray[i]).split(context.getString(R.string.str_comma));
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.addAll(Arrays.asList(str));
                dataBean.setBody(arrayList);
            }
            nearByClassifies.add(dataBean);
        }
        return nearByClassifies;
    }

}
