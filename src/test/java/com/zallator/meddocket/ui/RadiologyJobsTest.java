/*
 * Tests radiology records end to end under Robolectric: the add form with its date, test name,
 * picked images and report files; the list and the gallery; the PDF view; a sync round trip to a
 * local backend; the file checks; and the free user's limit. Pictures are picked through Gallery,
 * a content provider registered under the media store's authority that answers with a file path.
 * Reports are picked in the app's FileDialog, tapped row by row. Test files are written to
 * external storage's Download folder: grey 32-pixel PNGs and one-page PDFs made with iText.
 * PdfRenderer is shadowed, so page counts and sizes come from the file while pages render blank.
 */
package com.zallator.meddocket.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.RadiologyDAO;
import com.zallator.meddocket.dao.RadiologyImageDAO;
import com.zallator.meddocket.model.RadiologyData;
import com.zallator.meddocket.settings.SettingsActivity;
import com.zallator.meddocket.settings.SettingsDriver;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.util.image.FileDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/** Radiology records with images and files, the gallery, the PDF view and adding. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RadiologyJobsTest.ShadowPdfium.class, RadiologyJobsTest.ShadowPdfiumPage.class })
public class RadiologyJobsTest {

	private HttpServer server;
	private MainActivity hub;
	// The Download folder, where every picked file is written and through which the file dialog is
	// walked by name.
	private File downloads;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startBackend();
		AppDriver.registerOnBackend(server, "asha", "9812345670");
		hub = AppDriver.logIn("asha", "9812345670");
		downloads = new File(Environment.getExternalStorageDirectory(), "Download");
		downloads.mkdirs();
		// Registering Gallery under MediaStore.AUTHORITY routes media store queries to it, so an
		// image picked by URI resolves to Gallery.path.
		Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void recordWithAnImageAndAPdfIsAddedAndListed() throws Exception {
		RadiologyImagesAddActivity add = openAddForm();
		fillIn(add);
		pickImage(add, png("chest.png"));
		pickFile(add, pdf("report.pdf"));
		assertEquals("chest.png", text(add, R.id.lblPlate1));
		assertEquals("report.pdf", text(add, R.id.lblReport1));
		add.findViewById(R.id.btnAdd).performClick();
		assertEquals(add.getString(R.string.data_save_success_msg), ShadowToast.getTextOfLatestToast());
		// A successful save clears the form, so the date field is empty again.
		assertEquals("the form is cleared for the next record", "", text(add, R.id.txtExamDate));

		View row = firstRow(AppDriver.open(hub, R.id.btnRadiologyImages));
		assertEquals("X-ray chest PA view", text(row, R.id.lblTypeOfImage));
		// The picker's month 2 is March, which the list shows as 05-03-25.
		assertEquals("05-03-25", text(row, R.id.lblDateOfTest));
		// One plate and one report are counted for the record.
		assertEquals("1", text(row, R.id.lblPlates));
		assertEquals("1", text(row, R.id.lblReports));
	}

	@Test
	public void recordOpensInTheGalleryAndThePdfView() throws Exception {
		addRecord(png("chest.png"), pdf("report.pdf"));
		RadiologyImagesActivity list = AppDriver.open(hub, R.id.btnRadiologyImages);
		firstRow(list).findViewById(R.id.lblViewImages).performClick();
		AppDriver.idle(1);

		// Tapping the image's label in its flow layout opens the gallery.
		label(list, R.id.flowLayoutImage, "chest.png").performClick();
		assertPictureShown(list);

		// Back leaves the gallery, so the PDF's label can be tapped next.
		list.onBackPressed();
		AppDriver.idle(1);
		label(list, R.id.flowLayoutPdf, "report.pdf").performClick();
		AppDriver.idle(1);
		assertPdfShown(list);
	}

	@Test
	public void addedRecordSurvivesASyncRoundTrip() throws Exception {
		File report = pdf("report.pdf");
		addRecord(png("chest.png"), report);

		SettingsActivity settings = AppDriver.open(hub, R.id.btnSettings);
		SettingsDriver.tap(settings, "sync");
		SettingsDriver.ok();
		SettingsDriver.runSync(settings);

		SQLiteDatabase db = new DatabaseHelper(hub).getReadableDatabase();
		// No picked file of the record is still waiting for upload.
		assertEquals("every file was uploaded", 0, new RadiologyImageDAO(hub, db).getUnuploadedCount());
		RadiologyData synced = new RadiologyDAO(hub, db).findAll().get(0);
		assertFalse(synced.isFresh());
		// The stored fields now hold backend URLs ending in /files/, a number, ~ and the picked
		// file's name.
		assertTrue(synced.getImageFile(), synced.getImageFile().matches("http://[^,]*/files/\\d+~chest.png"));
		assertTrue(synced.getPdfFile(), synced.getPdfFile().matches("http://[^,]*/files/\\d+~report.pdf"));
		// The local file the user picked is still in place after the upload.
		assertTrue("the picked files keep their names", report.exists());

		RadiologyImagesActivity list = AppDriver.open(hub, R.id.btnRadiologyImages);
		assertEquals("X-ray chest PA view", text(firstRow(list), R.id.lblTypeOfImage));
		firstRow(list).findViewById(R.id.lblViewImages).performClick();
		AppDriver.idle(1);
		label(list, R.id.flowLayoutImage, "chest.png").performClick();
		assertPictureShown(list);
		list.onBackPressed();
		AppDriver.idle(1);
		label(list, R.id.flowLayoutPdf, "report.pdf").performClick();
		// Three idle rounds give the PDF time to download from the backend before it is shown.
		AppDriver.idle(3);
		assertPdfShown(list);
		// The cached copy is named by the URL's last segment before ~: for example,
		// .../files/17~report.pdf gives the name 17.
		String url = synced.getPdfFile().substring(0, synced.getPdfFile().indexOf('~'));
		File downloaded = new File(list.getCacheDir(), url.substring(url.lastIndexOf('/') + 1));
		assertArrayEquals("the backend gives back the uploaded file", Files.readAllBytes(report.toPath()), Files.readAllBytes(downloaded.toPath()));
	}

	@Test
	public void pickedFilesAreCheckedForFormatNameAndCount() throws Exception {
		RadiologyImagesAddActivity add = openAddForm();
		// A plain text file is refused as an unsupported format.
		File notes = new File(downloads, "notes.txt");
		Files.write(notes.toPath(), "Review in six weeks".getBytes());
		pickFile(add, notes);
		assertEquals(add.getString(R.string.format_not_supported), ShadowToast.getTextOfLatestToast());
		// A name containing ~ is refused, and no report label appears.
		pickFile(add, pdf("scan~1.pdf"));
		assertEquals(add.getString(R.string.special_char_not_allowed), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, add.findViewById(R.id.lblReport1).getVisibility());

		pickFile(add, pdf("report.pdf"));
		// Picking the same file a second time is refused.
		pickFile(add, pdf("report.pdf"));
		assertEquals(add.getString(R.string.file_selected_exists), ShadowToast.getTextOfLatestToast());
		pickFile(add, pdf("report2.pdf"));
		// A PNG is taken as a report too and fills the third report slot.
		pickFile(add, png("film.png"));
		assertEquals("film.png", text(add, R.id.lblReport3));
		// With three reports attached, a fourth tap starts no picker and shows the limit toast.
		add.findViewById(R.id.btnUploadReports).performClick();
		assertNull("no fourth file is asked for", shadowOf(add).getNextStartedActivity());
		assertEquals(add.getString(R.string.max_images_reports_limit_reached), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void requiredFieldsAndTheFreeUsersLimit() {
		AppDriver.app().getSettings().setPro(false);
		RadiologyImagesAddActivity add = openAddForm();
		add.findViewById(R.id.btnAdd).performClick();
		assertEquals(add.getString(R.string.date_of_test_req_err_msg), String.valueOf(((EditText) add.findViewById(R.id.txtExamDate)).getError()));
		pickDate(add);
		add.findViewById(R.id.btnAdd).performClick();
		assertEquals(add.getString(R.string.type_of_image_reports_req_alert_msg), String.valueOf(((EditText) add.findViewById(R.id.autoTxtTestName)).getError()));

		// Three saves fill the free limit, and the last of them toasts the go-pro message. The
		// fourth save below is refused with a dialog, and three records stay stored.
		for (int i = 0; i < 3; i++) {
			fillIn(add);
			add.findViewById(R.id.btnAdd).performClick();
		}
		assertEquals(add.getString(R.string.go_pro_msg), ShadowToast.getTextOfLatestToast());
		fillIn(add);
		add.findViewById(R.id.btnAdd).performClick();
		AlertDialog goPro = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(add.getString(R.string.max_limit_reached), shadowOf(goPro).getMessage().toString());
		assertEquals(3, new RadiologyDAO(add, new DatabaseHelper(add).getReadableDatabase()).findAll().size());
	}

	// ---- driving the screens as a person does ----

	private RadiologyImagesAddActivity openAddForm() {
		return AppDriver.open(hub, R.id.btnAddRadiologyImages);
	}

	/** Adds an X-ray of 5 March 2025 with the image and the file through the add form. */
	private void addRecord(File image, File report) {
		RadiologyImagesAddActivity add = openAddForm();
		fillIn(add);
		pickImage(add, image);
		pickFile(add, report);
		add.findViewById(R.id.btnAdd).performClick();
		AppDriver.idle(1);
	}

	/** Picks 5 March 2025 and the X-ray among the suggestions for "X". */
	private static void fillIn(Activity add) {
		pickDate(add);
		AutoCompleteTextView testName = add.findViewById(R.id.autoTxtTestName);
		testName.requestFocus();
		// After "X" is typed, the first suggestion must be the chest X-ray, as the assertion below
		// checks.
		testName.setText("X");
		AppDriver.idle(1);
		// On a device the suggestions drop down by themselves; a Robolectric window counts as
		// not shown, so the drop-down is opened as the text view would open it.
		testName.showDropDown();
		// The latest popup is the one showDropDown just opened. Tapping position 0 goes through
		// the text view's item listener.
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
		assertEquals("X-ray chest PA view", testName.getText().toString());
	}

	private static void pickDate(Activity add) {
		add.findViewById(R.id.imgEventDatePick).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month counts from 0, so this picks 5 March 2025.
		picker.updateDate(2025, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps "attach images" and answers for the gallery app with the picture. */
	private static void pickImage(Activity add, File image) {
		add.findViewById(R.id.btnUploadImg).performClick();
		Intent pick = shadowOf(add).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Set before the result is delivered, since the form queries the provider for the path
		// while handling it.
		Gallery.path = image.getAbsolutePath();
		// Delivers the answer the gallery app would give: a media store image URI, which Gallery
		// resolves to the path above.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
		AppDriver.idle(1);
	}

	/** Taps "attach reports" and picks the file in the file dialog, folder by folder. */
	private static void pickFile(Activity add, File file) {
		add.findViewById(R.id.btnUploadReports).performClick();
		Intent started = shadowOf(add).getNextStartedActivity();
		// The dialog is built from the intent the form started. setup() takes it through resume,
		// so its list is filled.
		FileDialog dialog = Robolectric.buildActivity(FileDialog.class, started).setup().get();
		// The parent folder's row is tapped first, so the dialog must open one level above the
		// file's folder.
		tapRow(dialog, file.getParentFile().getName());
		tapRow(dialog, file.getName());
		assertTrue(dialog.isFinishing());
		// The dialog's own result code and intent are handed back to the form as an activity
		// result.
		shadowOf(add).receiveResult(started, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		AppDriver.idle(1);
	}

	private static void tapRow(FileDialog dialog, String name) {
		// The dialog's list is the first child of its content view.
		ListView rows = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (name.equals(rows.getAdapter().getItem(i))) {
				rows.performItemClick(null, i, 0);
				return;
			}
		}
		// The failure names the dialog's title, so the folder it was showing can be seen.
		throw new AssertionError(name + " is not listed in " + dialog.getTitle());
	}

	/** The first row of the list once the screen has asked the backend for more. */
	private static View firstRow(Activity list) {
		ListView rows = list.findViewById(R.id.listRadiology);
		AppDriver.idle(1);
		// AppDriver.idle and then a full looper idle, so the backend's answer has reached the list
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull("a record is listed", rows.getAdapter().getItem(0));
		return rows.getChildAt(0);
	}

	private static View label(Activity activity, int flowLayoutId, String name) {
		ViewGroup flow = activity.findViewById(flowLayoutId);
		for (int i = 0; i < flow.getChildCount(); i++) {
			// Labels are matched on their exact text, and every child is taken to be a TextView.
			if (name.equals(((TextView) flow.getChildAt(i)).getText().toString())) {
				return flow.getChildAt(i);
			}
		}
		throw new AssertionError(name + " is not shown");
	}

	/** The gallery shows the one square picture fitted to the screen's width (the placeholder is 48 px). */
	private static void assertPictureShown(Activity activity) {
		AppDriver.idle(2);
		ViewPager pager = activity.findViewById(R.id.pager);
		// The pager holds just the one picture of the record.
		assertEquals(1, pager.getAdapter().getCount());
		Bitmap shown = ((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap();
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, shown.getWidth());
		// The 32-pixel square, fitted to the screen's width, keeps its height equal to its width.
		assertEquals(shown.getWidth(), shown.getHeight());
	}

	/** The one-page A4 report is shown as one picture at the screen's width. */
	private static void assertPdfShown(Activity activity) {
		ViewGroup pages = activity.findViewById(R.id.pdfPages);
		assertEquals(1, pages.getChildCount());
		Bitmap page = ((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		assertEquals(width, page.getWidth());
		// The height keeps A4's 595 by 842 point ratio, with integer division: a width of 1080
		// gives 1080 * 842 / 595 = 1528.
		assertEquals(width * 842 / 595, page.getHeight());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	// ---- files made for the run ----

	private File png(String name) throws IOException {
		File file = new File(downloads, name);
		// A plain 32 by 32 grey square, which assertPictureShown expects to see fitted to the
		// screen's width.
		Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GRAY);
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** A one-page A4 PDF. */
	private File pdf(String name) throws Exception {
		File file = new File(downloads, name);
		// iText's Document defaults to A4 pages, which gives the 595 by 842 sizes the PDF view is
		// checked against.
		Document document = new Document();
		try (OutputStream out = new FileOutputStream(file)) {
			// The writer must be attached before the document is opened.
			PdfWriter.getInstance(document, out);
			document.open();
			document.add(new Paragraph("Chest X-ray: no abnormality seen."));
			// Closing the document writes the PDF out before the stream closes.
			document.close();
		}
		return file;
	}

	/** The device's media store as the gallery app answers it: the picked picture's file path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, so each pick sets which file the next query answers with. It is shared by every
		 * test and set before each result.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Whatever the URI or projection, each query answers with one row holding the path in
			// the DATA column.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Robolectric has no pdfium behind PdfRenderer: this reads the pages' count and sizes with
	 * iText; the pages are rendered blank.
	 */
	@Implements(PdfRenderer.class)
	public static class ShadowPdfium {
		@RealObject
		private PdfRenderer renderer;
		/**
		 * Opened from the renderer's descriptor and kept for the page shadows to read sizes from.
		 */
		private PdfReader reader;

		@Implementation
		protected void __constructor__(ParcelFileDescriptor input) throws IOException {
			// the stream is left open: the descriptor belongs to the caller
			reader = new PdfReader(new FileInputStream(input.getFileDescriptor()));
		}

		@Implementation
		protected int getPageCount() {
			return reader.getNumberOfPages();
		}

		@Implementation
		protected PdfRenderer.Page openPage(int index) {
			// The Page is built through its constructor by reflection. Because ShadowPdfiumPage
			// shadows that constructor, it reads its size from this renderer's reader.
			return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
					ClassParameter.from(PdfRenderer.class, renderer), ClassParameter.from(int.class, index));
		}

		@Implementation
		protected void close() {
			reader.close();
		}
	}

	@Implements(PdfRenderer.Page.class)
	public static class ShadowPdfiumPage {
		private Rectangle size;

		@Implementation
		protected void __constructor__(PdfRenderer renderer, int index) {
			// iText numbers pages from 1 and PdfRenderer from 0, hence the added one.
			size = ((ShadowPdfium) Shadow.extract(renderer)).reader.getPageSize(index + 1);
		}

		@Implementation
		protected int getWidth() {
			// The size is in PDF points, cut to an int: an A4 page gives 595 by 842.
			return (int) size.getWidth();
		}

		@Implementation
		protected int getHeight() {
			return (int) size.getHeight();
		}

		/**
		 * Does nothing, so the destination bitmap stays as the caller made it.
		 */
		@Implementation
		protected void render(Bitmap destination, Rect clip, Matrix transform, int mode) {
		}

		/**
		 * Nothing is held per page, so closing has nothing to free.
		 */
		@Implementation
		protected void close() {
		}
	}
}
