/*
 * Downloads all contacts for the user and active user and replaces the local contacts table with
 * them. It reports the outcome to the caller by adding extras to the caller's Intent. Only error
 * code 0 clears the table. After that, the emergency, health care, insurance provider and power of
 * attorney groups are stored in that order through the same DAO. Codes 3 and 6 produce the failure
 * and access denied messages with SyncSuccess set to false. Any other code produces the success
 * message without writing anything.
 */
package com.zallator.meddocket.task;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.ContactsDAO;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.model.Contacts;
import com.zallator.meddocket.model.ContactsData;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GetContactsTask extends BaseServiceTask implements Runnable {

	private static final Logger logger = Logger
			.getLogger(GetContactsTask.class);

	/**
	 * The caller owns this Intent and reads the "ContactsTask" and "SyncSuccess" extras after run
	 * returns. The task only ever sets SyncSuccess to false.
	 */
	private Intent intent;
	private ContactsDAO contactDAO;

	public GetContactsTask(Context context, Intent intent) {
		super(context);
		this.intent = intent;
		// The DAO is bound to the inherited db handle that the finally block closes, so the task
		// cannot run twice.
		contactDAO = new ContactsDAO(context, db);
	}

	@Override
	public void run() {
		InitWebServices();
	}

	private void InitWebServices() {
		try {

			Map<String, Object> mappings = new HashMap<String, Object>();
			mappings.put("UserID", getUserId());
			mappings.put("ActiveUserID", getActiveUserId());
			mappings.put("IMEINo", getAppId());

			WebService<?> ws = new WebService<>(mappings,
					"https://mobile-service.example/mobile/MedDocketAppService.svc/GetAllContacts/",
					Contacts.class, WebService.TYPE_GET);
			ws.setDebug(false);
			Contacts response = (Contacts) ws.getResponseObject();

			// Clearing happens before any group is stored, so on code 0 the table ends up holding
			// only the contacts in this response.
			if (response != null && response.getErrorCode() == 0) {
				contactDAO.deleteAll();
			}

			if (response != null && 
					response.getErrorCode() == 0
					 && response.getEmergencyContacts() != null) {
				for (ContactsData data : response.getEmergencyContacts()) {
					// Each record has its own try, so one failing insert is logged and skipped
					// while the rest of the group is still stored.
					try {
						contactDAO.createOrUpdate(data);
						// The message is written again for every record. With an empty group
						// nothing is written here, and the extra keeps whatever an earlier step
						// set.
						this.intent.putExtra("ContactsTask",
								context.getString(R.string.sync_success_msg));
					} catch (DAOException e) {
						logger.error(Log.getStackTraceString(e));
					}
				}
			} else {
				
				// Code 3 maps to the generic failure message and code 6 to access denied. Any
				// other nonzero code falls through to the success message.
				if(response.getErrorCode() == 3)
				{
					this.intent.putExtra("ContactsTask",
							context.getString(R.string.sync_failed_msg));
					this.intent.putExtra("SyncSuccess", false);
				}
				else if(response.getErrorCode() == 6)
				{
					this.intent.putExtra("ContactsTask",
							context.getString(R.string.sync_failed_access_denied_msg));
					this.intent.putExtra("SyncSuccess", false);
				}
				else
				{
					this.intent.putExtra("ContactsTask",
							context.getString(R.string.sync_success_msg));
				}
			}

			
			// Every group writes the same "ContactsTask" key, so the value the caller sees comes
			// from the last group processed. For example, on code 6 all four branches write the
			// access denied message.
			if (response != null && 
					response.getErrorCode() == 0
					 && response.getHealthCareContacts() != null) {
				for (ContactsData data : response.getHealthCareContacts()) {
					try {
						contactDAO.createOrUpdate(data);
						this.intent.putExtra("ContactsTask",
								context.getString(R.string.sync_success_msg));
					} catch (DAOException e) {
						logger.error(Log.getStackTraceString(e));
					}
				}
			} else {
				if(response.getErrorCode() == 3)
				{
					this.intent.putExtra("ContactsTask",
							context.getString(R.string.sync_failed_msg));
					this.intent.putExtra("SyncSuccess", false);
				}
				else if(response.getErrorCode() == 6)
				{
					this.intent.putExtra("ContactsTask",
							context.getString(R.string.sync_failed_access_denied_msg));
					this.intent.putExtra("SyncSuccess", false);
				}
				else
				{
					this.intent.putExtra("ContactsTask",
							context.getString(R.string.sync_success_msg));
				}
				
			}

			
			// Same handling as the groups above, applied to insurance provider contacts.
			if (response != null && response.getErrorCode() == 0
					 && response.getInsuranceProviderContacts() != null) {
				for (ContactsData data : response
						.getInsuranceProviderContacts()) {
					try {
						contactDAO.createOrUpdate(data);
						this.intent.putExtra("ContactsTask",
								context.getString(R.string.sync_success_msg));
					} catch (DAOException e) {
						logger.error(Log.getStackTraceString(e));
					}
				}
			} else {
				if(response.getErrorCode() == 3)
				{
					this.intent.putExtra("ContactsTask",
							context.getString(R.string.sync_failed_msg));
					this.intent.putExtra("SyncSuccess", false);
				}
				else if(response.getErrorCode() == 6)
				{
					this.intent.putExtra("ContactsTask",
							context.getString(R.string.sync_failed_access_denied_msg));
					this.intent.putExtra("SyncSuccess", false);
				}
				else
				{
					this.intent.putExtra("ContactsTask",
							context.getString(R.string.sync_success_msg));
				}
				
			}

			
			// Same handling for power of attorney contacts. This is the last writer of the
			// "ContactsTask" extra on the normal path.
			if (response != null && 
					response.getErrorCode() == 0 
					&& response.getPowerOfAttornyContacts() != null) {
				for (ContactsData data : response.getPowerOfAttornyContacts()) {
					try {
						contactDAO.createOrUpdate(data);
						this.intent.putExtra("ContactsTask",
								context.getString(R.string.sync_success_msg));
					} catch (DAOException e) {
						logger.error(Log.getStackTraceString(e));
					}
				}
			} else {
				if(response.getErrorCode() == 3)
				{
					this.intent.putExtra("ContactsTask",
							context.getString(R.string.sync_failed_msg));
					this.intent.putExtra("SyncSuccess", false);
				}
				else if(response.getErrorCode() == 6)
				{
					this.intent.putExtra("ContactsTask",
							context.getString(R.string.sync_failed_access_denied_msg));
					this.intent.putExtra("SyncSuccess", false);
				}
				else
				{
					this.intent.putExtra("ContactsTask",
							context.getString(R.string.sync_success_msg));
				}
				
			}

			// This is logged whenever no exception occurred, even when the server returned an
			// error code.
			logger.info("GetContactsTask updated successfully");

		} catch (JsonSyntaxException jsoe) {
			// Every catch below reports the same failure message with SyncSuccess false. Contacts
			// written before the exception stay in the table, even though it may already have been
			// cleared.
			logger.error(Log.getStackTraceString(jsoe));
			this.intent.putExtra("ContactsTask",
					context.getString(R.string.sync_failed_msg));
			this.intent.putExtra("SyncSuccess", false);

		} catch (IllegalStateException ise) {
			logger.error(Log.getStackTraceString(ise));
			this.intent.putExtra("ContactsTask",
					context.getString(R.string.sync_failed_msg));
			this.intent.putExtra("SyncSuccess", false);

		} catch (IOException ioe) {
			logger.error(Log.getStackTraceString(ioe));
			this.intent.putExtra("ContactsTask",
					context.getString(R.string.sync_failed_msg));
			this.intent.putExtra("SyncSuccess", false);

		} catch (DAOException daoe) {
			logger.error(Log.getStackTraceString(daoe));
			this.intent.putExtra("ContactsTask",
					context.getString(R.string.sync_failed_msg));
			this.intent.putExtra("SyncSuccess", false);

		} catch (Exception e) {
			logger.error(Log.getStackTraceString(e));
			this.intent.putExtra("ContactsTask",
					context.getString(R.string.sync_failed_msg));
			this.intent.putExtra("SyncSuccess", false);
		} finally {
			// The handle is closed on every path, including after a caught exception.
			if (db != null) {
				if (db.isOpen()) {
					db.close();
				}
			}
		}
	}

}
