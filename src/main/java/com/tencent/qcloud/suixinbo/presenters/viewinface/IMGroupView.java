package com.tencent.qcloud.suixinbo.presenters.viewinface;

/**
 * Results of joining and quitting the IM group; type is the live type of the LiveHelper.
 */
public interface IMGroupView {

    void joinGroupComplete(int type, boolean succ);

    void quitGroupComplete(int type, boolean succ);
}
