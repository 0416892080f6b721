// Working replacement of the app's HTTP gateway (the real one can't be had here): an error answer.
package gateway;

/** A non-"100" answer: resultCode + Chinese resultView. session = top-level 6004 (the app drops its user). */
public class Fail extends RuntimeException {
    public final String code;
    public final boolean session;

    public Fail(String code, String message) {
        this(code, message, false);
    }

    private Fail(String code, String message, boolean session) {
        super(message);
        this.code = code;
        this.session = session;
    }

    /** The caller is a guest or an unknown partner. */
    public static Fail session() {
        return new Fail("6004", "登录已失效，请重新登录", true);
    }
}
