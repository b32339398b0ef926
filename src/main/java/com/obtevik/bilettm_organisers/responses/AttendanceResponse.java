/*
 * Wraps an attendance response; getAttendeesList returns the field named attendees.
 */
package com.obtevik.bilettm_organisers.responses;

import com.obtevik.bilettm_organisers.models.Attendees;

import java.util.List;

public class AttendanceResponse {

    private List<Attendees> attendees;

    public List<Attendees> getAttendeesList() {
        return attendees;
    }
}
