/*
 * Describes one live broadcast entry: the host, stream addresses, room, topic, schedule,
 * countdown, pricing and replay fields. Four fill methods each copy a different subset of keys
 * from a JSON object into the same instance. They cover an item on air, one not yet on air, a
 * simulated-live start and a started broadcast, and fields a method does not touch keep their
 * earlier values. Host data is written into the UserInfo held in mHoster, which exists from
 * construction, so no fill method needs a null check. The public constants give integer codes for
 * host presence, live type, free-watch permission and simulated-live watch state.
 */
package com.entity;

import com.entity.course.LiveCourse;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 直播item
 */
public class LiveItemBean implements Serializable{
    private String id;
    /**
     * Created with the bean, so the fill methods can write host fields at once. setmHoster
     * replaces it, and later fills write into the replacement.
     */
    private UserInfo mHoster = new UserInfo();
    private String mRtmpPushUrl;//要推流的地址
    private String mRtmpPullUrl;//要拉流的地址
    private String mHlsUrl;
    private String mLiveTopic;
    private String mRoomId;//直播房间号
    private int mMemNumber;
    private int liveBgMid;
    /**
     * Both start at -1 until a fill method sets them, after which an absent key gives 0 instead.
     * listType is set by fillLiveThis and fillUnLived, liveType by all four fill methods.
     */
    private int listType = -1;
    private int liveType = -1; //直播类型
    private String liveSchedule;
    /**
     * isToday, countdownStatus and countdownTime are set by fillUnLived alone among the fill
     * methods.
     */
    private boolean isToday;
    private int countdownStatus;
    private long countdownTime;
    private long syllabusId;
    private String articleId;
    private int liveStatus;
    private int freeWatch = 0;//0需收费，1免费；2不可看
    /**
     * Set by fillFakeStartTrain alone among the fill methods, as is skipeType.
     */
    private String classListId;//所属训练营课程id
    private int coachLiveStatus;//直播间发直播状态
    private int videoId;//回放Id
    private int skipeType;//跳转类型

    /**
     * 主播是否在线，0：不在线 10-在线
     */
    private int hostisLine = HOST_IS_UNLINE;
    /**
     * No fill method sets hostisLine, so it holds HOST_IS_UNLINE until setHostisLine is called.
     */
    public static final int HOST_IS_INLINE =10;
    public static final int HOST_IS_UNLINE = 0;

    /**
     * 直播类型 2（直播）  4（测试直播）
     */
    public static final int LIVE_TYPE_COMMON = 2;
    public static final int LIVE_TYPE_FAKE = 4;
    /**
     * 假直播时，开始直播和观看直播，两个直播流
     */
    public static final int START_LIVE_TYPE_FAKE = 4;
    public static final int WATCH_LIVE_TYPE_FAKE = 3;
    /**
     * 观看直播是，免费试看的状态
     * freePermission   0需收费，1免费 2不可看
     */
    public static final int FREE_WATCH_PAY = 0;
    public static final int FREE_WATCH_CAN_WATCH = 1;
    public static final int FREE_WATCH_CANNOT_WATCH = 2;
    /**
     *   假直播观看状态
     *   1=试看1分钟，2=不能看，只能在开始训练营处进入查看，3=已付款，4=可看7天
     */
    public static final int FAKE_LIVE_WATCH_1_MIN = 1;
    public static final int FAKE_LIVE_CANNOT_WATCH = 2;
    public static final int FAKE_LIVE_PAID = 3;
    public static final int FAKE_LIVE_WATCH_7_DAYS = 4;
    /**
     * Public and never filled by the fill methods below. Callers add to it directly.
     */
    public ArrayList<LiveCourse> courses= new ArrayList<>();

    public int getLiveBgMid() {
        return liveBgMid;
    }

    public void setLiveBgMid(int liveBgMid) {
        this.liveBgMid = liveBgMid;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }
    public String getLiveSchedule() {
        return liveSchedule;
    }

    public void setLiveSchedule(String liveSchedule) {
        this.liveSchedule = liveSchedule;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    public long getCountdownTime() {
        return countdownTime;
    }

    public void setCountdownTime(long countdownTime) {
        this.countdownTime = countdownTime;
    }

    public int getCountdownStatus() {
        return countdownStatus;
    }

    public void setCountdownStatus(int countdownStatus) {
        this.countdownStatus = countdownStatus;
    }

    public int getCoachLiveStatus() {
        return coachLiveStatus;
    }

    public void setCoachLiveStatus(int coachLiveStatus) {
        this.coachLiveStatus = coachLiveStatus;
    }

    public String getmRoomId() {
        return mRoomId;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setmRoomId(String mRoomId) {
        this.mRoomId = mRoomId;
    }

    public String getmHlsUrl() {
        return mHlsUrl;
    }

    public void setmHlsUrl(String mHlsUrl) {
        this.mHlsUrl = mHlsUrl;
    }

    public String getmLiveTopic() {
        return mLiveTopic;
    }

    public void setmLiveTopic(String mLiveTopic) {
        this.mLiveTopic = mLiveTopic;
    }

    public String getmRtmpPushUrl() {
        return mRtmpPushUrl;
    }

    public void setmRtmpPushUrl(String mRtmpPushUrl) {
        this.mRtmpPushUrl = mRtmpPushUrl;
    }
    public String getmRtmpPullUrl() {
        return mRtmpPullUrl;
    }

    public void setmRtmpPullUrl(String mRtmpPullUrl) {
        this.mRtmpPullUrl = mRtmpPullUrl;
    }

    public int getmMemNumber() {
        return mMemNumber;
    }

    public void setmMemNumber(int mMemNumber) {
        this.mMemNumber = mMemNumber;
    }

    public void setId(String id){
    	this.id = id;
    }
    public String getId(){
    	return id;
    }

    public UserInfo getmHoster() {
        return mHoster;
    }

    public void setmHoster(UserInfo mHoster) {
        this.mHoster = mHoster;
    }
    public void setSyllabusId(long syllabusId){
        this.syllabusId = syllabusId;
    }
    public long getSyllabusId(){
        return this.syllabusId;
    }
    public void setArticleId(String id){
        this.articleId = id;
    }
    public String getArticleId(){
        return this.articleId;
    }

	public int getFreeWatch() {
		return freeWatch;
	}

	public void setFreeWatch(int freeWatch) {
		this.freeWatch = freeWatch;
	}

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getVideoId() {
        return videoId;
    }

    public int getHostisLine() {
        return hostisLine;
    }

    public void setHostisLine(int hostisLine) {
        this.hostisLine = hostisLine;
    }

    public String getClassListId() {
        return classListId;
    }

    public void setClassListId(String classListId) {
        this.classListId = classListId;
    }

    public void setSkipeType(int skipeType) {
        this.skipeType = skipeType;
    }

    public int getSkipeType() {
        return skipeType;
    }

    /**
     * 填充LiveItemBean :  直播中数据
     * @param json
     */
    public void fillLiveThis(JSONObject json) {
        setId(json.optString("id"));
        // Only the host's uid, nick, head and identify code change here; its other UserInfo fields
        // keep their values.
        getmHoster().setUid(json.optString("userId"));
        getmHoster().setNick(json.optString("userNick"));
        getmHoster().setHead(json.optInt("userHead"));
        getmHoster().setUserIdentify(json.optString("userIdentify"));
        setmLiveTopic(json.optString("liveName"));
        setLiveBgMid(json.optInt("cover"));
        setLiveStatus(json.optInt("status"));
        setmRoomId(json.optString("roomId"));
        setArticleId(json.optString("articleId"));
        setSyllabusId(json.optLong("syllabusId"));
        setLiveType(json.optInt("type"));
        setLiveSchedule(json.optString("liveSchedule"));
        // Push and pull addresses both come from "rtmpUrl", so they are equal after this call;
        // fillStartLive does the same.
        setmRtmpPushUrl(json.optString("rtmpUrl"));
        setmRtmpPullUrl(json.optString("rtmpUrl"));
        setmHlsUrl(json.optString("hlsUrl"));
        setListType(json.optInt("listType"));
        // The member count is read from the key spelled "memberNun".
        setmMemNumber(json.optInt("memberNun"));
        // The "freePermission" code is stored without a range check, so a value outside 0 to 2 is
        // kept as well.
        setFreeWatch(json.optInt("freePermission"));
        // The replay id comes from "onDemandVideoId", the key that each of the four fill methods
        // reads for it.
        setVideoId(json.optInt("onDemandVideoId"));
    }

    /**
     * 填充LiveItemBean : 预播中数据
     * @param json
     */
    public void fillUnLived(JSONObject json) {
        // Sets no id, room, stream addresses, status, member count or free-watch code, so those
        // keep their earlier values.
        this.isToday = json.optBoolean("isToday");
        this.countdownStatus = json.optInt("countdownStatus");
        this.countdownTime = json.optLong("countdownTime");
        this.articleId = json.optString("articleId");
        // Any exception while filling the host is ignored, and parsing goes on with the top-level
        // keys.
        try {
            JSONObject userObject = json.optJSONObject("userModel");
            if (userObject!=null) {
                // UserInfo.fillThis overwrites the host's fields from the nested object and also
                // sets the host's isLogin to LOGIN_IN.
                getmHoster().fillThis(userObject);
            }
        }catch (Exception e){

        }
        this.liveBgMid = json.optInt("cover");
        // The topic comes from "title" here, not from "liveName" as in fillLiveThis and
        // fillStartLive.
        this.mLiveTopic = json.optString("title");
        this.liveSchedule = json.optString("liveSchedule");
        this.liveType = json.optInt("type");
        this.listType = json.optInt("listType");
        // Runs after the nested fill, so the top-level "userIdentify" replaces the value from
        // "userModel". When the top-level key is absent, the host gets an empty string.
        getmHoster().setUserIdentify(json.optString("userIdentify"));

        this.syllabusId = json.optLong("syllabusId");
        this.videoId = json.optInt("onDemandVideoId");
    }

    /**
     * 填充LiveItemBean : 假直播开始训练的数据
     * @param json
     */
    public void fillFakeStartTrain(JSONObject json){
        // Sets no room, stream addresses or free-watch code, and leaves the host's identify code
        // as it was.
        getmHoster().setUid(json.optString("userId"));
        getmHoster().setNick(json.optString("userNick"));
        getmHoster().setHead(json.optInt("userHead"));
        this.classListId = json.optString("classListId");
        this.mLiveTopic = json.optString("title");
        this.liveBgMid = json.optInt("cover");
        this.liveStatus = json.optInt("status");
        // The article id is read from the key "id"; this method does not set the bean's own id
        // field.
        this.articleId = json.optString("id");
        this.liveType = json.optInt("type");

        this.liveSchedule = json.optString("liveSchedule");
        // The JSON key is "skipType", while the field is skipeType.
        this.skipeType = json.optInt("skipType");
        this.videoId = json.optInt("onDemandVideoId");
    }
    /**
     * 填充LiveItemBean : 开始直播的数据（主播信息、推拉流地址、直播间信息）
     *
     * @param json
     */
    public void fillStartLive(JSONObject json){
        // livebean主播数据
        this.id = json.optString("id");
        getmHoster().setUid(json.optString("userId"));
        getmHoster().setNick(json.optString("userNick"));
        getmHoster().setHead(json.optInt("userHead"));
        getmHoster().setUserIdentify(json.optString("userIdentify"));
        setmRtmpPushUrl(json.optString("rtmpUrl"));
        setmRtmpPullUrl(json.optString("rtmpUrl"));
        setmHlsUrl(json.optString("hlsUrl"));
        setmLiveTopic(json.optString("liveName"));
        // liveBean数据
        setmRoomId(json.optString("roomId"));
        // Unlike fillLiveThis, this method leaves cover, status, schedule, syllabus id and list
        // type unchanged.
        setmMemNumber(json.optInt("memberNun"));
        setArticleId(json.optString("articleId"));
        setFreeWatch(json.optInt("freePermission"));
        setLiveType(json.optInt("type"));
        setVideoId(json.optInt("onDemandVideoId"));
    }

}
