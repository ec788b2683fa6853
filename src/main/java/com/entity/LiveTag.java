package com.entity;

import java.io.Serializable;

/**
 * One live-list tag: the id sent as tagId when loading a page of lives, and the name shown as the
 * page title. LiveFragment adds its own "全部" tag with id -1.
 */
public class LiveTag implements Serializable {

    private int tagId;
    private String tagName;

    public LiveTag() {
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
