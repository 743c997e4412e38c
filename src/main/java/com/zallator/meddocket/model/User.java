/*
 * Gson-mapped wrapper that pairs an IMEI number string with a list of UserData rows under the
 * "Data" key. Both accessors store and return references as is, and absent keys leave the fields
 * null.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class User extends Base implements WsModel {

	private static final String IMEINO = "IMEINo";
	private static final String DATA = "Data";

	@SerializedName(IMEINO)
	private String imeiNo;

	@SerializedName(DATA)
	private List<UserData> userData;

	public String getImeiNo() {
		return imeiNo;
	}

	public void setImeiNo(String imeiNo) {
		this.imeiNo = imeiNo;
	}

	public List<UserData> getUserData() {
		return userData;
	}

	public void setUserData(List<UserData> userData) {
		this.userData = userData;
	}

}
