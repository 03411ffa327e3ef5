/*
 * Renders voice-control results as RecyclerView rows whose content depends on each bean's voice
 * type. Every bind first resets the row to show the result block and hide the weather block. Type
 * 2 then swaps the two and fills the weather block with the live temperature, air quality, city
 * and a three-day forecast from the bean's weather info. updateVoiceControlList replaces the
 * backing list and redraws all rows, and a listener for choosing results can be registered.
 */
package com.neusoft.qdriveauto.voicecontrol.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.voicecontrol.bean.VoiceControlBean;

import java.util.List;

public class VoiceControlShowResultAdapter extends RecyclerView.Adapter{
    private Context mContext;
    /**
     * Replaced wholesale by updateVoiceControlList and never null-checked, so it must be non-null
     * from construction on.
     */
    private List<VoiceControlBean> voiceControlBeanList;
    /**
     * Stays null until setOnItemShowResultClickListener is called.
     */
    private OnItemShowResultClickListener onItemShowResultClickListener;
    public VoiceControlShowResultAdapter(Context mContext,List<VoiceControlBean> voiceControlBeanList){
        this.mContext = mContext;
        this.voiceControlBeanList = voiceControlBeanList;
    }

    public void setOnItemShowResultClickListener(OnItemShowResultClickListener onItemShowResultClickListener) {
        this.onItemShowResultClickListener = onItemShowResultClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent, the layout_* attributes on the row's root are not applied as layout
        // params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.voice_control_show_result,null);
        VoiceControlShowResultHolder holder = new VoiceControlShowResultHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VoiceControlShowResultHolder holder = (VoiceControlShowResultHolder) viewHolder;
        // Read once per bind; it selects which of the two blocks the row shows.
        int voiceType = voiceControlBeanList.get(i).getVoiceType();
        // Types 0 and 1 change nothing in the switch; the visibility set here keeps a recycled
        // holder from showing the weather block of its previous bind.
        holder.cl_voice_control_weather.setVisibility(View.GONE);
        holder.cl_voice_control_show_result.setVisibility(View.VISIBLE);
        // There is no default branch, so any type other than 2 keeps the reset state, with the
        // result block visible and weather hidden.
        switch (voiceType){
            case 0:

                break;
            case 1:

                break;
            //天气结果
            case 2:
                // Showing the weather hides the result block, so a row displays exactly one of the
                // two at a time.
                holder.cl_voice_control_weather.setVisibility(View.VISIBLE);
                holder.cl_voice_control_show_result.setVisibility(View.GONE);
                //设置当前温度
                holder.current_txt_tem.setText(voiceControlBeanList.get(i).getWeatherInfo().getWeatherLive().getTemperature() + "°");
                // The forecast list is read at index 0 for today, 1 for tomorrow and 2 for the day
                // after, so it must hold at least three entries. Each element is cast to
                // LocalDayWeatherForecast. The line is built from the day temperature, night
                // temperature, day wind direction and wind power, e.g. 25, 18, 东, 3 give
                // 今天:25°~18° 东风3级.
                holder.current_txt_detail.setText("今天:" + ((LocalDayWeatherForecast) voiceControlBeanList.get(i).getWeatherInfo().getLocalDayWeatherForecastList().get(0)).getDayTemp() + "°~" + ((LocalDayWeatherForecast) voiceControlBeanList.get(i).getWeatherInfo().getLocalDayWeatherForecastList().get
                        (0)).getNightTemp() + "° " + ((LocalDayWeatherForecast) voiceControlBeanList.get(i).getWeatherInfo().getLocalDayWeatherForecastList().get(0)).getDayWindDirection() + "风" + ((LocalDayWeatherForecast) voiceControlBeanList.get(i).getWeatherInfo().getLocalDayWeatherForecastList().get(0)).getDayWindPower() +
                        "级");
                //设置当前空气质量及对应的背景
                holder.current_txt_weather_quality.setText(voiceControlBeanList.get(i).getWeatherInfo().getAqiBean().getLevel());
                // The air-quality bean supplies both the label text and a drawable or colour
                // resource id for its background, so level and colour always come as a pair.
                holder.current_txt_weather_quality.setBackgroundResource(voiceControlBeanList.get(i).getWeatherInfo().getAqiBean().getBackgroundColor());
                //设置当前天气状况
                holder.current_txt_weather_state.setText(((LocalDayWeatherForecast) voiceControlBeanList.get(i).getWeatherInfo().getLocalDayWeatherForecastList().get(0)).getDayWeather());
                //设置城市名称
                holder.current_txt_city.setText(voiceControlBeanList.get(i).getWeatherInfo().getCityName());
                //设置明天气温
                holder.tomorrow_txt_weather_state_tem.setText(((LocalDayWeatherForecast) voiceControlBeanList.get(i).getWeatherInfo().getLocalDayWeatherForecastList().get(1)).getDayTemp() + "°~" + ((LocalDayWeatherForecast) voiceControlBeanList.get(i).getWeatherInfo().getLocalDayWeatherForecastList().get(1)).getNightTemp
                        () + "°");
                // Tomorrow's state collapses to one word when day and night weather match;
                // otherwise it reads day转night, e.g. 晴 and 多云 give 晴转多云. equals is called on the
                // day value, so that value must not be null.
                String tomorrowDayWeather = ((LocalDayWeatherForecast) voiceControlBeanList.get(i).getWeatherInfo().getLocalDayWeatherForecastList().get(1)).getDayWeather();
                String tomorrowNightWeather = ((LocalDayWeatherForecast) voiceControlBeanList.get(i).getWeatherInfo().getLocalDayWeatherForecastList().get(1)).getNightWeather();
                //设置明天天气状况
                if (tomorrowDayWeather.equals(tomorrowNightWeather)) {
                    holder.tomorrow_txt_weather_state.setText(tomorrowDayWeather);
                } else {
                    holder.tomorrow_txt_weather_state.setText(tomorrowDayWeather + "转" + tomorrowNightWeather);
                }
                //设置后天气温
                holder.acquired_txt_weather_state_tem.setText(((LocalDayWeatherForecast) voiceControlBeanList.get(i).getWeatherInfo().getLocalDayWeatherForecastList().get(2)).getDayTemp() + "°~" + ((LocalDayWeatherForecast) voiceControlBeanList.get(i).getWeatherInfo().getLocalDayWeatherForecastList().get(2))
                        .getNightTemp() + "°");
                // Same day/night rule as tomorrow, reading forecast index 2.
                String acquiredDayWeather = ((LocalDayWeatherForecast) voiceControlBeanList.get(i).getWeatherInfo().getLocalDayWeatherForecastList().get(2)).getDayWeather();
                String acquiredNightWeather = ((LocalDayWeatherForecast) voiceControlBeanList.get(i).getWeatherInfo().getLocalDayWeatherForecastList().get(2)).getNightWeather();
                //设置后天天气状况
                if (acquiredDayWeather.equals(acquiredNightWeather)) {
                    holder.acquired_txt_weather_state.setText(acquiredDayWeather);
                } else {
                    holder.acquired_txt_weather_state.setText(acquiredDayWeather + "转" + acquiredNightWeather);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Unlike the help-skill adapter, there is no null guard here, so a null list throws when
        // RecyclerView asks for the count.
        return voiceControlBeanList.size();
    }

    /**
     * 更新数据
     */
    public void updateVoiceControlList(List<VoiceControlBean> voiceControlBeanList){
        // The adapter's list reference is swapped, then every row is rebound, since the new list
        // may differ in size and in content at any position.
        this.voiceControlBeanList = voiceControlBeanList;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views once per holder: three numbered result entries with paging arrows,
     * the speech and answer texts, and a weather block for today plus the two following days.
     */
    class VoiceControlShowResultHolder extends RecyclerView.ViewHolder{
        TextView textview_show_answer;
        ConstraintLayout cl_voice_control_all;
        ConstraintLayout cl_voice_control_show_result;
        ConstraintLayout cl_voice_control_show_result_one;
        TextView textview_number_one;
        TextView txt_name_one;
        TextView txt_address_one;
        TextView txt_result_distance_one;

        ConstraintLayout cl_voice_control_show_result_two;
        TextView textview_number_two;
        TextView txt_name_two;
        TextView txt_address_two;
        TextView txt_result_distance_two;

        ConstraintLayout cl_voice_control_show_result_three;
        TextView textview_number_three;
        TextView txt_name_three;
        TextView txt_address_three;
        TextView txt_result_distance_three;
        ImageView img_top;
        TextView txt_show;
        ImageView img_down;

        TextView txt_voice_control_speak;
        TextView txt_voice_control_answer;

        /**
         * Root of the weather views; every bind toggles it opposite to
         * cl_voice_control_show_result.
         */
        ConstraintLayout cl_voice_control_weather;
        //当前天气
        TextView current_txt_tem;//当前气温
        TextView current_txt_detail;//当前其他详情
        TextView current_txt_weather_quality;//当前天气质量
        ImageView current_img_weather_state;//当前天气状态图标
        TextView current_txt_weather_state;//当前天气状态
        TextView current_txt_city;//当前城市

        //第二天天气
        ImageView tomorrow_img_weather_state;
        TextView tomorrow_txt_weather_state_tem;
        TextView tomorrow_txt_weather_state;

        //第三天天气
        ImageView acquired_img_weather_state;
        TextView acquired_txt_weather_state_tem;
        TextView acquired_txt_weather_state;

        public VoiceControlShowResultHolder(View itemView) {
            super(itemView);
            cl_voice_control_all = itemView.findViewById(R.id.cl_voice_control_all);
            //控制推荐页面出现和消失
            cl_voice_control_show_result = itemView.findViewById(R.id.cl_voice_control_show_result);
            //第一个item
            cl_voice_control_show_result_one = itemView.findViewById(R.id.cl_voice_control_show_result_one);
            textview_number_one = itemView.findViewById(R.id.textview_number_one);
            txt_name_one = itemView.findViewById(R.id.txt_name_one);
            txt_address_one = itemView.findViewById(R.id.txt_address_one);
            txt_result_distance_one = itemView.findViewById(R.id.txt_result_distance_one);

            //第二个item
            cl_voice_control_show_result_two = itemView.findViewById(R.id.cl_voice_control_show_result_two);
            textview_number_two = itemView.findViewById(R.id.textview_number_two);
            txt_name_two = itemView.findViewById(R.id.txt_name_two);
            txt_address_two = itemView.findViewById(R.id.txt_address_two);
            txt_result_distance_two = itemView.findViewById(R.id.txt_result_distance_two);

            //第三个item
            cl_voice_control_show_result_three = itemView.findViewById(R.id.cl_voice_control_show_result_three);
            textview_number_three = itemView.findViewById(R.id.textview_number_three);
            txt_name_three = itemView.findViewById(R.id.txt_name_three);
            txt_address_three = itemView.findViewById(R.id.txt_address_three);
            txt_result_distance_three = itemView.findViewById(R.id.txt_result_distance_three);
            img_top = itemView.findViewById(R.id.img_top);
            txt_show = itemView.findViewById(R.id.txt_show);
            img_down = itemView.findViewById(R.id.img_down);

            txt_voice_control_speak = itemView.findViewById(R.id.txt_voice_control_speak);
            txt_voice_control_answer = itemView.findViewById(R.id.txt_voice_control_answer);



            cl_voice_control_weather = itemView.findViewById(R.id.cl_voice_control_weather);
            //当前天气
            current_txt_tem = itemView.findViewById(R.id.current_txt_tem);//当前气温
            current_txt_detail = itemView.findViewById(R.id.current_txt_detail);//当前其他详情
            current_txt_weather_quality = itemView.findViewById(R.id.current_txt_weather_quality);//当前天气质量
            current_img_weather_state = itemView.findViewById(R.id.current_img_weather_state);//当前天气状态图标
            current_txt_weather_state = itemView.findViewById(R.id.current_txt_weather_state);//当前天气状态
            current_txt_city = itemView.findViewById(R.id.current_txt_city);//当前城市

            //第二天天气
            tomorrow_img_weather_state = itemView.findViewById(R.id.tomorrow_img_weather_state);
            tomorrow_txt_weather_state_tem = itemView.findViewById(R.id.tomorrow_txt_weather_state_tem);
            tomorrow_txt_weather_state = itemView.findViewById(R.id.tomorrow_txt_weather_state);

            //第三天天气
            acquired_img_weather_state = itemView.findViewById(R.id.acquired_img_weather_state);
            acquired_txt_weather_state_tem = itemView.findViewById(R.id.acquired_txt_weather_state_tem);
            acquired_txt_weather_state = itemView.findViewById(R.id.acquired_txt_weather_state);
        }
    }
}
