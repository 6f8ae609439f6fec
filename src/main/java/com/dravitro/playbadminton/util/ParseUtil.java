/*
 * Both public methods pull the value at key out of the response and build entities by reflection
 * through parseObject, and parseArray repeats that for every element. Each entity needs a no-arg
 * constructor. Only String, int or Integer, and List fields are filled; fields of other types keep
 * their defaults.
 */
package com.dravitro.playbadminton.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * 把接口返回的 JSON 填进实体：键名即字段名（含父类字段），缺少的键保留默认值
 */
public class ParseUtil {

	public static <T> List<T> parseDataToCollection(JSONObject json, String key, Class<T> cls) throws Exception {
		return parseArray(json.getJSONArray(key), cls);
	}

	public static <T> T parseDataToEntity(JSONObject json, String key, Class<T> cls) throws Exception {
		return parseObject(json.getJSONObject(key), cls);
	}

	private static <T> List<T> parseArray(JSONArray array, Class<T> cls) throws Exception {
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			list.add(parseObject(array.getJSONObject(i), cls));
		}
		return list;
	}

	private static <T> T parseObject(JSONObject json, Class<T> cls) throws Exception {
		T entity = cls.newInstance();
		// The walk goes up the class chain, stopping at Object, so inherited fields are filled
		// too.
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				// Static and final fields, such as serialVersionUID, are skipped. A missing key or
				// a JSON null leaves the field at its initial value. Example:
				// {"UserID":"7","Extra":1} into InviteUser sets UserID to "7", ignores Extra and
				// leaves the other fields as they were.
				if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || !json.has(field.getName())
						|| json.isNull(field.getName()))
					continue;
				field.setAccessible(true);
				Class<?> type = field.getType();
				if (type == String.class) {
					field.set(entity, json.getString(field.getName()));
				} else if (type == int.class || type == Integer.class) {
					field.set(entity, json.getInt(field.getName()));
				} else if (List.class.isAssignableFrom(type)) {
					// The element class comes from the declared generic argument, so a
					// List<InviteUser> field is parsed as InviteUser objects through the same
					// recursion.
					Class<?> item = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
					field.set(entity, parseArray(json.getJSONArray(field.getName()), item));
				}
			}
		}
		return entity;
	}
}
