/*
 * Holds one attendee record: ids, name, email, seat number, arrival state and order references.
 * There are only getters, with no setters or constructor, so the fields are filled by reflection,
 * for example by Gson when AttendanceResponse is read.
 */
package com.obtevik.bilettm_organisers.models;

public class Attendees {

    private int id;
    private int ticket_id;
    private String first_name;
    private String last_name;
    private String email;
    private String seat_no;
    private int reference_index;
    /**
     * Arrival is stored as an int rather than a boolean; CheckedAttendees carries a similar flag
     * named is_arrived.
     */
    private int has_arrived;
    private String arrival_time;
    private String order_reference;
    private String private_reference_number;

    public int getId() {
        return id;
    }

    public int getTicket_id() {
        return ticket_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getEmail() {
        return email;
    }

    public String getSeat_no() {
        return seat_no;
    }

    public int getReference_index() {
        return reference_index;
    }

    public int getHas_arrived() {
        return has_arrived;
    }

    public String getArrival_time() {
        return arrival_time;
    }

    public String getOrder_reference() {
        return order_reference;
    }
    public String getPrivate_reference_number() {
        return private_reference_number;
    }
}
