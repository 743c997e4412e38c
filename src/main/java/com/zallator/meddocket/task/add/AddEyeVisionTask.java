/*
 * Uploads pending eye vision records and leaves a result message and success flag on the Intent
 * supplied by the caller. run looks at the VisionDataDAO's unuploaded count and triggers
 * initWebServices only when records are waiting. That method fills a Vision payload, posts it, and
 * uses each returned entry to mark the matching sent records as no longer fresh and save them
 * through the DAO. The DAO is built on the same db handle the base class provides, and that handle
 * is closed at the end of the upload attempt, so one task object serves one upload.
 */
package com.zallator.meddocket.task.add;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.VisionDataDAO;
import com.zallator.meddocket.model.Result1;
import com.zallator.meddocket.model.ResultData1;
import com.zallator.meddocket.model.Vision;
import com.zallator.meddocket.model.VisionData;
import com.zallator.meddocket.task.BaseServiceTask;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.apache.log4j.Logger;

public class AddEyeVisionTask extends BaseServiceTask implements Runnable
{
	private static final Logger	logger	= Logger
												.getLogger(AddEyeVisionTask.class);
	private Intent				intent;
	private VisionDataDAO		visionDataDAO;
	
	public AddEyeVisionTask(Context context, Intent intent)
	{
		super(context);
		this.intent = intent;
		// Relies on db having been set by the base constructor, since the DAO keeps this handle
		// for all its reads and writes.
		this.visionDataDAO = new VisionDataDAO(context, db);
	}
	
	@Override
	public void run()
	{
		// No request is made when the count is zero; releaseResource is called because the close
		// in initWebServices will not run.
		if (visionDataDAO.getUnuploadedCount() > 0)
			initWebServices();
		else
			releaseResource();
	}
	
	private void initWebServices()
	{
		try
		{
			Vision vision = new Vision();
			// The fetched list is held on the payload so the loop after the response can look up
			// the same record objects.
			vision.setVisionData(visionDataDAO.findAllUnuploaded());
			vision.setUserId(getUserId());
			vision.setImeiNo(getAppId());
			
			WebService webService = new WebService<Result1>(vision,
					"https://records-api.example/mobile/AppServiceAdd.svc/AddEyeVision",
					Result1.class, WebService.TYPE_POST);
			webService.setDebug(true);
			Result1 result = (Result1) webService.getResponseObject();
			if (result != null && result.getResultData() != null)
			{
				// Each entry replaces the "AddEyeVisionTask" message, so with entries coded 0 and
				// then 6 the Intent ends with sync_failed_access_denied_msg and SyncSuccess false.
				for (ResultData1 resultData : result.getResultData())
				{
					if (resultData.getErrorCode1().longValue() == 0L)
					{
						for (VisionData visionData : vision.getVisionData())
						{
							// Matching needs both id and userId to be equal; a record with id 3
							// for user 5 is marked only by an entry carrying id 3 and user 5. A
							// null id throws on unboxing and becomes a failure message.
							if (resultData.getId().longValue() == visionData.getId().longValue()
									&& resultData.getUserId().longValue() == visionData
											.getUserId().longValue())
							{
								visionData.setFresh(false);
								visionDataDAO.update(visionData);
							}
						}
						intent.putExtra("AddEyeVisionTask",
								context.getString(R.string.sync_success_msg));
					}
					else if (resultData.getErrorCode1().longValue() == 3L)
					{
						intent.putExtra("AddEyeVisionTask",
								context.getString(R.string.sync_failed_msg));
						intent.putExtra("SyncSuccess", false);
					}
					else if (resultData.getErrorCode1().longValue() == 6L)
					{
						intent.putExtra("AddEyeVisionTask",
								context
										.getString(R.string.sync_failed_access_denied_msg));
						intent.putExtra("SyncSuccess", false);
					}
					else
					{
						intent.putExtra("AddEyeVisionTask",
								context.getString(R.string.sync_success_msg));
						intent.putExtra("SyncSuccess", true);
					}
				}
			}
			// Also logged when the response or its result list was null and nothing was written to
			// the Intent.
			logger.info("AddEyeVisionTask added successfully");
		}
		catch (JsonSyntaxException e)
		{
			// Any exception, whatever its type, logs the stack trace and reports sync_failed_msg
			// with SyncSuccess false.
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("AddEyeVisionTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		}
		catch (IllegalStateException e)
		{
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("AddEyeVisionTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		}
		catch (IOException e)
		{
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("AddEyeVisionTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		}
		catch (Exception e)
		{
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("AddEyeVisionTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		}
		finally
		{
			// Runs on every exit, leaving the DAO's shared handle closed after this call.
			if (db != null && db.isOpen())
				db.close();
		}
	}
}
