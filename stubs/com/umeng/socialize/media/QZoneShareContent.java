/* Stand-in for the Umeng social SDK's QZoneShareContent (com.umeng.socialize.media; not served by any registry): share
 * content for QZone. */
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
