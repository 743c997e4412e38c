package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The Class VisionMaster.
 */
public class VisionMaster extends Base implements WsModel{

    /** The Constant IMEINO. */
    private static final String IMEINO = "IMEINo";
    
    /** The imei no. */
    @SerializedName(value = IMEINO)
    private String imeiNo;
    
    /** The vision data. */
    @SerializedName(value = "Data")
    private List<VisionMasterData> visionData;

	/**
	 * Gets the imei no.
	 *
	 * @return the imeiNo
	 */
	public String getImeiNo() {
		// Sent and read under the key "IMEINo".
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
	 * Gets the vision data.
	 *
	 * @return the visionData
	 */
	public List<VisionMasterData> getVisionData() {
		// The "Data" key holds the entries. Returns null if the key was absent, and the stored
		// list itself otherwise.
		return visionData;
	}

	/**
	 * Sets the vision data.
	 *
	 * @param visionData the visionData to set
	 */
	public void setVisionData(List<VisionMasterData> visionData) {
		// Keeps a reference to the given list without copying, so later changes to it show
		// through.
		this.visionData = visionData;
	}
    
    
}
