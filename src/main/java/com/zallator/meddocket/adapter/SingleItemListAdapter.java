/*
 * Lists the names in an array of folder entries, each with an icon. Folders get a fixed folder
 * image. For files, Picasso loads the file itself as a 50 by 50 thumbnail, with a grey document
 * placeholder shown while it loads. Each entry's path is parentFolder, a slash, and the entry
 * name.
 */
package com.zallator.meddocket.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallator.meddocket.R;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Shows the entries of a parent folder
 */
public class SingleItemListAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private final String[] web;
    String parentFolder;

    public SingleItemListAdapter(Activity context, String[] web, String parentFolder) {
        // The row layout is fixed here, so callers supply only the activity, the names and the
        // folder.
        super(context, R.layout.single_item_list_layout, web);
        this.context = context;
        this.web = web;
        this.parentFolder = parentFolder;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // With a null root the attach flag has no effect, and the inflated row is returned without
        // parent layout params.
        View rowView = inflater.inflate(R.layout.single_item_list_layout, null, true);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.img);

        txtTitle.setText(web[position]);

        // With parentFolder "/sdcard/Docs" and entry "scan.jpg", the path checked is
        // "/sdcard/Docs/scan.jpg". If it is neither a directory nor a file, for example when
        // missing, the image view keeps whatever the layout sets.
        if (new File(parentFolder + "/" + web[position]).isDirectory())
            imageView.setImageResource(R.drawable.folder_yellow);
        else if (new File(parentFolder + "/" + web[position]).isFile())
            Picasso.with(context)
                    .load(new File(parentFolder + "/" + web[position]))
                    .placeholder(R.drawable.document_gray)
                    .resize(50, 50)
                    .into(imageView);

        return rowView;
    }
}
