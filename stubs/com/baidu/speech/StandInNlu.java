// Stand-in for Baidu's cloud understanding: a few plain keyword rules turn the words into a merged_res result.
package com.baidu.speech;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Domains: instruction (yes, no, next, back, select), telephone, player, weather,
 * navigate_instruction, vehicle_instruction, music and map. Words no rule knows give no result.
 */
class StandInNlu {

    private static final String NUMERALS = "零一二三四五六七八九十";

    static String understand(String words) {
        String text = words.replaceAll("[。？?！!，,\\s]+$", "");
        try {
            JSONObject result = match(text);
            JSONArray results = new JSONArray();
            if (result != null) {
                // Each match gets the fixed score 1, and at most one result is ever returned,
                // unlike the cloud service, which scores its candidates.
                results.put(result.put("score", 1));
            }
            JSONObject semanticForm = new JSONObject()
                    .put("appid", 15361)
                    .put("err_no", 0)
                    .put("parsed_text", text)
                    .put("raw_text", text)
                    .put("results", results);
            return new JSONObject().put("merged_res", new JSONObject().put("semantic_form", semanticForm)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The rules are tried in a fixed order and the first hit wins, so "播放下一首" is caught by the
     * player rules as a "next" set before the music rule for "播放" is reached.
     */
    private static JSONObject match(String t) throws JSONException {
        Matcher m;
        // instruction
        if (t.matches("确定|确认|是|是的|好|好的|对|可以")) {
            return result("instruction", "yes", new JSONObject());
        }
        if (t.matches("取消|不|不是|不要|算了|不用了")) {
            return result("instruction", "no", new JSONObject());
        }
        if (t.contains("下一页")) {
            return result("instruction", "next", new JSONObject());
        }
        if (t.contains("上一页")) {
            return result("instruction", "back", new JSONObject());
        }
        m = Pattern.compile("^(选)?第([0-9]+|[一二两三四五六七八九十]+)(个|条|项)?$").matcher(t);
        if (m.find()) {
            return result("instruction", "select", new JSONObject().put("option", String.valueOf(number(m.group(2)))));
        }
        // telephone
        String who = null;
        m = Pattern.compile("^(?:打电话给|呼叫|拨打|打给)(.+)$").matcher(t);
        Matcher m2 = Pattern.compile("^给(.+?)打(?:个|一个)?电话$").matcher(t);
        if (m.find()) {
            who = m.group(1);
        } else if (m2.find()) {
            who = m2.group(1);
        }
        if (who != null || t.matches("打(个|一个)?电话")) {
            JSONObject object = new JSONObject();
            if (who != null && who.matches("[0-9]{3,}")) {
                object.put("number", who);
            } else if (who != null) {
                object.put("name", who);
            }
            return result("telephone", "call", object);
        }
        // player
        String action = t.matches(".*(下一首|下一曲|切歌).*") ? "next"
                : t.matches(".*(上一首|上一曲).*") ? "previous"
                : t.matches(".*暂停.*") ? "pause"
                : t.matches("(继续播放|继续|接着放)") ? "play" : null;
        if (action != null) {
            return result("player", "set", new JSONObject().put("action_type", action));
        }
        String mode = t.contains("单曲循环") ? "single_loop"
                : t.contains("随机播放") ? "random"
                : t.contains("列表循环") || t.contains("顺序播放") ? "loop" : null;
        if (mode != null) {
            return result("player", "set", new JSONObject().put("mode", mode));
        }
        // weather
        if (t.contains("天气")) {
            JSONObject object = new JSONObject();
            int day = t.contains("后天") ? 2 : t.contains("明天") ? 1 : t.contains("今天") ? 0 : -1;
            if (day >= 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_MONTH, day);
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
                object.put("date", date + "," + date);
            }
            String region = t.replaceAll("今天|明天|后天|天气|怎么样|如何|查询|查一下|看看|的|呢|吗", "");
            if (!region.isEmpty()) {
                object.put("region", region).put("_region", region);
            }
            return result("weather", "get", object);
        }
        // navigate_instruction and vehicle_instruction
        if (t.contains("回家")) {
            return result("navigate_instruction", "route_home", new JSONObject());
        }
        if (t.contains("去公司") || t.contains("回公司") || t.contains("上班")) {
            return result("navigate_instruction", "route_work", new JSONObject());
        }
        if (t.matches(".*(我在哪|我的位置|当前位置).*") || (t.contains("收藏") && t.matches(".*(位置|这里).*"))) {
            return result("navigate_instruction", "location", new JSONObject());
        }
        if (t.matches(".*(退出|结束|关闭|停止)导航.*")) {
            return result("vehicle_instruction", "close", new JSONObject());
        }
        // music
        m = Pattern.compile("^(?:搜索歌曲|搜歌|搜一下歌曲)(.+)$").matcher(t);
        if (m.find()) {
            return result("music", "search", new JSONObject().put("name", m.group(1)));
        }
        if (t.contains("本地音乐") || t.contains("本地歌")) {
            return result("music", "play", new JSONObject().put("type", "歌曲").put("_type", "歌曲"));
        }
        m = Pattern.compile("^(?:我想听|我要听|播放|来一首|放一首|放首|来首|听)(.*)$").matcher(t);
        if (m.find()) {
            String what = m.group(1);
            JSONObject object = new JSONObject();
            Matcher byArtist = Pattern.compile("^(.+?)的(.*)$").matcher(what);
            if (what.isEmpty() || what.matches("(一首|首)?(歌|歌曲|音乐)")) {
                object.put("type", "歌").put("_type", "歌");
            } else if (byArtist.find()) {
                object.put("byartist", new JSONArray().put(byArtist.group(1)));
                if (!byArtist.group(2).matches("(歌|歌曲|音乐)?")) {
                    object.put("name", byArtist.group(2));
                }
            } else {
                object.put("name", what);
            }
            return result("music", "play", object);
        }
        // map
        if (t.contains("附近")) {
            String keywords = t.replaceAll("^.*附近(有什么|有没有|的)?", "").replaceAll("[吗呢]$", "");
            if (keywords.isEmpty()) {
                keywords = t.substring(0, t.indexOf("附近")).replaceAll("^(找|搜索|查找)", "");
            }
            return result("map", "nearby", new JSONObject().put("_keywords", keywords));
        }
        m = Pattern.compile("^(?:导航到|导航去|带我去|我要去|我想去|去|到)(.+)$").matcher(t);
        if (m.find()) {
            return result("map", "route", new JSONObject().put("arrival", m.group(1)));
        }
        m = Pattern.compile("^(?:搜索|查找|找一下|找)(.+)$").matcher(t);
        if (m.find()) {
            return result("map", "search", new JSONObject().put("item", m.group(1)));
        }
        m = Pattern.compile("^(.+?)在哪(里|儿)?$").matcher(t);
        if (m.find()) {
            return result("map", "poi", new JSONObject().put("centre", m.group(1)));
        }
        return null;
    }

    private static JSONObject result(String domain, String intent, JSONObject object) throws JSONException {
        return new JSONObject().put("domain", domain).put("intent", intent).put("object", object);
    }

    /**
     * "3", "三", "十二" or "两" as a number.
     */
    private static int number(String s) {
        if (s.matches("[0-9]+")) {
            return Integer.parseInt(s);
        }
        s = s.replace('两', '二');
        if (s.startsWith("十")) {
            s = "一" + s;
        }
        int value = 0;
        int digit = 0;
        for (char c : s.toCharArray()) {
            int n = NUMERALS.indexOf(c);
            if (n == 10) {
                value += (digit == 0 ? 1 : digit) * 10;
                digit = 0;
            } else {
                digit = n;
            }
        }
        return value + digit;
    }
}
