/*
 * Sends the emergency contacts that are still pending upload to the server and records the result
 * on the Intent passed in by the caller. run checks the ContactsDAO's unuploaded count first and
 * only goes to the network when at least one contact is waiting. initWebServices wraps those
 * contacts with the user id and app id, posts them, and matches each returned entry back to a sent
 * contact so that contact can be marked and saved. The task and its DAO use one database handle
 * from BaseServiceTask, which is closed once the upload attempt finishes, whatever its outcome.
 */
package com.zallator.meddocket.task.add;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.ContactsDAO;
import com.zallator.meddocket.model.Contacts;
import com.zallator.meddocket.model.ContactsData;
import com.zallator.meddocket.model.Result1;
import com.zallator.meddocket.model.ResultData1;
import com.zallator.meddocket.task.BaseServiceTask;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.apache.log4j.Logger;

public class AddEmergencyContactsTask extends BaseServiceTask implements
		Runnable
{
	private static final Logger	logger	= Logger
												.getLogger(AddDemographicDataTask.class);
	private Intent				intent;
	private ContactsDAO			contactsDAO;
	
	public AddEmergencyContactsTask(Context context, Intent intent)
	{
		super(context);
		this.intent = intent;
		// Shares the inherited db with this task, which is why the close at the end of
		// initWebServices also ends the DAO's use.
		this.contactsDAO = new ContactsDAO(context, db);
	}
	
	@Override
	public void run()
	{
		// A zero count skips the request entirely and calls releaseResource in place of the
		// finally-block close.
		if (contactsDAO.getUnuploadedCount() > 0)
			initWebServices();
		else
			releaseResource();
	}
	
	private void initWebServices()
	{
		try
		{
			Contacts contacts = new Contacts();
			contacts.setUserId(getUserId());
			contacts.setImeiNo(getAppId());
			// The list is kept on the payload object because the result loop iterates it again to
			// mark the uploaded contacts.
			contacts.setEmergencyContacts(contactsDAO
					.findAllUnuploadedEmergencyContacts());
			
			WebService webService = new WebService<Result1>(contacts,
					"https://records-api.example/mobile/AppServiceAdd.svc/AddEmergencyContacts",
					Result1.class, WebService.TYPE_POST);
			webService.setDebug(true);
			Result1 result = (Result1) webService.getResponseObject();
			if (result != null && result.getResultData() != null)
			{
				// Entries are handled in server order and each overwrites the
				// "AddEmergencyContactsTask" extra, so only the last entry's message survives; an
				// unrecognised code, say 9, reports sync_success_msg with SyncSuccess true.
				for (ResultData1 resultData : result.getResultData())
				{
					if (resultData.getErrorCode1().longValue() == 0L)
					{
						for (ContactsData contactsData : contacts
								.getEmergencyContacts())
						{
							// Both id and userId must agree before a contact is marked;
							// setFresh(false) changes the in-memory object and update writes it
							// back. A null id on either side throws on unboxing and ends in the
							// failure message.
							if (resultData.getId().longValue() == contactsData.getId().longValue()
									&& resultData.getUserId().longValue() == contactsData
											.getUserId().longValue())
							{
								contactsData.setFresh(false);
								contactsDAO
										.update(contactsData);
							}
						}
						intent.putExtra(
								"AddEmergencyContactsTask",
								context.getString(R.string.sync_success_msg));
					}
					else if (resultData.getErrorCode1().longValue() == 3L)
					{
						intent.putExtra(
								"AddEmergencyContactsTask",
								context.getString(R.string.sync_failed_msg));
						intent.putExtra("SyncSuccess", false);
					}
					else if (resultData.getErrorCode1().longValue() == 6L)
					{
						intent
								.putExtra(
										"AddEmergencyContactsTask",
										context
												.getString(R.string.sync_failed_access_denied_msg));
						intent.putExtra("SyncSuccess", false);
					}
					else
					{
						intent.putExtra(
								"AddEmergencyContactsTask",
								context.getString(R.string.sync_success_msg));
						intent.putExtra("SyncSuccess", true);
					}
				}
			}
			// Logged even when the response or its result list was null and no extra was placed on
			// the Intent.
			logger.info("AddAddEmergencyContactsTask added successfully");
		}
		catch (JsonSyntaxException e)
		{
			// The four catch blocks are identical, so any thrown exception leaves sync_failed_msg
			// and SyncSuccess false on the Intent after logging the stack trace.
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("AddEmergencyContactsTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		}
		catch (IllegalStateException e)
		{
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("AddEmergencyContactsTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		}
		catch (IOException e)
		{
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("AddEmergencyContactsTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		}
		catch (Exception e)
		{
			logger.error(Log.getStackTraceString(e));
			intent.putExtra("AddEmergencyContactsTask",
					context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		}
		finally
		{
			// The null and open checks let this run safely whether or not the base class opened
			// the handle.
			if (db != null && db.isOpen())
				db.close();
		}
	}
}
