/*
 * Holds a status string and the list of Tickets, each carrying its section and its reserved and
 * booked seats.
 */
package com.obtevik.bilettm_organisers.responses;

import com.obtevik.bilettm_organisers.models.Tickets;

import java.util.List;

public class SeatsResponse {

    private String status;
    private List<Tickets> tickets;

    public List<Tickets> getTickets() {
        return tickets;
    }

    public String getStatus() {
        return status;
    }
}
