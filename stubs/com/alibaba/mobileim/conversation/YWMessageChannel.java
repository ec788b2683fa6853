/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): builds messages to send. */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.YWEnum;

public class YWMessageChannel {

	public static YWMessage createTextMessage(String text) {
		return new YWMessage(YWMessage.SUB_TYPE_TEXT, new YWMessageBody(text));
	}

	public static YWMessage createImageMessage(String path, String preview, int width, int height, int size,
			String mimeType, YWEnum.SendImageResolutionType resolution) {
		return new YWMessage(YWMessage.SUB_TYPE_IMAGE, new YWImageMessageBody(path, preview));
	}

	/** A custom message for a one-to-one conversation. */
	public static YWMessage createCustomMessage(YWCustomMessageBody body) {
		return new YWMessage(YWMessage.SUB_TYPE_P2P_CUSTOM, body);
	}

	/** A custom message for a tribe conversation. */
	public static YWMessage createTribeCustomMessage(YWCustomMessageBody body) {
		return new YWMessage(YWMessage.SUB_TYPE_TRIBE_CUSTOM, body);
	}
}
