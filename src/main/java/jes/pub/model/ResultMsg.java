package jes.pub.model;

/**
 * Outcome of an operation as JSON: whether it succeeded and a message or data for the page.
 */
public class ResultMsg {
    private boolean success;
    private Object message;

    public ResultMsg() {
    }

    public ResultMsg(boolean success, Object message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }
}
