package stubs.backend;

/**
 * One API path of the back-end replacement (stand-in for the apps' API server). It returns the envelope's data (a bean-shaped
 * JSON object or array, a string, or null for an empty data), a {@link Raw} answer, or throws an {@link ApiException}.
 */
public interface Endpoint {
    Object handle(Request request) throws Exception;
}
