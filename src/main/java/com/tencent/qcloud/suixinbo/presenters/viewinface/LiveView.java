package com.tencent.qcloud.suixinbo.presenters.viewinface;

import com.tencent.av.TIMAvManager;
import com.tencent.qcloud.suixinbo.model.LiveInfoJson;

import java.util.List;

/**
 * The live room screen, as LiveHelper reports to it.
 */
public interface LiveView {

    /** The AV room was created or joined (or not). */
    void enterRoomComplete(int id_status, boolean succ);

    /** The AV room was left, and the screen is to close. */
    void quiteRoomComplete(int id_status, boolean succ, LiveInfoJson liveinfo);

    /** The AV room was left, and the screen stays. */
    void quiteFakeRoomComplete(int id_status, boolean succ, LiveInfoJson liveinfo);

    /** The leave was announced. */
    void readyToQuit();

    void memberJoin(String id, String name);

    void memberQuit(String id, String name);

    void hostLeave(String id, String name);

    void hostBack(String id, String name);

    /** A chat line from someone else. */
    void refreshText(String text, String name);

    void refreshThumbUp();

    /** The link of user id ended. */
    void refreshUI(String id);

    boolean showInviteView(String id);

    void cancelInviteView(String id);

    void cancelMemberView(String id);

    void showInviteDialog();

    void hideInviteDialog();

    void pushStreamSucc(TIMAvManager.StreamRes streamRes);

    void stopStreamSucc();

    void startRecordCallback(boolean isSucc);

    void stopRecordCallback(boolean isSucc, List<String> files);
}
