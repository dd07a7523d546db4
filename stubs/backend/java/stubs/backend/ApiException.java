package stubs.backend;

/**
 * An error answer of the back-end replacement (stand-in for the apps' API server): HTTP 200 with the envelope's
 * status set to one of the codes the apps test, and info the message they show.
 */
public class ApiException extends RuntimeException {

    /** Any failure that the apps show by its message alone. */
    public static final int FAILED = 0;
    public static final int TOKEN_NOT_FOUND = 20003;
    public static final int TOKEN_EXPIRED = 20004;
    public static final int WRONG_PASSWORD = 20323;
    public static final int USER_FORBIDDEN = 20324;
    public static final int NEEDS_BINDING = 20325;
    /** The jinnang sign-in module's "bind the third-party account first". */
    public static final int BIND_FIRST = 246306;

    public final int status;

    public ApiException(int status, String info) {
        super(info);
        this.status = status;
    }
}
