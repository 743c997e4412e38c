/*
 * Gson-mapped wrapper that pairs an IMEI number string with a VaccineData list read from the
 * "Data" key and exposed as vaccineDue. The list is passed through by reference and is null when
 * the key is absent.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Vaccine extends Base implements WsModel {

	private static final String IMEINO = "IMEINo";
	private static final String DATA = "Data";

	@SerializedName(IMEINO)
	private String imeiNo;

	@SerializedName(DATA)
	private List<VaccineData> vaccineDue;

	public List<VaccineData> getVaccineDue() {
		return vaccineDue;
	}

	public void setVaccineDue(List<VaccineData> vaccineDue) {
		this.vaccineDue = vaccineDue;
	}

	public String getImeiNo() {
		return imeiNo;
	}

	public void setImeiNo(String imeiNo) {
		this.imeiNo = imeiNo;
	}

}
