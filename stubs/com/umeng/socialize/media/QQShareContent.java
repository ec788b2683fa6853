/* Stand-in for the Umeng social SDK's QQShareContent (com.umeng.socialize.media; not served by any registry): share
 * content for QQ. */
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
