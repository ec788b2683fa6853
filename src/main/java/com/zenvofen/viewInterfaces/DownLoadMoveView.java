/*
 * View callbacks reporting a LiveMoveMent download as waiting, failed or complete.
 */
package com.zenvofen.viewInterfaces;

import com.entity.course.LiveMoveMent;

public interface DownLoadMoveView extends MvpView{
    void waitingDownMove(LiveMoveMent move);

    void downloadMoveFaild(LiveMoveMent move);

    void downLoadMoveComplete(LiveMoveMent move);
}
