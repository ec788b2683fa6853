/* Stand-in for the Umeng social SDK's BaseShareContent (com.umeng.socialize.media; not served by any
 * registry): what a share sends (title, link, text, picture); one subclass per platform. */
package com.umeng.socialize.media;

public abstract class BaseShareContent {

	private String title;
	private String targetUrl;
	private String shareContent;
	private UMImage shareImage;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}
}
