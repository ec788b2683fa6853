/*
 * Holds one message entry (id, text, icon, jump address and cover image) and fills it from a JSON
 * object whose keys differ from the field names.
 */
package com.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 消息实体类
 */
public class NewsMessage implements Serializable {
    private int messageId; // 消息Id
    private String messageContent; // 消息内容
    private int messageIconMid; // 消息图标MID
    private String messageUrl; // 消息点击跳转URL
    private String imageMid; // 封面图
    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public int getMessageIconMid() {
        return messageIconMid;
    }

    public void setMessageIconMid(int iconMid) {
        this.messageIconMid = iconMid;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public void setImageMid(String imageMid) {
        this.imageMid = imageMid;
    }

    public String getImageMid() {
        return imageMid;
    }

    /**
     * 填充对象
     * @param messageObject
     */
    public void fillThis(JSONObject messageObject) {
        // The message id comes from "articleId", the icon from "cover" and the text from "title".
        // An absent numeric key gives 0.
        this.messageId = messageObject.optInt("articleId");
        this.messageIconMid = messageObject.optInt("cover");
        this.messageContent = messageObject.optString("title");
        this.messageUrl = messageObject.optString("url");
        // The image is kept as a string, while the icon mid is an int.
        this.imageMid = messageObject.optString("image");
    }
}
