package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for the Google Mobile Ads SDK (not served here): network extras with an "npa" of "1" ask
 * for non-personalised ads.
 */
public class AdRequest {
    private final boolean nonPersonalised;

    private AdRequest(boolean nonPersonalised) {
        this.nonPersonalised = nonPersonalised;
    }

    @Override
    public String toString() {
        return nonPersonalised ? "non-personalised ad request" : "personalised ad request";
    }

    public static class Builder {
        private boolean nonPersonalised;

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            nonPersonalised |= "1".equals(extras.getString("npa"));
            return this;
        }

        public AdRequest build() {
            return new AdRequest(nonPersonalised);
        }
    }
}
