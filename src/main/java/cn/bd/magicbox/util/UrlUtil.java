package cn.bd.magicbox.util;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Pattern;

public final class UrlUtil {
	/** 以协议开头（冒号后不是端口号） */
	private static final Pattern schemePattern = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*:(?!\\d)");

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
		if (str.length() == 0 || schemePattern.matcher(str).find()) {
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
			return str;
		}
	}

	/**
	 * 转义 URL 中不允许出现的字符（空格、非 ASCII 字符等），保留 :/?&=#% 等合法字符
	 */
	public static String encodeUrl(final String url) {
		if (url == null) {
			return "";
		}
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			final char c = url.charAt(i);
			if (c < 128 && (Character.isLetterOrDigit(c) || URL_CHARS.indexOf(c) >= 0)) {
				sb.append(c);
			} else {
				int end = i + 1;
				if (Character.isHighSurrogate(c) && end < url.length()) {
					end++;
				}
				try {
					final byte[] bytes = url.substring(i, end).getBytes("UTF-8");
					for (int j = 0; j < bytes.length; j++) {
						sb.append('%').append(Character.toUpperCase(Character.forDigit((bytes[j] >> 4) & 15, 16)))
								.append(Character.toUpperCase(Character.forDigit(bytes[j] & 15, 16)));
					}
				} catch (final UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				i = end - 1;
			}
		}
		return sb.toString();
	}

	public static boolean isValidUrl(final String url) {
		try {
			final URL u = new URL(url);
			final String protocol = u.getProtocol();
			return ("http".equals(protocol) || "https".equals(protocol)) && !isEmpty(u.getHost());
		} catch (final Exception e) {
			return false;
		}
	}
}
