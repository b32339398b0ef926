/*
 * A plain Room row with a getter and setter for each column. Room reads and writes the private
 * fields through them, and nothing here checks or converts a value.
 */
package com.obtevik.bilettm_organisers.Room.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for the seats picked on the purchase screen, one row per seat, before they are
 * bought.
 */
@Entity
public class TicketBoxTable {

    /**
     * With autoGenerate, an id left at 0 counts as unset, and Room assigns the next key on insert,
     * so new rows need no id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * Unlike the show-time tables, this entity declares no unique index, so rows are told apart
     * only by id and the same seat can appear in more than one row.
     */
    private int event_id;
    private int ticket_id;
    private String ticket_date;
    private String ticket_seat_no;
    private String ticket_sector;
    private float ticket_price;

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

    public int getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(int ticket_id) {
        this.ticket_id = ticket_id;
    }

    public String getTicket_date() {
        return ticket_date;
    }

    public void setTicket_date(String ticket_date) {
        this.ticket_date = ticket_date;
    }

    public String getTicket_seat_no() {
        return ticket_seat_no;
    }

    public void setTicket_seat_no(String ticket_seat_no) {
        this.ticket_seat_no = ticket_seat_no;
    }

    public String getTicket_sector() {
        return ticket_sector;
    }

    public void setTicket_sector(String ticket_sector) {
        this.ticket_sector = ticket_sector;
    }

    public float getTicket_price() {
        return ticket_price;
    }

    public void setTicket_price(float ticket_price) {
        this.ticket_price = ticket_price;
    }
}
