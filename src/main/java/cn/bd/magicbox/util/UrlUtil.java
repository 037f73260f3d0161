/*
 * String and URL helpers built on trimText, which turns null into an empty string. formatUrl adds
 * an http scheme when none is found, encode and decode wrap the UTF-8 form codec, encodeUrl
 * percent-escapes bytes outside a kept set, and isValidUrl accepts only http or https URLs that
 * have a host.
 */
package cn.bd.magicbox.util;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public final class UrlUtil {
	/** URL 中可以原样保留的字符 */
	private static final String URL_CHARS = "-._~:/?#[]@!$&'()*+,;=%";

	public static boolean isEmpty(final String str) {
		return str == null || str.trim().length() == 0;
	}

	public static String trimText(final String str) {
		return str == null ? "" : str.trim();
	}

	public static String safeString(final String str) {
		return trimText(str);
	}

	public static String format(final String str) {
		return trimText(str);
	}

	public static String formatTitle(final String str) {
		return trimText(str);
	}

	public static String sanitizeText(final String str) {
		return trimText(str);
	}

	public static String formatUrl(final String url) {
		final String str = trimText(url);
		if (str.length() == 0 || str.indexOf("://") > 0) {
			return str;
		}
		return "http://" + str;
	}

	public static String normalizeUrl(final String url) {
		return formatUrl(url);
	}

	public static String encode(final String str) {
		if (str == null) {
			return "";
		}
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
			// If UTF-8 were unsupported, the input is returned unchanged.
			return str;
		}
	}

	public static String decode(final String str) {
		if (str == null) {
			return "";
		}
		try {
			return URLDecoder.decode(str, "UTF-8");
		} catch (final Exception e) {
			e.printStackTrace();
			// A malformed escape such as a lone % makes URLDecoder throw; the raw input is
			// returned instead.
			return str;
		}
	}

	/**
	 * 转义 URL 中不允许出现的字符（空格、非 ASCII 字符等），保留 :/?&=#% 等合法字符
	 */
	public static String encodeUrl(final String url) {
		final StringBuilder sb = new StringBuilder();
		try {
			// Works on UTF-8 bytes, so a multi-byte character becomes one %XX per byte, and a
			// space becomes %20.
			for (final byte b : trimText(url).getBytes("UTF-8")) {
				// Masking with 0xFF turns the signed byte into 0 to 255, so every byte of a
				// non-ASCII character is 128 or more and always gets escaped.
				final char c = (char) (b & 0xFF);
				// The kept set includes %, so input that is already escaped is not escaped a
				// second time.
				if (c < 128 && (Character.isLetterOrDigit(c) || URL_CHARS.indexOf(c) >= 0)) {
					sb.append(c);
				} else {
					// For example, é is the bytes C3 A9 and becomes %C3%A9.
					sb.append(String.format("%%%02X", Integer.valueOf(c)));
				}
			}
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	public static boolean isValidUrl(final String url) {
		try {
			// A null, malformed or unknown-protocol string makes new URL throw, which yields
			// false.
			final URL u = new URL(url);
			final String protocol = u.getProtocol();
			return ("http".equals(protocol) || "https".equals(protocol)) && !isEmpty(u.getHost());
		} catch (final Exception e) {
			return false;
		}
	}
}
