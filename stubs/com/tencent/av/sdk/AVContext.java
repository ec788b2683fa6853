/* Stand-in for the Tencent AV SDK's AVContext (not served by any registry): the AV session of the
 * logged-in identity. ILiveSDK.getAVContext() answers one while someone is logged in, null otherwise;
 * the app only tests it against null. */
package com.tencent.av.sdk;

public class AVContext {
}
