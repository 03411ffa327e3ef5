/*
 * Static helpers that test phone-number and code strings with regular expressions, strip
 * separators from numbers and check the phone-state permission.
 */
package com.neusoft.qdriveauto.phone.Utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 电话号码处理工具类
 */
public class NumUtils {
    public NumUtils() {

    }

    /**判断是否为电话号码**/
    public static boolean isTel(String number) {
        // Matches an optional '+', one to three digits, an optional space, then one or more runs
        // of an optional '-' followed by digits or spaces. For example, "+86 138-0000-0000"
        // matches.
        String num = "^[+]{0,1}(\\d){1,3}[ ]?([-]?((\\d)|[ ]){1,12})+$";
        return match(num, number);
    }

    /**判断是否为验证码**/
    public static boolean isYZM(String number){
        // matches() checks the whole string, so only exactly six digits pass.
        String num = "^[\\d]{6}";
        return match(num, number);
    }


    private static boolean match(String num, String number) {
        return Pattern.compile(num).matcher(number).matches();
    }


    /**
     * 删除多余
     * @param phone
     * @return 去除号码内的空格和-
     */
    public static String delRedundancy(String phone){
        // Removes '-' first, then trims and removes every space, so "138 0000-0000" becomes
        // "13800000000".
        String temp = phone.replace("-", "");
        return temp.trim().replace(" ","");
    }
    /**
     * 判断是否有读取电话状态的权限
     * @return true表示有权限，false表示没有
     */
    public static boolean simReady(Context context){
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        // Only the READ_PHONE_STATE grant is checked; the TelephonyManager is fetched but not used
        // for the result.
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * @param input 检测输入是否为电话号码
     * @return
     */
    public static boolean checkNumberAndAccountWithRegex(String input){
        // A null input becomes the text "null", which fails both patterns.
        String text = String.valueOf(input);
        Pattern pattern, pattern2;
        Matcher matcher, matcher2;

        boolean  isMobile = false;
        boolean  isDigits = false;

        //支持11位电话号码
        String regex = "^1[\\d]{10}";
        pattern = Pattern.compile(regex);
        matcher = pattern.matcher(text);
        isMobile = matcher.matches();

        //全数字 不包括空格
        String regex2 = "^[\\d]*";
        pattern2 = Pattern.compile(regex2);
        matcher2 = pattern2.matcher(text);
        // "^[\\d]*" accepts any all-digit string, including the empty string, so an empty input
        // returns true.
        isDigits = matcher2.matches();

        return (isMobile || isDigits);
    }

}
