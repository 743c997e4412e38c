package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the GenericData list found under "Data", on top of the fields from Base. A response
 * without that key leaves the list null.
 */
public class Generic extends Base implements WsModel {

    @SerializedName("Data")
    private List<GenericData> genericData;


    public List<GenericData> getGenericData() {
        return genericData;
    }

    public void setGenericData(List<GenericData> genericData) {
        this.genericData = genericData;
    }
}
