/*
 * Collects the values of a class's own static String fields marked FilterAction(isSupport = true);
 * inherited fields are not read, and order follows getDeclaredFields, which is unspecified.
 */
package com.elvelin.lib.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 反射读取常量：标有 FilterAction(isSupport = true) 的字符串常量即广播的 action
 */
public class StaticReflectUtils {
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface FilterAction {
		boolean isSupport();
	}

	public static List<String> getActionList(Class<?> cls) {
		List<String> list = new ArrayList<String>();
		for (Field field : cls.getDeclaredFields()) {
			FilterAction filter = field.getAnnotation(FilterAction.class);
			if (filter != null && filter.isSupport()) {
				try {
					// A private field throws IllegalAccessException here, since setAccessible is
					// never called, and is only logged and skipped.
					list.add((String) field.get(null));
				} catch (IllegalAccessException e) {
					LogUtils.e(e.toString());
				}
			}
		}
		return list;
	}
}
