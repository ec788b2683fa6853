/*
 * Holds the key strings that a page passes as injectKey to AndroidHybridEntity.callHandler, which
 * compares them exactly with equals. The values form the contract with the page's JavaScript, so
 * changing one makes pages that still send the old string reach no handler. The values pay and
 * buyStock are also compared as literals in payCourse, so they must change together with that
 * method.
 */
package com.cynolia.hybridentity;

public class HybridKey {
	/** alert */
	public static final String KEY_PERSENT_ALERT = "key_persent_alert";
	/** toast */
	public static final String KEY_PERSENT_TOAST = "key_persent_toast";
	/** 打开直播室课程表 */
	public static final String KEY_PERSENT_LIVE_HEALTH_LIST = "key_fitness_and_health";
	/** 拉取视频直播 */
	public static final String KEY_PERSENT_LIVE_ONDEMAND_LIVE = "gotoOnDemandLive";
	/** 支付 */
	public static final String KEY_PERSENT_LIVE_COURSE_PAY = "pay";
	/** 邀请分享 */
	public static final String KEY_PERSENT_LIVE_INVITATION_SHARE = "key_persent_bodybuilding_share_detial";
	/** 购买股票 */
	public static final String KEY_PERSENT_BUY_STOCK = "buyStock";
	/** 照片浏览 */
	public static final String KEY_PERSENT_PHOTO_BROWSE = "key_persent_photo_browse";
	/** 打开淘宝商详页面 */
	public static final String KEY_PERSENT_TAOBAO_COMMODITY_DETAIL = "key_persent_taobao_commodity_detial";
	/** 淘宝商详分享 */
	public static final String KEY_PERSENT_TAOBAO_COMMODITY_DETAIL_SHARE = "key_persent_taobao_commodity_detail_share";
	/** 唤醒百川商详 */
	public static final String KEY_PERSENT_TAOBAO_COMMODITY_DETAIL_BAICHUAN = "key_persent_taobao_commodity_detial_baichuan";
	/** 打开支付列表 */
	public static final String KEY_PERSENT_OPEN_SELECT_PAY = "openUrl";
	/** 拍照/调用系统图库 */
	public static final String KEY_PERSENT_UPLOAD_HEAD = "uploadHead";
	/** 复制家族邀请码*/
	public static final String KEY_PERSENT_OPEN_CLIP = "openNativeClip";
	/** 分享家族邀请码**/
	public static final String KEY_PERSENT_OPEN_SHARE = "openNativeShare";
}
