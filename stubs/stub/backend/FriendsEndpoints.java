package stub.backend;

/** Backend stand-in endpoints for friends, follows and messages. */
public class FriendsEndpoints implements Endpoints {
    @Override
    public void register(BackendServer s) {
    }
}
