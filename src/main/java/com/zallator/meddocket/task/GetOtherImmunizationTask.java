package com.zallator.meddocket.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.AnimalBitesDAO;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.OfflineSyncDAO;
import com.zallator.meddocket.dao.OtherImmunizationDAO;
import com.zallator.meddocket.dao.RabiesVaccinationDAO;
import com.zallator.meddocket.dao.TetanusToxoidDAO;
import com.zallator.meddocket.dao.TuberculinTestDAO;
import com.zallator.meddocket.model.AnimalBites;
import com.zallator.meddocket.model.OfflineSync;
import com.zallator.meddocket.model.OtherImmunization;
import com.zallator.meddocket.model.OtherImmunizations;
import com.zallator.meddocket.model.RabiesVaccination;
import com.zallator.meddocket.model.TetanusToxoid;
import com.zallator.meddocket.model.TuberculinTest;
import com.zallator.meddocket.ws.WebService;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Fetches animal bites, other immunizations, rabies vaccinations, tetanus toxoid and tuberculin
 * test records in one web service call and replaces each local table with the returned list. Each
 * table keeps its own offline sync row, and the dates stored there are sent back on the next
 * request. Outcome messages are written as extras on the intent passed to the constructor.
 */
public class GetOtherImmunizationTask extends BaseServiceTask implements Runnable
{
	/**
	 * Logger object for the class
	 */
	private static final Logger logger = Logger.getLogger(GetOtherImmunizationTask.class);

	/**
	 * The caller's intent acts as the result channel. This task adds the "OtherImmunizationTask"
	 * message and, on any failure, "SyncSuccess" set to false. Nothing here sends or broadcasts
	 * it.
	 */
	private Intent intent;

	/**
	 * Database access object for animal bites
	 */
	private AnimalBitesDAO animalBitesDAO;

	/**
	 * Database access object for other immunizations
	 */
	private OtherImmunizationDAO otherImmunizationDAO;

	/**
	 * Database access object for rabies vaccinations
	 */
	private RabiesVaccinationDAO rabiesVaccinationDAO;

	/**
	 * Database access object for tetanus toxoid
	 */
	private TetanusToxoidDAO tetanusToxoidDAO;

	/**
	 * Database access object for tuberculin test
	 */
	private TuberculinTestDAO tuberculinTestDAO;

	/**
	 * Database access object for offline sync
	 */
	private OfflineSyncDAO offlineSyncDAO;

	/**
	 * Page number sent with web service requests.
	 */
	private final static int PAGE_NO = 0;

	/**
	 * Define page size for web service requests.
	 */
	private final static int PAGE_SIZE = 10;

	public GetOtherImmunizationTask(Context context, Intent intent)
	{
		// Must run first, because the DAOs below are built on the db handle that the base class
		// provides.
		super(context);
		this.intent = intent;
		// All DAOs share the same db handle. Closing it in the finally block of InitWebServices
		// leaves every one of them unusable, so a new task instance is needed for each run.
		animalBitesDAO = new AnimalBitesDAO(context, this.db);
		otherImmunizationDAO = new OtherImmunizationDAO(context, this.db);
		rabiesVaccinationDAO = new RabiesVaccinationDAO(context, this.db);
		tetanusToxoidDAO = new TetanusToxoidDAO(context, this.db);
		tuberculinTestDAO = new TuberculinTestDAO(context, this.db);
		offlineSyncDAO = new OfflineSyncDAO(context, this.db);
	}

	/**
	 * Flow begin point, start web service here
	 */
	public void run()
	{
		// Runs synchronously on whatever thread calls run. The network call and database writes
		// block that thread until done.
		InitWebServices();
	}

	/**
	 * This method executes the web service and parses the response
	 */
	private void InitWebServices()
	{
		// The five sync lookups must happen before the request is built, because their dates
		// become request parameters. A missing row, a null date or an empty date string is sent as
		// null, which leaves the date filter for that table unset.
		try
		{
			// Get offline sync object for animal bites
			OfflineSync offlineSyncAnimalBites = offlineSyncDAO.findFirstByField("table_name", animalBitesDAO.getTableName());

			// Get offline sync object for other immunizations
			OfflineSync offlineSyncOtherImmunization = offlineSyncDAO.findFirstByField("table_name", otherImmunizationDAO.getTableName());

			// Get offline sync object for rabies vaccinations
			OfflineSync offlineSyncRabies = offlineSyncDAO.findFirstByField("table_name", rabiesVaccinationDAO.getTableName());

			// Get offline sync object for tetanus toxoid
			OfflineSync offlineSyncTetanus = offlineSyncDAO.findFirstByField("table_name", tetanusToxoidDAO.getTableName());

			// Get offline sync object for tuberculin tests
			OfflineSync offlineSyncTuberculin = offlineSyncDAO.findFirstByField("table_name", tuberculinTestDAO.getTableName());

			// Definition of the map containing the parameters to pass to the web service
			Map<String, Object> serviceParams = new HashMap<String, Object>();

			// UserID is the signed-in account. ActiveUserID below is the profile whose data is
			// fetched, and the two can differ.
			serviceParams.put("UserID", getUserId());

			// The profile for which the health data is for
			serviceParams.put("ActiveUserID", getActiveUserId());

			// The identifier of this app installation
			serviceParams.put("IMEINo", getAppId());

			// Page number
			serviceParams.put("Page", PAGE_NO);

			// Page size
			serviceParams.put("Size", PAGE_SIZE);

			// Animal bites modified date
			serviceParams.put("AnimalBitesModifiedDate", (offlineSyncAnimalBites != null) && (offlineSyncAnimalBites.getModifiedDate() != null)
					&& (!TextUtils.isEmpty(offlineSyncAnimalBites.getModifiedDate())) ? offlineSyncAnimalBites.getModifiedDate() : null);

			// Animal bites created date
			serviceParams.put("AnimalBitesCreatedDate", (offlineSyncAnimalBites != null) && (offlineSyncAnimalBites.getCreatedDate() != null)
					&& (!TextUtils.isEmpty(offlineSyncAnimalBites.getCreatedDate())) ? offlineSyncAnimalBites.getCreatedDate() : null);

			// Other immunization modified date
			serviceParams.put("OtherImmunizationModifiedDate", (offlineSyncOtherImmunization != null) && (offlineSyncOtherImmunization.getModifiedDate() != null)
					&& (!TextUtils.isEmpty(offlineSyncOtherImmunization.getModifiedDate())) ? offlineSyncOtherImmunization.getModifiedDate() : null);

			// Other immunization created date
			serviceParams.put("OtherImmunizationCreatedDate", (offlineSyncOtherImmunization != null) && (offlineSyncOtherImmunization.getCreatedDate() != null)
					&& (!TextUtils.isEmpty(offlineSyncOtherImmunization.getCreatedDate())) ? offlineSyncOtherImmunization.getCreatedDate() : null);

			// Rabies modified date
			serviceParams.put("RabiesModifiedDate", (offlineSyncRabies != null) && (offlineSyncRabies.getModifiedDate() != null) && (!TextUtils.isEmpty(offlineSyncRabies.getModifiedDate())) ? offlineSyncRabies.getModifiedDate()
					: null);

			// Rabies created date
			serviceParams.put("RabiesCreatedDate", (offlineSyncRabies != null) && (offlineSyncRabies.getCreatedDate() != null) && (!TextUtils.isEmpty(offlineSyncRabies.getCreatedDate())) ? offlineSyncRabies.getCreatedDate()
					: null);

			// Tetanus modified date
			serviceParams.put("TetanusModifiedDate", (offlineSyncTetanus != null) && (offlineSyncTetanus.getModifiedDate() != null) && (!TextUtils.isEmpty(offlineSyncTetanus.getModifiedDate())) ? offlineSyncTetanus.getModifiedDate()
					: null);

			// Tetanus created date
			serviceParams.put("TetanusCreatedDate", (offlineSyncTetanus != null) && (offlineSyncTetanus.getCreatedDate() != null) && (!TextUtils.isEmpty(offlineSyncTetanus.getCreatedDate())) ? offlineSyncTetanus.getCreatedDate()
					: null);

			// Tuberculin modified date
			serviceParams.put("TuberculinModifiedDate", (offlineSyncTuberculin != null) && (offlineSyncTuberculin.getModifiedDate() != null)
					&& (!TextUtils.isEmpty(offlineSyncTuberculin.getModifiedDate())) ? offlineSyncTuberculin.getModifiedDate() : null);

			// Tuberculin created date
			serviceParams.put("TuberculinCreatedDate", (offlineSyncTuberculin != null) && (offlineSyncTuberculin.getCreatedDate() != null)
					&& (!TextUtils.isEmpty(offlineSyncTuberculin.getCreatedDate())) ? offlineSyncTuberculin.getCreatedDate() : null);

			// Add time zone
			serviceParams.put("TimeZone", getTimeZone());

			// Call the delegate and pass all the required parameters for the web service to be called
			WebService<OtherImmunizations> webService = new WebService<OtherImmunizations>(serviceParams, "https://app.example/mobile/AppService.svc/GetOtherImmunization/",
					OtherImmunizations.class, WebService.TYPE_GET);

			// Debug output stays off for this request.
			webService.setDebug(false);

			// Get response from web service
			OtherImmunizations otherImmunizations = webService.getResponseObject();

			// Process animal bites data retrieved from webservice
			if ((otherImmunizations != null) && (otherImmunizations.getAbErrorCode() == 0) && (otherImmunizations.getAnimalBites() != null))
			{
				// Delete all records from animal bites table before inserting new ones
				animalBitesDAO.deleteAll();

				// Loop through the results and insert records to the database
				for (AnimalBites animalBites : otherImmunizations.getAnimalBites())
					animalBitesDAO.createOrUpdate(animalBites);

				// A table with no sync row yet gets a new one here. createOrUpdate then stores it
				// either way, so exactly one bookmark row per table name is kept by this task.
				if (offlineSyncAnimalBites == null)
					offlineSyncAnimalBites = new OfflineSync();
				// The table name is set on every pass so that a freshly created row can be found
				// by the "table_name" lookup on the next sync.
				offlineSyncAnimalBites.setTableName(animalBitesDAO.getTableName());
				// The bookmark dates come from the last record in the list as the server returned
				// it, so the list order decides what is stored. With 3 records, index 2 supplies
				// both dates. An empty list stores null for both, and the next request then sends
				// null for this table.
				offlineSyncAnimalBites.setCreatedDate((otherImmunizations.getAnimalBites().size() > 0) ? otherImmunizations.getAnimalBites().get(otherImmunizations.getAnimalBites().size() - 1).getCreatedDate() : null);
				offlineSyncAnimalBites.setModifiedDate((otherImmunizations.getAnimalBites().size() > 0) ? otherImmunizations.getAnimalBites().get(otherImmunizations.getAnimalBites().size() - 1).getModifiedDate() : null);
				// The row count is taken from the response as reported by the server, not from the
				// size of the list.
				offlineSyncAnimalBites.setRow(otherImmunizations.getAnimalBitesRows());
				// This runs after deleteAll and the inserts. If an insert throws, the table may be
				// partly refilled while the bookmark keeps its previous dates.
				offlineSyncDAO.createOrUpdate(offlineSyncAnimalBites);

				// Every section writes the same "OtherImmunizationTask" key, so the message the
				// caller sees is the one from the last section, tuberculin test. "SyncSuccess" is
				// only ever set to false and is never reset to true, so a failure in any earlier
				// section still shows there.
				intent.putExtra("OtherImmunizationTask", context.getString(R.string.sync_success_msg));
			}
			else if (otherImmunizations.getAbErrorCode() == 3)
			{
				// Error code 3 is reported as a general sync failure. The local table and its
				// bookmark are left untouched.
				intent.putExtra("OtherImmunizationTask", context.getString(R.string.sync_failed_msg));
				intent.putExtra("SyncSuccess", false);
			}
			else if (otherImmunizations.getAbErrorCode() == 6)
			{
				// Error code 6 is reported as access denied. Local data is left as it was.
				intent.putExtra("OtherImmunizationTask", context.getString(R.string.sync_failed_access_denied_msg));
				intent.putExtra("SyncSuccess", false);
			}
			else
				intent.putExtra("OtherImmunizationTask", context.getString(R.string.sync_success_msg));

			// Process other immunizations data retrieved from webservice
			if ((otherImmunizations != null) && (otherImmunizations.getOiErrorCode() == 0) && (otherImmunizations.getOtherImmunizations() != null))
			{
				// Delete all records from other immunizations table before inserting new ones
				otherImmunizationDAO.deleteAll();

				// Loop through the results and insert records to the database
				for (OtherImmunization OtherImmunization : otherImmunizations.getOtherImmunizations())
					otherImmunizationDAO.createOrUpdate(OtherImmunization);

				// Same bookmark rule as for animal bites: the dates come from the last returned
				// record, or null when the list is empty.
				if (offlineSyncOtherImmunization == null)
					offlineSyncOtherImmunization = new OfflineSync();
				// Keeps the sync row tied to the other immunizations table name so it is found
				// again on the next run.
				offlineSyncOtherImmunization.setTableName(otherImmunizationDAO.getTableName());
				offlineSyncOtherImmunization.setCreatedDate((otherImmunizations.getOtherImmunizations().size() > 0) ? otherImmunizations.getOtherImmunizations().get(otherImmunizations.getOtherImmunizations().size() - 1).getCreatedDate() : null);
				offlineSyncOtherImmunization.setModifiedDate((otherImmunizations.getOtherImmunizations().size() > 0) ? otherImmunizations.getOtherImmunizations().get(otherImmunizations.getOtherImmunizations().size() - 1).getModifiedDate() : null);
				offlineSyncOtherImmunization.setRow(otherImmunizations.getOtherImmunizationRows());
				offlineSyncDAO.createOrUpdate(offlineSyncOtherImmunization);

				// This message is overwritten by later sections and only survives if the sections
				// after it also succeed.
				intent.putExtra("OtherImmunizationTask", context.getString(R.string.sync_success_msg));
			}
			else if (otherImmunizations.getOiErrorCode() == 3)
			{
				intent.putExtra("OtherImmunizationTask", context.getString(R.string.sync_failed_msg));
				intent.putExtra("SyncSuccess", false);
			}
			else if (otherImmunizations.getOiErrorCode() == 6)
			{
				intent.putExtra("OtherImmunizationTask", context.getString(R.string.sync_failed_access_denied_msg));
				intent.putExtra("SyncSuccess", false);
			}
			else
				intent.putExtra("OtherImmunizationTask", context.getString(R.string.sync_success_msg));

			// Process rabies vaccinations data retrieved from webservice
			if ((otherImmunizations != null) && (otherImmunizations.getRvErrorCode() == 0) && (otherImmunizations.getRabiesVaccinations() != null))
			{
				// Delete all records from rabies vaccinations table before inserting new ones
				rabiesVaccinationDAO.deleteAll();

				// Loop through the results and insert records to the database
				for (RabiesVaccination RabiesVaccination : otherImmunizations.getRabiesVaccinations())
					rabiesVaccinationDAO.createOrUpdate(RabiesVaccination);

				// Same bookmark rule: the dates come from the last returned rabies record, or null
				// when the list is empty.
				if (offlineSyncRabies == null)
					offlineSyncRabies = new OfflineSync();
				// Keeps the sync row tied to the rabies vaccinations table name so it is found
				// again on the next run.
				offlineSyncRabies.setTableName(rabiesVaccinationDAO.getTableName());
				offlineSyncRabies.setCreatedDate((otherImmunizations.getRabiesVaccinations().size() > 0) ? otherImmunizations.getRabiesVaccinations().get(otherImmunizations.getRabiesVaccinations().size() - 1).getCreatedDate() : null);
				offlineSyncRabies.setModifiedDate((otherImmunizations.getRabiesVaccinations().size() > 0) ? otherImmunizations.getRabiesVaccinations().get(otherImmunizations.getRabiesVaccinations().size() - 1).getModifiedDate() : null);
				offlineSyncRabies.setRow(otherImmunizations.getRabiesVaccinationRows());
				offlineSyncDAO.createOrUpdate(offlineSyncRabies);

				intent.putExtra("OtherImmunizationTask", context.getString(R.string.sync_success_msg));
			}
			else if (otherImmunizations.getRvErrorCode() == 3)
			{
				intent.putExtra("OtherImmunizationTask", context.getString(R.string.sync_failed_msg));
				intent.putExtra("SyncSuccess", false);
			}
			else if (otherImmunizations.getRvErrorCode() == 6)
			{
				intent.putExtra("OtherImmunizationTask", context.getString(R.string.sync_failed_access_denied_msg));
				intent.putExtra("SyncSuccess", false);
			}
			else
				intent.putExtra("OtherImmunizationTask", context.getString(R.string.sync_success_msg));

			// Process tetanus toxoid data retrieved from webservice
			if ((otherImmunizations != null) && (otherImmunizations.getTtErrorCode() == 0) && (otherImmunizations.getTetanusToxoid() != null))
			{
				// Delete all records from tetanus toxoid table before inserting new ones
				tetanusToxoidDAO.deleteAll();

				// Loop through the results and insert records to the database
				for (TetanusToxoid TetanusToxoid : otherImmunizations.getTetanusToxoid())
					tetanusToxoidDAO.createOrUpdate(TetanusToxoid);

				// Same bookmark rule: the dates come from the last returned tetanus record, or
				// null when the list is empty.
				if (offlineSyncTetanus == null)
					offlineSyncTetanus = new OfflineSync();
				// Keeps the sync row tied to the tetanus toxoid table name so it is found again on
				// the next run.
				offlineSyncTetanus.setTableName(tetanusToxoidDAO.getTableName());
				offlineSyncTetanus.setCreatedDate((otherImmunizations.getTetanusToxoid().size() > 0) ? otherImmunizations.getTetanusToxoid().get(otherImmunizations.getTetanusToxoid().size() - 1).getCreatedDate() : null);
				offlineSyncTetanus.setModifiedDate((otherImmunizations.getTetanusToxoid().size() > 0) ? otherImmunizations.getTetanusToxoid().get(otherImmunizations.getTetanusToxoid().size() - 1).getModifiedDate() : null);
				offlineSyncTetanus.setRow(otherImmunizations.getTetanusToxoidRows());
				offlineSyncDAO.createOrUpdate(offlineSyncTetanus);

				intent.putExtra("OtherImmunizationTask", context.getString(R.string.sync_success_msg));
			}
			else if (otherImmunizations.getTtErrorCode() == 3)
			{
				intent.putExtra("OtherImmunizationTask", context.getString(R.string.sync_failed_msg));
				intent.putExtra("SyncSuccess", false);
			}
			else if (otherImmunizations.getTtErrorCode() == 6)
			{
				intent.putExtra("OtherImmunizationTask", context.getString(R.string.sync_failed_access_denied_msg));
				intent.putExtra("SyncSuccess", false);
			}
			else
				intent.putExtra("OtherImmunizationTask", context.getString(R.string.sync_success_msg));

			// Process tuberculin test data retrieved from webservice
			if ((otherImmunizations != null) && (otherImmunizations.getTctErrorCode() == 0) && (otherImmunizations.getTuberCulinTest() != null))
			{
				// Delete all records from tuberculin test table before inserting new ones
				tuberculinTestDAO.deleteAll();

				// Loop through the results and insert records to the database
				for (TuberculinTest TuberculinTest : otherImmunizations.getTuberCulinTest())
					tuberculinTestDAO.createOrUpdate(TuberculinTest);

				// Same bookmark rule: the dates come from the last returned tuberculin record, or
				// null when the list is empty.
				if (offlineSyncTuberculin == null)
					offlineSyncTuberculin = new OfflineSync();
				// Keeps the sync row tied to the tuberculin test table name so it is found again
				// on the next run.
				offlineSyncTuberculin.setTableName(tuberculinTestDAO.getTableName());
				offlineSyncTuberculin.setCreatedDate((otherImmunizations.getTuberCulinTest().size() > 0) ? otherImmunizations.getTuberCulinTest().get(otherImmunizations.getTuberCulinTest().size() - 1).getCreatedDate() : null);
				offlineSyncTuberculin.setModifiedDate((otherImmunizations.getTuberCulinTest().size() > 0) ? otherImmunizations.getTuberCulinTest().get(otherImmunizations.getTuberCulinTest().size() - 1).getModifiedDate() : null);
				offlineSyncTuberculin.setRow(otherImmunizations.getTuberCulinTestRows());
				offlineSyncDAO.createOrUpdate(offlineSyncTuberculin);

				// As the final section, this sets the message the caller reads unless an exception
				// follows.
				intent.putExtra("OtherImmunizationTask", context.getString(R.string.sync_success_msg));
			}
			else if (otherImmunizations.getTctErrorCode() == 3)
			{
				intent.putExtra("OtherImmunizationTask", context.getString(R.string.sync_failed_msg));
				intent.putExtra("SyncSuccess", false);
			}
			else if (otherImmunizations.getTctErrorCode() == 6)
			{
				intent.putExtra("OtherImmunizationTask", context.getString(R.string.sync_failed_access_denied_msg));
				intent.putExtra("SyncSuccess", false);
			}
			else
				intent.putExtra("OtherImmunizationTask", context.getString(R.string.sync_success_msg));

			// Logged whenever all five sections finish without an exception, even if some of them
			// reported error codes 3 or 6.
			logger.info("GetOtherImmunizationTask updated successfully");
		}
		catch (JsonSyntaxException jsonSyntaxException)
		{
			// An exception stops processing at that point. Tables already replaced by earlier
			// sections stay replaced, and later tables keep their old data.
			logger.error(Log.getStackTraceString(jsonSyntaxException));
			intent.putExtra("OtherImmunizationTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		}
		catch (IllegalStateException illegalStateException)
		{
			// Handled the same way as a parse failure: a failure message is set and "SyncSuccess"
			// becomes false.
			logger.error(Log.getStackTraceString(illegalStateException));
			intent.putExtra("OtherImmunizationTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		}
		catch (IOException ioException)
		{
			// Handled the same way: a failure message is set and "SyncSuccess" becomes false, with
			// earlier sections' writes kept.
			logger.error(Log.getStackTraceString(ioException));
			intent.putExtra("OtherImmunizationTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		}
		catch (DAOException daoException)
		{
			// A database error here can leave a table emptied by deleteAll and only partly
			// refilled.
			logger.error(Log.getStackTraceString(daoException));
			intent.putExtra("OtherImmunizationTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		}
		catch (Exception exception)
		{
			// Any other exception is also reported as a general sync failure rather than being
			// propagated to the thread.
			logger.error(Log.getStackTraceString(exception));
			intent.putExtra("OtherImmunizationTask", context.getString(R.string.sync_failed_msg));
			intent.putExtra("SyncSuccess", false);
		}
		finally
		{
			// The db is closed after success or failure alike, because it is shared by all DAOs of
			// this task.
			if ((db != null) && (db.isOpen()))
				db.close();
		}

	}
}
