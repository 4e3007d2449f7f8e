package jes.subsystem.s;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Texts of the message bundle (messages.properties on the classpath), by code.
 */
public class MessagesSupport {

    public static String getMessage(String code, Object[] args, Locale locale) {
        String text = ResourceBundle.getBundle("messages", locale == null ? Locale.getDefault() : locale).getString(code);
        return args == null ? text : MessageFormat.format(text, args);
    }
}
