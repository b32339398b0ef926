/*
 * Read-only pair of a ticket id and a seat number for a booked seat.
 */
package com.obtevik.bilettm_organisers.models;

public class Booked {

    private int ticket_id;
    private String seat_no;

    public String getSeat_no() {
        return seat_no;
    }

    public int getTicket_id() {
        return ticket_id;
    }
}
