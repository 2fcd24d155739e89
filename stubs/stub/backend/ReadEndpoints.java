package stub.backend;

/** Backend stand-in endpoints for the reading feed. */
public class ReadEndpoints implements Endpoints {
    @Override
    public void register(BackendServer s) {
    }
}
