/* Stand-in for xUtils 2 (not served by a registry): makes a method (CompoundButton, boolean) the checked-change listener of these buttons. */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnCompoundButtonCheckedChange {
	int[] value();
}
