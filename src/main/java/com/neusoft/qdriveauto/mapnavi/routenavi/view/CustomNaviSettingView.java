/*
 * Provides the navigation settings panel: four route-strategy toggles, a traffic switch, a
 * day/night radio group and a voice-type radio group. Each time the panel becomes visible, its
 * controls are reloaded from SharedPreferences, so edits dropped by cancelling are discarded.
 * onStrategyClick keeps some strategies mutually exclusive. The finish button compares each
 * control group with the stored values, reports only the groups that differ to the
 * CustomNaviSettingListener, and then hides the panel. This view never writes the preferences
 * itself.
 */
package com.neusoft.qdriveauto.mapnavi.routenavi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.neusoft.qdriveauto.MyApplication;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.routenavi.inter.CustomNaviSettingListener;
import com.neusoft.qdrivezeusbase.utils.SharedPreferencesUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class CustomNaviSettingView extends BaseLayoutView implements View.OnClickListener {

    @ViewInject(R.id.csv_strategy_avoid_congestion)
    private CustomNaviStrategyView csv_strategy_avoid_congestion;
    @ViewInject(R.id.csv_strategy_avoid_charges)
    private CustomNaviStrategyView csv_strategy_avoid_charges;
    @ViewInject(R.id.csv_strategy_avoid_tell)
    private CustomNaviStrategyView csv_strategy_avoid_tell;
    @ViewInject(R.id.csv_strategy_tell_first)
    private CustomNaviStrategyView csv_strategy_tell_first;
    @ViewInject(R.id.s_traffic)
    private Switch s_traffic;
    @ViewInject(R.id.rg_day_night)
    private RadioGroup rg_day_night;
    @ViewInject(R.id.rg_voice_type)
    private RadioGroup rg_voice_type;
    @ViewInject(R.id.rb_auto)
    private RadioButton rb_auto;
    @ViewInject(R.id.rb_day)
    private RadioButton rb_day;
    @ViewInject(R.id.rb_night)
    private RadioButton rb_night;
    @ViewInject(R.id.rb_simple)
    private RadioButton rb_simple;
    @ViewInject(R.id.rb_detail)
    private RadioButton rb_detail;
    @ViewInject(R.id.rb_quiet)
    private RadioButton rb_quiet;

    /**
     * Must be set through setSettingListener before finish is pressed with any change, because
     * onFinishClick calls it with no null check.
     */
    private CustomNaviSettingListener mSettingListener = null;

    public CustomNaviSettingView(Context context) {
        this(context, null);
    }

    public CustomNaviSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so inflation, binding, data loading and click wiring
     * happen on every construction path.
     */
    public CustomNaviSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initViewListener();
    }

    private void initView(Context context) {
        inflate(context, R.layout.custom_navi_setting_view, this);
        MyXUtils.initViewInject(this);
        initData();
    }

    /**
     * Stored strategy flags default to false. Day/night values 0, 1 and 2 map to auto, day and
     * night, and voice values map to detail, simple and quiet. Any other stored number leaves that
     * radio group as it was.
     */
    private void initData() {
        csv_strategy_avoid_congestion.setCustomSelected((Boolean) SharedPreferencesUtils.getParam(MyApplication.getMyApplication(), "CALC_CONGESTION_CONDITION", false));
        csv_strategy_avoid_charges.setCustomSelected((Boolean) SharedPreferencesUtils.getParam(MyApplication.getMyApplication(), "CALC_CHARGES_CONDITION", false));
        csv_strategy_avoid_tell.setCustomSelected((Boolean) SharedPreferencesUtils.getParam(MyApplication.getMyApplication(), "CALC_AVOID_HIGH_SPEED_CONDITION", false));
        csv_strategy_tell_first.setCustomSelected((Boolean) SharedPreferencesUtils.getParam(MyApplication.getMyApplication(), "CALC_HIGH_SPEED_CONDITION", false));
        s_traffic.setChecked((Boolean) SharedPreferencesUtils.getParam(MyApplication.getMyApplication(), "KEY_TRAFFIC", false));

        int checkedDayNight = (Integer) SharedPreferencesUtils.getParam(MyApplication.getMyApplication(), "KEY_DAY_NIGHT", 0);
        switch (checkedDayNight) {
            case 0:
                rb_auto.setChecked(true);
                break;
            case 1:
                rb_day.setChecked(true);
                break;
            case 2:
                rb_night.setChecked(true);
                break;
        }

        int naviVoiceType = (Integer) SharedPreferencesUtils.getParam(MyApplication.getMyApplication(), "KEY_NAVI_VOICE_TYPE", 0);
        switch (naviVoiceType) {
            case 0:
                rb_detail.setChecked(true);
                break;
            case 1:
                rb_simple.setChecked(true);
                break;
            case 2:
                rb_quiet.setChecked(true);
                break;
        }

    }

    private void initViewListener() {
        csv_strategy_avoid_charges.setOnClickListener(this);
        csv_strategy_avoid_congestion.setOnClickListener(this);
        csv_strategy_avoid_tell.setOnClickListener(this);
        csv_strategy_tell_first.setOnClickListener(this);
    }

    @Event(R.id.tv_setting_finish)
    private void onFinishClick(View view) {
        // The four strategy flags are read with the same keys and defaults as initData, so an
        // untouched panel produces no strategy callback.
        boolean isOldAvoidCongestion = (boolean) SharedPreferencesUtils.getParam(MyApplication.getMyApplication(), "CALC_CONGESTION_CONDITION", false);
        boolean isOldAvoidCharges = (boolean) SharedPreferencesUtils.getParam(MyApplication.getMyApplication(), "CALC_CHARGES_CONDITION", false);
        boolean isOldHighSpeedFirst = (boolean) SharedPreferencesUtils.getParam(MyApplication.getMyApplication(), "CALC_HIGH_SPEED_CONDITION", false);
        boolean isOldAvoidHighSpeed = (boolean) SharedPreferencesUtils.getParam(MyApplication.getMyApplication(), "CALC_AVOID_HIGH_SPEED_CONDITION", false);


        if (isOldAvoidCongestion != csv_strategy_avoid_congestion.isCustomSelected()
                || isOldAvoidCharges != csv_strategy_avoid_charges.isCustomSelected()
                || isOldHighSpeedFirst != csv_strategy_tell_first.isCustomSelected()
                || isOldAvoidHighSpeed != csv_strategy_avoid_tell.isCustomSelected()) {
            // If any flag differs, all four current flags go out in one call, in the order
            // congestion, charges, avoid_tell, tell_first. This is not the order used in the
            // comparison above.
            mSettingListener.onStrategyChange(csv_strategy_avoid_congestion.isCustomSelected(),
                    csv_strategy_avoid_charges.isCustomSelected(),
                    csv_strategy_avoid_tell.isCustomSelected(),
                    csv_strategy_tell_first.isCustomSelected());
        }

        boolean isOldTraffic = (boolean) SharedPreferencesUtils.getParam(MyApplication.getMyApplication(), "KEY_TRAFFIC", false);
        if (isOldTraffic != s_traffic.isChecked()) {
            mSettingListener.onTrafficChange(s_traffic.isChecked());
        }

        int oldDayNight = (int) SharedPreferencesUtils.getParam(MyApplication.getMyApplication(), "KEY_DAY_NIGHT", 0);

        // type stays 0 (auto) if no button is checked, because getCheckedRadioButtonId then
        // returns -1 and matches no case.
        int type = 0;
        switch (rg_day_night.getCheckedRadioButtonId()) {
            case R.id.rb_auto:
                type = 0;
                break;
            case R.id.rb_day:
                type = 1;
                break;
            case R.id.rb_night:
                type = 2;
                break;
        }
        if (oldDayNight != type) {
            mSettingListener.onDayNightChange(type);
        }

        int oldNavVoiceType = (int) SharedPreferencesUtils.getParam(MyApplication.getMyApplication(), "KEY_NAVI_VOICE_TYPE", 0);
        // Uses the same scheme as day/night: detail is 0, simple is 1 and quiet is 2, defaulting
        // to 0 when nothing is checked.
        int voiceType = 0;
        switch (rg_voice_type.getCheckedRadioButtonId()) {
            case R.id.rb_detail:
                voiceType = 0;
                break;
            case R.id.rb_simple:
                voiceType = 1;
                break;
            case R.id.rb_quiet:
                voiceType = 2;
                break;
        }
        if (oldNavVoiceType != voiceType) {
            mSettingListener.onVoiceType(voiceType);
        }


        // Hiding goes through the overridden setVisibility, which reloads only on VISIBLE, so the
        // edited selections stay until the panel is next shown.
        setVisibility(View.GONE);
    }

    @Event(R.id.tv_setting_cancel)
    private void onCancelClick(View view) {
        // Cancel only hides the panel; the unsaved edits are replaced from preferences when
        // setVisibility(VISIBLE) next runs.
        setVisibility(View.GONE);
    }

    /**
     * Toggles the clicked item, then keeps tell_first apart from avoid_charges and avoid_tell.
     * Clicking tell_first clears both of them whether it turns on or off, and clicking either of
     * them clears tell_first. Congestion is independent, so congestion and charges can both be on.
     */
    private void onStrategyClick(CustomNaviStrategyView view) {
        view.setCustomSelected(!view.isCustomSelected());
        if (view.getId() == R.id.csv_strategy_tell_first) {
            csv_strategy_avoid_charges.setCustomSelected(false);
            csv_strategy_avoid_tell.setCustomSelected(false);
        }
        if (view.getId() == R.id.csv_strategy_avoid_charges || view.getId() == R.id.csv_strategy_avoid_tell) {
            csv_strategy_tell_first.setCustomSelected(false);
        }
    }


    @Override
    public void onClick(View v) {
        // Handles only the four strategy ids. The cast holds because those same ids are injected
        // as CustomNaviStrategyView fields.
        switch (v.getId()) {
            case R.id.csv_strategy_avoid_congestion:
            case R.id.csv_strategy_avoid_charges:
            case R.id.csv_strategy_avoid_tell:
            case R.id.csv_strategy_tell_first:
                onStrategyClick((CustomNaviStrategyView) v);
                break;
        }
    }

    public void setSettingListener(CustomNaviSettingListener naviSettingListener) {
        this.mSettingListener = naviSettingListener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Showing the panel refreshes every control from storage, so a reopened panel reflects the
        // saved settings rather than leftover edits.
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            initData();
        }
    }
}
