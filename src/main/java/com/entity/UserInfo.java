/*
 * Stores one user's account data: id, token, nickname, head image number, role flags, balance,
 * group ids, signatures, sharing address and invite code. fillThis and fillLoginUser read the same
 * keys in the same order, so either gives the same result, and both mark isLogin as LOGIN_IN.
 * LiveItemBean holds one as a broadcast host and fills it through fillThis or through single
 * setters.
 */
package com.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 公共用户实体类
 */
public class UserInfo implements Serializable{
	/**
	 * Values for isLogin. A new instance starts at 0, which equals LOGIN_OUT.
	 */
	public static final int LOGIN_IN = 1;
	public static final int LOGIN_OUT = 0;
	private String uid;	//ID
	private String nick; //昵称
	/**
	 * sign is read from the key "sig", separately from signature, which has its own "signature"
	 * key.
	 */
	private String sign; //签名
	private int head; // 头像
	private String token;
	/**
	 * isLogin and isLoginLive are public, so they can change without a setter. No fill method sets
	 * isLoginLive.
	 */
	public int isLogin; // 是否登录
	public int isLoginLive;
	private int coach;	//是否是教练
	private int service;	//是否是客服
	private int balance;	//钱包余额
	private int familyId;
	private long bevyId;//所属群组id
	private String signature;//个性签名
	private String userIdentify;//用户识别码
	private boolean bindingSell;//是否绑定了顾问
	private int sell;//顾问id
	private String userShareUrl;//用户分享地址
	/**
	 * Filled from the JSON key "isPerfectInformation".
	 */
	private boolean isPerfectInfo = false;//用来判断用户信息是否完善
	/**
	 * No fill method sets bindSellState; only setBindSellState changes it.
	 */
	private boolean bindSellState;//是否是未完善信息绑定顾问
	private String inviteCode;//用户邀请码

	public void setBevyId(long bevyId) {
		this.bevyId = bevyId;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getSignature() {
		return signature;
	}
	public long getBevyId() {
		return bevyId;
	}
	public int getBalance() {
		return balance;
	}
	public void setBalance(int balance) {
		this.balance = balance;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public int getHead() {
		return head;
	}
	public void setHead(int head) {
		this.head = head;
	}
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public int getIsLogin() {
		return isLogin;
	}
	public void setIsLogin(int isLogin) {
		this.isLogin = isLogin;
	}
	public int getFamilyId() {
		return familyId;
	}
	public void setFamilyId(int familyId) {
		this.familyId = familyId;
	}
	public boolean isBindingSell() {
		return bindingSell;
	}
	public void setBindingSell(boolean bindingSell) {
		this.bindingSell = bindingSell;
	}
	public int getCoach() {
		return coach;
	}
	public void setCoach(int coach) {
		this.coach = coach;
	}
	public int getSell(){
		return sell;
	}
	public void setSell(int sell){
		this.sell = sell;
	}
	public void setUserIdentify(String userIdentify) {
		this.userIdentify = userIdentify;
	}
	public String getUserIdentify() {
		return userIdentify;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getSign() {
		return sign;
	}
	public int getService() {
		return service;
	}
	public void setService(int service) {
		this.service = service;
	}
	public void setPerfectInfo(boolean perfectInfo) {
		isPerfectInfo = perfectInfo;
	}
	public boolean isPerfectInfo() {
		return isPerfectInfo;
	}
	public void setBindSellState(boolean bindSellState) {
		this.bindSellState = bindSellState;
	}
	public boolean isBindSellState() {
		return bindSellState;
	}

	public String getUserShareUrl() {
		return userShareUrl;
	}

	public void setUserShareUrl(String userShareUrl) {
		this.userShareUrl = userShareUrl;
	}
	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}
	public String getInviteCode() {
		return inviteCode;
	}

	/**
	 * 填充userInfo信息
	 * @param userinfoObject
	 */
	public void fillThis(JSONObject userinfoObject) {
		// Each field is overwritten even when its key is absent: strings become empty, numbers 0
		// and booleans false. A partial object therefore clears earlier values.
		this.setUid(userinfoObject.optString("id"));
		this.setToken(userinfoObject.optString("token"));
		this.setNick(userinfoObject.optString("nick"));
		this.setHead(userinfoObject.optInt("head"));
		this.setCoach(userinfoObject.optInt("coach"));
		this.setSell(userinfoObject.optInt("sell"));
		this.setFamilyId(userinfoObject.optInt("familyId"));
		this.setBindingSell(userinfoObject.optBoolean("bindingSell"));
		this.setUserIdentify(userinfoObject.optString("userIdentify"));
		this.setSign(userinfoObject.optString("sig"));
		this.setService(userinfoObject.optInt("service"));//是否是客服
		this.setPerfectInfo(userinfoObject.optBoolean("isPerfectInformation"));//用户信息是否完善
		this.setBalance(userinfoObject.optInt("balance"));
		this.setSignature(userinfoObject.optString("signature"));
		this.setBevyId(userinfoObject.optLong("bevyId"));
		this.setUserShareUrl(userinfoObject.optString("userShareUrl"));
		this.setInviteCode(userinfoObject.optString("inviteCode"));
		// Set after every field has been copied, whatever the object held.
		this.isLogin = LOGIN_IN;
	}

	/**
	 * 填充登录后的UserInfo实例信息
	 * @param userinfoObject
	 */
	public void fillLoginUser (JSONObject userinfoObject) {
		// Reads exactly the keys fillThis reads, so a change to one method's key list must be
		// copied to the other to keep their results alike.
		this.setUid(userinfoObject.optString("id"));
		this.setToken(userinfoObject.optString("token"));
		this.setNick(userinfoObject.optString("nick"));
		this.setHead(userinfoObject.optInt("head"));
		this.setCoach(userinfoObject.optInt("coach"));
		this.setSell(userinfoObject.optInt("sell"));
		this.setFamilyId(userinfoObject.optInt("familyId"));
		this.setBindingSell(userinfoObject.optBoolean("bindingSell"));
		this.setUserIdentify(userinfoObject.optString("userIdentify"));
		this.setSign(userinfoObject.optString("sig"));
		this.setService(userinfoObject.optInt("service"));//是否是客服
		this.setPerfectInfo(userinfoObject.optBoolean("isPerfectInformation"));//用户信息是否完善
		this.setBalance(userinfoObject.optInt("balance"));
		this.setSignature(userinfoObject.optString("signature"));
		this.setBevyId(userinfoObject.optLong("bevyId"));
		this.setUserShareUrl(userinfoObject.optString("userShareUrl"));
		this.setInviteCode(userinfoObject.optString("inviteCode"));
		this.isLogin = LOGIN_IN;
	}
}
