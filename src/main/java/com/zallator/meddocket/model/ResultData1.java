package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

/**
 * One acknowledgement row of an Add call: the error codes of Base1 plus the id of the
 * acknowledged record, and the image id the service gives a radiology record.
 */
public class ResultData1 extends Base implements WsModel {

    private static final String ID = "ID";
    private static final String IMAGE_ID = "ImageId";
    private static final String RESULT1 = "Result1";

    /**
     * There are no setters. Gson fills these fields, and an absent key leaves its field null.
     */
    @SerializedName(ID)
    private Long id;
    @SerializedName(IMAGE_ID)
    private Long imageId;
    /**
     * Same key as PathologyData's Result1.
     */
    @SerializedName(RESULT1)
    private String result1;

    public Long getId() {
        return id;
    }

    public Long getImageId() {
        return imageId;
    }

    public String getResult1() {
        return result1;
    }
}
