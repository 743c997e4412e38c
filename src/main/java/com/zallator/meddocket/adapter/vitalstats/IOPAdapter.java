/*
 * Binds a list of IOPData records to list rows, one row per record showing the examination date,
 * the technique, the right- and left-eye pressure readings and their extra details. getView
 * inflates a row only when there is no view to recycle, caches its labels in a ViewHolder stored
 * as the view's tag, and then passes the row to populateList. populateList writes the texts, sets
 * both pressure labels to white, and then lets setIOPInterpretationColor recolor each one from its
 * interpretation string.
 */
package com.zallator.meddocket.adapter.vitalstats;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.IOPData;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

public class IOPAdapter extends ArrayAdapter<IOPData> {

    private Context context;
    /**
     * Layout id inflated for each new row. It must contain every label id looked up in getView;
     * otherwise that label is null and the setTypeface call after it throws.
     */
    private int resource;
    private List<IOPData> iopData;
    private LayoutInflater inflater;
    /**
     * Loaded once in the constructor from the app's assets. It is applied to a row's labels only
     * when that row is first inflated, and recycled rows keep it.
     */
    private Typeface font;
    private String mm;

    public IOPAdapter(Context context, int resource, List<IOPData> iopData) {
        super(context, resource, iopData);
        this.context = context;
        this.resource = resource;
        this.iopData = iopData;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mm = context.getString(R.string.lbl_mm_hg);
        //load text font
        font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return iopData.size();
    }

    @Override
    public IOPData getItem(int position) {
        return iopData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell records apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder tag and bold font, so only a null convertView
        // is inflated and searched. The tag set here is what the cast below reads back.
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.lblDate = (FontedTextView) convertView.findViewById(R.id.lblDate);
            viewHolder.lblDate.setTypeface(font, Typeface.BOLD);
            viewHolder.lblTechnique = (FontedTextView) convertView.findViewById(R.id.lblTechnique);
            viewHolder.lblTechnique.setTypeface(font, Typeface.BOLD);
            viewHolder.lblRightEye = (FontedTextView) convertView.findViewById(R.id.lblRightEye);
            viewHolder.lblRightEye.setTypeface(font, Typeface.BOLD);
            viewHolder.lblLeftEye = (FontedTextView) convertView.findViewById(R.id.lblLeftEye);
            viewHolder.lblLeftEye.setTypeface(font, Typeface.BOLD);
            viewHolder.lblAddDetailsRightEye = (FontedTextView) convertView.findViewById(R.id.lblAddDetailsRightEye);
            viewHolder.lblAddDetailsRightEye.setTypeface(font, Typeface.BOLD);
            viewHolder.lblAddDetailsLeftEye = (FontedTextView) convertView.findViewById(R.id.lblAddDetailsLeftEye);
            viewHolder.lblAddDetailsLeftEye.setTypeface(font, Typeface.BOLD);
            convertView.setTag(viewHolder);
        }
        populateList(position, (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void populateList(int position, ViewHolder viewHolder) {
        String strMMHg = context.getString(R.string.lbl_mm_hg);
        IOPData iopData = getItem(position);
        viewHolder.lblDate.setText(iopData.getDateOfExamination());
        viewHolder.lblTechnique.setText(iopData.getIopTechnique());
        // A reading is shown as the value, a space and the lbl_mm_hg string, so 18 becomes "18 "
        // followed by that label. A null or empty reading leaves the label blank instead of
        // showing the unit alone.
        viewHolder.lblRightEye.setText(!TextUtils.isEmpty(iopData.getIopR()) ? iopData.getIopR() + " " + strMMHg : "");
        viewHolder.lblLeftEye.setText(!TextUtils.isEmpty(iopData.getIopL()) ? iopData.getIopL() + " " + strMMHg : "");
        viewHolder.lblAddDetailsRightEye.setText(iopData.getIopAdditionalDetailsRight());
        viewHolder.lblAddDetailsLeftEye.setText(iopData.getIopAdditionalDetailsLeft());
        // A recycled row keeps the color of the record it showed before, so both readings are
        // reset to white first. Any interpretation that setIOPInterpretationColor does not match
        // then stays white.
        viewHolder.lblRightEye.setTextColor(context.getResources().getColor(R.color.white));
        viewHolder.lblLeftEye.setTextColor(context.getResources().getColor(R.color.white));
        setIOPInterpretationColor(viewHolder.lblRightEye, iopData.getIopRIntp());
        setIOPInterpretationColor(viewHolder.lblLeftEye, iopData.getIopLIntp());
    }

    /**
     * Uses exact, case-sensitive matches. "Ocular Hypotony" and "Ocular hypotension" both give
     * orange, "Ocular hypertension" gives red and "Normal" gives white. A null, empty or other
     * string leaves the color unchanged.
     */
    private void setIOPInterpretationColor(FontedTextView lblValue, String interpret) {
        if (!TextUtils.isEmpty(interpret)) {
            if (interpret.equals("Normal")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.white));
            } else if (interpret.equals("Ocular hypertension")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.red));
            } else if (interpret.equals("Ocular Hypotony")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.md_orange));
            } else if (interpret.equals("Ocular hypotension")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.md_orange));
            }
        }
    }

    /**
     * Holds label references found once per inflated row and kept in its tag, so rebinding a
     * recycled row skips findViewById.
     */
    private static class ViewHolder {
        public FontedTextView
                lblDate,
                lblTechnique,
                lblRightEye,
                lblLeftEye,
                lblAddDetailsRightEye,
                lblAddDetailsLeftEye;
    }
}
