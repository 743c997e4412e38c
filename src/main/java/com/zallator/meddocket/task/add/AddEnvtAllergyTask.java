/*
 * Posts the environmental allergy records that have not been uploaded and writes a status message
 * and success flag into the caller's Intent. run consults the EnvironmentalAllergyDAO's unuploaded
 * count, and only a positive count leads to initWebServices. There the records are attached to an
 * Allergy payload with the user and app ids, sent as a POST, and each result entry is matched
 * against the sent records to flag and persist the ones it names. Both this task and the DAO work
 * on the inherited db handle, which the finally block closes, so each instance is good for a
 * single run.
 */
package com.zallator.meddocket.task.add;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.EnvironmentalAllergyDAO;
import com.zallator.meddocket.model.Allergy;
import com.zallator.meddocket.model.AllergyData;
import com.zallator.meddocket.model.Result1;
import com.zallator.meddocket.model.ResultData1;
import com.zallator.meddocket.task.BaseServiceTask;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.apache.log4j.Logger;

public class AddEnvtAllergyTask extends BaseServiceTask implements Runnable
{
	private static final Logger			logger	= Logger
														.getLogger(AddEnvtAllergyTask.class);
	private Intent						intent;
	private EnvironmentalAllergyDAO	envtAllergyDAO;
	
	public AddEnvtAllergyTask(Context context, Intent intent)
	{
		super(context);
		this.intent = intent;
		// The inherited db must already be set here, because the DAO is handed that same handle
		// for every later query and update.
		this.envtAllergyDAO = new EnvironmentalAllergyDAO(context, db);
	}
	
	@Override
	public void run()
	{
		// When nothing is pending, no payload is built and releaseResource runs, since
		// initWebServices is the only place that closes db.
		if (envtAllergyDAO.getUnuploadedCount() > 0)
			initWebServices();
		else
			releaseResource();
	}
	
	private void initWebServices()
	{
		try
		{
			Allergy allergy = new Allergy();
			allergy.setUserId(getUserId());
			allergy.setImeiNo(getAppId());
			// This list object is iterated again after the response arrives, so the records
			// flagged below are the ones actually sent.
			allergy.setEnvironmentalAllergyData(envtAllergyDAO
					.findAllUnuploaded());
			
			WebService webService = new WebService<Result1>(allergy,
					"https://records-api.example/mobile/AppServiceAdd.svc/AddEnvironmentalAllergy",
					Result1.class, WebService.TYPE_POST);
			webService.setDebug(true);
			Result1 result = (Result1) webService.getResponseObject();
			if (result != null && result.getResultData() != null)
			{
				// Because every entry writes the "AddEnvtAllergyTask" key, the final entry wins; a
				// reply with codes 6 then 0 leaves sync_success_msg, while SyncSuccess keeps false
				// from the code 6 entry.
				for (ResultData1 resultData : result.getResultData())
				{
					if (resultData.getErrorCode1().longValue() == 0L)
					{
						for (AllergyData allergyData : allergy
								.getEnvironmentalAllergyData())
						{
							// Only a record whose id and userId both equal the entry's is marked,
							// e.g. entry id 4 user 2 touches just record 4 of user 2; a null id
							// throws on longValue and is reported as a failure.
							if (resultData.getId().longValue() == allergyData.getId().longValue()
									&& resultData.getUserId().longValue() == allergyData
											.getUserId().longValue())
							{
								allergyData.setFresh(false);
								envtAllergyDAO.update(allergyData);
							}
						}
						intent.putExtra("AddEnvtAllergyTask",
								context.getString(R.string.sync_success_msg));
					}
					else if (resultData.getErrorCode1().longValue() == 3L)
					{
						intent.putExtra("AddEnvtAllergyTask",
								context.getString(R.string.sync_failed_msg));
						intent.putExtra("SyncSuccess", false);
					}
					else if (resultData.getErrorCode1().longValue() == 6L)
					{
						intent.putExtra("AddEnvtAllergyTask",
								context
										.getString(R.string.sync_failed_access_denied_msg));
						intent.putExtra("SyncSuccess", false);
					}
					else
					{
						intent.putExtra("AddEnvtAllergyTask",
								context.getString(R.string.sync_success_msg));
						intent.putExtra("SyncSuccess", true);
					}
				}
			}
			// Logged after a null response too, in which case the Intent carries no new extras.
			logger.info("AddEnvtAllergyTask added successfully");
		}
		catch (JsonSyntaxException e)
		{
			// Parse, state, I/O and all other exceptions share one outcome: the stack trace is
			// logged and sync_failed_msg is stored with SyncSuccess false.
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("AddEnvtAllergyTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		}
		catch (IllegalStateException e)
		{
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("AddEnvtAllergyTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		}
		catch (IOException e)
		{
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("AddEnvtAllergyTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		}
		catch (Exception e)
		{
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("AddEnvtAllergyTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		}
		finally
		{
			// Closing here covers every exit path, so the DAO cannot be used again after
			// initWebServices returns.
			if (db != null && db.isOpen())
				db.close();
		}
	}
}
