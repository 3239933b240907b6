package com.meldelia.levelup.core.net;

/**
 * The HTTP methods that requests to the LevelUp API use.
 */
public enum HttpMethod {
    /**
     * Read a resource.
     */
    GET,

    /**
     * Create a resource.
     */
    POST,

    /**
     * Update a resource.
     */
    PUT,

    /**
     * Delete a resource.
     */
    DELETE;

    /**
     * @return whether a request with this method carries a body.
     */
    public boolean hasBody() {
        // GET and DELETE never send a body: NetworkConnection skips a request's body for them even
        // when one is set.
        return this == POST || this == PUT;
    }
}
