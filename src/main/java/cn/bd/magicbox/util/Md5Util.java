/*
 * Hashes a string with MD5 and returns 32 lowercase hex digits, or an empty string when MD5 is
 * unavailable.
 */
package cn.bd.magicbox.util;

import java.security.MessageDigest;

public final class Md5Util {
	public static String md5(final String txt) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (final Exception e) {
			e.printStackTrace();
			return "";
		}
		char[] chars = txt.toCharArray();
		byte[] bytes = new byte[chars.length];
		for (int i = 0; i < chars.length; i++) {
			// Only the low 8 bits of each char are kept, so ASCII text hashes as its ASCII bytes.
			bytes[i] = (byte) chars[i];
		}
		byte[] hash = md.digest(bytes);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < hash.length; i++) {
			int v = hash[i] & 0xFF;
			// Pads bytes below 16 to two digits; for example, 10 becomes 0a.
			if (v < 16) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(v));
		}
		return sb.toString();
	}
}
