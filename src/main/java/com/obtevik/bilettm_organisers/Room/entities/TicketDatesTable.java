package com.obtevik.bilettm_organisers.Room.entities;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Room entity for the days an event is shown on. ticket_date is the "dd Month" text the show times
 * are grouped by; month is the zero-based month number.
 */
@Entity(indices = {@Index(value = {"event_id", "ticket_date"}, unique = true)})
public class TicketDatesTable {

    @PrimaryKey(autoGenerate = true)
    private int id;

    private int event_id;
    private String ticket_date;
    private String day;
    private String month;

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

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
