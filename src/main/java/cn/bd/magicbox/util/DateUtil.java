/*
 * Formats and parses date strings through per-thread SimpleDateFormat instances held in
 * ThreadLocal fields, so the static helpers can be called from any thread. The day format backs
 * parseDate, today and isToday, while futureTime produces the time stamp that UpdateRequest signs.
 */
package cn.bd.magicbox.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public final class DateUtil {
	private static Pattern datePattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");

	private final static ThreadLocal dateTimeFormat = new DateTimeFormatter();
	private final static ThreadLocal dayFormat = new DayDateFormat();
	private final static ThreadLocal shortDateTimeFormat = new ShortDateTimeFormatLocal();
	private final static ThreadLocal minuteFormat = new MinuteFormatLocal();
	private final static ThreadLocal compactFormat = new CompactFormatLocal();
	private final static ThreadLocal slashFormat = new SlashFormatLocal();
	private final static ThreadLocal compactMinuteFormat = new CompactMinuteFormatLocal();
	private final static ThreadLocal secondFormat = new SecondFormatLocal();
	private final static ThreadLocal weekFormat = new WeekFormatLocal();
	private final static ThreadLocal slashDateTimeFormat = new SlashDateTimeFormatLocal();
	private final static ThreadLocal dayOfMonthFormat = new DayFormatLocal();
	private final static ThreadLocal millisFormat = new MillisFormatLocal();
	private final static ThreadLocal timeFormat = new TimeFormatLocal();

	private static Calendar calendar = Calendar.getInstance();

	private static List pending = new ArrayList();

	/**
	 * Returns null when the text does not parse; DateFormat.parse reads from the start and may
	 * ignore trailing text, so a string with a time after the day still parses as that day.
	 */
	private static Date parseDate(final String str) {
		Date date = null;
		try {
			date = ((SimpleDateFormat) dayFormat.get()).parse(str);
		} catch (final ParseException ex) {
		}
		return date;
	}

	public static String today() {
		return ((SimpleDateFormat) dayFormat.get()).format(new Date());
	}

	public static String nowDateTime() {
		return ((SimpleDateFormat) dateTimeFormat.get()).format(new Date());
	}

	public static String formatMillis(final long millis) {
		return ((SimpleDateFormat) shortDateTimeFormat.get()).format(new Date(millis));
	}

	/**
	 * Both dates are reduced to their day strings before comparing, so the time of day is ignored;
	 * unparseable text gives false.
	 */
	public static boolean isToday(final String outDate) {
		final Date date = parseDate(outDate);
		final Date now = new Date();
		return date != null && ((SimpleDateFormat) dayFormat.get()).format(now).equals(((SimpleDateFormat) dayFormat.get()).format(date));
	}

	public static String futureTime() {
		final Calendar c = Calendar.getInstance();
		// three minutes from now
		c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 3);
		return ((SimpleDateFormat) compactMinuteFormat.get()).format(c.getTime());
	}
}
