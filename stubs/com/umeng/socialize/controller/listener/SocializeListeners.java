/* Stand-in for the Umeng social SDK's SocializeListeners (com.umeng.socialize.controller.listener; not served
 * by any registry): the listeners of UMSocialService. The service calls them on the main thread. */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.exception.SocializeException;

public final class SocializeListeners {

	private SocializeListeners() {
	}

	/** Hears a share: onStart, then onComplete with status 200 when the share went out. */
	public interface SnsPostListener {

		void onStart();

		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}

	/** Hears a sign-in: onStart, then onComplete with the authorisation (uid, access_token, expires_in,
	 * unionid), onError or onCancel. */
	public interface UMAuthListener {

		void onStart(SHARE_MEDIA platform);

		void onError(SocializeException e, SHARE_MEDIA platform);

		void onComplete(Bundle value, SHARE_MEDIA platform);

		void onCancel(SHARE_MEDIA platform);
	}

	/** The type of deleteOauth's listener; its one caller passes null, so nothing is ever called on it. */
	public interface SocializeClientListener {
	}
}
