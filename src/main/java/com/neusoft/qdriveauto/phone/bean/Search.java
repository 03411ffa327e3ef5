package com.neusoft.qdriveauto.phone.bean;

import com.github.stuxuhai.jpinyin.PinyinException;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人模糊搜索 for the voice assistant: a spoken name is matched to contacts by the edit
 * distance of their pinyin (with and without tones, see SortWord), so names heard a little wrong
 * still match. The score is that distance, 0 for the same name.
 */
public class Search {

    private final List<SortBean> mContacts = new ArrayList<>();
    private final List<SortWord> mWords = new ArrayList<>();

    public Search(List<SortBean> contacts) throws PinyinException {
        if (contacts == null) {
            return;
        }
        for (SortBean bean : contacts) {
            if (bean == null || bean.getName() == null) {
                continue;
            }
            mContacts.add(bean);
            mWords.add(bean.getWord() != null ? bean.getWord() : new SortWord(bean.getName()));
        }
    }

    /**
     * Contacts whose score for name is at most maxDistance; a contact whose name holds the name
     * asked for, or is held in it, is found too, scored at most maxDistance.
     */
    public ArrayList<BaiduResultBean> searchContacts(String name, int maxDistance) throws PinyinException {
        ArrayList<BaiduResultBean> result = new ArrayList<>();
        if (name == null || name.trim().isEmpty()) {
            return result;
        }
        String target = name.trim();
        SortWord word = new SortWord(target);
        for (int i = 0; i < mContacts.size(); i++) {
            SortBean bean = mContacts.get(i);
            int score = bean.getName().equals(target) ? 0 : mWords.get(i).compareTo(word);
            if (score > maxDistance && (bean.getName().contains(target) || target.contains(bean.getName()))) {
                score = maxDistance;
            }
            if (score <= maxDistance) {
                result.add(new BaiduResultBean(bean.getName(), bean.getNumber(), score));
            }
        }
        return result;
    }

    /**
     * Levenshtein distance: the fewest single-character insertions, deletions and substitutions
     * that turn a into b.
     */
    public static int getEditDistance(String a, String b) {
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int substitution = previous[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1);
                current[j] = Math.min(substitution, Math.min(previous[j], current[j - 1]) + 1);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return previous[b.length()];
    }
}
