/*
 * Room entity for the events table, holding one row per event with an image link, start and end
 * dates, sales and fee totals, a view count, a live flag, two title variants and a sold count.
 * Room maps each private field to a column of the same name through the getter and setter pairs.
 * The repository caches a LiveData list of these rows and also filters them by name.
 */
package com.obtevik.bilettm_organisers.Room.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "events")
public class EventsTable {

    @PrimaryKey
    private int id;

    private String imageURL;
    /**
     * Dates are stored as text, so sorting them in SQL compares strings.
     */
    private String start_date;
    private String end_date;
    /**
     * Sales, fee and view totals are stored as strings, so summing or sorting them numerically
     * needs a conversion first.
     */
    private String sales_volume;
    private String organiser_fees_volume;
    private String views;
    /**
     * An int flag whose allowed values are not checked here.
     */
    private int is_live;
    private int event_id;
    private String title_tk;
    private String title_ru;
    /**
     * Unlike sales_volume, this count is numeric and can be compared directly.
     */
    private int sold_count;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle_tk() {
        return title_tk;
    }

    public void setTitle_tk(String title_tk) {
        this.title_tk = title_tk;
    }

    public String getTitle_ru() {
        return title_ru;
    }

    public void setTitle_ru(String title_ru) {
        this.title_ru = title_ru;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public int getId() {
        return id;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getSales_volume() {
        return sales_volume;
    }

    public void setSales_volume(String sales_volume) {
        this.sales_volume = sales_volume;
    }

    public String getOrganiser_fees_volume() {
        return organiser_fees_volume;
    }

    public void setOrganiser_fees_volume(String organiser_fees_volume) {
        this.organiser_fees_volume = organiser_fees_volume;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public int getIs_live() {
        return is_live;
    }

    public void setIs_live(int is_live) {
        this.is_live = is_live;
    }

    public int getEvent_id() {
        return event_id;
    }

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    public int getSold_count() {
        return sold_count;
    }

    public void setSold_count(int sold_count) {
        this.sold_count = sold_count;
    }
}
