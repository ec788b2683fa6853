package com.tencent.qcloud.suixinbo.model;

/**
 * The live room the app is showing now, kept in static fields shared by the screens. The entry points in
 * LiveTool fill it before the live screen opens; clearCurLiveInfo empties it on login or user switch.
 */
public class CurLiveInfo {

    /** 10 while the host is online, 0 while offline. */
    public static int hostInline;
    /** IM identifier of the host. */
    public static String hostID;
    public static String hostAvator;
    /** App uid of the host. */
    public static String hosterId;

    private static String hostName;
    private static int roomNum;
    private static int members;
    private static int admires;
    private static int currentRequestCount;
    private static String address;
    private static boolean paid;
    private static int payState;
    private static String liveId;
    private static String articleId;
    private static String originalArtivleId;
    private static int videoId;
    private static String title;

    public static void clearCurLiveInfo() {
        hostInline = 0;
        hostID = null;
        hostAvator = null;
        hosterId = null;
        hostName = null;
        roomNum = 0;
        members = 0;
        admires = 0;
        currentRequestCount = 0;
        address = null;
        paid = false;
        payState = 0;
        liveId = null;
        articleId = null;
        originalArtivleId = null;
        videoId = 0;
        title = null;
    }

    public static String getHostID() {
        return hostID;
    }

    public static void setHostID(String hostID) {
        CurLiveInfo.hostID = hostID;
    }

    public static void setHosterId(String hosterId) {
        CurLiveInfo.hosterId = hosterId;
    }

    public static String getHostName() {
        return hostName;
    }

    public static void setHostName(String hostName) {
        CurLiveInfo.hostName = hostName;
    }

    public static String getHostAvator() {
        return hostAvator;
    }

    public static void setHostAvator(String hostAvator) {
        CurLiveInfo.hostAvator = hostAvator;
    }

    /** The AV room number. */
    public static int getRoomNum() {
        return roomNum;
    }

    public static void setRoomNum(int roomNum) {
        CurLiveInfo.roomNum = roomNum;
    }

    /** Viewer count. */
    public static int getMembers() {
        return members;
    }

    public static void setMembers(int members) {
        CurLiveInfo.members = members;
    }

    /** Like count. */
    public static int getAdmires() {
        return admires;
    }

    public static void setAdmires(int admires) {
        CurLiveInfo.admires = admires;
    }

    /** Pending link requests. */
    public static void setCurrentRequestCount(int currentRequestCount) {
        CurLiveInfo.currentRequestCount = currentRequestCount;
    }

    public static void setAddress(String address) {
        CurLiveInfo.address = address;
    }

    public static boolean getPaid() {
        return paid;
    }

    public static void setPaid(boolean paid) {
        CurLiveInfo.paid = paid;
    }

    /** The item's raw freeWatch value. */
    public static int getPayState() {
        return payState;
    }

    public static void setPayState(int payState) {
        CurLiveInfo.payState = payState;
    }

    public static String getLiveId() {
        return liveId;
    }

    public static void setLiveId(String liveId) {
        CurLiveInfo.liveId = liveId;
    }

    public static String getArticleId() {
        return articleId;
    }

    public static void setArticleId(String articleId) {
        CurLiveInfo.articleId = articleId;
    }

    public static String getOriginalArtivleId() {
        return originalArtivleId;
    }

    public static void setOriginalArtivleId(String originalArtivleId) {
        CurLiveInfo.originalArtivleId = originalArtivleId;
    }

    public static void setVideoId(int videoId) {
        CurLiveInfo.videoId = videoId;
    }

    public static void setHostInline(int hostInline) {
        CurLiveInfo.hostInline = hostInline;
    }

    public static String getTitle() {
        return title;
    }

    public static void setTitle(String title) {
        CurLiveInfo.title = title;
    }

    /** The chat room shown in the room screen: the AV room number, as text. */
    public static String getChatRoomId() {
        return String.valueOf(roomNum);
    }
}
