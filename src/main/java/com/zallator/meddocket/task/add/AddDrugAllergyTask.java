/*
 * Uploads the locally stored drug allergy records that have not been sent yet and reports the
 * outcome as extras on the caller's Intent. run asks the DAO how many records are pending and
 * calls initWebServices only when that count is positive. initWebServices builds an Allergy
 * payload, posts it, then walks the per-record results to flag matching rows and set the message.
 * The DAO and this task share the database handle inherited from BaseServiceTask, and
 * initWebServices closes it in its finally block, so one instance performs one upload.
 */
package com.zallator.meddocket.task.add;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DrugAllergyDAO;
import com.zallator.meddocket.model.Allergy;
import com.zallator.meddocket.model.AllergyData;
import com.zallator.meddocket.model.Result1;
import com.zallator.meddocket.model.ResultData1;
import com.zallator.meddocket.task.BaseServiceTask;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.apache.log4j.Logger;

public class AddDrugAllergyTask extends BaseServiceTask implements Runnable
{
	private static final Logger	logger	= Logger
			.getLogger(AddDrugAllergyTask.class);
	private Intent				intent;
	private DrugAllergyDAO		drugAllergyDAO;
	
	public AddDrugAllergyTask(Context context, Intent intent)
	{
		super(context);
		this.intent = intent;
		// The DAO is built on the inherited db, so the base constructor must already have set that
		// handle.
		this.drugAllergyDAO = new DrugAllergyDAO(context, db);
	}
	
	@Override
	public void run()
	{
		// With nothing pending, no request is made and releaseResource is called, since the close
		// in initWebServices is never reached.
		if (drugAllergyDAO.getUnuploadedCount() > 0)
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
			// The same list stays on the payload so the response loop below can find and flag
			// exactly the records that were sent.
			allergy.setDrugAllergyData(drugAllergyDAO.findAllUnuploaded());
			
			WebService webService = new WebService<Result1>(allergy,
					"https://records-api.example/mobile/AppServiceAdd.svc/AddDrugAllergy",
					Result1.class, WebService.TYPE_POST);
			
			webService.setDebug(true);
			Result1 result = (Result1) webService.getResponseObject();
			if (result != null && result.getResultData() != null)
			{
				// Every result entry writes the same "AddDrugAllergyTask" key, so the last entry
				// decides the message; for entries with codes 0 then 3 the Intent ends with
				// sync_failed_msg and SyncSuccess false.
				for (ResultData1 resultData : result.getResultData())
				{
					if (resultData.getErrorCode1().longValue() == 0L)
					{
						for (AllergyData allergyData : allergy
								.getDrugAllergyData())
						{
							// A record is flagged only when both id and userId match: a result
							// with id 7 and userId 12 flags only local record 7 of user 12. A null
							// id on either side makes longValue throw, and the generic catch turns
							// that into a failure message.
							if (resultData.getId().longValue() == allergyData.getId().longValue()
									&& resultData.getUserId().longValue() == allergyData
											.getUserId().longValue())
							{
								allergyData.setFresh(false);
								drugAllergyDAO.update(allergyData);
							}
						}
						intent.putExtra("AddDrugAllergyTask",
								context.getString(R.string.sync_success_msg));
					}
					else if (resultData.getErrorCode1().longValue() == 3L)
					{
						intent.putExtra("AddDrugAllergyTask",
								context.getString(R.string.sync_failed_msg));
						intent.putExtra("SyncSuccess", false);
					}
					else if (resultData.getErrorCode1().longValue() == 6L)
					{
						intent.putExtra("AddDrugAllergyTask",
								context
										.getString(R.string.sync_failed_access_denied_msg));
						intent.putExtra("SyncSuccess", false);
					}
					else
					{
						intent.putExtra("AddDrugAllergyTask",
								context.getString(R.string.sync_success_msg));
						intent.putExtra("SyncSuccess", true);
					}
				}
			}
			// Also reached when the response or its result list is null, and then no extras are
			// set at all.
			logger.info("AddDrugAllergyTask added successfully");
		}
		catch (JsonSyntaxException e)
		{
			// Parse, state, I/O and any other exception all take the same path: the stack trace is
			// logged and sync_failed_msg is reported with SyncSuccess false.
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("AddDrugAllergyTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		}
		catch (IllegalStateException e)
		{
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("AddDrugAllergyTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		}
		catch (IOException e)
		{
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("AddDrugAllergyTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		}
		catch (Exception e)
		{
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("AddDrugAllergyTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		}
		finally
		{
			// Runs on success and on failure alike, so the DAO's handle cannot be used again after
			// this call.
			if (db != null && db.isOpen())
				db.close();
		}
	}
}
