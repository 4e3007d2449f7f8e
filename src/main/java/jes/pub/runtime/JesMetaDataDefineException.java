package jes.pub.runtime;

/**
 * Thrown when the data that defines a report (users, templates, report info) is incomplete.
 */
public class JesMetaDataDefineException extends Exception {
    private static final long serialVersionUID = 1L;

    public JesMetaDataDefineException(String message) {
        super(message);
    }
}
