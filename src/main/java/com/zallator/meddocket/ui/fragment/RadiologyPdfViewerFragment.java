/*
 * Displays a radiology report PDF as a column of page images. onCreate reads the path argument;
 * onCreateView renders a local file at once, or for an http path calls download, which copies the
 * file into the cache directory on a worker thread and hands it back to the UI thread for showPdf.
 * showPdf draws each page into a screen-wide bitmap and appends an ImageView to pdfPages.
 */
package com.zallator.meddocket.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zallator.meddocket.R;
import com.zallator.meddocket.settings.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @desc  Shows the pages of one radiology report PDF, one under the other.
 */
public class RadiologyPdfViewerFragment extends BaseFragment {

    /**
     * Set by RadiologyImagesPdfFragment: a local file path for a report added on this device, or
     * the backend URL of a synced one.
     */
    private String path;
    /**
     * Vertical container that showPdf appends page views to; it is set in onCreateView before
     * either route renders.
     */
    private LinearLayout pdfPages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a "path" string, because onCreateView calls startsWith on it.
        path = getArguments().getString("path");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_radiology_pdf_viewer_layout, container, false);
        pdfPages = (LinearLayout) rootView.findViewById(R.id.pdfPages);
        // Any path beginning with http, https included, is treated as remote.
        if (path.startsWith("http")) {
            download();
        } else {
            showPdf(new File(path));
        }
        return rootView;
    }

    /**
     * Fetches the URL into the cache folder off the main thread, then shows it.
     */
    private void download() {
        showProgressDialog();
        // The cache file takes the text after the last slash, so a URL ending in /scan.pdf becomes
        // scan.pdf, and a later download with the same last segment overwrites it.
        final File file = new File(getActivity().getCacheDir(), path.substring(path.lastIndexOf("/") + 1));
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    // The connection opens Settings.serverUrl(path) rather than path itself.
                    HttpURLConnection connection = (HttpURLConnection) new URL(Settings.serverUrl(path)).openConnection();
                    try {
                        InputStream in = connection.getInputStream();
                        OutputStream out = new FileOutputStream(file);
                        byte[] buffer = new byte[8192];
                        // Copies in 8 KB chunks until read returns -1 at end of stream.
                        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                            out.write(buffer, 0, n);
                        }
                        out.close();
                        in.close();
                        // Set only after the copy and both closes finish; any IOException leaves
                        // it false and the UI thread shows the error toast.
                        success = true;
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final boolean downloaded = success;
                // getActivity is null once the fragment is detached, and the result is then
                // dropped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the UI thread, because the fragment may be removed
                            // between posting and running.
                            if (!isAdded()) {
                                return;
                            }
                            closeProgressDialog();
                            if (downloaded) {
                                showPdf(file);
                            } else {
                                shortToast(getString(R.string.pdf_open_error_msg));
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Renders every page at the screen's width into its own ImageView.
     */
    private void showPdf(File file) {
        try {
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer renderer = new PdfRenderer(descriptor);
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // Height keeps the page's aspect ratio: a 612 by 792 page on a 1080-pixel-wide
                // screen gives 1080 * 792 / 612 = 1397 after integer division.
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                // Pages are rendered onto transparent pixels, so paper white is drawn first.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // Closed before the next openPage, since PdfRenderer allows only one open page at
                // a time.
                page.close();
                ImageView imageView = new ImageView(getActivity());
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(bitmap);
                pdfPages.addView(imageView);
            }
            renderer.close();
            descriptor.close();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            shortToast(getString(R.string.pdf_open_error_msg));
        }
    }
}
