package com.neusoft.qdsdk.netty.vo;

/**
 * One walkie-talkie packet (410): a base64 AAC frame for a group, numbered by index; isEnd 1
 * marks the last one. Packets sort by index.
 */
public class TalkVo implements Comparable<TalkVo> {
    private String content;
    private int groupId;
    private int isEnd;
    private int index;
    private String name;
    private int userId;

    public TalkVo(String content, int groupId, int isEnd) {
        this.content = content;
        this.groupId = groupId;
        this.isEnd = isEnd;
    }

    public String getContent() {
        return content;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public int compareTo(TalkVo o) {
        return index < o.index ? -1 : (index == o.index ? 0 : 1);
    }
}
