package jes.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map helpers.
 */
public class MapUtil {

	/** A mutable map of the pairs k1, v1, k2, v2, ... in that order. */
	@SuppressWarnings("unchecked")
	public static <K, V> Map<K, V> mapAnything(Object... kv) {
		if (kv.length % 2 != 0) {
			throw new IllegalArgumentException("mapAnything needs key/value pairs, got " + kv.length + " items");
		}
		Map<K, V> map = new LinkedHashMap<K, V>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((K) kv[i], (V) kv[i + 1]);
		}
		return map;
	}
}
