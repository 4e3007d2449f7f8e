// Stand-in for the report engine, which is not part of this module.
package jes.beehive.tools;

import java.util.Map;

/** Renders a cell of the edit html, styled by its abnormity result. */
public class HldCellHandler {

	private final Map<String, String> abnormity;
	private final boolean editable;

	/**
	 * @param abnormity abnormity result (a CSS style such as "background-color:red") by cell key
	 * @param editable "Y" makes cells editable unless status is "3" (reported)
	 * @param departId the user's department (the stand-in does not use it)
	 */
	public HldCellHandler(Map<String, String> abnormity, String editable, String status, String departId) {
		this.abnormity = abnormity;
		this.editable = "Y".equals(editable) && !"3".equals(status);
	}

	String render(String key, String value) {
		String style = abnormity == null ? null : abnormity.get(key);
		StringBuilder s = new StringBuilder("<span id=\"").append(HtmlUtils.escape(key)).append('"');
		if (style != null && !style.isEmpty()) {
			s.append(" style=\"").append(HtmlUtils.escape(style)).append('"');
		}
		if (editable) {
			s.append(" contenteditable=\"true\"");
		}
		return s.append('>').append(HtmlUtils.escape(value)).append("</span>").toString();
	}
}
