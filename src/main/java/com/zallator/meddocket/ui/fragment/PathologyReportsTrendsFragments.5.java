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
 * Fragment that builds AChartEngine time series for one investigation's trend chart. All series
 * and renderers go into the shared mDataset and mRenderer, which are created once per fragment
 * instance and never cleared here. The dataset's series index and the renderer's series index line
 * up only because every branch adds a series and its renderer in the same order.
 */
public class PathologyReportsTrendsFragments extends BaseFragment implements
		WebServiceCallCompleteListener {

	Date date;
	

	private List<PathologyStaticTrendsData> pathologystatictrendsForOnline;



	double axisLeftValue = 0.0,axisRightValue = 0.0;
	
	double cylinderLeftValue = 0.0,cylinderRightValue = 0.0;
	double sphereLeftValue = 0.0,sphereRightValue = 0.0;
	

	private Date minDate;
	private double yAxisMax;
	private DecimalFormat decimalFormat;
	private TimeSeries timeseriesRespiratoryrateFor, timeseriesTempFor, timeseriesWeightFor;
	private XYSeriesRenderer mCurrentRendererWeightFor;
	private TimeSeries timeseriesBloodPressure_hgFor;
	private TimeSeries timeseriesBloodPressure_mmFor;
	private XYSeriesRenderer mCurrentRendererRespiratoryrateFor;
	private XYSeriesRenderer mCurrentRendererTempFor;
	private XYSeriesRenderer mCurrentRendererBloodPressure_hgFor;
	private XYSeriesRenderer mCurrentRendererBloodPressure_mmFor;
	private String InvestigationNameWith;
	private String InvestigationNameYaxis;
	private String InvestigationNameFor;

	private TimeSeries timeseriesPulseFor, timeseriesBMIFor, timeseriesHeightFor;
	private XYSeriesRenderer mCurrentRendererPulseFor;
	private XYSeriesRenderer mCurrentRendererBMIFor;
	private XYSeriesRenderer mCurrentRendererHeightFor;

	private XYSeriesRenderer mCurrentRendererIntraocularpressureRFor;
	private XYSeriesRenderer mCurrentRendererIntraocularpressureLFor;
	
	private TimeSeries timeseriesIntraocularpressureRFor ;

	private TimeSeries timeseriesIntraocularpressureLFor ; 
	private TimeSeries timeseriesWaistcircumferenceFor;
	private TimeSeries timeseriesHcircumferenceFor;
	private TimeSeries timeseriesWaistHipFor;
	
	
	private XYSeriesRenderer mCurrentRendererWaistcircumferenceFor, mCurrentRendererWaistHipFor,mCurrentRendererHcircumferenceFor;


	private TimeSeries timeseriesRDVFor1, timeseriesRDVFor2, timeseriesRDVFor3;
	private TimeSeries timeseriesRDVFor4, timeseriesRDVFor5, timeseriesRDVFor6;
	private XYSeriesRenderer mCurrentRendererRDVFor1, mCurrentRendererRDVFor2, mCurrentRendererRDVFor3;
	private XYSeriesRenderer mCurrentRendererRDVFor4, mCurrentRendererRDVFor5, mCurrentRendererRDVFor6;

	private TimeSeries timeseriesRNVFor1, timeseriesRNVFor2, timeseriesRNVFor3;
	private TimeSeries timeseriesRNVFor4, timeseriesRNVFor5, timeseriesRNVFor6;
	private XYSeriesRenderer mCurrentRendererRNVFor1, mCurrentRendererRNVFor2, mCurrentRendererRNVFor3;
	private XYSeriesRenderer mCurrentRendererRNVFor4, mCurrentRendererRNVFor5, mCurrentRendererRNVFor6;
	
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();


	/**
	 * Adds the series for the investigation named by InvestigationResultOnlyFor and fills them
	 * from pathologystatictrendsForOnline. The name must match one of the literal keys exactly and
	 * is case sensitive; any other name adds nothing. A null name throws a NullPointerException at
	 * the first equals call. The method never resets mDataset or mRenderer, so each call stacks
	 * more series on the same chart. It also widens the running minDate and yAxisMax fields
	 * without resetting them.
	 */
	public void DrawGraphPathologyStaticTrendsForOnline(
			String InvestigationResultOnlyFor) throws ParseException {



		// The y-axis label suffix is picked only when both InvestigationNameFor and
		// InvestigationNameWith are set. If either is null, InvestigationNameYaxis keeps whatever
		// value it already held.
		if(InvestigationNameFor!=null && InvestigationNameWith!=null){
			// && binds tighter than ||, so this condition reads as "BloodPressure" OR ("BMI" AND
			// not null). The null check has no effect, because the outer if has already ruled out
			// null.
			if (InvestigationNameWith.equals("BloodPressure")
					|| InvestigationNameWith.equals("BMI")
					&& InvestigationNameWith != null) {
				InvestigationNameYaxis = InvestigationNameWith;
			} else if (InvestigationNameWith.equals("Height")
					|| InvestigationNameWith.equals("Pulse")
					|| InvestigationNameWith.equals("Respiratoryrate")
					|| InvestigationNameWith.equals("Weight")
					|| InvestigationNameWith.equals("Waistcircumference")
					|| InvestigationNameWith.equals("WaistHipratio")
					|| InvestigationNameWith.equals("Temperature")
					|| InvestigationNameWith.equals("Refractive Error Distant Vision")
					|| InvestigationNameWith.equals("Hip circumference")
					|| InvestigationNameWith.equals("Intraocularpressure")
					|| InvestigationNameWith.equals("Refractive Error Near Vision")){
				InvestigationNameYaxis = InvestigationNameWith;
			} else {
				// Any name not in the two lists above gets the generic label "Result".
				InvestigationNameYaxis = "Result";
			}
		}
		// Blood pressure draws two series on a shared time axis. The first series added takes the
		// first renderer added, and the second series takes the second.
		if (InvestigationResultOnlyFor.equals("BloodPressure")) 
		{
			// blood pressure hg
			timeseriesBloodPressure_hgFor = new TimeSeries("BloodPressure_Systolic(Hg)");// pre-defined
			// constructor
			mDataset.addSeries(timeseriesBloodPressure_hgFor);
			// The renderer is added right after its series so that both land at the same index.
			mCurrentRendererBloodPressure_hgFor = new XYSeriesRenderer();
			mCurrentRendererBloodPressure_hgFor.setDisplayChartValues(true);
			mCurrentRendererBloodPressure_hgFor
					.setDisplayChartValuesDistance(10);
			// This getter call discards its result and has no effect on the renderer.
			mCurrentRendererBloodPressure_hgFor.isDisplayChartValues();
			mCurrentRendererBloodPressure_hgFor.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererBloodPressure_hgFor.setColor(getResources().getColor(
					R.color.lilac));
			mCurrentRendererBloodPressure_hgFor.setFillPoints(true);
			mCurrentRendererBloodPressure_hgFor.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererBloodPressure_hgFor);

			// blood pressure m.m
			timeseriesBloodPressure_mmFor = new TimeSeries(
					"BloodPressure_Diastolic(mm)");// pre-defined constructor
			mDataset.addSeries(timeseriesBloodPressure_mmFor);
			mCurrentRendererBloodPressure_mmFor = new XYSeriesRenderer();
			mCurrentRendererBloodPressure_mmFor.setPointStyle(PointStyle.DIAMOND);
			// This second constructor call replaces the renderer created two lines up, so the
			// DIAMOND point style set on it is lost. This renderer therefore draws with the
			// default point style, unlike the systolic series.
			mCurrentRendererBloodPressure_mmFor = new XYSeriesRenderer();
			mCurrentRendererBloodPressure_mmFor.setDisplayChartValues(true);
			mCurrentRendererBloodPressure_mmFor
					.setDisplayChartValuesDistance(10);
			mCurrentRendererBloodPressure_mmFor.isDisplayChartValues();
			mCurrentRendererBloodPressure_mmFor.setChartValuesTextSize(15);
			mCurrentRendererBloodPressure_mmFor.setColor(Color.GREEN);
			mCurrentRendererBloodPressure_mmFor.setFillPoints(true);
			mCurrentRendererBloodPressure_mmFor.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererBloodPressure_mmFor);

			// The loop runs zero times for an empty list, leaving the series empty and the titles
			// unset. A null list throws a NullPointerException.
			for (PathologyStaticTrendsData mysummary : pathologystatictrendsForOnline)
			{
				// A row is plotted only if it has both readings and a date. This keeps the two
				// series at the same number of points, each pair sharing a date. Rows missing any
				// of the three are skipped.
				if (!TextUtils.isEmpty(mysummary.getBloodPressure_Hg())
						&& !TextUtils
								.isEmpty(mysummary.getBloodPressure_mm())
						&& !TextUtils.isEmpty(mysummary
								.getCreatedDate()))
				{
					// The date must be in "yyyy-MM-dd" form, for example "2015-03-07". A malformed
					// date throws ParseException out of the method, leaving any points added so
					// far in place. A fresh SimpleDateFormat is built for each row.
					date = new SimpleDateFormat("yyyy-MM-dd")
							.parse(mysummary.getCreatedDate());
					// Double.parseDouble throws NumberFormatException on text that is not a
					// number, such as "120/80". That exception is unchecked and is not declared by
					// this method.
					axisLeftValue = Double.parseDouble(mysummary
							.getBloodPressure_Hg());

					axisRightValue = Double.parseDouble(mysummary
							.getBloodPressure_mm());

					timeseriesBloodPressure_hgFor.add(date, axisLeftValue);
					timeseriesBloodPressure_mmFor.add(date, axisRightValue);

					// This needs minDate to be non-null before the first point arrives.
					// Date.before throws a NullPointerException on a null argument. minDate only
					// moves earlier, so it holds the earliest date seen across all calls.
					if (date.before(minDate)) {
						minDate = date;
					}
					// yAxisMax only grows. Both readings count toward it, so the scale fits the
					// higher series; for example, 130 systolic and 85 diastolic raise it to 130.
					if (axisLeftValue > yAxisMax) {
						yAxisMax = axisLeftValue;
					}
					if (axisRightValue > yAxisMax) {
						yAxisMax = axisRightValue;
					}
				}
				// The titles are set on every loop pass, including passes for rows that were
				// skipped. The last row in the list decides the y title.
				mRenderer.setXTitle("Dates");
				// With no comparison investigation set, the y title is just this row's
				// investigation name. Otherwise it takes the form "name | label", for example
				// "Lipid | Weight".
				if(InvestigationNameWith==null){
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							);
				} else {
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							+ " | "
							+ InvestigationNameYaxis);
				}
			}
		}
		// This is a separate if rather than else-if. In practice only one branch matches, because
		// each tests a different literal.
		if (InvestigationResultOnlyFor.equals("Pulse")) {

			timeseriesPulseFor = new TimeSeries("PulseInBPM");// pre-defined
			// constructor
			mDataset.addSeries(timeseriesPulseFor);
			mCurrentRendererPulseFor = new XYSeriesRenderer();
			mCurrentRendererPulseFor.setDisplayChartValues(true);
			mCurrentRendererPulseFor.setDisplayChartValuesDistance(10);
			mCurrentRendererPulseFor.isDisplayChartValues();
			mCurrentRendererPulseFor.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererPulseFor.setColor(Color.BLUE);
			mCurrentRendererPulseFor.setFillPoints(true);
			mCurrentRendererPulseFor.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererPulseFor);

			for (PathologyStaticTrendsData mysummary : pathologystatictrendsForOnline) {

				// Only the pulse value is checked here, unlike blood pressure. An empty or null
				// created date reaches parse and throws.
				if (!TextUtils.isEmpty(mysummary.getPulseInBPM())
						) {
					date = new SimpleDateFormat("yyyy-MM-dd")
							.parse(mysummary.getCreatedDate());

					axisLeftValue = Double
							.parseDouble(mysummary.getPulseInBPM());

					timeseriesPulseFor.add(date, axisLeftValue);

					if (date.before(minDate)) {
						minDate = date;
					}

					if (axisLeftValue > yAxisMax) {
						yAxisMax = axisLeftValue;
					}

				}
				mRenderer.setXTitle("Dates");
				if(InvestigationNameWith==null){
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							);
				} else {
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							+ " | "
							+ InvestigationNameYaxis);
				}
			}

		}

		if (InvestigationResultOnlyFor.equals("Height")) {

			timeseriesHeightFor = new TimeSeries("Height");// pre-defined
			// constructor
			mDataset.addSeries(timeseriesHeightFor);
			mCurrentRendererHeightFor = new XYSeriesRenderer();
			mCurrentRendererHeightFor.setDisplayChartValues(true);
			mCurrentRendererHeightFor.setDisplayChartValuesDistance(10);
			mCurrentRendererHeightFor.isDisplayChartValues();
			mCurrentRendererHeightFor.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererHeightFor.setColor(getResources().getColor(R.color.brown));
			mCurrentRendererHeightFor.setFillPoints(true);
			mCurrentRendererHeightFor.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererHeightFor);

			for (PathologyStaticTrendsData mysummary : pathologystatictrendsForOnline) {

				// As with pulse, an empty date is not filtered out and makes parse throw.
				if (!TextUtils.isEmpty(mysummary.getHeightRatio())
						) {
					date = new SimpleDateFormat("yyyy-MM-dd")
							.parse(mysummary.getCreatedDate());


					axisLeftValue = Double
							.parseDouble(mysummary.getHeightRatio());

					// The value is rounded through decimalFormat before plotting. decimalFormat
					// must have been set up before this branch runs, or this throws a
					// NullPointerException. Double.valueOf reads the formatted text back with a
					// '.' separator, so a format that emits ',' or grouping throws
					// NumberFormatException. For example, a pattern of "#.##" turns 172.456 into
					// 172.46.
					double mHeight = Double.valueOf(decimalFormat
							.format(axisLeftValue));
					timeseriesHeightFor.add(date, mHeight);

					if (date.before(minDate)) {
						minDate = date;
					}

					// The y-axis maximum uses the unrounded value, so it can sit slightly above
					// the plotted point.
					if (axisLeftValue > yAxisMax) {
						yAxisMax = axisLeftValue;
					}

				}
				mRenderer.setXTitle("Dates");
				if(InvestigationNameWith==null){
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							);
				} else {
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							+ " | "
							+ InvestigationNameYaxis);
				}
			}
		}

		// The weight, BMI, temperature, respiratory rate, waist, hip and waist/hip branches all
		// follow the same pattern as pulse: one series, one renderer, and points only where the
		// value is present.
		if (InvestigationResultOnlyFor.equals("Weight")) {

			timeseriesWeightFor = new TimeSeries("Weight");// pre-defined
			// constructor
			mDataset.addSeries(timeseriesWeightFor);
			mCurrentRendererWeightFor = new XYSeriesRenderer();
			mCurrentRendererWeightFor.setDisplayChartValues(true);
			mCurrentRendererWeightFor.setDisplayChartValuesDistance(10);
			mCurrentRendererWeightFor.isDisplayChartValues();
			mCurrentRendererWeightFor.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererWeightFor.setColor(Color.GRAY);
			mCurrentRendererWeightFor.setFillPoints(true);
			mCurrentRendererWeightFor.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererWeightFor);

			for (PathologyStaticTrendsData mysummary : pathologystatictrendsForOnline) {

				if (!TextUtils.isEmpty(mysummary.getWeightRatio())
						) {
					date = new SimpleDateFormat("yyyy-MM-dd")
							.parse(mysummary.getCreatedDate());


					axisLeftValue = Double.parseDouble(mysummary
							.getWeightRatio());

					timeseriesWeightFor.add(date, axisLeftValue);

					if (date.before(minDate)) {
						minDate = date;
					}
					if (axisLeftValue > yAxisMax) {
						yAxisMax = axisLeftValue;
					}
				}
				mRenderer.setXTitle("Dates");
				if(InvestigationNameWith==null){
					mRenderer.setYTitle(
							mysummary.getInvestigationName());
				} else {
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							+ " | "
							+ InvestigationNameYaxis);
				}
			}
		}
		
		if (InvestigationResultOnlyFor.equals("BMI")) {
			
			timeseriesBMIFor = new TimeSeries("BMI");// pre-defined constructor
			mDataset.addSeries(timeseriesBMIFor);
			mCurrentRendererBMIFor = new XYSeriesRenderer();
			mCurrentRendererBMIFor.setDisplayChartValues(true);
			mCurrentRendererBMIFor.setDisplayChartValuesDistance(10);
			mCurrentRendererBMIFor.isDisplayChartValues();
			mCurrentRendererBMIFor.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererBMIFor.setColor(Color.RED);
			mCurrentRendererBMIFor.setFillPoints(true);
			mCurrentRendererBMIFor.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererBMIFor);

			for (PathologyStaticTrendsData mysummary : pathologystatictrendsForOnline) {

				if (!TextUtils.isEmpty(mysummary.getBMIRatio())
						) {
					date = new SimpleDateFormat("yyyy-MM-dd")
							.parse(mysummary.getCreatedDate());
					
					axisLeftValue = Double.parseDouble(mysummary.getBMIRatio());
					timeseriesBMIFor.add(date, axisLeftValue);

					if (date.before(minDate)) {
						minDate = date;
					}
					if (axisLeftValue > yAxisMax) {
						yAxisMax = axisLeftValue;
					}
				}
				mRenderer.setXTitle("Dates");
				if(InvestigationNameWith==null){
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							);
				} else {
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							+ " | "
							+ InvestigationNameYaxis);
				}
			}
		}
		
		if (InvestigationResultOnlyFor.equals("Temperature")) {

			timeseriesTempFor = new TimeSeries("Temperature");// pre-defined
			// constructor
			mDataset.addSeries(timeseriesTempFor);
			mCurrentRendererTempFor = new XYSeriesRenderer();
			mCurrentRendererTempFor.setDisplayChartValues(true);
			mCurrentRendererTempFor.setDisplayChartValuesDistance(10);
			mCurrentRendererTempFor.isDisplayChartValues();
			mCurrentRendererTempFor.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererTempFor.setColor(getResources().getColor(
					R.color.brown));
			mCurrentRendererTempFor.setFillPoints(true);
			mCurrentRendererTempFor.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererTempFor);

			for (PathologyStaticTrendsData mysummary : pathologystatictrendsForOnline) {

				if (!TextUtils.isEmpty(mysummary.getTemperature())
						) {
					date = new SimpleDateFormat("yyyy-MM-dd")
							.parse(mysummary.getCreatedDate());


					axisLeftValue = Double.parseDouble(mysummary
							.getTemperature());

					timeseriesTempFor.add(date, axisLeftValue);

					if (date.before(minDate)) {
						minDate = date;
					}
					if (axisLeftValue > yAxisMax) {
						yAxisMax = axisLeftValue;
					}
				}
				mRenderer.setXTitle("Dates");
				if(InvestigationNameWith==null){
					mRenderer.setYTitle(
							mysummary.getInvestigationName());
				} else {
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							+ " | "
							+ InvestigationNameYaxis);
				}
			}
		}
		if (InvestigationResultOnlyFor.equals("Respiratoryrate")) {

			timeseriesRespiratoryrateFor = new TimeSeries("Respiratoryrate");// pre-defined
			// constructor
			mDataset.addSeries(timeseriesRespiratoryrateFor);
			mCurrentRendererRespiratoryrateFor = new XYSeriesRenderer();
			mCurrentRendererRespiratoryrateFor.setDisplayChartValues(true);
			mCurrentRendererRespiratoryrateFor
					.setDisplayChartValuesDistance(10);
			mCurrentRendererRespiratoryrateFor.isDisplayChartValues();
			mCurrentRendererRespiratoryrateFor
					.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererRespiratoryrateFor.setColor(getResources().getColor(
					R.color.lilac));
			mCurrentRendererRespiratoryrateFor.setFillPoints(true);
			mCurrentRendererRespiratoryrateFor.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererRespiratoryrateFor);

			for (PathologyStaticTrendsData mysummary : pathologystatictrendsForOnline) {
				if (!TextUtils.isEmpty(mysummary.getRespirationPerMin())
						) {
					date = new SimpleDateFormat("yyyy-MM-dd")
							.parse(mysummary.getCreatedDate());


					axisLeftValue = Double.parseDouble(mysummary
							.getRespirationPerMin());

					timeseriesRespiratoryrateFor.add(date, axisLeftValue);

					if (date.before(minDate)) {
						minDate = date;
					}
					if (axisLeftValue > yAxisMax) {
						yAxisMax = axisLeftValue;
					}
				}
				mRenderer.setXTitle("Dates");
				if(InvestigationNameWith==null){
					mRenderer.setYTitle(
							mysummary.getInvestigationName());
				} else {
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							+ " | "
							+ InvestigationNameYaxis);
				}
			}
		}
		// The field names and the titles are crossed. The series stored in the "L" field is titled
		// "IOP Right Eye" but is filled from getIOP_L. The series in the "R" field is titled "IOP
		// Left Eye" but is filled from getIOP_R. The legend text therefore follows the titles, not
		// the getters.
		if (InvestigationResultOnlyFor.equals("Intraocularpressure")) {

			// This series is added before the other eye's series. Its renderer must be added in
			// the same position so that the colours pair up correctly.
			timeseriesIntraocularpressureLFor = new TimeSeries("IOP Right Eye");
			mDataset.addSeries(timeseriesIntraocularpressureLFor);
			mCurrentRendererIntraocularpressureLFor = new XYSeriesRenderer();
			mCurrentRendererIntraocularpressureLFor.setDisplayChartValues(true);
			mCurrentRendererIntraocularpressureLFor.setDisplayChartValuesDistance(10);
			mCurrentRendererIntraocularpressureLFor.isDisplayChartValues();
			mCurrentRendererIntraocularpressureLFor.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererIntraocularpressureLFor.setColor(getResources().getColor(
					R.color.brown));
			mCurrentRendererIntraocularpressureLFor.setFillPoints(true);
			mCurrentRendererIntraocularpressureLFor.setLineWidth(2f);
			mRenderer.addSeriesRenderer( mCurrentRendererIntraocularpressureLFor);

			timeseriesIntraocularpressureRFor = new TimeSeries("IOP Left Eye");
			mDataset.addSeries(timeseriesIntraocularpressureRFor);
			mCurrentRendererIntraocularpressureRFor = new XYSeriesRenderer();
			mCurrentRendererIntraocularpressureRFor.setDisplayChartValues(true);
			mCurrentRendererIntraocularpressureRFor.setDisplayChartValuesDistance(10);
			mCurrentRendererIntraocularpressureRFor.isDisplayChartValues();
			mCurrentRendererIntraocularpressureRFor.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererIntraocularpressureRFor.setColor(Color.BLUE);
			mCurrentRendererIntraocularpressureRFor.setFillPoints(true);
			mCurrentRendererIntraocularpressureRFor.setLineWidth(2f);
			mRenderer.addSeriesRenderer( mCurrentRendererIntraocularpressureRFor);

			
			for (PathologyStaticTrendsData mysummary : pathologystatictrendsForOnline)
			{
				// A row is plotted only when both eye readings are present, which keeps the two
				// series the same length.
				if (!TextUtils.isEmpty(mysummary.getIOP_L())
						&& !TextUtils
								.isEmpty(mysummary.getIOP_R()))
				{
					date = new SimpleDateFormat("yyyy-MM-dd").parse(mysummary.getCreatedDate());
					axisLeftValue = Double.parseDouble(mysummary.getIOP_L());
					axisRightValue = Double.parseDouble(mysummary.getIOP_R());
					timeseriesIntraocularpressureLFor.add(date, axisLeftValue);
					timeseriesIntraocularpressureRFor.add(date, axisRightValue);

					if (date.before(minDate)) {
						minDate = date;
					}
					if (axisLeftValue > yAxisMax) {
						yAxisMax = axisLeftValue;
					}
					if (axisRightValue > yAxisMax) {
						yAxisMax = axisRightValue;
					}
				}
				mRenderer.setXTitle("Dates");
				if(InvestigationNameWith==null){
					mRenderer.setYTitle(
							mysummary.getInvestigationName());
				} else {
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							+ " | "
							+ InvestigationNameYaxis);
				}
			}
		}
		
		
		if (InvestigationResultOnlyFor.equals("Waistcircumference")) {

			timeseriesWaistcircumferenceFor = new TimeSeries("Waistcircumference");
			mDataset.addSeries(timeseriesWaistcircumferenceFor);
			mCurrentRendererWaistcircumferenceFor = new XYSeriesRenderer();
			mCurrentRendererWaistcircumferenceFor.setDisplayChartValues(true);
			mCurrentRendererWaistcircumferenceFor.setDisplayChartValuesDistance(10);
			mCurrentRendererWaistcircumferenceFor.isDisplayChartValues();
			mCurrentRendererWaistcircumferenceFor.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererWaistcircumferenceFor.setColor(Color.BLUE);
			mCurrentRendererWaistcircumferenceFor.setFillPoints(true);
			mCurrentRendererWaistcircumferenceFor.setLineWidth(2f);
			mRenderer.addSeriesRenderer( mCurrentRendererWaistcircumferenceFor);

			
			for (PathologyStaticTrendsData mysummary : pathologystatictrendsForOnline)
			{
				if (!TextUtils.isEmpty(mysummary.getWaistCircumference())
						)
				{
					date = new SimpleDateFormat("yyyy-MM-dd").parse(mysummary.getCreatedDate());
					axisLeftValue = Double.parseDouble(mysummary.getWaistCircumference());
					timeseriesWaistcircumferenceFor.add(date, axisLeftValue);

					if (date.before(minDate)) {
						minDate = date;
					}
					if (axisLeftValue > yAxisMax) {
						yAxisMax = axisLeftValue;
					}
				}
				mRenderer.setXTitle("Dates");
				if(InvestigationNameWith==null){
					mRenderer.setYTitle(
							mysummary.getInvestigationName());
				} else {
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							+ " | "
							+ InvestigationNameYaxis);
				}
			}
		}
		
		if (InvestigationResultOnlyFor.equals("Hip circumference")) {

			timeseriesHcircumferenceFor = new TimeSeries("Hip circumference");
			mDataset.addSeries(timeseriesHcircumferenceFor);
			mCurrentRendererHcircumferenceFor = new XYSeriesRenderer();
			mCurrentRendererHcircumferenceFor.setDisplayChartValues(true);
			mCurrentRendererHcircumferenceFor.setDisplayChartValuesDistance(10);
			mCurrentRendererHcircumferenceFor.isDisplayChartValues();
			mCurrentRendererHcircumferenceFor.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererHcircumferenceFor.setColor(Color.BLUE);
			mCurrentRendererHcircumferenceFor.setFillPoints(true);
			mCurrentRendererHcircumferenceFor.setLineWidth(2f);
			mRenderer.addSeriesRenderer( mCurrentRendererHcircumferenceFor);

			
			for (PathologyStaticTrendsData mysummary : pathologystatictrendsForOnline)
			{
				if (!TextUtils.isEmpty(mysummary.getHipCircumference())
						)
				{
					date = new SimpleDateFormat("yyyy-MM-dd").parse(mysummary.getCreatedDate());
					axisLeftValue = Double.parseDouble(mysummary.getHipCircumference());
					timeseriesHcircumferenceFor.add(date, axisLeftValue);

					if (date.before(minDate)) {
						minDate = date;
					}
					if (axisLeftValue > yAxisMax) {
						yAxisMax = axisLeftValue;
					}
				}
				mRenderer.setXTitle("Dates");
				if(InvestigationNameWith==null){
					mRenderer.setYTitle(
							mysummary.getInvestigationName());
				} else {
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							+ " | "
							+ InvestigationNameYaxis);
				}
			}
		}
		
		if (InvestigationResultOnlyFor.equals("WaistHipratio")) {
			timeseriesWaistHipFor = new TimeSeries("WaistHipratio");// pre-defined
			// constructor
			mDataset.addSeries(timeseriesWaistHipFor);
			mCurrentRendererWaistHipFor = new XYSeriesRenderer();
			mCurrentRendererWaistHipFor.setDisplayChartValues(true);
			mCurrentRendererWaistHipFor.setDisplayChartValuesDistance(10);
			mCurrentRendererWaistHipFor.isDisplayChartValues();
			mCurrentRendererWaistHipFor.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererWaistHipFor.setColor(Color.CYAN);
			mCurrentRendererWaistHipFor.setFillPoints(true);
			mCurrentRendererWaistHipFor.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererWaistHipFor);

			for (PathologyStaticTrendsData mysummary : pathologystatictrendsForOnline) {

				if (!TextUtils.isEmpty(mysummary.getWaistHipRatio())
						) {
					date = new SimpleDateFormat("yyyy-MM-dd")
							.parse(mysummary.getCreatedDate());

					

					axisLeftValue = Double.parseDouble(mysummary
							.getWaistHipRatio());

					timeseriesWaistHipFor.add(date, axisLeftValue);

					if (date.before(minDate)) {
						minDate = date;
					}

					if (axisLeftValue > yAxisMax) {
						yAxisMax = axisLeftValue;
					}

				}
				mRenderer.setXTitle("Dates");
				if(InvestigationNameWith==null){
					mRenderer.setYTitle(
							mysummary.getInvestigationName());
				} else {
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							+ " | "
							+ InvestigationNameYaxis);
				}
			}
		}

		// Refractive Error Distant Vision

		
		if (InvestigationResultOnlyFor.equals("Refractive Error Distant Vision")) {

			// Six series are added in a fixed order: axis L, axis R, cylinder L, cylinder R,
			// sphere L, sphere R. Each renderer follows its own series, so reordering a block
			// shifts the colours onto other series.
			timeseriesRDVFor1 = new TimeSeries("Refractiveerror_distantvision_axis_l");
			// pre-defined
			// constructor
			mDataset.addSeries(timeseriesRDVFor1);
			mCurrentRendererRDVFor1 = new XYSeriesRenderer();
			mCurrentRendererRDVFor1.setDisplayChartValues(true);
			mCurrentRendererRDVFor1.setDisplayChartValuesDistance(10);
			mCurrentRendererRDVFor1.isDisplayChartValues();
			mCurrentRendererRDVFor1.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererRDVFor1.setColor(Color.BLUE);
			mCurrentRendererRDVFor1.setFillPoints(true);
			mCurrentRendererRDVFor1.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererRDVFor1);


			timeseriesRDVFor2 = new TimeSeries("Refractiveerror_distantvision_axis_R");
			// pre-defined
			// constructor
			mDataset.addSeries(timeseriesRDVFor2);
			mCurrentRendererRDVFor2 = new XYSeriesRenderer();
			mCurrentRendererRDVFor2.setDisplayChartValues(true);
			mCurrentRendererRDVFor2.setDisplayChartValuesDistance(10);
			mCurrentRendererRDVFor2.isDisplayChartValues();
			mCurrentRendererRDVFor2.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererRDVFor2.setColor(getResources().getColor(
					R.color.brown));
			mCurrentRendererRDVFor2.setFillPoints(true);
			mCurrentRendererRDVFor2.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererRDVFor2);
			
			
			timeseriesRDVFor3 = new TimeSeries("Refractiveerror_distantvision_cylinder_l");
			// pre-defined
			// constructor
			mDataset.addSeries(timeseriesRDVFor3);
			mCurrentRendererRDVFor3 = new XYSeriesRenderer();
			mCurrentRendererRDVFor3.setDisplayChartValues(true);
			mCurrentRendererRDVFor3.setDisplayChartValuesDistance(10);
			mCurrentRendererRDVFor3.isDisplayChartValues();
			mCurrentRendererRDVFor3.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererRDVFor3.setColor(getResources().getColor(
					R.color.purple));
			mCurrentRendererRDVFor3.setFillPoints(true);
			mCurrentRendererRDVFor3.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererRDVFor3);
			

			timeseriesRDVFor4 = new TimeSeries("Refractiveerror_distantvision_cylinder_R");
			// pre-defined
			// constructor
			mDataset.addSeries(timeseriesRDVFor4);
			mCurrentRendererRDVFor4 = new XYSeriesRenderer();
			mCurrentRendererRDVFor4.setDisplayChartValues(true);
			mCurrentRendererRDVFor4.setDisplayChartValuesDistance(10);
			mCurrentRendererRDVFor4.isDisplayChartValues();
			mCurrentRendererRDVFor4.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererRDVFor4.setColor(Color.DKGRAY);
			mCurrentRendererRDVFor4.setFillPoints(true);
			mCurrentRendererRDVFor4.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererRDVFor4);

			
			timeseriesRDVFor5 = new TimeSeries("Refractiveerror_distantvision_sphere_l");
			// pre-defined
			// constructor
			mDataset.addSeries(timeseriesRDVFor5);
			mCurrentRendererRDVFor5 = new XYSeriesRenderer();
			mCurrentRendererRDVFor5.setDisplayChartValues(true);
			mCurrentRendererRDVFor5.setDisplayChartValuesDistance(10);
			mCurrentRendererRDVFor5.isDisplayChartValues();
			mCurrentRendererRDVFor5.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererRDVFor5.setColor(Color.MAGENTA);
			mCurrentRendererRDVFor5.setFillPoints(true);
			mCurrentRendererRDVFor5.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererRDVFor5);
			
			
			timeseriesRDVFor6 = new TimeSeries("Refractiveerror_distantvision_sphere_R");
			// pre-defined
			// constructor
			mDataset.addSeries(timeseriesRDVFor6);
			mCurrentRendererRDVFor6 = new XYSeriesRenderer();
			mCurrentRendererRDVFor6.setDisplayChartValues(true);
			mCurrentRendererRDVFor6.setDisplayChartValuesDistance(10);
			mCurrentRendererRDVFor6.isDisplayChartValues();
			mCurrentRendererRDVFor6.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererRDVFor6.setColor(getResources().getColor(R.color.lilac));
			mCurrentRendererRDVFor6.setFillPoints(true);
			mCurrentRendererRDVFor6.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererRDVFor6);

			for (PathologyStaticTrendsData mysummary : pathologystatictrendsForOnline) {
				// A row is plotted only if all six values are present. One missing value drops the
				// whole row from every series.
				if (!TextUtils.isEmpty(mysummary.getRefractiveerror_distantvision_axis_l())
						&& !TextUtils.isEmpty(mysummary.getRefractiveerror_distantvision_axis_r())
						
						&& !TextUtils.isEmpty(mysummary.getRefractiveerror_distantvision_cylinder_l())
						&& !TextUtils.isEmpty(mysummary.getRefractiveerror_distantvision_cylinder_r())
						&& !TextUtils.isEmpty(mysummary.getRefractiveerror_distantvision_sphere_l())
						&& !TextUtils.isEmpty(mysummary.getRefractiveerror_distantvision_sphere_r())
						) 
				{
					date = new SimpleDateFormat("yyyy-MM-dd")
							.parse(mysummary.getCreatedDate());
					
					axisLeftValue = Double.parseDouble(mysummary.getRefractiveerror_distantvision_axis_l());
					axisRightValue = Double.parseDouble(mysummary.getRefractiveerror_distantvision_axis_r());


					cylinderLeftValue = Double.parseDouble(mysummary.getRefractiveerror_distantvision_cylinder_l());
					cylinderRightValue = Double.parseDouble(mysummary.getRefractiveerror_distantvision_cylinder_r());
					
					sphereLeftValue = Double.parseDouble(mysummary.getRefractiveerror_distantvision_sphere_l());
					sphereRightValue = Double.parseDouble(mysummary.getRefractiveerror_distantvision_sphere_r());

					timeseriesRDVFor1.add(date,axisLeftValue);
					timeseriesRDVFor2.add(date,axisRightValue);
					
					timeseriesRDVFor3.add(date,cylinderLeftValue);
					timeseriesRDVFor4.add(date,cylinderRightValue);
					
					timeseriesRDVFor5.add(date,sphereLeftValue);
					timeseriesRDVFor6.add(date,sphereRightValue);
					
					

					// Axis, cylinder and sphere values all share one y scale. yAxisMax is set by
					// whichever is largest, so axis values, which are usually much larger,
					// dominate it.
					if (date.before(minDate)) {
						minDate = date;
					}
					if (axisLeftValue > yAxisMax) {
						yAxisMax = axisLeftValue;
					}
					if (axisRightValue > yAxisMax) {
						yAxisMax = axisRightValue;
					}
					if (cylinderLeftValue > yAxisMax) {
						yAxisMax = cylinderLeftValue;
					}
					
					if (cylinderRightValue > yAxisMax) {
						yAxisMax = cylinderRightValue;
					}
					if (sphereLeftValue > yAxisMax) {
						yAxisMax = sphereLeftValue;
					}
					
					if (sphereRightValue > yAxisMax) {
						yAxisMax = sphereRightValue;
					}
				}
				// The refractive branches set the y title to the investigation name only. They
				// ignore InvestigationNameYaxis even when a comparison is set.
				mRenderer.setXTitle("Dates");
				mRenderer.setYTitle(mysummary.getInvestigationName());
			}
		}
		
		
		
		// Refractive Error Near Vision
		
		if (InvestigationResultOnlyFor.equals("Refractive Error Near Vision")) {

			// This mirrors the distant-vision block with the near-vision getters. The same
			// six-series order and the same all-six-present rule apply.
			timeseriesRNVFor1 = new TimeSeries("Refractiveerror_nearvision_axis_l");
			// pre-defined
			// constructor
			mDataset.addSeries(timeseriesRNVFor1);
			mCurrentRendererRNVFor1 = new XYSeriesRenderer();
			mCurrentRendererRNVFor1.setDisplayChartValues(true);
			mCurrentRendererRNVFor1.setDisplayChartValuesDistance(10);
			mCurrentRendererRNVFor1.isDisplayChartValues();
			mCurrentRendererRNVFor1.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererRNVFor1.setColor(Color.BLUE);
			mCurrentRendererRNVFor1.setFillPoints(true);
			mCurrentRendererRNVFor1.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererRNVFor1);


			timeseriesRNVFor2 = new TimeSeries("Refractiveerror_nearvision_axis_R");
			// pre-defined
			// constructor
			mDataset.addSeries(timeseriesRNVFor2);
			mCurrentRendererRNVFor2 = new XYSeriesRenderer();
			mCurrentRendererRNVFor2.setDisplayChartValues(true);
			mCurrentRendererRNVFor2.setDisplayChartValuesDistance(10);
			mCurrentRendererRNVFor2.isDisplayChartValues();
			mCurrentRendererRNVFor2.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererRNVFor2.setColor(getResources().getColor(
					R.color.brown));
			mCurrentRendererRNVFor2.setFillPoints(true);
			mCurrentRendererRNVFor2.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererRNVFor2);

			
			timeseriesRNVFor3 = new TimeSeries("Refractiveerror_nearvision_cylinder_l");
			// pre-defined
			// constructor
			mDataset.addSeries(timeseriesRNVFor3);
			mCurrentRendererRNVFor3 = new XYSeriesRenderer();
			mCurrentRendererRNVFor3.setDisplayChartValues(true);
			mCurrentRendererRNVFor3.setDisplayChartValuesDistance(10);
			mCurrentRendererRNVFor3.isDisplayChartValues();
			mCurrentRendererRNVFor3.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererRNVFor3.setColor(getResources().getColor(
					R.color.purple));
			mCurrentRendererRNVFor3.setFillPoints(true);
			mCurrentRendererRNVFor3.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererRNVFor3);
		
			timeseriesRNVFor4 = new TimeSeries("Refractiveerror_nearvision_cylinder_R");
			// pre-defined
			// constructor
			mDataset.addSeries(timeseriesRNVFor4);
			mCurrentRendererRNVFor4 = new XYSeriesRenderer();
			mCurrentRendererRNVFor4.setDisplayChartValues(true);
			mCurrentRendererRNVFor4.setDisplayChartValuesDistance(10);
			mCurrentRendererRNVFor4.isDisplayChartValues();
			mCurrentRendererRNVFor4.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererRNVFor4.setColor(Color.DKGRAY);
			mCurrentRendererRNVFor4.setFillPoints(true);
			mCurrentRendererRNVFor4.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererRNVFor4);

			
			timeseriesRNVFor5 = new TimeSeries("Refractiveerror_nearvision_sphere_l");
			// pre-defined
			// constructor
			mDataset.addSeries(timeseriesRNVFor5);
			mCurrentRendererRNVFor5 = new XYSeriesRenderer();
			mCurrentRendererRNVFor5.setDisplayChartValues(true);
			mCurrentRendererRNVFor5.setDisplayChartValuesDistance(10);
			mCurrentRendererRNVFor5.isDisplayChartValues();
			mCurrentRendererRNVFor5.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererRNVFor5.setColor(Color.MAGENTA);
			mCurrentRendererRNVFor5.setFillPoints(true);
			mCurrentRendererRNVFor5.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererRNVFor5);
			
			
			timeseriesRNVFor6 = new TimeSeries("Refractiveerror_nearvision_sphere_R");
			// pre-defined
			// constructor
			mDataset.addSeries(timeseriesRNVFor6);
			mCurrentRendererRNVFor6 = new XYSeriesRenderer();
			mCurrentRendererRNVFor6.setDisplayChartValues(true);
			mCurrentRendererRNVFor6.setDisplayChartValuesDistance(10);
			mCurrentRendererRNVFor6.isDisplayChartValues();
			mCurrentRendererRNVFor6.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererRNVFor6.setColor(getResources().getColor(R.color.lilac));
			mCurrentRendererRNVFor6.setFillPoints(true);
			mCurrentRendererRNVFor6.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererRNVFor6);

			for (PathologyStaticTrendsData mysummary : pathologystatictrendsForOnline) {
				if (!TextUtils.isEmpty(mysummary.getRefractiveerror_nearvision_axis_l())
						&& !TextUtils.isEmpty(mysummary.getRefractiveerror_nearvision_axis_r())
						
						&& !TextUtils.isEmpty(mysummary.getRefractiveerror_nearvision_cylinder_l())
						&& !TextUtils.isEmpty(mysummary.getRefractiveerror_nearvision_cylinder_r())
						&& !TextUtils.isEmpty(mysummary.getRefractiveerror_nearvision_sphere_l())
						&& !TextUtils.isEmpty(mysummary.getRefractiveerror_nearvision_sphere_r())
						) 
				{
					date = new SimpleDateFormat("yyyy-MM-dd")
							.parse(mysummary.getCreatedDate());
					
					axisLeftValue = Double.parseDouble(mysummary.getRefractiveerror_nearvision_axis_l());
					axisRightValue = Double.parseDouble(mysummary.getRefractiveerror_nearvision_axis_r());


					cylinderLeftValue = Double.parseDouble(mysummary.getRefractiveerror_nearvision_cylinder_l());
					cylinderRightValue = Double.parseDouble(mysummary.getRefractiveerror_nearvision_cylinder_r());
					
					sphereLeftValue = Double.parseDouble(mysummary.getRefractiveerror_nearvision_sphere_l());
					sphereRightValue = Double.parseDouble(mysummary.getRefractiveerror_nearvision_sphere_r());

					timeseriesRNVFor1.add(date,axisLeftValue);
					timeseriesRNVFor2.add(date,axisRightValue);
					
					timeseriesRNVFor3.add(date,cylinderLeftValue);
					timeseriesRNVFor4.add(date,cylinderRightValue);
					
					timeseriesRNVFor5.add(date,sphereLeftValue);
					timeseriesRNVFor6.add(date,sphereRightValue);
					
					

					if (date.before(minDate)) {
						minDate = date;
					}
					if (axisLeftValue > yAxisMax) {
						yAxisMax = axisLeftValue;
					}
					if (axisRightValue > yAxisMax) {
						yAxisMax = axisRightValue;
					}
					if (cylinderLeftValue > yAxisMax) {
						yAxisMax = cylinderLeftValue;
					}
					
					if (cylinderRightValue > yAxisMax) {
						yAxisMax = cylinderRightValue;
					}
					if (sphereLeftValue > yAxisMax) {
						yAxisMax = sphereLeftValue;
					}
					
					if (sphereRightValue > yAxisMax) {
						yAxisMax = sphereRightValue;
					}
				}
				mRenderer.setXTitle("Dates");
				mRenderer.setYTitle(mysummary.getInvestigationName());
			}
		}
	}
	
}
