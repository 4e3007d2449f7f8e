package jes.utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet response helpers.
 */
public class ServletUtil {

	/** Sets Content-Disposition to an attachment named fileName, URL-encoded in UTF-8. */
	public static void setExportName(HttpServletRequest request, HttpServletResponse response, String fileName) {
		String encoded = URLEncoder.encode(fileName, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A");
		response.setHeader("Content-Disposition", "attachment; filename=\"" + encoded + "\"; filename*=UTF-8''" + encoded);
	}
}
