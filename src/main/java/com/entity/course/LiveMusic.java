/*
 * Holds one background-music record for a course: id, name, type, audio file id, size, duration
 * and tag, filled in place from a JSON object by fillMusic.
 */
package com.entity.course;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 课程音乐实体类
 */
public class LiveMusic implements Serializable {

    /**
     * 音乐id
     */
    private int musicId;

    /**
     * 音乐名称
     */
    private String musicName;

    /**
     * 音乐类型
     */
    private int musicType;

    /**
     * 音乐文件Id
     */
    private int audioId;

    /**
     * 音乐文件大小
     */
    private int musicSize;

    /**
     * 音乐文件时间
     */
    private long musiceDuration;

    /**
     * 音乐文件标签
     */
    private int musicTag;

    /**
     * 音乐文件对应的Url地址
     */
    private String musicMD5Fileurl;

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public int getMusicType() {
        return musicType;
    }

    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public int getMusicSize() {
        return musicSize;
    }

    public void setMusicSize(int musicSize) {
        this.musicSize = musicSize;
    }

    public long getMusiceDuration() {
        return musiceDuration;
    }

    public void setMusiceDuration(long musiceDuration) {
        this.musiceDuration = musiceDuration;
    }

    public int getMusicTag() {
        return musicTag;
    }

    public void setMusicTag(int musicTag) {
        this.musicTag = musicTag;
    }

    /**
     * fillMusic never sets this URL, so it stays null until this setter is called.
     */
    public void setMusicMD5Fileurl(String strUrl){
        this.musicMD5Fileurl = strUrl;
    }
    
    public String getMusicMD5Fileurl(){
        return this.musicMD5Fileurl;
    }

    public void fillMusic(JSONObject musicObject){
        // A null object leaves every field unchanged; LiveCourse also checks for null before
        // calling, so both guards apply on that path.
        if(musicObject != null){
            // Missing or non-numeric keys become 0 through optInt and optLong, and a missing
            // musicName becomes an empty string. An object holding only id 7 therefore yields
            // musicId 7 and 0 for every other number.
            this.musicId = musicObject.optInt("id");
            this.musicName =  musicObject.optString("musicName");
            this.musicType = musicObject.optInt("musicType");
            this.audioId = musicObject.optInt("audioId");
            this.musicSize = musicObject.optInt("musicSize");
            // Duration alone is read with optLong; the JSON key is musicDuration while the field
            // is musiceDuration.
            this.musiceDuration = musicObject.optLong("musicDuration");
            this.musicTag = musicObject.optInt("musicTag");
        }
    }
}
