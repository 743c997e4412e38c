/*
 * Reads the order reply through Gson, which fills the three key-bound fields by reflection. The
 * class exposes getters only, so its values come from deserialization.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the subscription order call, with the user id the service assigned.
 */
public class Order extends Base implements WsModel {

    private static final String ORDER_ID = "OrderID";
    private static final String AMOUNT = "Amount";
    private static final String MED_DOCKET_ID = "MedDocketID";

    @SerializedName(ORDER_ID)
    private String orderId;
    /**
     * amount is kept as received text and is not parsed as a number.
     */
    @SerializedName(AMOUNT)
    private String amount;
    @SerializedName(MED_DOCKET_ID)
    private String medDocketId;

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

    public String getMedDocketId() {
        return medDocketId;
    }
}
