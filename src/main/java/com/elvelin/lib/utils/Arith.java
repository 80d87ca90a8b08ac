/*
 * Each operation goes through Double.toString into BigDecimal and back, so 0.1 + 0.2 gives 0.3,
 * not 0.30000000000000004; NaN or infinite input throws NumberFormatException.
 */
package com.elvelin.lib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的浮点运算：按十进制计算，避免 double 的二进制误差
 */
public class Arith {

	public static double add(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double sub(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double mul(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	/** 四舍五入到小数点后 scale 位 */
	public static double round(double v, int scale) {
		// Example: 2.345 at scale 2 gives 2.35, because the string form is exactly 2.345.
		return new BigDecimal(Double.toString(v)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}
}
