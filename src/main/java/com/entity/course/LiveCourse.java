/*
 * Holds one course parsed from JSON: its id, name, type, duration, stage, tag, music id and
 * description, plus a nested background-music record and a list of movements. fillCourse reads
 * these from a course object. It hands the musicLib object to the LiveMusic instance already held
 * and builds one LiveMoveMent per element of moveModels, each filled by its own fillMoveMent. The
 * music record and the movement list are created with the instance, so a new course starts with an
 * empty list and a music record with default fields rather than nulls.
 */
package com.entity.course;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程实体类信息
 */
public class LiveCourse implements Serializable {
    /**
     * 课程id
     */
    private String courseId;

    /**
     * 课程名称
     */
    private String courseName;

    /**
     * 课程类型值
     */
    private int courseTypeValue;

    /**
     * 课程时间大小值
     */
    private long courseDuration;


    /**
     * 课程包含动作集合
     */
    private ArrayList<LiveMoveMent> moveMents = new ArrayList<LiveMoveMent>();

    /**
     * 课程阶段
     */
    private int courseStage;


    /**
     * 课程标签
     */
    private int courseTag;

    /**
     * 课程用到的音乐id
     */
    private int liveMuiscId;

    /**
     * 课程描述
     */
    private String courseDesc;


    /**
     * 课程对应的背景音乐
     */
    private LiveMusic courseBgMusic = new LiveMusic();

    /**
     * 课程动作的个数
     */
    private int courseMoveCount;

    /**
     * 开课阶段
     */
    public static int COURSE_STAGE_HOT = 1;
    public static int COURSE_STAGE_TRAIN = 2;
    public static int COURSE_STAGE_DRAW = 3;
    public static int COURSE_STAGE_REST = 4;
    public static int COURSE_STAGE_EXPLAIN = 5;



    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getCourseTypeValue() {
        return courseTypeValue;
    }

    public void setCourseTypeValue(int courseTypeValue) {
        this.courseTypeValue = courseTypeValue;
    }

    public long getCourseDuration() {
        return courseDuration;
    }

    public void setCourseDuration(long courseDuration) {
        this.courseDuration = courseDuration;
    }

    /**
     * Returns the held list itself, so changes made through it are seen by this course and by
     * later fillCourse calls that append to it.
     */
    public ArrayList<LiveMoveMent> getMoveMents() {
        return moveMents;
    }

    /**
     * Replaces the list that fillCourse appends movements to.
     */
    public void setMoveMents(ArrayList<LiveMoveMent> moveMents) {
        this.moveMents = moveMents;
    }

    public int getCourseStage() {
        return courseStage;
    }

    public void setCourseStage(int courseStage) {
        this.courseStage = courseStage;
    }

    public int getCourseTag() {
        return courseTag;
    }

    public void setCourseTag(int courseTag) {
        this.courseTag = courseTag;
    }

    public int getLiveMuiscId() {
        return liveMuiscId;
    }

    public void setLiveMuiscId(int liveMuiscId) {
        this.liveMuiscId = liveMuiscId;
    }

    public String getCourseDesc() {
        return courseDesc;
    }

    public void setCourseDesc(String courseDesc) {
        this.courseDesc = courseDesc;
    }

    /**
     * fillCourse fills whichever LiveMusic instance is held here when it runs, so a music object
     * set before parsing is the one that receives the musicLib data.
     */
    public void setCourseBgMusic(LiveMusic liveMusic){
        this.courseBgMusic = liveMusic;
    }
    
    public LiveMusic getCourseBgMusic(){
        return this.courseBgMusic;
    }

    public void setCourseMoveCount(int intCount){
        this.courseMoveCount = intCount;
    }
    
    public int getCourseMoveCount(){
        return this.courseMoveCount;
    }

    /**
     * 填充课程基本信息
     */
    public void fillCourse(JSONObject courseObject){
        // A null object leaves every field as it was.
        if(courseObject != null){
            // optString and optInt fall back to an empty string and 0 for missing keys, so absent
            // fields never throw but look the same as real empty or zero values.
            this.courseId = courseObject.optString("id");
            this.courseName = courseObject.optString("className");
            this.courseTypeValue = courseObject.optInt("classType");
            // classTotalTime is read as an int and widened to long; for example, 1800 becomes
            // 1800L.
            this.courseDuration = courseObject.optInt("classTotalTime");

            //课程对应的背景音乐
            JSONObject courseMusicObject = courseObject.optJSONObject("musicLib");
            // Without musicLib the existing music record keeps its previous values, which are the
            // defaults on a new course.
            if(courseMusicObject != null){
                courseBgMusic.fillMusic(courseMusicObject);
            }

            //课程中动作的数组
            JSONArray moveMentsArray = courseObject.optJSONArray("moveModels");
            // Each element becomes a new LiveMoveMent appended to moveMents, and the list is not
            // cleared first. Calling fillCourse twice on the same course with a two-element array
            // therefore leaves four movements.
            if(moveMentsArray != null && moveMentsArray.length() > 0){
                for(int index = 0; index < moveMentsArray.length(); index++){
                    JSONObject moveMentObject = moveMentsArray.optJSONObject(index);
                    LiveMoveMent liveMoveMent = new LiveMoveMent();
                    liveMoveMent.fillMoveMent(moveMentObject);
                    moveMents.add(liveMoveMent);
                }
            }

            // The count comes from classMoveCount, not from moveMents.size(), so the two can
            // disagree; for example, 5 alongside an empty moveModels array.
            this.courseMoveCount = courseObject.optInt("classMoveCount");

            this.courseStage = courseObject.optInt("classStage");

            this.courseTag = courseObject.optInt("classTag");

            // Only the id is stored here, while the nested music record is filled separately from
            // musicLib, so this id and courseBgMusic.getMusicId() need not match.
            this.liveMuiscId = courseObject.optInt("musicLibId");

            this.courseDesc = courseObject.optString("classDescrip");
        }
    }
}
