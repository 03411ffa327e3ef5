/*
 * Binds voice-assistant results into a RecyclerView list, picking one layout per item type:
 * weather cards, paged place results for navigation, paged contact results for calling, and plain
 * speech bubbles from the assistant or the user. The constructor maps each type number to a
 * layout, and convert sends each bound item to the matching setter by that number. Place and
 * contact results show three entries per page, and the page number is stored on the item's
 * VoicePoiInfo or LinkmanInfo. pageDownOrUp changes that page number and refreshes the row, so the
 * next bind shows the new slice of the list. Because rows are recycled, each setter sets or clears
 * every view it uses on each bind.
 */
package com.neusoft.qdriveauto.voicecontrol.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.neusoft.qdriveauto.ImageLoaderUtils;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.voicecontrol.bean.LinkmanInfo;
import com.neusoft.qdriveauto.voicecontrol.bean.VoiceControlBean;
import com.neusoft.qdriveauto.voicecontrol.bean.VoicePoiInfo;
import com.neusoft.qdrivezeusbase.rvadapter.BaseMultiItemQuickAdapter;
import com.neusoft.qdrivezeusbase.rvadapter.BaseViewHolder;
import com.neusoft.qdrivezeusbase.view.ColorTextView;

import java.util.List;

/**
 * Multi-type adapter where each VoiceControlBean's item type selects both the layout and the
 * binding code used for it.
 */
public class VoiceControlShowResultMultiAdapter extends BaseMultiItemQuickAdapter<VoiceControlBean, BaseViewHolder> {

    public VoiceControlShowResultMultiAdapter(List<VoiceControlBean> data) {
        // Types 0 and 1 share the search layout, so both paging setters write to the same view ids
        // and differ only in what goes into them.
        super(data);
        //天气
        addItemType(2, R.layout.item_voice_show_weather);
        //搜索并拨号
        addItemType(1, R.layout.item_voice_show_search);
        //搜索并导航
        addItemType(0, R.layout.item_voice_show_search);
        //语音提示
        addItemType(-1, R.layout.item_voice_show_vr_speak);
        //用户说话
        addItemType(3, R.layout.item_voice_user_speak);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceControlBean item) {
        // Dispatch uses the holder's view type, which matches the item type registered in the
        // constructor. A type with no case here is left unbound.
        switch (helper.getItemViewType()) {
            case 2:
                setWeather(helper, item);
                break;
            case 0:
                setNavigation(helper, item);
                break;
            case 1:
                setTelephone(helper, item);
                break;
            case -1:
                // Speech types read only SpeakInfo. The other info objects on the bean are not
                // touched for these types.
                String strResult = item.getSpeakInfo().getSpeakStr();
                helper.setText(R.id.tv_voice_vr_speak, strResult);
                break;
            case 3:
                String strone = item.getSpeakInfo().getSpeakStr();
                helper.setText(R.id.tv_voice_user_speak, strone);
                break;
        }
    }

    /**
     * Fills a weather card with the selected day, the next two forecast days, the air-quality
     * badge and the city. The forecast list is indexed by the day value, so it needs more entries
     * than that value.
     */
    private void setWeather(BaseViewHolder helper, VoiceControlBean item) {
        helper.setText(R.id.current_txt_tem, item.getWeatherInfo().getWeatherLive().getTemperature() + "°");
        String date;
        // Day 0, 1 and 2 get fixed labels for today, tomorrow and the day after. Day 3 builds
        // "M月D日" from the date, and any other value gets an empty label.
        int weaid = item.weatherInfo.getDay();
        if (weaid == 0) {
            date = "今天";
        } else if (weaid == 1) {
            date = "明天";
        } else if (weaid == 2) {
            date = "后天";
        } else if (weaid == 3) {
            // Takes the first comma-separated part of the date, splits it on "-", and uses parts 1
            // and 2 as month and day. This needs at least three dash-separated parts.
            String[] split = item.weatherInfo.getDate().split(",")[0].split("-");
            date = split[1] + "月" + split[2] + "日";
        } else {
            date = "";
        }
        //今天 30°~40° 东南风5级
        int dayNumber = weaid;
        // Night temperature comes before day temperature. With night 20, day 30, direction "东南"
        // and power 5, this gives "今天:20°~30° 东南风5级".
        helper.setText(R.id.current_txt_detail, date + ":" +
                item.getWeatherInfo().getLocalDayWeatherForecastList().get(dayNumber).getNightTemp() + "°~" +
                item.getWeatherInfo().getLocalDayWeatherForecastList().get(dayNumber).getDayTemp() + "° " +
                item.getWeatherInfo().getLocalDayWeatherForecastList().get(dayNumber).getDayWindDirection() +
                "风" + item.getWeatherInfo().getLocalDayWeatherForecastList().get(dayNumber).getDayWindPower() + "级");
        ColorTextView colorTextView = helper.getView(R.id.current_txt_weather_quality);
        // A missing AQI entry shows "- -" on a transparent background. Otherwise the entry
        // supplies a color resource id, resolved through ContextCompat, and a level text.
        if (item.getWeatherInfo().getAqiBean() == null) {
            colorTextView.setBackgroungColor(Color.TRANSPARENT);
            colorTextView.setText("- -");
        } else {
            colorTextView.setBackgroungColor(ContextCompat.getColor(mContext, item.getWeatherInfo().getAqiBean().getBackgroundColor()));
            colorTextView.setText(item.getWeatherInfo().getAqiBean().getLevel());
        }

        ImageView current_img_weather_state = helper.getView(R.id.current_img_weather_state);
        // The icon is an asset file named after the day-weather text plus ".png", so the icon
        // shown depends on the exact text in the forecast.
        ImageLoaderUtils.with(mContext).loadAssets(item.getWeatherInfo().getLocalDayWeatherForecastList().get(dayNumber).getDayWeather() + ".png")
                .into(current_img_weather_state);
        String dayWeather = item.getWeatherInfo().getLocalDayWeatherForecastList().get(dayNumber).getDayWeather();
        String nightWeather = item.getWeatherInfo().getLocalDayWeatherForecastList().get(dayNumber).getNightWeather();
        //雷转小雨
        helper.setText(R.id.current_txt_weather_state, dayWeather.equals(nightWeather) ? dayWeather : dayWeather + "转" + nightWeather);


        // The second column is filled only if the list holds an entry at dayNumber + 1. For
        // example, with 3 entries and day 2 it is cleared.
        if (item.getWeatherInfo().getLocalDayWeatherForecastList().size() > dayNumber + 1) {
            // Only when the card starts from today are fixed words used. Otherwise the date string
            // is shortened.
            if (weaid == 0) {
                helper.setText(R.id.tv_second_day, "明天");
            } else {
                String tomorrow = item.getWeatherInfo().getLocalDayWeatherForecastList().get(dayNumber + 1).getDate();
                // Drops the first five characters of the date. For a ten-character "yyyy-MM-dd"
                // value, the last five are kept, as in the "11-25" pattern noted below.
                tomorrow = tomorrow.substring(5, tomorrow.length());
                helper.setText(R.id.tv_second_day, tomorrow);


            }
            helper.setText(R.id.tomorrow_txt_weather_state_tem, item.getWeatherInfo().getLocalDayWeatherForecastList().get(dayNumber + 1).getNightTemp() + "°~" +
                    item.getWeatherInfo().getLocalDayWeatherForecastList().get(dayNumber + 1).getDayTemp() + "° ");
            String dayWeather1 = item.getWeatherInfo().getLocalDayWeatherForecastList().get(dayNumber + 1).getDayWeather();
            String nightWeather1 = item.getWeatherInfo().getLocalDayWeatherForecastList().get(dayNumber + 1).getNightWeather();
            //雷转小雨
            helper.setText(R.id.tomorrow_txt_weather_state, dayWeather1.equals(nightWeather1) ? dayWeather1 : dayWeather1 + "转" + nightWeather1);

            ImageView tomorrow_img_weather_state = helper.getView(R.id.tomorrow_img_weather_state);
            ImageLoaderUtils.with(mContext).loadAssets(item.getWeatherInfo().getLocalDayWeatherForecastList().get(dayNumber + 1).getDayWeather() + ".png")
                    .into(tomorrow_img_weather_state);
        } else {
            //11-25
            helper.setText(R.id.tv_second_day, "");
            //25° ~ -15°
            helper.setText(R.id.tomorrow_txt_weather_state_tem, "");
            //雷转小雨
            helper.setText(R.id.tomorrow_txt_weather_state, "");
            helper.setImageResource(R.id.tomorrow_img_weather_state, 0);
        }

        // Same rule as the second column, one entry further on. For example, with 3 entries this
        // column is shown only for day 0.
        if (item.getWeatherInfo().getLocalDayWeatherForecastList().size() > dayNumber + 2) {
            if (weaid == 0) {
                helper.setText(R.id.tv_third_day, "后天");
            } else {
                String acquired = item.getWeatherInfo().getLocalDayWeatherForecastList().get(dayNumber + 2).getDate();
                acquired = acquired.substring(5, acquired.length());
                helper.setText(R.id.tv_third_day, acquired);


            }
            helper.setText(R.id.acquired_txt_weather_state_tem, item.getWeatherInfo().getLocalDayWeatherForecastList().get(dayNumber + 2).getNightTemp() + "°~" +
                    item.getWeatherInfo().getLocalDayWeatherForecastList().get(dayNumber + 2).getDayTemp() + "°");
            String dayWeather2 = item.getWeatherInfo().getLocalDayWeatherForecastList().get(dayNumber + 2).getDayWeather();
            String nightWeather2 = item.getWeatherInfo().getLocalDayWeatherForecastList().get(dayNumber + 2).getNightWeather();
            //雷转小雨
            helper.setText(R.id.acquired_txt_weather_state, dayWeather2.equals(nightWeather2) ? dayWeather2 : dayWeather2 + "转" + nightWeather2);

            ImageView acquired_img_weather_state = helper.getView(R.id.acquired_img_weather_state);
            ImageLoaderUtils.with(mContext).loadAssets(item.getWeatherInfo().getLocalDayWeatherForecastList().get(dayNumber + 2).getDayWeather() + ".png")
                    .into(acquired_img_weather_state);
        } else {
            //11-25
            helper.setText(R.id.tv_third_day, "");
            //25° ~ -15°
            helper.setText(R.id.acquired_txt_weather_state_tem, "");
            //雷转小雨
            helper.setText(R.id.acquired_txt_weather_state, "");
            helper.setImageResource(R.id.acquired_img_weather_state, 0);
        }
        // The city name is set last, on every bind, whatever the number of forecast days.
        helper.setText(R.id.current_txt_city, item.getWeatherInfo().getAreaName());
    }


    /**
     * Binds a place-search result: a spoken-style prompt, the pager when there is more than one
     * page, and then the three entries of the current page through updateSearchItem.
     */
    private void setNavigation(BaseViewHolder helper, VoiceControlBean item) {
        VoicePoiInfo voicePoiInfo = item.getVoicePoiInfo();
        // For 1 result the prompt has no follow-up. For 2 or 3 it asks which one. For 4 or more it
        // also offers the next page.
        String strResult = "为您找到" + voicePoiInfo.getPoiBeanList().size() + "个结果" +
                (voicePoiInfo.getPoiBeanList().size() == 1 ? "" : "，请说第几个" + (voicePoiInfo.getPoiBeanList().size() > 3 ? "或下一页" : ""));
        helper.setText(R.id.tv_show_answer, strResult);
        // Pages hold three entries, so paging appears only above three results.
        if (voicePoiInfo.getPoiBeanList().size() > 3) {
            //分页逻辑
            helper.setText(R.id.txt_show, (voicePoiInfo.getPageIndex() + 1) + "/" + (voicePoiInfo.getPoiBeanList().size() + 2) / 3);
            helper.setGone(R.id.cl_voice_control_page, true);
            // Registers the arrows as child-click targets on every bind. Moving the page itself is
            // done by pageDownOrUp.
            helper.addOnClickListener(R.id.img_top);
            helper.addOnClickListener(R.id.img_down);
            // The first-page case is tested first. With more than three results there are at least
            // two pages, so the first and last pages can't be the same page. These enabled states
            // are the only bounds on the page index, because pageDownOrUp does not check its
            // range.
            if (voicePoiInfo.getPageIndex() == 0) {
                //第一页
                helper.setEnabled(R.id.img_top, false);
                helper.setEnabled(R.id.img_down, true);
            } else if ((voicePoiInfo.getPageIndex() + 1) == (voicePoiInfo.getPoiBeanList().size() + 2) / 3) {
                //最后一页
                helper.setEnabled(R.id.img_top, true);
                helper.setEnabled(R.id.img_down, false);
            } else {
                helper.setEnabled(R.id.img_top, true);
                helper.setEnabled(R.id.img_down, true);
            }
        } else {
            // Hides the pager when there are three results or fewer, even if a recycled holder
            // last showed it.
            helper.setGone(R.id.cl_voice_control_page, false);
        }

        updateSearchItem(helper, item);
    }

    /**
     * Does the same paging as setNavigation for contacts, using the LinkmanInfo page index and
     * list, then fills the rows through updateSearchTelItem.
     */
    private void setTelephone(BaseViewHolder helper, VoiceControlBean item) {
        // Writes the whole bean as JSON to the error log on every bind of a contact result.
        Log.e("setTelephone", new Gson().toJson(item));
        LinkmanInfo linkmanInfo = item.getLinkmanInfo();
        // Unlike the place prompt, this one always asks which entry, even for a single contact.
        String strResult = "为您找到" + linkmanInfo.getLinkmanList().size() + "个结果" +
                "，请说第几个" + (linkmanInfo.getLinkmanList().size() > 3 ? "或下一页" : "");
        helper.setText(R.id.tv_show_answer, strResult);
        if (linkmanInfo.getLinkmanList().size() > 3) {
            //分页逻辑
            helper.setText(R.id.txt_show, (linkmanInfo.getPageIndex() + 1) + "/" + (linkmanInfo.getLinkmanList().size() + 2) / 3);
            helper.setGone(R.id.cl_voice_control_page, true);
            helper.addOnClickListener(R.id.img_top);
            helper.addOnClickListener(R.id.img_down);
            if (linkmanInfo.getPageIndex() == 0) {
                //第一页
                helper.setEnabled(R.id.img_top, false);
                helper.setEnabled(R.id.img_down, true);
            } else if ((linkmanInfo.getPageIndex() + 1) == (linkmanInfo.getLinkmanList().size() + 2) / 3) {
                //最后一页
                helper.setEnabled(R.id.img_top, true);
                helper.setEnabled(R.id.img_down, false);
            } else {
                helper.setEnabled(R.id.img_top, true);
                helper.setEnabled(R.id.img_down, true);
            }
        } else {
            helper.setGone(R.id.cl_voice_control_page, false);
        }
        updateSearchTelItem(helper, item);
    }

    //刷新结果数据
    public void updateSearchItem(BaseViewHolder holder, VoiceControlBean voiceControlBean) {
        VoicePoiInfo voicePoiInfo = voiceControlBean.getVoicePoiInfo();


        // The first slot has no else branch, so its container is never hidden. This holds because
        // a valid page always has at least one entry.
        if (voiceControlBean.getVoicePoiInfo().getPoiBeanList().size() >= voiceControlBean.getVoicePoiInfo().getPageIndex() * 3 + 1) {
            holder.setText(R.id.textview_number_one, String.valueOf(voiceControlBean.getVoicePoiInfo().getPageIndex() * 3 + 1));
            //name
            holder.setText(R.id.txt_name_one, voicePoiInfo.getPoiBeanList().get(voicePoiInfo.getPageIndex() * 3).getTitle());
            //address
            if ("".equals(voicePoiInfo.getPoiBeanList().get(voicePoiInfo.getPageIndex() * 3).getAddress())) {
                // An empty address hides the address view. The other branch shows it again for a
                // later non-empty address.
                holder.setVisible(R.id.txt_address_one, false, false);
            } else {
                holder.setGone(R.id.txt_address_one, true);
                holder.setText(R.id.txt_address_one, voicePoiInfo.getPoiBeanList().get(voicePoiInfo.getPageIndex() * 3).getAddress());
            }
            //数据处理
            double distance = (double) voicePoiInfo.getPoiBeanList().get(voicePoiInfo.getPageIndex() * 3).getDistance() / 1000;
            if (distance == 0) {
                holder.setText(R.id.txt_result_distance_one, "");
            } else {
                holder.setText(R.id.txt_result_distance_one, String.format("%.1f", distance) + "km");
            }
            // The distance view is shown even when its text is empty.
            holder.setGone(R.id.txt_result_distance_one, true);
        }


        // Slots two and three need list size of at least pageIndex*3 + 2 and + 3. With 7 results
        // on page index 2, only slot one shows result 7.
        if (voiceControlBean.getVoicePoiInfo().getPoiBeanList().size() >= voiceControlBean.getVoicePoiInfo().getPageIndex() * 3 + 2) {
            holder.setGone(R.id.cl_voice_search_two, true);
            holder.setText(R.id.textview_number_two, String.valueOf(voiceControlBean.getVoicePoiInfo().getPageIndex() * 3 + 2));
            //name
            holder.setText(R.id.txt_name_two, voicePoiInfo.getPoiBeanList().get(voicePoiInfo.getPageIndex() * 3 + 1).getTitle());
            //address
            if ("".equals(voicePoiInfo.getPoiBeanList().get(voicePoiInfo.getPageIndex() * 3 + 1).getAddress())) {
                holder.setVisible(R.id.txt_address_two, false, false);
            } else {
                holder.setGone(R.id.txt_address_two, true);
                holder.setText(R.id.txt_address_two, voicePoiInfo.getPoiBeanList().get(voicePoiInfo.getPageIndex() * 3 + 1).getAddress());
            }
            //数据处理
            double distance = (double) voicePoiInfo.getPoiBeanList().get(voicePoiInfo.getPageIndex() * 3 + 1).getDistance() / 1000;
            if (distance == 0) {
                holder.setText(R.id.txt_result_distance_two, "");
            } else {
                holder.setText(R.id.txt_result_distance_two, String.format("%.1f", distance) + "km");
            }
            holder.setGone(R.id.txt_result_distance_two, true);
        } else {
            holder.setGone(R.id.cl_voice_search_two, false);
        }

        if (voiceControlBean.getVoicePoiInfo().getPoiBeanList().size() >= voiceControlBean.getVoicePoiInfo().getPageIndex() * 3 + 3) {
            holder.setGone(R.id.cl_voice_search_three, true);
            holder.setText(R.id.textview_number_three, String.valueOf(voiceControlBean.getVoicePoiInfo().getPageIndex() * 3 + 3));
            //name
            holder.setText(R.id.txt_name_three, voicePoiInfo.getPoiBeanList().get(voicePoiInfo.getPageIndex() * 3 + 2).getTitle());
            //address
            if ("".equals(voicePoiInfo.getPoiBeanList().get(voicePoiInfo.getPageIndex() * 3 + 2).getAddress())) {
                holder.setVisible(R.id.txt_address_three, false, false);
            } else {
                holder.setGone(R.id.txt_address_three, true);
                holder.setText(R.id.txt_address_three, voicePoiInfo.getPoiBeanList().get(voicePoiInfo.getPageIndex() * 3 + 2).getAddress());
            }
            //数据处理
            double distance = (double) voicePoiInfo.getPoiBeanList().get(voicePoiInfo.getPageIndex() * 3 + 2).getDistance() / 1000;
            if (distance == 0) {
                holder.setText(R.id.txt_result_distance_three, "");
            } else {
                holder.setText(R.id.txt_result_distance_three, String.format("%.1f", distance) + "km");
            }
            holder.setGone(R.id.txt_result_distance_three, true);
        } else {
            holder.setGone(R.id.cl_voice_search_three, false);
        }

        // All three containers are registered for clicks, including hidden ones, so one set of
        // listeners serves every page.
        holder.addOnClickListener(R.id.cl_voice_search_one);
        holder.addOnClickListener(R.id.cl_voice_search_two);
        holder.addOnClickListener(R.id.cl_voice_search_three);


    }

    //刷新结果数据
    public void updateSearchTelItem(BaseViewHolder holder, VoiceControlBean voiceControlBean) {
        LinkmanInfo voicePoiInfo = voiceControlBean.getLinkmanInfo();

        // The slot rules and numbering match updateSearchItem, but the checks use the contact list
        // size.
        if (voiceControlBean.getLinkmanInfo().getLinkmanList().size() >= voiceControlBean.getLinkmanInfo().getPageIndex() * 3 + 1) {
            holder.setText(R.id.textview_number_one, String.valueOf(voiceControlBean.getLinkmanInfo().getPageIndex() * 3 + 1));
            //name
            holder.setText(R.id.txt_name_one, voicePoiInfo.getLinkmanList().get(voicePoiInfo.getPageIndex() * 3).getName());
            //number
            holder.setText(R.id.txt_address_one, voicePoiInfo.getLinkmanList().get(voicePoiInfo.getPageIndex() * 3).getNumber());
            // Always shows the number view and hides the distance view, since contacts have no
            // distance and a recycled holder may still have it visible.
            holder.setGone(R.id.txt_address_one, true);
            holder.setGone(R.id.txt_result_distance_one, false);
        }


        if (voiceControlBean.getLinkmanInfo().getLinkmanList().size() >= voiceControlBean.getLinkmanInfo().getPageIndex() * 3 + 2) {
            holder.setGone(R.id.cl_voice_search_two, true);
            holder.setText(R.id.textview_number_two, String.valueOf(voiceControlBean.getLinkmanInfo().getPageIndex() * 3 + 2));
            //name
            holder.setText(R.id.txt_name_two, voicePoiInfo.getLinkmanList().get(voicePoiInfo.getPageIndex() * 3 + 1).getName());
            //number
            holder.setText(R.id.txt_address_two, voicePoiInfo.getLinkmanList().get(voicePoiInfo.getPageIndex() * 3 + 1).getNumber());
            holder.setGone(R.id.txt_address_two, true);

            holder.setGone(R.id.txt_result_distance_two, false);


        } else {
            holder.setGone(R.id.cl_voice_search_two, false);
        }

        if (voiceControlBean.getLinkmanInfo().getLinkmanList().size() >= voiceControlBean.getLinkmanInfo().getPageIndex() * 3 + 3) {
            holder.setGone(R.id.cl_voice_search_three, true);
            holder.setText(R.id.textview_number_three, String.valueOf(voiceControlBean.getLinkmanInfo().getPageIndex() * 3 + 3));
            //name
            holder.setText(R.id.txt_name_three, voicePoiInfo.getLinkmanList().get(voicePoiInfo.getPageIndex() * 3 + 2).getName());
            //number
            holder.setText(R.id.txt_address_three, voicePoiInfo.getLinkmanList().get(voicePoiInfo.getPageIndex() * 3 + 2).getNumber());
            holder.setGone(R.id.txt_address_three, true);

            holder.setGone(R.id.txt_result_distance_three, false);
        } else {
            holder.setGone(R.id.cl_voice_search_three, false);
        }
        // Registers the same container click targets as the place results, on each bind.
        holder.addOnClickListener(R.id.cl_voice_search_one);
        holder.addOnClickListener(R.id.cl_voice_search_two);
        holder.addOnClickListener(R.id.cl_voice_search_three);
    }


    //翻页
    public void pageDownOrUp(boolean isNextPage, int position, VoiceControlBean voiceControlBean) {
        // There is no range check here. The limits come from the disabled arrows on the first and
        // last pages.
        if (isNextPage) {
            if (voiceControlBean.getItemType() == 0) {
                voiceControlBean.getVoicePoiInfo().setPageIndex(voiceControlBean.getVoicePoiInfo().getPageIndex() + 1);
            } else {
                voiceControlBean.getLinkmanInfo().setPageIndex(voiceControlBean.getLinkmanInfo().getPageIndex() + 1);
            }
        } else {
            if (voiceControlBean.getItemType() == 0) {
                voiceControlBean.getVoicePoiInfo().setPageIndex(voiceControlBean.getVoicePoiInfo().getPageIndex() - 1);
            } else {
                voiceControlBean.getLinkmanInfo().setPageIndex(voiceControlBean.getLinkmanInfo().getPageIndex() - 1);
            }
        }
        // The bean is passed as the payload. Its page index has already been changed, so the new
        // slice is read when the row is bound again.
        notifyItemChanged(position, voiceControlBean);
    }
}
