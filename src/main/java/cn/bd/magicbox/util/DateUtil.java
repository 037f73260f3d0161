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
	private final static ThreadLocal millisFormat = new YearFormatLocal();
	private final static ThreadLocal timeFormat = new MinuteFormatLocal();
	private final static ThreadLocal monthDayFormat = new CompactFormatLocal();
	private final static ThreadLocal yearFormat = new SlashFormatLocal();
	private final static ThreadLocal minuteFormat = new HourFormatLocal();
	private final static ThreadLocal compactFormat = new SecondFormatLocal();
	private final static ThreadLocal slashFormat = new WeekFormatLocal();
	private final static ThreadLocal hourFormat = new DateTimeFormatLocal2();
	private final static ThreadLocal secondFormat = new DayFormatLocal();
	private final static ThreadLocal weekFormat = new MillisFormatLocal();
	private final static ThreadLocal plainFormat = new TimeFormatLocal();

	private static Calendar calendar = Calendar.getInstance();

	private static List pending = new ArrayList();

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
		return ((SimpleDateFormat) millisFormat.get()).format(new Date(millis));
	}

	public static boolean isToday(final String outDate) {
		final Date date = parseDate(outDate);
		final Date now = new Date();
		return date != null && ((SimpleDateFormat) dayFormat.get()).format(now).equals(((SimpleDateFormat) dayFormat.get()).format(date));
	}

	public static String futureTime() {
		final Calendar c = Calendar.getInstance();
		// field 12 is Calendar.MINUTE: three minutes from now
		c.set(12, c.get(12) + 3);
		return ((SimpleDateFormat) minuteFormat.get()).format(c.getTime());
	}
}
