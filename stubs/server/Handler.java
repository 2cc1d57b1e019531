// Stand-in for the app's shop server (project shop-webcast): one endpoint of the stand-in.
package server;

/**
 * One endpoint under /shop-webcast/api/. It returns the envelope's "data" (a JsonElement, a
 * String, a number, a Boolean or null), or a {@link Reply} to set desc or extra top-level keys.
 * Errors are thrown as {@link ApiException}.
 */
public interface Handler {
    Object handle(Request q) throws Exception;
}
