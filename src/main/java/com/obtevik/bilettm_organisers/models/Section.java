/*
 * Holds a ticket section's seats value as one unparsed string.
 */
package com.obtevik.bilettm_organisers.models;

public class Section {

    private String seats;

    public String getSeats() {
        return seats;
    }
}
