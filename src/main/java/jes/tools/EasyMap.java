package jes.tools;

import java.util.HashMap;

/**
 * A String map whose put can be chained.
 */
public class EasyMap extends HashMap<String, String> {

	private static final long serialVersionUID = 1L;

	/** Puts the pair and returns this map. */
	public EasyMap putValue(String key, String value) {
		put(key, value);
		return this;
	}
}
