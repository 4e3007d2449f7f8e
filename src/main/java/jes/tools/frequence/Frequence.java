package jes.tools.frequence;

import java.time.LocalDate;
import java.time.YearMonth;

/**
 * A date seen through a report frequency.
 */
public class Frequence {

	private final LocalDate date;
	private final FrequenceType type;

	private Frequence(LocalDate date, FrequenceType type) {
		this.date = date;
		this.type = type;
	}

	/** rawDate is yyyy-MM-dd; type must not be null. */
	public static Frequence getInstance(String rawDate, FrequenceType type) {
		if (type == null) {
			throw new IllegalArgumentException("unknown report frequency for date " + rawDate);
		}
		return new Frequence(LocalDate.parse(rawDate), type);
	}

	/** The last day (yyyy-MM-dd) of the day, month, quarter, half year or year holding the date. */
	public String getDataDate() {
		int year = date.getYear();
		int month = date.getMonthValue();
		switch (type) {
		case D:
			return date.toString();
		case M:
			return YearMonth.of(year, month).atEndOfMonth().toString();
		case Q:
			return YearMonth.of(year, (month + 2) / 3 * 3).atEndOfMonth().toString();
		case H:
			return YearMonth.of(year, month <= 6 ? 6 : 12).atEndOfMonth().toString();
		default:
			return LocalDate.of(year, 12, 31).toString();
		}
	}
}
