package com.zallator.meddocket.ui.fragment;
import android.graphics.Color;
import android.text.TextUtils;

import com.zallator.meddocket.R;
import com.zallator.meddocket.model.PathologyStaticTrendsData;
import com.zallator.meddocket.ws.WebServiceCallCompleteListener;

import java.text.DecimalFormat;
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
 * Fragment that turns a list of trend rows into achartengine time series, one set per measurement
 * type, sharing one dataset and one multi-series renderer.
 */
public class PathologyReportsTrendsFragments extends BaseFragment implements WebServiceCallCompleteListener {


    private TimeSeries timeseriesBMIWith;
    private XYSeriesRenderer mCurrentRendererBMIWith;

    private TimeSeries timeseriesHeightWith;
    private XYSeriesRenderer mCurrentRendererHeightWith;

    private TimeSeries timeseriesWeightWith;
    private XYSeriesRenderer mCurrentRendererWeightWith;

    private TimeSeries timeseriesHcircumferenceWith;
    private XYSeriesRenderer mCurrentRendererHcircumferenceWith;

    private TimeSeries timeseriesIntraocularpressureLWith;
    private XYSeriesRenderer mCurrentRendererIntraocularpressureLWith;

    private TimeSeries timeseriesIntraocularpressureRWith;
    private XYSeriesRenderer mCurrentRendererIntraocularpressureRWith;

    private TimeSeries timeseriesBloodPressure_hgWith;
    private XYSeriesRenderer mCurrentRendererBloodPressure_hgWith;

    private TimeSeries timeseriesBloodPressure_mmWith;
    private XYSeriesRenderer mCurrentRendererBloodPressure_mmWith;

    private TimeSeries timeseriesWaistcircumferenceWith;
    private XYSeriesRenderer mCurrentRendererWaistcircumferenceWith;

    private TimeSeries timeseriesRespiratoryrateWith;
    private XYSeriesRenderer mCurrentRendererRespiratoryrateWith;

    private TimeSeries timeseriesWaistHipWith;
    private XYSeriesRenderer mCurrentRendererWaistHipWith;

    private TimeSeries timeseriesPulseWith;
    private XYSeriesRenderer mCurrentRendererPulseWith;

    private TimeSeries timeseriesTempWith;
    private XYSeriesRenderer mCurrentRendererTempWith;

    private TimeSeries timeseriesRDVWith1;
    private XYSeriesRenderer mCurrentRendererRDVWith1;

    private TimeSeries timeseriesRNVWith1;
    private XYSeriesRenderer mCurrentRendererRNVWith1;

    private TimeSeries timeseriesRDVWith2;
    private XYSeriesRenderer mCurrentRendererRDVWith2;

    private TimeSeries timeseriesRNVWith2;
    private XYSeriesRenderer mCurrentRendererRNVWith2;

    private TimeSeries timeseriesRDVWith3;
    private XYSeriesRenderer mCurrentRendererRDVWith3;

    private TimeSeries timeseriesRNVWith3;
    private XYSeriesRenderer mCurrentRendererRNVWith3;

    private TimeSeries timeseriesRDVWith4;
    private XYSeriesRenderer mCurrentRendererRDVWith4;

    private TimeSeries timeseriesRNVWith4;
    private XYSeriesRenderer mCurrentRendererRNVWith4;

    private TimeSeries timeseriesRDVWith5;
    private XYSeriesRenderer mCurrentRendererRDVWith5;

    private TimeSeries timeseriesRNVWith5;
    private XYSeriesRenderer mCurrentRendererRNVWith5;

    private TimeSeries timeseriesRDVWith6;
    private XYSeriesRenderer mCurrentRendererRDVWith6;

    private TimeSeries timeseriesRNVWith6;
    private XYSeriesRenderer mCurrentRendererRNVWith6;


    Date date;
    /**
     * Must be non-null before drawing, because Date.before throws on a null argument; each plotted
     * point can only move it earlier.
     */
    private Date minDate;
    private String InvestigationNameFor;
    private String InvestigationNameWith;
    /**
     * Shared scratch values for the parsed readings; they keep the last row's values after the
     * loop ends.
     */
    double j, k;
    double l, x;
    double y, z;
    private String InvestigationNameYaxis;
    /**
     * Series are only ever added here, never removed, so each call to
     * DrawGraphPathologyStaticTrendsWithOnline appends further series to the ones already present.
     */
    private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
    /**
     * achartengine pairs the n-th series in mDataset with the n-th renderer added here, so every
     * addSeries must be matched by an addSeriesRenderer in the same order.
     */
    private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
    /**
     * Must be non-null before drawing; every branch iterates it without a null check.
     */
    private List<PathologyStaticTrendsData> pathologystatictrendsWithOnline;


    /**
     * Used only by the Height branch; it must be set before that branch runs, and its output must
     * be readable by Double.valueOf.
     */
    private DecimalFormat decimalFormat;
    /**
     * Running maximum across all series and all calls; it only ever grows, so a smaller later
     * trend keeps the larger earlier ceiling.
     */
    private double yAxisMax;

    // Builds the chart series, renderers and axis titles for the given trend.
    public void DrawGraphPathologyStaticTrendsWithOnline(String AnalyticID) throws ParseException {

        // If either name is null the Y-axis label keeps whatever value it held before this call.
        if (InvestigationNameFor != null && InvestigationNameWith != null) {
            // Only these vital-sign and eye measurements keep their own name on the axis; every
            // other investigation is shown as a generic result.
            if (InvestigationNameFor.equals("BloodPressure") ||
                    InvestigationNameFor.equals("BMI") ||
                    InvestigationNameFor.equals("Height") ||
                    InvestigationNameFor.equals("Pulse") ||
                    InvestigationNameFor.equals("Respiratoryrate")  ||
                    InvestigationNameFor.equals("Weight")  ||
                    InvestigationNameFor.equals("Waistcircumference") ||
                    InvestigationNameFor.equals("WaistHipratio")  ||
                    InvestigationNameFor.equals("Temperature") ||
                    InvestigationNameFor.equals("Refractive Error Distant Vision") ||
                    InvestigationNameFor.equals("Hip circumference") ||
                    InvestigationNameFor.equals("Intraocularpressure") ||
                    InvestigationNameFor.equals("Refractive Error Near Vision")){
                InvestigationNameYaxis = InvestigationNameFor;
            } else {
                InvestigationNameYaxis = "Result";
            }
        }

        // Blood pressure adds two series, systolic and then diastolic, and their renderers are
        // added in the same order so the index pairing holds.
        if (AnalyticID.equals("BloodPressure")) {
            timeseriesBloodPressure_hgWith = new TimeSeries("BloodPressure_Systolic(Hg)");
            mDataset.addSeries(timeseriesBloodPressure_hgWith);
            mCurrentRendererBloodPressure_hgWith = new XYSeriesRenderer();
            mCurrentRendererBloodPressure_hgWith.setDisplayChartValues(true);
            mCurrentRendererBloodPressure_hgWith.setDisplayChartValuesDistance(10);
            mCurrentRendererBloodPressure_hgWith.isDisplayChartValues();
            mCurrentRendererBloodPressure_hgWith.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererBloodPressure_hgWith.setColor(Color.BLUE);
            mCurrentRendererBloodPressure_hgWith.setFillPoints(true);
            mCurrentRendererBloodPressure_hgWith.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererBloodPressure_hgWith);

            timeseriesBloodPressure_mmWith = new TimeSeries("BloodPressure_Diastolic(mm)");
            mDataset.addSeries(timeseriesBloodPressure_mmWith);
            mCurrentRendererBloodPressure_mmWith = new XYSeriesRenderer();
            mCurrentRendererBloodPressure_mmWith.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererBloodPressure_mmWith = new XYSeriesRenderer();
            mCurrentRendererBloodPressure_mmWith.setDisplayChartValues(true);
            mCurrentRendererBloodPressure_mmWith.setDisplayChartValuesDistance(10);
            mCurrentRendererBloodPressure_mmWith.isDisplayChartValues();
            mCurrentRendererBloodPressure_mmWith.setChartValuesTextSize(15.00f);
            mCurrentRendererBloodPressure_mmWith.setColor(Color.GREEN);
            mCurrentRendererBloodPressure_mmWith.setFillPoints(true);
            mCurrentRendererBloodPressure_mmWith.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererBloodPressure_mmWith);


            // A row is plotted only when both readings and the date are present; this is the only
            // branch that also checks the date for emptiness.
            for (PathologyStaticTrendsData pathologyStaticTrendsData : pathologystatictrendsWithOnline) {
                if (!TextUtils.isEmpty(pathologyStaticTrendsData.getBloodPressure_Hg())&&
                        !TextUtils.isEmpty(pathologyStaticTrendsData.getBloodPressure_mm())&&
                        !TextUtils.isEmpty(pathologyStaticTrendsData.getCreatedDate())) {

                    // Parses a date-only pattern in the default time zone, so each point lands at
                    // local midnight. Parsing stops after the day, so any time part in the string
                    // is ignored. The parser is lenient by default, so a month of 13 rolls into
                    // the next year instead of failing.
                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = sdf.parse(pathologyStaticTrendsData.getCreatedDate());
                    // Throws NumberFormatException on non-numeric text, which ends the whole
                    // method.
                    double bloodpressure_hg = Double.parseDouble(pathologyStaticTrendsData.getBloodPressure_Hg());
                    double bloodpressure_mm = Double
                            .parseDouble(pathologyStaticTrendsData.getBloodPressure_mm());
                    // Both readings share the same date, so the two lines stay aligned point for
                    // point.
                    timeseriesBloodPressure_hgWith.add(date, bloodpressure_hg);
                    timeseriesBloodPressure_mmWith.add(date, bloodpressure_mm);
                    if (date.before(minDate))
                        minDate = date;
                    // The ceiling takes the higher of the two readings so neither line is cut off.
                    if(bloodpressure_hg > yAxisMax)
                        yAxisMax = bloodpressure_hg;

                    if(bloodpressure_mm > yAxisMax)
                        yAxisMax = bloodpressure_mm;
                }
                // axis titles
                mRenderer.setXTitle("Dates");

                // With no comparison name the title is just the row's investigation name;
                // otherwise the label is appended after a separator, for example "Pulse | Pulse".
                if(InvestigationNameFor == null) {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName());
                } else {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName() + " | " + InvestigationNameYaxis);
                }

            }
        }

        // Single-series branch; the same pattern repeats for the other single measurements below.
        if (AnalyticID.equals("Pulse")) {
            timeseriesPulseWith = new TimeSeries("PulseInBPM");
            mDataset.addSeries(timeseriesPulseWith);
            mCurrentRendererPulseWith = new XYSeriesRenderer();

            mCurrentRendererPulseWith.setDisplayChartValues(true);
            mCurrentRendererPulseWith.setDisplayChartValuesDistance(10);
            mCurrentRendererPulseWith.isDisplayChartValues();
            mCurrentRendererPulseWith.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererPulseWith.setColor(Color.BLUE);
            mCurrentRendererPulseWith.setFillPoints(true);
            mCurrentRendererPulseWith.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererPulseWith);

            for (PathologyStaticTrendsData pathologyStaticTrendsData : pathologystatictrendsWithOnline) {
                // Only the reading is checked here; an empty created date still reaches the parser
                // and throws ParseException, which stops the rest of the drawing.
                if (!TextUtils.isEmpty(pathologyStaticTrendsData.getPulseInBPM())) {

                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // This local date hides the field of the same name; the Height and later
                    // branches write to the field instead.
                    Date date = sdf.parse(pathologyStaticTrendsData.getCreatedDate());
                    double pulse = Double.parseDouble(pathologyStaticTrendsData.getPulseInBPM());
                    timeseriesPulseWith.add(date, pulse);
                    if (date.before(minDate))
                        minDate = date;
                    if(pulse > yAxisMax)
                        yAxisMax = pulse;
                }

                // axis titles
                mRenderer.setXTitle("Dates");
                if(InvestigationNameFor == null) {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName());
                } else {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName() + " | " + InvestigationNameYaxis);
                }

            }
        }


        // Height is the only series whose values are rounded through decimalFormat before
        // plotting.
        if (AnalyticID.equals("Height")) {
            timeseriesHeightWith = new TimeSeries("Height");
            mDataset.addSeries(timeseriesHeightWith);
            mCurrentRendererHeightWith = new XYSeriesRenderer();

            mCurrentRendererHeightWith.setDisplayChartValues(true);
            mCurrentRendererHeightWith.setDisplayChartValuesDistance(10);
            mCurrentRendererHeightWith.isDisplayChartValues();
            mCurrentRendererHeightWith.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererHeightWith.setColor(getResources().getColor(R.color.brown));
            mCurrentRendererHeightWith.setFillPoints(true);
            mCurrentRendererHeightWith.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererHeightWith);

            for (PathologyStaticTrendsData pathologyStaticTrendsData : pathologystatictrendsWithOnline) {
                // Rows without a height reading are skipped, but they still set the axis titles
                // below.
                if (!TextUtils.isEmpty(pathologyStaticTrendsData.getHeightRatio())) {

                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    date = sdf.parse(pathologyStaticTrendsData.getCreatedDate());
                    j = Double.parseDouble(pathologyStaticTrendsData.getHeightRatio());
                    // The value is formatted and then parsed back. With a two-decimal pattern, for
                    // example, 170.456 becomes "170.46" and is plotted as 170.46. A locale that
                    // writes a comma separator would make Double.valueOf throw.
                    timeseriesHeightWith.add(date, Double.valueOf(decimalFormat.format(j)));
                    if (date.before(minDate))
                        minDate = date;
                    // The ceiling uses the unrounded value, so it can sit slightly above the
                    // highest plotted point.
                    if(j > yAxisMax)
                        yAxisMax = j;
                }
                // axis titles
                mRenderer.setXTitle("Dates");
                if(InvestigationNameFor == null) {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName());
                } else {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName() + " | " + InvestigationNameYaxis);
                }


            }

        }

        // Weight series; values are plotted exactly as parsed, with no rounding.
        if (AnalyticID.equals("Weight")) {
            timeseriesWeightWith = new TimeSeries("Weight");
            mDataset.addSeries(timeseriesWeightWith);
            mCurrentRendererWeightWith = new XYSeriesRenderer();

            mCurrentRendererWeightWith.setDisplayChartValues(true);
            mCurrentRendererWeightWith.setDisplayChartValuesDistance(10);
            mCurrentRendererWeightWith.isDisplayChartValues();
            mCurrentRendererWeightWith.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererWeightWith.setColor(Color.CYAN);
            mCurrentRendererWeightWith.setFillPoints(true);
            mCurrentRendererWeightWith.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererWeightWith);

            for (PathologyStaticTrendsData pathologyStaticTrendsData : pathologystatictrendsWithOnline) {
                // An empty date on a row with a weight still throws ParseException out of the
                // method.
                if (!TextUtils.isEmpty(pathologyStaticTrendsData.getWeightRatio())) {

                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    date = sdf.parse(pathologyStaticTrendsData.getCreatedDate());
                    j = Double.parseDouble(pathologyStaticTrendsData.getWeightRatio());
                    timeseriesWeightWith.add(date, j);
                    if (date.before(minDate))
                        minDate = date;
                    if(j > yAxisMax)
                        yAxisMax = j;
                }

                // axis titles
                mRenderer.setXTitle("Dates");
                if(InvestigationNameFor == null) {
                    mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName());
                } else {
                    mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName() + " | " + InvestigationNameYaxis);
                }

            }

        }


        // BMI series; only the BMI text is checked before parsing.
        if (AnalyticID.equals("BMI")) {
            timeseriesBMIWith = new TimeSeries("BMI");
            mDataset.addSeries(timeseriesBMIWith);
            mCurrentRendererBMIWith = new XYSeriesRenderer();

            mCurrentRendererBMIWith.setDisplayChartValues(true);
            mCurrentRendererBMIWith.setDisplayChartValuesDistance(10);
            mCurrentRendererBMIWith.isDisplayChartValues();
            mCurrentRendererBMIWith.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererBMIWith.setColor(Color.DKGRAY);
            mCurrentRendererBMIWith.setFillPoints(true);
            mCurrentRendererBMIWith.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererBMIWith);
            for (PathologyStaticTrendsData pathologyStaticTrendsData : pathologystatictrendsWithOnline) {
                if (!TextUtils.isEmpty(pathologyStaticTrendsData.getBMIRatio())) {
                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    date = sdf.parse(pathologyStaticTrendsData.getCreatedDate());
                    j = Double.parseDouble(pathologyStaticTrendsData.getBMIRatio());
                    timeseriesBMIWith.add(date, j);
                    if (date.before(minDate))
                        minDate = date;
                    if(j > yAxisMax)
                        yAxisMax = j;
                }
                // axis titles
                mRenderer.setXTitle("Dates");
                if(InvestigationNameFor == null) {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName());
                } else {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName() + " | " + InvestigationNameYaxis);
                }

            }

        }


        // Temperature series; it uses the same green as the diastolic line, so the two are told
        // apart only by series title.
        if (AnalyticID.equals("Temperature")) {
            timeseriesTempWith = new TimeSeries("Temperature");
            mDataset.addSeries(timeseriesTempWith);
            mCurrentRendererTempWith = new XYSeriesRenderer();

            mCurrentRendererTempWith.setDisplayChartValues(true);
            mCurrentRendererTempWith.setDisplayChartValuesDistance(10);
            mCurrentRendererTempWith.isDisplayChartValues();
            mCurrentRendererTempWith.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererTempWith.setColor(Color.GREEN);
            mCurrentRendererTempWith.setFillPoints(true);
            mCurrentRendererTempWith.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererTempWith);

            for (PathologyStaticTrendsData pathologyStaticTrendsData : pathologystatictrendsWithOnline) {
                if (!TextUtils.isEmpty(pathologyStaticTrendsData.getTemperature())) {

                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    date = sdf.parse(pathologyStaticTrendsData.getCreatedDate());
                    j = Double.parseDouble(pathologyStaticTrendsData.getTemperature());
                    timeseriesTempWith.add(date, j);
                    if (date.before(minDate))
                        minDate = date;
                    if(j > yAxisMax)
                        yAxisMax = j;
                }
                // axis titles
                mRenderer.setXTitle("Dates");
                if(InvestigationNameFor == null) {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName());
                } else {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName() + " | " + InvestigationNameYaxis);
                }

            }

        }


        // The series title contains a space and differs from the AnalyticID used to select this
        // branch.
        if (AnalyticID.equals("Respiratoryrate")) {
            timeseriesRespiratoryrateWith = new TimeSeries("Respiratory rate");
            mDataset.addSeries(timeseriesRespiratoryrateWith);
            mCurrentRendererRespiratoryrateWith = new XYSeriesRenderer();

            mCurrentRendererRespiratoryrateWith.setDisplayChartValues(true);
            mCurrentRendererRespiratoryrateWith.setDisplayChartValuesDistance(10);
            mCurrentRendererRespiratoryrateWith.isDisplayChartValues();
            mCurrentRendererRespiratoryrateWith.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererRespiratoryrateWith.setColor(Color.MAGENTA);
            mCurrentRendererRespiratoryrateWith.setFillPoints(true);
            mCurrentRendererRespiratoryrateWith.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererRespiratoryrateWith);

            for (PathologyStaticTrendsData pathologyStaticTrendsData : pathologystatictrendsWithOnline) {
                // The reading is read from the per-minute respiration field.
                if (!TextUtils.isEmpty(pathologyStaticTrendsData.getRespirationPerMin())) {

                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    date = sdf.parse(pathologyStaticTrendsData.getCreatedDate());
                    j = Double.parseDouble(pathologyStaticTrendsData.getRespirationPerMin());
                    timeseriesRespiratoryrateWith.add(date, j);
                    if (date.before(minDate))
                        minDate = date;
                    if(j > yAxisMax)
                        yAxisMax = j;
                }
                // axis titles
                mRenderer.setXTitle("Dates");
                if(InvestigationNameFor == null) {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName());
                } else {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName() + " | " + InvestigationNameYaxis);
                }

            }

        }

        // Two series are added. The first is filled from the IOP_L field and the second from the
        // IOP_R field, and the renderers are added in the same order.
        if (AnalyticID.equals("Intraocularpressure")) {
            timeseriesIntraocularpressureLWith = new TimeSeries("IOP Right Eye");
            mDataset.addSeries(timeseriesIntraocularpressureLWith);
            mCurrentRendererIntraocularpressureLWith = new XYSeriesRenderer();
            mCurrentRendererIntraocularpressureLWith.setDisplayChartValues(true);
            mCurrentRendererIntraocularpressureLWith.setDisplayChartValuesDistance(10);
            mCurrentRendererIntraocularpressureLWith.isDisplayChartValues();
            mCurrentRendererIntraocularpressureLWith.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererIntraocularpressureLWith.setColor(getResources().getColor(R.color.brown));
            mCurrentRendererIntraocularpressureLWith.setFillPoints(true);
            mCurrentRendererIntraocularpressureLWith.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererIntraocularpressureLWith);

            timeseriesIntraocularpressureRWith = new TimeSeries("IOP Left Eye");
            mDataset.addSeries(timeseriesIntraocularpressureRWith);
            mCurrentRendererIntraocularpressureRWith = new XYSeriesRenderer();
            mCurrentRendererIntraocularpressureRWith.setDisplayChartValues(true);
            // This series uses a larger value-label distance of 50 than the others, which use 10.
            mCurrentRendererIntraocularpressureRWith.setDisplayChartValuesDistance(50);
            mCurrentRendererIntraocularpressureRWith.isDisplayChartValues();
            mCurrentRendererIntraocularpressureRWith.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererIntraocularpressureRWith.setColor(Color.BLUE);
            mCurrentRendererIntraocularpressureRWith.setFillPoints(true);
            mCurrentRendererIntraocularpressureRWith.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererIntraocularpressureRWith);
            for (PathologyStaticTrendsData pathologyStaticTrendsData : pathologystatictrendsWithOnline) {
                // Both eye readings must be present; a row with only one is dropped entirely, not
                // plotted as a half point.
                if (!TextUtils.isEmpty(pathologyStaticTrendsData.getIOP_L())&&
                        !TextUtils.isEmpty(pathologyStaticTrendsData.getIOP_R())) {
                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    date = sdf.parse(pathologyStaticTrendsData.getCreatedDate());
                    j = Double.parseDouble(pathologyStaticTrendsData.getIOP_L());
                    k = Double.parseDouble(pathologyStaticTrendsData.getIOP_R());
                    timeseriesIntraocularpressureLWith.add(date, j);
                    timeseriesIntraocularpressureRWith.add(date, k);
                    if (date.before(minDate))
                        minDate = date;
                    // The ceiling covers both eyes so neither line is clipped.
                    if(j > yAxisMax)
                        yAxisMax = j;

                    if(k > yAxisMax)
                        yAxisMax = k;
                }
                // axis titles
                mRenderer.setXTitle("Dates");
                if(InvestigationNameFor == null) {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName());
                } else {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName() + " | " + InvestigationNameYaxis);
                }

            }
        }


        // Waist circumference series; the AnalyticID string must match exactly, including case.
        if (AnalyticID.equals("Waistcircumference")) {
            timeseriesWaistcircumferenceWith = new TimeSeries("Waistcircumference");
            mDataset.addSeries(timeseriesWaistcircumferenceWith);
            mCurrentRendererWaistcircumferenceWith = new XYSeriesRenderer();

            mCurrentRendererWaistcircumferenceWith.setDisplayChartValues(true);
            mCurrentRendererWaistcircumferenceWith.setDisplayChartValuesDistance(10);
            mCurrentRendererWaistcircumferenceWith.isDisplayChartValues();
            mCurrentRendererWaistcircumferenceWith.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererWaistcircumferenceWith.setColor(getResources().getColor(R.color.brown));
            mCurrentRendererWaistcircumferenceWith.setFillPoints(true);
            mCurrentRendererWaistcircumferenceWith.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererWaistcircumferenceWith);


            for (PathologyStaticTrendsData pathologyStaticTrendsData : pathologystatictrendsWithOnline) {
                // Only the waist reading is checked; the date is still parsed unchecked.
                if (!TextUtils.isEmpty(pathologyStaticTrendsData.getWaistCircumference())) {

                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    date = sdf.parse(pathologyStaticTrendsData.getCreatedDate());
                    j = Double.parseDouble(pathologyStaticTrendsData.getWaistCircumference());
                    timeseriesWaistcircumferenceWith.add(date, j);
                    if (date.before(minDate))
                        minDate = date;
                    if(j > yAxisMax)
                        yAxisMax = j;
                }
                // axis titles
                mRenderer.setXTitle("Dates");
                if(InvestigationNameFor == null) {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName());
                } else {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName() + " | " + InvestigationNameYaxis);
                }

            }

        }


        // The AnalyticID here contains a space, unlike most other IDs.
        if (AnalyticID.equals("Hip circumference")) {
            timeseriesHcircumferenceWith = new TimeSeries("Hip circumference");
            mDataset.addSeries(timeseriesHcircumferenceWith);
            mCurrentRendererHcircumferenceWith = new XYSeriesRenderer();

            mCurrentRendererHcircumferenceWith.setDisplayChartValues(true);
            mCurrentRendererHcircumferenceWith.setDisplayChartValuesDistance(10);
            mCurrentRendererHcircumferenceWith.isDisplayChartValues();
            mCurrentRendererHcircumferenceWith.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererHcircumferenceWith.setColor(getResources().getColor(R.color.lilac));
            mCurrentRendererHcircumferenceWith.setFillPoints(true);
            mCurrentRendererHcircumferenceWith.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererHcircumferenceWith);


            for (PathologyStaticTrendsData pathologyStaticTrendsData : pathologystatictrendsWithOnline) {
                // Rows without a hip reading are skipped but still set the titles.
                if (!TextUtils.isEmpty(pathologyStaticTrendsData.getHipCircumference())) {

                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    date = sdf.parse(pathologyStaticTrendsData.getCreatedDate());
                    j = Double.parseDouble(pathologyStaticTrendsData.getHipCircumference());
                    timeseriesHcircumferenceWith.add(date, j);
                    if (date.before(minDate))
                        minDate = date;
                    if(j > yAxisMax)
                        yAxisMax = j;
                }
                // axis titles
                mRenderer.setXTitle("Dates");
                if(InvestigationNameFor == null) {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName());
                } else {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName() + " | " + InvestigationNameYaxis);
                }

            }

        }

        // Waist-hip ratio series; values are usually small, but yAxisMax may still hold a larger
        // value from earlier calls.
        if (AnalyticID.equals("WaistHipratio")) {
            timeseriesWaistHipWith = new TimeSeries("WaistHipratio");
            mDataset.addSeries(timeseriesWaistHipWith);
            mCurrentRendererWaistHipWith = new XYSeriesRenderer();

            mCurrentRendererWaistHipWith.setDisplayChartValues(true);
            mCurrentRendererWaistHipWith.setDisplayChartValuesDistance(10);
            mCurrentRendererWaistHipWith.isDisplayChartValues();
            mCurrentRendererWaistHipWith.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererWaistHipWith.setColor(Color.GRAY);
            mCurrentRendererWaistHipWith.setFillPoints(true);
            mCurrentRendererWaistHipWith.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererWaistHipWith);

            for (PathologyStaticTrendsData pathologyStaticTrendsData : pathologystatictrendsWithOnline) {
                // Only the ratio text is checked before parsing.
                if (!TextUtils.isEmpty(pathologyStaticTrendsData.getWaistHipRatio())) {

                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    date = sdf.parse(pathologyStaticTrendsData.getCreatedDate());
                    j = Double.parseDouble(pathologyStaticTrendsData.getWaistHipRatio());
                    timeseriesWaistHipWith.add(date, j);
                    if (date.before(minDate))
                        minDate = date;
                    if(j > yAxisMax)
                        yAxisMax = j;
                }
                // axis titles
                mRenderer.setXTitle("Dates");
                if(InvestigationNameFor == null) {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName());
                } else {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName() + " | " + InvestigationNameYaxis);
                }

            }

        }


        // Six series are added in a fixed order: axis L, axis R, cylinder L, cylinder R, sphere L
        // and sphere R. Each renderer follows its series so the colours pair by index.
        if (AnalyticID.equals("Refractive Error Distant Vision")) {

            timeseriesRDVWith1 = new TimeSeries("Refractiveerror_distantvision_axis_l");
            mDataset.addSeries(timeseriesRDVWith1);
            mCurrentRendererRDVWith1 = new XYSeriesRenderer();
            mCurrentRendererRDVWith1.setDisplayChartValues(true);
            mCurrentRendererRDVWith1.setDisplayChartValuesDistance(10);
            mCurrentRendererRDVWith1.isDisplayChartValues();
            mCurrentRendererRDVWith1.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererRDVWith1.setColor(Color.BLUE);
            mCurrentRendererRDVWith1.setFillPoints(true);
            mCurrentRendererRDVWith1.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererRDVWith1);

            timeseriesRDVWith2 = new TimeSeries("Refractiveerror_distantvision_axis_R");
            mDataset.addSeries(timeseriesRDVWith2);
            mCurrentRendererRDVWith2 = new XYSeriesRenderer();
            mCurrentRendererRDVWith2.setDisplayChartValues(true);
            mCurrentRendererRDVWith2.setDisplayChartValuesDistance(10);
            mCurrentRendererRDVWith2.isDisplayChartValues();
            mCurrentRendererRDVWith2.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererRDVWith2.setColor(getResources().getColor(R.color.brown));
            mCurrentRendererRDVWith2.setFillPoints(true);
            mCurrentRendererRDVWith2.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererRDVWith2);

            timeseriesRDVWith3 = new TimeSeries("Refractiveerror_distantvision_cylinder_l");
            mDataset.addSeries(timeseriesRDVWith3);
            mCurrentRendererRDVWith3 = new XYSeriesRenderer();
            mCurrentRendererRDVWith3.setDisplayChartValues(true);
            mCurrentRendererRDVWith3.setDisplayChartValuesDistance(10);
            mCurrentRendererRDVWith3.isDisplayChartValues();
            mCurrentRendererRDVWith3.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererRDVWith3.setColor(getResources().getColor(R.color.purple));
            mCurrentRendererRDVWith3.setFillPoints(true);
            mCurrentRendererRDVWith3.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererRDVWith3);

            timeseriesRDVWith4 = new TimeSeries("Refractiveerror_distantvision_cylinder_R");
            mDataset.addSeries(timeseriesRDVWith4);
            mCurrentRendererRDVWith4 = new XYSeriesRenderer();
            mCurrentRendererRDVWith4.setDisplayChartValues(true);
            mCurrentRendererRDVWith4.setDisplayChartValuesDistance(10);
            mCurrentRendererRDVWith4.isDisplayChartValues();
            mCurrentRendererRDVWith4.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererRDVWith4.setColor(Color.DKGRAY);
            mCurrentRendererRDVWith4.setFillPoints(true);
            mCurrentRendererRDVWith4.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererRDVWith4);

            timeseriesRDVWith5 = new TimeSeries("Refractiveerror_distantvision_sphere_l");
            mDataset.addSeries(timeseriesRDVWith5);
            mCurrentRendererRDVWith5 = new XYSeriesRenderer();
            mCurrentRendererRDVWith5.setDisplayChartValues(true);
            mCurrentRendererRDVWith5.setDisplayChartValuesDistance(10);
            mCurrentRendererRDVWith5.isDisplayChartValues();
            mCurrentRendererRDVWith5.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererRDVWith5.setColor(Color.MAGENTA);
            mCurrentRendererRDVWith5.setFillPoints(true);
            mCurrentRendererRDVWith5.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererRDVWith5);

            timeseriesRDVWith6 = new TimeSeries("Refractiveerror_distantvision_sphere_R");
            mDataset.addSeries(timeseriesRDVWith6);
            mCurrentRendererRDVWith6 = new XYSeriesRenderer();
            mCurrentRendererRDVWith6.setDisplayChartValues(true);
            mCurrentRendererRDVWith6.setDisplayChartValuesDistance(10);
            mCurrentRendererRDVWith6.isDisplayChartValues();
            mCurrentRendererRDVWith6.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererRDVWith6.setColor(getResources().getColor(R.color.lilac));
            mCurrentRendererRDVWith6.setFillPoints(true);
            mCurrentRendererRDVWith6.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererRDVWith6);

            for (PathologyStaticTrendsData pathologyStaticTrendsData : pathologystatictrendsWithOnline) {
                // All six readings must be present; if any one is empty the whole row is left off
                // every series, which keeps the six lines on the same dates.
                if (!TextUtils.isEmpty(pathologyStaticTrendsData.getRefractiveerror_distantvision_axis_l()) &&
                (!TextUtils.isEmpty(pathologyStaticTrendsData.getRefractiveerror_distantvision_axis_r())) &&
                (!TextUtils.isEmpty(pathologyStaticTrendsData.getRefractiveerror_distantvision_cylinder_l())) &&
                (!TextUtils.isEmpty(pathologyStaticTrendsData.getRefractiveerror_distantvision_cylinder_r())) &&
                (!TextUtils.isEmpty(pathologyStaticTrendsData.getRefractiveerror_distantvision_sphere_l())) &&
                (!TextUtils.isEmpty(pathologyStaticTrendsData.getRefractiveerror_distantvision_sphere_r()))) {

                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    date = sdf.parse(pathologyStaticTrendsData.getCreatedDate());
                    // The results go into shared fields; any non-numeric value throws
                    // NumberFormatException before any of this row's points are added.
                    j = Double.parseDouble(pathologyStaticTrendsData.getRefractiveerror_distantvision_axis_l());
                    k = Double.parseDouble(pathologyStaticTrendsData.getRefractiveerror_distantvision_axis_r());
                    l = Double.parseDouble(pathologyStaticTrendsData.getRefractiveerror_distantvision_cylinder_l());
                    x = Double.parseDouble(pathologyStaticTrendsData.getRefractiveerror_distantvision_cylinder_r());
                    y = Double.parseDouble(pathologyStaticTrendsData.getRefractiveerror_distantvision_sphere_l());
                    z = Double.parseDouble(pathologyStaticTrendsData.getRefractiveerror_distantvision_sphere_r());
                    // Every series receives a point for the same date, so their lengths always
                    // stay equal.
                    timeseriesRDVWith1.add(date, j);
                    timeseriesRDVWith2.add(date, k);
                    timeseriesRDVWith3.add(date, l);
                    timeseriesRDVWith4.add(date, x);
                    timeseriesRDVWith5.add(date, y);
                    timeseriesRDVWith6.add(date, z);
                    if (date.before(minDate))
                        minDate = date;
                    // The ceiling is the largest of all six readings. Axis values are typically
                    // much larger than sphere or cylinder values, so they usually set the height.
                    if(j > yAxisMax)
                        yAxisMax = j;

                    if(k > yAxisMax)
                        yAxisMax = k;

                    if(l > yAxisMax)
                        yAxisMax = l;

                    if(x > yAxisMax)
                        yAxisMax = x;

                    if(y > yAxisMax)
                        yAxisMax = y;

                    if(z > yAxisMax)
                        yAxisMax = z;



                }
                // axis titles
                mRenderer.setXTitle("Dates");
               // Unlike the single-measurement branches, this title never appends the comparison
               // label, even when InvestigationNameFor is set.
               mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName());

            }

        }



        // This mirrors the distant-vision branch with the near-vision fields and the same
        // six-series order and colours.
        if (AnalyticID.equals("Refractive Error Near Vision")) {

            timeseriesRNVWith1= new TimeSeries("Refractiveerror_nearvision_axis_l");
            mDataset.addSeries(timeseriesRNVWith1);
            mCurrentRendererRNVWith1 = new XYSeriesRenderer();
            mCurrentRendererRNVWith1.setDisplayChartValues(true);
            mCurrentRendererRNVWith1.setDisplayChartValuesDistance(10);
            mCurrentRendererRNVWith1.isDisplayChartValues();
            mCurrentRendererRNVWith1.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererRNVWith1.setColor(Color.BLUE);
            mCurrentRendererRNVWith1.setFillPoints(true);
            mCurrentRendererRNVWith1.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererRNVWith1);

            timeseriesRNVWith2= new TimeSeries("Refractiveerror_nearvision_axis_R");
            mDataset.addSeries(timeseriesRNVWith2);
            mCurrentRendererRNVWith2 = new XYSeriesRenderer();
            mCurrentRendererRNVWith2.setDisplayChartValues(true);
            mCurrentRendererRNVWith2.setDisplayChartValuesDistance(10);
            mCurrentRendererRNVWith2.isDisplayChartValues();
            mCurrentRendererRNVWith2.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererRNVWith2.setColor(getResources().getColor(R.color.brown));
            mCurrentRendererRNVWith2.setFillPoints(true);
            mCurrentRendererRNVWith2.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererRNVWith2);

            timeseriesRNVWith3= new TimeSeries("Refractiveerror_nearvision_cylinder_l");
            mDataset.addSeries(timeseriesRNVWith3);
            mCurrentRendererRNVWith3 = new XYSeriesRenderer();
            mCurrentRendererRNVWith3.setDisplayChartValues(true);
            mCurrentRendererRNVWith3.setDisplayChartValuesDistance(10);
            mCurrentRendererRNVWith3.isDisplayChartValues();
            mCurrentRendererRNVWith3.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererRNVWith3.setColor(getResources().getColor(R.color.purple));
            mCurrentRendererRNVWith3.setFillPoints(true);
            mCurrentRendererRNVWith3.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererRNVWith3);

            timeseriesRNVWith4= new TimeSeries("Refractiveerror_nearvision_cylinder_R");
            mDataset.addSeries(timeseriesRNVWith4);
            mCurrentRendererRNVWith4 = new XYSeriesRenderer();
            mCurrentRendererRNVWith4.setDisplayChartValues(true);
            mCurrentRendererRNVWith4.setDisplayChartValuesDistance(10);
            mCurrentRendererRNVWith4.isDisplayChartValues();
            mCurrentRendererRNVWith4.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererRNVWith4.setColor(Color.DKGRAY);
            mCurrentRendererRNVWith4.setFillPoints(true);
            mCurrentRendererRNVWith4.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererRNVWith4);

            timeseriesRNVWith5= new TimeSeries("Refractiveerror_nearvision_sphere_l");
            mDataset.addSeries(timeseriesRNVWith5);
            mCurrentRendererRNVWith5 = new XYSeriesRenderer();
            mCurrentRendererRNVWith5.setDisplayChartValues(true);
            mCurrentRendererRNVWith5.setDisplayChartValuesDistance(10);
            mCurrentRendererRNVWith5.isDisplayChartValues();
            mCurrentRendererRNVWith5.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererRNVWith5.setColor(Color.MAGENTA);
            mCurrentRendererRNVWith5.setFillPoints(true);
            mCurrentRendererRNVWith5.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererRNVWith5);

            timeseriesRNVWith6= new TimeSeries("Refractiveerror_nearvision_sphere_R");
            mDataset.addSeries(timeseriesRNVWith6);
            mCurrentRendererRNVWith6 = new XYSeriesRenderer();
            mCurrentRendererRNVWith6.setDisplayChartValues(true);
            mCurrentRendererRNVWith6.setDisplayChartValuesDistance(10);
            mCurrentRendererRNVWith6.isDisplayChartValues();
            mCurrentRendererRNVWith6.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererRNVWith6.setColor(getResources().getColor(R.color.lilac));
            mCurrentRendererRNVWith6.setFillPoints(true);
            mCurrentRendererRNVWith6.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererRNVWith6);

            for (PathologyStaticTrendsData pathologyStaticTrendsData : pathologystatictrendsWithOnline) {
                // All six near-vision readings are required, with the same all-or-nothing row
                // rule.
                if (!TextUtils.isEmpty(pathologyStaticTrendsData.getRefractiveerror_nearvision_axis_l()) &&
                        (!TextUtils.isEmpty(pathologyStaticTrendsData.getRefractiveerror_nearvision_axis_r())) &&
                        (!TextUtils.isEmpty(pathologyStaticTrendsData.getRefractiveerror_nearvision_cylinder_l())) &&
                        (!TextUtils.isEmpty(pathologyStaticTrendsData.getRefractiveerror_nearvision_cylinder_r())) &&
                        (!TextUtils.isEmpty(pathologyStaticTrendsData.getRefractiveerror_nearvision_sphere_l())) &&
                        (!TextUtils.isEmpty(pathologyStaticTrendsData.getRefractiveerror_nearvision_sphere_r()))) {

                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    date = sdf.parse(pathologyStaticTrendsData.getCreatedDate());
                    // Parsed in the same order as the series below; swapping these lines would
                    // plot values on the wrong series.
                    j = Double.parseDouble(pathologyStaticTrendsData.getRefractiveerror_nearvision_axis_l());
                    k = Double.parseDouble(pathologyStaticTrendsData.getRefractiveerror_nearvision_axis_r());
                    l = Double.parseDouble(pathologyStaticTrendsData.getRefractiveerror_nearvision_cylinder_l());
                    x = Double.parseDouble(pathologyStaticTrendsData.getRefractiveerror_nearvision_cylinder_r());
                    y = Double.parseDouble(pathologyStaticTrendsData.getRefractiveerror_nearvision_sphere_l());
                    z = Double.parseDouble(pathologyStaticTrendsData.getRefractiveerror_nearvision_sphere_r());
                    // All six series gain one point per accepted row, using the same date.
                    timeseriesRNVWith1.add(date, j);
                    timeseriesRNVWith2.add(date, k);
                    timeseriesRNVWith3.add(date, l);
                    timeseriesRNVWith4.add(date, x);
                    timeseriesRNVWith5.add(date, y);
                    timeseriesRNVWith6.add(date, z);
                    if (date.before(minDate))
                        minDate = date;
                    // The ceiling is the largest of the six readings, kept with the running value
                    // from earlier branches and calls.
                    if(j > yAxisMax)
                        yAxisMax = j;

                    if(k > yAxisMax)
                        yAxisMax = k;

                    if(l > yAxisMax)
                        yAxisMax = l;

                    if(x > yAxisMax)
                        yAxisMax = x;

                    if(y > yAxisMax)
                        yAxisMax = y;

                    if(z > yAxisMax)
                        yAxisMax = z;



                }

                // axis titles
                mRenderer.setXTitle("Dates");
                // The last row in the list decides the title, with no comparison suffix, the same
                // as the distant-vision branch.
                mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName());

            }

        }




        }
}
