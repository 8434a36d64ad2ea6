package ru.seltevo.myprovider.utils;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import ru.seltevo.myprovider.beans.Period;

public class TimeUtils {
	public static final String DATE_FORMAT_PATTERN_DDMMYYYY = "dd.MM.yyyy";
	public static final String DATE_FORMAT_PATTERN_DDMMYYYY_HHMM = "dd.MM.yyyy HH:mm";
	public static final String DATE_FORMAT_PATTERN_DDMMYYYY_HHMMSS = "dd.MM.yyyy HH:mm:ss";
	public static final String DATE_FORMAT_PATTERN_HHMM_DDMMYY = "HH:mm dd.MM.yy";
	/**
	 * L is the standalone month form, so the month name appears without a day.
	 */
	public static final String DATE_FORMAT_PATTERN_LLLL_YYYY = "LLLL yyyy";
	public static final String DATE_FORMAT_PATTERN_YYYY_MM_DD = "yyyy-MM-dd";
	public static final String DATE_FORMAT_PATTERN_YYYY_MM_DD_HHMMSS = "yyyy-MM-dd HH:mm:ss";

	public static int getDayOfWeekMask(Calendar calendar) {
		// Calendar numbers days Sunday=1..Saturday=7, and (d + 5) % 7 shifts them so Monday is bit
		// 0 and Sunday is bit 6. Monday (2) gives 7 % 7 = 0, and Sunday (1) gives 6. This matches
		// the order of weekDayName.
		return 1 << (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
	}

	public static int getDayOfMonthMask(Calendar calendar) {
		return 1 << (calendar.get(Calendar.DAY_OF_MONTH) - 1);
	}

	public static int getHourOfDayMask(Calendar calendar) {
		return 1 << (calendar.get(Calendar.HOUR_OF_DAY));
	}

	public static int getMonthOfYearMask(Calendar calendar) {
		return 1 << (calendar.get(Calendar.MONTH));
	}

	public static long getMinuteMask(Calendar calendar) {
		// Minutes 0..59 need a long mask. An int shift only uses the low 5 bits of the count, so
		// minute 40 would land on bit 8.
		return (long)1 << (calendar.get(Calendar.MINUTE));
	}

	/**
	 * A mask of zero or less means no restriction on that field. The calendar matches only if
	 * every positive mask has the bit for its field set. The bit layouts are: hours 0..23,
	 * weekdays Monday=0, days of month day-1, months Calendar.MONTH (0..11).
	 */
	public static boolean checkMasks(Calendar calendar, int hourMask, int weekDayMask, int monthMask, int mounthDayMask ) {

		if(hourMask > 0 && (getHourOfDayMask(calendar) & hourMask) == 0 ) {
			return false;
		}

		if(weekDayMask > 0 && (getDayOfWeekMask(calendar) & weekDayMask) == 0) {
			return false;
		}

		if(mounthDayMask > 0 && (getDayOfMonthMask(calendar) & mounthDayMask) == 0) {
			return false;
		}

		if(monthMask > 0 && (getMonthOfYearMask(calendar) & monthMask) == 0) {
			return false;
		}

		if(weekDayMask > 0 && (weekDayMask & getDayOfWeekMask(calendar)) == 0) {
			return false;
		}

		return true;
	}

	public static boolean checkMasks(Calendar calendar, int hourMask, int weekDayMask, int monthMask, int mounthDayMask, long minuteMask) {
		boolean result = checkMasks(calendar, hourMask, weekDayMask, monthMask, mounthDayMask);
		// The minute mask is checked only after the other masks pass, and only when it is
		// positive.
		if(result && minuteMask > 0) {
			result = (getMinuteMask(calendar) & minuteMask) > 0;
		}
		return result;
	}

	/**
	 * Indexed by Calendar.MONTH (0..11). The second array holds genitive forms for use after a day
	 * number.
	 */
	public static final String[] monthNames = {"январь", "февраль", "март", "апрель", "май", "июнь", "июль", "август", "сентябрь", "октябрь", "ноябрь", "декабрь"};
	public static final String[] monthNamesRod = {"января"/*"0*/, "февраля"/*1*/, "марта"/*"2*/, "апреля"/*"3*/, "мая"/*"4*/, "июня"/*"5*/, "июля"/*"6*/, "августа"/*"7*/, "сентября"/*"8*/, "октября"/*"9*/, "ноября"/*"10*/, "декабря"/*"11*/};
	/**
	 * Indexed by the bit position from getDayOfWeekMask, Monday first.
	 */
	public static final String[] weekDayName = {"Пн.", "Вт.", "Ср.", "Чт.", "Пт.", "Сб.", "Вс."};

	public static String convertCalendarToDateString(Calendar calendar) {
		String res = format(calendar, DATE_FORMAT_PATTERN_YYYY_MM_DD);
		if (res == null || res.isEmpty()) {
			res = "0000-00-00";
		}
		return res;
	}

	public static String convertCalendarToDateTimeString(Calendar calendar) {
		// Digits are not pattern letters, so "HH:00:00" prints the hour and always prints minutes
		// and seconds as 00.
		String res = format(calendar, DATE_FORMAT_PATTERN_YYYY_MM_DD_HHMMSS.replace(":mm:ss", ":00:00"));
		if (res == null || res.isEmpty()) {
			res = "0000-00-00 00:00:00";
		}
		return res;
	}

	/**
	 * Форматирование даты в соответствии с переданным шаблоном
	 *
	 * @param date     дата для форматирования
	 * @param template требуемый формат
	 * @return строковое представление даты
	 */
	public static String format(Date date, String template) {
		if (date == null) {
			return "";
		}
		DateFormat dateFormat = getDateFormat(template);
		return dateFormat.format(date);
	}

	/**
	 * Форматирование даты в соответствии с переданным шаблоном и указанной временной зоной
	 *
	 * @param date     дата для форматирования
	 * @param template требуемый формат
	 * @return строковое представление даты
	 */
	public static String format(Date date, String template, TimeZone timeZone) {
		if (date == null) {
			return "";
		}
		DateFormat dateFormat = getDateFormat(template, timeZone);
		return dateFormat.format(date);
	}

	/**
	 * Форматирование даты в соответствии с переданным шаблоном
	 *
	 * @param date   дата для форматирования
	 * @param format формат
	 * @return строковое представление даты
	 */
	public static String format(Date date, DateFormat format) {
		if (date == null) {
			return "";
		}
		// The caller owns this DateFormat; a shared instance must not be used from several threads
		// at once.
		return format.format(date);
	}

	public static String format(Calendar calendar, String template) {
		if (calendar == null) {
			return "";
		}
		DateFormat dateFormat = getDateFormat(template);
		return dateFormat.format(calendar.getTime());
	}

	public static String format(Calendar calendar, DateFormat format) {
		if (calendar == null) {
			return "";
		}
		return format.format(calendar.getTime());
	}

	/**
	 * Форматирование даты в соответствии с переданным шаблоном
	 *
	 * @param timestamp  дата для форматирования
	 * @param dateFormat формат
	 * @return строковое представление даты
	 */
	public static String formatTimestamp(Timestamp timestamp, String dateFormat) {
		if (timestamp == null || dateFormat == null)
			return "";
		DateFormat format = getDateFormat(dateFormat);
		// Only milliseconds are kept, so Timestamp nanoseconds below a millisecond do not appear.
		return format.format(new java.sql.Date(timestamp.getTime()));
	}

	/**
	 * Форматирование даты - dd.MM.yyyy
	 *
	 * @param calendar дата для форматирования
	 * @return строковое представление даты
	 */
	public static String formatDate(Calendar calendar) {
		return format(calendar, DATE_FORMAT_PATTERN_DDMMYYYY);
	}

	/**
	 * Форматирование даты - dd.MM.yyyy
	 *
	 * @param date дата для форматирования
	 * @return строковое представление даты
	 */
	public static String formatDate(Date date) {
		return format(date, TimeUtils.DATE_FORMAT_PATTERN_DDMMYYYY);
	}

	/**
	 * Форматирование даты - yyyy-MM-dd
	 *
	 * @param date дата для форматирования
	 * @return строковое представление даты в формате pattern, varchar
	 */
	public static String formatSQLDate(Date date) {
		return format(date, DATE_FORMAT_PATTERN_YYYY_MM_DD);
	}

	public static final String formatSQLDate(Calendar date) {
		return format(date, DATE_FORMAT_PATTERN_YYYY_MM_DD);
	}

	public static final String formatPeriod(Calendar startDate, Calendar endDate) {
		return formatPeriod(startDate != null ? startDate.getTime() : null, endDate != null ? endDate.getTime() : null);
	}

	public static final String formatPeriod(Date startDate, Date endDate) {
		// A missing end is shown as "…", so an open period reads "dd.MM.yyyy - …".
		return (startDate != null ? formatDate(startDate) : "…") + " - " + (endDate != null ? formatDate(endDate) : "…");
	}

	public static final String formatPeriod(Period period) {
		return formatPeriod(period.getDateFrom(), period.getDateTo());
	}

	public static final String formatPeriodWithTime(Date startDate, Date endDate) {
		return (startDate != null ? formatFullDate(startDate) : "…") + " - " + (endDate != null ? formatFullDate(endDate) : "…");
	}

	public static final String formatPeriodWithTime(Period period) {
		return formatPeriodWithTime(period.getDateFrom(), period.getDateTo());
	}

	/**
	 * Форматирование даты с точностью до секунд
	 *
	 * @param date дата для форматирования
	 * @return строковое представление даты
	 */
	public static String formatFullDate(Date date) {
		if (date == null)
			return "";

		// Any formatting failure is printed and yields an empty string.
		try {
			DateFormat format = getDateFormat(DATE_FORMAT_PATTERN_DDMMYYYY_HHMMSS);
			return format.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Возвращает отформатированную строку представления периода
	 *
	 * @param deltaTime период (в секундах)
	 * @return строку в формате: <Кол-во дней> d HH:MM:SS, напр.: 10 d 20:25:22
	 */
	public static final String formatDeltaTime(long deltaTime) {
		// deltaTime is in seconds. 937 522 gives 10 days (864 000), 20 hours (72 000), 25 minutes
		// (1 500) and 22 seconds, shown as "10 d 20:25:22". Only hours, minutes and seconds are
		// zero-padded.
		int d = (int) (deltaTime / (24 * 3600));
		deltaTime -= d * 24 * 3600;

		int h = (int) (deltaTime / 3600);
		deltaTime -= h * 3600;
		int m = (int) (deltaTime / 60);
		deltaTime -= m * 60;
		int s = (int) deltaTime;

		StringBuffer sb = new StringBuffer(30);
		DecimalFormat nf = new DecimalFormat("00");

		sb.append(d);
		sb.append(" ");
		sb.append("d");
		sb.append(" ");
		sb.append(nf.format(h));
		sb.append(":");
		sb.append(nf.format(m));
		sb.append(":");
		sb.append(nf.format(s));

		return sb.toString();
	}

	/**
	 * Конвертация Calendar-a в java.util.Date
	 *
	 * @return java.util.Date
	 */
	public static final Date convertCalendarToDate(Calendar calendar) {
		if (calendar != null) {
			return calendar.getTime();
		}
		return null;
	}

	/**
	 * Конвертация java.sql.Date в java.util.Date
	 *
	 * @return java.util.Date
	 */
	public static final Date convertSqlDateToDate(java.sql.Date sqlDate) {
		if (sqlDate != null) {
			return new Date(sqlDate.getTime());
		}
		return null;
	}

	public static Date parseDate(String date, String pattern) {
		return parseDate(date, getDateFormat(pattern));
	}

	public static Date parseDate(String date, String pattern, TimeZone timeZone) {
		return parseDate(date, getDateFormat(pattern, timeZone));
	}

	public static Date parseDate(String date, DateFormat dateFormat) {
		if (date == null || dateFormat == null) {
			return null;
		}
		try {
			// Any failure, not only ParseException, yields null.
			return dateFormat.parse(date);
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Конвертация java.util.Date в Calendar с текущими годом, месяцем, днем.
	 *
	 * @param date <java.util.Date
	 */
	public static final Calendar convertDateToCalendar(Date date) {
		if (date != null) {
			// Uses the default zone and locale. Null in gives null out.
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(date);
			return calendar;
		} else {
			return null;
		}
	}

	/**
	 * Конвертация String в Calendar с текущими годом, месяцем, днем.
	 *
	 * @param data String в формате "dd.MM.yyyy" или "yyyy-MM-dd"
	 * @return Calendar
	 */
	public static final Calendar convertStringToCalendar(String data) {

		// Null, empty and the all-zero date "00.00.0000" map to null instead of a parse attempt.
		if (data == null || data.length() <= 0 || "00.00.0000".equals(data))
			return null;
		// dd.MM.yyyy is tried first. A yyyy-MM-dd string fails it at the '-' and then matches the
		// second pattern. Parsing is lenient by default and ignores trailing text, so a date
		// followed by a time still matches and the time is dropped.
		Calendar calendar = TimeUtils.convertStringToCalendar(data, DATE_FORMAT_PATTERN_DDMMYYYY);
		if (calendar == null) {
			calendar = TimeUtils.convertStringToCalendar(data, TimeUtils.DATE_FORMAT_PATTERN_YYYY_MM_DD);
		}
		return calendar;
	}

	/**
	 * Конвертация String в java.util.Date
	 *
	 * @param data String в формате "dd.MM.yyyy" или "yyyy-MM-dd"
	 * @return java.util.Date
	 */
	public static final Date convertStringToDate(String data) {

		// This version has no empty or "00.00.0000" check; such input goes straight to the parser.
		Date date = TimeUtils.convertStringToDate(data, DATE_FORMAT_PATTERN_DDMMYYYY);
		if (date == null) {
			date = TimeUtils.convertStringToDate(data, TimeUtils.DATE_FORMAT_PATTERN_YYYY_MM_DD);
		}
		return date;
	}

	/**
	 * Конвертация строкового представления даты в Calendar. Конвертация производится
	 * в соответствии с форматом, переданным в параметре format
	 *
	 * @param data   дата в строке
	 * @param format формат для парсинга даты
	 * @return Calendar
	 */
	public static final Calendar convertStringToCalendar(String data, String format) {
		if (data == null || format == null) {
			return null;
		}

		Calendar calendar = null;
		try {
			// Only ParseException is caught. An invalid pattern throws IllegalArgumentException to
			// the caller.
			SimpleDateFormat dateFormat = new SimpleDateFormat(format);
			Date date = dateFormat.parse(data);
			calendar = new GregorianCalendar();
			calendar.setTime(date);
		} catch (ParseException ex) {
		}
		return calendar;
	}

	/**
	 * Конвертация строкового представления даты в java.util.Date. Конвертация производится
	 * в соответствии с форматом, переданным в параметре format
	 *
	 * @param data   дата в строке
	 * @param format формат для парсинга даты
	 * @return java.util.Date
	 */
	public static final Date convertStringToDate(String data, String format) {
		if (data == null || format == null) {
			return null;
		}

		try {
			return new SimpleDateFormat(format).parse(data);
		} catch (ParseException ex) {
		}
		return null;
	}

	/**
	 * Конвертация String в Calendar. В строке содержаться кроме даты - час.
	 *
	 * @param data String в формате "dd.MM.yyyy HH:00:00"
	 */
	public static final Calendar convertFullStringToCalendar(String data) {
		// The quoted ':00:00' must match literally. A string with other minutes or seconds fails
		// to parse and yields null.
		return TimeUtils.convertStringToCalendar(data, "dd.MM.yyyy HH':00:00'");
	}

	/**
	 * Конвертация java.sql.Timestamp в Calendar
	 *
	 * @param timestamp <java.sql.Timestamp
	 */
	public static final Calendar convertTimestampToCalendar(Timestamp timestamp) {
		if (timestamp != null) {
			Calendar calendar = new GregorianCalendar();
			calendar.setTimeInMillis(timestamp.getTime());
			return calendar;
		} else {
			return null;
		}
	}

	/**
	 * Конвертация sql.Timestamp в java.util.Date
	 *
	 * @param timestamp <sql.Timestamp
	 */
	public static final Date convertTimestampToDate(Timestamp timestamp) {
		if (timestamp != null) {
			return new Date(timestamp.getTime());
		} else {
			return null;
		}
	}

	/**
	 * Парсинг строкового представления даты с использование шаблона,
	 * для получения экземпляра календаря, заданного датой.
	 *
	 * @param date    дата для парсинга
	 * @param pattern шаблон для парсинта
	 * @return экземпляр календаря
	 */
	public static Calendar parseCalendar(String date, String pattern) {
		Calendar calendar = null;
		Date d = parseDate(date, pattern);
		if(d != null) {
			// The new calendar uses the default zone and locale. It keeps the parsed instant, but
			// not the zone of dateFormat.
			calendar = new GregorianCalendar();
			calendar.setTime(d);
		}
		return calendar;
	}

	/**
	 * Парсинг строкового представления даты с использованием шаблона,
	 * для получения экземпляра календаря, заданного датой.
	 *
	 * @param date        дата для парсинга
	 * @param dateFormat объект формриования
	 * @return экземпляр календаря
	 */
	public static Calendar parseCalendar(String date, DateFormat dateFormat) {
		Calendar calendar = null;
		Date d = parseDate(date, dateFormat);
		if(d != null) {
			calendar = new GregorianCalendar();
			calendar.setTime(d);
		}
		return calendar;
	}

	/**
	 * Для Calendar-a устанавливаются минуты, секунды, милисекунды = 0
	 *
	 * @param calendar <java.util.Calendar
	 * @return <java.util.Calendar>
	 */
	public static final Calendar clear_MIN_MIL_SEC(Calendar calendar) {
		// Changes and returns the same instance.
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		return calendar;
	}

	/**
	 * Для Calendar-a устанавливаются минуты, секунды, милисекунды = 0
	 *
	 * @param date <java.util.Date
	 * @return <java.util.Date>
	 */
	public static final Date clear_MIN_MIL_SEC(Date date) {
		// A new calendar is built, so the passed Date is not changed.
		return convertCalendarToDate(clear_MIN_MIL_SEC(convertDateToCalendar(date)));
	}

	/**
	 * Для Calendar-a устанавливаются час, минуты, секунды, милисекунды = 0
	 *
	 * @param calendar <java.util.Calendar
	 * @return <java.util.Calendar>
	 */
	public static final Calendar clear_HOUR_MIN_MIL_SEC(Calendar calendar) {
		clear_MIN_MIL_SEC(calendar);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		return calendar;
	}

	/**
	 * Для Calendar-a устанавливаются час, минуты, секунды, милисекунды = 0
	 *
	 * @param date <java.util.Date
	 * @return <java.util.Date>
	 */
	public static final Date clear_HOUR_MIN_MIL_SEC(Date date) {
		Calendar calendar = convertDateToCalendar(date);
		clear_MIN_MIL_SEC(calendar);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		return convertCalendarToDate(calendar);
	}


	/**
	 * Для Date устанавливаются милисекунды = 0
	 *
	 * @param date <java.util.Date
	 * @return <java.util.Date>
	 */
	public static final Date clear_MILLISECOND(Date date) {
		Calendar calendar = convertDateToCalendar(date);
		calendar.set(Calendar.MILLISECOND, 0);
		return convertCalendarToDate(calendar);
	}

	/**
	 * Возвращает день, соответствующий концу дня
	 *
	 * @param date <java.util.Date
	 */
	public static final Date getEndDay(Date date) {
		return getEndDay(convertDateToCalendar(date)).getTime();
	}

	/**
	 * Возвращает день, соответствующий концу дня
	 *
	 * @param date <java.util.Calendar
	 * @return <java.util.Calendar>
	 */
	public static final Calendar getEndDay(Calendar date) {
		// Works on a clone. The result is 23:59:59.000 of the same day.
		Calendar res = (Calendar) date.clone();
		res.set(Calendar.HOUR_OF_DAY, 23);
		res.set(Calendar.MINUTE, 59);
		res.set(Calendar.SECOND, 59);
		res.set(Calendar.MILLISECOND, 0);
		return res;
	}

	/**
	 * Возвращает день, соответствующий началу месяца
	 *
	 * @param date <java.util.Calendar>
	 * @return <java.util.Calendar>
	 */
	public static final Calendar getStartMonth(Calendar date) {
		Calendar res = (Calendar) date.clone();
		// Only the day changes; the time of day is kept.
		res.set(Calendar.DAY_OF_MONTH, 1);
		return res;
	}

	/**
	 * Возвращает день, соответствующий началу месяца
	 *
	 * @param date <java.util.Date
	 * @return <java.util.Date>
	 */
	public static final Date getStartMonth(Date date) {
		return getStartMonth(convertDateToCalendar(date)).getTime();
	}

	/**
	 * Возвращает день, соответсвующий концу месяца
	 *
	 * @param date <java.util.Date
	 * @return <java.util.Date>
	 */
	public static final Date getEndMonth(Date date) {
		return getEndMonth(convertDateToCalendar(date)).getTime();
	}

	/**
	 * Возвращает день, соответсвующий концу месяца
	 *
	 * @param date <java.util.Calendar
	 * @return <java.util.Calendar>
	 */
	public static final Calendar getEndMonth(Calendar date) {
		Calendar res = (Calendar) date.clone();
		// The maximum is taken from the original, which has the same month as the clone.
		res.set(Calendar.DAY_OF_MONTH, date.getActualMaximum(Calendar.DAY_OF_MONTH));
		return res;
	}

	/**
	 * Конвертация java.sql.Date в Calendar
	 *
	 * @param date <java.sql.Date
	 * @return Calendar
	 */
	public static final Calendar convertSqlDateToCalendar(java.sql.Date date) {
		return convertDateToCalendar((convertSqlDateToDate(date)));
	}

	/**
	 * Возвращает следующий день, соответствующий началу дня. <br/>
	 *
	 * @param date <java.util.Calendar
	 * @return <java.util.Calendar>
	 */
	public static final Calendar getNextDay(Calendar date) {
		Calendar res = (Calendar) date.clone();
		moveToStartNextDay(res);
		return res;
	}

	/**
	 * Возвращает следующий месяц, соответствующий началу дня.
	 *
	 * @param date <java.util.Calendar
	 * @return <java.util.Calendar>
	 */
	public static final Calendar getNextMonth(Calendar date) {
		if (date != null) {
			Calendar res = (Calendar) date.clone();
			// add() clamps the day: the 31st plus one month lands on the last day of a shorter
			// month. The time is reset to midnight.
			res.add(Calendar.MONTH, 1);
			res.set(Calendar.HOUR_OF_DAY, 0);
			res.set(Calendar.MINUTE, 0);
			res.set(Calendar.SECOND, 0);
			res.set(Calendar.MILLISECOND, 0);
			return res;
		} else {
			return null;
		}
	}

	/**
	 * Возвращает следующий месяц, соответствующий началу дня. <br/>
	 *
	 * @param date <java.util.Date
	 * @return <java.util.Date>
	 */
	public static final Date getNextMonth(Date date) {
		return convertCalendarToDate(getNextMonth(convertDateToCalendar(date)));
	}

	/**
	 * Возвращает предыдущий день. <br/>
	 *
	 * @param date <java.util.Calendar
	 * @return <java.util.Calendar>
	 */
	public static final Calendar getPrevDay(Calendar date) {
		Calendar res = (Calendar) date.clone();
		// Works on a clone and keeps the time of day. Rolls back across month and year.
		res.add(Calendar.DAY_OF_YEAR, -1);
		return res;
	}

	/**
	 * Возвращает предыдущий день. <br/>
	 *
	 * @param date <java.util.Date
	 * @return <java.util.Date
	 */
	public static final Date getPrevDay(Date date) {
		return convertCalendarToDate(getPrevDay(convertDateToCalendar(date)));
	}

	/**
	 * Возвращает следующий день, соответствующий началу дня. <br/>
	 *
	 * @param date <java.util.Date
	 * @return <java.util.Date
	 */
	public static final Date getNextDay(Date date) {
		return convertCalendarToDate(getNextDay(convertDateToCalendar(date)));
	}

	public static Date nowPlusPeriod(int field, int ammount) {
		Calendar cal = Calendar.getInstance();
		cal.add(field, ammount);
		return cal.getTime();
	}

	/**
	 * Возвращает Calendar, сдвинутый от параметра на промежуток времени
	 *
	 * @param time   < Calendar
	 * @param field  + Calendar.DATE
	 * @param ammout + 1, -1
	 * @return <java.util.Calendar
	 */
	public static Calendar plusPeriod(Calendar time, int field, int ammout) {
		// Works on a clone, so the argument is not changed.
		Calendar calendar = (Calendar) time.clone();
		calendar.add(field, ammout);
		return calendar;
	}

	/**
	 * Возвращает день, сдвинутый на период относительно параметра.
	 *
	 * @param time   <java.util.Date>
	 * @param field  + Calendar.DATE
	 * @param ammout + 1, -1
	 * @return <java.util.Date>
	 */
	public static Date plusPeriod(Date time, int field, int ammout) {
		return convertCalendarToDate(plusPeriod(convertDateToCalendar(time), field, ammout));
	}

	/**
	 * Конвертация Calendar в java.sql.Date
	 */
	public static final java.sql.Date convertCalendarToSqlDate(Calendar calendar) {
		if (calendar != null) {
			return new java.sql.Date(calendar.getTimeInMillis());
		}
		return null;
	}

	public static final java.sql.Date convertDateToSqlDate(Date date) {
		if (date != null) {
			return new java.sql.Date(date.getTime());
		}
		return null;
	}

	public static final java.sql.Date convertSQLDate(String date) {
		if (date == null) {
			return null;
		}
		try {
			// Only dd.MM.yyyy is accepted. Any failure yields null.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
			return new java.sql.Date(dateFormat.parse(date).getTime());
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Конвертация Calendar в java.sql.Timestamp
	 */
	public static final Timestamp convertCalendarToTimestamp(Calendar calendar) {
		if (calendar != null) {
			return new Timestamp(calendar.getTimeInMillis());
		}
		return null;
	}

	/**
	 * Конвертация Date в java.sql.Timestamp
	 */
	public static final Timestamp convertDateToTimestamp(Date date) {
		if (date != null) {
			return new Timestamp(date.getTime());
		}
		return null;
	}

	/**
	 * Конвертация Date в java.sql.Timestamp
	 * date формат преобразуется до seconds, а для millisecond устанавливается <b>0</b>
	 */
	public static final Timestamp convertDateToTimestampSeconds(Date date) {
		if (date != null) {
			// Truncates to whole seconds: 1 234 567 ms becomes 1 234 000.
			return new Timestamp(rountToSeconds(date.getTime()));
		}
		return null;
	}

	/**
	 * Конвертация миллисекунд в java.sql.Timestamp
	 */
	public static final Timestamp convertLongToTimestamp(long datemillis) {
		return new Timestamp(datemillis);
	}

	/**
	 * Конвертация миллисекунд в java.sql.Timestamp
	 */
	public static final Timestamp convertLongToTimestamp(Long datemillis) {
		if (datemillis != null) {
			return new Timestamp(datemillis);
		}
		return null;
	}

	/**
	 * Инциализация форматера DateFormat
	 *
	 * @param template шаблон
	 * @param timeZone временная зона
	 * @return объект DateFormat
	 */
	public static final DateFormat getDateFormat(String template, TimeZone timeZone) {
		// A new SimpleDateFormat is built on each call because one instance must not be shared
		// between threads. An invalid or null template falls back to dd.MM.yyyy. A null zone keeps
		// the JVM default.
		DateFormat dateFormat = null;
		try {
			dateFormat = new SimpleDateFormat(template);
		} catch (Exception ex) {
			ex.printStackTrace();
			dateFormat = new SimpleDateFormat(DATE_FORMAT_PATTERN_DDMMYYYY);
		}

		if (timeZone != null) {
			dateFormat.setTimeZone(timeZone);
		}

		return dateFormat;
	}

	/**
	 * Инциализация форматера DateFormat
	 *
	 * @param template шаблон
	 * @return объект DateFormat
	 */
	public static final DateFormat getDateFormat(String template) {
		return getDateFormat(template, null);
	}


	/**
	 * Вычисляет количество полных суток между двумя датами.
	 *
	 * @param d1 <java.util.Calendar
	 * @param d2 <java.util.Calendar
	 * @return int
	 */
	public static final int daysDelta(Calendar d1, Calendar d2) {
		// The inputs are cloned so the caller's calendars stay unchanged. Both are cut to local
		// midnight, so 23:00 on one day and 01:00 on the next gives 1. 1000*60*60*24 = 86 400 000
		// still fits in an int.
		d1 = (Calendar) d1.clone();
		TimeUtils.clear_HOUR_MIN_MIL_SEC(d1);
		d2 = (Calendar) d2.clone();
		TimeUtils.clear_HOUR_MIN_MIL_SEC(d2);
		{
			long t1 = d1.getTimeInMillis();
			long t2 = d2.getTimeInMillis();
			int firstDay = (int) (t1 / (1000 * 60 * 60 * 24));
			int lastDay = (int) (t2 / (1000 * 60 * 60 * 24));
			return lastDay - firstDay;
		}
	}

	/**
	 * Вычисляет количество полных суток между двумя датами.
	 *
	 * @param d1 <java.util.Date
	 * @param d2 <java.util.Date
	 * @return int
	 */
	public static final int daysDelta(Date d1, Date d2) {
		return daysDelta(convertDateToCalendar(d1), convertDateToCalendar(d2));
	}

	/**
	 * Вычисляет количество полных часов между двумя датами.
	 *
	 * @param d1 <java.util.Calendar
	 * @param d2 <java.util.Calendar
	 * @return int
	 */
	public static final int hourDelta(Calendar d1, Calendar d2) {

		long t1 = d1.getTimeInMillis();
		long t2 = d2.getTimeInMillis();

		// Integer division truncates toward zero: 90 minutes gives 1, and d2 before d1 gives a
		// negative count.
		return (int)((t2-t1)/1000/3600);
	}
	/**
	 * Вычисляет количество полных месяцев между двумя датами.
	 *
	 * @param d1 <java.util.Date
	 * @param d2 <java.util.Date
	 * @return int
	 */
	public static final int monthsDelta(Date d1, Date d2) {
		return monthsDelta(convertDateToCalendar(d1), convertDateToCalendar(d2));
	}

	/**
	 * Вычисляет количество полных месяцев между двумя датами.
	 *
	 * @param d1 <java.util.Calendar
	 * @param d2 <java.util.Calendar
	 * @return int
	 */
	public static final int monthsDelta(Calendar d1, Calendar d2) {
		int year1 = d1.get(Calendar.YEAR);
		int year2 = d2.get(Calendar.YEAR);

		int month1 = d1.get(Calendar.MONTH);
		int month2 = d2.get(Calendar.MONTH);

		// Only year and month are compared, the day is ignored. The last day of one month to the
		// first day of the next gives 1; December to January of the next year gives 12 - 11 = 1.
		return (year2 - year1) * 12 + (month2 - month1);
	}

	/**
	 * Вычисляет долю периода <param>[startTime,endTime]</param>, которая лежит в интервале <param>[monthStartDate , monthEndDate]</param>
	 *
	 * @param startTime      начало периода
	 * @param endTime        конец периода
	 * @param monthStartDate нижняя граница интервала
	 * @param monthEndDate   верхняя граниуа интервала
	 * @return доля (например: 0.8, 0.1532 ...)
	 */
	public static final float getPart(long startTime, long endTime, long monthStartDate, long monthEndDate) {
		// Zero or a start before the interval clamps the start to the interval start. Zero or an
		// end after the interval clamps the end to the interval end, in the block below. Both
		// counts are inclusive calendar days. For a 30-day interval and a period starting on day
		// 11 with no end, the result is 20 / 30 = 0.667. A period lying outside the interval gives
		// zero or a negative share.
		if (startTime == 0 || startTime < monthStartDate) {
			//месяц ранее старта
			startTime = monthStartDate;
		}

		if (endTime == 0 || monthEndDate < endTime) {
			//месяц позже конца
			endTime = monthEndDate;
		}

		Calendar startCalan = new GregorianCalendar();
		Calendar endCalan = new GregorianCalendar();

		startCalan.setTimeInMillis(startTime);
		endCalan.setTimeInMillis(endTime);
		//количество дней в блоке учитываемого для расчета
		int delta1 = TimeUtils.daysDelta(startCalan, endCalan) + 1;

		startCalan.setTimeInMillis(monthStartDate);
		endCalan.setTimeInMillis(monthEndDate);
		//полное кол-во дней в блоке в периоде расчета
		int delta2 = TimeUtils.daysDelta(startCalan, endCalan) + 1;

		//доля разделения
		float part = (float) delta1 / (float) delta2;

		return part;
	}

	/**
	 * Вычисляет долю периода <param>[startDate,endDate]</param>, который лежит в интервале <param>[start , end]</param>
	 *
	 * @param startDate начало периода
	 * @param endDate   конец периода
	 * @param start     нижняя граница интервала
	 * @param end       верхняя граниуа интервала
	 * @return доля (например: 0.8, 0.1532 ...)
	 */
	public static final float getPart(Calendar startDate, Calendar endDate, Calendar start, Calendar end) {
		// A null start or end is open, as in the millisecond version. Comparison is by day, so the
		// time of day is ignored.
		if (startDate == null || TimeUtils.dateBefore(startDate, start)) {
			//месяц ранее старта
			startDate = start;
		}

		if (endDate == null || TimeUtils.dateBefore(end, endDate)) {
			//месяц позже конца
			endDate = end;
		}

		//количество дней в блоке учитываемого для расчета
		int delta1 = TimeUtils.daysDelta(startDate, endDate) + 1;

		//полное кол-во дней в блоке в периоде расчета
		int delta2 = TimeUtils.daysDelta(start, end) + 1;

		//доля разделения
		float part = (float) delta1 / (float) delta2;

		return part;
	}

	public static boolean dateBefore(Calendar date, Calendar startDate) {
		if (date != null && startDate != null) {
			// Compares by calendar day only. A null on either side gives false.
			if (date.get(Calendar.YEAR) == startDate.get(Calendar.YEAR)) {
				return date.get(Calendar.DAY_OF_YEAR) < startDate.get(Calendar.DAY_OF_YEAR);
			}
			if (date.get(Calendar.YEAR) < startDate.get(Calendar.YEAR))
				return true;
		}
		return false;
	}

	public static boolean dateBefore(Date date, Date startDate) {
		return dateBefore(convertDateToCalendar(date), convertDateToCalendar(startDate));
	}

	public static boolean dateEqual(Calendar date, Calendar startDate) {
		// The same reference, including both null, counts as equal. Otherwise the year and day of
		// year must match.
		return date == startDate || (date != null && startDate != null
				&& date.get(Calendar.DAY_OF_YEAR) == startDate.get(Calendar.DAY_OF_YEAR)
				&& date.get(Calendar.YEAR) == startDate.get(Calendar.YEAR));
	}

	public static boolean dateEqual(Date date, Date startDate) {
		return dateEqual(convertDateToCalendar(date), convertDateToCalendar(startDate));
	}

	public static boolean dateHourEqual(Calendar date, Calendar startDate) { //compare by date and hour
		return dateEqual(date, startDate)
				&& date.get(Calendar.HOUR_OF_DAY) == startDate.get(Calendar.HOUR_OF_DAY);
	}

	public static boolean dateBeforeOrEq(Calendar date, Calendar startDate) {
		// Two nulls count as before-or-equal through dateEqual.
		return dateBefore(date, startDate) || dateEqual(date, startDate);
	}

	public static boolean dateBeforeOrEq(Date date, Date startDate) {
		return dateBeforeOrEq(convertDateToCalendar(date), convertDateToCalendar(startDate));
	}

	/**
	 * Проверяет попадание даты start в интервал [from; to].
	 * Для расчета используется <b>только дата, без учета времени</b>
	 *
	 * @param start дата для проверки
	 * @param from  начало (включительно)
	 * @param to    конец (включительно)
	 * @return <code>true</code> - если в интервал
	 */
	public static final boolean dateInRange(Calendar start, Calendar from, Calendar to) {
		// A null from or to leaves that side open. A null start is never in range.
		return start != null
				&& (from == null || dateBeforeOrEq(from, start))
				&& (to == null || dateBeforeOrEq(start, to));
	}

	/**
	 * Проверяет попадание даты start в интервал [from; to].
	 * Для расчета используется <b>только дата, без учета времени</b>
	 *
	 * @param start дата для проверки
	 * @param from  начало (включительно)
	 * @param to    конец (включительно)
	 * @return <code>true</code> - если в интервал
	 */
	public static final boolean dateInRange(Date start, Date from, Date to) {
		return start != null
				&& (from == null || dateBeforeOrEq(from, start))
				&& (to == null || dateBeforeOrEq(start, to));
	}

	/**
	 * Проверяет попадание даты конкретыно в интервал [from; to].
	 * Для расчета используются формат <b> с учетом времени</b> datetime
	 *
	 * @param start дата для проверки
	 * @param from  начало (включительно)
	 * @param to    конец (включительно)
	 * @return <code>true</code> - если в интервал
	 */
	public static final boolean dateInRangeWithTime(Date start, Date from, Date to) {

		if (start != null) {

			// Compared to the millisecond; both ends are inclusive and null ends are open.
			boolean res = (from == null || (from != null && from.getTime() <= start.getTime()))
					&& (to == null ||  start.getTime() <= to.getTime());

			return  res;
		} else
			return false;
	}

	/**
	 * Проверяет попадание даты в диапазон дат
	 *
	 * @param date дата для проверки
	 * @param period диаазон дат
	 * @return <code>true</code> - если дата в интервале
	 */
	public static final boolean dateInPeriod(Date date, Period period) {
		// Null period bounds are open, and both ends are inclusive to the millisecond.
		return date != null
				&& period != null
				&& (period.getDateFrom() == null || period.getDateFrom().getTime() <= date.getTime())
				&& (period.getDateTo() == null || date.getTime() <= period.getDateTo().getTime());
	}

	/**
	 * Проверка попадания диапазона {start, to} в диапазон {from - end}
	 *
	 * @param start начало диапазона
	 * @param to   окончание диапазона
	 * @param from начало диапазона, в который идет попадание
	 * @param end окончание диапазона, в который идет попадание
	 * @return <code>true</code> - если диапазон полностью попадает
	 */
	public static final boolean periodInRange(Calendar start, Calendar to, Calendar from, Calendar end) {
		// A null outer bound is open. If an outer bound is set, the matching inner end must be
		// non-null. Comparison is by day.
		boolean res = (from == null || (start != null && dateBeforeOrEq(from, start)))
				&& (end == null || (to != null && dateBeforeOrEq(to, end)));
		return res;
	}

	/**
	 * Проверка попадания диапазона {start, to} в диапазон {from - end}
	 *
	 * @param start начало диапазона
	 * @param to   окончание диапазона
	 * @param from начало диапазона, в который идет попадание
	 * @param end окончание диапазона, в который идет попадание
	 * @return <code>true</code> - если диапазон полностью попадает
	 */
	public static final boolean periodInRange(Date start, Date to, Date from, Date end) {
		boolean res = (from == null || (start != null && dateBeforeOrEq(from, start)))
				&& (end == null || (to != null && dateBeforeOrEq(to, end)));
		return res;
	}

	/**
	 * Перемещает календарь в позицию конца месяца
	 *
	 * @param calendar дата и время
	 */
	public static final void moveToEndOfMonth(Calendar calendar) {
		if (calendar != null) {
			int lastDayOfMonth = calendar.getActualMaximum(Calendar.DATE);
			calendar.set(Calendar.DATE, lastDayOfMonth);
		}
	}

	/**
	 * Перемещает календарь на начало следующего дня
	 *
	 * @param calendar дата и время
	 */
	public static final void moveToStartNextDay(Calendar calendar) {
		if (calendar != null) {
			// add() carries into the next month or year, so the last day of the year moves to 1
			// January.
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
		}
	}

	/**
	 * Перемещает дату в позицию конца дня (23:59:59)
	 *
	 * @param date дата и время
	 */
	public static final Date moveToEndDay(Date date) {
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		moveToEndDay(calendar);
		return calendar.getTime();
	}

	/**
	 * Перемещает день в позицию конца дня (23:59:59)
	 *
	 * @param calendar дата и время
	 */
	public static final void moveToEndDay(Calendar calendar) {
		if (calendar != null) {
			// Milliseconds are left as they are, whereas getEndDay sets them to 0.
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE,59);
			calendar.set(Calendar.SECOND,59);
		}
	}

	/**
	 * Очищает часы
	 *
	 * @param calendar дата и время
	 */
	public static void clearCalendarHour(Calendar calendar) {
		if (calendar != null) {
			// Cleared fields count as 0 when the time is next computed.
			calendar.clear(Calendar.MILLISECOND);
			calendar.clear(Calendar.SECOND);
			calendar.clear(Calendar.MINUTE);
			calendar.set(Calendar.HOUR_OF_DAY,0);
		}
	}

	/**
	 * Проверяет пересечение двух диапазонов дат.
	 *
	 * @param aStart дата начала диапазона A
	 * @param aEnd дата окончания диапазона A
	 * @param bStart дата начала диапазона B
	 * @param bEnd дата окончания диапазона B
	 * @return <code>true</code> - если диапазоны накладываются друг на друга
	 *
	 * Если хоть один из передаваемых интервалов имеет пустые даты начала и окончания то <b>пересечение заведомо есть</b>.
	 */
	public static boolean checkDateIntervalsIntersection(Date aStart, Date aEnd, Date bStart, Date bEnd) {

		boolean result = false;

		// An interval whose both ends are null is unbounded, so it overlaps anything.
		if( (aStart == null && aEnd == null) || (bStart == null && bEnd == null)) {
			return true;
		}

		if(aStart == null) {
			// One open end is replaced by a far-away date so that the endpoint checks below still
			// work.
			aStart = convertStringToDate("01.01.0001");
		}

		if(aEnd == null) {
			aEnd = convertStringToDate("31.12.9999");
		}

		if(bStart == null) {
			bStart = convertStringToDate("01.01.0001");
		}

		if(bEnd == null) {
			bEnd = convertStringToDate("31.12.9999");
		}

		// Two intervals overlap when one of them contains an endpoint of the other. The comparison
		// is by day and inclusive, so intervals touching on the same day count as intersecting.
		result = TimeUtils.dateInRange(aStart, bStart, bEnd)
				|| TimeUtils.dateInRange(aEnd, bStart, bEnd)
				|| TimeUtils.dateInRange(bStart, aStart, aEnd)
				|| TimeUtils.dateInRange(bEnd, aStart, aEnd);

		return result;
	}

	/**
	 * Сравнить поля с минимальным интервалом field 1 - сравнить до года
	 *
	 * @return <code>1</code> - если this > when; <code>0</code> - если равны; <code>-1</code> - если this < when;
	 */
	public static int compare(Calendar date, Calendar when, int field) {
		// Fields are compared from the year down and stop at the requested one. WEEK_OF_YEAR and
		// DAY_OF_YEAR only need the year to match first. WEEK_OF_MONTH needs year and month. DATE,
		// DAY_OF_WEEK and DAY_OF_WEEK_IN_MONTH stop at the day of month. Finer fields go on to
		// compareTime.
		int fieldCompare = compareResult(date, when, Calendar.YEAR);
		if (fieldCompare != 0 || field == Calendar.YEAR) {
			return fieldCompare;
		}

		switch (field) {
			case Calendar.WEEK_OF_YEAR:
				return compareResult(date, when, Calendar.WEEK_OF_YEAR);
			case Calendar.DAY_OF_YEAR:
				return compareResult(date, when, Calendar.DAY_OF_YEAR);
		}

		fieldCompare = compareResult(date, when, Calendar.MONTH);
		if (fieldCompare != 0 || field == Calendar.MONTH) {
			return fieldCompare;
		}

		if (field == Calendar.WEEK_OF_MONTH) {
			return compareResult(date, when, Calendar.WEEK_OF_MONTH);
		}

		fieldCompare = compareResult(date, when, Calendar.DAY_OF_MONTH);
		if (fieldCompare != 0 || field == Calendar.DAY_OF_MONTH
				|| field == Calendar.DATE
				|| field == Calendar.DAY_OF_WEEK
				|| field == Calendar.DAY_OF_WEEK_IN_MONTH) {
			return fieldCompare;
		}

		return compareTime(date, when, field);
	}

	private static int compareTime(Calendar first, Calendar second, int field) {
		int fieldCompare = compareResult(first, second, Calendar.HOUR_OF_DAY);
		// HOUR is treated like HOUR_OF_DAY, so AM and PM hours are not mixed up.
		if (fieldCompare != 0 || field == Calendar.HOUR_OF_DAY || field == Calendar.HOUR) {
			return fieldCompare;
		}

		fieldCompare = compareResult(first, second, Calendar.MINUTE);
		if (fieldCompare != 0 || field == Calendar.MINUTE) {
			return fieldCompare;
		}

		fieldCompare = compareResult(first, second, Calendar.SECOND);
		if (fieldCompare != 0 || field == Calendar.SECOND) {
			return fieldCompare;
		}

		if (field == Calendar.MILLISECOND) {
			return compareResult(first, second, Calendar.MILLISECOND);
		}
		// Any field not handled above, ERA for example, ends here.
		throw new IllegalArgumentException("Invalid field: " + field);
	}

	private static int compareResult(Calendar first, Calendar second, int field) {
		// Only the sign is kept, so callers always get -1, 0 or 1.
		int result = first.get(field) - second.get(field);
		if (result < 0)
			return -1;
		if (result > 0)
			return 1;
		return 0;
	}




	/**
	 * Время начала дня (00:00:00) в миллисекундах
	 * @return миллисекунды начала дня
	 *
	 */
	public static long clearToBeginDay(Calendar date) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// The result is midnight in the default zone, built from date's fields, whatever zone date
		// carries.
		cal.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		return cal.getTimeInMillis();
	}

	public static void floor(Calendar date, int field) {

		// The cases fall through on purpose, so each coarser field also clears every finer one.
		// For example, MONTH sets day 1 and then time 00:00:00.000. HOUR and HOUR_OF_DAY clear
		// minutes and below. Any other field throws IllegalArgumentException.
		switch (field) {
			case Calendar.YEAR:
				date.set(Calendar.DAY_OF_MONTH, 1);
				date.set(Calendar.MONTH, Calendar.JANUARY);
			case Calendar.MONTH:
				date.set(Calendar.DAY_OF_MONTH, 1);
			case Calendar.DAY_OF_MONTH:
				date.set(Calendar.HOUR_OF_DAY, 0);
			case Calendar.HOUR:
			case Calendar.HOUR_OF_DAY:
				date.set(Calendar.MINUTE, 0);
			case Calendar.MINUTE:
				date.set(Calendar.SECOND, 0);
				date.set(Calendar.MILLISECOND, 0);
				break;
			// The week case resets the time, then moves to the calendar's own first day of week,
			// which depends on its locale.
			case Calendar.WEEK_OF_YEAR:
				date.set(Calendar.HOUR_OF_DAY, 0);
				date.set(Calendar.MINUTE, 0);
				date.set(Calendar.SECOND, 0);
				date.set(Calendar.MILLISECOND, 0);
				date.set(Calendar.DAY_OF_WEEK, date.getFirstDayOfWeek());
				break;
			default:
				throw new IllegalArgumentException();
		}
	}


	public static String formatCount(int field, int amount) {

		switch (field) {
			case Calendar.YEAR:
				// ChoiceFormat picks the noun form by the number: 1 gives the singular, 2 to 4 the
				// few-form, 0 and 5 to 20 the many-form. Above 20 it uses the nested {1}, which is
				// chosen from amount % 10. So 21 gives the singular, 22 the few-form and 25 the
				// many-form, while 11 to 19 fall under the "4<" rule. The same scheme repeats for
				// every field below; other fields throw IllegalArgumentException.
				return MessageFormat.format("{0} {0, choice, 0#лет| 1#год| 2#года| 3#года| 4#года| 4<лет| 20<{1}}", amount,
						MessageFormat.format("{0, choice, 0#лет| 1#год| 2#года| 3#года| 4#года| 4<лет}", amount % 10));

			case Calendar.MONTH:
				return MessageFormat.format("{0} {0, choice, 0#месяцев| 1#месяц| 2#месяца| 3#месяца| 4#месяца| 4<месяцев| 20<{1}}", amount,
						MessageFormat.format("{0, choice, 0#месяцев| 1#месяц| 2#месяца| 3#месяца| 4#месяца| 4<месяцев}", amount % 10));

			case Calendar.WEEK_OF_YEAR:
			case Calendar.WEEK_OF_MONTH:
				return MessageFormat.format("{0} {0, choice, 0#недель| 1#неделя| 2#недели| 3#недели| 4#недели| 4<недель| 20<{1}}", amount,
						MessageFormat.format("{0, choice, 0#недель| 1#неделя| 2#недели| 3#недели| 4#недели| 4<недель}", amount % 10));

			case Calendar.DAY_OF_MONTH:
				return MessageFormat.format("{0} {0, choice, 0#дней| 1#день| 2#дня| 3#дня| 4#дня| 4<дней| 20<{1}}", amount,
						MessageFormat.format("{0, choice, 0#дней| 1#день| 2#дня| 3#дня| 4#дня| 4<дней}", amount % 10));

			case Calendar.HOUR:
			case Calendar.HOUR_OF_DAY:
				return MessageFormat.format("{0} {0, choice, 0#часов| 1#час| 2#часа| 3#часа| 4#часа| 4<часов| 20<{1}}", amount,
						MessageFormat.format("{0, choice, 0#часов| 1#час| 2#часа| 3#часа| 4#часа| 4<часов}", amount % 10));

			case Calendar.MINUTE:
				return MessageFormat.format("{0} {0, choice, 0#минут| 1#минута| 2#минуты| 3#минуты| 4#минуты| 4<минут| 20<{1}}", amount,
						MessageFormat.format("{0, choice, 0#минут| 1#минута| 2#минуты| 3#минуты| 4#минуты| 4<минут}", amount % 10));

			default:
				throw new IllegalArgumentException();
		}
	}

	/**
	 * @return дата, отстоящая от текущей на заданное число часов назад
	 * @param hours количество часов
	 */
	public static Date subtractHoursFromNow(int hours) {
		Calendar calendar = new GregorianCalendar();
		calendar.add(Calendar.HOUR_OF_DAY, -1 * hours);
		return calendar.getTime();
	}

	/**
	 * Проверяет, находится ли время в диапазоне
	 *
	 * @param time  время для проверки
	 * @param from - начала диапазона
	 * @param to - конец диапазона
	 * @return <code>true</code> - если дата в интервале
	 */
	public static final boolean timeInRange(Date time, Date from, Date to){
		// Inclusive at both ends to the millisecond; null bounds are open.
		return (time != null
				&& (from == null || from.compareTo(time) <= 0)
				&& (to == null || to.compareTo(time) >= 0));
	}

	public static long rountToSeconds(long date) {
		return (date / 1000) * 1000;
	}

	/**
	 * Конвертация Date в millis с началом дня (00:00:00)
	 */
	public static final long convertDateToMillisFrom(Calendar cal, Date date) {
		if (date != null) {
			// The passed calendar is reused and left at the computed instant. Null input returns
			// 0.
			cal.setTime(date);
			clear_HOUR_MIN_MIL_SEC(cal);
			return cal.getTimeInMillis();
		}
		return 0;
	}

	/**
	 * Конвертация Date в millis с концом дня (23:59:59.999)
	 */
	public static final long convertDateToMillisTo(Calendar cal, Date date){
		if (date != null) {
			cal.setTime(date);
			clear_HOUR_MIN_MIL_SEC(cal);
			cal.add(Calendar.DAY_OF_MONTH, 1);
			// Adding a day and subtracting 1 ms gives 23:59:59.999 even on 23- or 25-hour days.
			return cal.getTimeInMillis() - 1;
		}
		return 0;
	}

	public static final Date convertMillisToDate(long millis) {
		// 0 stands for "no date", matching the 0 returned for null by the converters above. The
		// epoch instant itself therefore comes back as null.
		return millis == 0 ? null : new Date(millis);
	}

	public static final Calendar convertMillisToCalendar(long millis) {
		return convertDateToCalendar(convertMillisToDate(millis));
	}

	public static long hourToMillis(long instant) {
		// This truncates to whole hours of epoch time, not local time: 5 400 000 (1.5 h) gives 3
		// 600 000. In zones with a non-whole-hour offset, the result is not a local hour start.
		return (instant / (1000 * 60 * 60)) * (1000 * 60 * 60);
	}

	/**
	 * Convert seconds to date format dd:hh:mm
	 */
	public static String formatSecondsToDayHourMinute(long seconds) {
		StringBuilder result = new StringBuilder();
		//days
		result.append(seconds / 60 / 60 / 24);
		result.append(":");
		//hours
		long hours = ((seconds % (60 * 60 * 24)) / 60) / 60;
		if(hours < 10) {
			result.append("0");
		}
		result.append(hours);
		result.append(":");
		//minutes
		long minutes = (seconds % (60 * 60)) / 60;
		if(minutes < 10) {
			result.append("0");
		}
		result.append(minutes);
		return result.toString();
	}

	public static boolean checkMonthAndYearDates(Date simpleDate, Date searchDate) {
		// A null on either side gives false. Only year and month must match.
		if(simpleDate != null && searchDate != null) {
			Calendar simpleCalendar = TimeUtils.convertDateToCalendar(simpleDate);
			Calendar searchCalendar = TimeUtils.convertDateToCalendar(searchDate);
			if (simpleCalendar.get(Calendar.YEAR) == searchCalendar.get(Calendar.YEAR) &&
			simpleCalendar.get(Calendar.MONTH) == searchCalendar.get(Calendar.MONTH)) {
				return true;
			}
		}
		return false;
	}
}
