package jes.utils;

import java.util.Collection;

import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

/**
 * String and emptiness helpers.
 */
public class StringUtil {

	/** True for null, "", an empty array, an empty Collection or an empty Map. */
	public static boolean isEmpty(Object o) {
		return ObjectUtils.isEmpty(o);
	}

	/** The value, or the default when the value is null or "". */
	public static String nvl(String value, String defaultValue) {
		return isEmpty(value) ? defaultValue : value;
	}

	/** One "id name" label; a null part counts as "". */
	public static String idNameText(String id, String name) {
		return nvl(id, "") + " " + nvl(name, "");
	}

	/** The elements as text joined by delim; "" for null or empty. */
	public static String collectionToDelimitedString(Collection<?> coll, String delim) {
		return StringUtils.collectionToDelimitedString(coll, delim);
	}
}
