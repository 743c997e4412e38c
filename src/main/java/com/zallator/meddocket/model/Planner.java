/*
 * Carries an IMEINo string and a list of PlannerData under the Data key, each filled by Gson; an
 * absent key leaves its value null.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Planner extends Base implements WsModel {

	private static final String IMEINO = "IMEINo";

	@SerializedName(IMEINO)
	private String imeiNo;

	@SerializedName("Data")
	private List<PlannerData> plannerData;

	public List<PlannerData> getPlannerData() {
		return plannerData;
	}

	public void setPlannerData(List<PlannerData> plannerData) {
		this.plannerData = plannerData;
	}

	public String getImeiNo() {
		return imeiNo;
	}

	public void setImeiNo(String imeiNo) {
		this.imeiNo = imeiNo;
	}

}
