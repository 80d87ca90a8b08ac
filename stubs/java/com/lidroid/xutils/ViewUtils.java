/* Stand-in for xUtils 2 (not served by a registry): binds @ViewInject fields and @OnClick / @OnCompoundButtonCheckedChange methods. */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(final Object handler, View root) {
		for (Class<?> c = handler.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = root.findViewById(inject.value());
				if (view != null) {
					try {
						field.setAccessible(true);
						field.set(handler, view);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
			for (final Method method : c.getDeclaredMethods()) {
				method.setAccessible(true);
				OnClick click = method.getAnnotation(OnClick.class);
				if (click != null) {
					for (int id : click.value()) {
						View view = root.findViewById(id);
						if (view != null) {
							view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									invoke(method, handler, v);
								}
							});
						}
					}
				}
				OnCompoundButtonCheckedChange checked = method.getAnnotation(OnCompoundButtonCheckedChange.class);
				if (checked != null) {
					for (int id : checked.value()) {
						View view = root.findViewById(id);
						if (view instanceof CompoundButton) {
							((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton button, boolean isChecked) {
									invoke(method, handler, button, isChecked);
								}
							});
						}
					}
				}
			}
		}
	}

	private static void invoke(Method method, Object handler, Object... args) {
		try {
			method.invoke(handler, args);
		} catch (java.lang.reflect.InvocationTargetException e) {
			Throwable cause = e.getCause();
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
