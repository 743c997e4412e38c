package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

/**
 * Holds a response that returns two separate outcomes, each an integer error code paired with a
 * result string. The pairs use the keys ErrorCode1/Result1 and ErrorCode2/Result2. It does not
 * extend Base, so it carries no other error fields of its own.
 */
public class GroupResult implements WsModel{

    private static final String ERROR_CODE1 = "ErrorCode1";
    private static final String RESULT1= "Result1";
    private static final String ERROR_CODE2 = "ErrorCode2";
    private static final String RESULT2= "Result2";

    /**
     * The codes are primitive ints, so a missing key reads as 0. A response without "ErrorCode1"
     * cannot be told apart from one that sent 0, while the result strings stay null when absent.
     */
    @SerializedName(ERROR_CODE1)
    private int errorCode1;
    @SerializedName(RESULT1)
    private String result1;
    @SerializedName(ERROR_CODE2)
    private int errorCode2;
    @SerializedName(RESULT2)
    private String result2;

    public int getErrorCode1() {
        return errorCode1;
    }

    public void setErrorCode1(int errorCode1) {
        this.errorCode1 = errorCode1;
    }

    public int getErrorCode2() {
        return errorCode2;
    }

    public void setErrorCode2(int errorCode2) {
        this.errorCode2 = errorCode2;
    }

    public String getResult1() {
        return result1;
    }

    public void setResult1(String result1) {
        this.result1 = result1;
    }

    public String getResult2() {
        return result2;
    }

    public void setResult2(String result2) {
        this.result2 = result2;
    }
}
