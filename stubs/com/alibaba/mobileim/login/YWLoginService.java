/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): login and logout of a kit's user. */
package com.alibaba.mobileim.login;

import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.lib.store.IMStore;

public class YWLoginService {

	private final IMStore.Account account;

	public YWLoginService(IMStore.Account account) {
		this.account = account;
	}

	/**
	 * Logs the kit's user in and answers at once. The user id must be the kit's; the first login of a user
	 * sets its password, later ones must give the same. onSuccess() or onError(code, info); cb may be null.
	 */
	public void login(YWLoginParam param, IWxCallback cb) {
		int error = 0;
		String info = null;
		if (param == null || param.getUserId() == null || !param.getUserId().equals(account.getUserId())) {
			error = IMStore.ERR_PARAM;
			info = "the user id is not this kit's";
		} else if (param.getPassword() == null || param.getPassword().length() == 0) {
			error = IMStore.ERR_PARAM;
			info = "no password";
		} else {
			synchronized (IMStore.LOCK) {
				if (account.checkPassword(param.getPassword())) {
					account.setOnline(true);
				} else {
					error = IMStore.ERR_PASSWORD;
					info = "wrong password";
				}
			}
		}
		if (cb != null) {
			if (error == 0) {
				cb.onSuccess();
			} else {
				cb.onError(error, info);
			}
		}
	}

	/** Logs out (messages sent to the user are still stored, without notification); cb may be null. */
	public void logout(IWxCallback cb) {
		account.setOnline(false);
		if (cb != null) {
			cb.onSuccess();
		}
	}

	public boolean isLoggedIn() {
		return account.isOnline();
	}
}
