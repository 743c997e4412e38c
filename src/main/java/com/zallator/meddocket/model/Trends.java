/*
 * Gson-mapped holder that reads a TrendsData list from the key held in INVESTIGATION_TRENDS into a
 * private field.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Trends extends Base implements WsModel {

	private static final String INVESTIGATION_TRENDS = "InvestigationTreands";

	@SerializedName(INVESTIGATION_TRENDS)
	private List<TrendsData> trendsData;

}
