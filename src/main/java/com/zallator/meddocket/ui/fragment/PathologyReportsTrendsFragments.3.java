package com.zallator.meddocket.ui.fragment;

import android.graphics.Color;
import android.text.TextUtils;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.BMI;
import com.zallator.meddocket.model.BloodPressure;
import com.zallator.meddocket.model.Height;
import com.zallator.meddocket.model.HipCircumferenceData;
import com.zallator.meddocket.model.Intraocularpressure;
import com.zallator.meddocket.model.PathologyStaticTrends;
import com.zallator.meddocket.model.PathologyTrendsData;
import com.zallator.meddocket.model.Pulse;
import com.zallator.meddocket.model.RefractiveDistantVision;
import com.zallator.meddocket.model.RefractiveNearVision;
import com.zallator.meddocket.model.Respiratoryrate;
import com.zallator.meddocket.model.TemperatureData;
import com.zallator.meddocket.model.WaistHip;
import com.zallator.meddocket.model.Waistcircumference;
import com.zallator.meddocket.model.Weight;
import com.zallator.meddocket.ws.WebServiceCallCompleteListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Fragment that plots trend charts from static investigation data by using achartengine. The
 * series collect in mDataset and their renderers in mRenderer, which live for the whole life of
 * the fragment, and this class does not clear them.
 */
public class PathologyReportsTrendsFragments extends BaseFragment implements WebServiceCallCompleteListener {

    /**
     * The "For" list is checked first when the Y-axis suffix is chosen. The "With" list is used
     * only when the "For" list is null.
     */
    private List<PathologyTrendsData> PathologytrendsWith,PathologytrendsFor;
    private TimeSeries timeseriesIntraocularpressureLFor, timeseriesIntraocularpressureRFor, timeseriesRNVFor1, timeseriesRNVFor2,
            timeseriesRNVFor3, timeseriesRNVFor4, timeseriesRNVFor5, timeseriesRNVFor6, timeseriesRDVFor1, timeseriesRDVFor2,
            timeseriesRDVFor3, timeseriesRDVFor4, timeseriesRDVFor5, timeseriesRDVFor6,timeseriesHcircumferenceFor,
            timeseriesBMIFor, timeseriesPulseFor,
            timeseriesWaistcircumferenceFor,timeseriesRespiratoryrateFor,
            timeseriesBloodPressure_hgFor,timeseriesBloodPressure_mmFor,timeseriesTempFor,
    timeseriesWaistHipFor,timeseriesWeightFor,timeseriesHeightFor;


    private XYSeriesRenderer mCurrentRendererRDVFor1, mCurrentRendererRDVFor2,
            mCurrentRendererRDVFor3, mCurrentRendererRDVFor4,
            mCurrentRendererRDVFor5, mCurrentRendererRDVFor6, mCurrentRendererRNVFor1,
            mCurrentRendererRNVFor2, mCurrentRendererRNVFor3,
            mCurrentRendererRNVFor4, mCurrentRendererRNVFor5, mCurrentRendererRNVFor6,
            mCurrentRendererIntraocularpressureLFor, mCurrentRendererBMIFor,
            mCurrentRendererIntraocularpressureRFor, mCurrentRendererHcircumferenceFor,
            mCurrentRendererWaistcircumferenceFor,mCurrentRendererPulseFor,
            mCurrentRendererRespiratoryrateFor,
            mCurrentRendererBloodPressure_hgFor,mCurrentRendererBloodPressure_mmFor, mCurrentRendererTempFor,
    mCurrentRendererWaistHipFor,mCurrentRendererWeightFor,mCurrentRendererHeightFor;


    private List<PathologyStaticTrends> pathologystatictrendsFor;

    private String InvestigationNameWith;
    private String InvestigationNameFor;
    private String InvestigationNameYaxis;
    /**
     * The earliest date plotted so far. It must be set before drawing, because the drawing code
     * compares every reading against it.
     */
    private Date minDate;
    /**
     * The highest Y value plotted so far, across every series and every call. It only grows and is
     * never lowered here.
     */
    private double yAxisMax;

    Date date;
    /**
     * Scratch values for parsed readings. They are shared by all blocks and are overwritten for
     * each reading.
     */
    double j, k, l, x, y, z;
    /**
     * Series are only ever added to these two, and the same index in each refers to the same line.
     * They are created once per fragment instance.
     */
    private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
    private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();


    /**
     * Builds the chart series for one static investigation type and adds them to mDataset and
     * mRenderer. investigationName must match one of the exact strings tested below, with the same
     * case and spacing. Any other name adds no series. Every entry of pathologystatictrendsFor is
     * visited. Each entry appends its own new series and renderers, so a list of two entries gives
     * two series per measure, each with its own colour settings. minDate must be non-null before
     * this runs, because every kept reading calls date.before(minDate). A ParseException from any
     * date string leaves the method partway through. Series and renderers added before that point
     * stay in mDataset and mRenderer.
     */
    public void DrawGraphPathologyStaticTrendsFor(String investigationName) throws ParseException {
        // The Y-axis suffix is worked out only when both investigation names are set. If either is
        // null, InvestigationNameYaxis keeps whatever value it had before. The title code below
        // only adds the suffix when InvestigationNameWith is non-null.
        if(InvestigationNameFor != null && InvestigationNameWith!= null ){

            // && binds tighter than ||, so this reads as "BloodPressure", or "BMI" with a non-null
            // name. The null checks in these branches never change the result, because equals has
            // already dereferenced InvestigationNameWith.
            if (InvestigationNameWith.equals("BloodPressure") || InvestigationNameWith.equals("BMI") && InvestigationNameWith!= null){

                this.InvestigationNameYaxis = InvestigationNameWith;
            }
            else if (InvestigationNameWith.equals("Height") && InvestigationNameWith!= null){

                this.InvestigationNameYaxis = "Height";
            }else if(InvestigationNameWith.equals("Pulse") || InvestigationNameWith.equals("Respiratoryrate") || InvestigationNameWith.equals("Weight") || InvestigationNameWith.equals("Waistcircumference")
                    || InvestigationNameWith.equals("WaistHipratio") || InvestigationNameWith.equals("Temperature") || InvestigationNameWith.equals("Refractive Error Distant Vision")
                    || InvestigationNameWith.equals("Hip circumference") || InvestigationNameWith.equals("Intraocularpressure")|| InvestigationNameWith.equals("Refractive Error Near Vision")){
                this.InvestigationNameYaxis = InvestigationNameWith;

            }else{
                // PathologytrendsFor decides whenever it is non-null. If it is non-null but empty,
                // the suffix is a single space even when PathologytrendsWith has data.
                // PathologytrendsWith is only looked at when PathologytrendsFor is null.
                if(PathologytrendsFor != null){
                    if (PathologytrendsFor != null && PathologytrendsFor.size() > 0) {
                        this.InvestigationNameYaxis = "Result";
                    }else {
                        // A single space rather than an empty string, so the title still reads
                        // "Name |  " with a blank label after the separator.
                        this.InvestigationNameYaxis = " ";
                    }
                }else{
                    if (PathologytrendsWith != null && PathologytrendsWith.size() > 0) {
                        this.InvestigationNameYaxis = "Result";
                    }else {
                        this.InvestigationNameYaxis = " ";
                    }
                }
            }
        }

        // One pass per entry, and each pass creates fresh TimeSeries and renderer objects. The
        // fields only ever point at the series from the last entry, while mDataset keeps all of
        // them. The series are added to mDataset and the renderers to mRenderer in the same order.
        // achartengine pairs a series with its renderer by index, so any new measure must add both
        // together, or later series get the wrong colours.
        for(PathologyStaticTrends pathologyStaticWith:pathologystatictrendsFor){
            if(investigationName.equals("BloodPressure")){

                timeseriesBloodPressure_hgFor = new TimeSeries("BloodPressure_Systolic(Hg)");
                mDataset.addSeries(timeseriesBloodPressure_hgFor);

                // Create a renderer for the new series created
                mCurrentRendererBloodPressure_hgFor = new XYSeriesRenderer();
                // Values are drawn next to each point, and a label is shown only when it is at
                // least this distance from the previous one.
                mCurrentRendererBloodPressure_hgFor.setDisplayChartValues(true);
                mCurrentRendererBloodPressure_hgFor.setDisplayChartValuesDistance(10);
                mCurrentRendererBloodPressure_hgFor.isDisplayChartValues();
                mCurrentRendererBloodPressure_hgFor.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererBloodPressure_hgFor.setColor(getResources().getColor(R.color.lilac));
                mCurrentRendererBloodPressure_hgFor.setFillPoints(true);
                mCurrentRendererBloodPressure_hgFor.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererBloodPressure_hgFor);

                // Second series of the pair. The blood pressure block always adds two series and
                // two renderers, in this order.
                timeseriesBloodPressure_mmFor = new TimeSeries("BloodPressure_Diastolic(mm)");
                mDataset.addSeries(timeseriesBloodPressure_mmFor);

                // Create a renderer for the new series created
                mCurrentRendererBloodPressure_mmFor = new XYSeriesRenderer();
                mCurrentRendererBloodPressure_mmFor.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererBloodPressure_mmFor = new XYSeriesRenderer();
                mCurrentRendererBloodPressure_mmFor.setDisplayChartValues(true);
                mCurrentRendererBloodPressure_mmFor.setDisplayChartValuesDistance(10);
                mCurrentRendererBloodPressure_mmFor.isDisplayChartValues();
                // Only the diastolic series sets a chart value text size. The systolic labels use
                // the renderer default size.
                mCurrentRendererBloodPressure_mmFor.setChartValuesTextSize(15);
                mCurrentRendererBloodPressure_mmFor.setColor(Color.GREEN);
                mCurrentRendererBloodPressure_mmFor.setFillPoints(true);
                mCurrentRendererBloodPressure_mmFor.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererBloodPressure_mmFor);

                // A reading is plotted only when the systolic value, the diastolic value and the
                // date are all present. If any of the three is missing, the whole reading is
                // dropped from both series, so the two lines always have the same dates.
                for(BloodPressure bloodPressure:pathologyStaticWith.getBloodpressureList()) {

                    if (!TextUtils.isEmpty(bloodPressure.getBloodPressure_Hg()) && !TextUtils.isEmpty(bloodPressure.getBloodPressure_mm()) && !TextUtils.isEmpty(bloodPressure.getCreatedDate())) {

                        // A new formatter per reading, with the default time zone and lenient
                        // parsing. A value like "2020-13-01" rolls over into the next year instead
                        // of failing. Text after the date, such as a time part, is ignored,
                        // because parse(String) reads only a leading match.
                        date = new SimpleDateFormat("yyyy-MM-dd").parse(bloodPressure.getCreatedDate());
                        // Double.parseDouble throws the unchecked NumberFormatException on text
                        // that is not a number. That is not declared by this method and is not
                        // caught here. Surrounding spaces are trimmed first, so " 120 " parses as
                        // 120.0.
                        j = Double.parseDouble(bloodPressure.getBloodPressure_Hg());
                        k = Double.parseDouble(bloodPressure.getBloodPressure_mm());

                        // minDate only moves earlier, across all measures and all calls. A reading
                        // from an earlier date moves the start of the X range back.
                        if (date.before(minDate)) {
                            minDate = date;
                        }

                        timeseriesBloodPressure_hgFor.add(date, j);
                        // yAxisMax is a running maximum over every value plotted so far. It is
                        // never reset here, so a second call keeps the highest value from the
                        // first. Example: systolic 130 and diastolic 85 leave yAxisMax at 130 if
                        // it started lower.
                        if (j > yAxisMax) {
                            yAxisMax = j;
                        }

                        timeseriesBloodPressure_mmFor.add(date, k);
                        if (k > yAxisMax) {
                            yAxisMax = k;
                        }

                    }
                    // The axis titles are set once per reading, even for readings skipped above.
                    // The title that stays is the one from the last reading in the list. An empty
                    // list leaves the titles unchanged.
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameWith != null){
                        // Example: with an investigation name of "BloodPressure" and the suffix
                        // "BloodPressure", the title is "BloodPressure | BloodPressure".
                        mRenderer.setYTitle(bloodPressure.getInvestigationName() + " | " + InvestigationNameYaxis);

                    }else{
                        mRenderer.setYTitle(bloodPressure.getInvestigationName());
                    }
                }

            }
            if(investigationName.equals("Pulse")){
                timeseriesPulseFor = new TimeSeries("PulseInBPM");
                mDataset.addSeries(timeseriesPulseFor);

                // Create a renderer for the new series created
                mCurrentRendererPulseFor = new XYSeriesRenderer();
                mCurrentRendererPulseFor.setDisplayChartValues(true);
                mCurrentRendererPulseFor.setDisplayChartValuesDistance(10);
                mCurrentRendererPulseFor.isDisplayChartValues();
                mCurrentRendererPulseFor.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererPulseFor.setColor(Color.BLUE);
                mCurrentRendererPulseFor.setFillPoints(true);
                mCurrentRendererPulseFor.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererPulseFor);

                for(Pulse pulse:pathologyStaticWith.getPulseList()){

                    // Only the value is checked here, not the date. A reading with a value but an
                    // empty or null date makes parse fail, and the method stops with a
                    // ParseException.
                    if (!TextUtils.isEmpty(pulse.getPulseInBPM())) {

                        // Same date handling as in the blood pressure block: lenient yyyy-MM-dd in
                        // the default time zone.
                        date = new SimpleDateFormat("yyyy-MM-dd").parse(pulse.getCreatedDate());
                        j = Double.parseDouble(pulse.getPulseInBPM());
                        timeseriesPulseFor.add(date, j);

                        if (date.before(minDate)) {
                            minDate = date;
                        }

                        // Pulse values raise the same shared yAxisMax used by every other measure
                        // drawn in this dataset.
                        if (j > yAxisMax) {
                            yAxisMax = j;
                        }
                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameWith != null){
                        mRenderer.setYTitle(pulse.getInvestigationName() + " | " + InvestigationNameYaxis);

                    }else{
                        mRenderer.setYTitle(pulse.getInvestigationName());
                    }
                }
            }
            if(investigationName.equals("Height")){
                timeseriesHeightFor = new TimeSeries("Height");
                mDataset.addSeries(timeseriesHeightFor);

                // Create a renderer for the new series created
                mCurrentRendererHeightFor = new XYSeriesRenderer();
                mCurrentRendererHeightFor.setDisplayChartValues(true);
                mCurrentRendererHeightFor.setDisplayChartValuesDistance(10);
                mCurrentRendererHeightFor.isDisplayChartValues();
                mCurrentRendererHeightFor.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererHeightFor.setColor(getResources().getColor(R.color.brown));
                mCurrentRendererHeightFor.setFillPoints(true);
                mCurrentRendererHeightFor.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererHeightFor);

                // Readings with an empty height value are skipped without a point. Their
                // investigation name still sets the title below.
                for(Height height:pathologyStaticWith.getHeightList()){

                    if (!TextUtils.isEmpty(height.getHeightRatio())) {

                        date = new SimpleDateFormat("yyyy-MM-dd").parse(height.getCreatedDate());
                        // The height value is plotted exactly as parsed, with no unit conversion.
                        j = Double.parseDouble(height.getHeightRatio());
                        timeseriesHeightFor.add(date, j);

                        if (date.before(minDate)) {
                            minDate = date;
                        }

                        if (j > yAxisMax) {
                            yAxisMax = j;
                        }
                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameWith != null){
                        mRenderer.setYTitle(height.getInvestigationName() + " | " + InvestigationNameYaxis);

                    }else{
                        mRenderer.setYTitle(height.getInvestigationName());
                    }
                }
            }
            if(investigationName.equals("Weight")){
                timeseriesWeightFor = new TimeSeries("Weight");
                mDataset.addSeries(timeseriesWeightFor);

                // Create a renderer for the new series created
                mCurrentRendererWeightFor = new XYSeriesRenderer();
                mCurrentRendererWeightFor.setDisplayChartValues(true);
                mCurrentRendererWeightFor.setDisplayChartValuesDistance(10);
                mCurrentRendererWeightFor.isDisplayChartValues();
                mCurrentRendererWeightFor.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererWeightFor.setColor(Color.GRAY);
                mCurrentRendererWeightFor.setFillPoints(true);
                mCurrentRendererWeightFor.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererWeightFor);

                for(Weight weight:pathologyStaticWith.getWeightList()){

                    // As with height, only the value is checked for emptiness before the date is
                    // parsed.
                    if (!TextUtils.isEmpty(weight.getWeightRatio())) {

                        date = new SimpleDateFormat("yyyy-MM-dd").parse(weight.getCreatedDate());
                        j = Double.parseDouble(weight.getWeightRatio());
                        timeseriesWeightFor.add(date, j);

                        if (date.before(minDate)) {
                            minDate = date;
                        }

                        if (j > yAxisMax) {
                            yAxisMax = j;
                        }
                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameWith != null){
                        mRenderer.setYTitle(weight.getInvestigationName() + " | " + InvestigationNameYaxis);

                    }else{
                        mRenderer.setYTitle(weight.getInvestigationName());
                    }
                }
            }

            if(investigationName.equals("BMI")){
                timeseriesBMIFor = new TimeSeries("BMI");
                mDataset.addSeries(timeseriesBMIFor);

                // Create a renderer for the new series created
                mCurrentRendererBMIFor = new XYSeriesRenderer();
                mCurrentRendererBMIFor.setDisplayChartValues(true);
                mCurrentRendererBMIFor.setDisplayChartValuesDistance(10);
                mCurrentRendererBMIFor.isDisplayChartValues();
                mCurrentRendererBMIFor.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererBMIFor.setColor(Color.RED);
                mCurrentRendererBMIFor.setFillPoints(true);
                mCurrentRendererBMIFor.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererBMIFor);

                // BMI is plotted exactly as it is stored. It is not worked out from height and
                // weight here.
                for(BMI bmi:pathologyStaticWith.getBMIList()){

                    if (!TextUtils.isEmpty(bmi.getBMIRatio())) {

                        date = new SimpleDateFormat("yyyy-MM-dd").parse(bmi.getCreatedDate());
                        j = Double.parseDouble(bmi.getBMIRatio());
                        timeseriesBMIFor.add(date, j);

                        if (date.before(minDate)) {
                            minDate = date;
                        }

                        if (j > yAxisMax) {
                            yAxisMax = j;
                        }
                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameWith != null){
                        mRenderer.setYTitle(bmi.getInvestigationName() + " | " + InvestigationNameYaxis);

                    }else{
                        mRenderer.setYTitle(bmi.getInvestigationName());
                    }
                }
            }

            if(investigationName.equals("Temperature")){

                timeseriesTempFor = new TimeSeries("Temperature");
                mDataset.addSeries(timeseriesTempFor);

                // Create a renderer for the new series created
                mCurrentRendererTempFor = new XYSeriesRenderer();
                mCurrentRendererTempFor.setDisplayChartValues(true);
                mCurrentRendererTempFor.setDisplayChartValuesDistance(10);
                mCurrentRendererTempFor.isDisplayChartValues();
                mCurrentRendererTempFor.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererTempFor.setColor(getResources().getColor(R.color.brown));
                mCurrentRendererTempFor.setFillPoints(true);
                mCurrentRendererTempFor.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererTempFor);

                for(TemperatureData tempData:pathologyStaticWith.getTemperatureDataList()){

                    // Only readings with a temperature value are plotted. The date must still
                    // parse or the whole call stops.
                    if (!TextUtils.isEmpty(tempData.getTemperature())) {

                        date = new SimpleDateFormat("yyyy-MM-dd").parse(tempData.getCreatedDate());
                        j = Double.parseDouble(tempData.getTemperature());
                        timeseriesTempFor.add(date, j);

                        if (date.before(minDate)) {
                            minDate = date;
                        }

                        if (j > yAxisMax) {
                            yAxisMax = j;
                        }
                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameWith != null){
                        mRenderer.setYTitle(tempData.getInvestigationName() + " | " + InvestigationNameYaxis);

                    }else{
                        mRenderer.setYTitle(tempData.getInvestigationName());
                    }
                }
            }

            if(investigationName.equals("Respiratoryrate")){

                timeseriesRespiratoryrateFor = new TimeSeries("Respiratoryrate");
                mDataset.addSeries(timeseriesRespiratoryrateFor);

                // Create a renderer for the new series created
                mCurrentRendererRespiratoryrateFor = new XYSeriesRenderer();
                mCurrentRendererRespiratoryrateFor.setDisplayChartValues(true);
                mCurrentRendererRespiratoryrateFor.setDisplayChartValuesDistance(10);
                mCurrentRendererRespiratoryrateFor.isDisplayChartValues();
                mCurrentRendererRespiratoryrateFor.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRespiratoryrateFor.setColor(getResources().getColor(R.color.lilac));
                mCurrentRendererRespiratoryrateFor.setFillPoints(true);
                mCurrentRendererRespiratoryrateFor.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererRespiratoryrateFor);

                for(Respiratoryrate respiratoryrateData:pathologyStaticWith.getRespiratoryrateList()){

                    // Respirations per minute are plotted exactly as parsed. Readings with an
                    // empty value are skipped.
                    if (!TextUtils.isEmpty(respiratoryrateData.getRespirationPerMin())) {

                        date = new SimpleDateFormat("yyyy-MM-dd").parse(respiratoryrateData.getCreatedDate());
                        j = Double.parseDouble(respiratoryrateData.getRespirationPerMin());
                        timeseriesRespiratoryrateFor.add(date, j);

                        if (date.before(minDate)) {
                            minDate = date;
                        }

                        if (j > yAxisMax) {
                            yAxisMax = j;
                        }
                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameWith != null){
                        mRenderer.setYTitle(respiratoryrateData.getInvestigationName() + " | " + InvestigationNameYaxis);

                    }else{
                        mRenderer.setYTitle(respiratoryrateData.getInvestigationName());
                    }
                }
            }

            // Two series share the same dates. A reading is kept only when both eye values are
            // present.
            if(investigationName.equals("Intraocularpressure")) {

                // IOP L1 series
                timeseriesIntraocularpressureLFor = new TimeSeries("IOP Right Eye");
                // This series takes the IOP_L1 values and the second series takes IOP_R1. The
                // legend text comes from the TimeSeries titles set here.
                mDataset.addSeries(timeseriesIntraocularpressureLFor);

                // Create a renderer for the new series created
                mCurrentRendererIntraocularpressureLFor = new XYSeriesRenderer();
                mCurrentRendererIntraocularpressureLFor.setDisplayChartValues(true);
                mCurrentRendererIntraocularpressureLFor.setDisplayChartValuesDistance(10);
                mCurrentRendererIntraocularpressureLFor.isDisplayChartValues();
                mCurrentRendererIntraocularpressureLFor.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererIntraocularpressureLFor.setColor(getResources().getColor(R.color.brown));
                mCurrentRendererIntraocularpressureLFor.setFillPoints(true);
                mCurrentRendererIntraocularpressureLFor.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererIntraocularpressureLFor);

                // IOP R1 series
                timeseriesIntraocularpressureRFor = new TimeSeries("IOP Left Eye");
                mDataset.addSeries(timeseriesIntraocularpressureRFor);

                // Create a renderer for the new series created
                mCurrentRendererIntraocularpressureRFor = new XYSeriesRenderer();
                mCurrentRendererIntraocularpressureRFor.setDisplayChartValues(true);
                mCurrentRendererIntraocularpressureRFor.setDisplayChartValuesDistance(10);
                mCurrentRendererIntraocularpressureRFor.isDisplayChartValues();
                mCurrentRendererIntraocularpressureRFor.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererIntraocularpressureRFor.setColor(Color.BLUE);
                mCurrentRendererIntraocularpressureRFor.setFillPoints(true);
                mCurrentRendererIntraocularpressureRFor.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererIntraocularpressureRFor);

                for(Intraocularpressure intraocularpressure:pathologyStaticWith.getIntraocularpressureList())
                {
                    // If either eye value is missing, both points for that date are dropped, so
                    // the two lines always have the same number of points.
                    if (!TextUtils.isEmpty(intraocularpressure.getIOP_L1()) && !TextUtils.isEmpty(intraocularpressure.getIOP_R1())) {


                        // Unlike the blood pressure check, the date is not tested for emptiness
                        // here. The date must parse or the call stops.
                        date = new SimpleDateFormat("yyyy-MM-dd").parse(intraocularpressure.getCreatedDate());
                        j = Double.parseDouble(intraocularpressure.getIOP_L1());
                        k = Double.parseDouble(intraocularpressure.getIOP_R1());
                        timeseriesIntraocularpressureLFor.add(date, j);
                        timeseriesIntraocularpressureRFor.add(date, k);

                        if (date.before(minDate)) {
                            minDate = date;
                        }

                        // Both eyes feed the shared maximum. Example: 18 and 21 leave yAxisMax at
                        // 21 if it was lower.
                        if (j > yAxisMax) {
                            yAxisMax = j;
                        }

                        if (k > yAxisMax) {
                            yAxisMax = k;
                        }
                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameWith != null){
                        mRenderer.setYTitle(intraocularpressure.getInvestigationName() + " | " + InvestigationNameYaxis);

                    }else{
                        mRenderer.setYTitle(intraocularpressure.getInvestigationName());
                    }
                }
            }


            if(investigationName.equals("Waistcircumference")){
                timeseriesWaistcircumferenceFor = new TimeSeries("Waistcircumference");
                mDataset.addSeries(timeseriesWaistcircumferenceFor);

                // Create a renderer for the new series created
                mCurrentRendererWaistcircumferenceFor = new XYSeriesRenderer();
                mCurrentRendererWaistcircumferenceFor.setDisplayChartValues(true);
                mCurrentRendererWaistcircumferenceFor.setDisplayChartValuesDistance(10);
                mCurrentRendererWaistcircumferenceFor.isDisplayChartValues();
                mCurrentRendererWaistcircumferenceFor.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererWaistcircumferenceFor.setColor(Color.BLUE);
                mCurrentRendererWaistcircumferenceFor.setFillPoints(true);
                mCurrentRendererWaistcircumferenceFor.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererWaistcircumferenceFor);

                // Only the waist value is checked before the date is parsed.
                for(Waistcircumference waistcircumference:pathologyStaticWith.getWaistcircumferenceList()){

                    if (!TextUtils.isEmpty(waistcircumference.getWaistCircumference())) {

                        date = new SimpleDateFormat("yyyy-MM-dd").parse(waistcircumference.getCreatedDate());
                        j = Double.parseDouble(waistcircumference.getWaistCircumference());
                        timeseriesWaistcircumferenceFor.add(date, j);

                        if (date.before(minDate)) {
                            minDate = date;
                        }

                        if (j > yAxisMax) {
                            yAxisMax = j;
                        }
                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameWith != null){
                        mRenderer.setYTitle(waistcircumference.getInvestigationName() + " | " + InvestigationNameYaxis);

                    }else{
                        mRenderer.setYTitle(waistcircumference.getInvestigationName());
                    }
                }
            }

            if(investigationName.equals("Hip circumference")) {
                timeseriesHcircumferenceFor = new TimeSeries("Hip circumference");
                mDataset.addSeries(timeseriesHcircumferenceFor);

                // Create a renderer for the new series created
                mCurrentRendererHcircumferenceFor = new XYSeriesRenderer();
                mCurrentRendererHcircumferenceFor.setDisplayChartValues(true);
                mCurrentRendererHcircumferenceFor.setDisplayChartValuesDistance(10);
                mCurrentRendererHcircumferenceFor.isDisplayChartValues();
                mCurrentRendererHcircumferenceFor.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererHcircumferenceFor.setColor(Color.BLUE);
                mCurrentRendererHcircumferenceFor.setFillPoints(true);
                mCurrentRendererHcircumferenceFor.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererHcircumferenceFor);

                // Readings with an empty hip circumference value are skipped. Their name still
                // sets the Y title.
                for(HipCircumferenceData hipCircumferenceData:pathologyStaticWith.getHipCircumferenceDataList()) {

                    if (!TextUtils.isEmpty(hipCircumferenceData.getHipCircumference())) {

                        date = new SimpleDateFormat("yyyy-MM-dd").parse(hipCircumferenceData.getCreatedDate());
                        j = Double.parseDouble(hipCircumferenceData.getHipCircumference());
                        timeseriesHcircumferenceFor.add(date, j);

                        if (date.before(minDate)) {
                            minDate = date;
                        }

                        if (j > yAxisMax) {
                            yAxisMax = j;
                        }
                    }
                    mRenderer.setXTitle("Dates");
                    if (InvestigationNameWith != null) {
                        mRenderer.setYTitle(hipCircumferenceData.getInvestigationName() + " | " + InvestigationNameYaxis);
                    } else {
                        mRenderer.setYTitle(hipCircumferenceData.getInvestigationName());
                    }
                }
            }

            if(investigationName.equals("WaistHipratio")){
                timeseriesWaistHipFor = new TimeSeries("WaistHipratio");
                mDataset.addSeries(timeseriesWaistHipFor);

                // Create a renderer for the new series created
                mCurrentRendererWaistHipFor = new XYSeriesRenderer();
                mCurrentRendererWaistHipFor.setDisplayChartValues(true);
                mCurrentRendererWaistHipFor.setDisplayChartValuesDistance(10);
                mCurrentRendererWaistHipFor.isDisplayChartValues();
                mCurrentRendererWaistHipFor.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererWaistHipFor.setColor(Color.CYAN);
                mCurrentRendererWaistHipFor.setFillPoints(true);
                mCurrentRendererWaistHipFor.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererWaistHipFor);

                for(WaistHip waistHip:pathologyStaticWith.getWaistHipList()){

                    // The ratio is plotted exactly as stored. It is not computed here from the
                    // waist and hip lists.
                    if (!TextUtils.isEmpty(waistHip.getWaistHipRatio())) {

                        date = new SimpleDateFormat("yyyy-MM-dd").parse(waistHip.getCreatedDate());
                        j = Double.parseDouble(waistHip.getWaistHipRatio());
                        timeseriesWaistHipFor.add(date, j);

                        if (date.before(minDate)) {
                            minDate = date;
                        }

                        if (j > yAxisMax) {
                            yAxisMax = j;
                        }
                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameWith != null){
                        mRenderer.setYTitle(waistHip.getInvestigationName() + " | " + InvestigationNameYaxis);

                    }else{
                        mRenderer.setYTitle(waistHip.getInvestigationName());
                    }
                }
            }

            // Six series, one per eye for axis, cylinder and sphere, are added in this fixed
            // order. Their renderers follow the same order, so the colours stay with the right
            // series.
            if(investigationName.equals("Refractive Error Distant Vision"))
            {
                //RDV Axis_L Left Eye
                timeseriesRDVFor1 = new TimeSeries("Refractiveerror_distantvision_axis_l");
                mDataset.addSeries(timeseriesRDVFor1);

                // Create a renderer for the new series created
                mCurrentRendererRDVFor1 = new XYSeriesRenderer();
                mCurrentRendererRDVFor1.setDisplayChartValues(true);
                mCurrentRendererRDVFor1.setDisplayChartValuesDistance(10);
                mCurrentRendererRDVFor1.isDisplayChartValues();

                mCurrentRendererRDVFor1.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRDVFor1.setColor(Color.BLUE);
                mCurrentRendererRDVFor1.setFillPoints(true);
                mCurrentRendererRDVFor1.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererRDVFor1);



                //RDV Axis_R Right Eye
                timeseriesRDVFor2 = new TimeSeries("Refractiveerror_distantvision_axis_R");
                mDataset.addSeries(timeseriesRDVFor2);

                // Create a renderer for the new series created
                mCurrentRendererRDVFor2 = new XYSeriesRenderer();
                mCurrentRendererRDVFor2.setDisplayChartValues(true);
                mCurrentRendererRDVFor2.setDisplayChartValuesDistance(10);
                mCurrentRendererRDVFor2.isDisplayChartValues();

                mCurrentRendererRDVFor2.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRDVFor2.setColor(getResources().getColor(R.color.brown));
                mCurrentRendererRDVFor2.setFillPoints(true);
                mCurrentRendererRDVFor2.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererRDVFor2);


                //RDV Cylinder_L Left Eye
                timeseriesRDVFor3 = new TimeSeries("Refractiveerror_distantvision_cylinder_l");
                mDataset.addSeries(timeseriesRDVFor3);

                // Create a renderer for the new series created
                mCurrentRendererRDVFor3 = new XYSeriesRenderer();
                mCurrentRendererRDVFor3.setDisplayChartValues(true);
                mCurrentRendererRDVFor3.setDisplayChartValuesDistance(10);
                mCurrentRendererRDVFor3.isDisplayChartValues();

                mCurrentRendererRDVFor3.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRDVFor3.setColor(getResources().getColor(R.color.purple));
                mCurrentRendererRDVFor3.setFillPoints(true);
                mCurrentRendererRDVFor3.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererRDVFor3);



                //RDV Cylinder_R Right Eye
                timeseriesRDVFor4 = new TimeSeries("Refractiveerror_distantvision_cylinder_R");
                mDataset.addSeries(timeseriesRDVFor4);

                // Create a renderer for the new series created
                mCurrentRendererRDVFor4 = new XYSeriesRenderer();
                mCurrentRendererRDVFor4.setDisplayChartValues(true);
                mCurrentRendererRDVFor4.setDisplayChartValuesDistance(10);
                mCurrentRendererRDVFor4.isDisplayChartValues();

                mCurrentRendererRDVFor4.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRDVFor4.setColor(Color.DKGRAY);
                mCurrentRendererRDVFor4.setFillPoints(true);
                mCurrentRendererRDVFor4.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererRDVFor4);


                //RDV Sphere_L Left Eye
                timeseriesRDVFor5 = new TimeSeries("Refractiveerror_distantvision_sphere_l");
                mDataset.addSeries(timeseriesRDVFor5);

                // Create a renderer for the new series created
                mCurrentRendererRDVFor5 = new XYSeriesRenderer();
                mCurrentRendererRDVFor5.setDisplayChartValues(true);
                mCurrentRendererRDVFor5.setDisplayChartValuesDistance(10);
                mCurrentRendererRDVFor5.isDisplayChartValues();

                mCurrentRendererRDVFor5.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRDVFor5.setColor(Color.MAGENTA);
                mCurrentRendererRDVFor5.setFillPoints(true);
                mCurrentRendererRDVFor5.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererRDVFor5);



                //RDV Sphere_R Right Eye
                timeseriesRDVFor6 = new TimeSeries("Refractiveerror_distantvision_sphere_R");
                mDataset.addSeries(timeseriesRDVFor6);

                // Create a renderer for the new series created
                mCurrentRendererRDVFor6 = new XYSeriesRenderer();
                mCurrentRendererRDVFor6.setDisplayChartValues(true);
                mCurrentRendererRDVFor6.setDisplayChartValuesDistance(10);
                mCurrentRendererRDVFor6.isDisplayChartValues();

                mCurrentRendererRDVFor6.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRDVFor6.setColor(getResources().getColor(R.color.lilac));
                mCurrentRendererRDVFor6.setFillPoints(true);
                mCurrentRendererRDVFor6.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererRDVFor6);

                for(RefractiveDistantVision refractiveDistantVision:pathologyStaticWith.getRefractiveDistantVisionList())
                {
                    // A record is plotted only when all six values are present. One missing value
                    // drops that date from all six lines, so the series stay the same length.
                    if(!TextUtils.isEmpty(refractiveDistantVision.getRefractiveerror_distantvision_axis_l()) &&
                            !TextUtils.isEmpty(refractiveDistantVision.getRefractiveerror_distantvision_axis_r()) &&
                            !TextUtils.isEmpty(refractiveDistantVision.getRefractiveerror_distantvision_cylinder_l()) &&
                            !TextUtils.isEmpty(refractiveDistantVision.getRefractiveerror_distantvision_cylinder_r()) &&
                            !TextUtils.isEmpty(refractiveDistantVision.getRefractiveerror_distantvision_sphere_l()) &&
                            !TextUtils.isEmpty(refractiveDistantVision.getRefractiveerror_distantvision_sphere_r()))
                    {

                        // The date is not checked for emptiness before parsing, so a missing date
                        // stops the call with a ParseException.
                        date = new SimpleDateFormat("yyyy-MM-dd").parse(refractiveDistantVision.getCreatedDate());
                        // The fields j, k, l, x, y and z are shared scratch values for the whole
                        // fragment. They keep the last parsed numbers after this method returns.
                        j = Double.parseDouble(refractiveDistantVision.getRefractiveerror_distantvision_axis_l());
                        k = Double.parseDouble(refractiveDistantVision.getRefractiveerror_distantvision_axis_r());
                        l = Double.parseDouble(refractiveDistantVision.getRefractiveerror_distantvision_cylinder_l());
                        x = Double.parseDouble(refractiveDistantVision.getRefractiveerror_distantvision_cylinder_r());
                        y = Double.parseDouble(refractiveDistantVision.getRefractiveerror_distantvision_sphere_l());
                        z = Double.parseDouble(refractiveDistantVision.getRefractiveerror_distantvision_sphere_r());


                        timeseriesRDVFor1.add(date, j);
                        timeseriesRDVFor2.add(date, k);
                        timeseriesRDVFor3.add(date, l);
                        timeseriesRDVFor4.add(date, x);
                        timeseriesRDVFor5.add(date, y);
                        timeseriesRDVFor6.add(date, z);


                        if(date.before(minDate))
                        {
                            minDate = date;
                        }

                        // Only larger values raise the maximum. Negative cylinder or sphere values
                        // never lower yAxisMax, so the axis top stays at or above the largest
                        // value plotted so far. Example: axis 90, cylinder -1.5 and sphere -2
                        // leave yAxisMax at 90.
                        if (j > yAxisMax)
                        {
                            yAxisMax = j;
                        }


                        if(k > yAxisMax)
                        {
                            yAxisMax = k;
                        }


                        if(l > yAxisMax)
                        {
                            yAxisMax = l;
                        }

                        if(x > yAxisMax)
                        {
                            yAxisMax = x;
                        }


                        if(y > yAxisMax)
                        {
                            yAxisMax = y;
                        }


                        if(z > yAxisMax)
                        {
                            yAxisMax = z;
                        }
                    }
                    // The refractive charts use the plain investigation name as the Y title, with
                    // no suffix, even when InvestigationNameWith is set.
                    mRenderer.setXTitle("Dates");
                    mRenderer.setYTitle(refractiveDistantVision.getInvestigationName());
                }
            }


            // Same layout as distant vision: six series in the same order, with the same colour
            // order.
            if(investigationName.equals("Refractive Error Near Vision"))
            {
                //RNV Axis_L Left Eye
                timeseriesRNVFor1 = new TimeSeries("Refractiveerror_nearvision_axis_l");
                mDataset.addSeries(timeseriesRNVFor1);

                // Create a renderer for the new series created
                mCurrentRendererRNVFor1 = new XYSeriesRenderer();
                mCurrentRendererRNVFor1.setDisplayChartValues(true);
                mCurrentRendererRNVFor1.setDisplayChartValuesDistance(10);
                mCurrentRendererRNVFor1.isDisplayChartValues();

                mCurrentRendererRNVFor1.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRNVFor1.setColor(Color.BLUE);
                mCurrentRendererRNVFor1.setFillPoints(true);
                mCurrentRendererRNVFor1.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererRNVFor1);



                //RNV Axis_R Right Eye
                timeseriesRNVFor2 = new TimeSeries("Refractiveerror_nearvision_axis_R");
                mDataset.addSeries(timeseriesRNVFor2);

                // Create a renderer for the new series created
                mCurrentRendererRNVFor2 = new XYSeriesRenderer();
                mCurrentRendererRNVFor2.setDisplayChartValues(true);
                mCurrentRendererRNVFor2.setDisplayChartValuesDistance(10);
                mCurrentRendererRNVFor2.isDisplayChartValues();

                mCurrentRendererRNVFor2.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRNVFor2.setColor(getResources().getColor(R.color.brown));
                mCurrentRendererRNVFor2.setFillPoints(true);
                mCurrentRendererRNVFor2.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererRNVFor2);


                //RNV Cylinder_L Left Eye
                timeseriesRNVFor3 = new TimeSeries("Refractiveerror_nearvision_cylinder_l");
                mDataset.addSeries(timeseriesRNVFor3);

                // Create a renderer for the new series created
                mCurrentRendererRNVFor3 = new XYSeriesRenderer();
                mCurrentRendererRNVFor3.setDisplayChartValues(true);
                mCurrentRendererRNVFor3.setDisplayChartValuesDistance(10);
                mCurrentRendererRNVFor3.isDisplayChartValues();

                mCurrentRendererRNVFor3.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRNVFor3.setColor(getResources().getColor(R.color.purple));
                mCurrentRendererRNVFor3.setFillPoints(true);
                mCurrentRendererRNVFor3.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererRNVFor3);



                //RNV Cylinder_R Right Eye
                timeseriesRNVFor4 = new TimeSeries("Refractiveerror_nearvision_cylinder_R");
                mDataset.addSeries(timeseriesRNVFor4);

                // Create a renderer for the new series created
                mCurrentRendererRNVFor4 = new XYSeriesRenderer();
                mCurrentRendererRNVFor4.setDisplayChartValues(true);
                mCurrentRendererRNVFor4.setDisplayChartValuesDistance(10);
                mCurrentRendererRNVFor4.isDisplayChartValues();

                mCurrentRendererRNVFor4.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRNVFor4.setColor(Color.DKGRAY);
                mCurrentRendererRNVFor4.setFillPoints(true);
                mCurrentRendererRNVFor4.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererRNVFor4);


                //RNV Sphere_L Left Eye
                timeseriesRNVFor5 = new TimeSeries("Refractiveerror_nearvision_sphere_l");
                mDataset.addSeries(timeseriesRNVFor5);

                // Create a renderer for the new series created
                mCurrentRendererRNVFor5 = new XYSeriesRenderer();
                mCurrentRendererRNVFor5.setDisplayChartValues(true);
                mCurrentRendererRNVFor5.setDisplayChartValuesDistance(10);
                mCurrentRendererRNVFor5.isDisplayChartValues();

                mCurrentRendererRNVFor5.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRNVFor5.setColor(Color.MAGENTA);
                mCurrentRendererRNVFor5.setFillPoints(true);
                mCurrentRendererRNVFor5.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererRNVFor5);



                //RNV Sphere_R Right Eye
                timeseriesRNVFor6 = new TimeSeries("Refractiveerror_nearvision_sphere_R");
                mDataset.addSeries(timeseriesRNVFor6);

                // Create a renderer for the new series created
                mCurrentRendererRNVFor6 = new XYSeriesRenderer();
                mCurrentRendererRNVFor6.setDisplayChartValues(true);
                mCurrentRendererRNVFor6.setDisplayChartValuesDistance(10);
                mCurrentRendererRNVFor6.isDisplayChartValues();

                mCurrentRendererRNVFor6.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRNVFor6.setColor(getResources().getColor(R.color.lilac));
                mCurrentRendererRNVFor6.setFillPoints(true);
                mCurrentRendererRNVFor6.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererRNVFor6);

                for(RefractiveNearVision refractiveNearVision:pathologyStaticWith.getRefractiveNearVisionList())
                {
                    // All six near-vision values must be present, or the record adds no points to
                    // any of the six series.
                    if(!TextUtils.isEmpty(refractiveNearVision.getRefractiveerror_nearvision_axis_l()) &&
                            !TextUtils.isEmpty(refractiveNearVision.getRefractiveerror_nearvision_axis_r()) &&
                            !TextUtils.isEmpty(refractiveNearVision.getRefractiveerror_nearvision_cylinder_l()) &&
                            !TextUtils.isEmpty(refractiveNearVision.getRefractiveerror_nearvision_cylinder_r()) &&
                            !TextUtils.isEmpty(refractiveNearVision.getRefractiveerror_nearvision_sphere_l()) &&
                            !TextUtils.isEmpty(refractiveNearVision.getRefractiveerror_nearvision_sphere_r()))
                    {
                        // Same lenient yyyy-MM-dd parsing. An empty or null date stops the call.
                        date = new SimpleDateFormat("yyyy-MM-dd").parse(refractiveNearVision.getCreatedDate());
                        j = Double.parseDouble(refractiveNearVision.getRefractiveerror_nearvision_axis_l());
                        k = Double.parseDouble(refractiveNearVision.getRefractiveerror_nearvision_axis_r());
                        l = Double.parseDouble(refractiveNearVision.getRefractiveerror_nearvision_cylinder_l());
                        x = Double.parseDouble(refractiveNearVision.getRefractiveerror_nearvision_cylinder_r());
                        y = Double.parseDouble(refractiveNearVision.getRefractiveerror_nearvision_sphere_l());
                        z = Double.parseDouble(refractiveNearVision.getRefractiveerror_nearvision_sphere_r());


                        timeseriesRNVFor1.add(date, j);
                        timeseriesRNVFor2.add(date, k);
                        timeseriesRNVFor3.add(date, l);
                        timeseriesRNVFor4.add(date, x);
                        timeseriesRNVFor5.add(date, y);
                        timeseriesRNVFor6.add(date, z);

                        if(date.before(minDate))
                        {
                            minDate = date;
                        }


                        // The near-vision values feed the same running maximum as every other
                        // measure, so mixing measures in one call gives them one shared Y range.
                        if (j > yAxisMax)
                        {
                            yAxisMax = j;
                        }


                        if(k > yAxisMax)
                        {
                            yAxisMax = k;
                        }


                        if(l > yAxisMax)
                        {
                            yAxisMax = l;
                        }

                        if(x > yAxisMax)
                        {
                            yAxisMax = x;
                        }

                        if(y > yAxisMax)
                        {
                            yAxisMax = y;
                        }


                        if(z > yAxisMax)
                        {
                            yAxisMax = z;
                        }
                    }
                    // The last record in the list sets the title, whether or not its values were
                    // plotted.
                    mRenderer.setXTitle("Dates");
                    mRenderer.setYTitle(refractiveNearVision.getInvestigationName());
                }

            }

        }

    }
}
