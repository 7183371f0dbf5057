package cn.alleria.gameplatfrom.core.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON -> 对象：JSON 的键对应类（及父类）中同名的字段
 */
public class JsonAPI {

	/**
	 * Needs a no-argument constructor, then walks the class and its superclasses up to Object.
	 * Static fields, absent keys and JSON nulls are skipped, so those fields keep their defaults.
	 * Only String, int, long, double, float and boolean fields are set; fields of other types stay
	 * as created. For example, {"orderid":"A1","extra":5} mapped into OrderDto sets orderid to
	 * "A1" and ignores extra.
	 */
	public static <T> T jsonToObject(Class<T> cls, JSONObject json) throws Exception {
		T obj = cls.getDeclaredConstructor().newInstance();
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				String name = f.getName();
				if (Modifier.isStatic(f.getModifiers()) || !json.has(name) || json.isNull(name)) {
					continue;
				}
				f.setAccessible(true);
				Class<?> type = f.getType();
				if (type == String.class) {
					f.set(obj, json.getString(name));
				} else if (type == int.class) {
					f.setInt(obj, json.getInt(name));
				} else if (type == long.class) {
					f.setLong(obj, json.getLong(name));
				} else if (type == double.class) {
					f.setDouble(obj, json.getDouble(name));
				} else if (type == float.class) {
					f.setFloat(obj, (float) json.getDouble(name));
				} else if (type == boolean.class) {
					f.setBoolean(obj, json.getBoolean(name));
				}
			}
		}
		return obj;
	}

	/**
	 * Builds one object per array element, in order. An element that is not an object, or that
	 * fails to map, throws, and then no list is returned.
	 */
	public static <T> List<T> jsonToList(Class<T> cls, JSONArray array) throws Exception {
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			list.add(jsonToObject(cls, array.getJSONObject(i)));
		}
		return list;
	}
}
