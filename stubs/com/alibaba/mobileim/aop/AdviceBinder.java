/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): registers the app's
 * customisation classes. The kit makes one instance per point through the class's (Pointcut) constructor,
 * on first use after binding; an unbound point uses its base class, whose methods give the kit's defaults. */
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

public class AdviceBinder {

	private static final Map<PointCutEnum, Class<? extends BaseAdvice>> bound =
			new EnumMap<PointCutEnum, Class<? extends BaseAdvice>>(PointCutEnum.class);
	private static final Map<PointCutEnum, BaseAdvice> instances =
			new EnumMap<PointCutEnum, BaseAdvice>(PointCutEnum.class);

	/**
	 * Binds a customisation class to a point. The class must extend the point's base class and have a public
	 * (Pointcut) constructor, else IllegalArgumentException.
	 */
	public static synchronized void bindAdvice(PointCutEnum pointcut, Class<? extends BaseAdvice> advice) {
		if (pointcut == null || advice == null || !pointcut.getBaseClass().isAssignableFrom(advice)) {
			throw new IllegalArgumentException(advice + " does not extend " + (pointcut == null ? null
					: pointcut.getBaseClass().getName()));
		}
		try {
			advice.getConstructor(Pointcut.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(advice.getName() + " has no public (Pointcut) constructor", e);
		}
		bound.put(pointcut, advice);
		instances.remove(pointcut);
	}

	/** The advice the kit calls at this point (the bound class's instance, else the base class's). */
	public static synchronized BaseAdvice getAdvice(PointCutEnum pointcut) {
		BaseAdvice advice = instances.get(pointcut);
		if (advice == null) {
			Class<? extends BaseAdvice> cls = bound.get(pointcut);
			if (cls == null) {
				cls = pointcut.getBaseClass();
			}
			try {
				advice = cls.getConstructor(Pointcut.class).newInstance(pointcut);
			} catch (Exception e) {
				throw new IllegalStateException("cannot make " + cls.getName(), e);
			}
			instances.put(pointcut, advice);
		}
		return advice;
	}
}
