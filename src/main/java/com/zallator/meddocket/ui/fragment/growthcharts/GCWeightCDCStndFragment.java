/*
 * Shows a weight-for-age line chart for the active user, plotting five reference percentile curves
 * for the user's gender against the user's own recorded weights. onCreate gathers the data: the
 * user record, the vital stats passed in the arguments or else read from the database for the
 * current year, and the reference rows for the matching chart. onCreateView inflates the layout
 * and calls drawChart, which turns both data sets into series with x in months of age and puts an
 * AChartEngine line chart into the layout's chart container. drawChart reads only the fields that
 * onCreate fills, so it depends on onCreate having run first.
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
import org.joda.time.LocalDate;
import org.joda.time.Months;

/**
 * Holds the loaded data in fields between onCreate and drawChart; all database access goes through
 * one writable connection opened in onCreate.
 */
public class GCWeightCDCStndFragment extends BaseFragment {

    /**
     * The chart view built by the latest drawChart call; each call creates a new one.
     */
    private View mChart;
    private VitalStatsDAO vitalStatsDAO;
    /**
     * Observed measurements; drawChart parses each entry's examination date with the pattern
     * dd-MM-yy and its weight with Double.valueOf.
     */
    private List<VitalStatsData> vitalStatsDataList;
    private Bundle args;
    private SQLiteDatabase db;
    private ChartCommonMasterData chartCommonMasterData;
    private ChartCommonMasterDataDAO chartCommonMasterDAO;
    private ChartNormalRangeCDCDataDAO chartNormalDAO;
    /**
     * Starts empty so drawChart's percentile loop adds nothing when no reference chart matches the
     * user's gender or no chart id is found.
     */
    private List<ChartNormalRangeData> chartNormalRangeDataList = new ArrayList<>();
    private UserData userData;
    private UserDetailsDAO userDAO;
    private ChartNormalRangeData chartNormalRangeData = null;
    /**
     * Year labels for the x axis, read by index in drawChart's 0 to 216 month loop, which needs
     * all 19 entries from index 0 to 18.
     */
    private String[] age = new String[]{"0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Expects a serializable VitalStats under the key "vital_stats_json"; when it is null or
        // its list is empty, the measurements come from the database instead.
        args = getArguments();
        VitalStats vitalStats = (VitalStats) args.getSerializable("vital_stats_json");
        ((BaseActivity) getActivity()).closeProgressDialog();
        // Database Connection
        db = new DatabaseHelper(getActivity()).getWritableDatabase();
        userDAO = new UserDetailsDAO(getActivity(), db);
        chartNormalDAO = new ChartNormalRangeCDCDataDAO(getActivity(), db);
        chartCommonMasterDAO = new ChartCommonMasterDataDAO(getActivity(), db);
        vitalStatsDAO = new VitalStatsDAO(getActivity(), db);
        try {
            // On DAOException the stack trace is printed and userData keeps its previous value,
            // and onCreate carries on.
            userData = userDAO.findByUserId(getApp().getSettings().getActiveUserId());
        } catch (DAOException e) {
            e.printStackTrace();
        }

        if (vitalStats != null && vitalStats.getVitalStatsData() != null && vitalStats.getVitalStatsData().size() > 0) {
            vitalStatsDataList = vitalStats.getVitalStatsData();
        } else {
            // Fallback query is keyed by the current calendar year and the user's id, and returns
            // rows in ascending order.
            final Calendar c = Calendar.getInstance();
            int fromYear = c.get(Calendar.YEAR);
            vitalStatsDataList = vitalStatsDAO.findAllAsc(fromYear,userData.getUserId());
        }

        // Only the exact strings "Male" and "Female" select a reference chart. Any other value
        // leaves chartNormalRangeDataList empty.
        if (userData.getGender().equals("Male")) {
            try {
                // Looks up the master chart row by four field and value pairs and keeps the first
                // match; its chart id selects the reference rows.
                chartCommonMasterData = chartCommonMasterDAO.findFirstByFields("type", "Weight for Age", "data_source", "CDC", "gender", "Boys", "range", "Birth to 18 Years");
            } catch (DAOException e) {
                e.printStackTrace();
            }
            // Reference rows are loaded only when a chart id exists, and ordered by xvalue so
            // every percentile series is filled in ascending x order.
            if (chartCommonMasterData.getChartId() != null) {
                chartNormalRangeDataList = chartNormalDAO.findAllByField("chart_id", String.valueOf(chartCommonMasterData.getChartId()), "order by xvalue");
            }
        } else if (userData.getGender().equals("Female")) {
            try {
                chartCommonMasterData = chartCommonMasterDAO.findFirstByFields("type", "Weight for Age", "data_source", "CDC", "gender", "Girls", "range", "Birth to 18 Years");
            } catch (DAOException e) {
                e.printStackTrace();
            }
            if (chartCommonMasterData.getChartId() != null) {
                chartNormalRangeDataList = chartNormalDAO.findAllByField("chart_id", String.valueOf(chartCommonMasterData.getChartId()), "order by xvalue");
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View layout = inflater.inflate(R.layout.fragment_gc_height_cdc_stnd_layout, container,false);
        // Runs on every view creation, so a recreated view rebuilds the chart from the data
        // already loaded in onCreate.
        drawChart(layout);
        return layout;
    }

    /**
     * Builds six series (five percentiles and the observed weights), styles each with its own
     * renderer, and replaces the contents of the view's chart container with a new line chart.
     */
    public void drawChart(View view) {

        XYSeries XYSeries3rd = new XYSeries("3rd");
        XYSeries XYSeries10th = new XYSeries("10th");
        XYSeries XYSeries50th = new XYSeries("50th");
        XYSeries XYSeries90th = new XYSeries("90th");
        XYSeries XYSeries97th = new XYSeries("97th");
        XYSeries observedSeries = new XYSeries("ObservedWeight");

        // A row adds a point to each percentile series whose value is non-null; x is truncated by
        // intValue, so an xvalue of 24.5 is plotted at 24.
        for (ChartNormalRangeData data : chartNormalRangeDataList) {

            if (data.getXvalue() != null && data.getY97() != null) {
                XYSeries97th.add(data.getXvalue().intValue(), data.getY97().doubleValue());
            }

            if (data.getXvalue() != null && data.getY90() != null) {
                XYSeries90th.add(data.getXvalue().intValue(), data.getY90().doubleValue());
            }

            if (data.getXvalue() != null && data.getyNormal() != null) {
                XYSeries50th.add(data.getXvalue().intValue(), data.getyNormal().doubleValue());
            }

            if (data.getXvalue() != null && data.getY10() != null) {
                XYSeries10th.add(data.getXvalue().intValue(), data.getY10().doubleValue());
            }

            if (data.getXvalue() != null && data.getY3() != null) {
                XYSeries3rd.add(data.getXvalue().intValue(), data.getY3().doubleValue());
            }
        }

        // Date of birth uses a four-digit year; if it is missing or fails to parse, birthDate
        // stays null and no observed points are plotted, leaving only the reference curves.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date birthDate = null;
        try {
            birthDate = userData.getDob() != null ? dateFormat.parse(userData.getDob()) : null;
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        if (birthDate != null) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(birthDate);
        // Calendar.MONTH is zero-based, so adding one gives the 1 to 12 month Joda-Time expects;
        // January 15 becomes LocalDate(year, 1, 15).
        LocalDate startDate = new LocalDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        // Examination dates use a two-digit year, which SimpleDateFormat places within 80 years
        // before and 20 years after the time the formatter was created.
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yy");
        for (VitalStatsData data : vitalStatsDataList) {
            Date weightDate = null;
            try {
                weightDate = dateFormat1.parse(data.getDateOfExamination());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(weightDate);
            LocalDate endDate = new LocalDate(cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH) + 1, cal2.get(Calendar.DAY_OF_MONTH));
            // Counts whole months only; a birth date of 15-01-2020 and an examination on
            // 14-03-2021 give 13, because the fourteenth month is not complete until the 15th.
            Months month = Months.monthsBetween(startDate, endDate);

            // The weight string is parsed with Double.valueOf, so a non-numeric weight throws
            // NumberFormatException.
            observedSeries.add(month.getMonths(), Double.valueOf(data.getWeight()));
        }
        }



        // Percentile lines from 97th down to 3rd
        final XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // AChartEngine pairs series with renderers by index, so this order must match the
        // addSeriesRenderer calls further down.
        dataset.addSeries(XYSeries97th);
        dataset.addSeries(XYSeries90th);
        dataset.addSeries(XYSeries50th);
        dataset.addSeries(XYSeries10th);
        dataset.addSeries(XYSeries3rd);

        // Performance observation of the patient
        dataset.addSeries(observedSeries);

        // Updating line color, width, style
        final XYSeriesRenderer seriesRenderer97 = new XYSeriesRenderer();

        seriesRenderer97.setColor(getResources().getColor(R.color.red));
        seriesRenderer97.setFillPoints(true);
        seriesRenderer97.setLineWidth(2);
        seriesRenderer97.setDisplayChartValues(false);
        seriesRenderer97.setDisplayChartValuesDistance(10);
        seriesRenderer97.setPointStyle(PointStyle.POINT);
        seriesRenderer97.setStroke(BasicStroke.SOLID);

        // Updating line color, width, style
        final XYSeriesRenderer seriesRenderer90 = new XYSeriesRenderer();

        seriesRenderer90.setColor(getResources().getColor(R.color.dark_blue));
        seriesRenderer90.setFillPoints(true);
        seriesRenderer90.setLineWidth(2);
        seriesRenderer90.setDisplayChartValues(false);
        seriesRenderer90.setDisplayChartValuesDistance(10);
        seriesRenderer90.setPointStyle(PointStyle.POINT);
        seriesRenderer90.setStroke(BasicStroke.SOLID);

        // Updating line color, width, style
        final XYSeriesRenderer seriesRenderer50 = new XYSeriesRenderer();

        seriesRenderer50.setColor(getResources().getColor(R.color.grey));
        seriesRenderer50.setFillPoints(true);
        seriesRenderer50.setLineWidth(2);
        seriesRenderer50.setDisplayChartValues(false);
        seriesRenderer50.setDisplayChartValuesDistance(10);
        seriesRenderer50.setPointStyle(PointStyle.POINT);
        seriesRenderer50.setStroke(BasicStroke.SOLID);

        // Updating line color, width, style
        final XYSeriesRenderer seriesRenderer10 = new XYSeriesRenderer();

        seriesRenderer10.setColor(getResources().getColor(R.color.yellow));
        seriesRenderer10.setFillPoints(true);
        seriesRenderer10.setLineWidth(2);
        seriesRenderer10.setDisplayChartValues(false);
        seriesRenderer10.setDisplayChartValuesDistance(10);
        seriesRenderer10.setPointStyle(PointStyle.POINT);
        seriesRenderer10.setStroke(BasicStroke.SOLID);

        // Updating line color, width, style
        final XYSeriesRenderer seriesRenderer3 = new XYSeriesRenderer();

        seriesRenderer3.setColor(getResources().getColor(R.color.light_blue));
        seriesRenderer3.setFillPoints(true);
        seriesRenderer3.setLineWidth(2);
        seriesRenderer3.setDisplayChartValues(false);
        seriesRenderer3.setDisplayChartValuesDistance(10);
        seriesRenderer3.setPointStyle(PointStyle.POINT);
        seriesRenderer3.setStroke(BasicStroke.SOLID);

        // Updating line color, width, style
        final XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();

        seriesRenderer.setColor(Color.BLACK);
        seriesRenderer.setFillPoints(true);
        seriesRenderer.setLineWidth(2);
        // Only the observed series shows its values, drawn right-aligned beside each square point;
        // the percentile lines hide theirs.
        seriesRenderer.setDisplayChartValues(true);
        seriesRenderer.setDisplayChartValuesDistance(10);

        seriesRenderer.setPointStyle(PointStyle.SQUARE);
        seriesRenderer.setStroke(BasicStroke.SOLID);
        seriesRenderer.setChartValuesTextAlign(Paint.Align.RIGHT);

        final XYMultipleSeriesRenderer multipleSeriesRenderer = new XYMultipleSeriesRenderer();
        // Zero automatic labels leaves only the yearly text labels added by the loop below on the
        // x axis.
        multipleSeriesRenderer.setXLabels(0);

        String gender = "";
        // Any gender other than the exact strings "Male" and "Female" leaves an empty gender in
        // the chart title.
        if (userData != null && userData.getGender().equals("Male")) {
            gender = "BOYS";
        } else if (userData != null && userData.getGender().equals("Female")) {
            gender = "GIRLS";
        }

        multipleSeriesRenderer.setLabelsColor(Color.BLACK);
        // The format string receives the upper-case gender word first and "CDC" second.
        multipleSeriesRenderer.setChartTitle(String.format(getString(R.string.formatted_weight_for_age), gender, "CDC"));
        multipleSeriesRenderer.setAxisTitleTextSize(18);
        multipleSeriesRenderer.setXTitle(getString(R.string.lbl_bmi_x_axis));
        multipleSeriesRenderer.setYTitle(getString(R.string.lbl_weight_y_axis),0);
        multipleSeriesRenderer.setChartTitleTextSize(20);
        multipleSeriesRenderer.setAxisTitleTextSize(16);
        multipleSeriesRenderer.setLabelsTextSize(16);
        multipleSeriesRenderer.setZoomButtonsVisible(false);

        // enable pan on both axes
        multipleSeriesRenderer.setPanEnabled(true, true);
        // Limits are x minimum, x maximum, y minimum and y maximum, so panning stops at zero on
        // both axes and at 220 on y.
        multipleSeriesRenderer.setPanLimits(new double[] { 0, Double.MAX_VALUE, 0, 220});
        multipleSeriesRenderer.setClickEnabled(false);
        multipleSeriesRenderer.setZoomEnabled(true, true);

        multipleSeriesRenderer.setShowGridY(true);
        multipleSeriesRenderer.setShowGridX(true);
        multipleSeriesRenderer.setFitLegend(true);
        multipleSeriesRenderer.setShowGrid(true);
        multipleSeriesRenderer.setZoomEnabled(true);
        multipleSeriesRenderer.setExternalZoomEnabled(true);
        // This later call wins over the earlier setZoomButtonsVisible(false), so the zoom buttons
        // are shown.
        multipleSeriesRenderer.setZoomButtonsVisible(true);

        multipleSeriesRenderer.setAntialiasing(true);
        multipleSeriesRenderer.setInScroll(true);
        multipleSeriesRenderer.setLegendHeight(30);
        multipleSeriesRenderer.setLegendTextSize(getResources().getDimension(R.dimen.legend_text_size));
        multipleSeriesRenderer.setXLabelsAlign(Paint.Align.CENTER);
        multipleSeriesRenderer.setYLabelsAlign(Paint.Align.LEFT);
        // font is not declared in this class, so it is a field inherited from BaseFragment.
        multipleSeriesRenderer.setTextTypeface(font);
        multipleSeriesRenderer.setYLabels(10);
        multipleSeriesRenderer.setYAxisMin(0);
        multipleSeriesRenderer.setYAxisMax(100);
        multipleSeriesRenderer.setXAxisMin(0);
        // x is measured in months, so 0 to 216 spans birth to 18 years, matching the last entry of
        // the age labels.
        multipleSeriesRenderer.setXAxisMax(216);

        multipleSeriesRenderer.setBackgroundColor(Color.TRANSPARENT);
        multipleSeriesRenderer.setMarginsColor(Color.WHITE);
        multipleSeriesRenderer.setApplyBackgroundColor(true);
        multipleSeriesRenderer.setScale(2);
        multipleSeriesRenderer.setPointSize(4f);
        multipleSeriesRenderer.setMargins(new int[] {30, 30, 30, 50});

        // One x-axis label per year of age (x values are in months)
        int l = 0;
        // Steps of 12 give 19 iterations, from i = 0 with "0" to i = 216 with "18", so l never
        // passes the last index of age.
        for (int i = 0; i <= 216; i = i + 12) {
            multipleSeriesRenderer.addXTextLabel(i, age[l]);
            l++;
        }

        // Same order as the dataset series: 97th, 90th, 50th, 10th, 3rd, then the observed
        // weights.
        multipleSeriesRenderer.addSeriesRenderer(seriesRenderer97);
        multipleSeriesRenderer.addSeriesRenderer(seriesRenderer90);
        multipleSeriesRenderer.addSeriesRenderer(seriesRenderer50);
        multipleSeriesRenderer.addSeriesRenderer(seriesRenderer10);
        multipleSeriesRenderer.addSeriesRenderer(seriesRenderer3);
        multipleSeriesRenderer.addSeriesRenderer(seriesRenderer);

        // Getting a reference to the LinearLayout that hosts the chart
        final LinearLayout chartContainer = (LinearLayout) view.findViewById(R.id.chart);

        // Removing all views from the linear layout
        chartContainer.removeAllViews();
        mChart = ChartFactory.getLineChartView(getActivity(), dataset, multipleSeriesRenderer);

        // The container was emptied just before, so a repeated drawChart call on the same view
        // leaves only the newest chart in it.
        chartContainer.addView(mChart);

    }
}
