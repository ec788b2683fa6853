/*
 * Builds a LiveTutorial from the attachment array via fillLiveTutorialCourse.
 */
package com.rentarex.impl;

import com.entity.course.LiveTutorial;
import com.rentarex.BaseJsonArrayRequest;

import org.json.JSONObject;

/**
 * 获得回看视频数组
 */
public class TutorialRequest extends BaseJsonArrayRequest {

    private LiveTutorial liveTutorial;

    public LiveTutorial getLiveTutorial() {
        return liveTutorial;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        parseBaseConstructure(jsonObject);
        // An empty array is treated like a missing one, so for "attachment": [] getLiveTutorial
        // stays null rather than returning an empty tutorial.
        if(availableJsonArray != null && availableJsonArray.length() > 0) {
            liveTutorial = new LiveTutorial();
            liveTutorial.fillLiveTutorialCourse(availableJsonArray);
        }
    }
}
