/*
 * Wraps one named SharedPreferences file, chosen by the name passed to getInstatnce, with typed
 * save and read methods for volume levels, the signed-in user's fields, scheduled live start times
 * and a landing-page invite code. Each call to getInstatnce builds a fresh wrapper, but wrappers
 * made with the same name read and write the same stored data. Every write uses its own editor and
 * commit, so each save is written before the method returns. Reads fall back to 0, false, an empty
 * string or null when a key was never stored.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.SolraLixApplication;
import com.entity.UserInfo;

public class SharePrefrenceUtils {
	// volume
	public static final String SHARE_PRE_VOLUME = "share_pre_volume";
	// userinfo
	public static final String SHARE_PRE_USERINFO = "share_pre_userinfo";
	// payinfo
	public static final String SHARE_PRE_PAYINFO = "share_pre_payInfo";

	/**
	 * Assigned in the constructor; every method below checks it for null before use.
	 */
	public SharedPreferences mSharePrefer;
	private static final String KEY_VOLUME_SIGN = "volume_sign";
	private static final String KEY_VOLUME_BGMUSIC = "volume_music";
	private static final String KEY_VOLUME_MOVE_DUB = "volume_move_dub";
	private static final String KEY_VOLUME_LIVE = "volume_live";
	private static final String KEY_USERINFO_UID = "userinfo_uid";
	private static final String KEY_USERINFO_TOKEN = "userinfo_token";
	private static final String KEY_USERINFO_HEAD = "userinfo_head";
	private static final String KEY_USERINFO_NICK = "userinfo_nick";
	private static final String KEY_USERINFO_COACH = "userinfo_coach";
	private static final String KEY_USERINFO_SELL = "userinfo_sell";
	private static final String KEY_USERINFO_SERVICE = "userinfo_service";
	private static final String KEY_USERINFO_FAMILYID = "userinfo_family_id";
	private static final String KEY_USERINFO_LIVE_ID = "userinfo_live_id";
	private static final String KEY_USERINFO_LIVE_SIGN = "userinfo_live_sign";
	private static final String KEY_USERINFO_USER_SHARE_URL = "userinfo_usershareurl";
	private static final String KEY_USERINFO_INVITECODE= "userinfo_invitecode";
    private static final String KEY_USERINFO_PERFECT_USERINFO = "userinfo_live_perfect_userinfo";
    private static final String KEY_USERINFO_BIND_SELL_STATE = "userinfo_live_bind_sell_state";
    /**
     * Prefix only; saveLiveTimeMills appends the user id and the article id to build one key per
     * user and article.
     */
    private static final String KEY_PAYINFO_LIVE_TIME = "live_time_";
    private static final String KEY_USERINFO_BINDINGSELL = "userinfo_bindingSell";
	private static final String KEY_LINK_INVITECODE = "link_invite";

	/**
	 * Returns a new wrapper on each call, not a shared instance; the name selects the preferences
	 * file, so two calls with the same name see the same data.
	 */
	public static SharePrefrenceUtils getInstatnce(String sharePreVar) {
		return new SharePrefrenceUtils(sharePreVar);
	}

	private SharePrefrenceUtils(String sharePreVar) {
		// Needs SolraLixApplication.app to be set before the first call. Otherwise this line throws
		// when the object is built.
		mSharePrefer = SolraLixApplication.app.getSharedPreferences(sharePreVar,
				Context.MODE_PRIVATE);
	}

	// save start
	public void saveVolumeSign(int volumeSign) {
		if (mSharePrefer != null) {
			SharedPreferences.Editor editor = mSharePrefer.edit();
			editor.putInt(KEY_VOLUME_SIGN, volumeSign);
			editor.commit();
		}
	}

	public void saveBgMusicVolume(float bgMusicVolumeValue) {
		if (mSharePrefer != null) {
			SharedPreferences.Editor editor = mSharePrefer.edit();
			editor.putFloat(KEY_VOLUME_BGMUSIC, bgMusicVolumeValue);
			editor.commit();
		}
	}

	public void saveMoveDubVolume(float moveDubVolumeValue) {
		if (mSharePrefer != null) {
			SharedPreferences.Editor editor = mSharePrefer.edit();
			editor.putFloat(KEY_VOLUME_MOVE_DUB, moveDubVolumeValue);
			editor.commit();
		}
	}

	public void saveLiveVolume(float liveVolumeValue) {
		if (mSharePrefer != null) {
			SharedPreferences.Editor editor = mSharePrefer.edit();
			editor.putFloat(KEY_VOLUME_LIVE, liveVolumeValue);
			editor.commit();
		}
	}

	public int getVolumeSign() {
		int volumeSign = 0;
		if (mSharePrefer != null) {
			volumeSign = mSharePrefer.getInt(KEY_VOLUME_SIGN, 0);
		}
		return volumeSign;
	}

	public float getBgMusicVolume() {
		float volume = 0;
		if (mSharePrefer != null) {
			volume = mSharePrefer.getFloat(KEY_VOLUME_BGMUSIC, 0);
		}
		return volume;
	}

	public float getMoveDubVolume() {
		float volume = 0;
		if (mSharePrefer != null) {
			volume = mSharePrefer.getFloat(KEY_VOLUME_MOVE_DUB, 0);
		}
		return volume;
	}

	public float getLiveVolume() {
		float volume = 0;
		if (mSharePrefer != null) {
			volume = mSharePrefer.getFloat(KEY_VOLUME_LIVE, 0);
		}
		return volume;
	}

	// save end

	/*
	 * userinfo start
	 */
	public void saveinfo(UserInfo userinfo) {
		// A null user is ignored and leaves all stored fields as they were. Only the fields below
		// are written; the bind-sell state is kept by setBindSellState and is not touched here.
		if (mSharePrefer != null&&userinfo!=null) {
			SharedPreferences.Editor editor = mSharePrefer.edit();
			editor.putString(KEY_USERINFO_UID, userinfo.getUid());
			editor.putString(KEY_USERINFO_TOKEN, userinfo.getToken());
			editor.putInt(KEY_USERINFO_HEAD, userinfo.getHead());
			editor.putString(KEY_USERINFO_NICK, userinfo.getNick());
			editor.putInt(KEY_USERINFO_COACH, userinfo.getCoach());
			editor.putInt(KEY_USERINFO_SELL, userinfo.getSell());
			editor.putInt(KEY_USERINFO_SERVICE, userinfo.getService());
			editor.putBoolean(KEY_USERINFO_BINDINGSELL, userinfo.isBindingSell());
			editor.putInt(KEY_USERINFO_FAMILYID, userinfo.getFamilyId());
			editor.putString(KEY_USERINFO_LIVE_ID, userinfo.getUserIdentify());
			editor.putString(KEY_USERINFO_LIVE_SIGN, userinfo.getSign());
			editor.putBoolean(KEY_USERINFO_PERFECT_USERINFO, userinfo.isPerfectInfo());
			editor.putString(KEY_USERINFO_USER_SHARE_URL, userinfo.getUserShareUrl());
			editor.putString(KEY_USERINFO_INVITECODE, userinfo.getInviteCode());
			// commit writes synchronously on the calling thread, and its boolean result is
			// discarded.
			editor.commit();
		}
	}

	/**
	 * Builds a UserInfo from whatever is stored and marks it logged in even when nothing was
	 * saved; in that case uid, token and nick come back as empty strings and the numbers as 0.
	 */
	public UserInfo getUserInfo() {
		UserInfo info=null;
		
		if (mSharePrefer != null) {
			info = new UserInfo();
			info.setUid(mSharePrefer.getString(KEY_USERINFO_UID, ""));
			info.setToken(mSharePrefer.getString(KEY_USERINFO_TOKEN, ""));
			info.setHead(mSharePrefer.getInt(KEY_USERINFO_HEAD, 0));
			info.setNick(mSharePrefer.getString(KEY_USERINFO_NICK, ""));
			info.setCoach(mSharePrefer.getInt(KEY_USERINFO_COACH, 0));
			info.setSell(mSharePrefer.getInt(KEY_USERINFO_SELL, 0));
			info.setService(mSharePrefer.getInt(KEY_USERINFO_SERVICE, 0));
			info.setBindingSell(mSharePrefer.getBoolean(KEY_USERINFO_BINDINGSELL, false));
			info.setFamilyId(mSharePrefer.getInt(KEY_USERINFO_FAMILYID, 0));
			// Unlike uid, token and nick, the live id, sign, share URL and invite code default to
			// null when missing.
			info.setUserIdentify(mSharePrefer.getString(KEY_USERINFO_LIVE_ID,
					null));
			info.setSign(mSharePrefer.getString(KEY_USERINFO_LIVE_SIGN,
					null));
			info.setPerfectInfo(mSharePrefer.getBoolean(KEY_USERINFO_PERFECT_USERINFO, false));
			// Read from the key that setBindSellState writes, which saveinfo does not set.
			info.setBindSellState(mSharePrefer.getBoolean(KEY_USERINFO_BIND_SELL_STATE, false));
			info.setIsLogin(UserInfo.LOGIN_IN);
			info.setUserShareUrl(mSharePrefer.getString(KEY_USERINFO_USER_SHARE_URL, null));
			info.setInviteCode(mSharePrefer.getString(KEY_USERINFO_INVITECODE, null));
		}
		return info;
	}

	public void updateUserHead(int head) {
		// A head of 0 is skipped, so the stored value stays.
		if (mSharePrefer != null&&head!=0) {
			SharedPreferences.Editor editor = mSharePrefer.edit();
			editor.putInt(KEY_USERINFO_HEAD, head);
			editor.commit();
		}
	}

	public void updateUserNick(String nick) {
		// Null, blank or the text "null", as judged by WebUtils.IsEmptyOrNullString, leaves the
		// stored nick unchanged.
		if (mSharePrefer != null&&!WebUtils.IsEmptyOrNullString(nick)) {
			SharedPreferences.Editor editor = mSharePrefer.edit();
			editor.putString(KEY_USERINFO_NICK, nick);
			editor.commit();
		}
	}

    public void setBindSellState(boolean bindSellState){
        if (mSharePrefer != null) {
            SharedPreferences.Editor editor = mSharePrefer.edit();
            editor.putBoolean(KEY_USERINFO_BIND_SELL_STATE, bindSellState);
            editor.commit();
        }
    }

    public boolean getBindSellState(){
        boolean bindSellState = false;
        if (mSharePrefer != null) {
            bindSellState=mSharePrefer.getBoolean(KEY_USERINFO_BIND_SELL_STATE, false);
        }
        return bindSellState;
    }

	/**
	 * Wipes every key in this preferences file, not only the user fields, then writes back the
	 * bind-sell state read before the wipe, so that one value survives.
	 */
	public void clearUserInfo() {
        // Must be read before clear(), because afterwards it would return the false default.
        boolean isbindstate = getBindSellState();
		if (mSharePrefer != null) {
			// Any exception from clearing or restoring is caught and ignored.
			try {
				mSharePrefer.edit().clear().commit();
                setBindSellState(isbindstate);
			} catch (Exception e) {
			}

		}
	}

	/*
	 * userinfo end
	 */

    /*
    * payinfo start
    * */

    //保存预约直播时间开始时间
    public void saveLiveTimeMills(String articleId,long timeMills){
        // Example: uid "42" and articleId "7" give the key "live_time_42_7".
        if (mSharePrefer != null) {
            SharedPreferences.Editor editor = mSharePrefer.edit();
            // Needs SolraLixApplication.userInfo to be non-null. The same uid has to be present at
            // read time, or the lookup misses and returns 0.
            editor.putLong(KEY_PAYINFO_LIVE_TIME + SolraLixApplication.userInfo.getUid()
                    + "_" + articleId,timeMills);
            editor.commit();
        }
    }
    //获取直播开始时间
    public long getLiveTimeMills(String article){
        // Builds the same key as saveLiveTimeMills, so it returns 0 when no time was saved for
        // this user and article.
        return mSharePrefer!=null?mSharePrefer.getLong(KEY_PAYINFO_LIVE_TIME + SolraLixApplication.userInfo.getUid()
                + "_" + article,0):0;
    }

	/*
	 * 记录落地页的邀请码
	 */
	public void saveLinkInviteCode(String code) {
		if (mSharePrefer != null) {
			SharedPreferences.Editor editor = mSharePrefer.edit();
			editor.putString(KEY_LINK_INVITECODE, code);
			editor.commit();
		}
	}

	/*
	 * 获取邀请码
	 */
	public String getLinkInviteCode() {
		// Returns an empty string, not null, when no code has been saved.
		String code = "";
		if (mSharePrefer != null) {
			code = mSharePrefer.getString(KEY_LINK_INVITECODE, "");
		}
		return code;
	}
}
