/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): the body of an image message
 * (content is the local path of the image). */
package com.alibaba.mobileim.conversation;

public class YWImageMessageBody extends YWMessageBody {

	private final String preview;

	YWImageMessageBody(String path, String preview) {
		super(path);
		this.preview = preview;
	}

	/** Local path of the thumbnail. */
	public String getPreview() {
		return preview;
	}

	@Override
	public String getSummary() {
		return "[图片]";
	}
}
