/*
 * Stand-in for Firebase Remote Config's settings (the service is a server this build cannot
 * reach). Developer mode only lifts the real service's fetch throttling; the stand-in reads the
 * document on every fetch either way.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {
        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
