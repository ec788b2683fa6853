/*
 * Collects the endpoint and key strings for the app's requests and pages. Fields that are final
 * and built only from literals are compile-time constants, so they are copied into every class
 * that uses them, and changing one means rebuilding those classes. Every value built from BASE_URL
 * is worked out once, in declaration order, when Config is initialized. Reassigning BASE_URL or
 * IMAGE_BASE at run time does not change any string already built.
 */
package com;

public class Config {

	public static final String GET_PIC_MID = "http://upload.site-one.example/auth/img.json";
	public static final String RED_BAG_DETAIL = "http://h5.site-one.example/m12/redpacket/gain-redPacket-info.html";
	/**
	 * The value is the field's own name, so it works as a fixed key, not a URL; being final and
	 * literal, it is inlined wherever it is used.
	 */
	public static final String START_LIVE_SUCCEED = "START_LIVE_SUCCEED";
	public static final String END_LIVE_SUCCEED = "END_LIVE_SUCCEED";
	public static String PNAME = "";
	public static String PID = "1069";// APP ID
	// 官方服务器链接
	public static String BASE_URL = "http://live.site-two.example/lv";
	public static final String BASE_SHARE_URL = "";
	public static String BASE_PICTURE_URL = "";

	/**
	 * Not final, but reassigning it does not update MY_HEAD_URL, which holds the same text as its
	 * own separate literal.
	 */
	public static String IMAGE_BASE = "http://img.site-three.example/live/p/";
	public static String VIDEO_BASE = "http://img.site-three.example/live/v/";
	public static String AUDIO_BASE = "http://img.site-three.example/live/a/";
	public static String WEIXIN_SHARE_BASE = "https://open.weixin.qq.com/connect/oauth2/authorize?";

	/**
	 * Concatenated from BASE_URL during class initialization, so later changes to BASE_URL never
	 * reach it; any field that reads BASE_URL must stay below that declaration, since static
	 * fields initialize in textual order.
	 */
	public static String INIT_APP = BASE_URL + "/init/init-app.json";

	/**
	 * Final, but not a compile-time constant because BASE_URL is not final; its value is fixed at
	 * class initialization and is not inlined into callers.
	 */
	public static final String JOIN_CHAT_GROUP = BASE_URL + "/m0/tribe/v/join-tribe.json";
	public static final String GET_RED_BAG = BASE_URL + "/m12/redpacket/v/gainredpacket.json";
	public static final String CAN_GET_RED_BAG = BASE_URL + "/m12/redpacket/v/isreceive.json";

	public static String QQ_LOGIN = BASE_URL + "/m0/user/qq-login.json";
	public static String SINA_WX_LOGIN = BASE_URL + "/user/xlwb-wx-login.json";

	public static final String USER_MARKS = BASE_URL + "/score/v/commit.json";

	/**
	 * Ends in ?, so query parameters can be appended right after it.
	 */
	public static final String SAVE_LIVE_INFO = BASE_URL + "/drill-log/v/save.json?";
	public static final String UPDATE_LIVE_MEMBER = BASE_URL + "/live/v/update-watch-number.json";
	public static final String REQUEST_LIVE_MEMBER = BASE_URL + "/live/v/watch-number.json";
	public static final String EXTERNALVIDEOPATH = "xfanV";
	public static final String EXTERNALPICPATH = "tmp";

	public static String UPDATE_USER_INFO = BASE_URL + "/user/v/editor-message.json?";
	public static String SHARE_SUCCESS = BASE_URL + "/user-share-log/v/share.json?";

	/**
	 * Same string as BIND_SELL_URL; the two are separate fields, so a path change must be made in
	 * both.
	 */
	public static String INVITE_CODE_URL = BASE_URL + "/user-sell/v/invite-code.json?";

	public static String RESERVELIST_URL = BASE_URL + "/article/reserve-list.json?";

	public static String INFORMATION_URL = BASE_URL + "/personal-information/v/new-to-index.html?";

	/**
	 * Same string as LIVE_DETIAL, kept as a separate field.
	 */
	public static String COURES_DETAIL_URL = BASE_URL + "/article/v/new-to-course-details.html?";

	public static String MYWALLET_URL = BASE_URL + "/user/v/new-my-wallet.html?";

	/**
	 * Same path as APPLY_CHANGE_TYPE_URL; editing one leaves the other unchanged.
	 */
	public static String MY_INVITECODE_URL = BASE_URL + "/user/v/new-to-by-type.html?";

	public static String APPLY_CHANGE_TYPE_URL = BASE_URL + "/user/v/new-to-by-type.html?";

	public static String CREATE_CLASS_URL = BASE_URL + "/article/v/new-to-create-course.html?";

	public static String COACH_LIVELIST_URL = BASE_URL + "/syllabus/v/new-coach-live-list.json?";

	public static String USERINFO_URL = BASE_URL + "/user/v/new-to-message.html?";

	public static String MY_STOCK_URL = BASE_URL + "/user/v/new-to-stock-index.html?";

	public static String MY_CLIENT_URL = BASE_URL + "/user/v/new-to-my-client.html?";

	public static String MY_ACHIRVEMENT_URL = BASE_URL + "/user/v/new-to-achievement-index.html?";

	public static String SERVER_APPLY_EVALUATELIST_URL = BASE_URL + "/apply/v/new-to-apply-evaluate-list.html?";

	public static String SERVER_APPLY_COACHLIST_URL = BASE_URL + "/apply/v/new-to-apply-coach-list.html?";

	public static String SERVER_APPLY_SELLLIST_URL = BASE_URL + "/apply/v/new-to-sell-list.html?";

	public static String MY_DEMAND_URL = BASE_URL + "/user/v/my-on-demand-article.json?";

	public static String MY_LINING_URL = BASE_URL + "/syllabus/v/coach-live-list.json?";

	public static String MY_STTUDENTLIST_URL = BASE_URL + "/user/v/my-client-student.json?";

	public static String MY_HEAD_URL = "http://img.site-three.example/live/p/";

	public static String GET_SELL_URL = BASE_URL + "/user/v/get-sell.json?";

	public static String BIND_SELL_URL = BASE_URL + "/user-sell/v/invite-code.json?";

	/**
	 * A full literal, not derived from VIDEO_BASE, so changing VIDEO_BASE leaves it as is.
	 */
	public static String INFOMATION_VIDEO_URL = "http://img.site-three.example/live/v/28";

	public static String PERSONAL_INFORMATION_URL = BASE_URL + "/personal-information/v/save.json?";

	public static String USER_LIVE_PERMISSION = BASE_URL + "/live/v/permission.json?";

	public static String BUY_HTML = BASE_URL + "/pay/v/new-to-buy.html?";
	public static String LIVE_DETIAL = BASE_URL + "/article/v/new-to-course-details.html?";

	public static String CLEAN_USER_URL = BASE_URL + "/user/v/clear-user?";

	public static String REQUEST_LIVE_LIST = BASE_URL + "/live/list.json?";

	public static String REQUEST_PAY_MESSAGE = BASE_URL + "/pay/v/pay.json?";

	// 用户接口URL
	public static String SWITCH_ACCOUNT_URL = BASE_URL + "/user/v/login-user-list.json?";

	// 请求腾讯云账号信息
	public static String USER_SIG_URL = BASE_URL + "/user/v/sig.json";
	// 伪直播相关
	public static String MY_DRILL_URL = BASE_URL + "/user/v/my-drill.json?";
	public static String ACCOMPLISH_DRILL = BASE_URL + "/user-drill-log/v/accomplish-drill.json?";
	public static String GET_FAKE_HOSTER_STATUS = BASE_URL + "/live/get-on-demand-live.json?";
	public static String UPLOAD_SERVER_LIVE_URL = BASE_URL + "/live/v/update-live-url.json?";
	/**
	 * Unlike most of its neighbours it has no trailing ?, so a caller adding parameters must
	 * supply the separator itself.
	 */
	public static String GET_SERVER_LIVE_URL = BASE_URL + "/live/v/get-drill_live.json";
	public static String GET_ARTICLE_LIST = BASE_URL + "/article/v/get-course-details.json?";
	/**
	 * Also has no trailing ?.
	 */
	public static String GET_LIVE_TAGS = BASE_URL + "/tag/list.json";
}
