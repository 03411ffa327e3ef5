/*
 * Loads contacts and call history from the Android contacts and call-log providers into static
 * caches that the presenter and PhoneService share. getPhoneContacts queries phone rows and drops
 * entries that are not telephone numbers. It builds pinyin sort data for each name, cached by
 * name, and inserts each entry in sorted order. It then records each first-letter section's
 * starting index before it publishes the list and sections. Number search either runs a provider
 * LIKE query, or scans the cached list on a new thread, where a shared counter drops searches that
 * a newer one has replaced. getrecord fills callog4phone on the thread pool up to a date cutoff
 * set by initDateBeans, and getLastCallLog later prepends only rows whose id is above calllast_id.
 */
package com.neusoft.qdriveauto.phone;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.qdriveauto.phone.Utils.ChineseSpelling;
import com.neusoft.qdriveauto.phone.Utils.NumUtils;
import com.neusoft.qdriveauto.phone.Utils.PinyinUtil;
import com.neusoft.qdriveauto.phone.bean.NumBean;
import com.neusoft.qdriveauto.phone.bean.SortBean;
import com.neusoft.qdriveauto.phone.bean.SortWord;
import com.neusoft.qdriveauto.phone.service.PhoneService;
import com.neusoft.qdrivezeusbase.threadmanager.ThreadPoolManager;
import com.neusoft.qdrivezeusbase.utils.LogUtils;
import com.neusoft.qdrivezeusbase.utils.SharedPreferencesUtils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;

public class PhoneModel {

    /**
     * Key states passed to NumBean; initNums starts every key at UNCHECK.
     */
    public final static int UNCHECK = 0;
    public final static int CHECK = 1;
    public final static int CHECKED = 2;

    /**
     * Cleared when a cmd 0 load starts and set when it ends, whether it succeeds or the query
     * fails; cmd 2 reloads return null while it is false.
     */
    public static boolean isReadConctacts = false;
    /**
     * Checked on every row and section step of a cmd 2 reload; when true the reload is abandoned
     * and PhoneService.reGetContacts is asked to start over. Cleared after any load whose context
     * is a PhoneService.
     */
    public static boolean isChangeConctacts = false;
    /**
     * Replaced only at the end of a full getPhoneContacts run; getPhoneContactsbyNumFromList
     * searches this list.
     */
    public static ArrayList<SortBean> mContactsData;
    /**
     * Distinct sort keys in the order they were first met, not alphabetical; getPhoneContactsbyNum
     * resets it to an empty list.
     */
    public static ArrayList<String> sections;
    /**
     * Maps the first character of each section key to the index of the first contact in
     * mContactsData that carries that key.
     */
    public static HashMap<Character, Integer> sectionPosMap;

    /**
     * Replaced by getFrequent with whatever list the stored JSON holds.
     */
    public static ArrayList<SortBean> frequentList = new ArrayList<>();

    static SimpleDateFormat hour_sfd = new SimpleDateFormat("HH:mm:ss");
    /**
     * Fields are fixed-width and zero-padded, so strings in this format compare in date order;
     * getrecord relies on this when it uses compareTo against limitDateStr.
     */
    static SimpleDateFormat year_sfd = new SimpleDateFormat("yyyy/MM/dd");
    static SimpleDateFormat today_sfd = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Call-log rows, newest first; each map holds "strNumber", "type" (the call type int as a
     * string) and "time" (a Date), and getLastCallLog adds "strName".
     */
    public static ArrayList<Map<String, Object>> callog4phone = new ArrayList<Map<String, Object>>();
    /**
     * _ID of the newest call-log row seen; -1 until getrecord or getLastCallLog has read one, so
     * the first row found then counts as new.
     */
    public static int calllast_id = -1;
    private static Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

    /**
     * Rows are read by index: 0 is the display name and 2 is the raw number.
     */
    private static String[] contactsStrings = {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
    };
    /**
     * Read by index: 0 is _ID, 1 is DATE in epoch milliseconds, 2 is TYPE, 4 is NUMBER and 6 is
     * the cached label, which is only logged.
     */
    private static String[] callLog = {
            CallLog.Calls._ID, CallLog.Calls.DATE,
            CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME,
            CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NUMBER_TYPE,
            CallLog.Calls.CACHED_NUMBER_LABEL};



    /**
     * getLastCallLog checks this array for null, but both call-log queries use the callLog
     * projection.
     */
    static String[] CallLogsStrings = new String[]{
            CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
            CallLog.Calls.TYPE, CallLog.Calls.DATE,
            CallLog.Calls._ID
    };
    /**
     * How many days back the call log is read; with 10, initDateBeans moves 7 days for the labels,
     * then 3 more, so the cutoff is the date 10 days before today.
     */
    private static int limitDateCount = 10;

    /**
     * Twelve keys in dial-pad order, three per row: 1–9, then *, 0, #.
     */
    public static List<NumBean> initNums() {
        List<NumBean> numbeans = new ArrayList<>();
        numbeans.add(new NumBean("1", UNCHECK));
        numbeans.add(new NumBean("2", UNCHECK));
        numbeans.add(new NumBean("3", UNCHECK));
        numbeans.add(new NumBean("4", UNCHECK));
        numbeans.add(new NumBean("5", UNCHECK));
        numbeans.add(new NumBean("6", UNCHECK));
        numbeans.add(new NumBean("7", UNCHECK));
        numbeans.add(new NumBean("8", UNCHECK));
        numbeans.add(new NumBean("9", UNCHECK));
        numbeans.add(new NumBean("*", UNCHECK));
        numbeans.add(new NumBean("0", UNCHECK));
        numbeans.add(new NumBean("#", UNCHECK));
        return numbeans;
    }

    /**
     * Number-to-contact-name map handed to the presenter with callog4phone; getrecord and
     * refreshCallLogName replace it, and getLastCallLog adds to it.
     */
    public static HashMap<String, String> NumNamehashMap = new HashMap<>();
    public static String tempNume = "";

    // cache of pinyin data per contact name
    private static HashMap<String, SortBean> namePyHashMap = new HashMap<>();

    /**
     * cmd 0 is the first load and the only one that calls the presenter and sets the service's
     * success or failure state. cmd 2 is a reload, allowed only after that load ends, which a
     * contact change can cut short. Returns null on a null context, a failed query or an aborted
     * reload.
     */
    public static List<SortBean> getPhoneContacts(Context context, PhoneContract.Presenter presenter, int cmd) {
        if (cmd == 2 && !isReadConctacts) {
            return null;
        }
        if(cmd == 0 ){
            isReadConctacts = false;
        }
        long time = System.currentTimeMillis();
        // Built in locals that hide the static fields, so other code keeps seeing the previous
        // lists until the build is finished and published at the end.
        ArrayList<String> sections = new ArrayList<>();
        ArrayList<SortBean> mContactsData = new ArrayList<>();
        if (context == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null || contactsStrings == null) {
            mContactsData = null;
        } else {
            Cursor cursor;
            try {
                // Ordered by CONTACT_ID; a query that throws is treated like one that returns no
                // cursor.
                cursor = resolver.query(uri, contactsStrings, null, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            } catch (Exception e) {
                cursor = null;
            }
            // On failure a cmd 0 load still marks reading as done, so later cmd 2 reloads are not
            // blocked forever, and reports FAILURE to the presenter and the service.
            if (cursor == null) {
                if (presenter != null && cmd == 0) {
                    presenter.contactsFail("error");
                }
                if(cmd == 0 ){
                    isReadConctacts = true;
                }
                if(context instanceof PhoneService && cmd == 0){
                    ((PhoneService)context).setStateOfgetContacts(PhoneService.ContactsState.FAILURE);
                }
                return null;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // The cast assumes that a cmd 2 reload always runs with a PhoneService context;
                // the cursor is closed before the restart request.
                if(cmd == 2 && isChangeConctacts){
                    cursor.close();
                    ((PhoneService)context).reGetContacts();
                    return null;
                }
                SortBean sortBean = new SortBean();
                String strName = cursor.getString(0);
                String strNumber = cursor.getString(2);
                // The number is normalized by NumUtils.delRedundancy before the checks, and rows
                // with an empty name, an empty number or a number that fails isTel are skipped.
                strNumber = NumUtils.delRedundancy(strNumber);
                if (TextUtils.isEmpty(strName) ||
                        TextUtils.isEmpty(strNumber) ||
                        !NumUtils.isTel(strNumber)) {
                    cursor.moveToNext();
                    continue;
                }
                sortBean.setName(strName);
                sortBean.setNumber(strNumber);
                sortBean.setTemp_first(strName);

                // A name seen before, on this load or an earlier one, reuses the first bean's
                // pinyin, pinyinName, sortKey and word, so the conversion runs once per distinct
                // name.
                SortBean sort = namePyHashMap.get(strName);
                String pinyin = "";
                String pinyinName = "";
                String sortKey = "";
                if (sort != null) {
                    pinyin = sort.getPinyin();
                    pinyinName = sort.getPinyinName();
                    sortKey = sort.getSortKey();

                    sortBean.setPinyin(pinyin);
                    sortBean.setPinyinName(pinyinName);
                    sortBean.setSortKey(sortKey);
                    sortBean.setWord(sort.getWord());

                } else {
                    pinyin = ChineseSpelling.getInstance().getSelling(strName);

                    // The name was checked as non-empty, so pinyinNumber has at least one
                    // character. If pinyin comes back as "zhangsan", the first character is 'z':
                    // sortKey becomes "Z" and the stored pinyinName is "Z" + "zhangsan" + name. A
                    // name such as "110" with no letter pinyin starts with '1', so it falls to the
                    // else branch.
                    String pinyinNumber = pinyin + strName;
                    char firstChar = pinyinNumber.toCharArray()[0];
                    if (firstChar >= 'a' && firstChar <= 'z'
                            || firstChar >= 'A' && firstChar <= 'Z'){
                        pinyinName = "" + firstChar;
                        pinyinName = pinyinName.toUpperCase();
                        sortKey = "" + firstChar;
                        sortKey = sortKey.toUpperCase();
                    }else{
                        // Entries that do not start with a letter all go to the "#" section, and
                        // their pinyinName gets the prefix "a".
                        pinyinName = "a";
                        sortKey = "#";
                    }
                    sortBean.setPinyin(pinyin);
                    sortBean.setPinyinName(pinyinName + pinyinNumber);
                    sortBean.setSortKey(sortKey);

                    // If SortWord throws PinyinException, the bean is kept without a word.
                    try {
                        SortWord word = new SortWord(strName);
                        sortBean.setWord(word);
                    } catch (PinyinException e) {
                        e.printStackTrace();
                    }

                    // Stored after the conversion, so later rows with the same name take the cache
                    // branch above.
                    namePyHashMap.put(strName, sortBean);
                }


                // Keeps each sort key once, in the order it is first met in the cursor, which is
                // contact-id order, not letter order.
                if (sections.size() > 0) {
                    if (!(sections.contains(sortKey))) {
                        sections.add(sortKey);
                    }
                } else {
                    sections.add(sortKey);
                }

                // insertBySort keeps the list ordered as each bean arrives, so no final sort is
                // needed; the first bean goes into the empty list directly.
                if (mContactsData.size() > 0) {
                    PinyinUtil.getInstance().insertBySort(mContactsData, sortBean);
                } else {
                    mContactsData.add(sortBean);
                }

                cursor.moveToNext();
            }
            cursor.close();
        }
        LogUtils.e("mContactsData size"+mContactsData.size());
        // For each section, a probe bean carrying only the key is placed by PinyinUtil.getBrace.
        // If the contact at the returned index does not have that key, the section is taken to
        // start one place later. Sections exist only when contacts were added, so get(i) is not
        // reached on an empty list.
        sectionPosMap = new HashMap<>();
        for (String ss :
                sections) {
            if(cmd == 2 && isChangeConctacts){
                ((PhoneService)context).reGetContacts();
                return null;
            }
            SortBean sortBean = new SortBean();
            // The "#" section probes with "a", the same prefix given to the pinyinName of its
            // contacts.
            if (ss == "#") {
                sortBean.setPinyinName("a");
                sortBean.setPinyin("a");
            } else {
                sortBean.setPinyinName(ss);
                sortBean.setPinyin(ss);
            }
            int i = PinyinUtil.getBrace(mContactsData, sortBean);
            if (!mContactsData.get(i).getSortKey().equals(ss)) {
                i++;
            }
            LogUtils.e("section ss:" + ss+"-"+i);
            sectionPosMap.put(ss.toCharArray()[0], i);
        }
        // Published only now, after both lists and the position map are complete.
        PhoneModel.sections = sections;
        PhoneModel.mContactsData = mContactsData;
        if (presenter != null && cmd == 0) {
            presenter.contactsEnd(mContactsData, sections, null);
        }
        if(cmd == 0 ){
            isReadConctacts = true;
        }
        // Every load with a service context refreshes the service and clears the change flag, but
        // only cmd 0 reports SUCCESS.
        if (context instanceof PhoneService) {
            if(cmd == 0) {
                ((PhoneService) context).setStateOfgetContacts(PhoneService.ContactsState.SUCCESS);
            }
            ((PhoneService) context).freshContacts();
            isChangeConctacts = false;
        }
        LogUtils.e("time---2:" + (System.currentTimeMillis() - time));
        return mContactsData;
    }

    /**
     * Runs on the caller's thread, and the cast requires the context to be an Activity. Matches
     * numbers as stored in the provider, before normalization, by prefix, and the results stay in
     * provider order without sorting.
     */
    public static List<SortBean> getPhoneContactsbyNum(Context context, final PhoneContract.Presenter presenter, String num) {
        char[] nums = num.toCharArray();
        StringBuffer sb = new StringBuffer();
        for (char s : nums) {
            sb.append(s);

        }
        // Builds a LIKE prefix pattern, so "138" becomes "138%" and matches stored numbers that
        // begin with 138.
        String getnums = sb.toString() + "%";
        LogUtil.e("getContacts:getnums--" + getnums);

        long time = System.currentTimeMillis();
        Activity activity = (Activity) context;
        // The shared sections list is reset to empty before the lookup.
        PhoneModel.sections = new ArrayList<>();
        if (activity == null) {
            return null;
        }
        ArrayList<SortBean> mContactsData;
        SortBean sortBean;
        ContentResolver resolver = activity.getContentResolver();
        if (resolver == null || contactsStrings == null) {
            mContactsData = null;
        } else {
            Cursor cursor;
            mContactsData = new ArrayList<>();
            try {
                // The pattern is passed as a bound argument, not written into the selection.
                cursor = resolver.query(uri, contactsStrings, ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ? ", new String[]{getnums}, null);
            } catch (Exception e) {
                // A query that throws returns null without a presenter callback, while a null
                // cursor reports getContactsByNumsFail.
                return null;
            }
            if (cursor == null) {
                presenter.getContactsByNumsFail("error");
                return null;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                sortBean = new SortBean();
                String strName = cursor.getString(0);
                String strNumber = cursor.getString(2);
                strNumber = NumUtils.delRedundancy(strNumber);
                LogUtil.e("getContacts:" + strName + "--" + num);
                // Same filtering as getPhoneContacts: the number is normalized and rows with an
                // empty name, an empty number or a number that is not a telephone number are
                // dropped.
                if (TextUtils.isEmpty(strName) ||
                        TextUtils.isEmpty(strNumber) ||
                        !NumUtils.isTel(strNumber)) {
                    cursor.moveToNext();
                    continue;
                }
                sortBean.setName(strName);
                sortBean.setNumber(strNumber);
                mContactsData.add(sortBean);
                LogUtil.e("getContacts2:" + strName + "--" + num);
                cursor.moveToNext();
            }
            cursor.close();
        }

        presenter.getContactsByNumsEnd(mContactsData);
        LogUtil.e("time---2:" + (System.currentTimeMillis() - time));
        return mContactsData;
    }

    /**
     * Searches the cached mContactsData on a new thread and always returns null at once; the
     * matches reach the presenter from that worker thread.
     */
    public static List<SortBean> getPhoneContactsbyNumFromList(final PhoneContract.Presenter presenter, final String num) {
        // Taken on the caller's thread, so a later search always holds the higher index.
        final int index = ++COUNT;
        Thread tt = new Thread(new Runnable() { // 创建线程
            public void run() {
                ArrayList<SortBean> mContactsData = new ArrayList<>();
                // An empty query hands back the whole cached list, which may still be null if no
                // load has finished.
                if (TextUtils.isEmpty(num)) {
                    presenter.getContactsByNumsEnd(PhoneModel.mContactsData);
                    return;
                }
                if (PhoneModel.mContactsData != null && PhoneModel.mContactsData.size() > 0) {
                    for (SortBean sortBean :
                            PhoneModel.mContactsData) {

                        // A newer search has raised COUNT, so this one stops without calling the
                        // presenter. For example, "1" gets index 5 and then "13" gets 6, so the
                        // worker for "1" sees 6 > 5 and quits.
                        if(COUNT>index) {
                            return;
                        }
                        // Substring match anywhere in the normalized number, so "13" also matches
                        // "5013".
                        if (sortBean.getNumber().contains(num)) {
                            mContactsData.add(sortBean);
                        }
                    }
                }
                presenter.getContactsByNumsEnd(mContactsData);
                LogUtil.e("getContactslist" + mContactsData.size());
            }
        });
        tt.start();
        return null;
    }
    /**
     * Volatile so that worker threads see increments made on the caller's thread.
     */
    private static volatile int COUNT = 0;
    /**
     * Sorts the list in place with the PinyinUtil comparator, then marks the first bean of each
     * run of equal sort keys with its own index. Keys A, A, B mark indexes 0 and 2. A null list
     * returns null.
     */
    public static ArrayList<SortBean> sortContectList(ArrayList<SortBean> mContactsData) {
        if (mContactsData != null) {
            Collections.sort(mContactsData, PinyinUtil.getInstance());
            String sort = "";
            for (int i = 0; i < mContactsData.size(); i++) {
                SortBean sortBean = mContactsData.get(i);
                String sortKey = sortBean.getSortKey();
                if (!sort.equals(sortKey)) {
                    sortBean.setRepresentPosition(i);
                }
                sort = sortKey;
            }
            return mContactsData;
        }
        return null;
    }

    /**
     * Runs on the thread pool and fills a new callog4phone. Results and failures go to the
     * presenter from that thread.
     */
    public static void getrecord(final Context context, final PhoneContract.Presenter presenter) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            // Set once a cursor exists; the catch below then hands over the rows gathered so far
            // through callLogEnd instead of reporting callLogFail.
            public boolean c4isnitnull;

            @Override
            public void run() {
                long logtime = System.currentTimeMillis();
                LogUtil.e("进入sendRecord方法");
                // Recomputes the date labels and limitDateStr for today before any row is
                // compared.
                initDateBeans();
                // A new list is built, so lists the presenter got from earlier calls are left
                // unchanged.
                callog4phone = new ArrayList<Map<String, Object>>();
                Map<String, Object> map = null;
                Cursor c4 = null;
                // Removes duplicate numbers so that the name lookup runs one provider query for
                // each distinct number.
                HashSet<String> strNumbers = new HashSet<>();	//去重
                try {
                    LogUtil.e("logs table");
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                        presenter.callLogFail("PERMISSION IS NOT GRANTED");
                        return;
                    }
                    LogUtil.e("获取c4");
                    // Newest first; the cutoff check below ends the scan at the first row that is
                    // too old, which is correct only with this ordering.
                    c4 = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, callLog, null, null,
                            CallLog.Calls.DATE + " desc");
                    LogUtil.e("获取c4完毕");
                    // A null cursor is retried once; a second null hands the presenter an empty
                    // list with no names.
                    if (c4 == null) {
                        LogUtil.e("logs null calls table");
                        c4 = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, callLog, null, null,
                                CallLog.Calls.DATE + " desc");
                        if (c4 == null) {
                            presenter.callLogEnd(callog4phone, null);
                            return;
                        }
                    }
                    LogUtil.e("执行完查询语句" + c4 + "---");
                    if (c4 != null) {
                        LogUtils.e("c4.getcount");
                        c4isnitnull = true;
                        if (c4.getCount() > 0) {
                            LogUtils.e("c4>0" + c4.getCount());
                            int getcount = c4.getCount() < 0x7fffffff ? c4.getCount() : 0x7fffffff;
                            for (int idx = 0; idx < getcount; idx++) {
                                long ti = System.currentTimeMillis();
                                c4.moveToPosition(idx);
                                String strNumber = c4.getString(4);
                                // The first row is the newest, and its id becomes the baseline
                                // that getLastCallLog compares against.
                                if (idx == 0) {
                                    calllast_id = c4.getInt(0);
                                }
                                LogUtils.e("string getrecord:" + strNumber);
                                // Added before the cutoff check, so the row that ends the scan
                                // still gets its name looked up even though the row is not listed.
                                strNumbers.add(strNumber);
                                map = new HashMap<String, Object>();
                                map.put("strNumber", strNumber);
                                map.put("type", c4.getInt(2) + "");
                                LogUtils.e("string lable:" + c4.getString(6));
                                Date now = new Date(Long.parseLong(c4.getString(1)));
                                map.put("time", now);

                                String endData =  year_sfd.format(now);
                                // The first row dated before limitDateStr ends the scan: names are
                                // resolved for the numbers gathered so far, the presenter is told
                                // and the cursor is closed here, because this return skips the
                                // close at the end.
                                if(endData.compareTo(limitDateStr) < 0) {
                                    long start = System.currentTimeMillis();
                                    NumNamehashMap = getNamesBynumbers(strNumbers, context);
                                    presenter.callLogEnd(callog4phone, NumNamehashMap);
                                    LogUtils.e("getrecord---time:" + (System.currentTimeMillis() - start));
                                    c4.close();
                                    return;
                                }

                                callog4phone.add(map);
                            }
                        } else {
                            LogUtils.e("c4==0");
                            presenter.callLogEnd(callog4phone, null);
                        }
                        // Reached when every row falls within the cutoff.
                        HashMap<String, String> values = getNamesBynumbers(strNumbers, context);
                        presenter.callLogEnd(callog4phone, values);
                        LogUtils.e("getrecord---time:" + (System.currentTimeMillis() - logtime));
                    }
                } catch (Exception e) {
                    LogUtil.e("logs error calls table_" + e);
                    if (c4isnitnull) {
                        presenter.callLogEnd(callog4phone, null);
                    } else {
                        presenter.callLogFail(e.toString());
                    }
                }
                // Closes the cursor on the paths that reach this point, including after an
                // exception.
                if (c4 != null) {
                    LogUtil.e("c4!=null can close");
                    try {
                        c4.close();
                    } catch (Exception e) {
                        LogUtil.e("c4!=null can closee:" + e);
                    }
                }
            }
        });
    }

    /**
     * Uses the PhoneLookup filter URI and takes DISPLAY_NAME, column 2, from the first match.
     * Returns an empty string when nothing matches or when the lookup throws.
     */
    public static String getNameBynumber(String number, Context context) {
        String name = "";
        try {
            Cursor cursor = context.getContentResolver().query(
                    Uri.withAppendedPath(
                            ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                            number),
                    new String[]{ContactsContract.PhoneLookup._ID,
                            ContactsContract.PhoneLookup.NUMBER,
                            ContactsContract.PhoneLookup.DISPLAY_NAME,
                            ContactsContract.PhoneLookup.TYPE,
                            ContactsContract.PhoneLookup.LABEL},
                    null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                name = cursor.getString(2);//联系人姓名

            }
            cursor.close();
        } catch (Exception c) {
            LogUtil.e("c:" + c.toString());
        }
        return name;
    }

    /**
     * Numbers repeated in the list are queried once their name is found; a number with no name
     * found is queried again each time it appears. One cursor variable is reused: each cursor is
     * closed before the next query and the last one after the loop.
     */
    public static HashMap<String, String> getNamesBynumbers(ArrayList<String> numbers, Context context) {
        HashMap<String, String> HashMap = new HashMap<String, String>();
        Cursor cursor = null;
        for (String s : numbers) {

            if (!TextUtils.isEmpty(HashMap.get(s))) {
                continue;
            }
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            try {
                cursor = context.getContentResolver().query(
                        Uri.withAppendedPath(
                                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                s),
                        new String[]{ContactsContract.PhoneLookup._ID,
                                ContactsContract.PhoneLookup.NUMBER,
                                ContactsContract.PhoneLookup.DISPLAY_NAME,
                                ContactsContract.PhoneLookup.TYPE,
                                ContactsContract.PhoneLookup.LABEL},
                        null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    HashMap.put(s, cursor.getString(2));
                }
            } catch (Exception c) {
                LogUtil.e("c:" + c);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return HashMap;
    }

    /**
     * Returns null for an empty set, and refreshCallLogName relies on this to skip its callback;
     * numbers with no matching contact are left out of the map.
     */
    public static HashMap<String, String> getNamesBynumbers(HashSet<String> numbers, Context context) {
        if (numbers.isEmpty() || numbers == null) return null;
        Cursor cursor = null;
        HashMap<String, String> HashMap = new HashMap<String, String>();
        for (String s : numbers) {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            try {
                cursor = context.getContentResolver().query(
                        Uri.withAppendedPath(
                                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                s),
                        new String[]{ContactsContract.PhoneLookup._ID,
                                ContactsContract.PhoneLookup.NUMBER,
                                ContactsContract.PhoneLookup.DISPLAY_NAME,
                                ContactsContract.PhoneLookup.TYPE,
                                ContactsContract.PhoneLookup.LABEL},
                        null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    HashMap.put(s, cursor.getString(2));
                }
            } catch (Exception c) {
                LogUtil.e("c:" + c);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return HashMap;
    }

    /**
     * Scans every phone row once instead of running one lookup per number, and matches only when
     * the normalized number equals a list entry exactly. When two rows share a number, the later
     * row's name wins. Unlike getPhoneContacts, it does not apply the isTel filter.
     */
    public static HashMap<String, String> getNamesBynumbers(ArrayList<String> numbers, ContentResolver resolver) {
        HashMap<String, String> HashMap = new HashMap<String, String>();

        Cursor cursor;
        try {
            cursor = resolver.query(uri, contactsStrings, null, null, null);
        } catch (Exception e) {
            return null;
        }
        if (cursor == null) {
            return null;
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String strName = cursor.getString(0);
            String strNumber = cursor.getString(2);
            strNumber = NumUtils.delRedundancy(strNumber);
            if (TextUtils.isEmpty(strName) ||
                    TextUtils.isEmpty(strNumber)) {
                cursor.moveToNext();
                continue;
            }
            LogUtils.e("number:" + strNumber);
            if (numbers.contains(strNumber)) {
                LogUtils.e("contains_number:" + strNumber);
                HashMap.put(strNumber, strName);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return HashMap;
    }

    /**
     * With nothing stored, the default empty string is parsed, which Gson turns into null, so the
     * presenter can receive a null list.
     */
    public static void getFrequent(Context context, final PhoneContract.Presenter presenter){
        String json = (String) SharedPreferencesUtils.getParam(context, "frequent", "");
        frequentList = new Gson().fromJson(json, new TypeToken<List<SortBean>>(){}.getType());
        presenter.frequentEnd(frequentList);
    }

    /**
     * Looks up the first contact whose phone matches the number, opens that contact's photo stream
     * and decodes it; returns null when no row matches.
     */
    private static Bitmap getBitmapBynumber(String CONTACT_PHONE, Context context) {
        Uri uri = Uri.parse("content://com.android.contacts/"
                + "data/phones/filter/" + CONTACT_PHONE);
        Cursor cursor;
        cursor = context.getContentResolver().query(uri, null,
                null, null, null);
        Bitmap bt = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            Long contactid = cursor.getLong(cursor
                    .getColumnIndex("contact_id"));
            Uri uri2 = ContentUris.withAppendedId(
                    ContactsContract.Contacts.CONTENT_URI, contactid);
            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri2);
            bt = BitmapFactory.decodeStream(input);
        }
        return bt;
    }


    /**
     * One day for the call-log headers: the date in yyyy/MM/dd form and its label.
     */
    public static class DateBean {
        public String dateStr;
        public String weekday;
        public DateBean(String dateStr, String weekday) {
            this.dateStr = dateStr;
            this.weekday = weekday;
        }
    }
    /**
     * The seven days before today; index 0 is yesterday and carries the fixed label set in
     * initDateBeans instead of a weekday name.
     */
    public static DateBean dateBeans[];
    private static String limitDateStr;

    /**
     * Steps back one day at a time from now: i = 0 is yesterday and i = 6 is seven days ago. It
     * then steps back limitDateCount - 7 more days; with 10 that is 3 more, so limitDateStr
     * becomes the date 10 days before today.
     */
    private static void initDateBeans() {
        Calendar c = Calendar.getInstance();

        dateBeans = new DateBean[7];
        for (int i = 0; i < 7; i++) {
            c.add(Calendar.DATE, -1);
            Date time = c.getTime();
            int weekday = c.get(Calendar.DAY_OF_WEEK);
            String dateStr = year_sfd.format(time);
            String weekdayStr = weekdayToStr(weekday);
            if (i == 0) {
                weekdayStr = "昨天";
            }
            dateBeans[i] = new DateBean(dateStr, weekdayStr);
        }
        c.add(Calendar.DATE, -(limitDateCount - 7));
        Date time = c.getTime();
        limitDateStr = year_sfd.format(time);
    }

    /**
     * Maps the Calendar day-of-week constants to their label strings, and anything else to an
     * empty string.
     */
    private static String weekdayToStr(int weekday) {
        switch (weekday) {
            case Calendar.SUNDAY:
                return "\u661f\u671f" + "\u65e5";
            case Calendar.MONDAY:
                return "\u661f\u671f" + "\u4e00";
            case Calendar.TUESDAY:
                return "\u661f\u671f" + "\u4e8c";
            case Calendar.WEDNESDAY:
                return "\u661f\u671f" + "\u4e09";
            case Calendar.THURSDAY:
                return "\u661f\u671f" + "\u56db";
            case Calendar.FRIDAY:
                return "\u661f\u671f" + "\u4e94";
            case Calendar.SATURDAY:
                return "\u661f\u671f" + "\u516d";
        }
        return "";
    }

    /**
     * Recomputes only the date labels and the cutoff; callog4phone itself is not reloaded.
     */
    public static void refreshCallLog() {
        initDateBeans();
    }

    /**
     * Re-resolves names for the numbers already in callog4phone, on the caller's thread. If the
     * log is empty, the lookup returns null, so the old name map is kept and the presenter is not
     * called.
     */
    public static void refreshCallLogName(Context context, PhoneContract.Presenter presenter) {
        long tp = System.currentTimeMillis();
        HashSet<String> strNumbers = new HashSet<>();

        for (Map<String,Object> log:callog4phone
             ) {
            strNumbers.add((String) log.get("strNumber"));
        }
        LogUtils.e("nums:"+"========="+strNumbers.size());
        HashMap<String, String> HashMap = getNamesBynumbers(strNumbers,context);
        if (HashMap != null) {
            NumNamehashMap = HashMap;
            presenter.callLogEnd(callog4phone, NumNamehashMap);
        }
        LogUtils.e("nums:"+"time3========="+(System.currentTimeMillis()-tp));
    }

    /**
     * Reads only the newest call-log row. If its id is not above calllast_id, there is no new call
     * and the method returns null. Otherwise it resolves the name, falling back to the number,
     * prepends the row to callog4phone, records the name, notifies the presenter and returns the
     * new map.
     */
    public static Map<String, Object> getLastCallLog(Context context, PhoneContract.Presenter presenter) {

        ContentResolver resolver = context.getContentResolver();
        Map<String, Object> map1 = null;
        Cursor c4 = null;
        LogUtil.e("last callLog");
        if (resolver != null && CallLogsStrings != null) {
            try {
                // If the first query throws, it is tried once more in the catch; a second throw
                // goes to the outer catch.
                try {
                    LogUtil.e("logs table");
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                        return null;
                    }
                    c4 = resolver.query(CallLog.Calls.CONTENT_URI, callLog, null, null,
                            CallLog.Calls.DATE + " desc");
                    if (c4 == null) {
                        LogUtil.e("logs null calls table");
                        c4 = resolver.query(CallLog.Calls.CONTENT_URI, callLog, null, null,
                                CallLog.Calls.DATE + " desc");
                    }
                } catch (Exception e) {
                    LogUtil.e("logs error calls table");
                    c4 = resolver.query(CallLog.Calls.CONTENT_URI, callLog, null, null,
                            CallLog.Calls.DATE + " desc");

                }
                if (c4 != null) {
                    if (c4.getCount() > 0) {

                        if (c4.getCount() > 0) {
                            map1 = new HashMap<String, Object>();
                            c4.moveToPosition(0);
                            // Also resets the baseline to this id, so that it follows the newest
                            // row even when rows have been deleted.
                            if (c4.getInt(0) <= calllast_id) {
                                calllast_id = c4.getInt(0);
                                return null;
                            }
                            // 拿取通话记录，查询数据库，返回联系人名

                            String name = getNameBynumber(c4.getString(4), context);
                            // Numbers with no matching contact are shown by the number itself.
                            if (("").equalsIgnoreCase(name) || name == null) {
                                name = c4.getString(4);
                            }


                            calllast_id = c4.getInt(0);
                            map1.put("strNumber", c4.getString(4));
                            map1.put("strName", name);
                            map1.put("type", c4.getInt(2) + "");
                            Date now = new Date(Long.parseLong(c4.getString(1)));
                            NumNamehashMap.put(c4.getString(4), name);
                            map1.put("time", now);
                            // Inserted at index 0 to keep the list newest first, matching the
                            // order that getrecord builds.
                            callog4phone.add(0, map1);
                            presenter.callLogEnd(callog4phone, NumNamehashMap);
                            LogUtil.e("callog4phone size" + callog4phone.size());
                            return map1;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("callog4phone sizee:" + e);
            } finally {
                if (c4 != null) {
                    c4.close();
                }
            }
        }
        return null;
    }

    /**
     * Reads the PHOTO blob from the first photo-type data row of one contact; the contact id is a
     * bound argument and the MIME type is written into the selection. Returns null when there is
     * no row or no blob.
     */
    public static Bitmap getPhoto(ContentResolver resolver, String contactId) {
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO},
                ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'",
                new String[]{contactId}, null);
        Bitmap bitmap = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                byte[] data = cursor.getBlob(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
                if (null != data) {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            }
            cursor.close();
        }
        return bitmap;
    }

    /**
     * Runs one query over all photo rows with contact id above 0 and keeps the rows whose id is in
     * contactIds. ArrayList.contains is a linear scan for each row. Contacts without a photo blob
     * are left out of the map.
     */
    public static HashMap<Long, Bitmap> getPhoto(ContentResolver resolver, ArrayList<Long> contactIds) {
        HashMap<Long, Bitmap> photos = new HashMap<>();
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO, ContactsContract.Data.CONTACT_ID},
                ContactsContract.Data.CONTACT_ID + ">? AND " + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'",
                new String[]{"0"}, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                Bitmap bitmap;
                while (!cursor.isAfterLast()) {
                    Long id = cursor.getLong(1);
                    if (contactIds.contains(id)) {
                        byte[] data = cursor.getBlob(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
                        if (null != data) {
                            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            photos.put(id, bitmap);
                        }
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return photos;
    }

}
