/*
 * Gson-mapped holder for a list of SingleMasterData rows read from the "Data" key. The list stays
 * null if that key is missing.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SingleMaster extends Base implements WsModel {

	@SerializedName("Data")
	private List<SingleMasterData> singleMasterData;

	public List<SingleMasterData> getSingleMasterData() {
		return singleMasterData;
	}

	public void setSingleMasterData(List<SingleMasterData> singleMasterData) {
		this.singleMasterData = singleMasterData;
	}

}
