/*
 * Builds a status bar from a battery view, a temperature label and a weather icon. On construction
 * it registers a receiver for system battery broadcasts, which converts each level to a percentage
 * and passes it to the battery view. The caller sets temperature and weather. The receiver stays
 * registered until unInitBattery is called, which should happen once when the bar is no longer
 * used.
 */
package com.neusoft.qdrivezeusbase.view.customview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.qdrivezeusbase.R;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

public class CustomStatusBar extends BaseLayoutView {
    private CustomBatteryView cbv_battery;
    private TextView tv_temperature;
    private ImageView iv_weather;
    private BroadcastReceiver batteryLevelReceiver;
    /**
     * Last valid percentage: it is 0 before the first broadcast and is kept when a broadcast lacks
     * a usable level or scale.
     */
    private int levelBattery;

    public CustomStatusBar(Context context) {
        super(context);
        initView(context);
    }

    public CustomStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomStatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.custom_status_bar, this);
        MyXUtils.initViewInject(this);

        cbv_battery = (CustomBatteryView) findViewById(R.id.cbv_battery);
        tv_temperature = (TextView) findViewById(R.id.tv_temperature);
        iv_weather = (ImageView) findViewById(R.id.iv_weather);
        initBattery();
    }

    //电池监听
    private void initBattery(){

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current state is delivered right
        // after registering, not only on the next change.
        batteryLevelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //获取当前电量
                int level = intent.getIntExtra("level", -1);
                //电量的总刻度
                int scale = intent.getIntExtra("scale", -1);
                if(level >= 0 && scale > 0){
                    // Scales to a percentage: level 45 with scale 50 gives 45 * 100 / 50 = 90.
                    levelBattery = (level * 100)/scale;
                }
                if (cbv_battery != null) {
                    cbv_battery.setProgress(levelBattery);
                }
            }
        };
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registers on the context from the base class, and the same context must be used to
        // unregister.
        getViewContext().registerReceiver(batteryLevelReceiver, batteryFilter);
    }

    public void setStyleBlack(){
        cbv_battery.setStyleBlack();
    }

    public void setTemperature(String temperature) {
        tv_temperature.setText(temperature);
    }

    public void setImageWeather(int imageId) {
        iv_weather.setImageResource(imageId);
    }

    /**
     * Android throws IllegalArgumentException if a receiver is unregistered twice, so this must be
     * called only once.
     */
    public void unInitBattery() {
        if (batteryLevelReceiver != null) {
            getViewContext().unregisterReceiver(batteryLevelReceiver);
        }
    }
}
