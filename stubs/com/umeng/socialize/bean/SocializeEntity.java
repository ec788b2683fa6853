/* Stand-in for the Umeng social SDK's SocializeEntity (com.umeng.socialize.bean; not served by any
 * registry): the record of a service's share or sign-in action, handed to the listeners. */
package com.umeng.socialize.bean;

import com.umeng.socialize.media.BaseShareContent;

public class SocializeEntity {

	private final String descriptor;
	private final BaseShareContent shareContent;

	/** descriptor: the service it belongs to; shareContent: what was shared (null for a sign-in action). */
	public SocializeEntity(String descriptor, BaseShareContent shareContent) {
		this.descriptor = descriptor;
		this.shareContent = shareContent;
	}
}
