/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): handed to custom message views
 * for loading heads (the plain kit shows default heads only). */
package com.alibaba.mobileim.kit.contact;

public class YWContactHeadLoadHelper {

	public YWContactHeadLoadHelper() {
	}
}
