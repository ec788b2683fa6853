/*
 * Holds one voice-over clip record for a movement, filled from a JSON object by fillLiveDub and
 * otherwise read and written through plain accessors.
 */
package com.entity.course;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 课程播报语音实体类
 */
public class LiveDub implements Serializable {
    /**
     * 课程播报Id
     */
    private int dubId;

    /**
     * 课程文件Id
     */
    private int audioId;

    /**
     * 课程播报名称
     */
    private String dubName;

    /**
     * 课程播报类型
     */
    private int dubType;

    /**
     * 课程播报大小
     */
    private int dubSize;

    /**
     * 课程播报时间
     */
    private long dubDuration;

    /**
     * 课程播报标签
     */
    private int dubTag;

    /**
     * 课程播报文件MD5 url
     */
    private String dubMD5FileUrl;



    public int getDubId() {
        return dubId;
    }

    public void setDubId(int dubId) {
        this.dubId = dubId;
    }

    public String getDubName() {
        return dubName;
    }

    public void setDubName(String dubName) {
        this.dubName = dubName;
    }

    public int getDubType() {
        return dubType;
    }

    public void setDubType(int dubType) {
        this.dubType = dubType;
    }

    public int getDubSize() {
        return dubSize;
    }

    public void setDubSize(int dubSize) {
        this.dubSize = dubSize;
    }

    public long getDubDuration() {
        return dubDuration;
    }

    public void setDubDuration(long dubDuration) {
        this.dubDuration = dubDuration;
    }

    public int getDubTag() {
        return dubTag;
    }

    public void setDubTag(int dubTag) {
        this.dubTag = dubTag;
    }

    public void setAudioId(int intId){
        this.audioId = intId;
    }
    
    public int getAudioId(){
        return this.audioId;
    }
    
    /**
     * fillLiveDub never sets this URL, so it stays null until this setter is called.
     */
    public void setDubMD5FileUrl(String strUrl){
        this.dubMD5FileUrl = strUrl;
    }
    
    public String getDubMD5FileUrl(){
        return this.dubMD5FileUrl;
    }
    

    /**
     * Copies seven keys from the object: missing or non-numeric numbers become 0, and a missing
     * dubName becomes an empty string. There is no null check here, so the caller must pass a
     * non-null object, as LiveMoveMent.fillMoveMent does after its own check.
     */
    public void fillLiveDub(JSONObject dubObject){
        this.dubId = dubObject.optInt("id");
        this.audioId = dubObject.optInt("audioId");
        this.dubName = dubObject.optString("dubName");
        this.dubType = dubObject.optInt("dubType");
        this.dubSize = dubObject.optInt("dubSize");
        // Duration is read with optLong, while size and the other numbers use optInt.
        this.dubDuration = dubObject.optLong("dubDuration");
        this.dubTag = dubObject.optInt("dubTag");
    }
}
