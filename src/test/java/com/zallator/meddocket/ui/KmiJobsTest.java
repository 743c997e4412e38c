/*
 * Walks each key medical info section (demographics and risk factors, diagnoses, medications,
 * allergies, contacts) through its add form, its view screen and a round trip to a local
 * HttpServer backend. The static helpers act as a person would: pick a drawer item, type, tap,
 * choose spinner items and pick dates, settling the main looper so posted work runs before the
 * next assertion. KmiRulesTest reuses these helpers. sync() starts AutoSyncService and waits for
 * its broadcast. In four of the five jobs the local table is then emptied, and the matching Get
 * task is run to show the rows come back from the backend.
 */
package com.zallator.meddocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.ContactsDAO;
import com.zallator.meddocket.dao.DiagnosisDAO;
import com.zallator.meddocket.dao.DrugAllergyDAO;
import com.zallator.meddocket.dao.EnvironmentalAllergyDAO;
import com.zallator.meddocket.dao.FoodAllergyDAO;
import com.zallator.meddocket.dao.MedicationDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.ContactsData;
import com.zallator.meddocket.model.DiagnosisData;
import com.zallator.meddocket.model.MedicationData;
import com.zallator.meddocket.service.AutoSyncService;
import com.zallator.meddocket.task.GetAllergyTask;
import com.zallator.meddocket.task.GetContactsTask;
import com.zallator.meddocket.task.GetDiagnosisTask;
import com.zallator.meddocket.task.GetMedicationsTask;
import com.zallator.meddocket.ui.fragment.KMIContactsEmergencyFragment;
import com.zallator.meddocket.ui.fragment.KMIContactsHealthCareFragment;
import com.zallator.meddocket.ui.fragment.KMIContactsInsuranceProviderFragment;
import com.zallator.meddocket.ui.fragment.KMIContactsPowerOfAttornyFragment;
import com.zallator.meddocket.ui.fragment.KMIDrugAllergyFragment;
import com.zallator.meddocket.ui.fragment.KMIEnvironmentAllergyFragment;
import com.zallator.meddocket.ui.fragment.KMIFoodAllergyFragment;
import com.zallator.meddocket.util.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The key medical info jobs, each from the launcher through login and the hub: the add screen's
 * form, the view screen's list, and a sync that sends the rows to the backend replacement and
 * brings them back into an emptied table.
 */
@RunWith(RobolectricTestRunner.class)
public class KmiJobsTest {

	private HttpServer server;
	/**
	 * The hub screen reached after login; each job opens its add and view screens from it.
	 */
	MainActivity hub;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startBackend();
		AppDriver.registerOnBackend(server, "meera", "9876543210");
		hub = AppDriver.logIn("meera", "9876543210");
	}

	@After
	public void tearDown() throws Exception {
		server.stop(0);
	}

	// ---- what a person does on these screens

	/** Picks a section in the screen's drawer and returns the fragment it shows. */
	@SuppressWarnings("unchecked")
	static <T extends Fragment> T pick(FragmentActivity screen, int position) {
		// Drawer position selects the section: 0 demographics, 1 diagnoses, 2 medications, 3
		// allergies, 4 contacts, as the jobs below use them.
		ListView drawer = screen.findViewById(R.id.listKMI);
		// A row view is built from the adapter because performItemClick needs one, and the
		// position is passed as the item id as well.
		drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
		settle();
		// The cast is unchecked, so a wrong T fails only where the caller uses the result.
		return (T) screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	static void settle() {
		// Runs the tasks queued on the main looper now, so work posted by clicks and fragment
		// changes is done before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(View root, int id, String text) {
		EditText field = root.findViewById(id);
		// Focus comes before the text, as when a person taps into the field and then types.
		field.requestFocus();
		field.setText(text);
	}

	/** Taps the calendar icon and picks the date in the dialog it opens (month 1-12). */
	static void pickDate(View root, int iconId, int year, int month, int day) {
		root.findViewById(iconId).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are 0-based, so month 3 (March) is passed as 2.
		dialog.updateDate(year, month - 1, day);
		// The positive button fires the dialog's date-set listener, so the screen receives the
		// date as a user's choice.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	static void choose(View root, int spinnerId, String item) {
		Spinner spinner = root.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++) {
			// The match uses String.equals on the adapter item, so it only finds items that are
			// Strings with the same characters.
			if (item.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
				settle();
				return;
			}
		}
		// A missing item fails the test here rather than leaving the spinner on its previous
		// choice.
		throw new AssertionError(item + " is not offered");
	}

	static void tap(View root, int id) {
		root.findViewById(id).performClick();
		settle();
	}

	static String error(View root, int id) {
		CharSequence error = ((TextView) root.findViewById(id)).getError();
		// Returns null when the field shows no error, so a test can tell "no error" apart from an
		// empty message.
		return error == null ? null : error.toString();
	}

	/** The texts a list's rows show in the given view, the loading row left out. */
	static List<String> rows(ListView list, int textId) {
		List<String> texts = new ArrayList<>();
		// Each row is built afresh from the adapter rather than read from on-screen children, so
		// rows outside the visible area count too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView text = row.findViewById(textId);
			// Rows without the text view, such as the loading row, are skipped, so the result
			// holds only data rows in adapter order.
			if (text != null) {
				texts.add(text.getText().toString());
			}
		}
		return texts;
	}

	/** Taps a tab of a tabbed section and returns the page fragment it shows. */
	@SuppressWarnings("unchecked")
	static <T extends Fragment> T tab(Fragment tabs, int index, Class<T> page) {
		// The tab strip is the first child of the sliding_tabs view, and tab i is its i-th child.
		ViewGroup strip = (ViewGroup) ((ViewGroup) tabs.getView().findViewById(R.id.sliding_tabs)).getChildAt(0);
		strip.getChildAt(index).performClick();
		settle();
		// Several pages can be held at once, so the first page of the wanted class that already
		// has a view is returned.
		for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
			if (page.isInstance(f) && f.getView() != null) {
				return (T) f;
			}
		}
		throw new AssertionError(page.getSimpleName() + " is not shown");
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String str(int id) {
		return AppDriver.app().getString(id);
	}

	static SQLiteDatabase db() {
		// Builds a new helper on each call; the DAOs below read and clear the database it opens.
		return new DatabaseHelper(AppDriver.app()).getWritableDatabase();
	}

	/**
	 * Runs a sync as Settings starts it (uploads, then downloads) and returns the result it
	 * broadcasts.
	 */
	static Intent sync() {
		// Counts the sync broadcasts already sent, so only one from this run ends the wait.
		int before = broadcasts().size();
		// The start intent carries sync_master set to false.
		Intent start = new Intent(AppDriver.app(), AutoSyncService.class).putExtra("sync_master", false);
		// startCommand calls onStartCommand with flags 0 and start id 1, and the loop below then
		// polls for the result broadcast.
		Robolectric.buildService(AutoSyncService.class, start).create().startCommand(0, 1);
		// Polls for up to 600 rounds: 50 ms of looper time plus 50 ms of real sleep, about 30 s of
		// real time, until a new broadcast appears. The sleep lets work off the main thread
		// progress, and the idling runs what that work posts back.
		for (int i = 0; i < 600 && broadcasts().size() == before; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupted wait fails the test instead of being ignored.
				throw new IllegalStateException(e);
			}
		}
		List<Intent> done = broadcasts();
		// A timeout shows up as an assertion failure rather than a hang.
		assertTrue("the sync finishes", done.size() > before);
		// The newest broadcast is the result. The jobs read one message from its extras per upload
		// task, keyed by the task's name.
		Intent result = done.get(done.size() - 1);
		// A missing SyncSuccess extra defaults to true, so only an explicit false fails here.
		assertTrue("the sync succeeds", result.getBooleanExtra("SyncSuccess", true));
		return result;
	}

	private static List<Intent> broadcasts() {
		List<Intent> found = new ArrayList<>();
		// Only broadcasts whose action is the service's NOTIFICATION count; any others the app
		// sends are ignored.
		for (Intent i : shadowOf(AppDriver.app()).getBroadcastIntents()) {
			if (AutoSyncService.NOTIFICATION.equals(i.getAction())) {
				found.add(i);
			}
		}
		return found;
	}

	// ---- the jobs

	@Test
	public void demographicsAndRiskFactorsAreEditedAndViewed() throws Exception {
		KeyMedicalInfoAddActivity add = AppDriver.open(hub, R.id.btnAddKeyMedicalInfo);
		View form = pick(add, 0).getView();
		// Each part of the demographics form is opened by tapping its label before its spinners
		// are used.
		tap(form, R.id.lblBldGr);
		choose(form, R.id.spnBldGroup, "B");
		choose(form, R.id.spnRHFactor, "Positive");
		tap(form, R.id.btnBldGrAdd);
		assertEquals(str(R.string.data_save_success_msg), toast());
		tap(form, R.id.llRiskFactor);
		choose(form, R.id.spnHyper, "Yes");
		choose(form, R.id.spnDiabetic, "Type 2 (not insulin dependent)");
		choose(form, R.id.spnSmoker, "ExSmoker");
		tap(form, R.id.btnAddRiskFactors);
		assertEquals(str(R.string.data_save_success_msg), toast());
		// After the risk factors are saved, the smoker icon is visible for the ExSmoker choice.
		assertEquals(View.VISIBLE, form.findViewById(R.id.imgSmoker).getVisibility());
		tap(form, R.id.lblHaemo);
		choose(form, R.id.spnHemo, "Thalassemia");
		tap(form, R.id.btnHemoAdd);
		assertEquals("thalassemia is saved before its type is known", str(R.string.data_save_success_msg), toast());

		Intent result = sync();
		// The demographic upload reports success under its task key, and no demographic row is
		// left unuploaded.
		assertEquals(str(R.string.sync_success_msg), result.getStringExtra("AddDemographicDataTask"));
		assertEquals(0, new UserDetailsDAO(AppDriver.app(), db()).getUnuploadedCount());

		// The download replaced the row: its Rh factor now comes from the group the backend answers.
		KeyMedicalInfoActivity view = AppDriver.open(hub, R.id.btnKeyMedicalInfo);
		View shown = pick(view, 0).getView();
		// The view joins group and Rh factor as "B +ve", and shows the three chosen risk factors
		// as one comma-joined string.
		assertEquals("B +ve", ((TextView) shown.findViewById(R.id.lblBldGroup)).getText().toString());
		assertEquals("Hypertension,Diabetes,Ex-smoker", ((TextView) shown.findViewById(R.id.lblRiskFactors)).getText().toString());
	}

	@Test
	public void diagnosesAreAddedAndListed() throws Exception {
		KeyMedicalInfoAddActivity add = AppDriver.open(hub, R.id.btnAddKeyMedicalInfo);
		View form = pick(add, 1).getView();
		pickDate(form, R.id.imgDatePic, 2024, 3, 5);
		// A date is set but no condition, so Submit puts the required error on the conditions
		// field instead of saving.
		tap(form, R.id.btnSubmit);
		assertEquals(str(R.string.medical_condition_req_err_msg), error(form, R.id.autoTxtConditions));

		type(form, R.id.autoTxtConditions, "Hypertension");
		tap(form, R.id.btnSubmit);
		assertEquals(str(R.string.data_save_success_msg), toast());
		type(form, R.id.autoTxtConditions, "Bronchial asthma");
		pickDate(form, R.id.imgDatePic, 2025, 1, 20);
		tap(form, R.id.btnSubmit);
		assertEquals(str(R.string.data_save_success_msg), toast());

		KeyMedicalInfoActivity view = AppDriver.open(hub, R.id.btnKeyMedicalInfo);
		ListView list = pick(view, 1).getView().findViewById(R.id.listDiagnoses);
		// The entry added later, which also has the later onset, is listed first. Dates show as
		// day-month-two-digit-year, so 5 March 2024 appears as 05-03-24.
		assertEquals(Arrays.asList("Bronchial asthma", "Hypertension"), rows(list, R.id.lblCondition));
		assertEquals(Arrays.asList("20-01-25", "05-03-24"), rows(list, R.id.lblDateOfOnset));

		assertEquals(str(R.string.sync_success_msg), sync().getStringExtra("AddMedicalConditionTask"));
		DiagnosisDAO dao = new DiagnosisDAO(AppDriver.app(), db());
		assertEquals(0, dao.getUnuploadedCount());
		// Emptying the table shows that the rows read next come from the backend download, not
		// from the local copy.
		dao.deleteAll();
		// run() is called directly, so the download finishes on the test thread before the next
		// line; the intent is empty.
		new GetDiagnosisTask(AppDriver.app(), new Intent()).run();
		assertEquals(Arrays.asList("Bronchial asthma", "Hypertension"),
				names(new DiagnosisDAO(AppDriver.app(), db()).findAllKMIByUserId(userId())));
	}

	@Test
	public void medicationsAreAddedAndListed() throws Exception {
		KeyMedicalInfoAddActivity add = AppDriver.open(hub, R.id.btnAddKeyMedicalInfo);
		View form = pick(add, 2).getView();
		type(form, R.id.autoTxtGenericName, "Metformin");
		tap(form, R.id.btnSubmit);
		// The first Submit has a name but no start date, so the error goes on the start-date
		// field.
		assertEquals(str(R.string.medication_start_date_req_err_msg), error(form, R.id.txtStartDate));

		pickDate(form, R.id.imgDatePic, 2024, 6, 1);
		type(form, R.id.txtDrugDose, "500 mg");
		type(form, R.id.autoTxtRoute, "Oral");
		type(form, R.id.autoTxtFreq, "Twice a day");
		type(form, R.id.txtDuration, "6 months");
		tap(form, R.id.btnSubmit);
		assertEquals(str(R.string.data_save_success_msg), toast());
		pickDate(form, R.id.imgDatePic, 2025, 2, 10);
		// Dose, route and frequency were cleared by the earlier save: the second entry comes back
		// with no dose, and its list line shows the route alone.
		type(form, R.id.autoTxtGenericName, "Salbutamol");
		type(form, R.id.txtTradeName, "Asthalin");
		type(form, R.id.autoTxtRoute, "Inhalation");
		tap(form, R.id.btnSubmit);
		assertEquals(str(R.string.data_save_success_msg), toast());

		KeyMedicalInfoActivity view = AppDriver.open(hub, R.id.btnKeyMedicalInfo);
		ListView list = pick(view, 2).getView().findViewById(R.id.listMedication);
		// A row with a trade name shows that name; a row without one shows the generic name
		// through the val_title_generic_name format.
		assertEquals(Arrays.asList("Asthalin", AppDriver.app().getString(R.string.val_title_generic_name, "Metformin")),
				rows(list, R.id.lblTradeName));
		// The dose line joins dose, route and frequency with slashes and leaves out empty parts,
		// so the second entry shows just "Inhalation".
		assertEquals(Arrays.asList("Inhalation", "500 mg/Oral/Twice a day"), rows(list, R.id.lblDrugDose));

		assertEquals(str(R.string.sync_success_msg), sync().getStringExtra("AddMedicationDataTask"));
		MedicationDAO dao = new MedicationDAO(AppDriver.app(), db());
		assertEquals(0, dao.getUnuploadedCount());
		dao.deleteAll();
		new GetMedicationsTask(AppDriver.app(), new Intent()).run();
		List<String> back = new ArrayList<>();
		for (MedicationData m : new MedicationDAO(AppDriver.app(), db()).findAllKMIByUserId(userId())) {
			back.add(m.getGenericName() + "/" + m.getDrugDose());
		}
		// Downloaded rows come back in the list's order, and the missing dose comes back as an
		// empty string, because a null would have printed as "null".
		assertEquals(Arrays.asList("Salbutamol/", "Metformin/500 mg"), back);
	}

	@Test
	public void allergiesAreAddedAndShownByTab() throws Exception {
		KeyMedicalInfoAddActivity add = AppDriver.open(hub, R.id.btnAddKeyMedicalInfo);
		View form = pick(add, 3).getView();
		tap(form, R.id.lblFoodAllergy);
		pickDate(form, R.id.btnFoodAllergyDate, 2023, 8, 14);
		type(form, R.id.autoTxtFoodAllergen, "Peanut");
		tap(form, R.id.btnFASubmit);
		// Date and allergen are given but no reaction type, so the reaction field holds the
		// required error.
		assertEquals(str(R.string.type_of_reaction_req_err_msg), error(form, R.id.txtReactionTypeFA));
		type(form, R.id.txtReactionTypeFA, "Hives");
		tap(form, R.id.btnFASubmit);
		assertEquals(str(R.string.data_save_success_msg), toast());

		tap(form, R.id.lblDrugAllergy);
		pickDate(form, R.id.btnDrugAllergyDate, 2024, 1, 9);
		type(form, R.id.autoTxtDrugAllergen, "Amoxicillin");
		type(form, R.id.txtTradeName, "Mox");
		type(form, R.id.txtReactionTypeDA, "Rash");
		tap(form, R.id.btnDASubmit);
		assertEquals(str(R.string.data_save_success_msg), toast());

		tap(form, R.id.lblEnvironmentAllergy);
		pickDate(form, R.id.btnEnvtAllergyDate, 2022, 4, 2);
		type(form, R.id.autoTxtEnvtAllergen, "Grass pollen");
		type(form, R.id.txtReactionTypeEA, "Sneezing");
		tap(form, R.id.btnEASubmit);
		assertEquals(str(R.string.data_save_success_msg), toast());

		KeyMedicalInfoActivity view = AppDriver.open(hub, R.id.btnKeyMedicalInfo);
		Fragment tabs = pick(view, 3);
		Fragment food = tab(tabs, 0, KMIFoodAllergyFragment.class);
		assertEquals(Arrays.asList("Peanut"), rows(food.getView().findViewById(R.id.listFoodAllergy), R.id.lblAllergen));
		Fragment drug = tab(tabs, 1, KMIDrugAllergyFragment.class);
		assertEquals(Arrays.asList("Mox"), rows(drug.getView().findViewById(R.id.listDrugAllergy), R.id.lblTradeName));
		Fragment envt = tab(tabs, 2, KMIEnvironmentAllergyFragment.class);
		// The environment page reuses the listFoodAllergy list id.
		assertEquals(Arrays.asList("Grass pollen"), rows(envt.getView().findViewById(R.id.listFoodAllergy), R.id.lblAllergen));

		Intent result = sync();
		assertEquals(str(R.string.sync_success_msg), result.getStringExtra("AddFoodAllergyTask"));
		assertEquals(str(R.string.sync_success_msg), result.getStringExtra("AddDrugAllergyTask"));
		assertEquals(str(R.string.sync_success_msg), result.getStringExtra("AddEnvtAllergyTask"));
		// All three tables are emptied before a single GetAllergyTask run refills them.
		new FoodAllergyDAO(AppDriver.app(), db()).deleteAll();
		new DrugAllergyDAO(AppDriver.app(), db()).deleteAll();
		new EnvironmentalAllergyDAO(AppDriver.app(), db()).deleteAll();
		new GetAllergyTask(AppDriver.app(), new Intent()).run();
		// get(0) expects each table to hold a row again after the download.
		assertEquals("Peanut", new FoodAllergyDAO(AppDriver.app(), db()).findAllByUserId(userId()).get(0).getAllergen());
		assertEquals("Mox", new DrugAllergyDAO(AppDriver.app(), db()).findAllByUserId(userId()).get(0).getTradeName());
		assertEquals("Grass pollen", new EnvironmentalAllergyDAO(AppDriver.app(), db()).findAllByUserId(userId()).get(0).getAllergen());
	}

	@Test
	public void emergencyContactsAreAddedShownAndOfferedForACall() throws Exception {
		KeyMedicalInfoAddActivity add = AppDriver.open(hub, R.id.btnAddKeyMedicalInfo);
		View form = pick(add, 4).getView();
		type(form, R.id.txtFName, "Ravi");
		type(form, R.id.txtLName, "Kumar");
		tap(form, R.id.btnSubmit);
		// Names are given but no mobile number, so the required error goes on that field.
		assertEquals(str(R.string.mob_no_req_err_msg), error(form, R.id.txtMobNo));
		type(form, R.id.txtMobNo, "9812345670");
		type(form, R.id.txtEmailId, "ravi@example.com");
		tap(form, R.id.btnSubmit);
		assertEquals(str(R.string.data_save_success_msg), toast());
		type(form, R.id.txtFName, "Anita");
		type(form, R.id.txtLName, "Rao");
		type(form, R.id.txtMobNo, "9822001100");
		tap(form, R.id.btnSubmit);
		assertEquals(str(R.string.data_save_success_msg), toast());

		KeyMedicalInfoActivity view = AppDriver.open(hub, R.id.btnKeyMedicalInfo);
		Fragment tabs = pick(view, 4);
		Fragment emergency = tab(tabs, 0, KMIContactsEmergencyFragment.class);
		ViewGroup shown = emergency.getView().findViewById(R.id.llContainer);
		List<View> cards = new ArrayList<>();
		// The container holds other children too; only children with a name view count as contact
		// cards, in the order they were added.
		for (int i = 0; i < shown.getChildCount(); i++) {
			if (shown.getChildAt(i).findViewById(R.id.txtName) != null) {
				cards.add(shown.getChildAt(i));
			}
		}
		assertEquals(2, cards.size());
		assertEquals("Ravi Kumar", ((TextView) cards.get(0).findViewById(R.id.txtName)).getText().toString());
		assertEquals("Anita Rao", ((TextView) cards.get(1).findViewById(R.id.txtName)).getText().toString());

		// Long-pressing the number opens a prompt whose message is the bare number.
		longPress(cards.get(1).findViewById(R.id.txtNumber));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("9822001100", shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// Confirming starts ACTION_DIAL with a tel: URI for that number.
		Intent dial = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:9822001100", dial.getDataString());
		// The other tabs hold the contacts the backend keeps for the account: none here.
		assertEquals(View.VISIBLE, tab(tabs, 1, KMIContactsHealthCareFragment.class).getView().findViewById(R.id.lblFNF).getVisibility());
		assertEquals(View.VISIBLE, tab(tabs, 2, KMIContactsInsuranceProviderFragment.class).getView().findViewById(R.id.lblFNF).getVisibility());
		assertEquals(View.VISIBLE, tab(tabs, 3, KMIContactsPowerOfAttornyFragment.class).getView().findViewById(R.id.lblFNF).getVisibility());

		assertEquals(str(R.string.sync_success_msg), sync().getStringExtra("AddEmergencyContactsTask"));
		ContactsDAO dao = new ContactsDAO(AppDriver.app(), db());
		assertEquals(0, dao.getUnuploadedCount());
		dao.deleteAll();
		new GetContactsTask(AppDriver.app(), new Intent()).run();
		List<String> back = new ArrayList<>();
		for (ContactsData c : new ContactsDAO(AppDriver.app(), db()).findEmergencyContacts(userId())) {
			back.add(c.getName() + " " + c.getContactNo());
		}
		// The list is sorted before comparing, so the download's order is not asserted.
		back.sort(null);
		assertEquals(Arrays.asList("Anita Rao 9822001100", "Ravi Kumar 9812345670"), back);
	}

	/** Holds a finger on the view past the long-press timeout. */
	static void longPress(View target) {
		long now = SystemClock.uptimeMillis();
		// Sends a down event at (5,5) with no up. Idling past the long-press timeout plus 200 ms
		// lets the view's pending long-press check fire.
		target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
	}

	static long userId() {
		// The DAO find methods are given this id, the user logged in for the test.
		return AppDriver.app().getSettings().getActiveUserId();
	}

	static List<String> names(List<DiagnosisData> diagnoses) {
		List<String> names = new ArrayList<>();
		for (DiagnosisData d : diagnoses) {
			names.add(d.getName());
		}
		return names;
	}
}
