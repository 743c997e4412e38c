/*
 * Shows a height-for-age growth chart for the active user. It draws one line per stored percentile
 * of a reference table chosen by the user's gender, the user's own measured heights by age in
 * months, and a mid-parental target height. onCreate must run first: it opens one database, then
 * loads the user, the measurements and the percentile rows into fields. The measurements come from
 * the fragment arguments, or from the database for the current year. onCreateView then calls
 * drawChart, which turns those fields into achartengine series, pairs each series with a renderer
 * by position, and puts the line chart into the layout's chart container.
 */
package com.zallator.meddocket.ui.fragment.growthcharts;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.ChartCommonMasterDataDAO;
import com.zallator.meddocket.dao.ChartNormalRangeIndianDataDAO;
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
import com.zallator.meddocket.view.FontedTextView;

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
import org.joda.time.LocalDate;
import org.joda.time.Months;

/**
 * Fragment whose fields are filled once in onCreate and then read by drawChart; the fields below
 * are the state shared between those two steps.
 */
public class GCHeightIndianStndFragment extends BaseFragment {

	/**
	 * One writable database handle that all four DAOs receive, so their queries all go through the
	 * same connection.
	 */
	private SQLiteDatabase db;
	private UserDetailsDAO userDAO;
	private UserData userData;
	private ChartNormalRangeIndianDataDAO chartNormalDAO;
	private ChartCommonMasterDataDAO chartCommonMasterDAO;
	private VitalStatsDAO vitalStatsDAO;
	/**
	 * Measurements to plot. The list from the arguments is used when it has at least one entry;
	 * otherwise a database query for the current calendar year fills it.
	 */
	private List<VitalStatsData> vitalStatsDataList;
	/**
	 * Starts empty so drawChart can iterate it even when no reference chart is loaded for the
	 * user's gender.
	 */
	private List<ChartNormalRangeData> chartNormalRangeDataList = new ArrayList<ChartNormalRangeData>();
	private Bundle args;
	private ChartCommonMasterData chartCommonMasterData;

	private ChartNormalRangeData chartNormalRangeData = null;
	private View mChart;
	/**
	 * Year labels for the x axis, 19 entries for ages 0 to 18. drawChart reads index i for the
	 * tick at 12 * i months, so the loop up to 216 months uses every entry, and a longer axis
	 * would need more entries.
	 */
	private String[] age = {"0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18"};

	private FontedTextView gcSource;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		args = getArguments();
		// Measurements may arrive serialized under this key; a null or empty list falls back to
		// the database query below.
		VitalStats vitalStats=(VitalStats)args.getSerializable("vital_stats_json");
		((BaseActivity) getActivity()).closeProgressDialog();
		// The DAOs below are built with this handle, so it has to be opened before them.
		db = new DatabaseHelper(getActivity()).getWritableDatabase();
		userDAO = new UserDetailsDAO(getActivity(), db);
		chartNormalDAO = new ChartNormalRangeIndianDataDAO(getActivity(), db);
		chartCommonMasterDAO = new ChartCommonMasterDataDAO(getActivity(),db);
		vitalStatsDAO = new VitalStatsDAO(getActivity(), db);
		try {
			// The user record supplies the gender, date of birth and parent heights used later; on
			// DAOException the error is only logged and userData stays null.
			userData = userDAO.findByUserId(getApp().getSettings().getActiveUserId());
		}catch (DAOException e) {
			e.printStackTrace();
		}
		if(vitalStats !=null && vitalStats.getVitalStatsData()!=null && vitalStats.getVitalStatsData().size()>0){
			vitalStatsDataList=vitalStats.getVitalStatsData();
		}else{
			Calendar c =Calendar.getInstance();
			// Takes the current calendar year from the device clock and asks the DAO for this
			// user's rows of that year in ascending order.
			vitalStatsDataList = vitalStatsDAO.findAllAsc(c.get(Calendar.YEAR),userData.getUserId());
		}
		// Male selects the Boys reference chart and Female the Girls one; the two branches differ
		// only in that gender value.
		if (userData.getGender().equals("Male")) {
			try {
				// Takes the first master row that matches all four field-value pairs; only its
				// chart id is used afterwards, to select the percentile rows.
				chartCommonMasterData = chartCommonMasterDAO.findFirstByFields("type", "Length for Age", "data_source",
						"KHA", "gender", "Boys","range","Birth to 18 Years");
			} catch (DAOException e) {
				e.printStackTrace();
			}
			// When the lookup throws, chartCommonMasterData is still null here. When no gender
			// matches, chartNormalRangeDataList stays empty and drawChart draws no percentile lines.
			if (chartCommonMasterData.getChartId() != null) {
				// Sorting by xvalue gives each percentile series ascending ages, so every line is
				// drawn left to right without doubling back.
				chartNormalRangeDataList = chartNormalDAO.findAllByField("chart_id",
						String.valueOf(chartCommonMasterData.getChartId()),"order by xvalue");
			}

		} else if (userData.getGender().equals("Female")) {
			try {
				chartCommonMasterData = chartCommonMasterDAO.findFirstByFields("type", "Length for Age", "data_source",
						"KHA", "gender", "Girls","range","Birth to 18 Years");
			} catch (DAOException e) {
				e.printStackTrace();
			}
			if (chartCommonMasterData.getChartId() != null) {
				chartNormalRangeDataList = chartNormalDAO.findAllByField("chart_id",
						String.valueOf(chartCommonMasterData.getChartId()),"order by xvalue");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_gc_height_indian_stnd_layout, container, false);
		// The chart is built while the view is created, so everything drawChart reads must already
		// have been loaded by onCreate.
		drawChart(rootView);

		return rootView;
	}

	/**
	 * Builds all series and renderers and swaps the finished chart into R.id.chart. The x axis is
	 * age in months; y is height on two scales that share the range 60 to 180.
	 */
	public void drawChart(View rootView) {

		// These three series never receive points. They only carry the tall, normal and short
		// titles, and their renderers use the lilac, green and light red colors of the filled
		// bands.
		XYSeries tallDataSet = new XYSeries(getString(R.string.lbl_tall));
		XYSeries tallNormalDataSet = new XYSeries(getString(R.string.lbl_normal));
		XYSeries shortNormalDataSet = new XYSeries(getString(R.string.lbl_short));
		XYSeries xSeriesLBLowerLimit = new XYSeries(getString(R.string.lbl_10th));
		XYSeries xSeriesLBAverage = new XYSeries(getString(R.string.lbl_3rd));
		XYSeries xSeriesLFAverage = new XYSeries(getString(R.string.lbl_50th));
		XYSeries xSeriesLFLowerLimit = new XYSeries(getString(R.string.lbl_75th));
		XYSeries xSeriesLFUpperLimit = new XYSeries(getString(R.string.lbl_90th));
		XYSeries xSeriesLFUpperLimitRed = new XYSeries(getString(R.string.lbl_97th));
		XYSeries xSeriesLFMooersReynold50Per = new XYSeries(getString(R.string.lbl_observed_height));
		XYSeries xSeriesLFMooersMilotom50Per = new XYSeries(getString(R.string.lbl_25th));
		// Created on scale 1, so the target height is plotted against the right-hand axis, which
		// is also set to 60 to 180 below.
		XYSeries sessionsData = new XYSeries(getString(R.string.lbl_target_height),1);

		// Each reference row adds one point to every percentile series whose column is non-null.
		// xvalue is truncated with intValue, so a row at 24.7 plots at 24.
		for (ChartNormalRangeData chartNormalRangeData:chartNormalRangeDataList) {

			if (chartNormalRangeData.getXvalue() != null && chartNormalRangeData.getY97() != null) {
				xSeriesLFUpperLimitRed.add(chartNormalRangeData.getXvalue().intValue(), chartNormalRangeData.getY97().doubleValue());
			}

			if (chartNormalRangeData.getXvalue() != null && chartNormalRangeData.getY90() != null) {
				xSeriesLFUpperLimit.add(chartNormalRangeData.getXvalue().intValue(), chartNormalRangeData.getY90().doubleValue());
			}
			if (chartNormalRangeData.getXvalue() != null && chartNormalRangeData.getY75() != null) {
				xSeriesLFLowerLimit.add(chartNormalRangeData.getXvalue().intValue(), chartNormalRangeData.getY75().doubleValue());
			}
			if (chartNormalRangeData.getXvalue() != null && chartNormalRangeData.getyNormal() != null) {
				xSeriesLFAverage.add(chartNormalRangeData.getXvalue().intValue(), chartNormalRangeData.getyNormal().doubleValue());
			}
			if (chartNormalRangeData.getXvalue() != null && chartNormalRangeData.getY25() != null) {
				xSeriesLFMooersMilotom50Per.add(chartNormalRangeData.getXvalue().intValue(), chartNormalRangeData.getY25().doubleValue());
			}
			if (chartNormalRangeData.getXvalue() != null && chartNormalRangeData.getY10() != null) {
				xSeriesLBLowerLimit.add(chartNormalRangeData.getXvalue().intValue(), chartNormalRangeData.getY10().doubleValue());
			}
			if (chartNormalRangeData.getXvalue() != null && chartNormalRangeData.getY3() != null) {
				xSeriesLBAverage.add(chartNormalRangeData.getXvalue().intValue(), chartNormalRangeData.getY3().doubleValue());
			}
		}

		// The date of birth must be in dd-MM-yyyy form; a ParseException is only logged and leaves
		// date null.
		SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy");//dateofbirth
		Date date = null;
		try {
			date = simpleDateFormat1.parse(userData.getDob());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Calendar dob = Calendar.getInstance();
		dob.setTime(date);
		// Calendar months run 0 to 11 while Joda LocalDate months run 1 to 12, hence the +1. Each
		// examination date below is converted the same way.
		LocalDate dobLocal = new LocalDate(dob.get(Calendar.YEAR), dob.get(Calendar.MONTH)+1, dob.get(Calendar.DAY_OF_MONTH));

		// Examination dates use a two-digit year, which SimpleDateFormat places in a century
		// window around the time the formatter was created; for example, 05-03-21 reads as 2021.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy");
		for (VitalStatsData vitalStatsData:vitalStatsDataList) {

			//date of vital examination
			Date date2 = null;
			try {
				date2 = sdf.parse(vitalStatsData.getDateOfExamination());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			Calendar cal = Calendar.getInstance();
			cal.setTime(date2);
			LocalDate doeLocal = new LocalDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH));
			// Counts whole months only. A child born 15-01-2020 and examined 14-03-2021 gets 13,
			// because the 14th month is completed only on 15-03-2021.
			Months months = Months.monthsBetween(dobLocal, doeLocal);
			// Plots each measured height at the child's age in months, the same x units as the
			// percentile rows.
			xSeriesLFMooersReynold50Per.add(months.getMonths(),Double.valueOf(vitalStatsData.getHeight()));
		}

		// The target height is plotted only when both parent heights exist and calcTargetHeight
		// returns a nonzero value.
		if (userData != null && userData.getFatherHeight() != null && userData.getMotherHeight() != null){
			Double targetHeight = calcTargetHeight(userData.getFatherHeight(), userData.getMotherHeight());
			if(targetHeight != null && targetHeight !=0.0d) {
				// Placed at 213 months (17.75 years), near the right edge of the 0 to 216 axis,
				// and labelled TH using the annotation style of the blue renderer.
				sessionsData.add(213,targetHeight);
				sessionsData.addAnnotation("TH", 213, targetHeight);
			}
		}

		// achartengine pairs series and renderers by index, so this add order must match the
		// addSeriesRenderer order below: the three legend series, then 97th, 90th, 75th, yNormal,
		// 25th, 10th, 3rd, observed heights and target height.
		XYMultipleSeriesDataset mRenderer = new XYMultipleSeriesDataset();
		mRenderer.addSeries(tallDataSet);
		mRenderer.addSeries(tallNormalDataSet);
		mRenderer.addSeries(shortNormalDataSet);
		mRenderer.addSeries(xSeriesLFUpperLimitRed);
		mRenderer.addSeries(xSeriesLFUpperLimit);
		mRenderer.addSeries(xSeriesLFLowerLimit);
		mRenderer.addSeries(xSeriesLFAverage);
		mRenderer.addSeries(xSeriesLFMooersMilotom50Per);
		mRenderer.addSeries(xSeriesLBLowerLimit);
		mRenderer.addSeries(xSeriesLBAverage);
		mRenderer.addSeries(xSeriesLFMooersReynold50Per);
		mRenderer.addSeries(sessionsData);

		XYSeriesRenderer lilacRenderer = new XYSeriesRenderer();
		lilacRenderer.setFillPoints(true);
		lilacRenderer.setColor(getResources().getColor(R.color.lilac));
		lilacRenderer.setPointStyle(PointStyle.SQUARE);

		XYSeriesRenderer greenRenderer = new XYSeriesRenderer();
		greenRenderer.setFillPoints(true);
		greenRenderer.setColor(getResources().getColor(R.color.green));
		greenRenderer.setPointStyle(PointStyle.SQUARE);

		XYSeriesRenderer lightRedRenderer = new XYSeriesRenderer();
		lightRedRenderer.setFillPoints(true);
		lightRedRenderer.setColor(getResources().getColor(R.color.light_red));
		lightRedRenderer.setPointStyle(PointStyle.SQUARE);

		XYSeriesRenderer redColorRenderer = new XYSeriesRenderer();
		redColorRenderer.setColor(getResources().getColor(R.color.red));
		redColorRenderer.setFillPoints(true);
		redColorRenderer.setLineWidth(2.0F);
		redColorRenderer.setDisplayChartValues(false);
		redColorRenderer.setDisplayChartValuesDistance(10);
		redColorRenderer.setPointStyle(PointStyle.POINT);
		redColorRenderer.setStroke(BasicStroke.SOLID);
		// Green fill bounded by the 97th percentile line, the same color as the normal legend
		// entry.
		XYSeriesRenderer.FillOutsideLine xSeriesLFUpperLimitRedFill = new XYSeriesRenderer.FillOutsideLine(
				XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
		xSeriesLFUpperLimitRedFill.setColor(getResources().getColor(R.color.green));
		redColorRenderer.addFillOutsideLine(xSeriesLFUpperLimitRedFill);
		// Fills the area above the 97th percentile in lilac, the color of the tall legend entry.
		XYSeriesRenderer.FillOutsideLine redColorFillOutSideline1 = new XYSeriesRenderer.FillOutsideLine(
				XYSeriesRenderer.FillOutsideLine.Type.ABOVE);
		redColorFillOutSideline1.setColor(getResources().getColor(R.color.lilac));
		redColorRenderer.addFillOutsideLine(redColorFillOutSideline1);

		XYSeriesRenderer darkBlueRenderer = new XYSeriesRenderer();
		darkBlueRenderer.setColor(getResources().getColor(R.color.dark_blue));
		darkBlueRenderer.setFillPoints(true);
		darkBlueRenderer.setLineWidth(2.0F);
		darkBlueRenderer.setDisplayChartValues(false);
		darkBlueRenderer.setDisplayChartValuesDistance(10);
		darkBlueRenderer.setPointStyle(PointStyle.POINT);
		darkBlueRenderer.setStroke(BasicStroke.SOLID);
		XYSeriesRenderer.FillOutsideLine dianaColorRendererFillOutsideline1 = new XYSeriesRenderer.FillOutsideLine(
				XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
		dianaColorRendererFillOutsideline1.setColor(getResources().getColor(R.color.green));
		darkBlueRenderer.addFillOutsideLine(dianaColorRendererFillOutsideline1);

		XYSeriesRenderer orangeRenderer = new XYSeriesRenderer();
		orangeRenderer.setColor(getResources().getColor(R.color.md_orange));
		orangeRenderer.setFillPoints(true);
		orangeRenderer.setLineWidth(2.0F);
		orangeRenderer.setDisplayChartValues(false);
		orangeRenderer.setDisplayChartValuesDistance(10);
		orangeRenderer.setPointStyle(PointStyle.POINT);
		orangeRenderer.setStroke(BasicStroke.SOLID);
		XYSeriesRenderer.FillOutsideLine orangeColorRendererFillOutsideline1 = new XYSeriesRenderer.FillOutsideLine(
				XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
		orangeColorRendererFillOutsideline1.setColor(getResources().getColor(R.color.green));
		orangeRenderer.addFillOutsideLine(orangeColorRendererFillOutsideline1);

		XYSeriesRenderer greyRenderer = new XYSeriesRenderer();
		greyRenderer.setColor(getResources().getColor(R.color.grey));
		greyRenderer.setFillPoints(true);
		greyRenderer.setLineWidth(2.0F);
		greyRenderer.setDisplayChartValues(false);
		greyRenderer.setDisplayChartValuesDistance(10);
		greyRenderer.setPointStyle(PointStyle.POINT);
		greyRenderer.setStroke(BasicStroke.SOLID);
		XYSeriesRenderer.FillOutsideLine greyRendererFillOutsideline1 = new XYSeriesRenderer.FillOutsideLine(
				XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
		greyRendererFillOutsideline1.setColor(getResources().getColor(R.color.green));
		greyRenderer.addFillOutsideLine(greyRendererFillOutsideline1);

		XYSeriesRenderer purpleRenderer = new XYSeriesRenderer();
		purpleRenderer.setColor(getResources().getColor(R.color.purple));
		purpleRenderer.setFillPoints(true);
		purpleRenderer.setLineWidth(2.0F);
		purpleRenderer.setDisplayChartValues(false);
		purpleRenderer.setDisplayChartValuesDistance(10);
		purpleRenderer.setPointStyle(PointStyle.POINT);
		purpleRenderer.setStroke(BasicStroke.SOLID);
		XYSeriesRenderer.FillOutsideLine purpleFillOutsideline1 = new XYSeriesRenderer.FillOutsideLine(
				XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
		purpleFillOutsideline1.setColor(getResources().getColor(R.color.green));
		purpleRenderer.addFillOutsideLine(purpleFillOutsideline1);


		XYSeriesRenderer yellowRenderer = new XYSeriesRenderer();
		yellowRenderer.setColor(getResources().getColor(R.color.yellow));
		yellowRenderer.setFillPoints(true);
		yellowRenderer.setLineWidth(2.0F);
		yellowRenderer.setDisplayChartValues(false);
		yellowRenderer.setDisplayChartValuesDistance(10);
		yellowRenderer.setPointStyle(PointStyle.POINT);
		yellowRenderer.setStroke(BasicStroke.SOLID);
		XYSeriesRenderer.FillOutsideLine yellowRenderertFillOutsideline1 = new XYSeriesRenderer.FillOutsideLine(
				XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
		yellowRenderertFillOutsideline1.setColor(getResources().getColor(R.color.green));
		yellowRenderer.addFillOutsideLine(yellowRenderertFillOutsideline1);

		XYSeriesRenderer lightBlueRenderer = new XYSeriesRenderer();
		lightBlueRenderer.setColor(getResources().getColor(R.color.light_blue));
		lightBlueRenderer.setFillPoints(true);
		lightBlueRenderer.setLineWidth(2.0F);
		lightBlueRenderer.setDisplayChartValues(false);
		lightBlueRenderer.setDisplayChartValuesDistance(10);
		lightBlueRenderer.setPointStyle(PointStyle.POINT);
		lightBlueRenderer.setStroke(BasicStroke.SOLID);
		XYSeriesRenderer.FillOutsideLine lightBlueRendererFillOutsideline1 = new XYSeriesRenderer.FillOutsideLine(
				XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
		// The 3rd percentile line fills light red instead of green, the color of the short legend
		// entry.
		lightBlueRendererFillOutsideline1.setColor(getResources().getColor(R.color.light_red));
		lightBlueRenderer.addFillOutsideLine(lightBlueRendererFillOutsideline1);

		XYSeriesRenderer blackColorRenderer = new XYSeriesRenderer();
		blackColorRenderer.setColor(Color.BLACK);
		blackColorRenderer.setFillPoints(true);
		blackColorRenderer.setLineWidth(2.0F);
		// The observed heights are the only series that print their values as text beside each
		// point.
		blackColorRenderer.setDisplayChartValues(true);
		blackColorRenderer.setDisplayChartValuesDistance(10);
		blackColorRenderer.setPointStyle(PointStyle.SQUARE);
		blackColorRenderer.setStroke(BasicStroke.SOLID);
		blackColorRenderer.setChartValuesTextAlign(Paint.Align.RIGHT);

		XYSeriesRenderer blueColorRenderer = new XYSeriesRenderer();
		blueColorRenderer.setColor(Color.BLUE);
		blueColorRenderer.setFillPoints(true);
		blueColorRenderer.setLineWidth(2.0F);
		blueColorRenderer.setDisplayChartValues(false);
		blueColorRenderer.setDisplayChartValuesDistance(10);
		blueColorRenderer.setPointStyle(PointStyle.TRIANGLE);
		blueColorRenderer.setStroke(BasicStroke.SOLID);
		// These annotation settings style the TH text added to the target height series.
		blueColorRenderer.setAnnotationsTextSize(18);
		blueColorRenderer.setAnnotationsTextAlign(Paint.Align.CENTER);
		blueColorRenderer.setAnnotationsColor(Color.BLACK);

		// Two y scales: scale 0 is the left height axis, and scale 1 is the right axis that
		// carries the short, normal and tall words.
		XYMultipleSeriesRenderer dialMultiRenderer = new XYMultipleSeriesRenderer(2);
		// Asks for no numeric x labels, so only the year text labels added below appear.
		dialMultiRenderer.setXLabels(0);
        String gender = "";
        // Fills the gender word of the title; any other gender value leaves it empty.
        if(userData!=null && userData.getGender().equals("Male"))
            gender = "BOYS";
        else if(userData!=null && userData.getGender().equals("Female"))
            gender = "GIRLS";
		dialMultiRenderer.setLabelsColor(Color.BLACK);
		dialMultiRenderer.setChartTitle(String.format(getString(R.string.formatted_length_for_age), gender, "Indian"));
		dialMultiRenderer.setXTitle(getString(R.string.lbl_bmi_x_axis));
		dialMultiRenderer.setYTitle(getString(R.string.lbl_height_y_axis), 0);
		dialMultiRenderer.setChartTitleTextSize(20.0F);
		dialMultiRenderer.setAxisTitleTextSize(16.0F);
		dialMultiRenderer.setLabelsTextSize(16.0F);
		dialMultiRenderer.setZoomButtonsVisible(false);
		dialMultiRenderer.setPanEnabled(true, true);
		// The pan limits are x min, x max, y min and y max, so panning stops at age 0 and at
		// heights 0 and 220.
		dialMultiRenderer.setPanLimits(new double[]{0, Double.MAX_VALUE, 0, 220});
		dialMultiRenderer.setClickEnabled(false);
		dialMultiRenderer.setZoomEnabled(true, true);
		dialMultiRenderer.setShowGridY(true);
		dialMultiRenderer.setShowGridX(true);
		dialMultiRenderer.setFitLegend(true);
		dialMultiRenderer.setShowGrid(true);
		dialMultiRenderer.setZoomEnabled(true);
		dialMultiRenderer.setExternalZoomEnabled(true);
		dialMultiRenderer.setZoomButtonsVisible(true);
		dialMultiRenderer.setAntialiasing(true);
		dialMultiRenderer.setInScroll(true);
		dialMultiRenderer.setLegendHeight(30);
		dialMultiRenderer.setLegendTextSize(getResources().getDimension(R.dimen.legend_text_size));
		dialMultiRenderer.setXLabelsAlign(Paint.Align.CENTER);
		dialMultiRenderer.setYLabelsAlign(Paint.Align.LEFT, 0);
		dialMultiRenderer.setTextTypeface(font);
		dialMultiRenderer.setYLabels(10);
		// Scales 0 and 1 both use 60 to 180, so the words on the right axis line up with the
		// heights on the left.
		dialMultiRenderer.setYAxisMin(60, 0);
		dialMultiRenderer.setYAxisMax(180, 0);
		dialMultiRenderer.setXAxisMin(0);
		// 216 months is 18 years, matching the last entry of age.
		dialMultiRenderer.setXAxisMax(216);
		dialMultiRenderer.setYTitle(getString(R.string.lbl_stature),1);
		dialMultiRenderer.setYAxisMin(60, 1);
		dialMultiRenderer.setYAxisMax(180, 1);
		dialMultiRenderer.setYAxisAlign(Paint.Align.RIGHT, 1);
		dialMultiRenderer.setYLabelsAlign(Paint.Align.LEFT, 1);
		dialMultiRenderer.setBackgroundColor(Color.TRANSPARENT);
		dialMultiRenderer.setMarginsColor(Color.WHITE);
		dialMultiRenderer.setApplyBackgroundColor(true);
		dialMultiRenderer.setScale(2f);
		dialMultiRenderer.setPointSize(4f);
		dialMultiRenderer.setMargins(new int[]{30, 30, 30, 50});

		// one age label (in years) every 12 months
		int x=0,i=0;
		// Runs for x = 0, 12, ..., 216, which is 19 times, with i reaching 18 on the last label.
		while(x<=216) {
			dialMultiRenderer.addXTextLabel(x, age[i]);
			x=x+12;
			i=i+1;
		}

		// Puts an empty label on the right axis at every multiple of 20 from 0 to 200, and adds
		// short at 110, normal at 160 and tall at 180.
		for(int x1=0;x1<=200; x1+=20){
			dialMultiRenderer.addYTextLabel(x1, "",1);
			if(x1==160){
				dialMultiRenderer.addYTextLabel(110, getString(R.string.lbl_short),1);
				dialMultiRenderer.addYTextLabel(160, getString(R.string.lbl_normal),1);
			}
			if(x1==180) {
				dialMultiRenderer.addYTextLabel(180, getString(R.string.lbl_tall),1);
			}
		}
		/*Lilac colors*/
		dialMultiRenderer.addSeriesRenderer(lilacRenderer);

        /*Green colors*/
		dialMultiRenderer.addSeriesRenderer(greenRenderer);

		/*Light red colors*/
		dialMultiRenderer.addSeriesRenderer(lightRedRenderer);

		/*Red chart*/
		dialMultiRenderer.addSeriesRenderer(redColorRenderer);

		/*darkBlueRenderer chart*/
		dialMultiRenderer.addSeriesRenderer(darkBlueRenderer);
		/*Orange chart*/
		dialMultiRenderer.addSeriesRenderer(orangeRenderer);
		/*Grey chart*/
		dialMultiRenderer.addSeriesRenderer(greyRenderer);
		/*purple chart*/
		dialMultiRenderer.addSeriesRenderer(purpleRenderer);
		/*yellowRenderer chart*/
		dialMultiRenderer.addSeriesRenderer(yellowRenderer);
		/*lightBlueRenderer chart*/
		dialMultiRenderer.addSeriesRenderer(lightBlueRenderer);
		/*blackColorRenderer chart*/
		dialMultiRenderer.addSeriesRenderer(blackColorRenderer);
		/*blueColorRenderer chart*/
		dialMultiRenderer.addSeriesRenderer(blueColorRenderer);

		LinearLayout linLayout = (LinearLayout) rootView.findViewById(R.id.llContainer);
		LinearLayout lineChartLayout = (LinearLayout) rootView.findViewById(R.id.chart);
		// Clearing the container first stops a repeated drawChart call from adding a second chart
		// beside the first.
		lineChartLayout.removeAllViews();
		// Builds the line chart view from the index-paired dataset and renderer and keeps it in
		// mChart.
		mChart = ChartFactory.getLineChartView(getActivity(), mRenderer, dialMultiRenderer);
		lineChartLayout.addView(mChart);

		// Creates a text view with the chart's source string, styled with TextStyle and black
		// text.
		gcSource = new FontedTextView(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		gcSource.setLayoutParams(params);
		gcSource.setText(R.string.gc_source);
		gcSource.setTextAppearance(getActivity(), R.style.TextStyle);
		gcSource.setTextColor(Color.BLACK);

	}

	/**
	 * Mid-parental target height: (father + mother + 13) / 2 for boys and (father + mother - 13) / 2
	 * for girls. Returns null when either parent
	 * height is 0, and 0 when the gender is neither "Male" nor "Female"; drawChart skips both.
	 * Example: for a boy, father 175, mother 160 gives (175 + 160 + 13) / 2 = 174.0.
	 */
	private Double calcTargetHeight(double fatherHeight, double motherHeight){
		Double targetHeight = 0d;
		if (fatherHeight != 0.0d && motherHeight != 0.0d){
			// mid-parental target height
			if(userData.getGender().equals("Male")) {
				targetHeight = (fatherHeight + motherHeight + 13.0) / 2.0;
			} else if(userData.getGender().equals("Female")) {
				targetHeight = (fatherHeight + motherHeight - 13.0) / 2.0;
			}

		}else {
			return null;
		}

		return targetHeight;
	}
}
