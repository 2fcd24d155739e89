package stub.backend;

/** One area's endpoints of the backend stand-in; BackendServer.GROUPS lists them. */
public interface Endpoints {
    void register(BackendServer s);
}
