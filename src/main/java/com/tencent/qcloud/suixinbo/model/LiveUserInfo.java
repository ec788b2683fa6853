package com.tencent.qcloud.suixinbo.model;

/**
 * A live user. The shared instance (getInstance) is the user logged in to the live SDK; other instances
 * describe a remote user handed to the connection callbacks.
 */
public class LiveUserInfo {

    private static LiveUserInfo instance;

    /** IM identifier. */
    private String id;
    /** The app's uid. */
    private String uid;
    private String nickName;
    private String avatar;
    /** 1 host, 0 viewer. */
    private int idStatus;
    /** true when this user creates the room, false when it joins one. */
    private boolean joinRoomWay;
    private int myRoomNum;
    private String roomName;
    private String userSig;
    /** 0 not linked, 1 invite sent, 2 linked, 3 waiting. */
    private int connState;
    /** 3 = paid. */
    private int payState;

    public LiveUserInfo() {
    }

    public static synchronized LiveUserInfo getInstance() {
        if (instance == null) {
            instance = new LiveUserInfo();
        }
        return instance;
    }

    /** Empties the shared instance before a new login. */
    public static synchronized void clearLiveUserinfo() {
        instance = new LiveUserInfo();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIdStatus() {
        return idStatus;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }

    public void setJoinRoomWay(boolean joinRoomWay) {
        this.joinRoomWay = joinRoomWay;
    }

    /** The room the host creates. */
    public int getMyRoomNum() {
        return myRoomNum;
    }

    public void setMyRoomNum(int myRoomNum) {
        this.myRoomNum = myRoomNum;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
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
}
