package com.obtevik.bilettm_organisers.responses;

/**
 * Filled by Gson from the login answer; the token goes with every vendor call.
 */
public class LoginResponse {

    private String token;

    public String getToken() {
        return token;
    }
}
