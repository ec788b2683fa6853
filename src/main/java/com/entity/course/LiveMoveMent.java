/*
 * Holds one movement of a course: its id, name, type, frequency, video and voice-over ids, tag,
 * description and detail text, plus a nested LiveDub record. fillMoveMent copies these from one
 * element of a course's moveModels array. It passes the dubLib object to the LiveDub instance
 * created with the movement. The MD5 file URL is reached only through its setter and getter, and
 * parsing leaves it null.
 */
package com.entity.course;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 视频课程实体类
 */
public class LiveMoveMent implements Serializable {

    /**
     * 视频课程id
     */
    private String moveMentId;

    /**
     * 视频课程名称
     */
    private String moveMentName;

    /**
     * 视频课程类型，1为循环次数，2为循环时间
     */
    private int moveMentType;

    /**
     * 动作对应的频率
     */
    private int movefrequency;

    /**
     * 视频课程Id
     */
    private int videoId;

    /**
     * 视频课程播报Id
     */
    private int liveDubId;

    /**
     * 音乐课程播报
     */
    private LiveDub moveMentDub = new LiveDub();

    /**
     * 课程标签
     */
    private int moveMentTag;

    /**
     * 课程描述
     */
    private String moveMentDesc;

    /**
     * 课程动作要点
     */
    private String moveMentDetail;

    /**
     * 课程对应的MD5 URL地址
     */
    private String moveMD5FileUrl;



    /**
     * 动作类型定义
     */
    public static int MOVE_TYPE_LOOPING_COUNT = 1;//计数循环动作
    /**
     * moveMentType holds one of these two codes when the JSON moveType matches them; fillMoveMent
     * copies the value as it comes and does not check it against them.
     */
    public static int MOVE_TYPE_LOOPING_TIME = 2;//计时循环动作

    public String getMoveMentId() {
        return moveMentId;
    }

    public void setMoveMentId(String moveMentId) {
        this.moveMentId = moveMentId;
    }

    public String getMoveMentName() {
        return moveMentName;
    }

    public void setMoveMentName(String moveMentName) {
        this.moveMentName = moveMentName;
    }

    public int getMoveMentType() {
        return moveMentType;
    }

    public void setMoveMentType(int moveMentType) {
        this.moveMentType = moveMentType;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    /**
     * Returns the held instance itself, the same object that fillMoveMent fills from dubLib.
     */
    public LiveDub getMoveMentDub() {
        return moveMentDub;
    }

    public void setMoveMentDub(LiveDub moveMentDub) {
        this.moveMentDub = moveMentDub;
    }

    public int getLiveDubId() {
        return liveDubId;
    }

    public void setLiveDubId(int liveDubId) {
        this.liveDubId = liveDubId;
    }

    public int getMoveMentTag() {
        return moveMentTag;
    }

    public void setMoveMentTag(int moveMentTag) {
        this.moveMentTag = moveMentTag;
    }

    public String getMoveMentDesc() {
        return moveMentDesc;
    }

    public void setMoveMentDesc(String moveMentDesc) {
        this.moveMentDesc = moveMentDesc;
    }

    public String getMoveMentDetail() {
        return moveMentDetail;
    }

    public void setMoveMentDetail(String moveMentDetail) {
        this.moveMentDetail = moveMentDetail;
    }

    public void setMovefrequency(int count){
        this.movefrequency = count;
    }
    
    public int getMovefrequency(){
        return movefrequency;
    }
    
    public void setMoveMD5FileUrl(String strUrl){
        this.moveMD5FileUrl = strUrl;
    }
    
    public String getMoveMD5FileUrl(){
        return this.moveMD5FileUrl;
    }

    /**
     * Requires a non-null object: there is no null check here, unlike LiveCourse.fillCourse, and
     * every key read goes straight to moveMentObject.
     */
    public void fillMoveMent(JSONObject moveMentObject){
        moveMentId = moveMentObject.optString("id");
        moveMentName = moveMentObject.optString("moveName");
        moveMentType = moveMentObject.optInt("moveType");
        movefrequency = moveMentObject.optInt("moveFrequency");
        videoId = moveMentObject.optInt("videoId");
        // dubId is stored apart from the nested dub, whose own id comes from the id inside dubLib,
        // so the two values can differ.
        liveDubId = moveMentObject.optInt("dubId");

        JSONObject dubObject = moveMentObject.optJSONObject("dubLib");

        // Without dubLib the dub record keeps its previous values, which are all defaults on a new
        // movement.
        if(dubObject != null){
            moveMentDub.fillLiveDub(dubObject);
        }

        moveMentTag = moveMentObject.optInt("moveTag");

        moveMentDesc = moveMentObject.optString("moveDescrip");

        // Missing string keys become empty strings rather than null.
        moveMentDetail = moveMentObject.optString("moveDetailPage");
    }
}
