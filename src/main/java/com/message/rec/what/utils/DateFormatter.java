/*
 * Formats an epoch-millisecond time with a SimpleDateFormat pattern in the default time zone and
 * locale. An invalid pattern returns an empty string instead of throwing.
 */
package com.message.rec.what.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateFormatter {

	public static String formatDate(long time, String format) {
		String result = "";
		try {
			DateFormat formatter = new SimpleDateFormat(format);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(time);
			result = formatter.format(calendar.getTime());
			return result;
		} catch (Exception ex) {
			return result;
		}
	}
}
