/*
 * View callbacks for a course list: the loaded courses or a failure.
 */
package com.zenvofen.viewInterfaces;

import com.entity.course.LiveCourse;

import java.util.ArrayList;

public interface CourseListView extends MvpView {

    void requestCourseList(ArrayList<LiveCourse> arrayList);

    void requestFaild();
}
