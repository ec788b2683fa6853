/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): a point where the kit calls
 * the app's customisation class (see PointCutEnum). */
package com.alibaba.mobileim.aop;

public interface Pointcut {
}
