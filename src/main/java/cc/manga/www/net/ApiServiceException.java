package cc.manga.www.net;

/**
 * An answer of the server with a code other than success.
 */
public class ApiServiceException extends RuntimeException {
    private final int code;
    private final String msg;

    public ApiServiceException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
