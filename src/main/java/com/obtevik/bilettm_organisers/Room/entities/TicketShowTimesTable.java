package com.obtevik.bilettm_organisers.Room.entities;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Room entity for one show time of an event. ticket_show_time is the server's full date and time,
 * tickets_date the "dd Month" day it falls on and ticket_time its "HH:mm".
 */
@Entity(indices = {@Index(value = {"event_id", "ticket_show_time"}, unique = true)})
public class TicketShowTimesTable {

    @PrimaryKey(autoGenerate = true)
    private int id;

    private int event_id;
    private String ticket_show_time;
    private String tickets_date;
    private String ticket_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getEvent_id() {
        return event_id;
    }

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    public String getTicket_show_time() {
        return ticket_show_time;
    }

    public void setTicket_show_time(String ticket_show_time) {
        this.ticket_show_time = ticket_show_time;
    }

    public String getTickets_date() {
        return tickets_date;
    }

    public void setTickets_date(String tickets_date) {
        this.tickets_date = tickets_date;
    }

    public String getTicket_time() {
        return ticket_time;
    }

    public void setTicket_time(String ticket_time) {
        this.ticket_time = ticket_time;
    }
}
