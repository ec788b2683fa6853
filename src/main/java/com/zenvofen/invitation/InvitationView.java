/*
 * UI callbacks for invitation progress, seller lookup results and bind outcomes.
 */
package com.zenvofen.invitation;

import com.entity.UserInfo;

/**
 * 邀请View
 */
public interface InvitationView {
    void showProgress();

    void hideProgress();

    void sellInfo(UserInfo userInfo);

    void getInfoFaild();

    void bindSuccess();

    void inviteFaild(String message);
}
