/*
 * Stand-in for Firebase Remote Config's settings (not served here): with no server to fetch from,
 * the settings carry nothing.
 */
package config;

public class RemoteConfigSettings {
    public static class Builder {
        public RemoteConfigSettings build() {
            return new RemoteConfigSettings();
        }
    }
}
