package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The Class VitalSigns.
 */
public class VitalSigns  extends Base implements WsModel{

    /** The Constant DATA. */
	protected static final String DATA = "Data";
    
    /** The Constant IMEINO. */
    private static final String IMEINO = "IMEINo";
    
    /** The imei no. */
    @SerializedName(value = IMEINO)
    private String imeiNo;
    
    /** The vital signs data. */
    @SerializedName(value = DATA)
    private List<VitalSignsData> vitalSignsData;

	/**
	 * Gets the imei no.
	 *
	 * @return the imeiNo
	 */
	public String getImeiNo() {
		// Sent and read under the key "IMEINo", which is the same key VisionMaster uses.
		return imeiNo;
	}

	/**
	 * Sets the imei no.
	 *
	 * @param imeiNo the imeiNo to set
	 */
	public void setImeiNo(String imeiNo) {
		this.imeiNo = imeiNo;
	}

	/**
	 * Gets the vital signs data.
	 *
	 * @return the vitalSignsData
	 */
	public List<VitalSignsData> getVitalSignsData() {
		// Returns null if "Data" was missing, and the stored list itself otherwise.
		return vitalSignsData;
	}

	/**
	 * Sets the vital signs data.
	 *
	 * @param vitalSignsData the vitalSignsData to set
	 */
	public void setVitalSignsData(List<VitalSignsData> vitalSignsData) {
		// Stores the caller's list reference without copying it.
		this.vitalSignsData = vitalSignsData;
	}
    
    
}
