/*
 * One ticket type in SeatsResponse: id, title, a string price, its Section, and the reserved and
 * booked seat lists that VerticalSeatsAdapter receives.
 */
package com.obtevik.bilettm_organisers.models;

import java.util.List;

public class Tickets {
    int id;
    private String title;
    private String price;
    private Section section;
    /**
     * Stays null when the source omits it, so callers should check before iterating.
     */
    private List<Reserved> reserved;
    private List<Booked> booked;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public Section getSection() {
        return section;
    }

    public List<Reserved> getReserved() {
        return reserved;
    }

    public List<Booked> getBooked() {
        return booked;
    }

    public int getId() {
        return id;
    }
}
