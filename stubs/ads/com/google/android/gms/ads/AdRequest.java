/*
 * Stand-in for the ads SDK's ad request (not the real SDK): an empty request from its builder.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
