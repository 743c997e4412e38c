/*
 * Binds a list of VitalSignsData records to list rows showing date, temperature, pulse, blood
 * pressure, respiratory rate and oxygen saturation. getView inflates and caches a row's labels in
 * a ViewHolder only when nothing can be recycled, then populateList fills the texts. populateList
 * resets four measurement labels to white before calling one interpretation-color method each for
 * temperature, pulse, respiration and blood pressure. Each color method compares the record's
 * interpretation string against fixed labels and leaves the white in place when nothing matches.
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
import com.zallator.meddocket.model.VitalSignsData;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

public class VitalSignsAdapter extends ArrayAdapter<VitalSignsData> {

    private Context context;
    /**
     * Row layout id. It must contain all six label ids looked up in getView, or the setTypeface
     * call on the missing label throws.
     */
    private int resource;
    private List<VitalSignsData> vitalSignsData;
    /**
     * Shared by all rows and applied in bold only when a row is first inflated.
     */
    private LayoutInflater inflater;
    private Typeface font;

    public VitalSignsAdapter(Context context, int resource, List<VitalSignsData> vitalSignsData) {
        super(context, resource, vitalSignsData);
        this.context = context;
        this.resource = resource;
        this.vitalSignsData = vitalSignsData;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //load text font
        font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return vitalSignsData.size();
    }

    @Override
    public VitalSignsData getItem(int position) {
        return vitalSignsData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not identify records.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row needs inflating, lookups and a font. A recycled row already holds the
        // ViewHolder that populateList reads from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.lblDate = (FontedTextView) convertView.findViewById(R.id.lblDate);
            viewHolder.lblDate.setTypeface(font, Typeface.BOLD);
            viewHolder.lblTemp = (FontedTextView) convertView.findViewById(R.id.lblTemp);
            viewHolder.lblTemp.setTypeface(font, Typeface.BOLD);
            viewHolder.lblPulseRate = (FontedTextView) convertView.findViewById(R.id.lblPulseRate);
            viewHolder.lblPulseRate.setTypeface(font, Typeface.BOLD);
            viewHolder.lblBldPressure = (FontedTextView) convertView.findViewById(R.id.lblBldPressure);
            viewHolder.lblBldPressure.setTypeface(font, Typeface.BOLD);
            viewHolder.lblRespRate = (FontedTextView) convertView.findViewById(R.id.lblRespRate);
            viewHolder.lblRespRate.setTypeface(font, Typeface.BOLD);
            viewHolder.lblO2Saturation = (FontedTextView) convertView.findViewById(R.id.lblO2Saturation);
            viewHolder.lblO2Saturation.setTypeface(font, Typeface.BOLD);
            convertView.setTag(viewHolder);
        }
        populateList(position, (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void populateList(int position, ViewHolder viewHolder) {
        VitalSignsData vitalSignsData = getItem(position);
        viewHolder.lblDate.setText(vitalSignsData.getDateOfExamination());
        // Joins the value, febrile text and unit with single spaces, using "" for any null part.
        // Temperature "98.6", febrile null and unit "F" give "98.6  F" with two spaces, and all
        // three null give two spaces.
        viewHolder.lblTemp.setText(new StringBuilder()
                .append(vitalSignsData.getTemperature() != null ? vitalSignsData.getTemperature() : "").append(" ")
                .append(vitalSignsData.getTemperatureFebrile() != null ? vitalSignsData.getTemperatureFebrile() : "").append(" ")
                .append(vitalSignsData.getTempratureUnit() != null ? vitalSignsData.getTempratureUnit() : "").toString());
        // Passes the pulse into the lbl_units_per_minutes_formated template only when it is
        // non-null; otherwise the label is blank. The inner null check is always true once the
        // outer one passes.
        viewHolder.lblPulseRate.setText(vitalSignsData.getPulseInBPM() != null ?
                String.format(context.getString(R.string.lbl_units_per_minutes_formated), vitalSignsData.getPulseInBPM() != null ?
                        vitalSignsData.getPulseInBPM() : "") : "");
        // Fills the two-argument lbl_blood_pressure_formated template when at least one part
        // exists, using "" for the missing part. For example, MM "120" with HG null is formatted
        // as ("120", ""). When both are null, the label is blank.
        viewHolder.lblBldPressure.setText((vitalSignsData.getBloodPressureMM() != null || vitalSignsData.getBloodPressureHG() != null) ?
                String.format(context.getString(R.string.lbl_blood_pressure_formated), vitalSignsData.getBloodPressureMM() != null ?
                        vitalSignsData.getBloodPressureMM() : "", vitalSignsData.getBloodPressureHG() != null ?
                        vitalSignsData.getBloodPressureHG() : "") : "");
        viewHolder.lblRespRate.setText(vitalSignsData.getRespiratoryRate() != null ?
                String.format(context.getString(R.string.lbl_units_per_minutes_formated), vitalSignsData.getRespiratoryRate() != null ?
                        vitalSignsData.getRespiratoryRate() : "") : "");
        // Adds " %" after the value. A null value sets null text, which a TextView shows as empty.
        viewHolder.lblO2Saturation.setText(vitalSignsData.getPulseOximatry() != null ? vitalSignsData.getPulseOximatry() + " %" : null);
        // A recycled row may still carry an alarm color from its previous record, so these four
        // labels go back to white before the interpretation methods run. Unmatched or empty
        // interpretations therefore show white.
        viewHolder.lblTemp.setTextColor(context.getResources().getColor(R.color.white));
        viewHolder.lblPulseRate.setTextColor(context.getResources().getColor(R.color.white));
        viewHolder.lblRespRate.setTextColor(context.getResources().getColor(R.color.white));
        viewHolder.lblBldPressure.setTextColor(context.getResources().getColor(R.color.white));
        setTempretureInterpretationColor(viewHolder.lblTemp, vitalSignsData.getTempIntp());
        setPulseRateInterpretationColor(viewHolder.lblPulseRate, vitalSignsData.getPulseInBPMIntp());
        setRespRateInterpretationColor(viewHolder.lblRespRate, vitalSignsData.getRespirationIntp());
        setBloodPressureInterpretationColor(viewHolder.lblBldPressure, vitalSignsData.getBloodPressureIntp());
    }

    /**
     * Exact, case-sensitive matches. "Hypothermia" and "Hyperpyrexia" give red,
     * "Fever/Hyperthermia" gives orange and "Normal" gives white. A null or empty interpretation
     * changes nothing.
     */
    private void setTempretureInterpretationColor(FontedTextView lblValue, String interpret) {
        if (!TextUtils.isEmpty(interpret)) {
            if (interpret.equals("Normal")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.white));
            } else if (interpret.equals("Hypothermia")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.red));
            } else if (interpret.equals("Fever/Hyperthermia")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.md_orange));
            } else if (interpret.equals("Hyperpyrexia")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.red));
            }
        }
    }

    /**
     * The normal label checked here is "Normal Range", not "Normal". Both "Bradycardia" and
     * "Tachycardia" give red.
     */
    private void setPulseRateInterpretationColor(FontedTextView lblValue, String interpret) {
        if (!TextUtils.isEmpty(interpret)) {
            if (interpret.equals("Normal Range")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.white));
            } else if (interpret.equals("Bradycardia")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.red));
            } else if (interpret.equals("Tachycardia")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.red));
            }
        }
    }

    /**
     * Only the "Tachypnea" check trims the string, so surrounding spaces still match there.
     * "Normal Range" and "Bradypnea" must match exactly.
     */
    private void setRespRateInterpretationColor(FontedTextView lblValue, String interpret) {
        if (!TextUtils.isEmpty(interpret)) {
            if (interpret.equals("Normal Range")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.white));
            } else if (interpret.equals("Bradypnea")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.red));
            } else if (interpret.trim().equals("Tachypnea")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.red));
            }
        }
    }

    /**
     * Seven fixed labels are mapped. "Prehypertension" gives yellow and "Stage 1 Hypertension"
     * gives orange. "Hypotension", "Stage 2 Hypertension", "Low Blood Pressure" and "High Blood
     * Pressure" all give red, and "Normal" gives white.
     */
    private void setBloodPressureInterpretationColor(FontedTextView lblValue, String interpret) {
        if (!TextUtils.isEmpty(interpret)) {
            if (interpret.equals("Normal")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.white));
            } else if (interpret.equals("Hypotension")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.red));
            } else if (interpret.equals("Prehypertension")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.yellow));
            } else if (interpret.equals("Stage 1 Hypertension")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.md_orange));
            } else if (interpret.equals("Stage 2 Hypertension")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.red));
            } else if (interpret.equals("Low Blood Pressure")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.red));
            } else if (interpret.equals("High Blood Pressure")) {
                lblValue.setTextColor(context.getResources().getColor(R.color.red));
            }
        }
    }

    /**
     * Labels found once per inflated row and stored as its tag for reuse when the row is recycled.
     */
    private static class ViewHolder {
        public FontedTextView
                lblDate,
                lblTemp,
                lblPulseRate,
                lblRespRate,
                lblBldPressure,
                lblO2Saturation;
    }
}
