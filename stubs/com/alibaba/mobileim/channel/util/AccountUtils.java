/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): account id helpers. A long user id
 * is an 8-letter site prefix followed by the short id, as the kit's P2P conversation ids are. */
package com.alibaba.mobileim.channel.util;

public class AccountUtils {

	/** Site prefix of the kit's long user ids (P2P conversation ids are this prefix + the user id). */
	public static final String OPENIM_PREFIX = "cnhhupan";

	private static final String TAOBAO_PREFIX = "cntaobao";

	/** The short user id: the long id without its site prefix; an id without a known prefix is returned as it is. */
	public static String getShortUserID(String longUserId) {
		if (longUserId == null) {
			return null;
		}
		if (longUserId.startsWith(OPENIM_PREFIX) || longUserId.startsWith(TAOBAO_PREFIX)) {
			return longUserId.substring(OPENIM_PREFIX.length());
		}
		return longUserId;
	}
}
