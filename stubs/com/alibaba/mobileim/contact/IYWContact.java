/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): a contact (a user of an app key). */
package com.alibaba.mobileim.contact;

public interface IYWContact {

	String getUserId();

	String getAppKey();

	/** The name to show, or null when none is known. */
	String getShowName();
}
