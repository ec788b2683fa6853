package com.tencent.qcloud.suixinbo.model;

/**
 * One line of the room's chat list.
 */
public class ChatEntity {

    private String senderName;
    private String context;
    /** 0 chat, 3 host left a while, 4 host back. */
    private int type;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
