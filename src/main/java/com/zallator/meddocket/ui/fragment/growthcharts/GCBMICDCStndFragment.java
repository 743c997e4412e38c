/*
 * Draws a BMI-for-age growth chart from birth to 18 years and plots a user's own BMI readings over
 * reference percentile curves. onCreate opens the database and loads the active user. It takes the
 * readings from the fragment arguments or from stored vital stats, and it picks the boys' or
 * girls' CDC reference rows by the user's gender. onCreateView then calls drawChart, which turns
 * the reference rows into curves and each examination date into whole months of age, then hands
 * the series and renderers to AChartEngine as a line chart. drawChart reads the fields that
 * onCreate fills, so onCreate must have run first.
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
import com.zallator.meddocket.dao.ChartNormalRangeCDCDataDAO;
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
 * The fields carry state from onCreate to drawChart: the user, the readings and the reference rows
 * chosen for the user's gender.
 */
public class GCBMICDCStndFragment extends BaseFragment {

	private Bundle bundle;
	private SQLiteDatabase db;
	private UserDetailsDAO userDAO;
	private ChartNormalRangeCDCDataDAO chartNormalDAO;
	private ChartCommonMasterDataDAO chartCommonMasterDAO;
	private VitalStatsDAO vitalStatsDAO;
	/**
	 * Starts as an empty list. If the gender is neither "Male" nor "Female", or the master row has
	 * no chart id, drawChart draws no percentile curves.
	 */
	private List<ChartNormalRangeData> chartNormalRangeDataList = new ArrayList<ChartNormalRangeData>();
	private ChartCommonMasterData chartCommonMasterData;
	/**
	 * Holds either the non-empty list passed in the arguments or the list returned by the DAO, and
	 * drawChart plots it in that order.
	 */
	private List<VitalStatsData> vitalStatsDataList;
	private UserData userData;
	private View mChart;
	/**
	 * Year labels for the x axis. Entry i labels the point at 12 * i months, so the 19 entries
	 * cover 0 to 216 months.
	 */
	private String[] age = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16",
			"17", "18" };
	private ChartNormalRangeData chartNormalRangeData = null;

	/**
	 * Loads everything drawChart needs before any view exists. The user must be loaded first,
	 * because the stored-readings query uses the user id and the chart lookup uses the gender.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
		// Readings may arrive serialized under "vital_stats_json"; when they are absent or empty,
		// they are loaded from the database below.
		VitalStats vStats = (VitalStats) bundle.getSerializable("vital_stats_json");
		((BaseActivity) getActivity()).closeProgressDialog();
		// A single writable database handle is shared by the four DAOs created next.
		db = new DatabaseHelper(getActivity()).getWritableDatabase();
		userDAO = new UserDetailsDAO(getActivity(), db);
		chartNormalDAO = new ChartNormalRangeCDCDataDAO(getActivity(), db);
		chartCommonMasterDAO = new ChartCommonMasterDataDAO(getActivity(), db);
		vitalStatsDAO = new VitalStatsDAO(getActivity(), db);

		try {
			// The active user id comes from the app settings. If the lookup throws, the exception
			// is only printed and userData stays unset.
			userData = userDAO.findByUserId(getApp().getSettings().getActiveUserId());
		} catch (DAOException e) {
			e.printStackTrace();
		}
		// The arguments are used only when they hold at least one reading. Otherwise the DAO is
		// queried with the current calendar year and the user id.
		if (vStats != null && vStats.getVitalStatsData() != null && vStats.getVitalStatsData().size() > 0)
			vitalStatsDataList = vStats.getVitalStatsData();
		else {
			Calendar cal = Calendar.getInstance();
			vitalStatsDataList = vitalStatsDAO.findAllAsc(cal.get(Calendar.YEAR), userData.getUserId());
		}
		// Male
		if (userData.getGender().equals("Male")) {
			// The master table is searched on four fields. Its gender value is "Boys", while the
			// user record stores "Male".
			try {
				chartCommonMasterData = chartCommonMasterDAO.findFirstByFields(
						"type", "BMI for Age",
						"data_source", "CDC",
						"gender", "Boys",
						"range", "Birth to 18 Years");
			} catch (DAOException e) {
				e.printStackTrace();
			}
			// The chart id links the master row to its reference rows. Sorting by xvalue adds
			// points to each curve in ascending age order.
			if (chartCommonMasterData.getChartId() != null) {
				chartNormalRangeDataList = chartNormalDAO.findAllByField("chart_id",
						String.valueOf(chartCommonMasterData.getChartId()), "order by xvalue");
			}
		}
		// female
		else if (userData.getGender().equals("Female")) {
			// Same lookup as the male branch, with "Girls". Any other gender value leaves the
			// reference list empty.
			try {
				chartCommonMasterData = chartCommonMasterDAO.findFirstByFields(
						"type", "BMI for Age",
						"data_source", "CDC",
						"gender", "Girls",
						"range", "Birth to 18 Years");
			} catch (DAOException e) {
				e.printStackTrace();
			}
			if (chartCommonMasterData.getChartId() != null) {
				chartNormalRangeDataList = chartNormalDAO.findAllByField("chart_id",
						String.valueOf(chartCommonMasterData.getChartId()), "order by xvalue");
			}
		}

	}

	/**
	 * Drawing happens straight after inflation, so the chart is built again each time the
	 * fragment's view is created.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gc_height_cdc_stnd_layout, container, false);
		drawChart(view);
		return view;
	}

	/**
	 * Builds eleven series and eleven renderers and shows them as a line chart. AChartEngine pairs
	 * each series with a renderer by position, so the order of the addSeries calls and the order
	 * of the addSeriesRenderer calls decide which style each series gets.
	 */
	public void drawChart(View view) {

		// These four band series never receive points. They add a named legend key whose colour
		// (light red, orange, green, yellow) is one of the fill colours set on the percentile
		// renderers.
		XYSeries obese = new XYSeries(getString(R.string.lbl_obese));
		XYSeries overweight = new XYSeries(getString(R.string.legend_lbl_overweight));
		XYSeries normal = new XYSeries(getString(R.string.lbl_normal));
		XYSeries under = new XYSeries(getString(R.string.lbl_underweight));
		XYSeries yAxis3 = new XYSeries(getString(R.string.lbl_3rd));
		XYSeries yAxis10 = new XYSeries(getString(R.string.lbl_10th));
		XYSeries yAxis25 = new XYSeries(getString(R.string.lbl_25th));
		XYSeries yAxis50 = new XYSeries(getString(R.string.lbl_50th));
		XYSeries yAxis85 = new XYSeries(getString(R.string.lbl_85th));
		XYSeries yAxis95 = new XYSeries(getString(R.string.lbl_95th));
		XYSeries xyBMI = new XYSeries(getString(R.string.lbl_observed_bmi));

		// Each reference row feeds up to six curves, and yNormal feeds the 50th curve. A point is
		// added only when both the x value and that percentile are present, so a missing value
		// drops that one point. The x value is truncated to an int, so 24.5 becomes 24.
		for (ChartNormalRangeData chartNormalRangeData : chartNormalRangeDataList) {
			if (chartNormalRangeData.getXvalue() != null && chartNormalRangeData.getY95() != null)
				yAxis95.add(chartNormalRangeData.getXvalue().intValue(), chartNormalRangeData.getY95().doubleValue());
			if (chartNormalRangeData.getXvalue() != null && chartNormalRangeData.getY85() != null)
				yAxis85.add(chartNormalRangeData.getXvalue().intValue(), chartNormalRangeData.getY85().doubleValue());
			if (chartNormalRangeData.getXvalue() != null && chartNormalRangeData.getyNormal() != null)
				yAxis50.add(chartNormalRangeData.getXvalue().intValue(), chartNormalRangeData.getyNormal().doubleValue());
			if (chartNormalRangeData.getXvalue() != null && chartNormalRangeData.getY25() != null)
				yAxis25.add(chartNormalRangeData.getXvalue().intValue(), chartNormalRangeData.getY25().doubleValue());
			if (chartNormalRangeData.getXvalue() != null && chartNormalRangeData.getY10() != null)
				yAxis10.add(chartNormalRangeData.getXvalue().intValue(), chartNormalRangeData.getY10().doubleValue());
			if (chartNormalRangeData.getXvalue() != null && chartNormalRangeData.getY3() != null)
				yAxis3.add(chartNormalRangeData.getXvalue().intValue(), chartNormalRangeData.getY3().doubleValue());
		}

		/* Get Dob in required format */
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		Date dob = null;
		try {
			dob = df.parse(userData.getDob());
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		/* Convert dob to LocalDate */
		Calendar dobcal = Calendar.getInstance();
		dobcal.setTime(dob);
		// Calendar counts months from 0 and Joda from 1, hence the +1. For example, Calendar month
		// 2 (March) becomes Joda month 3.
		LocalDate dobDate = new LocalDate(dobcal.get(Calendar.YEAR), dobcal.get(Calendar.MONTH) + 1,
				dobcal.get(Calendar.DATE));

		// Examination dates use a two-digit year. SimpleDateFormat places such a year within 80
		// years before or 20 years after the time the formatter was created.
		df = new SimpleDateFormat("dd-MM-yy");
		for (VitalStatsData vitalStatsData : vitalStatsDataList) {
			Date examDate = null;
			try {
				examDate = df.parse(vitalStatsData.getDateOfExamination());

			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar cal = Calendar.getInstance();
			cal.setTime(examDate);
			LocalDate examDateNew = new LocalDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
					cal.get(Calendar.DATE));

			// monthsBetween counts only complete months. With a birth date of 15-03-2010, an exam
			// on 14-04-2011 gives 12 and an exam on 15-04-2011 gives 13. This count is the x
			// value, on the same month scale as the axis.
			Months months = Months.monthsBetween(dobDate, examDateNew);
			// The BMI is converted with Double.valueOf before it is plotted against age in months.
			xyBMI.add(months.getMonths(), Double.valueOf(vitalStatsData.getBmi()));
		}
		// Dataset order: the four band keys, then the percentiles from 95th down to 3rd, then the
		// observed BMI last.
		XYMultipleSeriesDataset dataSet = new XYMultipleSeriesDataset();
		dataSet.addSeries(obese);
		dataSet.addSeries(overweight);
		dataSet.addSeries(normal);
		dataSet.addSeries(under);
		dataSet.addSeries(yAxis95);
		dataSet.addSeries(yAxis85);
		dataSet.addSeries(yAxis50);
		dataSet.addSeries(yAxis25);
		dataSet.addSeries(yAxis10);
		dataSet.addSeries(yAxis3);
		dataSet.addSeries(xyBMI);

		// The band renderers draw filled squares. Since their series have no points, they only
		// give the legend its colours.
		XYSeriesRenderer renderer_obese = new XYSeriesRenderer();
		renderer_obese.setFillPoints(true);
		renderer_obese.setColor(getResources().getColor(R.color.light_red));
		renderer_obese.setPointStyle(PointStyle.SQUARE);

		XYSeriesRenderer renderer_overweight = new XYSeriesRenderer();
		renderer_overweight.setFillPoints(true);
		renderer_overweight.setColor(getResources().getColor(R.color.md_orange));
		renderer_overweight.setPointStyle(PointStyle.SQUARE);

		XYSeriesRenderer renderer_normal = new XYSeriesRenderer();
		renderer_normal.setFillPoints(true);
		renderer_normal.setColor(getResources().getColor(R.color.green));
		renderer_normal.setPointStyle(PointStyle.SQUARE);

		XYSeriesRenderer renderer_underweight = new XYSeriesRenderer();
		renderer_underweight.setFillPoints(true);
		renderer_underweight.setColor(getResources().getColor(R.color.yellow));
		renderer_underweight.setPointStyle(PointStyle.SQUARE);

		// Reference curves are drawn as solid lines of width 2 with their values hidden. Each one
		// adds a BOUNDS_ALL fill between its line and the chart bounds in its fill colour.
		XYSeriesRenderer renderer_3rd = new XYSeriesRenderer();
		renderer_3rd.setColor(getResources().getColor(R.color.light_blue));

		renderer_3rd.setFillPoints(true);
		renderer_3rd.setLineWidth(2);
		renderer_3rd.setDisplayChartValues(false);
		renderer_3rd.setDisplayChartValuesDistance(10);
		renderer_3rd.setPointStyle(PointStyle.POINT);
		renderer_3rd.setStroke(BasicStroke.SOLID);
		FillOutsideLine fill = new FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL);
		fill.setColor(getResources().getColor(R.color.md_orange));
		renderer_3rd.addFillOutsideLine(fill);

		// A second fill on the same renderer, of type ABOVE, paints the region above its line in
		// light red.
		FillOutsideLine fillup = new FillOutsideLine(FillOutsideLine.Type.ABOVE);
		fillup.setColor(getResources().getColor(R.color.light_red));
		renderer_3rd.addFillOutsideLine(fillup);

		XYSeriesRenderer renderer_10th = new XYSeriesRenderer();
		renderer_10th.setColor(getResources().getColor(R.color.dark_green));
		renderer_10th.setFillPoints(true);
		renderer_10th.setLineWidth(2);
		renderer_10th.setDisplayChartValues(false);
		renderer_10th.setDisplayChartValuesDistance(10);
		renderer_10th.setPointStyle(PointStyle.POINT);
		renderer_10th.setStroke(BasicStroke.SOLID);
		FillOutsideLine fill_10th = new FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL);
		fill_10th.setColor(getResources().getColor(R.color.green));
		renderer_10th.addFillOutsideLine(fill_10th);

		XYSeriesRenderer renderer_25th = new XYSeriesRenderer();
		renderer_25th.setColor(getResources().getColor(R.color.brown));
		renderer_25th.setFillPoints(true);
		renderer_25th.setLineWidth(2);
		renderer_25th.setDisplayChartValues(false);
		renderer_25th.setDisplayChartValuesDistance(10);
		renderer_25th.setPointStyle(PointStyle.POINT);
		renderer_25th.setStroke(BasicStroke.SOLID);
		FillOutsideLine fill_25th = new FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL);
		fill_25th.setColor(getResources().getColor(R.color.green));
		renderer_25th.addFillOutsideLine(fill_25th);

		XYSeriesRenderer renderer_50th = new XYSeriesRenderer();
		renderer_50th.setColor(getResources().getColor(R.color.pink));
		renderer_50th.setFillPoints(true);
		renderer_50th.setLineWidth(2);
		renderer_50th.setDisplayChartValues(false);
		renderer_50th.setDisplayChartValuesDistance(10);
		renderer_50th.setPointStyle(PointStyle.POINT);
		renderer_50th.setStroke(BasicStroke.SOLID);
		FillOutsideLine fill_50th = new FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL);
		fill_50th.setColor(getResources().getColor(R.color.green));
		renderer_50th.addFillOutsideLine(fill_50th);

		XYSeriesRenderer renderer_85th = new XYSeriesRenderer();
		renderer_85th.setColor(getResources().getColor(R.color.light_blue));
		renderer_85th.setFillPoints(true);
		renderer_85th.setLineWidth(2);
		renderer_85th.setDisplayChartValues(false);
		renderer_85th.setDisplayChartValuesDistance(10);
		renderer_85th.setPointStyle(PointStyle.POINT);
		renderer_85th.setStroke(BasicStroke.SOLID);
		FillOutsideLine fill_85th = new FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL);
		fill_85th.setColor(getResources().getColor(R.color.green));
		renderer_85th.addFillOutsideLine(fill_85th);

		XYSeriesRenderer renderer_95th = new XYSeriesRenderer();
		renderer_95th.setColor(getResources().getColor(R.color.lilac));
		renderer_95th.setFillPoints(true);
		renderer_95th.setLineWidth(2);
		renderer_95th.setDisplayChartValues(false);
		renderer_95th.setDisplayChartValuesDistance(10);
		renderer_95th.setPointStyle(PointStyle.POINT);
		renderer_95th.setStroke(BasicStroke.SOLID);
		FillOutsideLine fill_95th = new FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL);
		fill_95th.setColor(getResources().getColor(R.color.yellow));
		renderer_95th.addFillOutsideLine(fill_95th);

		// Black squares with values printed 10 units from each point, so every reading shows its
		// BMI beside its marker.
		XYSeriesRenderer renderer_xyBMI = new XYSeriesRenderer();
		renderer_xyBMI.setColor(Color.BLACK);
		renderer_xyBMI.setFillPoints(true);
		renderer_xyBMI.setLineWidth(2);
		renderer_xyBMI.setDisplayChartValues(true);
		renderer_xyBMI.setDisplayChartValuesDistance(10);
		renderer_xyBMI.setPointStyle(PointStyle.SQUARE);
		renderer_xyBMI.setStroke(BasicStroke.SOLID);

		XYMultipleSeriesRenderer multipleSeriesRenderer = new XYMultipleSeriesRenderer();
		// Zero turns off the automatic x labels, so only the year labels added below appear.
		multipleSeriesRenderer.setXLabels(0);
		String gender = "";

		// The gender word goes into the title. It stays empty when userData is null or the gender
		// is neither value.
		if (userData != null && userData.getGender().equals("Male")) {
			gender = "Boys";
		} else if (userData != null && userData.getGender().equals("Female")) {
			gender = "Girls";
		}
		multipleSeriesRenderer.setLabelsColor(Color.BLACK);
		// The title format receives the gender word and the data source "CDC".
		multipleSeriesRenderer.setChartTitle(String.format(getString(R.string.formatted_bmi_for_age), gender, "CDC"));
		multipleSeriesRenderer.setXTitle(getString(R.string.lbl_bmi_x_axis));
		multipleSeriesRenderer.setYTitle(getString(R.string.lbl_bmi_y_axis));
		multipleSeriesRenderer.setChartTitleTextSize(20);
		multipleSeriesRenderer.setAxisTitleTextSize(16);
		multipleSeriesRenderer.setLabelsTextSize(16);
		multipleSeriesRenderer.setZoomButtonsVisible(false);
		multipleSeriesRenderer.setPanEnabled(true, true);
		// Limits are in the order x min, x max, y min, y max. The zero minima stop panning into
		// negative age or BMI.
		double[] panLimit = { 0, Double.MAX_VALUE, 0, Double.MAX_VALUE };
		multipleSeriesRenderer.setPanLimits(panLimit);
		multipleSeriesRenderer.setClickEnabled(false);
		multipleSeriesRenderer.setZoomEnabled(true, true);
		multipleSeriesRenderer.setShowGridY(true);
		multipleSeriesRenderer.setShowGridX(true);
		multipleSeriesRenderer.setFitLegend(true);
		multipleSeriesRenderer.setShowGrid(true);
		multipleSeriesRenderer.setZoomEnabled(true);
		multipleSeriesRenderer.setExternalZoomEnabled(true);
		// This later call switches the zoom buttons on, replacing the false set above.
		multipleSeriesRenderer.setZoomButtonsVisible(true);
		multipleSeriesRenderer.setAntialiasing(true);
		multipleSeriesRenderer.setInScroll(true);
		multipleSeriesRenderer.setLegendHeight(30);
		multipleSeriesRenderer.setLegendTextSize(getResources().getDimension(R.dimen.legend_text_size));
		multipleSeriesRenderer.setXLabelsAlign(Paint.Align.CENTER);
		multipleSeriesRenderer.setYLabelsAlign(Paint.Align.LEFT);
		multipleSeriesRenderer.setTextTypeface(font);
		multipleSeriesRenderer.setYLabels(10);
		// The initial view spans BMI 0 to 40 and 0 to 216 months, that is 18 years of 12 months.
		multipleSeriesRenderer.setYAxisMin(0);
		multipleSeriesRenderer.setYAxisMax(40);
		multipleSeriesRenderer.setXAxisMin(0);
		multipleSeriesRenderer.setXAxisMax(216);
		multipleSeriesRenderer.setBackgroundColor(Color.TRANSPARENT);
		multipleSeriesRenderer.setMarginsColor(Color.WHITE);
		multipleSeriesRenderer.setApplyBackgroundColor(true);
		multipleSeriesRenderer.setScale(2f);
		multipleSeriesRenderer.setPointSize((float) 4);
		multipleSeriesRenderer.setMargins(new int[] { 30, 30, 30, 30 });

		// X axis is in months; label every 12 months with the age in years
		for (int i = 0, x = 0; x <= 216; x += 12, i++) {
			// i and x advance together, and x reaches 216 when i is 18, the last index of age, so
			// every entry labels one tick.
			multipleSeriesRenderer.addXTextLabel(x, age[i]);
		}
		// Y text labels at 0, 5, … 35. The bound is exclusive, so 40 gets no text label.
		for (int y = 0; y < 40; y += 5) {
			multipleSeriesRenderer.addYTextLabel(y, String.valueOf(y));
		}
		// Renderers match the dataset's series by position: the fifth renderer added here styles
		// the fifth series added to dataSet, and so on.
		multipleSeriesRenderer.addSeriesRenderer(renderer_obese);
		multipleSeriesRenderer.addSeriesRenderer(renderer_overweight);
		multipleSeriesRenderer.addSeriesRenderer(renderer_normal);
		multipleSeriesRenderer.addSeriesRenderer(renderer_underweight);
		multipleSeriesRenderer.addSeriesRenderer(renderer_3rd);
		multipleSeriesRenderer.addSeriesRenderer(renderer_10th);
		multipleSeriesRenderer.addSeriesRenderer(renderer_25th);
		multipleSeriesRenderer.addSeriesRenderer(renderer_50th);
		multipleSeriesRenderer.addSeriesRenderer(renderer_85th);
		multipleSeriesRenderer.addSeriesRenderer(renderer_95th);
		multipleSeriesRenderer.addSeriesRenderer(renderer_xyBMI);

		LinearLayout layout = (LinearLayout) view.findViewById(R.id.chart);
		// Clearing the container stops a second drawChart call from leaving an earlier chart
		// beside the new one.
		layout.removeAllViews();
		// The chart view is built from the dataset and the multiple renderer, and mChart keeps a
		// reference to it.
		mChart = (View) ChartFactory.getLineChartView(getActivity(), dataSet, multipleSeriesRenderer);
		layout.addView(mChart);

	}
}
