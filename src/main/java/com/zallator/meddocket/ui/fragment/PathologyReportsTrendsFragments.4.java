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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class PathologyReportsTrendsFragments extends BaseFragment implements WebServiceCallCompleteListener{
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();

	private XYSeriesRenderer mCurrentRendererBMIWith;

    private XYSeriesRenderer mCurrentRendererHeightWith;

    private XYSeriesRenderer mCurrentRendererWeightWith;

    private XYSeriesRenderer mCurrentRendererPulseWith;
    
    private XYSeriesRenderer mCurrentRendererTempWith;
    
    private XYSeriesRenderer mCurrentRendererBloodPressure_hgWith;

    private XYSeriesRenderer mCurrentRendererBloodPressure_mmWith;

    private XYSeriesRenderer mCurrentRendererIntraocularpressureLWith;
    private XYSeriesRenderer mCurrentRendererIntraocularpressureRWith;
    
    private XYSeriesRenderer mCurrentRendererRespiratoryrateWith;
    
    private XYSeriesRenderer mCurrentRendererWaistcircumferenceWith;
   
    private XYSeriesRenderer mCurrentRendererHcircumferenceWith;
    
    private XYSeriesRenderer mCurrentRendererWaistHipWith;
   
    private XYSeriesRenderer mCurrentRendererRDVWith1;
    private XYSeriesRenderer mCurrentRendererRDVWith2;
    private XYSeriesRenderer mCurrentRendererRDVWith3;
    private XYSeriesRenderer mCurrentRendererRDVWith4;
    private XYSeriesRenderer mCurrentRendererRDVWith5;
    private XYSeriesRenderer mCurrentRendererRDVWith6;
   
    private XYSeriesRenderer mCurrentRendererRNVWith1;
    private XYSeriesRenderer mCurrentRendererRNVWith2;
    private XYSeriesRenderer mCurrentRendererRNVWith3;
    private XYSeriesRenderer mCurrentRendererRNVWith4;
    private XYSeriesRenderer mCurrentRendererRNVWith5;
    private XYSeriesRenderer mCurrentRendererRNVWith6;
   
    private TimeSeries timeseriesHeightWith;

    private TimeSeries timeseriesWeightWith;

    private TimeSeries timeseriesBMIWith;

    private TimeSeries timeseriesPulseWith;

    private TimeSeries timeseriesTempWith;

    private TimeSeries timeseriesBloodPressure_hgWith;
    
    private TimeSeries timeseriesBloodPressure_mmWith;

    private TimeSeries timeseriesIntraocularpressureLWith;
    private TimeSeries timeseriesIntraocularpressureRWith;

    private TimeSeries timeseriesRespiratoryrateWith;

    private TimeSeries timeseriesWaistcircumferenceWith;

    private TimeSeries timeseriesHcircumferenceWith;

    private TimeSeries timeseriesWaistHipWith;

    private TimeSeries timeseriesRDVWith1;
    private TimeSeries timeseriesRDVWith2;
    private TimeSeries timeseriesRDVWith3;
    private TimeSeries timeseriesRDVWith4;
    private TimeSeries timeseriesRDVWith5;
    private TimeSeries timeseriesRDVWith6;

    private TimeSeries timeseriesRNVWith1;
    private TimeSeries timeseriesRNVWith2;
    private TimeSeries timeseriesRNVWith3;
    private TimeSeries timeseriesRNVWith4;
    private TimeSeries timeseriesRNVWith5;
    private TimeSeries timeseriesRNVWith6;

    private String InvestigationNameFor;
    private String InvestigationNameWith;
    private String InvestigationNameYaxis;
    Date date;

    private List<PathologyTrendsData> PathologytrendsWith;
    private List<PathologyTrendsData> PathologytrendsFor;

    private List<PathologyStaticTrends> pathologystatictrendswith;

    double j;
    double k;
    double l;
    double x;
    double y;
    double z;
    private Date minDate;
    private double yAxisMax;

    /**
     * Adds chart series for one investigation, picked by divide, to the shared mDataset and
     * mRenderer. Each entry in pathologystatictrendswith adds a fresh set of series, so two
     * entries give two lines per measure. minDate must already hold a date before this runs,
     * because Date.before(null) throws. yAxisMax is only ever raised here and never reset, so it
     * keeps the highest value across every series added so far. A ParseException from a bad
     * created date is passed to the caller, and a non-numeric reading throws
     * NumberFormatException.
     */
    public void DrawGraphPathologyStaticTrendsWith(String divide)throws ParseException{

        // Vital-sign investigations label the Y axis by name, others by a generic "Result"
        if(InvestigationNameFor!=null && InvestigationNameWith!=null){

            // Only these exact, case-sensitive names keep their own name as the Y-axis label. Any
            // other name gets "Result" when there is trend data, or a single space when there is
            // none. The space keeps the label from being empty.
            if(InvestigationNameFor.equals("BloodPressure") || InvestigationNameFor.equals("BMI") || InvestigationNameFor.equals("Height") || InvestigationNameFor.equals("Pulse") || InvestigationNameFor.equals("Respiratoryrate") || InvestigationNameFor.equals("Weight") || InvestigationNameFor.equals("Waistcircumference") || InvestigationNameFor.equals("WaistHipratio") || InvestigationNameFor.equals("Temperature") || InvestigationNameFor.equals("Refractive Error Distant Vision") || InvestigationNameFor.equals("Hip circumference") || InvestigationNameFor.equals("Intraocularpressure") || InvestigationNameFor.equals("Refractive Error Near Vision")){
                InvestigationNameYaxis=InvestigationNameFor;
            }
            else{
                // PathologytrendsFor decides the label whenever it is non-null, even if it is
                // empty. PathologytrendsWith is checked only when PathologytrendsFor is null.
                if(PathologytrendsFor!=null){
                    if(PathologytrendsFor!=null && PathologytrendsFor.size()>0)
                        InvestigationNameYaxis="Result";
                    else
                        InvestigationNameYaxis=" ";
                }else{
                    if(PathologytrendsWith!=null && PathologytrendsWith.size()>0)
                        InvestigationNameYaxis="Result";
                    else
                        InvestigationNameYaxis=" ";
                }

            }
        }
        // A null list throws here, and an empty list adds no series. The divide checks below are
        // separate ifs, so only the branch whose text equals divide runs. A null divide throws on
        // the first equals call.
        for(PathologyStaticTrends trends : pathologystatictrendswith){

            // Every series is added to mDataset and its renderer to mRenderer in the same order.
            // The chart matches a series to its renderer by position, so adding or removing one
            // without the other shifts the styling of every series after it.
            if(divide.equals("BloodPressure")){
                // Systolic and diastolic readings go into two series that share their x values, so
                // both lines have a point on each date.
                timeseriesBloodPressure_hgWith = new TimeSeries("BloodPressure_Systolic(Hg)");
                mDataset.addSeries(timeseriesBloodPressure_hgWith);
                mCurrentRendererBloodPressure_hgWith = new XYSeriesRenderer();
                mCurrentRendererBloodPressure_hgWith.setDisplayChartValues(true);
                mCurrentRendererBloodPressure_hgWith.setDisplayChartValuesDistance(10);
                mCurrentRendererBloodPressure_hgWith.isDisplayChartValues();
                mCurrentRendererBloodPressure_hgWith.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererBloodPressure_hgWith.setColor(Color.BLUE);
                mCurrentRendererBloodPressure_hgWith.setFillPoints(true);
                mCurrentRendererBloodPressure_hgWith.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererBloodPressure_hgWith);

                // This series gets its renderer second, so it must stay second in the dataset as
                // well.
                timeseriesBloodPressure_mmWith = new TimeSeries("BloodPressure_Diastolic(mm)");
                mDataset.addSeries(timeseriesBloodPressure_mmWith);
                mCurrentRendererBloodPressure_mmWith = new XYSeriesRenderer();
                mCurrentRendererBloodPressure_mmWith.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererBloodPressure_mmWith = new XYSeriesRenderer();
                mCurrentRendererBloodPressure_mmWith.setDisplayChartValues(true);
                mCurrentRendererBloodPressure_mmWith.setDisplayChartValuesDistance(10);
                mCurrentRendererBloodPressure_mmWith.isDisplayChartValues();
                // Only the diastolic renderer sets a value text size of 15. The other renderers
                // use the library default.
                mCurrentRendererBloodPressure_mmWith.setChartValuesTextSize(15);
                mCurrentRendererBloodPressure_mmWith.setColor(Color.GREEN);
                mCurrentRendererBloodPressure_mmWith.setFillPoints(true);
                mCurrentRendererBloodPressure_mmWith.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererBloodPressure_mmWith);

                for (BloodPressure c : trends.getBloodpressureList()) {
                    // A row is plotted only when both pressures and the date are present. If just
                    // one pressure is given, the whole row is left off, so the two lines stay the
                    // same length.
                    if(!TextUtils.isEmpty(c.getBloodPressure_Hg()) && !TextUtils.isEmpty(c.getBloodPressure_mm()) && !TextUtils.isEmpty(c.getCreatedDate())) {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

                        // Parsing uses the device's default time zone, so the same date string can
                        // map to a different instant on devices set to other zones.
                        Date dates = originalFormat.parse(c.getCreatedDate());
                        double axisLeft = Double.parseDouble(c.getBloodPressure_Hg());
                        double axisRight = Double.parseDouble(c.getBloodPressure_mm());
                        timeseriesBloodPressure_hgWith.add(dates, axisLeft);
                        timeseriesBloodPressure_mmWith.add(dates, axisRight);
                        // Tracks the earliest plotted date, which gives the left edge of the x
                        // range.
                        if(dates.before(minDate)){
                            minDate = dates;
                        }
                        // Both readings are checked, so the shared Y maximum covers the higher of
                        // the two lines. For example, 130 over 85 raises yAxisMax to 130 when it
                        // was lower.
                        if(axisLeft>yAxisMax){
                            yAxisMax = axisLeft;
                        }
                        if(axisRight>yAxisMax){
                            yAxisMax = axisRight;
                        }

                    }
                    // The axis titles are set for every row, including rows skipped above, so the
                    // last row in the list sets the final Y title. With InvestigationNameFor set,
                    // the title reads like "BP | BloodPressure".
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameFor==null)
                        mRenderer.setYTitle(c.getInvestigationName());
                    else
                        mRenderer.setYTitle(c.getInvestigationName()+" | "+InvestigationNameYaxis);

                }

            }
            if(divide.equals("Pulse")){
                timeseriesPulseWith = new TimeSeries("PulseInBPM");
                mDataset.addSeries(timeseriesPulseWith);
                mCurrentRendererPulseWith = new XYSeriesRenderer();
                mCurrentRendererPulseWith.setDisplayChartValues(true);
                mCurrentRendererPulseWith.setDisplayChartValuesDistance(10);
                mCurrentRendererPulseWith.isDisplayChartValues();
                mCurrentRendererPulseWith.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererPulseWith.setColor(Color.BLUE);
                mCurrentRendererPulseWith.setFillPoints(true);
                mCurrentRendererPulseWith.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererPulseWith);

                for (Pulse c : trends.getPulseList()) {
                    // Only the pulse value is checked for empty. A missing created date still
                    // reaches parse and throws.
                    if(!TextUtils.isEmpty(c.getPulseInBPM())) {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

                        // A local Date is used here, while most other branches write to the shared
                        // date field.
                        Date dates = originalFormat.parse(c.getCreatedDate());
                        double axisLeft = Double.parseDouble(c.getPulseInBPM());
                        timeseriesPulseWith.add(dates, axisLeft);
                        if(dates.before(minDate)){
                            minDate = dates;
                        }
                        if(axisLeft>yAxisMax){
                            yAxisMax = axisLeft;
                        }

                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameFor==null)
                        mRenderer.setYTitle(c.getInvestigationName());
                    else
                        mRenderer.setYTitle(c.getInvestigationName()+" | "+InvestigationNameYaxis);

                }
            }
            // Each branch below follows the same pattern: build one styled series, pair it with a
            // renderer, then fill it from the matching list on the trends entry.
            if(divide.equals("Height")){
                timeseriesHeightWith = new TimeSeries("Height");
                mDataset.addSeries(timeseriesHeightWith);
                mCurrentRendererHeightWith = new XYSeriesRenderer();
                mCurrentRendererHeightWith.setDisplayChartValues(true);
                mCurrentRendererHeightWith.setDisplayChartValuesDistance(10);
                mCurrentRendererHeightWith.isDisplayChartValues();
                mCurrentRendererHeightWith.setPointStyle(PointStyle.DIAMOND);
                // The colour comes from app resources, so getResources needs the fragment to be
                // attached when this runs.
                mCurrentRendererHeightWith.setColor(getResources().getColor(R.color.brown));
                mCurrentRendererHeightWith.setFillPoints(true);
                mCurrentRendererHeightWith.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererHeightWith);

                for (Height c : trends.getHeightList()) {
                    // Rows with an empty value are skipped. If the value is present but the
                    // created date is empty, parse still throws.
                    if(!TextUtils.isEmpty(c.getHeightRatio())) {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

                        // j and date are instance fields that are reused in every branch and
                        // overwritten on each row. Their values after the loop come from the last
                        // row that was plotted.
                        date = originalFormat.parse(c.getCreatedDate());
                        j = Double.parseDouble(c.getHeightRatio());
                        timeseriesHeightWith.add(date, j);
                        if(date.before(minDate)){
                            minDate = date;
                        }
                        // For example, heights of 160 and 162 leave yAxisMax at 162 unless an
                        // earlier series set it higher.
                        if(j>yAxisMax){
                            yAxisMax = j;
                        }


                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameFor==null)
                        mRenderer.setYTitle(c.getInvestigationName());
                    else
                        mRenderer.setYTitle(c.getInvestigationName()+" | "+InvestigationNameYaxis);

                }
            }
            if(divide.equals("Weight")){
                timeseriesWeightWith = new TimeSeries("Weight");
                mDataset.addSeries(timeseriesWeightWith);
                mCurrentRendererWeightWith = new XYSeriesRenderer();
                mCurrentRendererWeightWith.setDisplayChartValues(true);
                mCurrentRendererWeightWith.setDisplayChartValuesDistance(10);
                mCurrentRendererWeightWith.isDisplayChartValues();
                mCurrentRendererWeightWith.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererWeightWith.setColor(Color.CYAN);
                mCurrentRendererWeightWith.setFillPoints(true);
                mCurrentRendererWeightWith.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererWeightWith);

                for (Weight c : trends.getWeightList()) {
                    // Same rule as for height: a row is skipped only when the weight text is
                    // empty.
                    if(!TextUtils.isEmpty(c.getWeightRatio())) {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

                        date = originalFormat.parse(c.getCreatedDate());
                        j = Double.parseDouble(c.getWeightRatio());
                        timeseriesWeightWith.add(date, j);
                        if(date.before(minDate)){
                            minDate = date;
                        }
                        if(j>yAxisMax){
                            yAxisMax = j;
                        }

                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameFor==null)
                        mRenderer.setYTitle(c.getInvestigationName());
                    else
                        mRenderer.setYTitle(c.getInvestigationName()+" | "+InvestigationNameYaxis);

                }
            }

            if(divide.equals("BMI")){
                timeseriesBMIWith = new TimeSeries("BMI");
                mDataset.addSeries(timeseriesBMIWith);
                mCurrentRendererBMIWith = new XYSeriesRenderer();
                mCurrentRendererBMIWith.setDisplayChartValues(true);
                mCurrentRendererBMIWith.setDisplayChartValuesDistance(10);
                mCurrentRendererBMIWith.isDisplayChartValues();
                mCurrentRendererBMIWith.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererBMIWith.setColor(Color.DKGRAY);
                mCurrentRendererBMIWith.setFillPoints(true);
                mCurrentRendererBMIWith.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererBMIWith);

                for (BMI c : trends.getBMIList()) {
                    // BMI is read as the value already stored on the row and is not worked out
                    // from height and weight here.
                    if(!TextUtils.isEmpty(c.getBMIRatio())) {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

                        date = originalFormat.parse(c.getCreatedDate());
                        j = Double.parseDouble(c.getBMIRatio());
                        timeseriesBMIWith.add(date, j);
                        if(date.before(minDate)){
                            minDate = date;
                        }
                        if(j>yAxisMax){
                            yAxisMax = j;
                        }
                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameFor==null)
                        mRenderer.setYTitle(c.getInvestigationName());
                    else
                        mRenderer.setYTitle(c.getInvestigationName()+" | "+InvestigationNameYaxis);

                }
            }
            if(divide.equals("Temperature")){
                timeseriesTempWith = new TimeSeries("Temperature");
                mDataset.addSeries(timeseriesTempWith);
                mCurrentRendererTempWith = new XYSeriesRenderer();
                mCurrentRendererTempWith.setDisplayChartValues(true);
                mCurrentRendererTempWith.setDisplayChartValuesDistance(10);
                mCurrentRendererTempWith.isDisplayChartValues();
                mCurrentRendererTempWith.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererTempWith.setColor(Color.GREEN);
                mCurrentRendererTempWith.setFillPoints(true);
                mCurrentRendererTempWith.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererTempWith);

                for (TemperatureData c : trends.getTemperatureDataList()) {
                    // The temperature is plotted in whatever unit the text holds; no conversion is
                    // done.
                    if(!TextUtils.isEmpty(c.getTemperature())) {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

                        date = originalFormat.parse(c.getCreatedDate());
                        j = Double.parseDouble(c.getTemperature());
                        timeseriesTempWith.add(date, j);
                        if(date.before(minDate)){
                            minDate = date;
                        }
                        if(j>yAxisMax){
                            yAxisMax = j;
                        }


                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameFor==null)
                        mRenderer.setYTitle(c.getInvestigationName());
                    else
                        mRenderer.setYTitle(c.getInvestigationName()+" | "+InvestigationNameYaxis);

                }
            }

            if(divide.equals("Respiratoryrate")){
                timeseriesRespiratoryrateWith = new TimeSeries("Respiratory rate");
                mDataset.addSeries(timeseriesRespiratoryrateWith);
                mCurrentRendererRespiratoryrateWith = new XYSeriesRenderer();
                mCurrentRendererRespiratoryrateWith.setDisplayChartValues(true);
                mCurrentRendererRespiratoryrateWith.setDisplayChartValuesDistance(10);
                mCurrentRendererRespiratoryrateWith.isDisplayChartValues();
                mCurrentRendererRespiratoryrateWith.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRespiratoryrateWith.setColor(Color.MAGENTA);
                mCurrentRendererRespiratoryrateWith.setFillPoints(true);
                mCurrentRendererRespiratoryrateWith.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererRespiratoryrateWith);

                for (Respiratoryrate c : trends.getRespiratoryrateList()) {
                    // Breaths per minute are read as a decimal, so "16" is plotted as 16.0.
                    if(!TextUtils.isEmpty(c.getRespirationPerMin())) {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

                        date = originalFormat.parse(c.getCreatedDate());
                        j = Double.parseDouble(c.getRespirationPerMin());
                        timeseriesRespiratoryrateWith.add(date, j);
                        if(date.before(minDate)){
                            minDate = date;
                        }
                        if(j>yAxisMax){
                            yAxisMax = j;
                        }


                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameFor==null)
                        mRenderer.setYTitle(c.getInvestigationName());
                    else
                        mRenderer.setYTitle(c.getInvestigationName()+" | "+InvestigationNameYaxis);


                }
            }

            if(divide.equals("Intraocularpressure")){
                // The value from getIOP_L1 goes into this first series and the value from
                // getIOP_R1 into the second. Whatever the titles say, the order in which they are
                // added decides which renderer colours each one.
                timeseriesIntraocularpressureLWith = new TimeSeries("IOP Right Eye");
                mDataset.addSeries(timeseriesIntraocularpressureLWith);
                mCurrentRendererIntraocularpressureLWith = new XYSeriesRenderer();
                mCurrentRendererIntraocularpressureLWith.setDisplayChartValues(true);
                mCurrentRendererIntraocularpressureLWith.setDisplayChartValuesDistance(10);
                mCurrentRendererIntraocularpressureLWith.isDisplayChartValues();
                mCurrentRendererIntraocularpressureLWith.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererIntraocularpressureLWith.setColor(getResources().getColor(R.color.brown));
                mCurrentRendererIntraocularpressureLWith.setFillPoints(true);
                mCurrentRendererIntraocularpressureLWith.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererIntraocularpressureLWith);

                timeseriesIntraocularpressureRWith = new TimeSeries("IOP Left Eye");
                mDataset.addSeries(timeseriesIntraocularpressureRWith);
                mCurrentRendererIntraocularpressureRWith = new XYSeriesRenderer();
                mCurrentRendererIntraocularpressureRWith.setDisplayChartValues(true);
                // This second eye series spaces its value labels 50 apart instead of 10, so the
                // labels of the two lines are less likely to overlap.
                mCurrentRendererIntraocularpressureRWith.setDisplayChartValuesDistance(50);
                mCurrentRendererIntraocularpressureRWith.isDisplayChartValues();
                mCurrentRendererIntraocularpressureRWith.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererIntraocularpressureRWith.setColor(Color.BLUE);
                mCurrentRendererIntraocularpressureRWith.setFillPoints(true);
                mCurrentRendererIntraocularpressureRWith.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererIntraocularpressureRWith);

                for (Intraocularpressure c : trends.getIntraocularpressureList()) {
                    // Both eyes must be present for a row to be plotted, so a visit with only one
                    // eye measured does not appear on either line.
                    if(!TextUtils.isEmpty(c.getIOP_L1()) && !TextUtils.isEmpty(c.getIOP_R1())) {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

                        date = originalFormat.parse(c.getCreatedDate());
                        j = Double.parseDouble(c.getIOP_L1());
                        k = Double.parseDouble(c.getIOP_R1());
                        timeseriesIntraocularpressureLWith.add(date, j);
                        timeseriesIntraocularpressureRWith.add(date, k);
                        if(date.before(minDate)){
                            minDate = date;
                        }
                        // yAxisMax takes the higher of the two eyes. For example, readings of 14
                        // and 18 raise it to 18 when it was lower.
                        if(j>yAxisMax){
                            yAxisMax = j;
                        }
                        if(k>yAxisMax){
                            yAxisMax = k;
                        }

                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameFor==null)
                        mRenderer.setYTitle(c.getInvestigationName());
                    else
                        mRenderer.setYTitle(c.getInvestigationName()+" | "+InvestigationNameYaxis);

                }
            }

            if(divide.equals("Waistcircumference")){
                timeseriesWaistcircumferenceWith = new TimeSeries("Waistcircumference");
                mDataset.addSeries(timeseriesWaistcircumferenceWith);
                mCurrentRendererWaistcircumferenceWith = new XYSeriesRenderer();
                mCurrentRendererWaistcircumferenceWith.setDisplayChartValues(true);
                mCurrentRendererWaistcircumferenceWith.setDisplayChartValuesDistance(10);
                mCurrentRendererWaistcircumferenceWith.isDisplayChartValues();
                mCurrentRendererWaistcircumferenceWith.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererWaistcircumferenceWith.setColor(getResources().getColor(R.color.brown));
                mCurrentRendererWaistcircumferenceWith.setFillPoints(true);
                mCurrentRendererWaistcircumferenceWith.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererWaistcircumferenceWith);

                for (Waistcircumference c : trends.getWaistcircumferenceList()) {
                    // Same rule as the other single-value branches: an empty value skips the row,
                    // and an empty date throws.
                    if(!TextUtils.isEmpty(c.getWaistCircumference())) {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

                        date = originalFormat.parse(c.getCreatedDate());
                        j = Double.parseDouble(c.getWaistCircumference());
                        timeseriesWaistcircumferenceWith.add(date, j);
                        if(date.before(minDate)){
                            minDate = date;
                        }
                        if(j>yAxisMax){
                            yAxisMax = j;
                        }

                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameFor==null)
                        mRenderer.setYTitle(c.getInvestigationName());
                    else
                        mRenderer.setYTitle(c.getInvestigationName()+" | "+InvestigationNameYaxis);

                }
            }
            if(divide.equals("Hip circumference")){
                timeseriesHcircumferenceWith = new TimeSeries("Hip circumference");
                mDataset.addSeries(timeseriesHcircumferenceWith);
                mCurrentRendererHcircumferenceWith = new XYSeriesRenderer();
                mCurrentRendererHcircumferenceWith.setDisplayChartValues(true);
                mCurrentRendererHcircumferenceWith.setDisplayChartValuesDistance(10);
                mCurrentRendererHcircumferenceWith.isDisplayChartValues();
                mCurrentRendererHcircumferenceWith.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererHcircumferenceWith.setColor(getResources().getColor(R.color.lilac));
                mCurrentRendererHcircumferenceWith.setFillPoints(true);
                mCurrentRendererHcircumferenceWith.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererHcircumferenceWith);

                for (HipCircumferenceData c : trends.getHipCircumferenceDataList()) {
                    // This branch is chosen by the text "Hip circumference", with a space, which
                    // differs from the other single-word keys.
                    if(!TextUtils.isEmpty(c.getHipCircumference())) {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

                        date = originalFormat.parse(c.getCreatedDate());
                        j = Double.parseDouble(c.getHipCircumference());
                        timeseriesHcircumferenceWith.add(date, j);
                        if(date.before(minDate)){
                            minDate = date;
                        }
                        if(j>yAxisMax){
                            yAxisMax = j;
                        }
                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameFor==null)
                        mRenderer.setYTitle(c.getInvestigationName());
                    else
                        mRenderer.setYTitle(c.getInvestigationName()+" | "+InvestigationNameYaxis);

                }
            }
            // This branch is chosen by "WaistHipratio", with that exact casing. The ratio is read
            // from the row as stored, not computed from the waist and hip series.
            if(divide.equals("WaistHipratio")){
                timeseriesWaistHipWith = new TimeSeries("WaistHipratio");
                mDataset.addSeries(timeseriesWaistHipWith);
                mCurrentRendererWaistHipWith = new XYSeriesRenderer();
                mCurrentRendererWaistHipWith.setDisplayChartValues(true);
                mCurrentRendererWaistHipWith.setDisplayChartValuesDistance(10);
                mCurrentRendererWaistHipWith.isDisplayChartValues();
                mCurrentRendererWaistHipWith.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererWaistHipWith.setColor(Color.GRAY);
                mCurrentRendererWaistHipWith.setFillPoints(true);
                mCurrentRendererWaistHipWith.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererWaistHipWith);

                for (WaistHip c : trends.getWaistHipList()) {
                    // Ratios are usually below 1, so if another series is on the same chart, that
                    // series' larger maximum decides the shared Y range.
                    if(!TextUtils.isEmpty(c.getWaistHipRatio())) {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

                        date = originalFormat.parse(c.getCreatedDate());
                        j = Double.parseDouble(c.getWaistHipRatio());
                        timeseriesWaistHipWith.add(date, j);
                        if(date.before(minDate)){
                            minDate = date;
                        }
                        if(j>yAxisMax){
                            yAxisMax = j;
                        }

                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameFor==null)
                        mRenderer.setYTitle(c.getInvestigationName());
                    else
                        mRenderer.setYTitle(c.getInvestigationName()+" | "+InvestigationNameYaxis);

                }
            }

            // Six series are built for distant vision, in this order: axis l, axis R, cylinder l,
            // cylinder R, sphere l, sphere R. The fill loop below adds values in the same j, k, l,
            // x, y, z order, and the renderers follow it too.
            if(divide.equals("Refractive Error Distant Vision")){
                timeseriesRDVWith1 = new TimeSeries("Refractiveerror_distantvision_axis_l");
                mDataset.addSeries(timeseriesRDVWith1);
                mCurrentRendererRDVWith1 = new XYSeriesRenderer();
                mCurrentRendererRDVWith1.setDisplayChartValues(true);
                mCurrentRendererRDVWith1.setDisplayChartValuesDistance(10);
                mCurrentRendererRDVWith1.isDisplayChartValues();
                mCurrentRendererRDVWith1.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRDVWith1.setColor(Color.BLUE);
                mCurrentRendererRDVWith1.setFillPoints(true);
                mCurrentRendererRDVWith1.setLineWidth(2f);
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
                mCurrentRendererRDVWith2.setLineWidth(2f);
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
                mCurrentRendererRDVWith3.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererRDVWith3);

                timeseriesRDVWith4= new TimeSeries("Refractiveerror_distantvision_cylinder_R");
                mDataset.addSeries(timeseriesRDVWith4);
                mCurrentRendererRDVWith4 = new XYSeriesRenderer();
                mCurrentRendererRDVWith4.setDisplayChartValues(true);
                mCurrentRendererRDVWith4.setDisplayChartValuesDistance(10);
                mCurrentRendererRDVWith4.isDisplayChartValues();
                mCurrentRendererRDVWith4.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRDVWith4.setColor(Color.DKGRAY);
                mCurrentRendererRDVWith4.setFillPoints(true);
                mCurrentRendererRDVWith4.setLineWidth(2f);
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
                mCurrentRendererRDVWith5.setLineWidth(2f);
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
                mCurrentRendererRDVWith6.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererRDVWith6);

                for (RefractiveDistantVision c : trends.getRefractiveDistantVisionList()) {
                    // All six values must be present. If any one is empty, the date is left off
                    // all six lines, which keeps them aligned.
                    if(!TextUtils.isEmpty(c.getRefractiveerror_distantvision_axis_l()) && !TextUtils.isEmpty(c.getRefractiveerror_distantvision_axis_r())
                            && !TextUtils.isEmpty(c.getRefractiveerror_distantvision_cylinder_l()) && !TextUtils.isEmpty(c.getRefractiveerror_distantvision_cylinder_r())
                            && !TextUtils.isEmpty(c.getRefractiveerror_distantvision_sphere_l()) && !TextUtils.isEmpty(c.getRefractiveerror_distantvision_sphere_r())) {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

                        date = originalFormat.parse(c.getCreatedDate());
                        // The six values go into the shared fields j, k, l, x, y and z, which are
                        // overwritten on every plotted row.
                        j = Double.parseDouble(c.getRefractiveerror_distantvision_axis_l());
                        k = Double.parseDouble(c.getRefractiveerror_distantvision_axis_r());
                        l = Double.parseDouble(c.getRefractiveerror_distantvision_cylinder_l());
                        x = Double.parseDouble(c.getRefractiveerror_distantvision_cylinder_r());
                        y = Double.parseDouble(c.getRefractiveerror_distantvision_sphere_l());
                        z = Double.parseDouble(c.getRefractiveerror_distantvision_sphere_r());

                        timeseriesRDVWith1.add(date, j);
                        timeseriesRDVWith2.add(date, k);
                        timeseriesRDVWith3.add(date, l);
                        timeseriesRDVWith4.add(date, x);
                        timeseriesRDVWith5.add(date, y);
                        timeseriesRDVWith6.add(date, z);
                        if(date.before(minDate)){
                            minDate = date;
                        }
                        // The maximum is taken over all six values. Axis values and lens powers
                        // are on different scales, so the axis readings usually set yAxisMax. For
                        // example, axis 90 and sphere -1.5 give 90.
                        if(j>yAxisMax){
                            yAxisMax = j;
                        }
                        if(k>yAxisMax){
                            yAxisMax = k;
                        }
                        if(l>yAxisMax){
                            yAxisMax = l;
                        }
                        if(x>yAxisMax){
                            yAxisMax = x;
                        }
                        if(y>yAxisMax){
                            yAxisMax = y;
                        }
                        if(z>yAxisMax){
                            yAxisMax = z;
                        }
                    }
                    // Unlike the earlier branches, the Y title here is the row's investigation
                    // name on its own, without the " | " label added when InvestigationNameFor is
                    // set.
                    mRenderer.setXTitle("Dates");
                    mRenderer.setYTitle(c.getInvestigationName());
                }
            }

            // Near vision has the same six-series layout and the same paired order as distant
            // vision above.
            if(divide.equals("Refractive Error Near Vision")){
                timeseriesRNVWith1 = new TimeSeries("Refractiveerror_nearvision_axis_l");
                mDataset.addSeries(timeseriesRNVWith1);
                mCurrentRendererRNVWith1 = new XYSeriesRenderer();
                mCurrentRendererRNVWith1.setDisplayChartValues(true);
                mCurrentRendererRNVWith1.setDisplayChartValuesDistance(10);
                mCurrentRendererRNVWith1.isDisplayChartValues();
                mCurrentRendererRNVWith1.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRNVWith1.setColor(Color.BLUE);
                mCurrentRendererRNVWith1.setFillPoints(true);
                mCurrentRendererRNVWith1.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererRNVWith1);

                timeseriesRNVWith2 = new TimeSeries("Refractiveerror_nearvision_axis_R");
                mDataset.addSeries(timeseriesRNVWith2);
                mCurrentRendererRNVWith2 = new XYSeriesRenderer();
                mCurrentRendererRNVWith2.setDisplayChartValues(true);
                mCurrentRendererRNVWith2.setDisplayChartValuesDistance(10);
                mCurrentRendererRNVWith2.isDisplayChartValues();
                mCurrentRendererRNVWith2.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRNVWith2.setColor(getResources().getColor(R.color.brown));
                mCurrentRendererRNVWith2.setFillPoints(true);
                mCurrentRendererRNVWith2.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererRNVWith2);

                timeseriesRNVWith3 = new TimeSeries("Refractiveerror_nearvision_cylinder_l");
                mDataset.addSeries(timeseriesRNVWith3);
                mCurrentRendererRNVWith3 = new XYSeriesRenderer();
                mCurrentRendererRNVWith3.setDisplayChartValues(true);
                mCurrentRendererRNVWith3.setDisplayChartValuesDistance(10);
                mCurrentRendererRNVWith3.isDisplayChartValues();
                mCurrentRendererRNVWith3.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRNVWith3.setColor(getResources().getColor(R.color.purple));
                mCurrentRendererRNVWith3.setFillPoints(true);
                mCurrentRendererRNVWith3.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererRNVWith3);

                timeseriesRNVWith4 = new TimeSeries("Refractiveerror_nearvision_cylinder_R");
                mDataset.addSeries(timeseriesRNVWith4);
                mCurrentRendererRNVWith4 = new XYSeriesRenderer();
                mCurrentRendererRNVWith4.setDisplayChartValues(true);
                mCurrentRendererRNVWith4.setDisplayChartValuesDistance(10);
                mCurrentRendererRNVWith4.isDisplayChartValues();
                mCurrentRendererRNVWith4.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRNVWith4.setColor(Color.DKGRAY);
                mCurrentRendererRNVWith4.setFillPoints(true);
                mCurrentRendererRNVWith4.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererRNVWith4);

                timeseriesRNVWith5 = new TimeSeries("Refractiveerror_nearvision_sphere_l");
                mDataset.addSeries(timeseriesRNVWith5);
                mCurrentRendererRNVWith5 = new XYSeriesRenderer();
                mCurrentRendererRNVWith5.setDisplayChartValues(true);
                mCurrentRendererRNVWith5.setDisplayChartValuesDistance(10);
                mCurrentRendererRNVWith5.isDisplayChartValues();
                mCurrentRendererRNVWith5.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRNVWith5.setColor(Color.MAGENTA);
                mCurrentRendererRNVWith5.setFillPoints(true);
                mCurrentRendererRNVWith5.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererRNVWith5);

                timeseriesRNVWith6 = new TimeSeries("Refractiveerror_nearvision_sphere_R");
                mDataset.addSeries(timeseriesRNVWith6);
                mCurrentRendererRNVWith6 = new XYSeriesRenderer();
                mCurrentRendererRNVWith6.setDisplayChartValues(true);
                mCurrentRendererRNVWith6.setDisplayChartValuesDistance(10);
                mCurrentRendererRNVWith6.isDisplayChartValues();
                mCurrentRendererRNVWith6.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRNVWith6.setColor(getResources().getColor(R.color.lilac));
                mCurrentRendererRNVWith6.setFillPoints(true);
                mCurrentRendererRNVWith6.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererRNVWith6);

                for (RefractiveNearVision c : trends.getRefractiveNearVisionList()) {
                    // A row is plotted only when all six near-vision fields are non-empty.
                    if(!TextUtils.isEmpty(c.getRefractiveerror_nearvision_axis_l()) && !TextUtils.isEmpty(c.getRefractiveerror_nearvision_axis_r()) && !TextUtils.isEmpty(c.getRefractiveerror_nearvision_cylinder_l())
                            && !TextUtils.isEmpty(c.getRefractiveerror_nearvision_cylinder_r()) && !TextUtils.isEmpty(c.getRefractiveerror_nearvision_sphere_l()) && !TextUtils.isEmpty(c.getRefractiveerror_nearvision_sphere_r())) {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

                        date = originalFormat.parse(c.getCreatedDate());
                        j = Double.parseDouble(c.getRefractiveerror_nearvision_axis_l());
                        k = Double.parseDouble(c.getRefractiveerror_nearvision_axis_r());
                        l = Double.parseDouble(c.getRefractiveerror_nearvision_cylinder_l());
                        x = Double.parseDouble(c.getRefractiveerror_nearvision_cylinder_r());
                        y = Double.parseDouble(c.getRefractiveerror_nearvision_sphere_l());
                        z = Double.parseDouble(c.getRefractiveerror_nearvision_sphere_r());

                        timeseriesRNVWith1.add(date, j);
                        timeseriesRNVWith2.add(date, k);
                        timeseriesRNVWith3.add(date, l);
                        timeseriesRNVWith4.add(date, x);
                        timeseriesRNVWith5.add(date, y);
                        timeseriesRNVWith6.add(date, z);
                        if(date.before(minDate)){
                            minDate = date;
                        }
                        // The maximum covers all six values, as in the distant-vision branch.
                        if(j>yAxisMax){
                            yAxisMax = j;
                        }
                        if(k>yAxisMax){
                            yAxisMax = k;
                        }
                        if(l>yAxisMax){
                            yAxisMax = l;
                        }
                        if(x>yAxisMax){
                            yAxisMax = x;
                        }
                        if(y>yAxisMax){
                            yAxisMax = y;
                        }
                        if(z>yAxisMax){
                            yAxisMax = z;
                        }
                    }
                    // The Y title is again the row's investigation name alone, and the last row in
                    // the list decides it.
                    mRenderer.setXTitle("Dates");
                    mRenderer.setYTitle(c.getInvestigationName());
                }
            }


        }

    }

}
