/* Stand-in for the Umeng social SDK's WeiXinShareContent (com.umeng.socialize.weixin.media; not served by any
 * registry): share content for a WeChat chat. */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
