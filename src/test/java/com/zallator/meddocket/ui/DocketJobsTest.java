/*
 * Exercises the docket entry screen opened from the hub: a camera photo, a scanned page and a file
 * picked from storage are added through its buttons, and each test checks the list entry, the file
 * on disk and the stored row. The static helpers takePhoto, scanPage and pickFile answer the
 * screen's startActivityForResult requests through Robolectric's shadow in place of the camera and
 * picker apps, then return the newest list entry. stored and storedCount read the database through
 * DocketReportsDAO, apart from the list adapter. Each test gets its own backend and logged-in
 * account, and the server is stopped after it.
 */
package com.zallator.meddocket.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.AppDriver;
import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DocketReportsDAO;
import com.zallator.meddocket.model.DocketReportsData;
import com.zallator.meddocket.util.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** Collecting the docket's documents from the hub: a photo, a scanned page, a picked file, removal. */
@RunWith(RobolectricTestRunner.class)
public class DocketJobsTest {

	private HttpServer server;
	private DocketDataEntryActivity docket;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startBackend();
		AppDriver.registerOnBackend(server, "ravi", "9898989898");
		// logIn returns the hub, and btnDocket opens this screen from it.
		docket = AppDriver.open(AppDriver.logIn("ravi", "9898989898"), R.id.btnDocket);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void photoFromTheCameraIsListedAsAPng() throws Exception {
		// Capture with no description typed must only toast; a null next started activity shows no
		// camera request went out.
		docket.findViewById(R.id.btnImgCapture).performClick();
		assertEquals(docket.getString(R.string.doc_type_req_alert_msg), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(docket).getNextStartedActivity());

		DocketReportsData photo = takePhoto(docket, "Prescription");
		assertTrue(photo.getFileName().endsWith(".png"));
		// Decoding the saved PNG gives back the 64x48 thumbnail takePhoto returned, so it was
		// stored without scaling.
		Bitmap saved = BitmapFactory.decodeFile(photo.getFilePath());
		assertEquals(64, saved.getWidth());
		assertEquals(48, saved.getHeight());
		assertEquals("Prescription", stored(0).getDescription());
	}

	@Test
	public void scannedPageIsWrittenAsAPdfWhosePageHoldsTheImage() throws Exception {
		DocketReportsData scan = scanPage(docket, "X-Ray");
		assertTrue(scan.getFileName().endsWith(".pdf"));
		PdfReader pdf = new PdfReader(scan.getFilePath());
		assertEquals(1, pdf.getNumberOfPages());
		// Walks page 1's resources to its XObject dictionary and checks the entry under its first
		// key.
		PdfDictionary images = pdf.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
		PdfDictionary image = (PdfDictionary) PdfReader.getPdfObject(images.get(images.getKeys().iterator().next()));
		assertEquals(PdfName.IMAGE, image.get(PdfName.SUBTYPE));
		// 120x80 is the size of the JPEG scanPage writes, so the page embeds that image at its
		// pixel size.
		assertEquals(120, image.getAsNumber(PdfName.WIDTH).intValue());
		assertEquals(80, image.getAsNumber(PdfName.HEIGHT).intValue());
	}

	@Test
	public void fileChosenInTheFileSelectionIsListedAndTextFilesAreRefused() throws Exception {
		DocketReportsData picked = pickFile(docket, "Blood Test", "blood-report.pdf");
		assertEquals("blood-report.pdf", picked.getFileName());
		// The stored path is the picked file under Documents, not a copy elsewhere.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Documents/blood-report.pdf").getPath(), stored(0).getFilePath());

		// A .txt file must be refused with a toast, leaving the list at the one PDF already
		// picked.
		pickFile(docket, "Blood Test", "notes.txt");
		assertEquals(docket.getString(R.string.bmp_zip_format_not_supported), ShadowToast.getTextOfLatestToast());
		assertEquals(1, list(docket).getAdapter().getCount());
	}

	@Test
	public void checkedDocumentIsRemovedAndRemoveAllEmptiesTheDocket() throws Exception {
		takePhoto(docket, "ECG");
		takePhoto(docket, "MRI");
		takePhoto(docket, "CT Scan");
		ListView list = list(docket);
		// Position 1 checks "MRI", the middle of the three photos.
		list.performItemClick(null, 1, 0);
		docket.findViewById(R.id.btnRemSel).performClick();
		assertEquals(docket.getString(R.string.items_removed_msg), ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getCount());
		// With "MRI" gone, findAll's second row is "CT Scan", so the other rows survive.
		assertEquals("CT Scan", stored(1).getDescription());

		docket.findViewById(R.id.btnRemAll).performClick();
		assertEquals(0, list.getAdapter().getCount());
		// Remove all must empty both the list and the database.
		assertEquals(0, storedCount());
	}

	@Test
	public void longPressOpensTheDocumentInAViewerThroughTheAppsFileProvider() throws Exception {
		takePhoto(docket, "ECG");
		pickFile(docket, "Blood Test", "blood-report.pdf");
		ListView list = list(docket);
		for (int i = 0; i < 2; i++) {
			// Calls the listener directly for position 0, the photo, and 1, the picked PDF.
			list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
			Intent viewer = shadowOf(docket).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, viewer.getAction());
			assertEquals("content://com.zallator.meddocket.fileprovider", viewer.getData().getScheme() + "://" + viewer.getData().getAuthority());
			// Masking keeps only the read-grant bit, so other flags on the intent do not matter.
			assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// Reading through the content resolver shows the provider maps the URI to the listed
			// file, byte for byte.
			try (InputStream viewed = docket.getContentResolver().openInputStream(viewer.getData())) {
				File listed = new File(((DocketReportsData) list.getAdapter().getItem(i)).getFilePath());
				assertArrayEquals(Files.readAllBytes(listed.toPath()), viewed.readAllBytes());
			}
		}
	}

	/** Types the description and takes a 64x48 photo with the camera app; returns the new entry. */
	static DocketReportsData takePhoto(DocketDataEntryActivity docket, String description) {
		((EditText) docket.findViewById(R.id.txtDesc)).setText(description);
		docket.findViewById(R.id.btnImgCapture).performClick();
		// The click must have asked for a result; that request is passed back to receiveResult so
		// the screen gets its own request code.
		Intent camera = shadowOf(docket).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera app's reply carries a bitmap in the "data" extra, here 64x48.
		Intent thumbnail = new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
		shadowOf(docket).receiveResult(camera, Activity.RESULT_OK, thumbnail);
		return last(docket);
	}

	/** Scans a 120x80 page: the camera app writes its JPEG where the media store says. */
	static DocketReportsData scanPage(DocketDataEntryActivity docket, String description) throws Exception {
		((EditText) docket.findViewById(R.id.txtDesc)).setText(description);
		docket.findViewById(R.id.btnScanDoc).performClick();
		Intent camera = shadowOf(docket).getNextStartedActivityForResult().intent;
		// EXTRA_OUTPUT names a media store row; its DATA column is the file the screen will read
		// after the result.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (Cursor row = docket.getContentResolver().query(output, null, null, null, null)) {
			row.moveToFirst();
			File page = new File(row.getString(row.getColumnIndex(MediaStore.Images.Media.DATA)));
			// The folder may not exist yet in Robolectric's storage, and ImageIO.write fails
			// without it.
			page.getParentFile().mkdirs();
			ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "jpg", page);
		}
		// The reply intent is empty: the screen reads the page from the location it chose.
		shadowOf(docket).receiveResult(camera, Activity.RESULT_OK, new Intent());
		return last(docket);
	}

	/** Puts a file in the Documents folder of the device's storage and picks it in FileSelectionActivity. */
	static DocketReportsData pickFile(DocketDataEntryActivity docket, String description, String name) throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "Documents");
		folder.mkdirs();
		// Written before the picker is built, so its listing of Documents includes the file.
		Files.write(new File(folder, name).toPath(), ("contents of " + name).getBytes("UTF-8"));
		((EditText) docket.findViewById(R.id.txtDesc)).setText(description);
		docket.findViewById(R.id.btnChooseFile).performClick();
		Intent request = shadowOf(docket).getNextStartedActivityForResult().intent;
		FileSelectionActivity picker = Robolectric.buildActivity(FileSelectionActivity.class, request).setup().get();
		// The picker's list is the first child of its content view.
		ListView rows = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		// The picker starts at the storage root, so the folder is opened before the file is
		// chosen.
		tap(rows, "Documents");
		tap(rows, name);
		// Choosing a file must finish the picker; its result code and intent are then handed back
		// as the docket screen's result.
		assertTrue(picker.isFinishing());
		shadowOf(docket).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return last(docket);
	}

	private static void tap(ListView rows, String name) {
		// Matches adapter items equal to the name and clicks the first; throws when none is
		// listed.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (name.equals(rows.getAdapter().getItem(i))) {
				rows.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(name + " is not listed");
	}

	static ListView list(DocketDataEntryActivity docket) {
		return docket.findViewById(R.id.listFiles);
	}

	static DocketReportsData last(DocketDataEntryActivity docket) {
		ListView list = list(docket);
		// The final adapter entry is the one just added.
		return (DocketReportsData) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
	}

	static DocketReportsData stored(int index) {
		// A new DAO over a readable database is built on each call; the index follows findAll's
		// order.
		return new DocketReportsDAO(AppDriver.app(), new DatabaseHelper(AppDriver.app()).getReadableDatabase()).findAll().get(index);
	}

	static int storedCount() {
		return new DocketReportsDAO(AppDriver.app(), new DatabaseHelper(AppDriver.app()).getReadableDatabase()).findAll().size();
	}
}
