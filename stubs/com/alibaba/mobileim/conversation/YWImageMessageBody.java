/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): the body of an image message
 * (content is the local path of the image). */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.YWEnum;

public class YWImageMessageBody extends YWMessageBody {

	private final String preview;
	private final int width;
	private final int height;
	private final int size;
	private final String mimeType;
	private final YWEnum.SendImageResolutionType resolution;

	YWImageMessageBody(String path, String preview, int width, int height, int size, String mimeType,
			YWEnum.SendImageResolutionType resolution) {
		super(path);
		this.preview = preview;
		this.width = width;
		this.height = height;
		this.size = size;
		this.mimeType = mimeType;
		this.resolution = resolution;
	}

	/** Local path of the thumbnail. */
	public String getPreview() {
		return preview;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getSize() {
		return size;
	}

	public String getMimeType() {
		return mimeType;
	}

	public YWEnum.SendImageResolutionType getResolution() {
		return resolution;
	}

	@Override
	public String getSummary() {
		return "[图片]";
	}
}
