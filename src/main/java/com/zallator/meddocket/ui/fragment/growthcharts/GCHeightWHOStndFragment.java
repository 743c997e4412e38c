/*
 * Plots one user's height measurements against WHO percentile lines with AChartEngine. onCreate
 * opens a writable database and loads the active user. It takes the measurements from the
 * "vital_stats_json" argument or from the database, and loads the percentile rows for the user's
 * gender. onCreateView then calls drawChart, which reads those fields. drawChart builds the
 * percentile series, converts each examination date into whole months since birth, adds an
 * optional target-height point and renders the result into the layout's chart container. onDestroy
 * closes the shared database, so drawChart depends on onCreate having run first.
 */
package com.zallator.meddocket.ui.fragment.growthcharts;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.ChartCommonMasterDataDAO;
import com.zallator.meddocket.dao.ChartNormalRangeWHODataDAO;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.dao.VitalStatsDAO;
import com.zallator.meddocket.model.ChartCommonMasterData;
import com.zallator.meddocket.model.ChartNormalRangeData;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.model.VitalStats;
import com.zallator.meddocket.model.VitalStatsData;
import com.zallator.meddocket.ui.BaseActivity;
import com.zallator.meddocket.ui.fragment.BaseFragment;
import com.zallator.meddocket.util.DatabaseHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer.FillOutsideLine;
import org.joda.time.LocalDate;
import org.joda.time.Months;

/**
 * Draws the WHO length-for-age growth chart for the active user.
 */
public class GCHeightWHOStndFragment extends BaseFragment {

    /**
     * Fragment arguments, read once in onCreate for the serialized measurements.
     */
    private Bundle args;
    /**
     * Chart view most recently placed in the container by drawChart.
     */
    private View mChart;
    
    /**
     * Single writable handle passed to all four DAOs; it is closed in onDestroy.
     */
    private SQLiteDatabase db;
    private VitalStatsDAO vitalStatsDAO;
    private UserDetailsDAO userDAO;
    private ChartNormalRangeWHODataDAO chartNormalDAO;
    private ChartCommonMasterDataDAO chartCommonMasterDAO;
    
    private ChartNormalRangeData chartNormalRangeData = null;
    private ChartCommonMasterData chartCommonMasterData;

    /**
     * Starts empty so drawChart can iterate safely when no gender or chart matched in onCreate.
     */
    private List<ChartNormalRangeData> chartNormalRangeDataList = new ArrayList<ChartNormalRangeData>();
    /**
     * Assigned in onCreate, either from the arguments or from a database query; drawChart iterates
     * it without a null check.
     */
    private List<VitalStatsData> vitalStatsDataList;
    
    private UserData userData;
    
    /**
     * Year labels for the x axis, indexed by months / 12; its 19 entries cover 0 to 216 months in
     * 12-month steps.
     */
    private String[] age = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18" };
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Requires the fragment to have been given arguments, because the next statement
        // dereferences the result directly.
        args = getArguments();
        VitalStats vitalStats = (VitalStats) args.getSerializable(
				"vital_stats_json");
		((BaseActivity)getActivity()).closeProgressDialog();
		
		// The DAOs below share this one connection rather than opening their own.
		db = new DatabaseHelper(getActivity()).getWritableDatabase();
		userDAO = new UserDetailsDAO(getActivity(), db);
		chartNormalDAO = new ChartNormalRangeWHODataDAO(getActivity(), db);
		chartCommonMasterDAO = new ChartCommonMasterDataDAO(getActivity(), db);
		vitalStatsDAO = new VitalStatsDAO(getActivity(), db);
		
		// A lookup failure is only printed; the gender checks and the fallback query below call
		// userData methods directly, so they depend on this lookup returning a user.
		try {
			userData = userDAO.findByUserId(getApp().getSettings().getActiveUserId());
		} catch (DAOException e) {
			e.printStackTrace();
		}

		// Passed-in measurements win when the list is non-empty; otherwise records are loaded for
		// the current calendar year and the active user's id.
		if(vitalStats != null && vitalStats.getVitalStatsData() != null && vitalStats.getVitalStatsData().size()> 0 ){
			vitalStatsDataList = vitalStats.getVitalStatsData();
		}else {
			Calendar now = Calendar.getInstance();
			vitalStatsDataList = vitalStatsDAO.findAllAsc(now.get(Calendar.YEAR), userData.getUserId());
		}

		// An unmatched gender leaves chartNormalRangeDataList empty, so drawChart draws no
		// percentile lines.
		if (userData.getGender().equals("Male")) {
	        try {
	        	// The master chart row is chosen by four field/value pairs; only the gender value
	        	// differs between the two branches ("Boys" here, "Girls" below).
	        	chartCommonMasterData = chartCommonMasterDAO.findFirstByFields("type", "Length for Age", "data_source", "WHO", "gender", "Boys", "range", "Birth to 18 Years");
			} catch (DAOException e) {
				e.printStackTrace();
			}
	    	
	    	if (chartCommonMasterData.getChartId() != null) {
				// The chart id is matched as text, and the rows come back sorted by xvalue so each
				// percentile line is added from left to right.
				chartNormalRangeDataList = chartNormalDAO.findAllByField("chart_id", String.valueOf(chartCommonMasterData.getChartId()), "order by xvalue");
			}
	    	
		} else if (userData.getGender().equals("Female")) {
			try {
	        	chartCommonMasterData = chartCommonMasterDAO.findFirstByFields("type", "Length for Age", "data_source", "WHO", "gender", "Girls", "range", "Birth to 18 Years");
			} catch (DAOException e) {
				e.printStackTrace();
			}
	    	
	    	if (chartCommonMasterData.getChartId() != null) {
				chartNormalRangeDataList = chartNormalDAO.findAllByField("chart_id", String.valueOf(chartCommonMasterData.getChartId()), "order by xvalue");
			}
		}

    
	}

	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	         // The layout is inflated without attaching, and drawChart fills its chart container
	         // before the view is returned.
	         View root = inflater.inflate(R.layout.fragment_gc_height_who_stnd_layout,
		       		 container, false);
	         
	         
	    	// The chart is rebuilt each time the view is created, using the lists loaded once in
	    	// onCreate.
	    	drawChart(root);
	
            return root;
	    }

	 @Override
	 	public void onDestroy() {
	 		super.onDestroy();
	 		// The isOpen check skips the close when the handle is already closed.
	 		if(db != null && db.isOpen()) {
	 			db.close(); //finally close the db
	 		}
	 	}


	/**
	 * Series and renderers are created as parallel sets, and their order in the dataset and in the
	 * multiple renderer must match, because AChartEngine pairs them by index. Percentile points
	 * come from chartNormalRangeDataList, observed points from vitalStatsDataList, and the target
	 * point from the parents' heights.
	 */
	public void drawChart(View root) {

		// The tall, normal and short series never receive points here; they are added only so
		// their names and renderer colours occupy slots alongside the real lines.
		XYSeries tallLineSeries = new XYSeries(
				getString(R.string.lbl_tall));
		XYSeries noramalLineSeries = new XYSeries(
				getString(R.string.lbl_normal));
		XYSeries shortLineSeries = new XYSeries(
				getString(R.string.lbl_short));

		XYSeries threeLineSeries = new XYSeries(
				getString(R.string.lbl_3rd));
		XYSeries fifteenLineSeries = new XYSeries(
				getString(R.string.lbl_15th));
		XYSeries fiftyLineSeries = new XYSeries(
				getString(R.string.lbl_50th));
		XYSeries lowFightyFiveLineSeries = new XYSeries(
				getString(R.string.lbl_85th));
		XYSeries lowNintySevenLineSeries = new XYSeries(
				getString(R.string.lbl_97th));
		XYSeries currentLineSeries = new XYSeries(
				getString(R.string.lbl_observed_height));

		// The second argument puts the target-height series on scale 1, the right-hand axis
		// configured further down.
		XYSeries perticularLineSeries = new XYSeries(
				getString(R.string.lbl_target_height), 1);

		// A row adds a point to a percentile line only when both its x value and that percentile
		// are non-null. The x value is truncated to an int, so an xvalue of 6.5 plots at 6.
		for(ChartNormalRangeData chartNormalRangeData : chartNormalRangeDataList){
			if(chartNormalRangeData.getXvalue() != null && chartNormalRangeData.getY97() != null){
				lowNintySevenLineSeries.add(
					chartNormalRangeData.getXvalue().intValue(),
					chartNormalRangeData.getY97());
			}
			if(chartNormalRangeData.getXvalue() != null  && chartNormalRangeData.getY85() != null){
				lowFightyFiveLineSeries.add(
					chartNormalRangeData.getXvalue().intValue(),
					chartNormalRangeData.getY85());
			}
			if(chartNormalRangeData.getXvalue() != null  && chartNormalRangeData.getyNormal() != null){
				fiftyLineSeries.add(
					chartNormalRangeData.getXvalue().intValue(),
					chartNormalRangeData.getyNormal());
			}
			if(chartNormalRangeData.getXvalue() != null  && chartNormalRangeData.getY15() != null){
				fifteenLineSeries.add(
					chartNormalRangeData.getXvalue().intValue(),
					chartNormalRangeData.getY15());
			}
			if(chartNormalRangeData.getXvalue() != null  && chartNormalRangeData.getY3() != null){
				threeLineSeries.add(
					chartNormalRangeData.getXvalue().intValue(),
						chartNormalRangeData.getY3());
			}

		}
		// The date of birth uses a four-digit year, and examination dates use a two-digit one.
		// With "yy", SimpleDateFormat resolves the century to within 80 years before and 20 years
		// after the current date, so "05-03-21" parses as 2021.
		final SimpleDateFormat sdf_db = new SimpleDateFormat("dd-MM-yyyy");
		final SimpleDateFormat sdf_vstats_db = new SimpleDateFormat("dd-MM-yy");

		Date d = null;

		// A date of birth that fails to parse leaves d null, and Calendar.setTime then throws on
		// the next statement.
		try {
			d = sdf_db.parse(userData.getDob());
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		
		Calendar dob = Calendar.getInstance(); 
		dob.setTime(d);
		
		Calendar receivedDate = null;
		Date receivedDateDate = null;
		
		// Calendar months are zero-based while Joda's are one-based, hence the +1.
		LocalDate dobLocalDate = new LocalDate(dob.get(Calendar.YEAR), dob.get(Calendar.MONTH) + 1, dob.get(Calendar.DAY_OF_MONTH));
		LocalDate receivedDateLocalDate = null;	
		
		for (VitalStatsData vitalStatsData : vitalStatsDataList) {

			try {
				receivedDateDate = sdf_vstats_db.parse(vitalStatsData.getDateOfExamination());
			} catch (ParseException e) {
				e.printStackTrace();
				// As with the date of birth, a null date here makes setTime throw, so an
				// unparsable examination date stops the drawing.
				receivedDateDate = null;
			}
			receivedDate = Calendar.getInstance();
			receivedDate.setTime(receivedDateDate);

			receivedDateLocalDate = new LocalDate(receivedDate.get(Calendar.YEAR), receivedDate.get(Calendar.MONTH) + 1, receivedDate.get(Calendar.DAY_OF_MONTH));

			// monthsBetween counts only complete months. With a DOB of 15-01-2020, an exam on
			// 14-07-2020 gives 5 and one on 15-07-2020 gives 6.
			Months months = Months.monthsBetween(dobLocalDate, receivedDateLocalDate);

			// The x value is in months, the same unit as the percentile rows and the 0–216 axis.
			// The height string is parsed with Double.valueOf, which throws on non-numeric text.
			currentLineSeries.add(months.getMonths(),
					Double.valueOf(vitalStatsData.getHeight()));
		}
		
		// Both parent heights must be present before they are unboxed into calcTargetHeight's
		// double parameters.
		if(userData != null && userData.getFatherHeight() != null && userData.getMotherHeight() != null){
			
			Double targetHeight  = calcTargetHeight(userData.getFatherHeight(),
					userData.getMotherHeight());

			// A null result (either parent height zero) or 0 (gender neither "Male" nor "Female")
			// adds no target point. Otherwise the point sits at 213 months, which is 17 years 9
			// months, with a "TH" annotation at the same spot.
			if(targetHeight != null && targetHeight != 0){
				perticularLineSeries.add(213d,targetHeight);
				perticularLineSeries.addAnnotation("TH", 213d, targetHeight);
			}
		}

		
		// Ten series in a fixed order; the ten renderers added near the end follow the same order.
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(tallLineSeries);
		dataset.addSeries(noramalLineSeries);
		dataset.addSeries(shortLineSeries);
		dataset.addSeries(lowNintySevenLineSeries);
		dataset.addSeries(lowFightyFiveLineSeries);
		dataset.addSeries(fiftyLineSeries);
		dataset.addSeries(fifteenLineSeries);
		dataset.addSeries(threeLineSeries);
		dataset.addSeries(currentLineSeries);
		dataset.addSeries(perticularLineSeries);

		// These three renderers only set a colour and point style, because their series are empty.
		XYSeriesRenderer tallRenderer = new XYSeriesRenderer();
		tallRenderer.setFillPoints(true);
		tallRenderer.setColor(this.getResources()
				.getColor(R.color.lilac));
		tallRenderer.setPointStyle(PointStyle.SQUARE);

		XYSeriesRenderer noramalLineRenderer = new XYSeriesRenderer();
		noramalLineRenderer.setFillPoints(true);
		noramalLineRenderer.setColor(this.getResources()
				.getColor(R.color.green));
		noramalLineRenderer.setPointStyle(PointStyle.SQUARE);

		XYSeriesRenderer shortLineRenderer = new XYSeriesRenderer();
		shortLineRenderer.setFillPoints(true);
		shortLineRenderer.setColor(this.getResources()
				.getColor(R.color.light_red));
		shortLineRenderer.setPointStyle(PointStyle.SQUARE);

		XYSeriesRenderer lowNintySevenLineRenderer = new XYSeriesRenderer();
		lowNintySevenLineRenderer.setColor(this.getResources()
				.getColor(R.color.red));
		lowNintySevenLineRenderer.setFillPoints(true);
		lowNintySevenLineRenderer.setLineWidth(2);
		lowNintySevenLineRenderer.setDisplayChartValues(false);
		lowNintySevenLineRenderer.setDisplayChartValuesDistance(10);
		lowNintySevenLineRenderer.setPointStyle(PointStyle.POINT);
		lowNintySevenLineRenderer.setStroke(BasicStroke.SOLID);

		// The 97th-percentile line carries two fills. The lilac ABOVE fill matches the tall
		// renderer's colour, and the green BOUNDS_ALL fill matches the normal renderer's.
		FillOutsideLine fillLowNintySevenLineRenderer = new FillOutsideLine(
				FillOutsideLine.Type.BOUNDS_ALL);
		fillLowNintySevenLineRenderer.setColor(this.getResources()
				.getColor(R.color.green));
		lowNintySevenLineRenderer.addFillOutsideLine(fillLowNintySevenLineRenderer);

		FillOutsideLine baseNintySevenRange = new FillOutsideLine(
				FillOutsideLine.Type.ABOVE);
		baseNintySevenRange.setColor(this.getResources()
				.getColor(R.color.lilac));
		lowNintySevenLineRenderer.addFillOutsideLine(baseNintySevenRange);

		XYSeriesRenderer lowFiftyFiveLineRenderer = new XYSeriesRenderer();
		lowFiftyFiveLineRenderer.setColor(this.getResources()
				.getColor(R.color.md_orange));
		lowFiftyFiveLineRenderer.setFillPoints(true);
		lowFiftyFiveLineRenderer.setLineWidth(2);
		lowFiftyFiveLineRenderer.setDisplayChartValues(false);
		lowFiftyFiveLineRenderer.setDisplayChartValuesDistance(10);
		lowFiftyFiveLineRenderer.setPointStyle(PointStyle.POINT);
		lowFiftyFiveLineRenderer.setStroke(BasicStroke.SOLID);

		// The 85th, 50th and 15th lines each repeat the green BOUNDS_ALL fill.
		FillOutsideLine fillLowLFoft5LineRenderer = new FillOutsideLine(
				FillOutsideLine.Type.BOUNDS_ALL);
		fillLowLFoft5LineRenderer.setColor(this.getResources()
				.getColor(R.color.green));
		lowFiftyFiveLineRenderer.addFillOutsideLine(fillLowLFoft5LineRenderer);

		XYSeriesRenderer lowFiftyLineRenderer = new XYSeriesRenderer();
		lowFiftyLineRenderer.setColor(this.getResources().getColor(R.color.grey));
		lowFiftyLineRenderer.setFillPoints(true);
		lowFiftyLineRenderer.setLineWidth(2);
		lowFiftyLineRenderer.setDisplayChartValues(false);
		lowFiftyLineRenderer.setDisplayChartValuesDistance(10);
		lowFiftyLineRenderer.setPointStyle(PointStyle.POINT);
		lowFiftyLineRenderer.setStroke(BasicStroke.SOLID);

		FillOutsideLine fillLowFifty = new FillOutsideLine(
				FillOutsideLine.Type.BOUNDS_ALL);
		fillLowFifty.setColor(this.getResources().getColor(R.color.green));
		lowFiftyLineRenderer.addFillOutsideLine(fillLowFifty);

		XYSeriesRenderer lowFifteenLineRenderer = new XYSeriesRenderer();
		lowFifteenLineRenderer.setColor(this.getResources()
				.getColor(R.color.yellow));
		lowFifteenLineRenderer.setFillPoints(true);
		lowFifteenLineRenderer.setLineWidth(2);
		lowFifteenLineRenderer.setDisplayChartValues(false);
		lowFifteenLineRenderer.setDisplayChartValuesDistance(10);
		lowFifteenLineRenderer.setPointStyle(PointStyle.POINT);
		lowFifteenLineRenderer.setStroke(BasicStroke.SOLID);

		FillOutsideLine fillLowFifteen = new FillOutsideLine(
				FillOutsideLine.Type.BOUNDS_ALL);
		fillLowFifteen.setColor(this.getResources().getColor(R.color.green));
		lowFifteenLineRenderer.addFillOutsideLine(fillLowFifteen);

		XYSeriesRenderer lowThreeLineRenderer = new XYSeriesRenderer();
		lowThreeLineRenderer.setColor(this.getResources()
				.getColor(R.color.light_blue));
		lowThreeLineRenderer.setFillPoints(true);
		lowThreeLineRenderer.setLineWidth(2);
		lowThreeLineRenderer.setDisplayChartValues(false);
		lowThreeLineRenderer.setDisplayChartValuesDistance(10);
		lowThreeLineRenderer.setPointStyle(PointStyle.POINT);
		lowThreeLineRenderer.setStroke(BasicStroke.SOLID);

		// Only the 3rd-percentile fill uses light_red, the same colour as the short renderer,
		// unlike the green fills of the lines above it.
		FillOutsideLine fillLowThree = new FillOutsideLine(
				FillOutsideLine.Type.BOUNDS_ALL);
		fillLowThree.setColor(this.getResources().getColor(R.color.light_red));
		lowThreeLineRenderer.addFillOutsideLine(fillLowThree);

		// customise current Line with crete point and fill color.
		XYSeriesRenderer currentLineRenderer = new XYSeriesRenderer();
		currentLineRenderer.setColor(Color.BLACK);
		currentLineRenderer.setFillPoints(true);
		currentLineRenderer.setLineWidth(2);
		// Observed heights are the only series that print their values next to the points.
		currentLineRenderer.setDisplayChartValues(true);
		currentLineRenderer.setDisplayChartValuesDistance(10);
		currentLineRenderer.setPointStyle(PointStyle.SQUARE);
		currentLineRenderer.setStroke(BasicStroke.SOLID);
		currentLineRenderer.setChartValuesTextAlign(Align.RIGHT);

		XYSeriesRenderer perticularLineRenderer = new XYSeriesRenderer();
		perticularLineRenderer.setColor(Color.BLUE);
		perticularLineRenderer.setFillPoints(true);
		perticularLineRenderer.setLineWidth(2);
		perticularLineRenderer.setDisplayChartValues(false);
		perticularLineRenderer.setDisplayChartValuesDistance(10);
		perticularLineRenderer.setPointStyle(PointStyle.TRIANGLE);
		perticularLineRenderer.setStroke(BasicStroke.SOLID);
		perticularLineRenderer.setAnnotationsTextSize(18);
		perticularLineRenderer.setAnnotationsTextAlign(Align.CENTER);
		perticularLineRenderer.setAnnotationsColor(Color.BLACK);

		// Two scales: scale 0 is the left axis for percentiles and observed heights, and scale 1
		// is the right axis that holds the target point and the word labels.
		XYMultipleSeriesRenderer multipleRenderer = new XYMultipleSeriesRenderer(
				2);
		// Zero automatic x labels leaves the year labels added below as the only ones on that
		// axis.
		multipleRenderer.setXLabels(0);
		
		// Other gender values leave the title's gender part empty.
		String gender = "";
		if (userData != null && userData.getGender().equals("Male")) {
			gender = "BOYS";
			
		} else if (userData != null && userData.getGender().equals("Female")) {
			gender = "GIRLS";
		}
		
		multipleRenderer.setLabelsColor(Color.BLACK);
		multipleRenderer.setChartTitle(String.format(getString(R.string.formatted_length_for_age), gender, "WHO"));
		multipleRenderer.setXTitle(getString(R.string.lbl_bmi_x_axis));
		multipleRenderer
				.setYTitle(getString(R.string.lbl_height_y_axis), 0);
		multipleRenderer.setChartTitleTextSize(20);
		multipleRenderer.setAxisTitleTextSize(16);
		multipleRenderer.setLabelsTextSize(16);
		multipleRenderer.setZoomButtonsVisible(false);
		multipleRenderer.setPanEnabled(true, true);
		// Panning is bounded to x from 0 upward and y from 0 to 220.
		multipleRenderer.setPanLimits(new double[] { 0, Double.MAX_VALUE, 0,
				220.0 });
		multipleRenderer.setClickEnabled(false);
		multipleRenderer.setZoomEnabled(true, true);
		multipleRenderer.setShowGridY(true);
		multipleRenderer.setShowGridX(true);
		multipleRenderer.setFitLegend(true);
		multipleRenderer.setShowGrid(true);
		multipleRenderer.setZoomEnabled(true);
		multipleRenderer.setExternalZoomEnabled(true);
		multipleRenderer.setZoomButtonsVisible(true);
		multipleRenderer.setAntialiasing(true);
		multipleRenderer.setInScroll(true);
		multipleRenderer.setLegendHeight(30);
		multipleRenderer.setLegendTextSize(getResources().getDimension(R.dimen.legend_text_size));
		multipleRenderer.setXLabelsAlign(Align.CENTER);
		multipleRenderer.setYLabelsAlign(Align.LEFT, 0);
		multipleRenderer.setTextTypeface(font);
		multipleRenderer.setYLabels(10);
		// Both scales get the same 20–180 range, so a target value on scale 1 lines up with the
		// same value on the left axis.
		multipleRenderer.setYAxisMin(20, 0);
		multipleRenderer.setYAxisMax(180, 0);
		multipleRenderer.setXAxisMin(0);
		// 216 months is 18 years, matching the last entry of age.
		multipleRenderer.setXAxisMax(216);
		multipleRenderer
				.setYTitle(getString(R.string.lbl_stature), 1);
		multipleRenderer.setYAxisMin(20, 1);
		multipleRenderer.setYAxisMax(180, 1);
		// Scale 1's axis is drawn on the right, beside the word labels.
		multipleRenderer.setYAxisAlign(Align.RIGHT, 1);
		multipleRenderer.setYLabelsAlign(Align.LEFT, 1);
		multipleRenderer.setBackgroundColor(Color.TRANSPARENT);
		multipleRenderer.setMarginsColor(Color.WHITE);
		multipleRenderer.setApplyBackgroundColor(true);
		multipleRenderer.setScale(2f);
		multipleRenderer.setPointSize((float) 4);
		multipleRenderer.setMargins(new int[] { 30, 30, 30, 50 });
		
		int z = 0;
		int y = 0;
		// setting text to the x axis
		for (int i = z; i <= 216; i = i + 12) {
			multipleRenderer.addXTextLabel(i, age[y]);
			y++;
		}
		int yS = 0;
		// Blank labels at 0, 20, …, 200 replace the numbers on the right axis. Each word label is
		// added only after the blank at its own position, at i = 160 for 80 and 140 and at i = 180
		// for 160, so the word replaces the blank and not the other way round.
		for (int i = yS; i <= 200; i = i + 20) {
			multipleRenderer.addYTextLabel(i, "", 1);
			if (i == 160) {
				multipleRenderer.addYTextLabel(80, getString(R.string.lbl_short), 1);
				multipleRenderer.addYTextLabel(140, getString(R.string.lbl_normal), 1);
			}
			if (i == 180) {
				multipleRenderer.addYTextLabel(160, getString(R.string.lbl_tall), 1);
			}
		}
		
		// The renderer order mirrors the dataset order, so each renderer styles the series at the
		// same index.
		multipleRenderer.addSeriesRenderer(tallRenderer);
		multipleRenderer.addSeriesRenderer(noramalLineRenderer);
		multipleRenderer.addSeriesRenderer(shortLineRenderer);
		multipleRenderer.addSeriesRenderer(lowNintySevenLineRenderer); // 97
		multipleRenderer.addSeriesRenderer(lowFiftyFiveLineRenderer); // 85
		multipleRenderer.addSeriesRenderer(lowFiftyLineRenderer); // 50
		multipleRenderer.addSeriesRenderer(lowFifteenLineRenderer); // 15
		multipleRenderer.addSeriesRenderer(lowThreeLineRenderer); // 3
		multipleRenderer.addSeriesRenderer(currentLineRenderer); // add
																// current
																// point
		multipleRenderer.addSeriesRenderer(perticularLineRenderer); // add
																	// perticular
																	// point

		LinearLayout chartContainer = (LinearLayout) root
				.findViewById(R.id.chart);
		// Clearing the container first keeps a repeated drawChart from stacking a second chart
		// view.
		chartContainer.removeAllViews();
		mChart = ChartFactory
				.getLineChartView(getActivity(),
						dataset, multipleRenderer);

		chartContainer.addView(mChart);
	}

	/**
	 * Computes the target height as the mean of the parents' heights, shifted by 13 before
	 * halving. With a father of 175 and a mother of 162, a male user gets (175 + 162 + 13) / 2 =
	 * 175 and a female user gets (175 + 162 - 13) / 2 = 162. It returns null when either height is
	 * zero and 0 for any other gender, and drawChart skips both results.
	 */
	private Double calcTargetHeight(double fatherHeight,
			double motherHeight) {

		if(fatherHeight != 0 && motherHeight != 0){

			if (userData.getGender().equals("Male")) {
				return ((fatherHeight + motherHeight + 13) / 2);
			} else if (userData.getGender().equals("Female")) {
				return ((fatherHeight + motherHeight - 13) / 2);
			}  else {
				return 0d;
			}
		}

		return null;
	}
}
