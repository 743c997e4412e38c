/*
 * Checks the vitals forms without a backend. A user row, male and born 1990, is written straight
 * into the local database. The settings make it the original and active user with the pro version
 * on, and the add activity is built fully set up. One test covers BMI, unit conversion, the BMI
 * bands and a refused height. One covers the range labels of temperature, pulse, respiration,
 * pressure and eye pressure. One turns pro off and checks the free version's record limits.
 */
package com.zallator.meddocket.ui;

import static com.zallator.meddocket.ui.VitalsDriver.choose;
import static com.zallator.meddocket.ui.VitalsDriver.monthsFromNow;
import static com.zallator.meddocket.ui.VitalsDriver.pick;
import static com.zallator.meddocket.ui.VitalsDriver.pickDate;
import static com.zallator.meddocket.ui.VitalsDriver.pickTime;
import static com.zallator.meddocket.ui.VitalsDriver.text;
import static com.zallator.meddocket.ui.VitalsDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.IOPDAO;
import com.zallator.meddocket.dao.VitalSignsDAO;
import com.zallator.meddocket.dao.VitalStatsDAO;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.util.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The computations and checks the vitals forms rest on, for an adult man signed in on
 * the device: BMI and the values derived with it, the normal-range judgements, refused values and
 * the free version's record limit.
 */
@RunWith(RobolectricTestRunner.class)
public class VitalsRulesTest {

	private VitalStatsAddActivity add;
	private SQLiteDatabase db;

	@Before
	public void setUp() throws Exception {
		// The test keeps this database open to count stored rows through the DAOs, and closes it
		// in tearDown.
		db = new DatabaseHelper(AppDriver.app()).getWritableDatabase();
		UserData user = new UserData();
		user.setUserId(51L);
		user.setUserName("arjun");
		user.setFirstName("Arjun");
		user.setGender("Male");
		user.setDob("01-01-1990");
		new UserDetailsDAO(AppDriver.app(), db).create(user);
		AppDriver.app().getSettings().setOriginalUserId(51L);
		AppDriver.app().getSettings().setActiveUserId(51L);
		// Pro is on so that only the test that turns it off meets the record limit.
		AppDriver.app().getSettings().setPro(true);
		add = Robolectric.buildActivity(VitalStatsAddActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		db.close();
	}

	/** Enters height and weight in the units at the given spinner positions on the form. */
	private static void measure(View form, int heightUnit, String height, int weightUnit, String weight) {
		choose(form, R.id.spnHightUnit, heightUnit);
		type(form, R.id.txtHeight, height);
		choose(form, R.id.spnWeightUnit, weightUnit);
		type(form, R.id.txtWeight, weight);
	}

	@Test
	public void bmiAndTheValuesDerivedFromHeightAndWeight() {
		View form = pick(add, 1);
		// Spinner position 4 takes feet and inches: 5 ft 7 in is 67 in × 2.54 = 170.18 cm.
		choose(form, R.id.spnHightUnit, 4);
		type(form, R.id.txtHeight, "5");
		type(form, R.id.txtHeightInch, "7");
		// Position 2 takes pounds: 154 lb × 0.4536 ≈ 69.85 kg. Both fields are rewritten in
		// metric, as asserted below.
		choose(form, R.id.spnWeightUnit, 2);
		type(form, R.id.txtWeight, "154");
		assertEquals("170.18", text(form, R.id.txtHeight));
		assertEquals("69.85", text(form, R.id.txtWeight));
		// 69.85 / (1.7018 × 1.7018) = 69.85 / 2.896 ≈ 24.12.
		assertEquals("24.12", text(form, R.id.txtBMI));
		assertEquals("Overweight, Grade-I Obesity", text(form, R.id.lblBmiInt));
		assertEquals("Ideal body weight: 64.65 kg", text(form, R.id.lblIBWInt));
		assertEquals("54.67 kgs", text(form, R.id.txtLeanBodyMass));

		// Each row holds a weight in kg at 170 cm, its BMI and its band. For example, 50 / 2.89 =
		// 17.30 is shown as "17.3", since the BMI field drops trailing zeros.
		String[][] bands = { { "50", "17.3", "Underweight" }, { "66", "22.84", "Normal" },
				{ "100", "34.6", "Obese, Grade-II Obesity" }, { "110", "38.06", "Moderately Obese, Grade-III Obesity" },
				{ "120", "41.52", "Morbid Obesity, Grade-IV Obesity" } };
		for (String[] band : bands) {
			measure(form, 1, "170", 1, band[0]);
			assertEquals(band[1], text(form, R.id.txtBMI));
			assertEquals(band[2], text(form, R.id.lblBmiInt));
		}

		// 40 cm is below the form's minimum, so a toast warns and the height field is emptied.
		measure(form, 1, "40", 1, "60");
		assertEquals("Height must be at least 45 cms", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(form, R.id.txtHeight));
		form.findViewById(R.id.btnAdd).performClick();
		assertEquals("Please enter the relevant details", ShadowToast.getTextOfLatestToast());
		// With the height gone the save is refused, and no record reaches the database.
		assertEquals(0, new VitalStatsDAO(add, db).findAll().size());
	}

	@Test
	public void vitalSignsAndIopAreJudgedAgainstTheirNormalRanges() {
		View form = pick(add, 0);
		choose(form, R.id.spnFeverOpt, 1);
		String[][] celsius = { { "34.9", "Hypothermia" }, { "37.5", "Normal" }, { "38", "Fever/Hyperthermia" },
				{ "40.5", "Hyperpyrexia" } };
		choose(form, R.id.spnTempUnit, 1);
		for (String[] t : celsius) {
			type(form, R.id.txtTemp, t[0]);
			// The input is passed as the assertion message, so a failure names the value that was
			// misjudged.
			assertEquals(t[0], t[1], text(form, R.id.lblTempInt));
		}
		// Position 2 switches to Fahrenheit; 99.5 °F is still normal, while 104 °F is
		// hyperpyrexia.
		choose(form, R.id.spnTempUnit, 2);
		type(form, R.id.txtTemp, "99.5");
		assertEquals("Normal", text(form, R.id.lblTempInt));
		type(form, R.id.txtTemp, "104");
		assertEquals("Hyperpyrexia", text(form, R.id.lblTempInt));

		// 60 and 100 both judge as normal, so the normal pulse range is inclusive at both ends;
		// respiration's 12 to 20 is the same.
		String[][] pulse = { { "59", "Bradycardia" }, { "60", "Normal Range" }, { "100", "Normal Range" }, { "101", "Tachycardia" } };
		for (String[] p : pulse) {
			type(form, R.id.txtPulseRate, p[0]);
			assertEquals(p[0], p[1], text(form, R.id.lblPulseInt));
		}
		String[][] breaths = { { "11", "Bradypnea" }, { "12", "Normal Range" }, { "20", "Normal Range" }, { "21", "Tachypnea" } };
		for (String[] r : breaths) {
			type(form, R.id.txtRespiratoryRate, r[0]);
			assertEquals(r[0], r[1], text(form, R.id.lblRespRateInt));
		}
		// 125/70 is prehypertension on the systolic value alone, and 110/92 is Stage 1 on the
		// diastolic value alone.
		String[][] pressure = { { "85", "55", "Hypotension" }, { "119", "79", "Normal Range" }, { "125", "70", "Prehypertension" },
				{ "110", "92", "Stage 1 Hypertension" }, { "165", "105", "Stage 2 Hypertension" } };
		for (String[] bp : pressure) {
			type(form, R.id.txtBldPressureMM, bp[0]);
			type(form, R.id.txtBldPressureHG, bp[1]);
			assertEquals(bp[0] + "/" + bp[1], bp[2], text(form, R.id.lblBPInt));
		}

		// Position 3 is the eye pressure tab; 8 and 21 bound the normal range, 7 is hypotension
		// and 4 hypotony.
		View iop = pick(add, 3);
		String[][] eye = { { "4", "Ocular Hypotony" }, { "7", "Ocular hypotension" }, { "8", "Normal" }, { "21", "Normal" },
				{ "22", "Ocular hypertension" } };
		for (String[] e : eye) {
			type(iop, R.id.txtResultRight, e[0]);
			assertEquals(e[0], e[1], text(iop, R.id.lblREyeInt));
		}
	}

	@Test
	public void aFreeUserIsAskedToGoProPastThreeRecords() {
		AppDriver.app().getSettings().setPro(false);
		View form = pick(add, 0);
		// Three pulse-only records are saved; the third save's toast already warns that the free
		// version is limited.
		for (int i = 0; i < 3; i++) {
			type(form, R.id.txtPulseRate, String.valueOf(70 + i));
			form.findViewById(R.id.btnAdd).performClick();
		}
		assertEquals("Free version allows limited records. Go Pro to add more.", ShadowToast.getTextOfLatestToast());
		type(form, R.id.txtPulseRate, "80");
		// A fourth save opens the Go Pro dialog instead of storing, so exactly three rows remain.
		form.findViewById(R.id.btnAdd).performClick();
		AlertDialog goPro = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's title is read through its Robolectric shadow.
		assertEquals("Go Pro today", ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(goPro)).getTitle().toString());
		assertEquals(3, new VitalSignsDAO(add, db).findAll().size());

		View iop = pick(add, 3);
		pickDate(iop, monthsFromNow(-1));
		pickTime(iop, 9, 0);
		choose(iop, R.id.spnTechnique, 1);
		type(iop, R.id.txtResultRight, "15");
		// After one reading is added the free version disables Add; Submit then stores that single
		// reading.
		iop.findViewById(R.id.btnAdd).performClick();
		assertFalse("a free user adds one reading at a time", iop.findViewById(R.id.btnAdd).isEnabled());
		iop.findViewById(R.id.btnSubmit).performClick();
		assertEquals(1, new IOPDAO(add, db).findAll().size());
	}
}
