/*
 * Serializable description of a reflective call, matching the five parameters of
 * ReflectionUtils.Load: the class to build, its constructor's parameter types and arguments, and
 * the method to invoke with its arguments. Values are stored as given, and the getters return the
 * same array references, so changing a returned array changes this object.
 */
package cn.alleria.gameplatfrom.core.module.framwork;

import java.io.Serializable;

/**
 * 扩展接口：由 ReflectionUtils.Load 按类名构造并调用方法
 */
public class HDExtend implements Serializable {
	private static final long serialVersionUID = 1L;

	private String className;
	private Class[] constructorParamsType;
	private Object[] constructorParams;
	private String methodName;
	private Object[] methodParams;

	public HDExtend(String className, Class[] constructorParamsType, Object[] constructorParams,
			String methodName, Object[] methodParams) {
		this.className = className;
		this.constructorParamsType = constructorParamsType;
		this.constructorParams = constructorParams;
		this.methodName = methodName;
		this.methodParams = methodParams;
	}

	public String getClassName() {
		return className;
	}

	public Class[] getConstructorParamsType() {
		return constructorParamsType;
	}

	public Object[] getConstructorParams() {
		return constructorParams;
	}

	public String getMethodName() {
		return methodName;
	}

	public Object[] getMethodParams() {
		return methodParams;
	}
}
