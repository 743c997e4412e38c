/*
 * Wraps a Gson-mapped payload that pairs an IMEI number string with a list of
 * SingleInvestigationMasterData rows under the "Data" key. The accessors store and return the list
 * reference as is, and it stays null when that key is absent.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SingleInvestigationMaster extends Base implements WsModel {

	private static final String IMEINO = "IMEINo";

	@SerializedName(IMEINO)
	private String imeiNo;

	@SerializedName("Data")
	private List<SingleInvestigationMasterData> singleMasterData;

	public String getImeiNo() {
		return imeiNo;
	}

	public void setImeiNo(String imeiNo) {
		this.imeiNo = imeiNo;
	}

	public List<SingleInvestigationMasterData> getSingleMasterData() {
		return singleMasterData;
	}

	public void setSingleMasterData(List<SingleInvestigationMasterData> singleMasterData) {
		this.singleMasterData = singleMasterData;
	}

}
