package jes.pub.ext.spring;

import javax.servlet.ServletContextEvent;

import org.springframework.web.context.ContextLoaderListener;

/**
 * Starts the root Spring context of the web application and keeps its context path, which
 * pages and exports use to resolve their own resource paths.
 */
public class JesContextLoaderListener extends ContextLoaderListener {
    private static String webAppName = "";

    @Override
    public void contextInitialized(ServletContextEvent event) {
        webAppName = event.getServletContext().getContextPath();
        super.contextInitialized(event);
    }

    /**
     * The context path, e.g. "/r1104", or "" for the root context.
     */
    public static String getWebAppName() {
        return webAppName;
    }
}
