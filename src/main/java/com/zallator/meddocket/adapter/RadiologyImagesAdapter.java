/*
 * Shows radiology entries with image type, test date, plates, report count and a View label. It
 * also opens a detail fragment when that label is tapped. getView inflates or recycles a row with
 * a cached ViewHolder, and populateList fills it. populateList also registers this adapter as the
 * label's click listener and stores the row position in the label's tag. onClick reads that tag
 * back and passes it to gotoNextScreen. That method builds a RadiologyImagesPdfFragment with the
 * entry's image and PDF file names in its arguments and swaps it into R.id.fragment_container on
 * the back stack.
 */
package com.zallator.meddocket.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.RadiologyData;
import com.zallator.meddocket.ui.fragment.RadiologyImagesPdfFragment;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

/**
 * The adapter acts as the single click listener for every View label. The position tag tells it
 * which entry was tapped.
 */
public class RadiologyImagesAdapter extends ArrayAdapter<RadiologyData> implements View.OnClickListener {
    private Context context;
    private int resource;
    private List<RadiologyData> radiologyData;
    private LayoutInflater inflater;

    public RadiologyImagesAdapter(Context ctx, int resourceId, List<RadiologyData> objects) {
        super(ctx, resourceId, objects);
        context = ctx;
        resource = resourceId;
        radiologyData = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RadiologyData getItem(int position) {
        return radiologyData.get(position);
    }

    @Override
    public int getCount() {
        return radiologyData.size();
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.lblTypeOfImage = (FontedTextView) convertView.findViewById(R.id.lblTypeOfImage);
            holder.lblDateOfTest = (FontedTextView) convertView.findViewById(R.id.lblDateOfTest);
            holder.lblPlates = (FontedTextView) convertView.findViewById(R.id.lblPlates);
            holder.lblReports = (FontedTextView) convertView.findViewById(R.id.lblReports);
            holder.lblViewImages = (FontedTextView) convertView.findViewById(R.id.lblViewImages);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        populateList(position, holder);

        return convertView;
    }

    private void populateList(int position, ViewHolder holder) {
        RadiologyData data = getItem(position);
        holder.lblTypeOfImage.setText(data.getTypeOfImage());
        holder.lblDateOfTest.setText(data.getTestDate());
        holder.lblPlates.setText(data.getPlates());
        // getReportCount is passed to setText as is.
        holder.lblReports.setText(data.getReportCount());
        holder.lblViewImages.setText(context.getString(R.string.lbl_view));
        holder.lblViewImages.setOnClickListener(this);
        // The tag is rewritten on every bind because a recycled row's label may still hold the
        // position of the entry it showed before.
        holder.lblViewImages.setTag(position);
    }

    @Override
    public void onClick(View view) {
        gotoNextScreen(view.getTag());
    }

    private void gotoNextScreen(Object tag) {
        // The tag is always an Integer put there by populateList, so the unboxing cast holds for
        // clicks coming from this adapter's labels.
        int position = (int) tag;
        RadiologyData data = getItem(position);
        RadiologyImagesPdfFragment radiologyImagesPdfFragment = new RadiologyImagesPdfFragment();

        Bundle bundle = new Bundle();
        // The receiving fragment reads these two argument keys, "img_file" and "pdf_file", and
        // they must match what it expects.
        bundle.putString("img_file", data.getImageFile());
        bundle.putString("pdf_file", data.getPdfFile());
        radiologyImagesPdfFragment.setArguments(bundle);

        // The context given to the constructor must be a FragmentActivity, or this cast throws
        // ClassCastException on the first tap.
        FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, radiologyImagesPdfFragment);
        // Adding the transaction to the back stack lets the back button remove the detail fragment
        // and show the list again.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private static class ViewHolder {
        public FontedTextView lblTypeOfImage;
        public FontedTextView lblDateOfTest;
        public FontedTextView lblPlates;
        public FontedTextView lblReports;
        public FontedTextView lblViewImages;
    }
}
