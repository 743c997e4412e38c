/*
 * Copies a user's stored records from an older SQLite database into the current one, one table at
 * a time. The constructor opens both databases through their helpers and builds each DAO type
 * twice, once over the old handle and once over the new, so every table has a reader and a writer
 * that share the same row model. copy() reads every row of each old table with findAll and inserts
 * it through the matching new DAO's create, filling a missing user id with the id of the last user
 * read. The user loop must run first, because it sets the id that the later loops fall back on. A
 * row that fails with DAOException is printed and skipped, so the copy carries on and can finish
 * with only some rows moved.
 */
package com.zallator.meddocket.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zallator.meddocket.dao.AnimalBitesDAO;
import com.zallator.meddocket.dao.ContactsDAO;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.DiagnosisDAO;
import com.zallator.meddocket.dao.DocketReportsDAO;
import com.zallator.meddocket.dao.DrugAllergyDAO;
import com.zallator.meddocket.dao.EnvironmentalAllergyDAO;
import com.zallator.meddocket.dao.FoodAllergyDAO;
import com.zallator.meddocket.dao.IOPDAO;
import com.zallator.meddocket.dao.ImmunizationDAO;
import com.zallator.meddocket.dao.LastAccessDAO;
import com.zallator.meddocket.dao.LogsDAO;
import com.zallator.meddocket.dao.MedicationDAO;
import com.zallator.meddocket.dao.OfflineSyncDAO;
import com.zallator.meddocket.dao.OtherImmunizationDAO;
import com.zallator.meddocket.dao.PathologyDAO;
import com.zallator.meddocket.dao.PathologyStaticTrendsDAO;
import com.zallator.meddocket.dao.PathologyTrendsDAO;
import com.zallator.meddocket.dao.PlannerDAO;
import com.zallator.meddocket.dao.RabiesVaccinationDAO;
import com.zallator.meddocket.dao.RadiologyDAO;
import com.zallator.meddocket.dao.RadiologyImageDAO;
import com.zallator.meddocket.dao.TetanusToxoidDAO;
import com.zallator.meddocket.dao.TrendsDAO;
import com.zallator.meddocket.dao.TuberculinTestDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.dao.VaccinationDAO;
import com.zallator.meddocket.dao.VisionDataDAO;
import com.zallator.meddocket.dao.VitalSignsDAO;
import com.zallator.meddocket.dao.VitalStatsDAO;
import com.zallator.meddocket.model.AllergyData;
import com.zallator.meddocket.model.AnimalBites;
import com.zallator.meddocket.model.ContactsData;
import com.zallator.meddocket.model.DiagnosisData;
import com.zallator.meddocket.model.DocketReportsData;
import com.zallator.meddocket.model.IOPData;
import com.zallator.meddocket.model.ImmunizationData;
import com.zallator.meddocket.model.Logs;
import com.zallator.meddocket.model.MedicationData;
import com.zallator.meddocket.model.OfflineSync;
import com.zallator.meddocket.model.OtherImmunization;
import com.zallator.meddocket.model.PathologyData;
import com.zallator.meddocket.model.PathologyStaticTrends;
import com.zallator.meddocket.model.PathologyTrendsData;
import com.zallator.meddocket.model.PlannerData;
import com.zallator.meddocket.model.RabiesVaccination;
import com.zallator.meddocket.model.RadiologyData;
import com.zallator.meddocket.model.RadiologyImage;
import com.zallator.meddocket.model.TetanusToxoid;
import com.zallator.meddocket.model.TrendsData;
import com.zallator.meddocket.model.TuberculinTest;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.model.VaccineData;
import com.zallator.meddocket.model.VisionData;
import com.zallator.meddocket.model.VitalSignsData;
import com.zallator.meddocket.model.VitalStatsData;

/**
 * Fields come in pairs: the plain name writes to db and the name starting with old reads from
 * olddb. Adding a table means adding both fields, building both in the constructor and adding one
 * loop to copy().
 */
public class CopyData {
	
	/**
	 * Log tag for the start and completion messages that copy() writes.
	 */
	private static final String TAG = "CopyData";
	
	/**
	 * Handed to every DAO built in the constructor.
	 */
	private Context context;
	/**
	 * Target database; every create call in copy() goes through DAOs built over this handle.
	 */
	private SQLiteDatabase db;
	/**
	 * Source database; copy() only calls findAll on the DAOs built over this handle.
	 */
	private SQLiteDatabase olddb;
	
	/**
	 * User pair; the old DAO's findAll drives the userId that copy() hands out and returns.
	 */
	private UserDetailsDAO userDetailsDAO;
	private UserDetailsDAO oldUserDetailsDAO;
	private AnimalBitesDAO animalBitesDAO;
	private AnimalBitesDAO oldAnimalBitesDAO;
	private ContactsDAO contactsDAO;
	private ContactsDAO oldContactsDAO;
	private DiagnosisDAO diagnosisDAO;
	private DiagnosisDAO oldDiagnosisDAO;
	private DrugAllergyDAO drugAllergyDAO;
	private DrugAllergyDAO oldDrugAllergyDAO;
	private EnvironmentalAllergyDAO envtAllergyDAO;
	private EnvironmentalAllergyDAO oldEnvtAllergyDAO;
	private FoodAllergyDAO foodAllergyDAO;
	private FoodAllergyDAO oldFoodAllergyDAO;
	private ImmunizationDAO immunizationDAO;
	private ImmunizationDAO oldImmunizationDAO;
	private IOPDAO iopDAO;
	private IOPDAO oldIOPDAO;
	private MedicationDAO medicationDAO;
	private MedicationDAO oldMedicationDAO;
	private OfflineSyncDAO offlineSyncDAO;
	private OfflineSyncDAO oldOfflineSyncDAO;
	private OtherImmunizationDAO otherImmuneDAO;
	private OtherImmunizationDAO oldOtherImmuneDAO;
	private PathologyDAO pathologyDAO;
	private PathologyDAO oldPathologyDAO;
	private PathologyStaticTrendsDAO pathologyStaticTrendsDAO;
	private PathologyStaticTrendsDAO oldPathologyStaticTrendsDAO;
	private PathologyTrendsDAO pathologyTrendsDAO;
	private PathologyTrendsDAO oldPathologyTrendsDAO;
	private PlannerDAO plannerDAO;
	private PlannerDAO oldPlannerDAO;
	private RabiesVaccinationDAO rabiesVaccineDAO;
	private RabiesVaccinationDAO oldRabiesVaccineDAO;
	private RadiologyDAO radiologyDAO;
	private RadiologyDAO oldRadiologyDAO;
	private RadiologyImageDAO radiologyImageDAO;
	private RadiologyImageDAO oldRadiologyImageDAO;
	private TetanusToxoidDAO tetanusToxoidDAO;
	private TetanusToxoidDAO oldTetanusToxoidDAO;
	private TrendsDAO trendsDAO;
	private TrendsDAO oldTrendsDAO;
	private TuberculinTestDAO tuberculinTestDAO;
	private TuberculinTestDAO oldTuberculinTestDAO;
	private VaccinationDAO vaccinationDAO;
	private VaccinationDAO oldVaccinationDAO;
	private VisionDataDAO visionDataDAO;
	private VisionDataDAO oldVisionDataDAO;
	private VitalSignsDAO vitalSignsDAO;
	private VitalSignsDAO oldVitalSignsDAO;
	private VitalStatsDAO vitalStatsDAO;
	private VitalStatsDAO oldVitalStatsDAO;
	private LogsDAO logsDAO;
	private LogsDAO oldLogsDAO;
	private LastAccessDAO lastAccessDAO;
	private LastAccessDAO oldLastAccessDAO;
	private DocketReportsDAO docketReportsDAO;
	private DocketReportsDAO oldDocketReportsDAO;
	
	/**
	 * Opens both databases at once and builds all DAOs up front, so copy() needs no further setup
	 * and can be called right after construction.
	 */
	public CopyData(Context context) {
		this.context = context;
		// copy() inserts through this handle, so it relies on getReadableDatabase giving back a
		// writable database. SQLiteOpenHelper does that unless the file can only be opened
		// read-only.
		db = new DatabaseHelper(context).getReadableDatabase();
		// Opened through a separate helper so the old file stays open alongside the new one for
		// the whole copy.
		olddb = new OldDatabaseHelper(context).getReadableDatabase();
		
		// Each DAO is built with the same context, first over db and then over olddb. A row object
		// returned by one can therefore be passed straight to the other's create.
		userDetailsDAO = new UserDetailsDAO(context, db);
		oldUserDetailsDAO = new UserDetailsDAO(context, olddb);
		
		animalBitesDAO = new AnimalBitesDAO(context, db);
		oldAnimalBitesDAO = new AnimalBitesDAO(context, olddb);
		
		contactsDAO = new ContactsDAO(context, db);
		oldContactsDAO = new ContactsDAO(context, olddb);
		
		diagnosisDAO = new DiagnosisDAO(context, db);
		oldDiagnosisDAO = new DiagnosisDAO(context, olddb);
		
		drugAllergyDAO = new DrugAllergyDAO(context, db);
		oldDrugAllergyDAO = new DrugAllergyDAO(context, olddb);
		
		envtAllergyDAO = new EnvironmentalAllergyDAO(context, db);
		oldEnvtAllergyDAO = new EnvironmentalAllergyDAO(context, olddb);
		
		foodAllergyDAO = new FoodAllergyDAO(context, db);
		oldFoodAllergyDAO = new FoodAllergyDAO(context, olddb);
		
		immunizationDAO = new ImmunizationDAO(context, db);
		oldImmunizationDAO = new ImmunizationDAO(context, olddb);
		
		iopDAO = new IOPDAO(context, db);
		oldIOPDAO = new IOPDAO(context, olddb);
		
		medicationDAO = new MedicationDAO(context, db);
		oldMedicationDAO = new MedicationDAO(context, olddb);
		
		offlineSyncDAO = new OfflineSyncDAO(context, db);
		oldOfflineSyncDAO = new OfflineSyncDAO(context, olddb);
		
		otherImmuneDAO = new OtherImmunizationDAO(context, db);
		oldOtherImmuneDAO = new OtherImmunizationDAO(context, olddb);
		
		pathologyDAO = new PathologyDAO(context, db);
		oldPathologyDAO = new PathologyDAO(context, olddb);
		
		pathologyStaticTrendsDAO = new PathologyStaticTrendsDAO(context, db);
		oldPathologyStaticTrendsDAO = new PathologyStaticTrendsDAO(context, olddb);
		
		pathologyTrendsDAO = new PathologyTrendsDAO(context, db);
		oldPathologyTrendsDAO = new PathologyTrendsDAO(context, olddb);
		
		plannerDAO = new PlannerDAO(context, db);
		oldPlannerDAO = new PlannerDAO(context, olddb);
		
		rabiesVaccineDAO = new RabiesVaccinationDAO(context, db);
		oldRabiesVaccineDAO = new RabiesVaccinationDAO(context, olddb);
		
		radiologyDAO = new RadiologyDAO(context, db);
		oldRadiologyDAO = new RadiologyDAO(context, olddb);
		
		radiologyImageDAO = new RadiologyImageDAO(context, db);
		oldRadiologyImageDAO = new RadiologyImageDAO(context, olddb);
		
		tetanusToxoidDAO = new TetanusToxoidDAO(context, db);
		oldTetanusToxoidDAO = new TetanusToxoidDAO(context, olddb);
		
		trendsDAO = new TrendsDAO(context, db);
		oldTrendsDAO = new TrendsDAO(context, olddb);
		
		tuberculinTestDAO = new TuberculinTestDAO(context, db);
		oldTuberculinTestDAO = new TuberculinTestDAO(context, olddb);
		
		vaccinationDAO = new VaccinationDAO(context, db);
		oldVaccinationDAO = new VaccinationDAO(context, olddb);
		
		visionDataDAO = new VisionDataDAO(context, db);
		oldVisionDataDAO = new VisionDataDAO(context, olddb);
		
		vitalSignsDAO = new VitalSignsDAO(context, db);
		oldVitalSignsDAO = new VitalSignsDAO(context, olddb);
		
		vitalStatsDAO = new VitalStatsDAO(context, db);
		oldVitalStatsDAO = new VitalStatsDAO(context, olddb);
		
		logsDAO = new LogsDAO(context, db);
		oldLogsDAO = new LogsDAO(context, olddb);
		
		lastAccessDAO = new LastAccessDAO(context, db);
		oldLastAccessDAO = new LastAccessDAO(context, olddb);
		
		docketReportsDAO = new DocketReportsDAO(context, db);
		oldDocketReportsDAO = new DocketReportsDAO(context, olddb);
	}
	
	/**
	 * Returns the user id of the last user row read from the old database, or null when that
	 * database holds no users. Only DAOException is caught. Any other exception thrown by a DAO
	 * ends the copy, and the rows already inserted stay in the new database.
	 */
	public Long copy() {
		
		// Debug log only; nothing in the method checks whether an earlier copy already ran, so a
		// second call inserts every row again.
		Log.d(TAG, "Data copy started");
		// Copy all data
		// User
		Long userId = null;
		// userId is overwritten on each pass. With old users 7 then 9, in findAll's order, it ends
		// as 9, and every later row without a user id is given 9.
		for (UserData user : oldUserDetailsDAO.findAll()) {
			try {
				// Read before create, so the id is kept even when inserting this user throws.
				userId = user.getUserId();
				userDetailsDAO.create(user);
			} catch (DAOException e) {
				// A failed row is only printed. The loop and the rest of copy() continue, and that
				// row is missing from the new database.
				e.printStackTrace();
			}
		}
		
		// Animal bites
		for (AnimalBites animalBites : oldAnimalBitesDAO.findAll()) {
			try {
				// Rows that already carry a user id keep it; only rows with a null id take the
				// migrated one. If no user was read, userId is still null and the row stays
				// without an owner.
				if (animalBites.getUserId() == null)
					animalBites.setUserId(userId);
				// create receives the same object that findAll returned, so the id set on it just
				// above is the one written.
				animalBitesDAO.create(animalBites);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// Contacts
		for (ContactsData contacts : oldContactsDAO.findAll()) {
			try {
				// Same fallback as the bite rows: null ids only, using the value the user loop
				// left in userId.
				if (contacts.getUserId() == null)
					contacts.setUserId(userId);
				contactsDAO.create(contacts);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// Diagnosis
		for (DiagnosisData diagnosis : oldDiagnosisDAO.findAll()) {
			try {
				if (diagnosis.getUserId() == null)
					diagnosis.setUserId(userId);
				diagnosisDAO.create(diagnosis);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// Drug Allergy
		for (AllergyData allergy : oldDrugAllergyDAO.findAll()) {
			// Drug, environmental and food allergies share the AllergyData model, but each is read
			// and written through its own DAO, so rows stay in their own table.
			try {
				if (allergy.getUserId() == null)
					allergy.setUserId(userId);
				drugAllergyDAO.create(allergy);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// Envt Allergy
		for (AllergyData allergy : oldEnvtAllergyDAO.findAll()) {
			try {
				if (allergy.getUserId() == null)
					allergy.setUserId(userId);
				
				envtAllergyDAO.create(allergy);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// Food Allergy
		for (AllergyData allergy : oldFoodAllergyDAO.findAll()) {
			try {
				if (allergy.getUserId() == null)
					allergy.setUserId(userId);
				
				foodAllergyDAO.create(allergy);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// Immunization
		for (ImmunizationData immune : oldImmunizationDAO.findAll()) {
			// Immunization rows here are separate from the other-immunization, rabies, tetanus and
			// general vaccination rows copied by later loops, each through its own DAO pair.
			try {
				if (immune.getUserId() == null)
					immune.setUserId(userId);
				
				immunizationDAO.create(immune);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// IOP
		for (IOPData iop : oldIOPDAO.findAll()) {
			try {
				if (iop.getUserId() == null)
					iop.setUserId(userId);
				iopDAO.create(iop);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// Medication
		for (MedicationData med : oldMedicationDAO.findAll()) {
			try {
				if (med.getUserId() == null)
					med.setUserId(userId);
				medicationDAO.create(med);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// Offline Sync
		for (OfflineSync sync : oldOfflineSyncDAO.findAll()) {
			// Offline sync rows are copied unchanged, with no user id fallback.
			try {
				offlineSyncDAO.create(sync);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// Other Immunization
		for (OtherImmunization otherImmune : oldOtherImmuneDAO.findAll()) {
			// The user id fallback applies again from this loop on, except for radiology images
			// and docket reports.
			try {
				if (otherImmune.getUserId() == null)
					otherImmune.setUserId(userId);
				otherImmuneDAO.create(otherImmune);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// Pathology
		for (PathologyData pathology : oldPathologyDAO.findAll()) {
			try {
				if (pathology.getUserId() == null)
					pathology.setUserId(userId);
				pathologyDAO.create(pathology);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// Planner
		for (PlannerData plan : oldPlannerDAO.findAll()) {
			try {
				if (plan.getUserId() == null)
					plan.setUserId(userId);
				plannerDAO.create(plan);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// Rabies Vaccination
		for (RabiesVaccination vaccination : oldRabiesVaccineDAO.findAll()) {
			try {
				if (vaccination.getUserId() == null)
					vaccination.setUserId(userId);
				rabiesVaccineDAO.create(vaccination);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// Radiology
		for (RadiologyData radio : oldRadiologyDAO.findAll()) {
			// Radiology rows get the user id fallback; the image rows copied next do not.
			try {
				if (radio.getUserId() == null)
					radio.setUserId(userId);
				radiologyDAO.create(radio);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// Radiology Image
		for (RadiologyImage image : oldRadiologyImageDAO.findAll()) {
			try {
				// Image rows are inserted exactly as read.
				radiologyImageDAO.create(image);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// TetanusToxoid
		for (TetanusToxoid toxoid : oldTetanusToxoidDAO.findAll()) {
			try {
				if (toxoid.getUserId() == null)
					toxoid.setUserId(userId);
				tetanusToxoidDAO.create(toxoid);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// Trends
		for (TrendsData trends : oldTrendsDAO.findAll()) {
			// The same null-id rule, so trend rows created before any user existed end up owned by
			// the last migrated user.
			try {
				if (trends.getUserId() == null)
					trends.setUserId(userId);
				trendsDAO.create(trends);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// tuberculin test
		for (TuberculinTest tuberculinTest : oldTuberculinTestDAO.findAll()) {
			try {
				if (tuberculinTest.getUserId() == null)
					tuberculinTest.setUserId(userId);
				tuberculinTestDAO.create(tuberculinTest);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// Vaccination
		for (VaccineData vaccine : oldVaccinationDAO.findAll()) {
			try {
				if (vaccine.getUserId() == null)
					vaccine.setUserId(userId);
				vaccinationDAO.create(vaccine);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// Vision
		for (VisionData vision : oldVisionDataDAO.findAll()) {
			try {
				if (vision.getUserId() == null)
					vision.setUserId(userId);
				visionDataDAO.create(vision);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// Vital signs
		for (VitalSignsData signs : oldVitalSignsDAO.findAll()) {
			try {
				if (signs.getUserId() == null)
					signs.setUserId(userId);
				vitalSignsDAO.create(signs);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// Vital stats
		for (VitalStatsData stats : oldVitalStatsDAO.findAll()) {
			try {
				if (stats.getUserId() == null)
					stats.setUserId(userId);
				vitalStatsDAO.create(stats);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// Pathology Static trends
		for (PathologyStaticTrends data : oldPathologyStaticTrendsDAO.findAll()) {
			// Within this method, the loops after the user loop share nothing but userId. Their
			// relative order only changes the order in which tables are filled, not what each row
			// receives.
			try {
				if (data.getUserId() == null)
					data.setUserId(userId);
				pathologyStaticTrendsDAO.create(data);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// Pathology trends
		for (PathologyTrendsData ptrends : oldPathologyTrendsDAO.findAll()) {
			try {
				if (ptrends.getUserId() == null)
					ptrends.setUserId(userId);
				pathologyTrendsDAO.create(ptrends);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// Logs
		for (Logs logs : oldLogsDAO.findAll()) {
			// Log rows get the same fallback, so log entries without an owner are also assigned to
			// the last migrated user.
			try {
				if (logs.getUserId() == null)
					logs.setUserId(userId);
				logsDAO.create(logs);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// Last access
		for (UserData ld : oldLastAccessDAO.findAll()) {
			// Last-access rows are read and written as UserData, the same model as the user loop.
			// Unlike that loop, they do not change userId and only receive it when their own id is
			// null.
			try {
				if (ld.getUserId() == null)
					ld.setUserId(userId);
				lastAccessDAO.create(ld);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// docket reports
		for (DocketReportsData report : oldDocketReportsDAO.findAll()) {
			try {
				// Docket reports are copied unchanged, without the user id fallback.
				docketReportsDAO.create(report);
			} catch (DAOException e) {
				e.printStackTrace();
			}
		}
		
		// Reached even when rows failed, because each failure is caught inside its own loop. The
		// message does not mean every row was copied.
		Log.d(TAG, "Data copy completed");
		// The caller receives the same id that was put into every ownerless row above, or null if
		// the old database had no users.
		return userId;
	}
}
