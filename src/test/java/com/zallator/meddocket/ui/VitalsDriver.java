package com.zallator.meddocket.ui;

import static org.junit.Assert.assertNotNull;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/** What the vitals and growth-chart tests do on their screens, as a person does it. */
final class VitalsDriver {

	/**
	 * Holds only static helpers, so it is never instantiated.
	 */
	private VitalsDriver() {
	}

	/** Registers an account holder of the given birth date and gender on the backend replacement. */
	static void register(HttpServer server, String userName, String mobileNo, Calendar dob, String gender) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort()
				+ "/mobile/MedDocketAppServiceAdd.svc/AddUserFreeAppDetails").openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		try (OutputStream out = c.getOutputStream()) {
			// The date of birth goes out as dd-MM-yyyy, so 7 March 2015 is sent as "07-03-2015".
			out.write(("{\"UserName\":\"" + userName + "\",\"PhoneNoMobile\":\"" + mobileNo + "\",\"FirstName\":\"" + userName
					+ "\",\"Gender\":\"" + gender + "\",\"DOB\":\"" + new SimpleDateFormat("dd-MM-yyyy").format(dob.getTime())
					+ "\"}").getBytes(StandardCharsets.UTF_8));
		}
		// HttpURLConnection sends the buffered body when the answer is read. getInputStream throws
		// on an error status, so a failed registration fails the test here.
		c.getInputStream().close();
	}

	/** Today moved by the given number of months. */
	static Calendar monthsFromNow(int months) {
		Calendar c = Calendar.getInstance();
		// Calendar.add keeps the day within the target month. For example, 31 March moved by -1
		// gives the last day of February.
		c.add(Calendar.MONTH, months);
		return c;
	}

	/** Picks a section in the screen's drawer and returns the view of the fragment it shows. */
	static View pick(FragmentActivity screen, int position) {
		ListView drawer = screen.findViewById(R.id.listKMI);
		drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
		// Lets queued work run, so the fragment the click brings in is in place before it is
		// looked up.
		AppDriver.idle(1);
		Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		return shown.getView();
	}

	/** Types into a field: it takes the focus, gets the text and loses the focus again. */
	static void type(View root, int id, String text) {
		EditText field = root.findViewById(id);
		// The focus is taken before the text is set and cleared after it, so code that reacts to
		// losing focus sees the new text.
		field.requestFocus();
		field.setText(text);
		field.clearFocus();
	}

	static void choose(View root, int spinnerId, int position) {
		((Spinner) root.findViewById(spinnerId)).setSelection(position);
		// Lets queued work, such as the spinner's selection callback, run before the next step
		// reads or types.
		AppDriver.idle(1);
	}

	static String text(View root, int id) {
		// Returns the text as a String, so styled text still compares equal to a plain string in
		// assertEquals.
		return String.valueOf(((TextView) root.findViewById(id)).getText());
	}

	static int color(View root, int id) {
		return ((TextView) root.findViewById(id)).getCurrentTextColor();
	}

	/** Opens the form's date picker, sets the date (month from 0) and taps OK. */
	static void pickDate(View form, Calendar date) {
		form.findViewById(R.id.imgEventDatePick).performClick();
		// The latest dialog is the picker the click has just opened.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar.MONTH counts from 0, as updateDate does, so no conversion is needed.
		dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		// Only the OK button hands the date to the form; updateDate alone leaves the form
		// unchanged.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(1);
	}

	/** Opens the form's time picker, sets the time and taps OK. */
	static void pickTime(View form, int hour, int minute) {
		form.findViewById(R.id.imgEventTimePick).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(1);
	}

	/** The rows a record list shows, without the endless list's loading row. */
	static int rows(View root, int listId) {
		ListAdapter adapter = ((ListView) root.findViewById(listId)).getAdapter();
		int rows = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// A row with a null item is the loading row. For example, 3 records plus a loading row
			// give a count of 4 and 3 rows.
			rows += adapter.getItem(i) != null ? 1 : 0;
		}
		return rows;
	}

	/** The row view the list shows for a record. */
	static View row(View root, int listId, int position) {
		ListView list = root.findViewById(listId);
		// With no view to reuse, this builds a fresh row view rather than returning the one on
		// screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** The chart view somewhere under root, or null. */
	static GraphicalView chart(View root) {
		// Searches depth first and returns the first chart in child order.
		if (root instanceof GraphicalView) {
			return (GraphicalView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				GraphicalView found = chart(((ViewGroup) root).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The series the chart view holds, by title: each an array of its (x, y) points. */
	static Map<String, double[][]> series(GraphicalView view) throws Exception {
		assertNotNull("a chart is shown", view);
		// Reads private fields by reflection. If the library renames them, getDeclaredField throws
		// NoSuchFieldException.
		Field dataset = GraphicalView.class.getDeclaredField("dataset");
		dataset.setAccessible(true);
		Field title = XYSeries.class.getDeclaredField("title");
		title.setAccessible(true);
		XYMultipleSeriesDataset data = (XYMultipleSeriesDataset) dataset.get(view);
		Map<String, double[][]> all = new LinkedHashMap<>();
		for (int i = 0; i < data.getSeriesCount(); i++) {
			XYSeries s = data.getSeriesAt(i);
			double[][] points = new double[s.getItemCount()][];
			for (int k = 0; k < points.length; k++) {
				points[k] = new double[] { s.getX(k), s.getY(k) };
			}
			// Keeps the dataset's order. A title that appears twice keeps its first place but
			// holds the later series' points.
			all.put((String) title.get(s), points);
		}
		return all;
	}
}
