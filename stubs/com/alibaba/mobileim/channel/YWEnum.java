/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): enums of the channel layer. */
package com.alibaba.mobileim.channel;

public class YWEnum {

	/** Resolution at which an image message is sent. */
	public enum SendImageResolutionType {
		ORIGINAL_IMAGE
	}
}
