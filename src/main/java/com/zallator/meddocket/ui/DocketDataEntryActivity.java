/*
 * Lets a user gather medical report files and upload them. Files come from a camera thumbnail
 * saved as a PNG, a full camera photo wrapped in a PDF, or files picked in FileSelectionActivity.
 * Each one becomes a DocketReportsData row through DocketReportsDAO and an entry in docketReports,
 * the same list object the DocketListAdapter shows, so every change to that list is followed by an
 * adapter refresh. The add actions need a non-empty description and storage permission first, and
 * that description is stored on each file added from the result. Upload checks the account, pro
 * status and network, then gives each file a temporary name that carries metadata and posts it as
 * multipart.
 */
package com.zallator.meddocket.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.MenuItemCompat;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.DocketListAdapter;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.DocketReportsDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.DocketReportsData;
import com.zallator.meddocket.model.Result;
import com.zallator.meddocket.model.ResultData1;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.util.NetworkConnection;
import com.zallator.meddocket.view.FontedAutoCompleteTextView;
import com.zallator.meddocket.ws.WebServiceCallCompleteListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONObject;

public class DocketDataEntryActivity extends BaseActivity implements View.OnClickListener, WebServiceCallCompleteListener {

    private static final String TAG = "DocketDataEntryActivity";
    /**
     * Token that onCallComplete matches before it handles a result; any other token is ignored.
     */
    private static final int UPLOAD_REPORTS_RESPONSE = 1001;
    /**
     * The request codes only need to differ from one another, so onActivityResult can tell which
     * started activity is answering.
     */
    private static final int REQUEST_IMG_SCANNER = 1000;
    private static final int REQUEST_DOC_SCANNER = 2000;
    private static final int REQUEST_FILE_EXPLORER = 3000;
    private static final int REQUEST_FOLDER_EXPLORER = 4000;
    /**
     * Passed when opening system settings; onActivityResult has no branch of its own for it, so a
     * RESULT_OK from settings only clears the description field.
     */
    private static final int REQUEST_SETTINGS = 5000;
    /**
     * Request code for the storage permission request made from the snackbar actions in
     * isPermsGranted.
     */
    private static final int PERMS_REQ_WRITE_EXT_STORAGE = 1;
    /**
     * Extra key under which FileSelectionActivity returns its chosen files as an ArrayList<File>.
     */
    private static final String FILES_TO_UPLOAD = "upload";
    /**
     * Authority given to FileProvider.getUriForFile when a file or generated PDF is opened in
     * another app; it has to match the provider the app declares, or no URI can be built.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.zallator.meddocket.fileprovider";
    private ActionBar actionBar;
    private String[] language;
    /**
     * "Reports" folder in the app-specific external files area; camera PNGs and generated PDFs are
     * written here, while picked files stay where they are.
     */
    private File docDir;
    private ArrayAdapter<String> descAdapter;
    private DocketListAdapter adapter;
    private ImageButton btnImgCapture;
    private ImageButton btnScanDoc;
    private ImageButton btnChooseFile;
    private ImageButton btnRemSel;
    private ImageButton btnRemAll;
    private ImageButton btnUpload;
    /**
     * MediaStore URI the camera writes the full photo into for a document scan. It is saved in
     * onSaveInstanceState and restored in onCreate because the activity can be recreated while the
     * camera is open; if it were null on return, no PDF would be made.
     */
    private Uri capturedImgUri;
    private ListView listFiles;
    private FontedAutoCompleteTextView txtDesc;
    /**
     * Backing list shared with the adapter; loaded from the database in onCreate and changed in
     * place by the add, remove and upload paths.
     */
    private List<DocketReportsData> docketReports;
    private DocketReportsDAO reportsDAO;
    /**
     * One writable database handle passed to both DAOs, so they work on the same connection.
     */
    private SQLiteDatabase db;
    private UserDetailsDAO userDetailsDAO;
    /**
     * Loaded by the original user id in onCreate; isvalidationSuccess reads its authenticated
     * flag. If the lookup throws, it stays null.
     */
    private UserData user;
    /**
     * True between onStart and onStop; onCallComplete drops results that arrive while it is false.
     */
    private boolean active;
    /**
     * A tap toggles the row's check mark and enables both remove buttons, which start disabled in
     * onCreate.
     */
    AdapterView.OnItemClickListener fileNameClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            adapter.toggleChecked(position);
            btnRemSel.setEnabled(true);
            btnRemAll.setEnabled(true);
        }
    };
    /**
     * A long press opens the file in another app through a content URI with a read grant; the
     * wildcard MIME type leaves the choice of viewer to the system.
     */
    AdapterView.OnItemLongClickListener fileNameLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            DocketReportsData selectedItem = adapter.getItem(position);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(FileProvider.getUriForFile(DocketDataEntryActivity.this, FILE_PROVIDER_AUTHORITY, new File(selectedItem.getFilePath())), "*/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
            return false;
        }
    };

    /**
     * Order matters here: the pending camera URI is restored first, then the database and DAOs are
     * set up before the user lookup and the findAll call that fills the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.upload_docs);
        actionBar.setHomeButtonEnabled(true);
        if (savedInstanceState != null) {
            capturedImgUri = savedInstanceState.getParcelable(MediaStore.EXTRA_OUTPUT);
        }
        setContentView(R.layout.activity_docket_data_entry);
        db = new DatabaseHelper(this).getWritableDatabase();
        userDetailsDAO = new UserDetailsDAO(this, db);
        reportsDAO = new DocketReportsDAO(this, db);
        try {
            // Looks the user up by the original user id, while new report rows are stamped with
            // the active user id.
            user = userDetailsDAO.findByUserId(getApp().getSettings().getOriginalUserId());
        } catch (DAOException e) {

            e.printStackTrace();
        }
        language = getResources().getStringArray(R.array.reports_desc);
        descAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, language);
        // Only warns when external storage is not mounted; setup carries on either way.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            shortToast(getString(R.string.sd_card_unavailable_msg));
        }
        docDir = new File(DocketDataEntryActivity.this.getExternalFilesDir(null), "Reports");
        if (!docDir.exists()) {
            // mkdir creates only the last folder level, so the parent files directory has to exist
            // already.
            docDir.mkdir();
        }
        listFiles = (ListView) this.findViewById(R.id.listFiles);
        txtDesc = (FontedAutoCompleteTextView) findViewById(R.id.txtDesc);
        // Suggestions from the reports_desc array appear after the first typed character.
        txtDesc.setThreshold(1);
        txtDesc.setAdapter(descAdapter);
        txtDesc.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets the keyboard's default editor action still run after the
                // drop-down closes.
                txtDesc.dismissDropDown();
                return false;
            }

        });
        txtDesc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard(txtDesc);
            }
        });
        btnImgCapture = (ImageButton) findViewById(R.id.btnImgCapture);
        btnImgCapture.setOnClickListener(DocketDataEntryActivity.this);
        btnScanDoc = (ImageButton) findViewById(R.id.btnScanDoc);
        btnScanDoc.setOnClickListener(DocketDataEntryActivity.this);
        btnChooseFile = (ImageButton) findViewById(R.id.btnChooseFile);
        btnChooseFile.setOnClickListener(DocketDataEntryActivity.this);
        btnRemSel = (ImageButton) findViewById(R.id.btnRemSel);
        // Both remove buttons start disabled and are enabled by the first tap on a list row.
        btnRemSel.setEnabled(false);
        btnRemSel.setOnClickListener(DocketDataEntryActivity.this);
        btnRemAll = (ImageButton) findViewById(R.id.btnRemAll);
        btnRemAll.setEnabled(false);
        btnRemAll.setOnClickListener(DocketDataEntryActivity.this);
        btnUpload = (ImageButton) findViewById(R.id.btnUpload);
        btnUpload.setOnClickListener(DocketDataEntryActivity.this);
        docketReports = reportsDAO.findAll();
        // The adapter wraps this same list instance, so adding or removing entries in
        // docketReports and then calling notifyDataSetChanged updates the screen.
        adapter = new DocketListAdapter(DocketDataEntryActivity.this, R.layout.docket_list_item, R.id.clblFileName, docketReports);
        listFiles.setAdapter(adapter);
        listFiles.setOnItemClickListener(fileNameClickListener);
        listFiles.setOnItemLongClickListener(fileNameLongClickListener);

    }

    @Override
    protected void onStart() {
        // Set before super.onStart and cleared after super.onStop, so the flag covers the whole
        // visible span.
        active = true;
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending capture URI across recreation; onCreate reads it back under the same
        // key.
        outState.putParcelable(MediaStore.EXTRA_OUTPUT, capturedImgUri);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A disabled item that only shows the active user's name in the action bar.
        MenuItem item = menu.add(getApp().getSettings().getActiveUserName());
        item.setEnabled(false);
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        item = menu.add("Home");
        item.setIcon(R.drawable.ic_launcher);
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the name label, Home and the Up arrow, closes the activity.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        getSupportActionBar().setIcon(R.drawable.ic_launcher);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, so the typed description is kept for
        // the next try.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_IMG_SCANNER) {
                Bitmap bitmap;
                try {
                    // ACTION_IMAGE_CAPTURE started without EXTRA_OUTPUT returns only a small
                    // thumbnail bitmap in the "data" extra, and that thumbnail is what gets saved.
                    bitmap = (Bitmap) data.getExtras().get("data");
                    // The file is named after the current millisecond timestamp, so two captures
                    // never share a name unless they happen in the same millisecond.
                    File file = new File(docDir, System.currentTimeMillis() + ".png");
                    System.out.println("File Path " + file.getAbsolutePath());
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    fileOutputStream.write(byteArrayOutputStream.toByteArray());
                    fileOutputStream.close();
                    // Enter file name for image and description for same
                    DocketReportsData data1 = new DocketReportsData();
                    data1.setUserId(getApp().getSettings().getActiveUserId());
                    data1.setFileName(file.getName());
                    data1.setFilePath(file.getPath());
                    data1.setDescription(txtDesc.getText().toString());
                    try {
                        data1.setFresh(true);
                        // create returns the new row id. If it throws, the entry is still added to
                        // the list but has no id.
                        data1.setId(reportsDAO.create(data1));
                    } catch (DAOException e) {

                        e.printStackTrace();
                    }
                    docketReports.add(data1);
                    adapter.notifyDataSetChanged();
                    // Checked positions are cleared after adding, so the old selection does not
                    // point at shifted rows.
                    adapter.clearCheckedItems();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_DOC_SCANNER) {
                // The camera wrote the full-size photo to capturedImgUri; without that URI nothing
                // is created or listed.
                if (capturedImgUri != null) {
                    String pdfName = "DOC_" + System.currentTimeMillis() + ".pdf";
                    File file = new File(docDir, pdfName);
                    // createPdf reads the photo back through capturedImgUri and writes the PDF to
                    // this path. Its errors are only printed, so the entry below is recorded even
                    // if the PDF was not written.
                    createPdf("India!", file.getPath());
                    System.out.println("File Path " + file.getAbsolutePath());
                    // Enter file name for image and description for same
                    DocketReportsData data1 = new DocketReportsData();
                    data1.setUserId(getApp().getSettings().getActiveUserId());
                    data1.setFileName(file.getName());
                    data1.setFilePath(file.getPath());
                    data1.setDescription(txtDesc.getText().toString());
                    try {
                        data1.setFresh(true);
                        data1.setId(reportsDAO.create(data1));
                    } catch (DAOException e) {

                        e.printStackTrace();
                    }
                    docketReports.add(data1);
                    adapter.notifyDataSetChanged();
                    adapter.clearCheckedItems();
                }
            } else if (requestCode == REQUEST_FILE_EXPLORER) {
                if (Activity.RESULT_OK == resultCode) {
                    boolean bmpOrZipIncluded = false;
                    ArrayList<File> files = (ArrayList<File>) data.getSerializableExtra(FILES_TO_UPLOAD);
                    for (File file : files) {
                        // Matching uses plain endsWith without a dot, so any name ending in those
                        // letters is skipped. For example, picking a.pdf and b.zip adds only a.pdf
                        // and shows the unsupported-format toast once.
                        if (file.getName().endsWith("bmp") || file.getName().endsWith("zip") || file.getName().endsWith("rar") || file.getName().endsWith("jar") || file.getName()
                                .endsWith("txt")) {
                            bmpOrZipIncluded = true;
                        } else {
                            // Enter file name for image and description for same
                            DocketReportsData data1 = new DocketReportsData();
                            data1.setUserId(getApp().getSettings().getActiveUserId());
                            data1.setFileName(file.getName());
                            // Picked files are recorded by their original path and are not copied
                            // into docDir.
                            data1.setFilePath(file.getPath());
                            data1.setDescription(txtDesc.getText().toString());
                            try {
                                data1.setFresh(true);
                                data1.setId(reportsDAO.create(data1));
                            } catch (DAOException e) {

                                e.printStackTrace();
                            }
                            docketReports.add(data1);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    adapter.clearCheckedItems();
                    if (bmpOrZipIncluded) {
                        longToast(getString(R.string.bmp_zip_format_not_supported));
                    }
                }
            }
            // Runs after every successful result, so each new capture or pick needs its
            // description typed again.
            txtDesc.setText(null);
        }
    }

    /**
     * Builds a one-page A4 PDF with a title paragraph and the captured photo under it. If the EXIF
     * rotation is -1 (no rotation, or unreadable), the page is portrait; for 90, 180 or 270 it is
     * landscape, 180 included. The photo is stretched to the page minus its margins without
     * keeping its aspect ratio, and each getOrientation or getRealPathFromURI call runs a new
     * query and EXIF read.
     */
    private void createPdf(String title, String path) {
        Document document = null;
        if (getOrientation(getRealPathFromURI(capturedImgUri)) == -1) {
            document = new Document(PageSize.A4);
        } else {
            document = new Document(PageSize.A4.rotate());
        }
        try {

            // The output stream goes to PdfWriter, and document.close flushes and closes it; if an
            // exception hits before close, the file may be left partly written.
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(path));
            document.open();

            document.add(new Paragraph(title));

            //This is important to set image in background in iText
            PdfContentByte cb = writer.getDirectContentUnder();

            Image myImg = Image.getInstance(getRealPathFromURI(capturedImgUri));
            if (getOrientation(getRealPathFromURI(capturedImgUri)) == -1) {
                myImg.scaleAbsolute(document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin(), document.getPageSize().getHeight() - document.topMargin() -
                        document.bottomMargin());
            } else {
                myImg.setRotation(getOrientation(getRealPathFromURI(capturedImgUri)));
                myImg.rotate();
                myImg.scaleAbsolute(document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin(), document.getPageSize().getHeight() - document.topMargin() -
                        document.bottomMargin());

            }
            //Setting properties of Image
            myImg.setAbsolutePosition(document.leftMargin(), document.bottomMargin());

            //Add image to PDF
            cb.addImage(myImg);

            // Closing the document writes the PDF trailer; until then the file is not a readable
            // PDF.
            document.close();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a MediaStore URI to a file path by reading the DATA column of the first row. It
     * assumes the query returns a cursor with at least one row, and the cursor is not closed.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        cursor.moveToFirst();
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        return cursor.getString(column_index);
    }

    /**
     * Maps the EXIF orientation tag to degrees: ROTATE_90, ROTATE_180 and ROTATE_270 give 90, 180
     * and 270. A missing tag counts as ORIENTATION_NORMAL, and that value, any other tag value or
     * an IOException all give -1.
     */
    public int getOrientation(String filePath) {
        int rotate = -1;
        int orientationEXIF = 1;
        try {
            File imageFile = new File(filePath);

            ExifInterface exif = new ExifInterface(imageFile.getPath());

            String orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            orientationEXIF = (orientation != null) ? Integer.parseInt(orientation) : ExifInterface.ORIENTATION_NORMAL;

            if (orientationEXIF == ExifInterface.ORIENTATION_ROTATE_90) {
                rotate = 90;
            } else if (orientationEXIF == ExifInterface.ORIENTATION_ROTATE_180) {
                rotate = 180;
            } else if (orientationEXIF == ExifInterface.ORIENTATION_ROTATE_270) {
                rotate = 270;
            }

        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }

        return rotate;
    }

    /**
     * PDF units are 72 points per inch. For example, 300 pixels at 150 dpi is 2 inches, or 144
     * points; a dpi of 0 gives an infinite or NaN float instead of an exception.
     */
    public float pixelsToPoints(float pixels, int dpi) {
        return ((pixels / dpi) * 72f);
    }

    /**
     * The page is sized to the image itself, because an iText Image is a Rectangle, and the image
     * is placed at 0,0 so it fills the page whatever the margins are.
     */
    private void adaptTheSizeOfPage(byte[] imageBytes, File pdfFile) {
        Document document;
        try {
            Image img = Image.getInstance(imageBytes);
            document = new Document(img);
            PdfWriter.getInstance(document, new FileOutputStream(pdfFile));

            // Open to write
            document.open();

            img.setAbsolutePosition(0, 0);
            document.add(img);

            // Close document
            document.close();
        } catch (BadElementException badElementException) {
            badElementException.printStackTrace();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } catch (DocumentException documentException) {
            documentException.printStackTrace();
        }
    }

    /**
     * Same as the byte-array overload, but Image.getInstance loads the picture from a file path.
     */
    private void adaptTheSizeOfPage(String imageFilePath, File pdfFile) {
        Document document;
        try {
            Image img = Image.getInstance(imageFilePath);
            document = new Document(img);
            PdfWriter.getInstance(document, new FileOutputStream(pdfFile));

            // Open to write
            document.open();

            img.setAbsolutePosition(0, 0);
            document.add(img);

            // Close document
            document.close();
        } catch (BadElementException badElementException) {
            badElementException.printStackTrace();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        } catch (DocumentException documentException) {
            documentException.printStackTrace();
        }
    }

    /**
     * Uses a fixed A4 page; scaleToFit keeps the aspect ratio, so for example a 1190×842 image is
     * scaled by 0.5 to 595×421 and drawn from the bottom-left corner.
     */
    private void adaptTheSizeOfImage(byte[] imageBytes, File pdfFile) {
        try {
            Document document = new Document(PageSize.A4);
            PdfWriter.getInstance(document, new FileOutputStream(pdfFile));

            // step 3: we open the document
            document.open();

            // step 5: we add an image
            com.itextpdf.text.Image img = com.itextpdf.text.Image.getInstance(imageBytes);
            img.scaleToFit(PageSize.A4);
            img.setAbsolutePosition(0, 0);
            document.add(img);

            // step 6: we close the document
            document.close();

        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the image so its width equals the space between the left and right margins, with
     * height following proportionally. For example, a 595-point page with 36-point margins leaves
     * 523 points, so a 1046-pixel-wide image is scaled to 50%; the image is then added in flow
     * after earlier content.
     */
    private void addImage(Document document, String imageFile) {
        com.itextpdf.text.Image image;
        try {
            image = com.itextpdf.text.Image.getInstance(imageFile);
            image.scalePercent(((document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin() - 0) / image.getWidth()) * 100);
            document.add(image);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the height before the width and scales each axis on its own, so the aspect ratio can
     * change. For example, 200×100 resized with newHeight 50 and newWidth 100 scales both axes by
     * 0.5; filter false means nearest-neighbour sampling.
     */
    public Bitmap getResizedBitmap(Bitmap bitmap, int newHeight, int newWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }

    /**
     * Decodes a fixed-name JPEG from docDir, re-encodes it as PNG bytes, writes a PDF whose page
     * matches the image size with 20-point margins, then opens it in a PDF viewer.
     * BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
     */
    private void convertImgReportsToPdf() {
        File file = new File(docDir, "root-access-in-linux.jpg");

        /** Creates a bitmap from a file in the file system */
        Bitmap bitMap = BitmapFactory.decodeFile(file.getAbsolutePath());
        Document document = null;
        com.itextpdf.text.Image image;
        file = new File(docDir, System.currentTimeMillis() + ".pdf");

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitMap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            image = com.itextpdf.text.Image.getInstance(bos.toByteArray());
            Rectangle pageSize = new Rectangle(image.getScaledWidth(), image.getScaledHeight());
            document = new Document(image, 20, 20, 20, 20);
            PdfWriter.getInstance(document, new FileOutputStream(file));
            document.open();
            image.setAbsolutePosition(0, 0);
            document.add(image);
            document.close();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, file), "application/pdf");
            // setFlags replaces every flag, so the read-URI grant has to be added afterwards with
            // addFlags, or the viewer could not open the file.
            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(i);
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when write access is already granted. Otherwise it shows an indefinite
     * snackbar whose OK action requests the permission and returns false, so the user has to press
     * the action button again after granting. The two branches differ only in their message.
     */
    public boolean isPermsGranted() {
        if (ContextCompat.checkSelfPermission(DocketDataEntryActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(DocketDataEntryActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Snackbar.make(listFiles, R.string.req_and_explain_need_ext_storage_access_perms_msg, Snackbar.LENGTH_INDEFINITE).setAction(R.string.lbl_ok, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ActivityCompat.requestPermissions(DocketDataEntryActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMS_REQ_WRITE_EXT_STORAGE);
                    }
                }).show();

            } else {
                Snackbar.make(listFiles, R.string.req_ext_storage_perms_msg, Snackbar.LENGTH_INDEFINITE).setAction(R.string.lbl_ok, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ActivityCompat.requestPermissions(DocketDataEntryActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMS_REQ_WRITE_EXT_STORAGE);
                    }
                }).show();
            }
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnImgCapture:
                // The capture, scan and pick actions all need a description first, because every
                // file added from the result gets this text.
                if (!isEmpty(txtDesc.getText().toString())) {
                    if (isPermsGranted()) {
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, REQUEST_IMG_SCANNER);
                    }
                } else {
                    shortToast(getString(R.string.doc_type_req_alert_msg));
                }
                break;
            case R.id.btnScanDoc:
                if (!isEmpty(txtDesc.getText().toString())) {
                    if (isPermsGranted()) {
                        ContentValues values = new ContentValues();
                        // Inserts an empty MediaStore image entry to get a URI for the camera to
                        // write into; the entry exists before the capture happens.
                        values.put(MediaStore.Images.Media.TITLE, "IMG_" + System.currentTimeMillis() + ".jpg");
                        capturedImgUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImgUri);
                        startActivityForResult(intent, REQUEST_DOC_SCANNER);
                    }
                } else {
                    shortToast(getString(R.string.doc_type_req_alert_msg));
                }
                break;
            case R.id.btnChooseFile:
                if (!isEmpty(txtDesc.getText().toString())) {
                    if (isPermsGranted()) {
                        intent = new Intent(getBaseContext(), FileSelectionActivity.class);
                        startActivityForResult(intent, REQUEST_FILE_EXPLORER);
                    }
                } else {
                    shortToast(getString(R.string.doc_type_req_alert_msg));
                }
                break;
            case R.id.btnRemAll:
                // Each row is deleted on its own. A DAO failure is only printed, and the list is
                // still cleared.
                if (docketReports.size() > 0) {
                    for (DocketReportsData docketReport : docketReports) {
                        try {
                            reportsDAO.delete(docketReport.getId());
                        } catch (DAOException e) {
                            e.printStackTrace();
                        }
                    }
                    docketReports.clear();
                    adapter.clearCheckedItems();
                    adapter.notifyDataSetChanged();
                    shortToast(getString(R.string.items_removed_msg));
                }
                break;
            case R.id.btnRemSel:
                // Positions and items are both read before anything is removed, so they describe
                // the same selection.
                List<Integer> selectedIds = adapter.getCheckedItemPositions();
                List<DocketReportsData> asList = adapter.getCheckedItems();
                if (asList.size() > 0) {
                    for (DocketReportsData docketReport : asList) {
                        try {
                            reportsDAO.delete(docketReport.getId());
                        } catch (DAOException e) {
                            e.printStackTrace();
                        }
                    }
                    shortToast(getString(R.string.items_removed_msg));
                    // Remove from the highest position down so earlier indices stay valid
                    Collections.sort(selectedIds, Collections.reverseOrder());
                    for (int id : selectedIds) {
                        // The unboxed int picks List.remove(int index) rather than remove(Object).
                        // With positions [1, 3], index 3 goes before 1, and toggleChecked clears
                        // the check at each removed position.
                        docketReports.remove(id);
                        adapter.toggleChecked(id);
                    }
                }
                break;
            case R.id.btnUpload:
                if(isvalidationSuccess()) {
                    if (docketReports.size() > 0) {
                        for (DocketReportsData docketReport : docketReports) {
                            String filePath = docketReport.getFilePath();
                            // The last path segment is the file name and everything before the
                            // last "/" is the folder, so the stored path has to contain a "/" or
                            // substring throws.
                            String[] pathChunks = filePath.split("/");
                            String fileName = pathChunks[pathChunks.length - 1];
                            int lastIndex = filePath.lastIndexOf("/");
                            File filesToReport = new File(filePath.substring(0, lastIndex), fileName);
                            File oldFile = new File(filePath.substring(0, lastIndex), fileName);
                            // The upload file name carries the description and ids, separated by "~"
                            fileName = fileName + "~" + docketReport.getDescription() + "~" + getApp().getSettings().getOriginalUserId() + "~" + getApp()
                                    .getSettings().getActiveUserId() + "~" + getAppId() + "~" + docketReport.getId();
                            Log.d(TAG, fileName);
                            filesToReport = new File(filePath.substring(0, lastIndex), fileName);
                            // renameTo returns false on failure and the loop goes on anyway.
                            // uploadDocuments then cannot find the new name, so params.put fails
                            // and that upload is dropped.
                            boolean success = oldFile.renameTo(filesToReport);
                            Log.d("Rename Success", success + "");
                            Log.d("Directory is", filePath.substring(0, lastIndex));
                            Log.d("Renamed File", filesToReport.getAbsolutePath());
                            // Each file starts its own progress dialog and async request, so the
                            // uploads run at the same time.
                            uploadDocuments(oldFile, filesToReport);
                        }
                        // The toast appears once every request has been started, not when the
                        // server replies.
                        shortToast(getString(R.string.items_uploaded_msg));
                    }
                }
                break;
        }
    }

    /**
     * The device's Settings.Secure.ANDROID_ID value, which goes into each upload file name.
     */
    protected String getAppId() {
        return Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Shown when there is no network. One button opens settings; the other closes the activity,
     * and the rows stay in the database for a later upload.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.ntw_unavailable_chk_ntw_and_upload_msg);
        builder.setPositiveButton(getString(R.string.header_title_settings), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToSettings();
            }
        });
        builder.setNegativeButton(R.string.btn_lbl_upload_later, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    public void goToSettings() {
        Intent wifiSettingsIntent = new Intent(Settings.ACTION_SETTINGS);
        startActivityForResult(wifiSettingsIntent, REQUEST_SETTINGS);
    }

    /**
     * Checks run in order and the first one that fails shows its own message and returns false. An
     * authenticated value of 1 is treated as a deactivated app, and user has to have been loaded
     * in onCreate.
     */
    public boolean isvalidationSuccess() {
        if (user.getAuthenticated() == 1) {
            shortToast(getString(R.string.err_msg_app_deactivated));
        } else if (!getApp().getSettings().isPro()) {
            showGoProDialog(getString(R.string.function_unavailable_));
        } else if (!NetworkConnection.isNetworkAvailable(this)) {
            showSettingsDialog();
        } else {
            return true;
        }
        return false;
    }

    /**
     * The positive button opens SubscriptionActivity, the negative one only dismisses, and the
     * dialog can be cancelled with back.
     */
    protected void showGoProDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.lbl_go_pro_today));
        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.lbl_go_pro_now), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                Intent goProIntent = new Intent(DocketDataEntryActivity.this, SubscriptionActivity.class);
                startActivity(goProIntent);
            }
        });
        builder.setNegativeButton(getString(R.string.lbl_go_pro_later), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Runs only while the activity is visible and for the upload token. On error code 0 it deletes
     * the database row for the returned image id, but docketReports and the adapter stay as they
     * are.
     */
    @Override
    public void onCallComplete(Object responseObject, int responseToken) {
        if (active) {
            if (responseToken == UPLOAD_REPORTS_RESPONSE) {
                Result result;
                closeProgressDialog();
                if (responseObject != null) {
                    result = (Result) responseObject;
                    if (result.getErrorCode() == 0) {
                        try {
                            reportsDAO.delete(result.getImageId());
                        } catch (DAOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onError(String errorMessage) {

    }

    public void uploadReportsInMultipart() {
    }

    protected String getCurrentDate() {
        // Using SimpleDateFormat
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return "" + sdf.format(System.currentTimeMillis());
    }

    /**
     * Reads the input's raw bytes through fis (closing the BufferedReader also closes fis),
     * decodes them as UTF-8 and writes them out with the platform default charset, so the bytes
     * can change when that default is not UTF-8.
     */
    public void printFileContent(Context ctx, String inputPath, String outputPath) {
        try {
            File out = new File(outputPath);
            File file1 = new File(inputPath);
            FileInputStream fis = new FileInputStream(file1);
            BufferedReader in = new BufferedReader(new InputStreamReader(fis));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            //This is storing the file content in byte array
            byte[] buf = new byte[1024];
            int l = 0;
            while ((l = fis.read(buf)) != -1) {
                bos.write(buf, 0, l);
            }
            in.close();
            byte[] content = bos.toByteArray();

            //This is creating destination file
            if (!out.exists()) {
                out.createNewFile();
            }
            String str = new String(content, "UTF-8");

            FileOutputStream fos = new FileOutputStream(out);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            osw.write(str);
            osw.close();
            fos.close();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * rename_toorigin is the file's original path and newFileName its temporary metadata name; the
     * callbacks rename it back. If params.put cannot find the file, the dialog is dismissed and
     * nothing is sent.
     */
    private void uploadDocuments(final File rename_toorigin, final File newFileName) {

        final ProgressDialog barProgDialog = new ProgressDialog(this);
        barProgDialog.setTitle("Uploading Files ...");
        barProgDialog.setMessage("Upload in progress ...");
        barProgDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        barProgDialog.setProgress(0);
        barProgDialog.setMax(100);
        barProgDialog.show();

        RequestParams params = new RequestParams();
        try {
            params.put("FileUpload", newFileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            barProgDialog.dismiss();
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout in milliseconds: 20 seconds for the connection and the response.
        client.setTimeout(20000);
        client.post(this, com.zallator.meddocket.settings.Settings.serverUrl("https://reports.example/mobile/MedDocketAppServiceAdd.svc/MultipleUpload"), params, new JsonHttpResponseHandler() {
            // Per-request progress state; oldPercentage holds the last value reported, so each
            // callback only adds the difference.
            long percentage;
            long oldPercentage;
            long increment;

            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Restore the original file name once the upload has finished
                    boolean flag = newFileName.renameTo(rename_toorigin);
                    Log.d("Rename_toorigin Success", flag + "");
                    // The JSON response is turned back into a string and parsed with Gson; an
                    // errorCode1 of 0 is success and carries the row id to remove.
                    ResultData1 resultData = new Gson().fromJson(response.toString(), ResultData1.class);
                    if (resultData != null && resultData.getErrorCode1() == 0) {
                        reportsDAO.delete(resultData.getId());

                        // Walks the list from the end so that removing an index does not shift any
                        // entry still to be visited.
                        ListIterator<DocketReportsData> listIterator = docketReports.listIterator(docketReports.size());
                        while (listIterator.hasPrevious()) {
                            int index = listIterator.previousIndex();
                            DocketReportsData reportData = listIterator.previous();
                            // Ids are compared as primitive longs; == on the boxed values would
                            // compare object references instead.
                            if (resultData.getId().longValue() == reportData.getId().longValue()) {
                                docketReports.remove(index);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (DAOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only this failure overload, for a plain-text error body, restores the original file
            // name; the JSON-body overload below just closes the dialog.
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                barProgDialog.dismiss();
                boolean flag = newFileName.renameTo(rename_toorigin);
                Log.d("Rename_toorigin Success", flag + "");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                barProgDialog.dismiss();
            }

            // Turns bytes sent into a whole percentage and advances the bar by the change. For
            // example, 512 of 2048 bytes gives 25 from 0, so +25; then 1024 gives 50, another +25.
            // At 100 the dialog closes, and this is the only place a successful upload dismisses
            // it.
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                percentage = (int) (bytesWritten * 100 / totalSize);
                increment = percentage - oldPercentage;

                barProgDialog.incrementProgressBy((int) increment);

                if (percentage == 100) {
                    barProgDialog.dismiss();
                }
                oldPercentage = percentage;
            }
        });
    }
}
