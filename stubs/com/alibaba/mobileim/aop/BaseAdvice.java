/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): base of every customisation class;
 * the kit builds each one through its (Pointcut) constructor. */
package com.alibaba.mobileim.aop;

public abstract class BaseAdvice {

	public BaseAdvice(Pointcut pointcut) {
	}
}
