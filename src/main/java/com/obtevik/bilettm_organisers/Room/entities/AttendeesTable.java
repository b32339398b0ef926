/*
 * Room entity for the attendees table, holding one row per attendee with ticket, event, seat,
 * arrival and QR code data. Room reads and writes each private field through its matching getter
 * and setter pair. The repository inserts lists of these rows and gets them back as LiveData
 * lists.
 */
package com.obtevik.bilettm_organisers.Room.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * No field carries a column annotation, so each field name is also its column name, and renaming a
 * field changes the table schema.
 */
@Entity(tableName = "attendees")
public class AttendeesTable {

    @PrimaryKey
    private int id;

    private int attendee_id;
    private int ticket_id;
    private int event_id;
    private String ticket_no;
    /**
     * Held as plain text, so any ordering or comparison on it in SQL is a string comparison, not a
     * date comparison.
     */
    private String ticket_date;
    private String name;
    private String email;
    private String seat_no;
    /**
     * Stored as an int column rather than a boolean; the entity puts no limit on which values it
     * holds.
     */
    private int has_arrived;
    /**
     * Arrival time is also plain text, so its format is whatever the caller writes in.
     */
    private String arrival_time;
    private String qr_code_id;
    /**
     * Another int column; nothing in this class restricts it to particular values.
     */
    private int uploaded_back;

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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(int ticket_id) {
        this.ticket_id = ticket_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSeat_no() {
        return seat_no;
    }

    public void setSeat_no(String seat_no) {
        this.seat_no = seat_no;
    }

    public int getHas_arrived() {
        return has_arrived;
    }

    public void setHas_arrived(int has_arrived) {
        this.has_arrived = has_arrived;
    }

    public String getArrival_time() {
        return arrival_time;
    }

    public void setArrival_time(String arrival_time) {
        this.arrival_time = arrival_time;
    }

    public String getQr_code_id() {
        return qr_code_id;
    }

    public void setQr_code_id(String qr_code_id) {
        this.qr_code_id = qr_code_id;
    }

    public int getUploaded_back() {
        return uploaded_back;
    }

    public void setUploaded_back(int uploaded_back) {
        this.uploaded_back = uploaded_back;
    }

    public int getAttendee_id() {
        return attendee_id;
    }

    public void setAttendee_id(int attendee_id) {
        this.attendee_id = attendee_id;
    }

    public String getTicket_no() {
        return ticket_no;
    }

    public void setTicket_no(String ticket_no) {
        this.ticket_no = ticket_no;
    }
}
