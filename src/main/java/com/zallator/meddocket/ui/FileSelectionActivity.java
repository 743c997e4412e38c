package com.zallator.meddocket.ui;

import android.content.Intent;

import com.zallator.meddocket.util.image.FileDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * The folder browser of FileDialog for the docket screen: tapping a file returns it as a one-item
 * ArrayList of File under "upload". Backing out returns no result.
 */
public class FileSelectionActivity extends FileDialog {

    private static final String FILES_TO_UPLOAD = "upload";

    @Override
    protected Intent resultFor(File file) {
        // Wrapped in a one-item ArrayList so the tapped file goes into the result as a
        // Serializable list of File under "upload".
        ArrayList<File> files = new ArrayList<File>();
        files.add(file);
        return new Intent().putExtra(FILES_TO_UPLOAD, files);
    }
}
