/*
 * Provides a form for recording a radiology exam: a test date, an image type chosen through
 * autocomplete, up to three image plates picked from the gallery and up to three report files
 * picked through a file dialog. Each pick comes back through onActivityResult. There it is checked
 * for a repeated name, forbidden characters and a supported extension, then appended to the string
 * builders, shown in the next free label, and counted. Add validates the form and creates the
 * radiology record first, then one attachment row for each stored path. All DAOs share the one
 * database opened in onCreate.
 */
package com.zallator.meddocket.ui.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.InvestigationMasterAdapter;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.InvestigationMasterDAO;
import com.zallator.meddocket.dao.RadiologyDAO;
import com.zallator.meddocket.dao.RadiologyImageDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.InvestigationData;
import com.zallator.meddocket.model.RadiologyData;
import com.zallator.meddocket.model.RadiologyImage;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.util.image.FileDialog;
import com.zallator.meddocket.view.FontedAutoCompleteTextView;
import com.zallator.meddocket.view.FontedEditText;
import com.zallator.meddocket.view.FontedTextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.LocalDate;

public class RadiologyImagesAddFragment extends BaseFragment implements
		View.OnClickListener, DatePickerDialog.OnDateSetListener,
		TextView.OnEditorActionListener, TextWatcher {

	private final static String TAG = "RadiolgyImgAddFrag";
	/**
	 * Request codes that let onActivityResult tell a gallery pick from a file-dialog pick.
	 */
	private final static int PICK_FROM_IMAGES = 1;
	private final static int PICK_FROM_FILES = 2;

	/**
	 * Tilde and comma are the separators inside the builders below, so a path containing either
	 * would split wrongly when the lists are read back.
	 */
	private static final String SPECIAL_CHARACTERS = "[~,]";
	private Pattern regex;
	private Matcher matcher;
	/**
	 * Extension list matched as plain lowercase suffixes; "pdf" is included, so report files also
	 * pass the same check.
	 */
	static final String TEXT_FILE_FORMAT = ".txt";
	static final String[] IMAGE_FILE_FORMAT = { "jpg", "png", "gif", "jpeg",
			"pdf" };

	private SQLiteDatabase db;
	private UserDetailsDAO userDetailsDAO;
	private UserData user;
	private RadiologyDAO radiologyDAO;
	private InvestigationMasterDAO investigationMasterDAO;
	private RadiologyImageDAO radiologyImageDAO;
	private FontedEditText txtExamDate;
	private ImageView imgEventDatePick;
	private InvestigationMasterAdapter investigationAdapter;
	private FontedAutoCompleteTextView autoTxtTestName;
	private Button btnUploadImg, btnCancelImg, btnUploadReports,
			btnCancelReports, btnAdd;

	private int plates;
	private int reports;
	/**
	 * Last file name taken from a picked path, that is, the text after the final slash.
	 */
	private String fileName;
	private StringBuilder imageNameBuilder;
	/**
	 * Comma-separated "path~name" entries for PDF reports only.
	 */
	private StringBuilder fileNameBuilder;
	/**
	 * Raw comma-separated paths from the file dialog; insertData turns each one into a report
	 * attachment row.
	 */
	private StringBuilder pdfPathBuilder;
	/**
	 * Raw comma-separated gallery paths; insertData turns each one into a plate attachment row.
	 */
	private StringBuilder platesPathBuilder;
	private List<InvestigationData> investigationList;
	/**
	 * Names of every file currently attached, plates and reports together, used to reject picking
	 * the same file name twice.
	 */
	private List<String> nameList;
	private Bitmap bm;
	private FontedTextView lblPlate1, lblPlate2, lblPlate3;
	private FontedTextView lblReport1, lblReport2, lblReport3;
	private Bitmap img;
	/**
	 * Matches the three labels per kind; the upload buttons refuse further picks once a counter
	 * reaches it.
	 */
	private static final int MAX_LIMIT = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The DAOs and the adapter are built here, before onCreateView, because inItViews attaches
		// investigationAdapter to the autocomplete field.
		db = new DatabaseHelper(getActivity()).getReadableDatabase();
		userDetailsDAO = new UserDetailsDAO(getActivity(), db);
		try {
			// If the lookup fails, user stays null, and getBirthDate then returns null.
			user = userDetailsDAO.findByUserId(getApp().getSettings()
					.getActiveUserId());
		} catch (DAOException e) {
			e.printStackTrace();
		}
		radiologyDAO = new RadiologyDAO(getActivity(), db);
		radiologyImageDAO = new RadiologyImageDAO(getActivity(), db);

		investigationMasterDAO = new InvestigationMasterDAO(getActivity(), db);
		investigationAdapter = new InvestigationMasterAdapter(getActivity(),
				R.layout.add_new_recd_dialog_list_item, R.id.itemText,
				investigationMasterDAO.findAll());
		fileNameBuilder = new StringBuilder();
		imageNameBuilder = new StringBuilder();
		pdfPathBuilder = new StringBuilder();
		platesPathBuilder = new StringBuilder();
		nameList = new ArrayList<String>();
		regex = Pattern.compile(SPECIAL_CHARACTERS);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_radiology_images_add_layout,
				container, false);
		inItViews(view);
		return view;
	}

	/**
	 * Binds the widgets and routes every button and the date icon to onClick, so the switch there
	 * must list each id.
	 */
	private void inItViews(View view) {
		txtExamDate = (FontedEditText) view.findViewById(R.id.txtExamDate);
		imgEventDatePick = (ImageView) view.findViewById(R.id.imgEventDatePick);
		imgEventDatePick.setOnClickListener(this);
		autoTxtTestName = (FontedAutoCompleteTextView) view
				.findViewById(R.id.autoTxtTestName);
		autoTxtTestName.setAdapter(investigationAdapter);
		// The fragment is its own TextWatcher, so each keystroke refreshes the suggestion list
		// through onTextChanged.
		autoTxtTestName.addTextChangedListener(this);
		autoTxtTestName.setOnEditorActionListener(this);
		img = BitmapFactory.decodeResource(getActivity().getResources(),
				R.drawable.ic_launcher);
		lblPlate1 = (FontedTextView) view.findViewById(R.id.lblPlate1);
		lblPlate2 = (FontedTextView) view.findViewById(R.id.lblPlate2);
		lblPlate3 = (FontedTextView) view.findViewById(R.id.lblPlate3);
		lblReport1 = (FontedTextView) view.findViewById(R.id.lblReport1);
		lblReport2 = (FontedTextView) view.findViewById(R.id.lblReport2);
		lblReport3 = (FontedTextView) view.findViewById(R.id.lblReport3);
		btnUploadImg = (Button) view.findViewById(R.id.btnUploadImg);
		btnUploadImg.setOnClickListener(this);
		btnCancelImg = (Button) view.findViewById(R.id.btnCancelImg);
		btnCancelImg.setOnClickListener(this);
		btnUploadReports = (Button) view.findViewById(R.id.btnUploadReports);
		btnUploadReports.setOnClickListener(this);
		btnCancelReports = (Button) view.findViewById(R.id.btnCancelReports);
		btnCancelReports.setOnClickListener(this);
		btnAdd = (Button) view.findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(this);
	}

	/**
	 * Joins all lines with no separator between them and closes the reader in finally; on an
	 * IOException it returns whatever was read before the error.
	 */
	private String readStream(InputStream is) {
		StringBuilder sb = new StringBuilder();
		BufferedReader r = null;
		try {
			r = new BufferedReader(new InputStreamReader(is));
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (r != null)
					r.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgEventDatePick:
			showDatePickerDialog(0);
			break;
		case R.id.btnUploadImg:
			// The counter is checked before launching, so a fourth pick is refused with a toast
			// rather than started.
			if (plates < MAX_LIMIT) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_FROM_IMAGES);
				// The progress dialog stays up until onActivityResult closes it.
				showProgressDialog();
			} else {
				shortToast(getString(R.string.max_images_reports_limit_reached));
			}
			break;
		case R.id.btnCancelImg:
			clearImages();
			break;
		case R.id.btnUploadReports:
			if (reports < MAX_LIMIT) {
				Intent intent = new Intent(getActivity(), FileDialog.class);
				startActivityForResult(intent, PICK_FROM_FILES);
				showProgressDialog();
			} else {
				shortToast(getString(R.string.max_images_reports_limit_reached));
			}
			break;
		case R.id.btnCancelReports:
			clearScannedReports();
			break;
		case R.id.btnAdd:
			// Nothing is saved unless validation passes, which includes the record limit for
			// non-pro users.
			if (isValidationSuccess()) {
				insertData();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Creates the RadiologyData record from the form and the counters, then writes attachment rows
	 * linked to its id.
	 */
	private void insertData() {
		RadiologyData entity = new RadiologyData();
		entity.setUserId(getApp().getSettings().getActiveUserId());
		entity.setTestDate(txtExamDate.getText().toString());
		entity.setTypeOfImage(autoTxtTestName.getText().toString());
		entity.setImageFile(imageNameBuilder.toString());
		entity.setPdfFile(fileNameBuilder.toString());

		entity.setPlates(String.valueOf(plates));
		entity.setReportCount(String.valueOf(reports));
		entity.setImageId(0l);
		entity.setFresh(true);
		Long id = null;
		try {
			id = radiologyDAO.create(entity);
			// A returned id of -1 counts as failure, and the method returns before any attachment
			// row is written.
			if (id != -1) {
				shortToast(getString(R.string.data_save_success_msg));
				// clearValues resets the name builders and counters but not the two path builders,
				// so those are still readable below and are reset only at the end of this method.
				clearValues();
				checkForRegularLimitations();
			} else {
				shortToast(getString(R.string.data_save_err_msg));
				return;
			}

		} catch (DAOException e) {
			shortToast(getString(R.string.data_save_err_msg));
			e.printStackTrace();
			return;
		}

		// The attachment rows are written only after the record was created, so id is valid here.
		String pdfPaths = pdfPathBuilder.toString();
		String platesPaths = platesPathBuilder.toString();

		if (!isEmpty(pdfPaths)) {

			// Each comma-separated path becomes one report row; a failing row is logged and the
			// loop carries on with the rest.
			for (String images : pdfPaths.split(",")) {

				RadiologyImage radiologyImage = new RadiologyImage();
				radiologyImage.setRadiologyId(id);
				radiologyImage.setReport(true);
				radiologyImage.setFilePath(images);
				radiologyImage.setFresh(true);
				try {
					radiologyImageDAO.create(radiologyImage);
				} catch (DAOException e) {
					e.printStackTrace();
				}

			}

		}
		if (!isEmpty(platesPaths)) {

			// Same per-path loop for gallery plates, with the report flag set to false.
			for (String images : platesPaths.split(",")) {

				RadiologyImage radiologyImage = new RadiologyImage();
				radiologyImage.setRadiologyId(id);
				radiologyImage.setReport(false);
				radiologyImage.setFilePath(images);
				radiologyImage.setFresh(true);
				try {
					radiologyImageDAO.create(radiologyImage);
				} catch (DAOException e) {
					e.printStackTrace();
				}

			}

		}

		pdfPathBuilder = new StringBuilder();
		platesPathBuilder = new StringBuilder();
	}

	/**
	 * Flags only the first empty field, giving it focus and an error message. For a non-pro user
	 * with three or more saved records it shows the upgrade dialog and returns false.
	 */
	private boolean isValidationSuccess() {
		boolean isFlag = false;

		if (isEmpty(txtExamDate.getText().toString())) {
			txtExamDate.setFocusableInTouchMode(true);
			txtExamDate.requestFocus();
			txtExamDate
					.setError(getSpanStringBuilder(getString(R.string.date_of_test_req_err_msg)));
		} else if (isEmpty(autoTxtTestName.getText().toString())) {
			autoTxtTestName.setFocusableInTouchMode(true);
			autoTxtTestName.requestFocus();
			autoTxtTestName
					.setError(getSpanStringBuilder(getString(R.string.type_of_image_reports_req_alert_msg)));
		} else {
			if (!getApp().getSettings().isPro()) {
				if (radiologyDAO.findAll().size() >= 3) {
					showGoProDialog();
					return isFlag;
				}
			}
			isFlag = true;
		}
		return isFlag;
	}

	/**
	 * Runs after a successful save, so the toast appears on the save that brings a non-pro user to
	 * three records.
	 */
	private void checkForRegularLimitations() {

		if (!getApp().getSettings().isPro()) {

			if (radiologyDAO.findAll().size() >= 3) {
				longToast(getString(R.string.go_pro_msg));
			}

		}

	}

	private void clearValues() {

		txtExamDate.setText(null);
		autoTxtTestName.setText(null);
		autoTxtTestName.dismissDropDown();
		lblPlate1.setVisibility(View.GONE);
		lblPlate1.setText(null);
		lblPlate2.setVisibility(View.GONE);
		lblPlate2.setText(null);
		lblPlate3.setVisibility(View.GONE);
		lblPlate3.setText(null);
		lblReport1.setVisibility(View.GONE);
		lblReport1.setText(null);
		lblReport2.setVisibility(View.GONE);
		lblReport2.setText(null);
		lblReport3.setVisibility(View.GONE);
		lblReport3.setText(null);
		imageNameBuilder = new StringBuilder();
		fileNameBuilder = new StringBuilder();
		// Emptying nameList lets files from the saved entry be picked again for the next one.
		nameList.clear();
		plates = 0;
		reports = 0;
	}

	/**
	 * Removes only the names shown in the plate labels from nameList, so report names stay blocked
	 * as duplicates while their labels remain.
	 */
	private void clearImages() {
		if (nameList.contains(lblPlate1.getText().toString())) {
			nameList.remove(lblPlate1.getText().toString());
		}
		if (nameList.contains(lblPlate2.getText().toString())) {
			nameList.remove(lblPlate2.getText().toString());
		}
		if (nameList.contains(lblPlate3.getText().toString())) {
			nameList.remove(lblPlate3.getText().toString());
		}
		lblPlate1.setVisibility(View.GONE);
		lblPlate1.setText(null);
		lblPlate2.setVisibility(View.GONE);
		lblPlate2.setText(null);
		lblPlate3.setVisibility(View.GONE);
		lblPlate3.setText(null);
		imageNameBuilder = new StringBuilder();
		platesPathBuilder = new StringBuilder();
		plates = 0;
	}

	/**
	 * Mirror of clearImages for the report labels, builders and counter.
	 */
	private void clearScannedReports() {
		if (nameList.contains(lblReport1.getText().toString())) {
			nameList.remove(lblReport1.getText().toString());
		}
		if (nameList.contains(lblReport2.getText().toString())) {
			nameList.remove(lblReport2.getText().toString());
		}
		if (nameList.contains(lblReport3.getText().toString())) {
			nameList.remove(lblReport3.getText().toString());
		}
		lblReport1.setVisibility(View.GONE);
		lblReport1.setText(null);
		lblReport2.setVisibility(View.GONE);
		lblReport2.setText(null);
		lblReport3.setVisibility(View.GONE);
		lblReport3.setText(null);
		fileNameBuilder = new StringBuilder();
		pdfPathBuilder = new StringBuilder();
		reports = 0;
	}

	private void showDatePickerDialog(int flag) {
		final Calendar cal = Calendar.getInstance();
		datePickFlag = flag;

		// The dialog opens on today's date, and the fragment receives the choice in onDateSet.
		new DatePickerDialog(getActivity(), RadiologyImagesAddFragment.this,
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		closeProgressDialog();

		// A pick that was cancelled or returned no data falls through both branches and only
		// closes the progress dialog.
		if (requestCode == PICK_FROM_FILES
				&& resultCode == Activity.RESULT_OK && data != null) {

			if (data.getStringExtra("RESULT_PATH") != null) {
				Log.d(TAG, data.getStringExtra("RESULT_PATH"));
				String filepath = data.getStringExtra("RESULT_PATH");

				String result[] = filepath.split("/");
				matcher = regex.matcher(filepath);
				// For a path ending in "/scan.pdf" the split leaves "scan.pdf" as the last
				// element.
				fileName = result[result.length - 1];

				if (nameList.contains(fileName)) {
					shortToast(getString(R.string.file_selected_exists));
				} else if (matcher.find()) {
					shortToast(getString(R.string.special_char_not_allowed));
				} else {

					if (isImageFileFormatSupported(fileName)) {

						if (fileName.toLowerCase().endsWith("pdf")) {

							if (fileNameBuilder.length() != 0) {
								fileNameBuilder.append(",");
							}
							fileNameBuilder.append(filepath);
							fileNameBuilder.append("~");
							fileNameBuilder.append(fileName);

						} else {

							if (imageNameBuilder.length() != 0) {
								imageNameBuilder.append(",");
							}
							imageNameBuilder.append("file://");
							imageNameBuilder.append(filepath);
							imageNameBuilder.append("~");
							imageNameBuilder.append(fileName);

						}

						// Every supported file from the dialog is added to pdfPathBuilder and so
						// is saved as a report attachment, whatever its extension.
						if (pdfPathBuilder.length() != 0) {
							pdfPathBuilder.append(",");
						}
						pdfPathBuilder.append(filepath);
						nameList.add(fileName);
						// The counter picks the label: 0 fills the first, 1 the second, 2 the
						// third.
						if (reports == 0) {

							lblReport1.setVisibility(View.VISIBLE);
							lblReport1.setText(fileName);

						} else if (reports == 1) {

							lblReport2.setVisibility(View.VISIBLE);
							lblReport2.setText(fileName);
						} else if (reports == 2) {
							lblReport3.setVisibility(View.VISIBLE);
							lblReport3.setText(fileName);
						}
						reports++;
					} else {
						shortToast(getString(R.string.format_not_supported));
					}

				}
			}

		}

		else if (requestCode == PICK_FROM_IMAGES
				&& resultCode == Activity.RESULT_OK && null != data) {
			// Get the Image from data
			Uri selectedImage = data.getData();

			// Resolves the gallery content Uri to a file path through the MediaStore DATA column;
			// if no path comes back, the pick is dropped.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getActivity().getContentResolver().query(
					selectedImage, filePathColumn, null, null, null);
			String filepath = null;
			if (cursor.moveToFirst()) {
				filepath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
			}
			if (filepath == null) {
				cursor.close();
				return;
			}
			
			String result[] = filepath.split("/");
			matcher = regex.matcher(filepath);
			fileName = result[result.length - 1];
			
			// The cursor is closed on both the early return and here, before the checks below.
			cursor.close();
			if (nameList.contains(fileName)) {
				shortToast(getString(R.string.file_selected_exists));
			} else if (matcher.find()) {
				shortToast(getString(R.string.special_char_not_allowed));
			} else {
				
				if (isImageFileFormatSupported(fileName)) {
					if (imageNameBuilder.length() != 0) {
						imageNameBuilder.append(",");
					}
					imageNameBuilder.append("file://");
					imageNameBuilder.append(filepath);
					imageNameBuilder.append("~");
					imageNameBuilder.append(fileName);
					if (platesPathBuilder.length() != 0) {
						platesPathBuilder.append(",");
					}
					platesPathBuilder.append(filepath);
					nameList.add(fileName);
					if (plates == 0) {
						lblPlate1.setVisibility(View.VISIBLE);
						lblPlate1.setText(fileName);
					} else if (plates == 1) {
						lblPlate2.setVisibility(View.VISIBLE);
						lblPlate2.setText(fileName);
					} else if (plates == 2) {
						lblPlate3.setVisibility(View.VISIBLE);
						lblPlate3.setText(fileName);
					}
					plates++;
					System.out.println("dddddddddddd" + filepath);
				} else {
					shortToast(getString(R.string.format_not_supported));
				}
			}
		}

	}

	/**
	 * Lowercases before matching, so "SCAN.JPG" passes because it ends in "jpg".
	 */
	private boolean isImageFileFormatSupported(String name) {
		for (String fileFormat : IMAGE_FILE_FORMAT) {
			if (name.toLowerCase().endsWith(fileFormat)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The text is written only if isDateSelectedValid accepts the date against the user's
		// birth date.
		if (isDateSelectedValid(year, monthOfYear, dayOfMonth, getBirthDate())) {
			DecimalFormat df = new DecimalFormat("00");
			String day = df.format(dayOfMonth);
			// DatePicker months start at 0, so monthOfYear is raised by one. With "00", day 5 and
			// month index 0 format as "05" and "01".
			String month = df.format(monthOfYear + 1);
			// Keeps the last two digits of the year, so the field ends up as dd-MM-yy.
			year = year % 100;
			String year_s = df.format(year);
			txtExamDate.setText(day + "-" + month + "-" + year_s);
			txtExamDate.setError(null);
		}

	}

	/**
	 * Parses the user's dob as dd-MM-yyyy and copies the year, month and day into a Joda
	 * LocalDate, adding one to the Calendar month, which starts at 0. It returns null when there
	 * is no user or the dob is empty.
	 */
	private LocalDate getBirthDate() {

		SimpleDateFormat dateForMatter = new SimpleDateFormat("dd-MM-yyyy");
		Date date = null;
		LocalDate birthDate = null;
		if (user != null && !isEmpty(user.getDob())) {
			try {
				date = dateForMatter.parse(user.getDob());
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			birthDate = new LocalDate(cal.get(Calendar.YEAR),
					(cal.get(Calendar.MONTH) + 1), cal.get(Calendar.DATE));
		}

		return birthDate;

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		autoTxtTestName.dismissDropDown();
		// Returning false leaves the editor action to the default handling after the dropdown
		// closes.
		return false;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.e(TAG, "User input: " + s);
		try {
			investigationList = investigationMasterDAO
					.getSuggestionsFor(s.toString());
			investigationAdapter.setInvestigationMasterData(investigationList);
			investigationAdapter.notifyDataSetChanged();
		} catch (DAOException e) {

			e.printStackTrace();
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
