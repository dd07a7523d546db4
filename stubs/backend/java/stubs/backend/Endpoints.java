package stubs.backend;

/**
 * A set of endpoints of the back-end replacement (stand-in for the apps' API server). Every class implementing it in the
 * package stubs.backend.endpoints is found on the class path when the server starts, created by its no-argument
 * constructor and asked to register its paths.
 */
public interface Endpoints {
    void register(BackendServer server);
}
