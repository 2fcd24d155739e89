package stub.backend;

/** Backend stand-in endpoints for local activities and sign-up. */
public class ActivityEndpoints implements Endpoints {
    @Override
    public void register(BackendServer s) {
    }
}
