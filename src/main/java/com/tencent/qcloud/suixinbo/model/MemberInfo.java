package com.tencent.qcloud.suixinbo.model;

/**
 * A member of the live room as the guest list and the chat show it.
 */
public class MemberInfo {

    /** IM identifier. */
    private String userId;
    private String userName;
    private String avatar;
    /** 0 not linked, 1 invite sent, 2 linked, 3 waiting because the host was busy. */
    private int connState;
    /** 3 = paid. */
    private int payState;
    /** The app's uid. */
    private String liveUserId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getConnState() {
        return connState;
    }

    public void setConnState(int connState) {
        this.connState = connState;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public String getLiveUserId() {
        return liveUserId;
    }

    public void setLiveUserId(String liveUserId) {
        this.liveUserId = liveUserId;
    }
}
