/*
 * Plots a weight-for-age chart with achartengine for the active user. onCreate opens one database
 * for four DAOs, loads the user, takes weight readings from the vital_stats_json argument or from
 * this year's stored readings, and for gender Male or Female finds the matching WHO chart row and
 * its reference rows. onCreateView inflates the layout and calls drawChart, which turns the
 * reference rows into five percentile series and each reading into a point at whole months since
 * birth, then pairs every series with a renderer in the same order. onDestroy closes the database.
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
 * Draws the WHO weight-for-age growth chart for the active user: the 3rd to 97th percentile
 * curves for the user's gender, with the user's recorded weights plotted against age in months.
 */
public class GCWeightWHOStndFragment extends BaseFragment {

    /**
     * Arguments saved in onCreate and read once for vital_stats_json.
     */
    private Bundle args;
    /**
     * Chart view from the latest drawChart call.
     */
    private View mChart;

    private SQLiteDatabase db;
    private VitalStatsDAO vitalStatsDAO;
    private UserDetailsDAO userDAO;
    private ChartNormalRangeWHODataDAO chartNormalDAO;
    private ChartCommonMasterDataDAO chartCommonMasterDAO;

    /**
     * Stays null when the gender is neither Male nor Female or the lookup throws.
     */
    private ChartCommonMasterData chartCommonMasterData;

    /**
     * Starts empty, so without a matching chart row no percentile lines are drawn.
     */
    private List<ChartNormalRangeData> chartNormalRangeDataList = new ArrayList<ChartNormalRangeData>();
    private List<VitalStatsData> vitalStatsDataList;

    private UserData userData;

    /**
     * Nineteen labels, one per 12 months from 0 to 216; the label loop in drawChart reads each of
     * them once.
     */
    private String[] age = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		args = getArguments();
		// The key may be absent, leaving vitalStats null and sending the code to the database
		// readings; the host activity's progress dialog is closed next, so the activity must be a
		// BaseActivity.
		VitalStats vitalStats = (VitalStats) args.getSerializable(
				"vital_stats_json");
		((BaseActivity)getActivity()).closeProgressDialog();

		// One connection serves all four DAOs and is closed in onDestroy.
		db = new DatabaseHelper(getActivity()).getWritableDatabase();
		userDAO = new UserDetailsDAO(getActivity(), db);
		chartNormalDAO = new ChartNormalRangeWHODataDAO(getActivity(), db);
		chartCommonMasterDAO = new ChartCommonMasterDataDAO(getActivity(), db);
		vitalStatsDAO = new VitalStatsDAO(getActivity(), db);

		try {
			// The user's gender picks the reference chart and the date of birth places each
			// reading on the x axis.
			userData = userDAO.findByUserId(getApp().getSettings().getActiveUserId());
		} catch (DAOException e) {
			e.printStackTrace();
		}

		// Stats passed through the arguments win over the database when they hold a reading;
		// otherwise the current year's readings are loaded in ascending order.
		if(vitalStats != null && vitalStats.getVitalStatsData() != null && vitalStats.getVitalStatsData().size()> 0 ){
			// A non-empty passed list is used as is, whatever year its readings fall in.
			vitalStatsDataList = vitalStats.getVitalStatsData();
		}else {
			Calendar now = Calendar.getInstance();
			// Readings come from the current calendar year only, for the user-details id.
			vitalStatsDataList = vitalStatsDAO.findAllAsc(now.get(Calendar.YEAR), userData.getUserId());
		}

		// As in the other charts, only "Male" and "Female" select the reference rows.
		if ("Male".equals(userData.getGender())) {
			try {
				// Arguments are field and value pairs: type, data source, gender and range
				// together select the reference chart, and the first match is used.
				chartCommonMasterData = chartCommonMasterDAO.findFirstByFields("type", "Weight for Age", "data_source", "WHO", "gender", "Boys", "range", "Birth to 18 Years");
			} catch (DAOException e) {
				e.printStackTrace();
			}

			// A chart row without an id leaves the reference list empty.
			if (chartCommonMasterData.getChartId() != null) {
				// Sorted by xvalue so each percentile line runs from left to right in age order.
				chartNormalRangeDataList = chartNormalDAO.findAllByField("chart_id", String.valueOf(chartCommonMasterData.getChartId()), "order by xvalue");
			}

		} else if ("Female".equals(userData.getGender())) {
			try {
				chartCommonMasterData = chartCommonMasterDAO.findFirstByFields("type", "Weight for Age", "data_source", "WHO", "gender", "Girls", "range", "Birth to 18 Years");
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
		// The layout must hold a LinearLayout with id chart, which drawChart fills.
		View root = inflater.inflate(R.layout.fragment_gc_height_who_stnd_layout,
				container, false);

		drawChart(root);

		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(db != null && db.isOpen()) {
			db.close();
		}
	}

	/**
	 * Builds the datasets and renderers from the fields set in onCreate and replaces the chart
	 * view; it reads userData and vitalStatsDataList, so onCreate must have run first.
	 */
	public void drawChart(View root) {

		// The overweight, normal and underweight series never receive points; they give legend
		// entries in the colours of the bands the percentile fills paint.
		XYSeries overWeightSeries = new XYSeries(
				getString(R.string.lbl_over_weight));
		XYSeries normalSeries = new XYSeries(
				getString(R.string.lbl_normal));
		XYSeries underWeightSeries = new XYSeries(
				getString(R.string.lbl_underweight));

		// One series per percentile column of the reference rows: y3, y15, yNormal for the 50th,
		// y85 and y97.
		XYSeries threeLineSeries = new XYSeries(
				getString(R.string.lbl_3rd));
		XYSeries fifteenLineSeries = new XYSeries(
				getString(R.string.lbl_15th));
		XYSeries fiftyLineSeries = new XYSeries(
				getString(R.string.lbl_50th));
		XYSeries eightyFiveLineSeries = new XYSeries(
				getString(R.string.lbl_85th));
		XYSeries ninetySevenLineSeries = new XYSeries(
				getString(R.string.lbl_97th));
		// Holds the user's own weights, one point per reading.
		XYSeries currentLineSeries = new XYSeries(
				getString(R.string.lbl_observed_weight));

		// A row missing one percentile skips only that line; the rows come sorted by xvalue.
		for(ChartNormalRangeData chartNormalRangeData : chartNormalRangeDataList){
			if(chartNormalRangeData.getXvalue() != null && chartNormalRangeData.getY97() != null){
				// intValue drops any fraction, so an xvalue of 2.5 is plotted at month 2.
				ninetySevenLineSeries.add(
					chartNormalRangeData.getXvalue().intValue(),
					chartNormalRangeData.getY97());
			}
			if(chartNormalRangeData.getXvalue() != null && chartNormalRangeData.getY85() != null){
				eightyFiveLineSeries.add(
					chartNormalRangeData.getXvalue().intValue(),
					chartNormalRangeData.getY85());
			}
			if(chartNormalRangeData.getXvalue() != null && chartNormalRangeData.getyNormal() != null){
				fiftyLineSeries.add(
					chartNormalRangeData.getXvalue().intValue(),
					chartNormalRangeData.getyNormal());
			}
			if(chartNormalRangeData.getXvalue() != null && chartNormalRangeData.getY15() != null){
				fifteenLineSeries.add(
					chartNormalRangeData.getXvalue().intValue(),
					chartNormalRangeData.getY15());
			}
			if(chartNormalRangeData.getXvalue() != null && chartNormalRangeData.getY3() != null){
				threeLineSeries.add(
					chartNormalRangeData.getXvalue().intValue(),
					chartNormalRangeData.getY3());
			}
		}

		// With the "yy" pattern SimpleDateFormat places a two-digit year in the window from 80
		// years before to 20 years after now, so it is read as a recent full year rather than a
		// year in the first century.
		final SimpleDateFormat sdf_db = new SimpleDateFormat("dd-MM-yyyy");
		final SimpleDateFormat sdf_vstats_db = new SimpleDateFormat("dd-MM-yy");

		// Stays null when the date of birth cannot be parsed; the readings loop then stops at once
		// and no observed points are drawn.
		Date d = null;
		try {
			d = sdf_db.parse(userData.getDob());
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		Calendar dob = Calendar.getInstance();
		// Without a parsed birth date dob keeps the current time, but the loop below stops before
		// using it.
		if (d != null) {
			dob.setTime(d);
		}

		Calendar receivedDate = null;
		Date receivedDateDate = null;

		LocalDate dobLocalDate = new LocalDate(dob.get(Calendar.YEAR), dob.get(Calendar.MONTH) + 1, dob.get(Calendar.DAY_OF_MONTH));
		LocalDate receivedDateLocalDate = null;

		for (VitalStatsData vitalStatsData : vitalStatsDataList) {
			if (d == null) {
				break;
			}

			try {
				// Examination dates carry a two-digit year, the date of birth four digits.
				receivedDateDate = sdf_vstats_db.parse(vitalStatsData.getDateOfExamination());
			} catch (ParseException e) {
				e.printStackTrace();
				receivedDateDate = null;
			}
			receivedDate = Calendar.getInstance();
			receivedDate.setTime(receivedDateDate);

			// Calendar months are zero-based and LocalDate months start at 1, hence the + 1.
			receivedDateLocalDate = new LocalDate(receivedDate.get(Calendar.YEAR), receivedDate.get(Calendar.MONTH) + 1, receivedDate.get(Calendar.DAY_OF_MONTH));

			// X is whole months from birth to the examination, as on the percentile rows.
			Months months = Months.monthsBetween(dobLocalDate, receivedDateLocalDate);

			// monthsBetween counts whole months only, so a child born on day 15 and weighed on day
			// 14 two months later is plotted at 1; the weight is stored as text and parsed here,
			// and text that is not a number throws NumberFormatException.
			currentLineSeries.add(months.getMonths(),
					Double.valueOf(vitalStatsData.getWeight()));
		}

		// Series order must match the order the renderers are added below.
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// Indexes 0 to 8: three legend-only series, the percentile lines from 97th down to 3rd,
		// then the observed weights.
		dataset.addSeries(overWeightSeries);
		dataset.addSeries(normalSeries);
		dataset.addSeries(underWeightSeries);
		dataset.addSeries(ninetySevenLineSeries);
		dataset.addSeries(eightyFiveLineSeries);
		dataset.addSeries(fiftyLineSeries);
		dataset.addSeries(fifteenLineSeries);
		dataset.addSeries(threeLineSeries);
		dataset.addSeries(currentLineSeries);

		XYSeriesRenderer overWeightRenderer = new XYSeriesRenderer();
		// The three legend renderers use square markers in lilac, green and light red, the colours
		// the percentile fills use above the 97th line, for the lines between, and for the 3rd
		// line.
		overWeightRenderer.setFillPoints(true);
		overWeightRenderer.setColor(this.getResources()
				.getColor(R.color.lilac));
		overWeightRenderer.setPointStyle(PointStyle.SQUARE);

		XYSeriesRenderer normalRenderer = new XYSeriesRenderer();
		normalRenderer.setFillPoints(true);
		normalRenderer.setColor(this.getResources()
				.getColor(R.color.green));
		normalRenderer.setPointStyle(PointStyle.SQUARE);

		XYSeriesRenderer underWeightRenderer = new XYSeriesRenderer();
		underWeightRenderer.setFillPoints(true);
		underWeightRenderer.setColor(this.getResources()
				.getColor(R.color.light_red));
		underWeightRenderer.setPointStyle(PointStyle.SQUARE);

		XYSeriesRenderer ninetySevenLineRenderer = new XYSeriesRenderer();
		ninetySevenLineRenderer.setColor(this.getResources()
				.getColor(R.color.red));
		ninetySevenLineRenderer.setFillPoints(true);
		// The five percentile renderers share width 2, hidden values, point markers and a solid
		// stroke, and differ in line colour and fill.
		ninetySevenLineRenderer.setLineWidth(2);
		ninetySevenLineRenderer.setDisplayChartValues(false);
		ninetySevenLineRenderer.setDisplayChartValuesDistance(10);
		ninetySevenLineRenderer.setPointStyle(PointStyle.POINT);
		ninetySevenLineRenderer.setStroke(BasicStroke.SOLID);

		// The 97th line fills the area between the lines and, above itself, the top band.
		FillOutsideLine fillNinetySeven = new FillOutsideLine(
				FillOutsideLine.Type.BOUNDS_ALL);
		fillNinetySeven.setColor(this.getResources()
				.getColor(R.color.green));
		ninetySevenLineRenderer.addFillOutsideLine(fillNinetySeven);

		FillOutsideLine aboveNinetySeven = new FillOutsideLine(
				FillOutsideLine.Type.ABOVE);
		aboveNinetySeven.setColor(this.getResources()
				.getColor(R.color.lilac));
		// Lilac above the 97th line matches the overweight legend entry.
		ninetySevenLineRenderer.addFillOutsideLine(aboveNinetySeven);

		XYSeriesRenderer eightyFiveLineRenderer = new XYSeriesRenderer();
		eightyFiveLineRenderer.setColor(this.getResources()
				.getColor(R.color.md_orange));
		eightyFiveLineRenderer.setFillPoints(true);
		eightyFiveLineRenderer.setLineWidth(2);
		eightyFiveLineRenderer.setDisplayChartValues(false);
		eightyFiveLineRenderer.setDisplayChartValuesDistance(10);
		eightyFiveLineRenderer.setPointStyle(PointStyle.POINT);
		eightyFiveLineRenderer.setStroke(BasicStroke.SOLID);

		FillOutsideLine fillEightyFive = new FillOutsideLine(
				FillOutsideLine.Type.BOUNDS_ALL);
		fillEightyFive.setColor(this.getResources()
				.getColor(R.color.green));
		// The 85th, 50th and 15th lines all fill in green, the normal legend colour.
		eightyFiveLineRenderer.addFillOutsideLine(fillEightyFive);

		XYSeriesRenderer fiftyLineRenderer = new XYSeriesRenderer();
		fiftyLineRenderer.setColor(this.getResources().getColor(R.color.grey));
		fiftyLineRenderer.setFillPoints(true);
		fiftyLineRenderer.setLineWidth(2);
		fiftyLineRenderer.setDisplayChartValues(false);
		fiftyLineRenderer.setDisplayChartValuesDistance(10);
		fiftyLineRenderer.setPointStyle(PointStyle.POINT);
		fiftyLineRenderer.setStroke(BasicStroke.SOLID);

		FillOutsideLine fillFifty = new FillOutsideLine(
				FillOutsideLine.Type.BOUNDS_ALL);
		fillFifty.setColor(this.getResources().getColor(R.color.green));
		fiftyLineRenderer.addFillOutsideLine(fillFifty);

		XYSeriesRenderer fifteenLineRenderer = new XYSeriesRenderer();
		fifteenLineRenderer.setColor(this.getResources()
				.getColor(R.color.yellow));
		fifteenLineRenderer.setFillPoints(true);
		fifteenLineRenderer.setLineWidth(2);
		fifteenLineRenderer.setDisplayChartValues(false);
		fifteenLineRenderer.setDisplayChartValuesDistance(10);
		fifteenLineRenderer.setPointStyle(PointStyle.POINT);
		fifteenLineRenderer.setStroke(BasicStroke.SOLID);

		FillOutsideLine fillFifteen = new FillOutsideLine(
				FillOutsideLine.Type.BOUNDS_ALL);
		fillFifteen.setColor(this.getResources().getColor(R.color.green));
		fifteenLineRenderer.addFillOutsideLine(fillFifteen);

		XYSeriesRenderer threeLineRenderer = new XYSeriesRenderer();
		threeLineRenderer.setColor(this.getResources()
				.getColor(R.color.light_blue));
		threeLineRenderer.setFillPoints(true);
		threeLineRenderer.setLineWidth(2);
		threeLineRenderer.setDisplayChartValues(false);
		threeLineRenderer.setDisplayChartValuesDistance(10);
		threeLineRenderer.setPointStyle(PointStyle.POINT);
		threeLineRenderer.setStroke(BasicStroke.SOLID);

		FillOutsideLine fillThree = new FillOutsideLine(
				FillOutsideLine.Type.BOUNDS_ALL);
		fillThree.setColor(this.getResources().getColor(R.color.light_red));
		// The 3rd line's fill is light red, the underweight legend colour.
		threeLineRenderer.addFillOutsideLine(fillThree);

		// Only the member's own points show their values.
		XYSeriesRenderer currentLineRenderer = new XYSeriesRenderer();
		// The observed line is black with square markers and shows its values, setting it apart
		// from the coloured percentile lines.
		currentLineRenderer.setColor(Color.BLACK);
		currentLineRenderer.setFillPoints(true);
		currentLineRenderer.setLineWidth(2);
		currentLineRenderer.setDisplayChartValues(true);
		currentLineRenderer.setDisplayChartValuesDistance(10);
		currentLineRenderer.setPointStyle(PointStyle.SQUARE);
		currentLineRenderer.setStroke(BasicStroke.SOLID);
		currentLineRenderer.setChartValuesTextAlign(Align.RIGHT);

		XYMultipleSeriesRenderer multipleRenderer = new XYMultipleSeriesRenderer();
		// Zero hides the automatic X labels so that only the year labels added below appear.
		multipleRenderer.setXLabels(0);

		// Stays empty when the user is missing or the gender is neither value, leaving that slot
		// of the title blank.
		String gender = "";
		if (userData != null && "Male".equals(userData.getGender())) {
			gender = "BOYS";
		} else if (userData != null && "Female".equals(userData.getGender())) {
			gender = "GIRLS";
		}

		multipleRenderer.setLabelsColor(Color.BLACK);
		// The title format gets the gender word and "WHO" as its two arguments.
		multipleRenderer.setChartTitle(String.format(getString(R.string.formatted_weight_for_age), gender, "WHO"));
		multipleRenderer.setXTitle(getString(R.string.lbl_bmi_x_axis));
		multipleRenderer.setYTitle(getString(R.string.lbl_weight_y_axis), 0);
		multipleRenderer.setChartTitleTextSize(20);
		multipleRenderer.setAxisTitleTextSize(16);
		multipleRenderer.setLabelsTextSize(16);
		multipleRenderer.setZoomButtonsVisible(false);
		multipleRenderer.setPanEnabled(true, true);
		// Panning is limited to x from 0 upward and y from 0 to 220.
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
		// This call overrides the earlier false, so the zoom buttons are shown.
		multipleRenderer.setZoomButtonsVisible(true);
		multipleRenderer.setAntialiasing(true);
		multipleRenderer.setInScroll(true);
		multipleRenderer.setLegendHeight(30);
		multipleRenderer.setLegendTextSize(getResources().getDimension(R.dimen.legend_text_size));
		multipleRenderer.setXLabelsAlign(Align.CENTER);
		multipleRenderer.setYLabelsAlign(Align.LEFT, 0);
		multipleRenderer.setTextTypeface(font);
		// Asks for about ten y labels across the visible weight range.
		multipleRenderer.setYLabels(10);
		// The view starts at 0 to 100 kg over 0 to 216 months (18 years), as the other weight
		// charts do.
		multipleRenderer.setYAxisMin(0);
		multipleRenderer.setYAxisMax(100);
		multipleRenderer.setXAxisMin(0);
		multipleRenderer.setXAxisMax(216);
		multipleRenderer.setBackgroundColor(Color.TRANSPARENT);
		multipleRenderer.setMarginsColor(Color.WHITE);
		multipleRenderer.setApplyBackgroundColor(true);
		multipleRenderer.setScale(2f);
		multipleRenderer.setPointSize((float) 4);
		multipleRenderer.setMargins(new int[] { 30, 30, 30, 50 });

		// y walks the age array in step with i, reaching 18 at month 216.
		int y = 0;
		// One x-axis label per year of age (x values are in months).
		for (int i = 0; i <= 216; i = i + 12) {
			multipleRenderer.addXTextLabel(i, age[y]);
			y++;
		}

		// Renderers are added in the dataset's series order, so each one styles the series at its
		// index.
		multipleRenderer.addSeriesRenderer(overWeightRenderer);
		multipleRenderer.addSeriesRenderer(normalRenderer);
		multipleRenderer.addSeriesRenderer(underWeightRenderer);
		multipleRenderer.addSeriesRenderer(ninetySevenLineRenderer); // 97
		multipleRenderer.addSeriesRenderer(eightyFiveLineRenderer); // 85
		multipleRenderer.addSeriesRenderer(fiftyLineRenderer); // 50
		multipleRenderer.addSeriesRenderer(fifteenLineRenderer); // 15
		multipleRenderer.addSeriesRenderer(threeLineRenderer); // 3
		multipleRenderer.addSeriesRenderer(currentLineRenderer); // observed

		LinearLayout chartContainer = (LinearLayout) root
				.findViewById(R.id.chart);
		// Old views are cleared first, so a second drawChart call swaps the chart.
		chartContainer.removeAllViews();
		mChart = ChartFactory
				.getLineChartView(getActivity(),
						dataset, multipleRenderer);

		// The new chart view becomes the container's only child.
		chartContainer.addView(mChart);
	}
}
