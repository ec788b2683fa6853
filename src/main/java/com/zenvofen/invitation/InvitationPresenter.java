/*
 * Invitation operations: look up a seller by invite code and bind to one.
 */
package com.zenvofen.invitation;

/**
 * 邀请P层
 */
public interface InvitationPresenter {
    void reqSuccess();

    void reqFaild();

    void getSellInfo(String reCode);

    void bindSell(String reCode);
}
