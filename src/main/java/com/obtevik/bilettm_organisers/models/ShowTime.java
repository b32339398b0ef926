/*
 * One show date of an event: the ticket date string and the owning event id.
 */
package com.obtevik.bilettm_organisers.models;

public class ShowTime {

    private String ticket_date;
    private int event_id;

    public String getTicket_date() {
        return ticket_date;
    }

    public int getEvent_id() {
        return event_id;
    }
}
