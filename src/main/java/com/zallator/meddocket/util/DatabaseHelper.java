package com.zallator.meddocket.util;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zallator.meddocket.dao.AnimalBitesDAO;
import com.zallator.meddocket.dao.ContactsDAO;
import com.zallator.meddocket.dao.CountryDAO;
import com.zallator.meddocket.dao.DiagnosisDAO;
import com.zallator.meddocket.dao.DocketReportsDAO;
import com.zallator.meddocket.dao.DrugAllergyDAO;
import com.zallator.meddocket.dao.EnvironmentalAllergenDAO;
import com.zallator.meddocket.dao.EnvironmentalAllergyDAO;
import com.zallator.meddocket.dao.FoodAllergenDAO;
import com.zallator.meddocket.dao.FoodAllergyDAO;
import com.zallator.meddocket.dao.FrequencyDAO;
import com.zallator.meddocket.dao.GenericDAO;
import com.zallator.meddocket.dao.HCCommonDataDAO;
import com.zallator.meddocket.dao.ImmunizationDAO;
import com.zallator.meddocket.dao.InvestigationMasterDAO;
import com.zallator.meddocket.dao.IOPDAO;
import com.zallator.meddocket.dao.LastAccessDAO;
import com.zallator.meddocket.dao.LogsDAO;
import com.zallator.meddocket.dao.MapDAO;
import com.zallator.meddocket.dao.MedicationDAO;
import com.zallator.meddocket.dao.OfflineSyncDAO;
import com.zallator.meddocket.dao.OtherImmunizationDAO;
import com.zallator.meddocket.dao.PanelMasterDAO;
import com.zallator.meddocket.dao.PanelTestMasterDAO;
import com.zallator.meddocket.dao.PathologyDAO;
import com.zallator.meddocket.dao.PathologyStaticTrendsDAO;
import com.zallator.meddocket.dao.PathologyTrendsDAO;
import com.zallator.meddocket.dao.PlannerDAO;
import com.zallator.meddocket.dao.RabiesVaccinationDAO;
import com.zallator.meddocket.dao.RadiologyDAO;
import com.zallator.meddocket.dao.RadiologyImageDAO;
import com.zallator.meddocket.dao.RouteDAO;
import com.zallator.meddocket.dao.SingleTestMasterDAO;
import com.zallator.meddocket.dao.SingleTestUOMMasterDAO;
import com.zallator.meddocket.dao.StateDAO;
import com.zallator.meddocket.dao.SymptomsDAO;
import com.zallator.meddocket.dao.TetanusToxoidDAO;
import com.zallator.meddocket.dao.TrendsDAO;
import com.zallator.meddocket.dao.TuberculinTestDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.dao.VaccinationDAO;
import com.zallator.meddocket.dao.VisionDataDAO;
import com.zallator.meddocket.dao.VisionMasterDAO;
import com.zallator.meddocket.dao.VitalSignsDAO;
import com.zallator.meddocket.dao.VitalStatsDAO;

/**
 * Opens the app database meddocket.db. A new file gets every table a DAO has CREATE_SQL for; the
 * lookup tables filled from the backend with no CREATE_SQL (chart, head circumference, heart rate,
 * respiratory rate and blood pressure ranges) come only with the asset md.db, which
 * AssetDatabaseHelper copies over the new file. md.db carries DATABASE_VERSION as its
 * user_version, so reopening the copy runs no hook.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String TAG = "DatabaseHelper";
	private static final String DATABASE_NAME = "meddocket.db";

	/**
	 * Matches the db_version (15) Settings records once the move to this schema is done; md.db
	 * carries it too.
	 */
	private static final int DATABASE_VERSION = 15;

	/**
	 * Each entry runs once in each hook. A DAO left out of this list gets its table from neither
	 * onCreate nor onUpgrade.
	 */
	private static final String[] CREATE_SQLS = {
			AnimalBitesDAO.CREATE_SQL,
			ContactsDAO.CREATE_SQL,
			CountryDAO.CREATE_SQL,
			DiagnosisDAO.CREATE_SQL,
			DocketReportsDAO.CREATE_SQL,
			DrugAllergyDAO.CREATE_SQL,
			EnvironmentalAllergenDAO.CREATE_SQL,
			EnvironmentalAllergyDAO.CREATE_SQL,
			FoodAllergenDAO.CREATE_SQL,
			FoodAllergyDAO.CREATE_SQL,
			FrequencyDAO.CREATE_SQL,
			GenericDAO.CREATE_SQL,
			HCCommonDataDAO.CREATE_SQL,
			ImmunizationDAO.CREATE_SQL,
			InvestigationMasterDAO.CREATE_SQL,
			IOPDAO.CREATE_SQL,
			LastAccessDAO.CREATE_SQL,
			LogsDAO.CREATE_SQL,
			MapDAO.CREATE_SQL,
			MedicationDAO.CREATE_SQL,
			OfflineSyncDAO.CREATE_SQL,
			OtherImmunizationDAO.CREATE_SQL,
			PanelMasterDAO.CREATE_SQL,
			PanelTestMasterDAO.CREATE_SQL,
			PathologyDAO.CREATE_SQL,
			PathologyStaticTrendsDAO.CREATE_SQL,
			PathologyTrendsDAO.CREATE_SQL,
			PlannerDAO.CREATE_SQL,
			RabiesVaccinationDAO.CREATE_SQL,
			RadiologyDAO.CREATE_SQL,
			RadiologyImageDAO.CREATE_SQL,
			RouteDAO.CREATE_SQL,
			SingleTestMasterDAO.CREATE_SQL,
			SingleTestUOMMasterDAO.CREATE_SQL,
			StateDAO.CREATE_SQL,
			SymptomsDAO.CREATE_SQL,
			TetanusToxoidDAO.CREATE_SQL,
			TrendsDAO.CREATE_SQL,
			TuberculinTestDAO.CREATE_SQL,
			UserDetailsDAO.CREATE_SQL,
			VaccinationDAO.CREATE_SQL,
			VisionDataDAO.CREATE_SQL,
			VisionMasterDAO.CREATE_SQL,
			VitalSignsDAO.CREATE_SQL,
			VitalStatsDAO.CREATE_SQL
	};

	public DatabaseHelper(Context context) {
		this(context, DATABASE_NAME);
	}

	/**
	 * For OldDatabaseHelper, which opens the renamed previous database with the same hooks.
	 */
	protected DatabaseHelper(Context context, String name) {
		// The null factory gives the default cursors. Both file names open at the same version, so
		// oldmeddocket.db is brought up to 15 as well.
		super(context, name, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// There is no try here: onCreate runs in one transaction, so a failing statement leaves
		// the file at version 0 and the next open runs onCreate again.
		for (String sql : CREATE_SQLS) {
			db.execSQL(sql);
		}
	}

	/**
	 * A file from an older version keeps its rows and only gets the tables it lacks; columns added
	 * since read back as null through CursorUtils. The data moves to the new schema later, through
	 * AssetDatabaseHelper and CopyData (SplashScreenFragment, while db_version is below 15).
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String sql : CREATE_SQLS) {
			// Each statement has its own try so that one failure does not stop the tables after
			// it.
			try {
				// Any SQLException is logged and skipped, not only one for an existing table. The
				// transaction still commits and the version becomes 15.
				db.execSQL(sql);
			} catch (SQLException e) {
				// the table is already there
				Log.d(TAG, e.getMessage());
			}
		}
	}
}
