package stub.backend;

/** An error answer of the backend stand-in: {"status":0,"errmsg":{"errno":errno,"msg":msg}}. */
public class ApiError extends RuntimeException {
    public final int errno;

    public ApiError(int errno, String msg) {
        super(msg);
        this.errno = errno;
    }
}
