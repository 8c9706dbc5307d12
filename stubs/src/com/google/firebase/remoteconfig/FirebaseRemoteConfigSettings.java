/*
 * Stand-in for Firebase Remote Config's settings (not served here): with no server to fetch from,
 * the settings carry nothing.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
