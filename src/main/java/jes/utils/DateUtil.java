package jes.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Date text helpers.
 */
public class DateUtil {

	/** Rewrites date from fromPattern to toPattern (SimpleDateFormat patterns); null or "" is returned as is. */
	public static String convertDate(String date, String fromPattern, String toPattern) {
		if (StringUtil.isEmpty(date)) {
			return date;
		}
		SimpleDateFormat from = new SimpleDateFormat(fromPattern);
		from.setLenient(false);
		try {
			return new SimpleDateFormat(toPattern).format(from.parse(date));
		} catch (ParseException e) {
			throw new IllegalArgumentException("date '" + date + "' does not match " + fromPattern, e);
		}
	}
}
