// Stand-in for Firebase Remote Config (not served by any registry here): its settings; developer mode is never set.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    public boolean isDeveloperModeEnabled() {
        return false;
    }
}
