/*
 * Fetches the user's drug, food and environmental allergy records and mirrors them into three
 * local tables, keeping a sync watermark for each table in the offline-sync table. The request
 * sends each table's stored created and modified dates. In the response, each category with error
 * code 0 and a non-null list replaces its table and updates its watermark. The outcome is written
 * as extras on the Intent given to the constructor, which the caller reads after run returns; the
 * database is closed at the end, so each instance runs once.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.DrugAllergyDAO;
import com.zallator.meddocket.dao.EnvironmentalAllergyDAO;
import com.zallator.meddocket.dao.FoodAllergyDAO;
import com.zallator.meddocket.dao.OfflineSyncDAO;
import com.zallator.meddocket.model.Allergy;
import com.zallator.meddocket.model.AllergyData;
import com.zallator.meddocket.model.OfflineSync;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GetAllergyTask extends BaseServiceTask implements Runnable {

	private static final Logger logger = Logger.getLogger(GetAllergyTask.class);

	private EnvironmentalAllergyDAO environmentalAllergyDAO;
	private FoodAllergyDAO foodAllergyDAO;
	private DrugAllergyDAO drugAllergyDAO;
	private OfflineSyncDAO offlineSyncDAO;
	/**
	 * Owned by the caller and only filled in here: "AllergyTask" gets a message string, and
	 * "SyncSuccess" is put as false on any failure, while nothing here puts true.
	 */
	private Intent intent;
	/**
	 * The same page number and size go out on every request; this task never asks for another
	 * page.
	 */
	private static final int PAGE_NO = 0;
	private static final int PAGE_SIZE = 10;

	/**
	 * All four DAOs share the database opened by BaseServiceTask, so the watermarks and the
	 * allergy tables are written through the same connection.
	 */
	public GetAllergyTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
		this.drugAllergyDAO = new DrugAllergyDAO(context, db);
		this.foodAllergyDAO = new FoodAllergyDAO(context, db);
		this.environmentalAllergyDAO = new EnvironmentalAllergyDAO(context, db);
		this.offlineSyncDAO = new OfflineSyncDAO(context, db);

	}

	@Override
	public void run() {
		InitWebServices();
	}

	private void InitWebServices() {

		try {
			// findFirstByField takes one watermark row per category, matched on table name; null
			// means none has been stored yet.
			OfflineSync offlineSyncDrug = offlineSyncDAO.findFirstByField("table_name", drugAllergyDAO.getTableName());
			OfflineSync offlineSyncFood = offlineSyncDAO.findFirstByField("table_name", foodAllergyDAO.getTableName());
			OfflineSync offlineSyncEnv = offlineSyncDAO.findFirstByField("table_name", environmentalAllergyDAO.getTableName());

			Map<String, Object> inputProperty = new HashMap<String, Object>();
			inputProperty.put("UserID", getUserId());
			inputProperty.put("ActiveUserID", getActiveUserId());
			inputProperty.put("IMEINo", getAppId());
			inputProperty.put("Page", PAGE_NO);
			inputProperty.put("Size", PAGE_SIZE);
			// A date is sent only when the watermark row exists and holds a non-empty string;
			// otherwise null goes out for that key.
			inputProperty.put("DModifiedDate", ((offlineSyncDrug != null) && (offlineSyncDrug.getModifiedDate() != null) && !TextUtils.isEmpty(offlineSyncDrug.getModifiedDate())) ? offlineSyncDrug.getModifiedDate()
					: null);
			inputProperty.put("DCreatedDate", ((offlineSyncDrug != null) && (offlineSyncDrug.getCreatedDate() != null) && !TextUtils.isEmpty(offlineSyncDrug.getCreatedDate())) ? offlineSyncDrug.getCreatedDate() : null);
			inputProperty.put("FModifiedDate", ((offlineSyncFood != null) && (offlineSyncFood.getModifiedDate() != null) && !TextUtils.isEmpty(offlineSyncFood.getModifiedDate())) ? offlineSyncFood.getModifiedDate()
					: null);
			inputProperty.put("FCreatedDate", ((offlineSyncFood != null) && (offlineSyncFood.getCreatedDate() != null) && !TextUtils.isEmpty(offlineSyncFood.getCreatedDate())) ? offlineSyncFood.getCreatedDate() : null);
			inputProperty.put("EModifiedDate", ((offlineSyncEnv != null) && (offlineSyncEnv.getModifiedDate() != null) && !TextUtils.isEmpty(offlineSyncEnv.getModifiedDate())) ? offlineSyncEnv.getModifiedDate()
					: null);
			inputProperty.put("ECreatedDate", ((offlineSyncEnv != null) && (offlineSyncEnv.getCreatedDate() != null) && !TextUtils.isEmpty(offlineSyncEnv.getCreatedDate())) ? offlineSyncEnv.getCreatedDate() : null);
			inputProperty.put("TimeZone", getTimeZone());

			WebService<Allergy> webServices = new WebService<Allergy>(inputProperty, "https://api.example/mobile/MedDocketAppService.svc/GetAllAllergy/", Allergy.class, WebService.TYPE_GET);
			webServices.setDebug(false);

			Allergy allergy = webServices.getResponseObject();

			// A non-null list replaces the table even when it is empty, which clears every drug
			// allergy row; GetAllergenTask instead keeps its rows when a list is empty.
			if (allergy != null && allergy.getDrugErrorCode() == 0L && allergy.getDrugAllergyData() != null) {
				drugAllergyDAO.deleteAll();
				for (AllergyData data : allergy.getDrugAllergyData()) {
					drugAllergyDAO.createOrUpdate(data);
				}
				if (offlineSyncDrug == null) {
					offlineSyncDrug = new OfflineSync();
				}
				offlineSyncDrug.setTableName(drugAllergyDAO.getTableName());
				// The watermark takes the created and modified dates of the last list entry. With
				// three entries it stores the dates of index 2; with none it stores null, so the
				// next request sends null for DCreatedDate and DModifiedDate.
				offlineSyncDrug.setCreatedDate((allergy.getDrugAllergyData().size() > 0) ? allergy.getDrugAllergyData().get(allergy.getDrugAllergyData().size() - 1).getCreatedDate() : null);
				offlineSyncDrug.setModifiedDate((allergy.getDrugAllergyData().size() > 0) ? allergy.getDrugAllergyData().get(allergy.getDrugAllergyData().size() - 1).getModifiedDate() : null);
				// The row count from the response is stored alongside the dates.
				offlineSyncDrug.setRow(allergy.getDrugAllergyRows());
				offlineSyncDAO.createOrUpdate(offlineSyncDrug);
				intent.putExtra("AllergyTask", context.getString(R.string.sync_success_msg));
			} else if (allergy.getDrugErrorCode() == 3L) {
				intent.putExtra("AllergyTask", context.getString(R.string.sync_failed_msg));
				intent.putExtra("SyncSuccess", false);
			} else if (allergy.getDrugErrorCode() == 6L) {
				intent.putExtra("AllergyTask", context.getString(R.string.sync_failed_access_denied_msg));
				intent.putExtra("SyncSuccess", false);
			} else
				intent.putExtra("AllergyTask", context.getString(R.string.sync_success_msg));

			// Food follows the same steps as drugs, with its own table, watermark, error code and
			// row count.
			if (allergy != null && allergy.getFoodErrorCode() == 0L && allergy.getFoodAllergyData() != null) {
				foodAllergyDAO.deleteAll();
				for (AllergyData data : allergy.getFoodAllergyData()) {
					foodAllergyDAO.createOrUpdate(data);
				}
				if (offlineSyncFood == null) {
					offlineSyncFood = new OfflineSync();
				}
				offlineSyncFood.setTableName(foodAllergyDAO.getTableName());
				offlineSyncFood.setCreatedDate((allergy.getFoodAllergyData().size() > 0) ? allergy.getFoodAllergyData().get(allergy.getFoodAllergyData().size() - 1).getCreatedDate() : null);
				offlineSyncFood.setModifiedDate((allergy.getFoodAllergyData().size() > 0) ? allergy.getFoodAllergyData().get(allergy.getFoodAllergyData().size() - 1).getModifiedDate() : null);
				offlineSyncFood.setRow(allergy.getFoodAllergyRows());
				offlineSyncDAO.createOrUpdate(offlineSyncFood);
				intent.putExtra("AllergyTask", context.getString(R.string.sync_success_msg));
			} else if (allergy.getFoodErrorCode() == 3L) {
				intent.putExtra("AllergyTask", context.getString(R.string.sync_failed_msg));
				intent.putExtra("SyncSuccess", false);
			} else if (allergy.getFoodErrorCode() == 6L) {
				intent.putExtra("AllergyTask", context.getString(R.string.sync_failed_access_denied_msg));
				intent.putExtra("SyncSuccess", false);
			} else
				intent.putExtra("AllergyTask", context.getString(R.string.sync_success_msg));

			// Each block rewrites "AllergyTask", so the message left on the Intent is the
			// environmental one even after a drug or food failure; a false "SyncSuccess" put by
			// any block stays.
			if (allergy != null && allergy.getEnvtErrorCode() == 0L && allergy.getEnvironmentalAllergyData() != null) {
				environmentalAllergyDAO.deleteAll();
				for (AllergyData data : allergy.getEnvironmentalAllergyData()) {
					environmentalAllergyDAO.createOrUpdate(data);
				}
				if (offlineSyncEnv == null) {
					offlineSyncEnv = new OfflineSync();
				}
				offlineSyncEnv.setTableName(environmentalAllergyDAO.getTableName());
				// The same last-entry rule as for drugs: the environmental watermark follows the
				// final list item, or null for an empty list.
				offlineSyncEnv.setCreatedDate((allergy.getEnvironmentalAllergyData().size() > 0) ? allergy.getEnvironmentalAllergyData().get(allergy.getEnvironmentalAllergyData().size() - 1).getCreatedDate()
						: null);
				offlineSyncEnv.setModifiedDate((allergy.getEnvironmentalAllergyData().size() > 0) ? allergy.getEnvironmentalAllergyData().get(allergy.getEnvironmentalAllergyData().size() - 1).getModifiedDate()
						: null);
				offlineSyncEnv.setRow(allergy.getEnvironmentalAllergyRows());
				offlineSyncDAO.createOrUpdate(offlineSyncEnv);
				intent.putExtra("AllergyTask", context.getString(R.string.sync_success_msg));
			} else if (allergy.getEnvtErrorCode() == 3L) {
				intent.putExtra("AllergyTask", context.getString(R.string.sync_failed_msg));
				intent.putExtra("SyncSuccess", false);
			} else if (allergy.getEnvtErrorCode() == 6L) {
				intent.putExtra("AllergyTask", context.getString(R.string.sync_failed_access_denied_msg));
				intent.putExtra("SyncSuccess", false);
			} else
				intent.putExtra("AllergyTask", context.getString(R.string.sync_success_msg));

			// Reached after all three blocks even when some of them reported an error code, so
			// this log line does not mean every category succeeded.
			logger.info(GetAllergyTask.class.getSimpleName() + " updated successfully");

		} catch (JsonSyntaxException error) {
			// Every exception type is logged and reported through the Intent as a failed sync with
			// the generic message.
			logger.error(Log.getStackTraceString(error));
			intent.putExtra("AllergyTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IllegalStateException error) {
			logger.error(Log.getStackTraceString(error));
			intent.putExtra("AllergyTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (IOException error) {
			logger.error(Log.getStackTraceString(error));
			intent.putExtra("AllergyTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (DAOException error) {
			logger.error(Log.getStackTraceString(error));
			intent.putExtra("AllergyTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} catch (Exception error) {
			logger.error(Log.getStackTraceString(error));
			intent.putExtra("AllergyTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		} finally {
			// Closes the shared database whichever path ran; the caller should read the Intent
			// only after run returns.
			this.releaseResource();
		}

	}
}
