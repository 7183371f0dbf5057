/*
 * Reads a named field, private or inherited, starting at the object's own class, so a subclass
 * field hides a superclass field of the same name. Throws NoSuchFieldException when no class in
 * the chain has the field.
 */
package cn.alleria.gameplatfrom.core.utils;

import java.lang.reflect.Field;

public class ReflectUtils {

	/**
	 * 读取对象的字段（含父类声明的、私有的）
	 */
	public static Object getField(Object obj, String name) throws Exception {
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(obj);
			} catch (NoSuchFieldException e) {
				// 继续找父类
			}
		}
		throw new NoSuchFieldException(name);
	}
}
