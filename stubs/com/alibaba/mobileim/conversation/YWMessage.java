/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): a message. Built by
 * YWMessageChannel; a sent message is stored as a copy stamped with its author and time. */
package com.alibaba.mobileim.conversation;

public class YWMessage {

	public static final int SUB_TYPE_TEXT = 0;
	public static final int SUB_TYPE_IMAGE = 1;
	public static final int SUB_TYPE_P2P_CUSTOM = 66;
	public static final int SUB_TYPE_TRIBE_CUSTOM = 17;

	private final int subType;
	private final YWMessageBody body;
	private final String authorUserId;
	private final long time;

	YWMessage(int subType, YWMessageBody body) {
		this(subType, body, null, 0);
	}

	private YWMessage(int subType, YWMessageBody body, String authorUserId, long time) {
		this.subType = subType;
		this.body = body;
		this.authorUserId = authorUserId;
		this.time = time;
	}

	YWMessage stamp(String author) {
		return new YWMessage(subType, body, author, System.currentTimeMillis());
	}

	public YWMessageBody getMessageBody() {
		return body;
	}

	/** One of the SUB_TYPE_ constants. */
	public int getSubType() {
		return subType;
	}

	/** True for app-defined (P2P or tribe custom) messages. */
	public boolean isCustom() {
		return subType == SUB_TYPE_P2P_CUSTOM || subType == SUB_TYPE_TRIBE_CUSTOM;
	}

	/** The sender's user id; null until the message is sent. */
	public String getAuthorUserId() {
		return authorUserId;
	}

	/** Send time in milliseconds; 0 until the message is sent. */
	public long getTime() {
		return time;
	}
}
