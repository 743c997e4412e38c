/*
 * Holds an image id and two result values whose JSON keys differ only in case: result maps to a
 * String and Result maps to an Integer.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

public class Result extends Base implements WsModel {

    private final static String IMAGE_ID = "ImageId";
    private final static String RESULT = "result";
    private final static String RESULT_CAPS = "Result";

    /**
     * Gson matches keys case-sensitively, so result and Result can both appear in one JSON object
     * and fill separate fields.
     */
    @SerializedName(RESULT)
    private String result;

    @SerializedName(IMAGE_ID)
    private Long imageId;

    @SerializedName(RESULT_CAPS)
    private Integer resultCaps;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Integer getResultCaps() {
        return resultCaps;
    }

    public void setResultCaps(Integer resultCaps) {
        this.resultCaps = resultCaps;
    }


    public Long getImageId() {
        return imageId;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }
}
