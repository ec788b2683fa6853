/*
 * View callbacks reporting download start, completion and failure, with the list position for
 * per-course events.
 */
package com.zenvofen.viewInterfaces;

public interface DownLoadTutorialView extends MvpView{

    //下载完成
    void downLoadTurtorialComplete();

    //下载开始
    void downLoadCourseStarting(int position);

    //下载完成
    void downLoadCourseComplete(int size,int position);

    //下载失败
    void downLoadCourseFaild();

}
