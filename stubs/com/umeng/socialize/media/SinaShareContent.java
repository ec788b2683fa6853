/* Stand-in for the Umeng social SDK's SinaShareContent (com.umeng.socialize.media; not served by any registry): share
 * content for Sina Weibo. */
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
