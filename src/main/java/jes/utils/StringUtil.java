package jes.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * String and emptiness helpers.
 */
public class StringUtil {

	/** True for null, "", an empty array, an empty Collection or an empty Map. */
	public static boolean isEmpty(Object o) {
		if (o == null) {
			return true;
		}
		if (o instanceof CharSequence) {
			return ((CharSequence) o).length() == 0;
		}
		if (o instanceof Collection) {
			return ((Collection<?>) o).isEmpty();
		}
		if (o instanceof Map) {
			return ((Map<?, ?>) o).isEmpty();
		}
		return o.getClass().isArray() && Array.getLength(o) == 0;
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
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		if (coll != null) {
			for (Object o : coll) {
				if (!first) {
					sb.append(delim);
				}
				sb.append(o);
				first = false;
			}
		}
		return sb.toString();
	}
}
