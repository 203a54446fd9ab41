// Stand-in for Google Sign-In's account (Google's sign-in service can't run here): carries the id
// token the stand-in's SignInActivity made.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
