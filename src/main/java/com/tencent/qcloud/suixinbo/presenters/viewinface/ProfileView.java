package com.tencent.qcloud.suixinbo.presenters.viewinface;

import com.tencent.TIMUserProfile;

import java.util.List;

/**
 * IM profiles fetched for the view.
 */
public interface ProfileView {

    void updateProfileInfo(TIMUserProfile profile);

    void updateUserInfo(int code, List<TIMUserProfile> result);
}
