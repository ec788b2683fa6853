/*
 * Groups a list of LiveCourse objects under one tutorial id and builds that list from JSON. The
 * list can come from a wrapping object through fillLiveTutorial or straight from an array through
 * fillLiveTutorialCourse. Both methods turn each array element into a new course filled by
 * LiveCourse.fillCourse.
 */
package com.entity.course;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程实体类
 */
public class LiveTutorial implements Serializable {
    /**
     * 课程ID
     */
    private String tutorialId;

    /**
     * 课程集合
     */
    private ArrayList<LiveCourse> liveCourses = new ArrayList<LiveCourse>();


    public String getTutorialId() {
        return tutorialId;
    }

    public void setTutorialId(String tutorialId) {
        this.tutorialId = tutorialId;
    }

    public ArrayList<LiveCourse> getLiveCourses() {
        return liveCourses;
    }

    public void setLiveCourses(ArrayList<LiveCourse> liveCourses) {
        this.liveCourses = liveCourses;
    }

    /**
     * 根据JSONObject填充数据
     */
    public void fillLiveTutorial(JSONObject dataObject){
        if(dataObject != null){
            this.tutorialId = dataObject.optString("");
            JSONArray liveTutoralsArray = dataObject.optJSONArray("");

            // Courses are appended without removing earlier ones, so filling twice from a
            // three-element array leaves six courses.
            if(liveTutoralsArray != null && liveTutoralsArray.length() > 0){
                for(int index = 0; index < liveTutoralsArray.length(); index++){
                   LiveCourse liveCourse = new LiveCourse();
                    JSONObject courseObject = liveTutoralsArray.optJSONObject(index);
                    liveCourse.fillCourse(courseObject);
                    liveCourses.add(liveCourse);
                }
            }
        }
    }

    /**
     * 根据现有课程的集合填充课程
     */
    public void fillLiveTutorialCourse(JSONArray liveTutorialsArray){
        if(liveTutorialsArray != null && liveTutorialsArray.length() > 0){
            for(int index = 0; index < liveTutorialsArray.length(); index++){
                LiveCourse liveCourse = new LiveCourse();
                // A non-object element yields null here. fillCourse accepts null and leaves the
                // course empty, and that empty course is still added to the list.
                JSONObject courseObject = liveTutorialsArray.optJSONObject(index);
                liveCourse.fillCourse(courseObject);
                liveCourses.add(liveCourse);
            }
        }
    }
}
