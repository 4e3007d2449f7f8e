package jes.utils;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

/**
 * Merges Velocity templates read from the classpath (UTF-8).
 */
public class TextTemplateUtil {

	private static final VelocityEngine ENGINE = new VelocityEngine();

	static {
		ENGINE.setProperty(RuntimeConstants.RESOURCE_LOADERS, "classpath");
		ENGINE.setProperty("resource.loader.classpath.class", ClasspathResourceLoader.class.getName());
		ENGINE.setProperty(RuntimeConstants.INPUT_ENCODING, "UTF-8");
		// a template's inline #macro stays its own: two screens may each define #choice()
		ENGINE.setProperty(RuntimeConstants.VM_PERM_INLINE_LOCAL, true);
		ENGINE.init();
	}

	/** The template at the classpath path (e.g. "jes/r1104/vm/reportInfo.js") merged with params. */
	public static String mergingByClassPath(String path, Map<String, ?> params) {
		VelocityContext context = new VelocityContext(params == null ? new HashMap<String, Object>() : new HashMap<String, Object>(params));
		StringWriter out = new StringWriter();
		ENGINE.getTemplate(path, "UTF-8").merge(context, out);
		return out.toString();
	}
}
