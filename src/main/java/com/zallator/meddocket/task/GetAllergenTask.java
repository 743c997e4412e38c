/*
 * Downloads the food and environmental allergen lists for the current user and device and replaces
 * the local allergen tables with them. run does the whole job once: it builds the request, fetches
 * and parses the response, rewrites each table and logs any failure. It then closes the shared
 * database in finally, so an instance cannot be run a second time.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.util.Log;

import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.EnvironmentalAllergenDAO;
import com.zallator.meddocket.dao.FoodAllergenDAO;
import com.zallator.meddocket.model.Allergy;
import com.zallator.meddocket.model.AllergyData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GetAllergenTask extends BaseServiceTask implements Runnable {

	private static final Logger logger = Logger.getLogger(GetAllergenTask.class);

	private EnvironmentalAllergenDAO environmentalAllergenDAO;
	private FoodAllergenDAO foodAllergenDAO;

	public GetAllergenTask(Context context) {
		super(context);
		this.foodAllergenDAO = new FoodAllergenDAO(context, db);
		this.environmentalAllergenDAO = new EnvironmentalAllergenDAO(context, db);
	}

	@Override
	public void run() {
		InitWebServices();
	}

	private void InitWebServices() {

		try {
			// The request carries the original user id from getUserId and the device's ANDROID_ID.
			Map<String, Object> inputProperty = new HashMap<String, Object>();
			inputProperty.put("UserID", getUserId());
			inputProperty.put("IMEINo", getAppId());

			// online service
			WebService<Allergy> webServices = new WebService<Allergy>(inputProperty, "https://api.example/mobile/MedDocketAppService.svc/GetAllergenList/", Allergy.class, WebService.TYPE_GET);
			webServices.setDebug(true);

			Allergy allergy = webServices.getResponseObject();
			// A table is cleared only when its list has at least one entry, so a missing or empty
			// list keeps the rows already stored rather than wiping them.
			if (allergy != null && allergy.getFoodAllergyData() != null && allergy.getFoodAllergyData().size() > 0) {
				foodAllergenDAO.deleteAll();
				for (AllergyData data : allergy.getFoodAllergyData()) {
					foodAllergenDAO.createOrUpdate(data);
				}
			}

			if (allergy != null && allergy.getEnvironmentalAllergyData() != null && allergy.getEnvironmentalAllergyData().size() > 0) {
				environmentalAllergenDAO.deleteAll();
				for (AllergyData data : allergy.getEnvironmentalAllergyData()) {
					environmentalAllergenDAO.createOrUpdate(data);
				}
			}
			logger.info(GetAllergenTask.class.getSimpleName() + " updated successfully");

		} catch (JsonSyntaxException error) {
			logger.error(Log.getStackTraceString(error));
		} catch (IllegalStateException error) {
			logger.error(Log.getStackTraceString(error));
		} catch (IOException error) {
			logger.error(Log.getStackTraceString(error));
		} catch (DAOException error) {
			logger.error(Log.getStackTraceString(error));
		} catch (Exception error) {
			// Failures of every kind are logged and swallowed, so run always returns normally; the
			// finally below still closes the database.
			logger.error(Log.getStackTraceString(error));
		} finally {
			this.releaseResource();
		}

	}
}
