package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper that pairs a device "IMEINo" with a "Data" list of VitalStatsData entries for transfer.
 */
public class VitalStats extends Base implements WsModel{

    /**
     * Declared protected, so subclasses can share the "Data" key name.
     */
    protected static final String DATA = "Data";
    
    /** The Constant IMEINO. */
    private static final String IMEINO = "IMEINo";
    
    /** The imei no. */
    @SerializedName(value = IMEINO)
    private String imeiNo;
    
    /** The vital stats data. */
    @SerializedName(value = DATA)
    private List<VitalStatsData> vitalStatsData;

	/**
	 * Gets the imei no.
	 *
	 * @return the imeiNo
	 */
	public String getImeiNo() {
		// Returns the IMEI string as received. No format is checked.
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
	 * Gets the vital stats data.
	 *
	 * @return the vitalStatsData
	 */
	public List<VitalStatsData> getVitalStatsData() {
		// Returns null if "Data" was absent, and the stored list itself otherwise.
		return vitalStatsData;
	}

	/**
	 * Sets the vital stats data.
	 *
	 * @param vitalStatsData the vitalStatsData to set
	 */
	public void setVitalStatsData(List<VitalStatsData> vitalStatsData) {
		// Stores the given list reference without copying it.
		this.vitalStatsData = vitalStatsData;
	}
    
}
