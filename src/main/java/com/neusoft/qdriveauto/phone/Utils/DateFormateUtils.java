/*
 * Formats call timestamps for display: a call from today shows as HH:mm:ss, and an earlier one
 * shows as yyyy/MM/dd. Day strings can be replaced with weekday names from PhoneModel.dateBeans.
 */
package com.neusoft.qdriveauto.phone.Utils;

import com.neusoft.qdriveauto.phone.PhoneModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class DateFormateUtils {

    static SimpleDateFormat today_sfd = new SimpleDateFormat("yyyy/MM/dd");//日期格式
    static SimpleDateFormat hour_sfd = new SimpleDateFormat("HH:mm:ss");//一天内格式

    /**
     * 判断时间是否为当前日期
     * @param time
     */
    static boolean getCurrDay2(String time)
    {
        Calendar calendar=Calendar.getInstance();//获取当前日期
        // Compares formatted strings, so "today" means the same calendar day in the default time
        // zone.
        if(today_sfd.format(calendar.getTime()).equals(time))
            return true;
        else return false;
    }


    /**
     *
     * @param originstr
     * @return 日期特殊化处理 匹配到的日期显示为星期，否则原样返回
     */
    static String uniformDay(String originstr){//自定义日期显示
        // Linear search; the first bean whose dateStr equals the input wins.
        Iterator<PhoneModel.DateBean> it = java.util.Arrays.asList(PhoneModel.dateBeans).iterator();
        while (it.hasNext()){
            PhoneModel.DateBean temp = it.next(); //获取遍历对象值
            if (originstr.equals(temp.dateStr)){
                return temp.weekday;
            }
            else continue;
        }
        return originstr;
    }
    /**
     * 特化时间显示，若为同一天，则显示时间，否则只显示日期
     * @param date
     * @return
     */
    public static String getCallDate(Date date){
        String day = today_sfd.format(date);//日期
        // For example, a call at 09:05:00 today gives "09:05:00", while one on an earlier day
        // gives its date such as "2020/01/02".
        if (getCurrDay2(day)){
           return hour_sfd.format(date);//显示时间
        }
        else
            return day;
    }
}
