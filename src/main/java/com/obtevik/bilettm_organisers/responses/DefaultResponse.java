/*
 * Immutable pair of a message and an attendeies string. Both are set only through the constructor
 * and read back by the two getters.
 */
package com.obtevik.bilettm_organisers.responses;

public class DefaultResponse {

    private String message;
    private String attendeies;

    public DefaultResponse(String message, String attendeies) {
        this.message = message;
        this.attendeies = attendeies;
    }

    public String getMessage() {
        return message;
    }

    public String getAttendeies() {
        return attendeies;
    }
}
