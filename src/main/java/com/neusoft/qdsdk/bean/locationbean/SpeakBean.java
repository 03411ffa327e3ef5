package com.neusoft.qdsdk.bean.locationbean;

/**
 * A received walkie-talkie frame waiting in the play buffer; frames sort by index.
 */
public class SpeakBean implements Comparable<SpeakBean> {
    private String context;
    private int index;

    public SpeakBean(String context, int index) {
        this.context = context;
        this.index = index;
    }

    public String getContext() {
        return context;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int compareTo(SpeakBean o) {
        return index < o.index ? -1 : (index == o.index ? 0 : 1);
    }
}
