package jes.pub.model;

/**
 * Answer to a form submit, as JSON {"success": true|false}.
 */
public class EasyResult4FormSubmit {
    private final boolean success;

    public EasyResult4FormSubmit(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
