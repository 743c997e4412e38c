/*
 * Gson-mapped wrapper that pairs an IMEI number string with a VisionData list under the "Data"
 * key. The accessors pass the list reference through, and it stays null if the key is absent.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Vision extends Base implements WsModel {

	private static final String IMEINO = "IMEINo";

	@SerializedName(IMEINO)
	private String imeiNo;

	@SerializedName("Data")
	private List<VisionData> visionData;

	public String getImeiNo() {
		return imeiNo;
	}

	public void setImeiNo(String imeiNo) {
		this.imeiNo = imeiNo;
	}

	public List<VisionData> getVisionData() {
		return visionData;
	}

	public void setVisionData(List<VisionData> visionData) {
		this.visionData = visionData;
	}

}
