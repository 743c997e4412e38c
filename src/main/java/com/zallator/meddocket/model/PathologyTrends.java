/*
 * Wraps a pathology trends response. Gson fills three lists of PathologyTrendsData from the
 * TrendsNameFor, TrendsNameWith and Data keys, and one list of TrendsData from the
 * InvestigationTreands key. An absent key leaves its list null, and setters store the given list
 * without copying it.
 */
package com.zallator.meddocket.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PathologyTrends extends Base implements WsModel {

	private static final String TRENDS_NAME_WITH = "TrendsNameWith";
	private static final String TRENDS_NAME_FOR = "TrendsNameFor";
	/**
	 * Gson matches this key exactly, so the constant's spelling must follow the JSON it reads.
	 */
	private static final String INVESTIGATION_TRENDS = "InvestigationTreands";

	@SerializedName(TRENDS_NAME_FOR)
	private List<PathologyTrendsData> TrendsNameFor;

	@SerializedName(TRENDS_NAME_WITH)
	private List<PathologyTrendsData> TrendsNameWith;

	/**
	 * The key Data is written as a literal here rather than through a constant, unlike the other
	 * keys.
	 */
	@SerializedName("Data")
	private List<PathologyTrendsData> pathologytrendsdata;

	@SerializedName(INVESTIGATION_TRENDS)
	private List<TrendsData> trendsData;

	public List<TrendsData> getTrendsData() {
		return trendsData;
	}

	public void setTrendsData(List<TrendsData> trendsData) {
		this.trendsData = trendsData;
	}

	public List<PathologyTrendsData> getTrendsNameFor() {
		return TrendsNameFor;
	}

	public void setTrendsNameFor(List<PathologyTrendsData> trendsNameFor) {
		TrendsNameFor = trendsNameFor;
	}

	public List<PathologyTrendsData> getTrendsNameWith() {
		return TrendsNameWith;
	}

	public void setTrendsNameWith(List<PathologyTrendsData> trendsNameWith) {
		TrendsNameWith = trendsNameWith;
	}

	public List<PathologyTrendsData> getPathologytrendsdata() {
		return pathologytrendsdata;
	}

	public void setPathologytrendsdata(
			List<PathologyTrendsData> pathologytrendsdata) {
		this.pathologytrendsdata = pathologytrendsdata;
	}

}
