package com.zallator.meddocket.util.image;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zallator.meddocket.adapter.SingleItemListAdapter;
import com.zallator.meddocket.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lets the user browse the device's folders, starting at external storage, and pick one file.
 * The chosen file's absolute path is returned under RESULT_PATH; backing out returns no result.
 */
public class FileDialog extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final String RESULT_PATH = "RESULT_PATH";

    /** Row that leads to the parent folder; shown everywhere except at the root. */
    private static final String PARENT = "..";

    private ListView listView;
    private File currentFolder;
    private String[] names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        // Browsing starts here, but ".." can climb to any readable folder above it.
        showFolder(Environment.getExternalStorageDirectory());
    }

    /**
     * Lists folders and files together by name; an unreadable folder shows only the ".." row.
     */
    private void showFolder(File folder) {
        currentFolder = folder;
        List<String> list = new ArrayList<String>();
        // This is null when the folder is not a directory or cannot be read.
        String[] children = folder.list();
        if (children != null) {
            list.addAll(Arrays.asList(children));
        }
        // Sorting happens before ".." is added, so ".." stays the first row.
        Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
        // getParentFile is null only at the filesystem root, so ".." never leads past it.
        if (folder.getParentFile() != null) {
            list.add(0, PARENT);
        }
        // names holds the rows in the order the adapter shows them, so a click position indexes it
        // directly.
        names = list.toArray(new String[list.size()]);
        setTitle(folder.getAbsolutePath());
        listView.setAdapter(new SingleItemListAdapter(this, names, folder.getAbsolutePath()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // list() never returns "..", so this test matches only the added row.
        if (PARENT.equals(names[position])) {
            showFolder(currentFolder.getParentFile());
            return;
        }
        File file = new File(currentFolder, names[position]);
        // isDirectory follows symbolic links, so a link to a folder opens that folder.
        if (file.isDirectory()) {
            showFolder(file);
        } else {
            setResult(RESULT_OK, resultFor(file));
            finish();
        }
    }

    /**
     * The result handed back for the chosen file.
     */
    protected Intent resultFor(File file) {
        // Only a file reaches here, never a folder. Subclasses may override this to return more
        // than the path.
        return new Intent().putExtra(RESULT_PATH, file.getAbsolutePath());
    }
}
