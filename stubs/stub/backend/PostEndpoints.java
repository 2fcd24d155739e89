package stub.backend;

/** Backend stand-in endpoints for circles and posts. */
public class PostEndpoints implements Endpoints {
    @Override
    public void register(BackendServer s) {
    }
}
