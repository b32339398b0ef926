/*
 * Holds one event from EventsResponse's data list: id, live flag, dates, sales and fee volumes,
 * image address, view count, titles in two languages, sold count and its show times. Figures such
 * as sales_volume and views are kept as strings, so callers must parse them.
 */
package com.obtevik.bilettm_organisers.models;

import java.util.List;

public class ItemObject {

    private int id;
    private int is_live;
    private String start_date;
    private String end_date;
    private String sales_volume;
    private String organiser_fees_volume;
    private String image_url;
    private String views;
    /**
     * Stays null, not empty, when the source has no ticket_dates, so callers of getTicket_dates
     * must handle null.
     */
    private List<ShowTime> ticket_dates = null;
    private String title_ru;
    private String title_tk;
    private int sold_count;

    public int getId() {
        return id;
    }

    public int getIs_live() {
        return is_live;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getSales_volume() {
        return sales_volume;
    }

    public String getOrganiser_fees_volume() {
        return organiser_fees_volume;
    }

    public String getImage_url() {
        return image_url;
    }

    public List<ShowTime> getTicket_dates() {
        return ticket_dates;
    }

    public String getViews() {
        return views;
    }

    public String getTitle_ru() {
        return title_ru;
    }

    public String getTitle_tk() {
        return title_tk;
    }

    public int getSold_count() {
        return sold_count;
    }
}
