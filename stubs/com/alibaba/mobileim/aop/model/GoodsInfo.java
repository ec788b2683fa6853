/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): goods shown for a URL message
 * (this kit shows none). */
package com.alibaba.mobileim.aop.model;

public class GoodsInfo {
}
