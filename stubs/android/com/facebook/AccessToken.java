// Stand-in for the Facebook SDK's access token (Facebook Login can't run here): the token the
// stand-in's sign-in screen made locally.
package com.facebook;

public final class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
