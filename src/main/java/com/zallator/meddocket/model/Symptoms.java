/*
 * Gson-mapped holder for the SymptomsData list under the "Data" key. The getter and setter pass
 * the list reference through without copying or checks.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Symptoms extends Base implements WsModel {

	private static final String DATA = "Data";

	@SerializedName(DATA)
	private List<SymptomsData> symptomsData;

	public List<SymptomsData> getSymptomsData() {
		return symptomsData;
	}

	public void setSymptomsData(List<SymptomsData> symptomsData) {
		this.symptomsData = symptomsData;
	}

}
