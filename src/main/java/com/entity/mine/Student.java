/*
 * Holds six user fields read from a JSON object by paserJson, with getters and setters for each.
 * Four fields are ints (userId, userHead, inviteCode and applyId) and two are strings (familyName
 * and userNick).
 */
package com.entity.mine;

import org.json.JSONObject;

public class Student {

	private int userId;// 用户id
	private int userHead;
	private String familyName;// 用户家族姓名
	private int inviteCode;// 用户邀请码
	private int applyId;
	private String userNick;// 用户昵称

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserHead() {
		return userHead;
	}

	public void setUserHead(int userHead) {
		this.userHead = userHead;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public int getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(int inviteCode) {
		this.inviteCode = inviteCode;
	}

	public int getApplyId() {
		return applyId;
	}

	public void setApplyId(int applyId) {
		this.applyId = applyId;
	}

	public String getUserNick() {
		return userNick;
	}

	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}

	/**
	 * Overwrites all six fields. The opt methods turn an absent or non-numeric key into 0 for ints
	 * and an absent key into an empty string, so no JSONException is thrown, but a null object
	 * throws NullPointerException.
	 */
	public void paserJson(JSONObject object) {
		this.userId = object.optInt("userId");
		this.userHead = object.optInt("userHead");
		this.familyName = object.optString("familyName");
		this.inviteCode = object.optInt("inviteCode");
		this.applyId = object.optInt("applyId");
		this.userNick = object.optString("userNick");
	}

}
