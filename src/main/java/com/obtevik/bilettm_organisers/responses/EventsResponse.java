/*
 * Wraps the list of events returned by an events request.
 */
package com.obtevik.bilettm_organisers.responses;

import com.google.gson.annotations.SerializedName;
import com.obtevik.bilettm_organisers.models.ItemObject;

import java.util.List;

public class EventsResponse {

    /**
     * Gson fills this field from the JSON key data, whatever the field is named.
     */
    @SerializedName("data")
    private List<ItemObject> data;

    public List<ItemObject> getData() {
        return data;
    }
}
