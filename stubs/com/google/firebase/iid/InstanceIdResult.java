// Stand-in for Firebase's InstanceIdResult: the result of FirebaseInstanceId.getInstanceId(), a
// holder for the push token (the library is not served by any registry here).
package com.google.firebase.iid;

public class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
