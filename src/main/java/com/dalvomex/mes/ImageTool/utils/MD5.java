package com.dalvomex.mes.ImageTool.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 实现MD5算法的类
 * 
 */
public class MD5 {

	/**
	 * 将一个字符串转换为MD5码
	 * 
	 * @param str
	 *            源字符串
	 * @return MD5码
	 */
	public static String toMd5(byte[] str) {
		// A null input gives an empty string rather than an exception.
		if (str == null) {
			return "";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(str);
			byte[] md5 = digest.digest();
			String md5Hex = toHexString(md5, "");
			return md5Hex;
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	static private String toHexString(byte[] b, String seperator) {
		StringBuilder sb = new StringBuilder();
		for (byte a : b) {
			// Each byte becomes two hex digits, zero-padded, e.g. byte 0x0A gives "0a".
			sb.append(String.format("%02x", a & 0xFF)).append(seperator);
		}
		return sb.toString();
	}
}
