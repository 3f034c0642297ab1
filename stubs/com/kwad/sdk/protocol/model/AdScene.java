// Stand-in for the Kuaishou ad SDK's AdScene (com.kwad.sdk.protocol.model): only the members this app calls.
package com.kwad.sdk.protocol.model;

/** The ad position a request is for. */
public class AdScene {
    public final long posId;

    public AdScene(long posId) {
        this.posId = posId;
    }
}
