/*
 * Binds a list of VitalStatsData records to list rows showing date, height, weight, BMI, ideal
 * body weight, head circumference and lean body mass. getView inflates a row and caches its labels
 * in a ViewHolder tag only when there is no recycled view, then populateList fills it. Only the
 * BMI and head-circumference labels are recolored: populateList resets them to white, then calls
 * setBMIInterpretationColor or setHCInterpretationColor when the matching interpretation string is
 * non-empty.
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
import com.zallator.meddocket.model.VitalStatsData;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

public class VitalStatsAdapter extends ArrayAdapter<VitalStatsData> {

    private Context context;
    /**
     * Row layout id. It must contain all seven label ids looked up in getView, or setTypeface
     * throws on the missing one.
     */
    private int resource;
    private List<VitalStatsData> vitalStatsData;
    private LayoutInflater inflater;
    private Typeface font;

    public VitalStatsAdapter(Context context, int resource, List<VitalStatsData> vitalStatsData) {
        super(context, resource, vitalStatsData);
        this.context = context;
        this.resource = resource;
        this.vitalStatsData = vitalStatsData;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //load text font
        font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return vitalStatsData.size();
    }

    @Override
    public VitalStatsData getItem(int position) {
        return vitalStatsData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has its bold font and ViewHolder tag, so lookups happen only for
        // newly inflated rows.
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.lblDate = (FontedTextView) convertView.findViewById(R.id.lblDate);
            viewHolder.lblDate.setTypeface(font, Typeface.BOLD);
            viewHolder.lblHeight = (FontedTextView) convertView.findViewById(R.id.lblHeight);
            viewHolder.lblHeight.setTypeface(font, Typeface.BOLD);
            viewHolder.lblWeight = (FontedTextView) convertView.findViewById(R.id.lblWeight);
            viewHolder.lblWeight.setTypeface(font, Typeface.BOLD);
            viewHolder.lblBMI = (FontedTextView) convertView.findViewById(R.id.lblBMI);
            viewHolder.lblBMI.setTypeface(font, Typeface.BOLD);
            viewHolder.lblIBWInt = (FontedTextView) convertView.findViewById(R.id.lblIBWInt);
            viewHolder.lblIBWInt.setTypeface(font, Typeface.BOLD);
            viewHolder.lblHC = (FontedTextView) convertView.findViewById(R.id.lblHC);
            viewHolder.lblHC.setTypeface(font, Typeface.BOLD);
            viewHolder.lblLeanBodyMass = (FontedTextView) convertView.findViewById(R.id.lblLeanBodyMass);
            viewHolder.lblLeanBodyMass.setTypeface(font, Typeface.BOLD);
            convertView.setTag(viewHolder);
        }
        populateList(position, (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void populateList(int position, ViewHolder viewHolder) {
        VitalStatsData vitalStatsData = getItem(position);
        viewHolder.lblDate.setText(vitalStatsData.getDateOfExamination());
        // Shows the value, a space and its unit, so height "170" with unit "cm" becomes "170 cm".
        // An empty or null value leaves the label blank.
        viewHolder.lblHeight.setText(!TextUtils.isEmpty(vitalStatsData.getHeight()) ? vitalStatsData.getHeight() + " " + vitalStatsData.getHeightUnit() : "");
        viewHolder.lblWeight.setText(!TextUtils.isEmpty(vitalStatsData.getWeight()) ? vitalStatsData.getWeight() + " " + vitalStatsData.getWeightUnit() : "");
        viewHolder.lblIBWInt.setText(vitalStatsData.getIdealBodyWeight());
        viewHolder.lblLeanBodyMass.setText(vitalStatsData.getLeanBodyMass());
        viewHolder.lblBMI.setText(vitalStatsData.getBmi());
        // A non-null head circumference is turned into a string and passed to the
        // formated_cms_unit template; null leaves the label blank.
        viewHolder.lblHC.setText(vitalStatsData.getHeadCircumference() != null ?
                String.format(context.getString(R.string.formated_cms_unit), String.valueOf(vitalStatsData.getHeadCircumference())) : "");
        // These two labels are reset to white because a recycled row may keep the previous
        // record's color. If an interpretation is empty or not matched, the label stays white.
        viewHolder.lblBMI.setTextColor(context.getResources().getColor(R.color.white));
        viewHolder.lblHC.setTextColor(context.getResources().getColor(R.color.white));
        // setHCInterpretationColor does no empty or null check of its own, so this guard is its
        // precondition. Without the guard, a null string would throw on equals.
        if (!TextUtils.isEmpty(vitalStatsData.getIdealBMI()))
            setBMIInterpretationColor(viewHolder.lblBMI, vitalStatsData.getIdealBMI());
        if (!TextUtils.isEmpty(vitalStatsData.getHcInterpretation()))
            setHCInterpretationColor(viewHolder.lblHC, vitalStatsData.getHcInterpretation());
    }

    /**
     * Matching ignores case, so "underweight" and "UnderWeight" are treated the same. "Overweight,
     * Grade-I Obesity" gives yellow, while "OverWeight" and "Obese, Grade-II Obesity" share
     * orange. Grade-III, Grade-IV and "Obese" give red.
     */
    private void setBMIInterpretationColor(FontedTextView lblValue, String interpret) {
        if (!TextUtils.isEmpty(interpret)) {
            if (interpret.equalsIgnoreCase("Normal")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.white));
            } else if (interpret.equalsIgnoreCase("UnderWeight")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.red));
            } else if (interpret.equalsIgnoreCase("Overweight, Grade-I Obesity")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.yellow));
            } else if (interpret.equalsIgnoreCase("OverWeight") || interpret.equalsIgnoreCase("Obese, Grade-II Obesity")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.md_orange));
            } else if (interpret.equalsIgnoreCase("Moderately Obese, Grade-III Obesity")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.red));
            } else if (interpret.equalsIgnoreCase("Morbid Obesity, Grade-IV Obesity")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.red));
            } else if (interpret.equalsIgnoreCase("Obese")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.red));
            }
        }
    }

    /**
     * Case-sensitive exact matches. "Microcephaly" and "Macrocephaly" give red, "Normal" gives
     * white and anything else leaves the color unchanged.
     */
    private void setHCInterpretationColor(FontedTextView lblValue, String interpret) {
        if (interpret.equals("Normal")) {
            lblValue.setTextColor(context.getResources().getColor(R.color.white));
        } else if (interpret.equals("Microcephaly")) {
            lblValue.setTextColor(context.getResources().getColor(R.color.red));
        } else if (interpret.equals("Macrocephaly")) {
            lblValue.setTextColor(context.getResources().getColor(R.color.red));
        }
    }

    /**
     * Label references cached per inflated row in its tag, so a recycled row is rebound without
     * new lookups.
     */
    private static class ViewHolder {
        public FontedTextView
                lblDate,
                lblHeight,
                lblWeight,
                lblBMI,
                lblIBWInt,
                lblHC,
                lblLeanBodyMass;
    }
}
