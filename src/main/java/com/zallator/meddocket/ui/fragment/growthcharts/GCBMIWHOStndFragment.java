/*
 * Draws a growth chart of the active user's body-mass index against age, set over WHO BMI-for-age
 * percentile lines for the user's gender. onCreate gathers the data into fields: the user's
 * profile, their BMI records (from the fragment arguments, or else from the database) and the
 * reference rows for the matching chart. onCreateView then inflates the layout and calls
 * drawChart. drawChart turns the reference rows into five percentile lines and each exam into an
 * (age in months, BMI) point, styles every series, and puts the AChartEngine line chart into the
 * layout's chart container. onCreate must run before drawChart, which reads userData,
 * chartNormalRangeDataList and vitalStatsDataList.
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

public class GCBMIWHOStndFragment extends BaseFragment {

	/**
	 * Argument bundle, read once in onCreate for the "vital_stats_json" entry.
	 */
	private Bundle args;

	private UserData userData;

	private ChartNormalRangeData chartNormalRangeData = null;

	private ChartCommonMasterData chartCommonMasterData;

	/**
	 * Starts as an empty list so drawChart can iterate over it even when no reference chart is
	 * loaded.
	 */
	private List<ChartNormalRangeData> chartNormalRangeDataList = new ArrayList<ChartNormalRangeData>();

	/**
	 * BMI exam records; drawChart plots one point per entry.
	 */
	private List<VitalStatsData> vitalStatsDataList;

	/**
	 * The chart view last built by drawChart and added to the container.
	 */
	private View mChart;

	/**
	 * One writable connection, shared by all four DAOs created in onCreate.
	 */
	private SQLiteDatabase db;

	private UserDetailsDAO userDAO;

	private ChartNormalRangeWHODataDAO chartNormalDAO;

	private ChartCommonMasterDataDAO chartCommonMasterDAO;

	private VitalStatsDAO vitalStatsDAO;

	/**
	 * X-axis labels in years: 19 entries, one per 12-month tick from 0 to 216 in drawChart. Entry
	 * i labels month 12*i, so widening the axis loop needs more entries here, or the index runs
	 * past the end.
	 */
	private String[] age = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12",
			"13", "14", "15", "16", "17", "18" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		args = getArguments();
		// Records passed in by the caller take priority over the database query further down, but
		// only when the list is non-empty.
		VitalStats vitalStats = (VitalStats) args.getSerializable("vital_stats_json");
		((BaseActivity) getActivity()).closeProgressDialog();
		db = (new DatabaseHelper(getActivity())).getWritableDatabase();
		userDAO = new UserDetailsDAO(getActivity(), db);
		chartNormalDAO = new ChartNormalRangeWHODataDAO(getActivity(), db);
		chartCommonMasterDAO = new ChartCommonMasterDataDAO(getActivity(), db);
		vitalStatsDAO = new VitalStatsDAO(getActivity(), db);
		try {
			// The active user id comes from the app settings. The profile's gender selects the
			// reference chart below, and its date of birth anchors the ages in drawChart.
			userData = userDAO.findByUserId(getApp().getSettings().getActiveUserId());
		} catch (DAOException e1) {
			e1.printStackTrace();
		}
		if (vitalStats != null && vitalStats.getVitalStatsData() != null
				&& vitalStats.getVitalStatsData().size() > 0) {
			vitalStatsDataList = vitalStats.getVitalStatsData();
		} else {
			// Fallback source: findAllAsc with the current calendar year and the user's id.
			Calendar currentDate = Calendar.getInstance();
			vitalStatsDataList = vitalStatsDAO.findAllAsc(currentDate.get(Calendar.YEAR),
					userData.getUserId());
		}
		// Only "Male" and "Female" select a chart; any other gender leaves
		// chartNormalRangeDataList empty, so drawChart draws no percentile lines.
		if (userData.getGender().equals("Male")) {
			try {
				// Finds the master chart entry matching four field/value pairs: chart type, data
				// source "WHO", gender "Boys" and the birth-to-18 range.
				chartCommonMasterData = chartCommonMasterDAO.findFirstByFields("type",
						"BMI for Age", "data_source", "WHO", "gender", "Boys", "range",
						"Birth to 18 Years");
			} catch (DAOException e) {
				e.printStackTrace();
			}
			if (chartCommonMasterData.getChartId() != null) {
				// Loads every reference row for that chart id with an "order by xvalue" clause, so
				// the percentile points are added in ascending x order.
				chartNormalRangeDataList = chartNormalDAO.findAllByField("chart_id",
						String.valueOf(chartCommonMasterData.getChartId()),
						"order by xvalue");
			}
		} else if (userData.getGender().equals("Female")) {
			try {
				// Same lookup as the male branch, with gender "Girls".
				chartCommonMasterData = chartCommonMasterDAO.findFirstByFields("type",
						"BMI for Age", "data_source", "WHO", "gender", "Girls", "range",
						"Birth to 18 Years");
			} catch (DAOException e) {
				e.printStackTrace();
			}
			if (chartCommonMasterData.getChartId() != null) {
				chartNormalRangeDataList = chartNormalDAO.findAllByField("chart_id",
						String.valueOf(chartCommonMasterData.getChartId()),
						"order by xvalue");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Builds the chart as soon as the view is inflated. The data it reads was loaded once in
		// onCreate, so recreating the view redraws the same records.
		View view = inflater.inflate(R.layout.fragment_gc_height_who_stnd_layout, container, false);

		drawChart(view);

		return view;
	}

	/**
	 * Draw chart
	 */
	public void drawChart(View view) {

		// Creating an XYSeries for Bar/line segment
		XYSeries obesecat = new XYSeries(getString(R.string.lbl_obese));
		// The four category series never receive points. Each is paired with a square renderer
		// whose colour matches one of the percentile band fills, so they act as colour keys in the
		// legend.
		XYSeries overweight = new XYSeries(getString(R.string.legend_lbl_overweight));
		XYSeries normal = new XYSeries(getString(R.string.lbl_normal));
		XYSeries underweight = new XYSeries(getString(R.string.lbl_underweight));

		// One line per reference percentile, filled from the columns of each reference row.
		XYSeries normnative97Series = new XYSeries(getString(R.string.lbl_97th));
		XYSeries normnative85Series = new XYSeries(getString(R.string.lbl_85th));
		XYSeries normnative50Series = new XYSeries(getString(R.string.lbl_50th));
		XYSeries normnative15Series = new XYSeries(getString(R.string.lbl_15th));
		XYSeries normnative3Series = new XYSeries(getString(R.string.lbl_3rd));

		// The user's own measurements: x is age in months and y is BMI.
		XYSeries userSeries = new XYSeries(getString(R.string.lbl_observed_bmi));

		for (ChartNormalRangeData chartNormalRangeData : chartNormalRangeDataList) {
			// A row adds a point to a percentile line only when both its xvalue and that column
			// are non-null. The x value is cut down by intValue, so an xvalue of 60.5 is plotted
			// at 60.
			if (chartNormalRangeData.getXvalue() != null && chartNormalRangeData.getY97() != null)
				normnative97Series.add(chartNormalRangeData.getXvalue().intValue(),
						chartNormalRangeData.getY97().doubleValue());

			if (chartNormalRangeData.getXvalue() != null && chartNormalRangeData.getY85() != null)
				normnative85Series.add(chartNormalRangeData.getXvalue().intValue(),
						chartNormalRangeData.getY85().doubleValue());

			// The 50th-percentile line reads the getyNormal column, not a numbered column.
			if (chartNormalRangeData.getXvalue() != null
					&& chartNormalRangeData.getyNormal() != null)
				normnative50Series.add(chartNormalRangeData.getXvalue().intValue(),
						chartNormalRangeData.getyNormal().doubleValue());

			if (chartNormalRangeData.getXvalue() != null && chartNormalRangeData.getY15() != null)
				normnative15Series.add(chartNormalRangeData.getXvalue().intValue(),
						chartNormalRangeData.getY15().doubleValue());

			if (chartNormalRangeData.getXvalue() != null && chartNormalRangeData.getY3() != null)
				normnative3Series.add(chartNormalRangeData.getXvalue().intValue(),
						chartNormalRangeData.getY3().doubleValue());
		}

		// Birth date pattern uses a four-digit year, for example "05-03-2015". If parsing fails,
		// date stays null.
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
		Date date = null;
		try {
			date = format.parse(userData.getDob());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar initDate = Calendar.getInstance();
		initDate.setTime(date);
		// Calendar months are zero-based, while Joda LocalDate months run from 1 to 12, hence the
		// +1.
		LocalDate dob = new LocalDate(initDate.get(Calendar.YEAR),
				initDate.get(Calendar.MONTH) + 1, initDate.get(Calendar.DAY_OF_MONTH));

		// Exam dates use a two-digit year, for example "04-03-16". SimpleDateFormat places such
		// years within 80 years before and 20 after the current time.
		SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yy");

		for (VitalStatsData vitalStatsData : vitalStatsDataList) {
			Date todyDate = null;
			try {
				todyDate = format1.parse(vitalStatsData.getDateOfExamination());
			} catch (ParseException e2) {
				e2.printStackTrace();
			}
			Calendar initDate1 = Calendar.getInstance();
			initDate1.setTime(todyDate);
			LocalDate current_date = new LocalDate(initDate1.get(Calendar.YEAR),
					initDate1.get(Calendar.MONTH) + 1, initDate1.get(Calendar.DAY_OF_MONTH));

			// Counts whole months completed between birth and exam. For a birth on 2015-03-05, an
			// exam on 2016-03-04 gives 11 and one on 2016-03-05 gives 12.
			int months = Months.monthsBetween(dob, current_date).getMonths();

			// The BMI string is parsed with Double.valueOf, which throws NumberFormatException for
			// non-numeric text.
			userSeries.add(months, Double.valueOf(vitalStatsData.getBmi()));
		}

		XYMultipleSeriesDataset mDataSet = new XYMultipleSeriesDataset();
		// The dataset holds ten series in this order. AChartEngine pairs series i with the i-th
		// renderer added to mRenderer further down, so the two orders must stay aligned.
		mDataSet.addSeries(obesecat);
		mDataSet.addSeries(overweight);
		mDataSet.addSeries(normal);
		mDataSet.addSeries(underweight);

		mDataSet.addSeries(normnative97Series);
		mDataSet.addSeries(normnative85Series);
		mDataSet.addSeries(normnative50Series);
		mDataSet.addSeries(normnative15Series);
		mDataSet.addSeries(normnative3Series);
		mDataSet.addSeries(userSeries);

		// Creating XYSeriesRenderer to customize series

		XYSeriesRenderer obeseRenderer = new XYSeriesRenderer();
		obeseRenderer.setFillPoints(true);
		// Light red is also the colour filled above the 97th line, so this legend square matches
		// the top band.
		obeseRenderer.setColor(getResources().getColor(R.color.light_red));
		obeseRenderer.setPointStyle(PointStyle.SQUARE);

		XYSeriesRenderer overweightRenderer = new XYSeriesRenderer();
		overweightRenderer.setFillPoints(true);
		overweightRenderer.setColor(getResources().getColor(R.color.md_orange));
		overweightRenderer.setPointStyle(PointStyle.SQUARE);

		XYSeriesRenderer normalRenderer = new XYSeriesRenderer();
		normalRenderer.setFillPoints(true);
		normalRenderer.setColor(getResources().getColor(R.color.green));
		normalRenderer.setPointStyle(PointStyle.SQUARE);

		XYSeriesRenderer underweightRenderer = new XYSeriesRenderer();
		underweightRenderer.setFillPoints(true);
		underweightRenderer.setColor(getResources().getColor(R.color.yellow));
		underweightRenderer.setPointStyle(PointStyle.SQUARE);

		XYSeriesRenderer nativeRenderer97 = new XYSeriesRenderer();
		nativeRenderer97.setColor(getResources().getColor(R.color.red));
		nativeRenderer97.setFillPoints(true);
		nativeRenderer97.setLineWidth(2f);
		nativeRenderer97.setDisplayChartValues(false);
		nativeRenderer97.setDisplayChartValuesDistance(10);
		nativeRenderer97.setPointStyle(PointStyle.POINT);
		nativeRenderer97.setStroke(BasicStroke.SOLID);

		// BOUNDS_ALL fills between the 97th line and the chart bounds in orange, and the ABOVE
		// fill paints light red over the area above it. Series are drawn in dataset order, so the
		// 85th line's green fill later covers the orange below it. The result is light red above
		// the 97th, orange from the 85th to the 97th, green down to the 3rd and yellow below it.
		FillOutsideLine fill97 = new FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL);
		fill97.setColor(getResources().getColor(R.color.md_orange));
		nativeRenderer97.addFillOutsideLine(fill97);

		FillOutsideLine fill97Above = new FillOutsideLine(FillOutsideLine.Type.ABOVE);
		fill97Above.setColor(getResources().getColor(R.color.light_red));
		nativeRenderer97.addFillOutsideLine(fill97Above);

		XYSeriesRenderer nativeRenderer85 = new XYSeriesRenderer();
		nativeRenderer85.setColor(getResources().getColor(R.color.dark_green));
		nativeRenderer85.setFillPoints(true);
		nativeRenderer85.setLineWidth(2f);
		nativeRenderer85.setDisplayChartValues(false);
		nativeRenderer85.setDisplayChartValuesDistance(10);
		nativeRenderer85.setPointStyle(PointStyle.POINT);
		nativeRenderer85.setStroke(BasicStroke.SOLID);

		FillOutsideLine fill85 = new FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL);
		fill85.setColor(getResources().getColor(R.color.green));
		nativeRenderer85.addFillOutsideLine(fill85);

		XYSeriesRenderer nativeRenderer50 = new XYSeriesRenderer();
		nativeRenderer50.setColor(getResources().getColor(R.color.brown));
		nativeRenderer50.setFillPoints(true);
		nativeRenderer50.setLineWidth(2f);
		nativeRenderer50.setDisplayChartValues(false);
		nativeRenderer50.setDisplayChartValuesDistance(10);
		nativeRenderer50.setPointStyle(PointStyle.POINT);
		nativeRenderer50.setStroke(BasicStroke.SOLID);

		FillOutsideLine fill50 = new FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL);
		// Repeats the green fill, covering what the 85th line's fill already covered.
		fill50.setColor(getResources().getColor(R.color.green));
		nativeRenderer50.addFillOutsideLine(fill50);

		XYSeriesRenderer nativeRenderer15 = new XYSeriesRenderer();
		nativeRenderer15.setColor(getResources().getColor(R.color.light_blue));
		nativeRenderer15.setFillPoints(true);
		nativeRenderer15.setLineWidth(2f);
		nativeRenderer15.setDisplayChartValues(false);
		nativeRenderer15.setDisplayChartValuesDistance(10);
		nativeRenderer15.setPointStyle(PointStyle.POINT);
		nativeRenderer15.setStroke(BasicStroke.SOLID);

		FillOutsideLine fill15 = new FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL);
		fill15.setColor(getResources().getColor(R.color.green));
		nativeRenderer15.addFillOutsideLine(fill15);

		XYSeriesRenderer nativeRenderer3 = new XYSeriesRenderer();
		nativeRenderer3.setColor(getResources().getColor(R.color.lilac));
		nativeRenderer3.setFillPoints(true);
		nativeRenderer3.setLineWidth(2f);
		nativeRenderer3.setDisplayChartValues(false);
		nativeRenderer3.setDisplayChartValuesDistance(10);
		nativeRenderer3.setPointStyle(PointStyle.POINT);
		nativeRenderer3.setStroke(BasicStroke.SOLID);

		FillOutsideLine fill3 = new FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL);
		// Yellow below the 3rd percentile, matching the underweight legend colour.
		fill3.setColor(getResources().getColor(R.color.yellow));
		nativeRenderer3.addFillOutsideLine(fill3);

		XYSeriesRenderer nativeRendererUser = new XYSeriesRenderer();
		nativeRendererUser.setColor(Color.BLACK);
		nativeRendererUser.setFillPoints(true);
		nativeRendererUser.setLineWidth(2f);
		// Only the user's series shows its values beside each point; the percentile renderers turn
		// this off.
		nativeRendererUser.setDisplayChartValues(true);
		nativeRendererUser.setDisplayChartValuesDistance(10);
		nativeRendererUser.setPointStyle(PointStyle.SQUARE);
		nativeRendererUser.setStroke(BasicStroke.SOLID);

		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();

		// Zero automatic x labels, so only the year labels added further down appear on the x
		// axis.
		mRenderer.setXLabels(0);

		// Gender word for the title. Any gender other than "Male" or "Female", or a null profile,
		// leaves it empty.
		String gender = "";
		if (userData != null && userData.getGender().equals("Male")) {
			gender = "Boys";
		} else if (userData != null && userData.getGender().equals("Female")) {
			gender = "Girls";
		}

		mRenderer.setLabelsColor(Color.BLACK);
		// The format string receives the gender word and the data source name "WHO".
		mRenderer.setChartTitle(String.format(getString(R.string.formatted_bmi_for_age), gender,
				"WHO"));
		mRenderer.setXTitle(getString(R.string.lbl_bmi_x_axis));
		mRenderer.setYTitle(getString(R.string.lbl_bmi_y_axis));
		mRenderer.setChartTitleTextSize(20);
		mRenderer.setAxisTitleTextSize(16);
		mRenderer.setLabelsTextSize(16);
		mRenderer.setZoomButtonsVisible(false);
		mRenderer.setPanEnabled(true, true);
		// Panning is kept at 0 and above on both axes, so the view never shows negative ages or
		// BMI.
		mRenderer.setPanLimits(new double[] { 0, Double.MAX_VALUE, 0, Double.MAX_VALUE });
		mRenderer.setClickEnabled(false);
		mRenderer.setZoomEnabled(true, true);
		mRenderer.setShowGridY(true);
		mRenderer.setShowGridX(true);
		mRenderer.setFitLegend(true);
		mRenderer.setShowGrid(true);
		mRenderer.setZoomEnabled(true);
		mRenderer.setExternalZoomEnabled(true);
		mRenderer.setZoomButtonsVisible(true);
		mRenderer.setAntialiasing(true);
		mRenderer.setInScroll(true);
		mRenderer.setLegendHeight(30);
		mRenderer.setLegendTextSize(getResources().getDimension(R.dimen.legend_text_size));
		mRenderer.setXLabelsAlign(Align.CENTER);
		mRenderer.setYLabelsAlign(Align.LEFT);
		mRenderer.setTextTypeface(font);
		mRenderer.setYLabels(10);
		// The first view spans BMI 0 to 40 and ages 0 to 216 months (18 years), matching the label
		// loops below.
		mRenderer.setYAxisMin(0);
		mRenderer.setYAxisMax(40);
		mRenderer.setXAxisMin(0);
		mRenderer.setXAxisMax(216);
		mRenderer.setBackgroundColor(Color.TRANSPARENT);
		mRenderer.setMarginsColor(Color.WHITE);
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setScale(2f);
		mRenderer.setPointSize(4f);
		mRenderer.setMargins(new int[] { 30, 30, 30, 30 });

		int iCntIn = 0;
		// Adds 19 ticks at 0, 12, …, 216 and reads age[0] to age[18], so x = 60 is labelled "5".
		for (int ichartXNbr = 0; ichartXNbr <= 216; ichartXNbr += 12) {
			mRenderer.addXTextLabel(ichartXNbr, age[iCntIn++]);
		}

		// Y labels at 0, 5, …, 35. The strict less-than leaves 40 without a label.
		for (int ichartYNbr = 0; ichartYNbr < 40; ichartYNbr += 5) {
			mRenderer.addYTextLabel(ichartYNbr, String.valueOf(ichartYNbr));
		}

		// Renderers are added in the same order as the dataset series, so each series gets its
		// intended style.
		mRenderer.addSeriesRenderer(obeseRenderer);
		mRenderer.addSeriesRenderer(overweightRenderer);
		mRenderer.addSeriesRenderer(normalRenderer);
		mRenderer.addSeriesRenderer(underweightRenderer);

		mRenderer.addSeriesRenderer(nativeRenderer97);
		mRenderer.addSeriesRenderer(nativeRenderer85);
		mRenderer.addSeriesRenderer(nativeRenderer50);
		mRenderer.addSeriesRenderer(nativeRenderer15);
		mRenderer.addSeriesRenderer(nativeRenderer3);

		mRenderer.addSeriesRenderer(nativeRendererUser);

		// The inflated layout must contain a LinearLayout with id chart.
		LinearLayout chartContainer = (LinearLayout) view.findViewById(R.id.chart);

		// Clearing the container first means a second drawChart on the same view replaces the
		// chart rather than stacking another one.
		chartContainer.removeAllViews();
		mChart = ChartFactory.getLineChartView(getActivity(), mDataSet, mRenderer);

		chartContainer.addView(mChart);

	}
}
