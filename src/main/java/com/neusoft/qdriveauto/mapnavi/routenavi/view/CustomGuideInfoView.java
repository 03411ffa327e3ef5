/*
 * Shows the guidance header during navigation: the distance to the next manoeuvre with its unit,
 * the next road name, a manoeuvre icon, and the route's remaining distance and time. Callers push
 * each value through its own setter whenever guidance updates. The view keeps only the last icon
 * index, so a repeated icon update skips reloading the image.
 */
package com.neusoft.qdriveauto.mapnavi.routenavi.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.utils.DataUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

import org.xutils.view.annotation.ViewInject;

/**
 * 导航状态界面，上方的诱导信息显示
 */
public class CustomGuideInfoView extends BaseLayoutView {
    //下一个目标点距离
    @ViewInject(R.id.tv_distance)
    private TextView tv_distance;
    //距离单位
    @ViewInject(R.id.tv_distance_unit)
    private TextView tv_distance_unit;
    //剩余距离
    @ViewInject(R.id.tv_common_distance)
    private TextView tv_common_distance;
    //剩余时间
    @ViewInject(R.id.tv_common_time)
    private TextView tv_common_time;
    //下一条道路名称
    @ViewInject(R.id.tv_next_road)
    private TextView tv_next_road;
    //下一条道路图标
    @ViewInject(R.id.iv_guide_icon)
    private ImageView iv_guide_icon;
    //下一条道路标头
    @ViewInject(R.id.tv_distance_end)
    private TextView tv_distance_end;

    //上一次道路指引图标类型
    private int mLastIconType = -1;



    /**
     * 默认天图标
     */
    private int[] defaultIconTypes = {
            R.mipmap.caricon, R.mipmap.caricon,R.mipmap.sou2,
            R.mipmap.sou3,R.mipmap.sou4,R.mipmap.sou5,
            R.mipmap.sou6,R.mipmap.sou7,R.mipmap.sou8,
            R.mipmap.sou9,R.mipmap.sou10,R.mipmap.sou11,
            R.mipmap.sou12,R.mipmap.sou13,R.mipmap.sou14,
            R.mipmap.sou15,R.mipmap.sou16,R.mipmap.sou17,
            R.mipmap.sou18,R.mipmap.sou19
    };



    /**
     * Each constructor inflates and binds the layout, so the child views exist before any setter
     * runs.
     */
    public CustomGuideInfoView(Context context) {
        super(context);
        initView(context);
    }

    public CustomGuideInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomGuideInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflation must come before MyXUtils.initViewInject, which fills the annotated fields from
     * the inflated children. The paint changes below then turn on fake bold for the time,
     * distance, road and remaining-distance texts.
     */
    private void initView(Context context) {
        inflate(context, R.layout.custom_guide_info_view, this);
        MyXUtils.initViewInject(this);
        TextPaint tp = tv_common_time.getPaint();
        TextPaint tp1 = tv_distance.getPaint();
        TextPaint tp2 = tv_next_road.getPaint();
        TextPaint tp3 =tv_common_distance.getPaint();
        //设置字体加粗
        tp.setFakeBoldText(true);
        tp1.setFakeBoldText(true);
        tp2.setFakeBoldText(true);
        tp3.setFakeBoldText(true);

    }



    /**
     * 设置道路指引图标
     */

    public void setIconType(int iconType) {
        try {


            // Only indexes up to 19 are looked up, matching the 20-entry array. A repeat of the
            // last type is skipped, and because mLastIconType starts at -1, the first valid type
            // is always applied. A negative type throws inside the try, the exception is printed,
            // and the icon stays unchanged.
            if (iconType <= 19 && mLastIconType != iconType) {
                //取得图标
                iv_guide_icon.setImageResource(defaultIconTypes[iconType]);
                mLastIconType = iconType;
            }
        }catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置下一个道路名称
     * @param roadName :道路名称
     */
    public void setNextRoadName(String roadName) {
        //显示道路指引标识,即道路名称前的进入
        tv_distance_end.setVisibility(View.VISIBLE);
        tv_next_road.setText(roadName);
    }

    /**
     * 距离下一个目标还有多远
     */
    public void setNextRoadDistance(int distance) {

        // Below 1000 the raw value is shown with the metre unit, so 850 shows as 850.
        if(distance < 1000) {
            tv_distance.setText(String.valueOf(distance));
            tv_distance_unit.setText(R.string.text_m);
        }else{
            //换算为公里，截断保留一位小数
            float distanceNew = distance / 100 / 10.0F;
            // Integer division drops the last two digits before dividing by 10, so 1234 becomes 12
            // and then 1.2, and 1999 becomes 1.9; an exact 10000 shows as 10.0.
            tv_distance.setText(String.valueOf(distanceNew));
            tv_distance_unit.setText(R.string.text_km);
        }
    }

    /**
     * 设置剩余距离
     */
    public void setCommonDistance(int distance) {
        //已获得剩余距离，格式化为字符串
        String finalDistance = DataUtils.formatDistance(distance, getViewContext());
        // The remaining distance goes through DataUtils.formatDistance rather than the
        // metre/kilometre split above, and the resulting string fills a single text view.
        tv_common_distance.setText(finalDistance);

    }

    /**
     * 设置剩余时间
     */
    public void setCommonTime(int time) {
        // The time is passed to DataUtils.formatTime with the view's context and the flag true,
        // and the returned string is shown as is.
        String finalTime = DataUtils.formatTime(time, getViewContext(), true);

        tv_common_time.setText(finalTime);
    }
}
