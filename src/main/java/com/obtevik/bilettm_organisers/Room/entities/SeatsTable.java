package com.obtevik.bilettm_organisers.Room.entities;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Room entity for the seat map of one show time: seats is a JSON array of rows, each with row,
 * start_no and end_no.
 */
@Entity(indices = {@Index(value = {"event_id", "ticket_date"}, unique = true)})
public class SeatsTable {

    @PrimaryKey(autoGenerate = true)
    private int id;

    private int event_id;
    private String ticket_date;
    private String seats;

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

    public String getTicket_date() {
        return ticket_date;
    }

    public void setTicket_date(String ticket_date) {
        this.ticket_date = ticket_date;
    }

    public String getSeats() {
        return seats;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }
}
