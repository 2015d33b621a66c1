// Stand-in backend (for the app's servers): one part's endpoints.
package backend;

/**
 * Stand-in backend: one part's endpoints. Each part writes one class that implements this (see
 * LoginEndpoints) and adds it to BackendServer.PARTS.
 */
public interface Endpoints {
    void register(Routes routes);
}
