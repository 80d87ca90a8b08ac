/*
 * Key bytes repeat by index modulo key length, so with a 3-byte key data byte 3 uses key byte 0.
 */
package com.elvelin.lib.utils;

import java.io.UnsupportedEncodingException;

/**
 * 协议要求的异或编码：data 的 UTF-8 字节逐个与 key 的字节（循环使用）异或，结果写成十六进制
 */
public class XORUtils {
	public static String stringXOREncode(String data, String key) {
		try {
			byte[] d = data.getBytes("utf-8");
			byte[] k = key.getBytes("utf-8");
			StringBuilder out = new StringBuilder();
			for (int i = 0; i < d.length; i++) {
				// & 0xff keeps each value 0 to 255 so %02x prints two hex digits; non-empty data
				// needs a non-empty key for the modulo.
				out.append(String.format("%02x", (d[i] ^ k[i % k.length]) & 0xff));
			}
			return out.toString();
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
