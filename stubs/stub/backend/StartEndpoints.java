package stub.backend;

/** Backend stand-in endpoints for the start (launch, config, ads at start). */
public class StartEndpoints implements Endpoints {
    @Override
    public void register(BackendServer s) {
    }
}
