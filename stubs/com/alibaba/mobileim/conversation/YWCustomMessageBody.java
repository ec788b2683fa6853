/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): the body of an app-defined
 * message: content (the app's JSON) and the summary shown in lists and notifications. */
package com.alibaba.mobileim.conversation;

public class YWCustomMessageBody extends YWMessageBody {

	private String summary;

	public YWCustomMessageBody() {
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	/** The summary, or the content when no summary was set. */
	@Override
	public String getSummary() {
		return summary != null ? summary : content;
	}
}
