package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply envelope of most service calls: Base1's fields plus the single error code the
 * callers check, the account user and the family member the call is for.
 */
public class Base extends Base1 implements WsModel {

    private static final String ERROR_CODE = "ErrorCode";
    private static final String USER_ID = "UserID";
    private static final String ACTIVE_USER_ID = "ActiveUserID";

    /**
     * Null when the reply has no ErrorCode key. There is no setter, so only Gson fills it.
     */
    @SerializedName(ERROR_CODE)
    private Long errorCode;
    /**
     * A Long, so a missing UserID stays null rather than 0.
     */
    @SerializedName(USER_ID)
    private Long userId;
    @SerializedName(ACTIVE_USER_ID)
    private Long activeUserId;

    public Long getErrorCode() {
        return errorCode;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getActiveUserId() {
        return activeUserId;
    }

    public void setActiveUserId(Long activeUserId) {
        this.activeUserId = activeUserId;
    }
}
