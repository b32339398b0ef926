/*
 * Mutable record of an arrival check: an int arrival flag, the arrival time and the QR code text.
 * Each field has a getter and a setter. Unlike the read-only models, it can be built in code.
 */
package com.obtevik.bilettm_organisers.models;

public class CheckedAttendees {

    private int is_arrived;
    private String arrival_time;
    private String qr_code;

    public int getIs_arrived() {
        return is_arrived;
    }

    public void setIs_arrived(int is_arrived) {
        this.is_arrived = is_arrived;
    }

    public String getArrival_time() {
        return arrival_time;
    }

    public void setArrival_time(String arrival_time) {
        this.arrival_time = arrival_time;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }
}
