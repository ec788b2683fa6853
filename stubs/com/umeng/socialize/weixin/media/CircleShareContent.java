/* Stand-in for the Umeng social SDK's CircleShareContent (com.umeng.socialize.weixin.media; not served by any
 * registry): share content for WeChat Moments. */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
