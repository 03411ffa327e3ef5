/*
 * Orders and locates contacts (SortBean) by pinyin. The comparator and getSortKey group entries
 * under an uppercase index letter with '#' last, insertBySort keeps a list ordered on insert, and
 * getBrace binary-searches a list sorted by pinyin name. getPositonbyPinyin combines these: it
 * scans up to 15000 entries in order, then narrows to a range found with getBrace. It returns a
 * SearchResultBean whose first value ranks the match (0 exact name, 1 same full spelling, 2 same
 * pinyin, 5 partial, 6 none) and whose second value is a list position.
 */
package com.neusoft.qdriveauto.phone.Utils;

import com.neusoft.qdriveauto.phone.bean.SearchResultBean;
import com.neusoft.qdriveauto.phone.bean.SortBean;
import com.neusoft.qdrivezeusbase.utils.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 拼音相关
 * */

public class PinyinUtil implements Comparator<SortBean> {

    /**
     * Created lazily on the first getInstance call.
     */
    private static volatile PinyinUtil instance;
    //取得Pinyin的单例
    public static PinyinUtil getInstance() {
        if (instance == null) {
            instance = new PinyinUtil();
        }
        return instance;
    }

    /*拼音排序*/
    @Override
    public int compare(SortBean tBean, SortBean t1Bean) {
        //以#为键的排在最后
        if (t1Bean.getSortKey().equals("#"))
            return tBean.getSortKey().equals("#") ? 0 : -1;
        else if (tBean.getSortKey().equals("#"))
            return 1;
        else
            return tBean.getSortKey().compareTo(t1Bean.getSortKey());
    }

    /**
     * Latin letters are their own key; for other characters the first letter of the first pinyin
     * reading is used. Anything else, such as "5", which has no reading, gives "#". An empty
     * target throws.
     */
    public String getSortKey(String target) {
        String word = target.substring(0, 1).toUpperCase();
        String sort = "#";
        if (word.matches("[A-Z]"))
            sort = word;
        else {
            String pinyin = CharacterParserUtil.convertPinyin(word);
            // A length above 1 means at least one reading plus its separator came back.
            if (pinyin.length() > 1) {
                sort = pinyin.substring(0, 1).toUpperCase();
            }
        }
        return sort;
    }


    /**
     * Returns the first pinyin reading with its first letter capitalised; for example, a reading
     * "abc" gives "Abc".
     */
    public String getPinyinCapital(String target){
        String pinyin = CharacterParserUtil.convertPinyin(target);

        //取首个音节
        if (pinyin.indexOf(System.getProperty("line.separator"))!=-1){
            pinyin = pinyin.substring(0,pinyin.indexOf(System.getProperty("line.separator")));
        }
        if (pinyin.length()>1){
            char[] tempchar = pinyin.toCharArray();
            if(tempchar[0] >='a' && tempchar[0] <= 'z')//assic 表里只要小写变大写就-32，反之亦然。
                tempchar[0] -= 32;
            return new String(tempchar);
        }
        // Used when no pinyin reading exists; if this also yields nothing, "Z" is returned.
        String tempStr = UnicodeGBK2Alpha.getFirstCharOfString(target);
        if (tempStr.length()>0){
            return UnicodeGBK2Alpha.getFirstCharOfString(tempStr);
        }
        return "Z";
    }

    /**
     * Binary search for the upper bound using SortBean.compareTo. Equal elements send the search
     * right, so [A,B,B,C] plus B inserts at index 3, after both Bs. The list must already be
     * sorted in that order.
     */
    public static void insertBySort(ArrayList<SortBean> list,SortBean arg){
        int low = 0;
        int high = list.size() - 1;
        while (low <= high){
            int mid = (low+high) >> 1;//取中间值 方式同二分查找
            SortBean midVal = list.get(mid);
            int cmp = arg.compareTo(midVal);

            if (cmp < 0){
                high = mid - 1;
            }else low = mid + 1;
        }
        list.add(low,arg);//找出插入位置
    }

    /**
     * Marker character stripped from stored pinyin before pinyin comparisons in getSearchExact.
     */
    static char emoji = (char)31;

    public static SearchResultBean getPositonbyPinyin(ArrayList<SortBean> list , SortBean arg) {
        long start = System.currentTimeMillis();
        // A linear pass over at most 15000 entries runs first, and an exact name match there ends
        // the search.
        SearchResultBean temp = getSearchExact(list,arg,15000);

        if(temp != null && temp.getMatch() == 0) {
            return temp;
        }
        String key = arg.getPinyin();
        LogUtils.e("匹配中:"+key+"---"+arg.getName());
        // The argument's pinyin must be non-empty; the first letter, or "a" if it is not ASCII,
        // prefixes the key so it lines up with the stored pinyin names.
        char mkey = key.toCharArray()[0];
        String pfchar;
        if(mkey >= 'a' && mkey <= 'z' || mkey >= 'A' && mkey <= 'Z'){
            pfchar = (mkey + "").toUpperCase();
        }else pfchar = "a";

        // This overwrites the argument's pinyin name, and the change remains visible to the
        // caller.
        arg.setPinyinName(pfchar + key);
        int low = getBrace(list,arg);

        // getBrace returns the last probed index rather than an exact boundary, so each end is
        // widened by one.
        if (low-1 >= 0) low-=1;
        arg.setPinyinName(pfchar + arg.getPinyin() + "\uffff");
        int high = getBrace(list,arg);

        if (high+1 <= list.size()){
            high+=1;
        }
        //符合类型的即为[low,high)
        //若数量在1000以下 则进行率先发音匹配

        LogUtils.e("high:"+high+"-"+"low"+low);
        // The exact-name rescan of the range runs only when the range lies at least partly beyond
        // the first 15000 entries already scanned.
        if (high>15000&&high-low<=15000) {
            for (int i = low; i < high; i++) {
                String tempn = filterEmoji(list.get(i).getName());
                if (tempn.equals(arg.getName())) {
                    LogUtils.e("精确匹配:" + arg.getName());
                    return new SearchResultBean(0, i);
                }
            }
        }
        if(high-low<=1000){
            // Compares full spellings built with the true flag on ChineseSpelling, so names with
            // the same sounds rank as match 1.
            String to = ChineseSpelling.getInstance().getSelling(arg.getName(),true);
            for (int i = low; i < high; i++){
                String itme_pinyin = ChineseSpelling.getInstance().getSelling(list.get(i).getName(),true);
                LogUtils.e("同音匹配:"+low+"itme_pinyin"+itme_pinyin+list.get(i).getName()+"_"+to);
                if (itme_pinyin.equals(to)){
                    return new SearchResultBean(1,i);
                }
            }
        }

        // Every entry in the range is compared using spelling without the flag, against the
        // argument's stored pinyin; a hit ranks as match 2.
        for (int i = low; i < high; i++){
            String itme_pinyin = ChineseSpelling.getInstance().getSelling(list.get(i).getName());
            LogUtils.e("同音节匹配:"+low+"itme_pinyin"+itme_pinyin+"_"+arg.getPinyin());
            if (itme_pinyin.equals(arg.getPinyin())){
                return new SearchResultBean(2,i);
            }
        }

        LogUtils.e("同音节匹配:"+low+"-"+(System.currentTimeMillis()-start));
        LogUtils.e("temp匹配:"+temp.getMatch()+"-"+temp.getPosition());
        // Falls back to the linear pass's partial result; with no hit at all, it returns 6 with
        // low as the nearest position.
        if (temp.getPosition()!=-1){
            LogUtils.e("已匹配:"+temp.getMatch());
            return temp;
        } else return new SearchResultBean(6,low);
    }

    /**
     * Binary search on pinyin name over a list sorted by that field. It returns the last mid
     * probed, which is near the insertion point but not exactly on it. An empty list returns 0.
     */
    public static int getBrace(ArrayList<SortBean> list , SortBean s){
        int low = 0;
        int midVal = 0;
        int high = list.size() - 1;
        while (low <= high){
            int mid = (low+high) >>> 1;//取中间值 方式同二分查找
            midVal = mid;
            int cmp = s.getPinyinName().compareTo(list.get(mid).getPinyinName());

            if (cmp < 0){
                high = mid - 1;
            }else low = mid + 1;
        }
        return midVal;
    }
    /**
     * 顺序查找 精确匹配和部分匹配
     */
    static private SearchResultBean getSearchExact(ArrayList<SortBean> list , SortBean s,int length){
        // The scan is capped at both the list size and the given length.
        if (list.size()<=length)
        length = list.size();
        LogUtils.e("limit:"+length);
        int match_s_pinyin = -1;//同音
        int matchin_s_hanzi = -1;//部分匹配汉字
        int matchin_s_pinyin = -1;//部分匹配拼音1

        for (int i = 0; i < length; i++){
            SortBean temp = list.get(i);
            String tempn = filterEmoji(temp.getName());
            if (tempn.equals(s.getName())){
                LogUtils.e("精确匹配:"+s.getName());
                return new SearchResultBean(0,i);
            }
            //根据音节匹配
            if (match_s_pinyin == -1 && temp.getPinyin().replace(emoji + "", "").equals(s.getPinyin())){
                match_s_pinyin = i;
                LogUtils.e(temp.getName()+"按音节相同查找匹配项:"+temp.getName());
            }

            //根据汉字匹配
            if (matchin_s_hanzi == -1&&match_s_pinyin == -1&&filterEmoji(temp.getName()).contains(s.getName())){
                matchin_s_hanzi = i;
                LogUtils.e(temp.getName()+"按汉字查找近似匹配项:"+temp.getName());
            }

            //根据拼音匹配1
            if (matchin_s_pinyin == -1&&matchin_s_hanzi == -1&&temp.getPinyin().replace(emoji+"","").contains(s.getPinyin())){
                matchin_s_pinyin = i;
                LogUtils.e("按拼音查找近似匹配项:"+temp.getName());
            }
        }
        // The priority is same pinyin (2), then partial name (5), then partial pinyin (5).
        if (match_s_pinyin!=-1){
            LogUtils.e("getSearchExact相似");
            return new SearchResultBean(2,match_s_pinyin);
        }else {
            if (matchin_s_hanzi != -1) {
                LogUtils.e("getSearchExact部分匹配汉字");
                return new SearchResultBean(5,matchin_s_hanzi);
            } else {
                LogUtils.e("getSearchExact部分匹配拼音");
                // If nothing matched, this returns code 5 with position -1, which the caller
                // treats as no result.
                return new SearchResultBean(5,matchin_s_pinyin);
            }
        }
    }

    /**
     * The character class covers surrogate pairs from U+10000 to U+10FFFF and lone surrogates, so
     * characters outside the Basic Multilingual Plane, such as most emoji, are removed before
     * names are compared.
     */
    public static String filterEmoji(String source) {
        Pattern pattern = Pattern.compile("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]");
        Matcher matcher = pattern.matcher(source);
        return matcher.replaceAll("");
    }
}
