/*
 * View callbacks for live playback starting, stopping, and replay completion.
 */
package com.zenvofen.viewInterfaces;

public interface CoursePlayView extends MvpView{

    //直播开始
    void playStart();

    //直播结束
    void coursePlayStop();

    //回看完成
    void tutorialPlayComplete();
}
