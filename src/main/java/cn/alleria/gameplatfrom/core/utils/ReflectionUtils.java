/*
 * Builds an instance through the public constructor with exactly the given parameter types, then
 * calls a matching method. Every exception, including one thrown by the called method, is logged
 * and dropped.
 */
package cn.alleria.gameplatfrom.core.utils;

import java.lang.reflect.Method;

public class ReflectionUtils {

	/**
	 * 按类名构造对象并调用其方法
	 */
	public static void Load(String className, Class[] constructorParamsType, Object[] constructorParams,
			String methodName, Object[] methodParams) {
		try {
			Class<?> cls = Class.forName(className);
			Object obj = cls.getConstructor(constructorParamsType).newInstance(constructorParams);
			int count = methodParams == null ? 0 : methodParams.length;
			for (Method m : cls.getMethods()) {
				// Only the name and parameter count are compared, so among overloads with the same
				// count, the one getMethods lists first is called, and that order is not fixed.
				if (m.getName().equals(methodName) && m.getParameterTypes().length == count) {
					m.invoke(obj, methodParams);
					return;
				}
			}
			throw new NoSuchMethodException(className + "." + methodName);
		} catch (Exception e) {
			HDLog.e(e);
		}
	}
}
