/*
 * Shows a BMI-for-age growth chart for the active user. Reference percentile curves for the user's
 * gender are loaded from the local database, the user's recorded BMI values are plotted against
 * age in months, and both are drawn together as one achartengine line chart. onCreate opens the
 * database and loads the user, the measurements and the reference rows into fields. onCreateView
 * then inflates the layout and calls drawChart, which reads those fields, so onCreate must have
 * run first. Measurements come from the serialized fragment argument when it holds any, otherwise
 * from the database for the current calendar year.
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

public class GCBMIIndianStndFragment extends BaseFragment {

    private View mChart;
    private VitalStatsDAO vitalStatsDAO;
    private List<VitalStatsData> vitalStatsDataList;
    private SQLiteDatabase db;
    private UserDetailsDAO userDAO;
    private UserData userData;
    /**
     * Text labels for the x axis, one per year from 0 to 18. drawChart indexes this array with j
     * while placing ticks at 0, 12, …, 216 months, so its nineteen entries must stay in step with
     * that loop's nineteen iterations.
     */
    private String[] age = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18"};
    private ChartNormalRangeIndianDataDAO chartNormalDAO;
    private ChartNormalRangeData chartNormalRangeData = null;
    /**
     * Starts empty so drawChart can iterate it when no reference chart is loaded or the gender is
     * neither "Male" nor "Female". In that case only the observed BMI series receives points.
     */
    private List<ChartNormalRangeData> chartNormalRangeDataList = new ArrayList<ChartNormalRangeData>();
    private ChartCommonMasterData chartCommonMasterData;
    private ChartCommonMasterDataDAO chartCommonMasterDAO;
    /**
     * Fragment arguments; only the "vital_stats_json" key is read.
     */
    private Bundle args;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = getArguments();
        // Measurements optionally passed in by the caller. When this is null or holds an empty
        // list, the database is queried instead.
        final VitalStats vitalStatsJson = (VitalStats) args.getSerializable("vital_stats_json");

        ((BaseActivity) getActivity()).closeProgressDialog();

        // Get writable db instance
        db = new DatabaseHelper(getActivity()).getWritableDatabase();
        // All four DAOs share the one writable database handle opened above.
        userDAO = new UserDetailsDAO(getActivity(), db);
        chartNormalDAO = new ChartNormalRangeIndianDataDAO(getActivity(), db);
        chartCommonMasterDAO = new ChartCommonMasterDataDAO(getActivity(), db);
        vitalStatsDAO = new VitalStatsDAO(getActivity(), db);
        try {
            // The active user id comes from the app settings. A DAOException is only printed, and
            // userData is left unset.
            userData = userDAO.findByUserId(getApp().getSettings().getActiveUserId());
        } catch (DAOException e) {
            e.printStackTrace();
        }

        if (vitalStatsJson != null && vitalStatsJson.getVitalStatsData() != null && vitalStatsJson.getVitalStatsData().size() > 0) {
            vitalStatsDataList = vitalStatsJson.getVitalStatsData();
        } else {
            // Fallback source: stored measurements for the current calendar year and the active
            // user.
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            vitalStatsDataList = vitalStatsDAO.findAllAsc(year, userData.getUserId());
        }

        // The gender string selects the reference chart. "Male" maps to the "Boys" row and
        // "Female" to the "Girls" row, both with type "BMI for Age", data source "KHA" and range
        // "Birth to 18 Years". Any other value leaves the reference list empty.
        if (userData.getGender().equals("Male")) {
            try {
                chartCommonMasterData = chartCommonMasterDAO.findFirstByFields("type", "BMI for Age", "data_source", "KHA", "gender", "Boys", "range", "Birth to 18 Years");
            } catch (DAOException e) {
                e.printStackTrace();
            }
            if (chartCommonMasterData.getChartId() != null) {
                // Loads the reference rows for that chart id, passed as a string. The extra
                // argument asks for ordering by xvalue, so curve points arrive sorted by age.
                chartNormalRangeDataList = chartNormalDAO.findAllByField("chart_id", String.valueOf(chartCommonMasterData.getChartId()), "order by xvalue");
            }
        } else if (userData.getGender().equals("Female")) {
            try {
                chartCommonMasterData = chartCommonMasterDAO.findFirstByFields("type", "BMI for Age", "data_source", "KHA", "gender", "Girls", "range", "Birth to 18 Years");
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
        // The view is inflated without attaching it, because the fragment framework adds the
        // returned view to container. The chart is drawn before the view is returned.
        View mIndianWHOView = inflater.inflate(R.layout.fragment_gc_height_indian_stnd_layout, container, false);
        drawChart(mIndianWHOView);
        return mIndianWHOView;
    }

    /**
     * Builds twelve series and twelve renderers. It fills the percentile curves from
     * chartNormalRangeDataList and the observed points from vitalStatsDataList, then replaces the
     * contents of the view's chart container with a new line chart. It reads userData and both
     * lists, so it depends on the state that onCreate sets up.
     */
    public void drawChart(View mIndianWHOView) {

        // These four series get no points in this method. Together with their square-point
        // renderers, they only add coloured category entries to the legend.
        XYSeries obeseSeries = new XYSeries(getString(R.string.lbl_obese));
        XYSeries overWeightLabelSeries = new XYSeries(getString(R.string.legend_lbl_overweight));
        XYSeries normalSeries = new XYSeries(getString(R.string.lbl_normal));
        XYSeries underweightSeries = new XYSeries(getString(R.string.lbl_underweight));
        XYSeries thirdSeries = new XYSeries(getString(R.string.lbl_3rd));
        XYSeries fifthSeries = new XYSeries(getString(R.string.lbl_5th));
        XYSeries tenthSeries = new XYSeries(getString(R.string.lbl_10th));
        XYSeries twentyFifthSeries = new XYSeries(getString(R.string.lbl_25th));
        XYSeries fiftiethSeries = new XYSeries(getString(R.string.lbl_50th));
        XYSeries overWeightSeries = new XYSeries(getString(R.string.lbl_over_weight));
        XYSeries twentySevenObeseSeries = new XYSeries(getString(R.string.lbl_27obese));
        XYSeries observedBmiSeries = new XYSeries(getString(R.string.lbl_observed_bmi));

        // Each reference row adds one point to every curve whose column is non-null, so a row
        // missing one percentile leaves a gap in that curve only. The x value is the row's age
        // truncated to an int; for example, 24.0 becomes month 24.
        for (ChartNormalRangeData list : chartNormalRangeDataList) {

            if (list.getXvalue() != null && list.getObese() != null)
                twentySevenObeseSeries.add(list.getXvalue().intValue(), list.getObese().doubleValue());
            if (list.getXvalue() != null && list.getOverWeight() != null)
                overWeightSeries.add(list.getXvalue().intValue(), list.getOverWeight().doubleValue());
            if (list.getXvalue() != null && list.getyNormal() != null)
                fiftiethSeries.add(list.getXvalue().intValue(), list.getyNormal().doubleValue());
            if (list.getXvalue() != null && list.getY25() != null)
                twentyFifthSeries.add(list.getXvalue().intValue(), list.getY25().doubleValue());
            if (list.getXvalue() != null && list.getY10() != null)
                tenthSeries.add(list.getXvalue().intValue(), list.getY10().doubleValue());
            if (list.getXvalue() != null && list.getY5() != null)
                fifthSeries.add(list.getXvalue().intValue(), list.getY5().doubleValue());
            if (list.getXvalue() != null && list.getY3() != null)
                thirdSeries.add(list.getXvalue().intValue(), list.getY3().doubleValue());

        }

        // Date of birth is stored as day-month-year with a four-digit year. A parse failure is
        // only printed.
        SimpleDateFormat sdfDob = new SimpleDateFormat("dd-MM-yyyy");
        Date parsedDateOfBirth = null;
        try {
            parsedDateOfBirth = sdfDob.parse(userData.getDob());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar dobCalender = Calendar.getInstance();
        dobCalender.setTime(parsedDateOfBirth);

        // Calendar months are 0-based and Joda months are 1-based, hence the +1. Building a
        // LocalDate also drops the time of day, so only calendar dates are compared.
        LocalDate date1 = new LocalDate(dobCalender.get(Calendar.YEAR), dobCalender.get(Calendar.MONTH) + 1, dobCalender.get(Calendar.DAY_OF_MONTH));

        // Examination dates carry a two-digit year. SimpleDateFormat places "yy" within a window
        // from 80 years before to 20 years after the moment the formatter is created, so "12"
        // reads as 2012.
        SimpleDateFormat sdfExamination = new SimpleDateFormat("dd-MM-yy");

        for (VitalStatsData vitalStatsData : vitalStatsDataList) {

            Date parsedDateOfExamination = null;
            try {
                parsedDateOfExamination = sdfExamination.parse(vitalStatsData.getDateOfExamination());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar examinationCalender = Calendar.getInstance();
            examinationCalender.setTime(parsedDateOfExamination);

            LocalDate date2 = new LocalDate(examinationCalender.get(Calendar.YEAR), examinationCalender.get(Calendar.MONTH) + 1, examinationCalender.get(Calendar.DAY_OF_MONTH));

            // age in months at the time of examination
            Months m = Months.monthsBetween(date1, date2);
            int months = m.getMonths();

            // The x value is age in months, so observed points share the axis with the reference
            // curves. The y value is the recorded BMI converted with Double.valueOf.
            observedBmiSeries.add(months, Double.valueOf(vitalStatsData.getBmi()));
        }


        // The order in which series are added is the legend order. The twelve series here must be
        // matched by twelve series renderers, because ChartFactory rejects a dataset and renderer
        // whose counts differ.
        XYMultipleSeriesDataset mDataSet = new XYMultipleSeriesDataset();

        mDataSet.addSeries(obeseSeries);
        mDataSet.addSeries(overWeightLabelSeries);
        mDataSet.addSeries(normalSeries);
        mDataSet.addSeries(underweightSeries);
        mDataSet.addSeries(twentySevenObeseSeries);
        mDataSet.addSeries(overWeightSeries);
        mDataSet.addSeries(fiftiethSeries);
        mDataSet.addSeries(twentyFifthSeries);
        mDataSet.addSeries(tenthSeries);
        mDataSet.addSeries(fifthSeries);
        mDataSet.addSeries(thirdSeries);
        mDataSet.addSeries(observedBmiSeries);

        // obese
        XYSeriesRenderer obeseRenderer = new XYSeriesRenderer();
        obeseRenderer.setFillPoints(true);
        obeseRenderer.setColor(getResources().getColor(R.color.light_red));
        obeseRenderer.setPointStyle(PointStyle.SQUARE);

        // overweight
        XYSeriesRenderer overWeightLabelRenderer = new XYSeriesRenderer();
        overWeightLabelRenderer.setFillPoints(true);
        overWeightLabelRenderer.setColor(getResources().getColor(R.color.md_orange));
        overWeightLabelRenderer.setPointStyle(PointStyle.SQUARE);

        // normal
        XYSeriesRenderer normalRenderer = new XYSeriesRenderer();
        normalRenderer.setFillPoints(true);
        normalRenderer.setColor(getResources().getColor(R.color.green));
        normalRenderer.setPointStyle(PointStyle.SQUARE);

        // underweight
        XYSeriesRenderer underweightRenderer = new XYSeriesRenderer();
        underweightRenderer.setFillPoints(true);
        underweightRenderer.setColor(getResources().getColor(R.color.yellow));
        underweightRenderer.setPointStyle(PointStyle.SQUARE);

        // The percentile lines share one style: a solid line of width 2, point-style markers and
        // no value labels, plus an area fill. This 3rd-percentile renderer is the only one that
        // also adds a second fill of type ABOVE.
        XYSeriesRenderer thirdSeriesRenderer = new XYSeriesRenderer();
        thirdSeriesRenderer.setColor(getResources().getColor(R.color.red));
        thirdSeriesRenderer.setFillPoints(true);
        thirdSeriesRenderer.setLineWidth(2);
        thirdSeriesRenderer.setDisplayChartValues(false);
        thirdSeriesRenderer.setDisplayChartValuesDistance(10);
        thirdSeriesRenderer.setPointStyle(PointStyle.POINT);
        thirdSeriesRenderer.setStroke(BasicStroke.SOLID);
        FillOutsideLine fol31 = new FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL);
        fol31.setColor(getResources().getColor(R.color.md_orange));
        thirdSeriesRenderer.addFillOutsideLine(fol31);
        FillOutsideLine fol32 = new FillOutsideLine(FillOutsideLine.Type.ABOVE);
        fol32.setColor(getResources().getColor(R.color.light_red));
        thirdSeriesRenderer.addFillOutsideLine(fol32);


        XYSeriesRenderer fifthSeriesRenderer = new XYSeriesRenderer();
        fifthSeriesRenderer.setColor(getResources().getColor(R.color.pink));
        fifthSeriesRenderer.setFillPoints(true);
        fifthSeriesRenderer.setLineWidth(2);
        fifthSeriesRenderer.setDisplayChartValues(false);
        fifthSeriesRenderer.setDisplayChartValuesDistance(10);
        fifthSeriesRenderer.setPointStyle(PointStyle.POINT);
        fifthSeriesRenderer.setStroke(BasicStroke.SOLID);
        FillOutsideLine fol5 = new FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL);
        fol5.setColor(getResources().getColor(R.color.green));
        fifthSeriesRenderer.addFillOutsideLine(fol5);


        XYSeriesRenderer tenthSeriesRenderer = new XYSeriesRenderer();
        tenthSeriesRenderer.setColor(getResources().getColor(R.color.grey));
        tenthSeriesRenderer.setFillPoints(true);
        tenthSeriesRenderer.setLineWidth(2);
        tenthSeriesRenderer.setDisplayChartValues(false);
        tenthSeriesRenderer.setDisplayChartValuesDistance(10);
        tenthSeriesRenderer.setPointStyle(PointStyle.POINT);
        tenthSeriesRenderer.setStroke(BasicStroke.SOLID);
        FillOutsideLine fol10 = new FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL);
        fol10.setColor(getResources().getColor(R.color.green));
        tenthSeriesRenderer.addFillOutsideLine(fol10);

        XYSeriesRenderer twentyFifthRenderer = new XYSeriesRenderer();
        twentyFifthRenderer.setColor(getResources().getColor(R.color.brown));
        twentyFifthRenderer.setFillPoints(true);
        twentyFifthRenderer.setLineWidth(2);
        twentyFifthRenderer.setDisplayChartValues(false);
        twentyFifthRenderer.setDisplayChartValuesDistance(10);
        twentyFifthRenderer.setPointStyle(PointStyle.POINT);
        twentyFifthRenderer.setStroke(BasicStroke.SOLID);
        FillOutsideLine fol25 = new FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL);
        fol25.setColor(getResources().getColor(R.color.green));
        twentyFifthRenderer.addFillOutsideLine(fol25);


        XYSeriesRenderer fiftiethRenderer = new XYSeriesRenderer();
        fiftiethRenderer.setColor(getResources().getColor(R.color.indigo));
        fiftiethRenderer.setFillPoints(true);
        fiftiethRenderer.setLineWidth(2);
        fiftiethRenderer.setDisplayChartValues(false);
        fiftiethRenderer.setDisplayChartValuesDistance(10);
        fiftiethRenderer.setPointStyle(PointStyle.POINT);
        fiftiethRenderer.setStroke(BasicStroke.SOLID);
        FillOutsideLine fol50 = new FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL);
        fol50.setColor(getResources().getColor(R.color.green));
        fiftiethRenderer.addFillOutsideLine(fol50);

        XYSeriesRenderer overWeightRenderer = new XYSeriesRenderer();
        overWeightRenderer.setColor(getResources().getColor(R.color.red));
        overWeightRenderer.setFillPoints(true);
        overWeightRenderer.setLineWidth(2);
        overWeightRenderer.setDisplayChartValues(false);
        overWeightRenderer.setDisplayChartValuesDistance(10);
        overWeightRenderer.setPointStyle(PointStyle.POINT);
        overWeightRenderer.setStroke(BasicStroke.SOLID);
        FillOutsideLine folOverWeight = new FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL);
        folOverWeight.setColor(getResources().getColor(R.color.green));
        overWeightRenderer.addFillOutsideLine(folOverWeight);

        XYSeriesRenderer twentySevenObeseRenderer = new XYSeriesRenderer();
        twentySevenObeseRenderer.setColor(getResources().getColor(R.color.lilac));
        twentySevenObeseRenderer.setFillPoints(true);
        twentySevenObeseRenderer.setLineWidth(2);
        twentySevenObeseRenderer.setDisplayChartValues(false);
        twentySevenObeseRenderer.setDisplayChartValuesDistance(10);
        twentySevenObeseRenderer.setPointStyle(PointStyle.POINT);
        twentySevenObeseRenderer.setStroke(BasicStroke.SOLID);
        FillOutsideLine posthelmet = new FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL);
        posthelmet.setColor(getResources().getColor(R.color.yellow));
        twentySevenObeseRenderer.addFillOutsideLine(posthelmet);


        // The observed series is the only one that shows chart values and uses square markers, so
        // each recorded BMI is printed next to its point.
        XYSeriesRenderer observedBmiRenderer = new XYSeriesRenderer();
        observedBmiRenderer.setColor(Color.BLACK);
        observedBmiRenderer.setFillPoints(true);
        observedBmiRenderer.setLineWidth(2);
        observedBmiRenderer.setDisplayChartValues(true);
        observedBmiRenderer.setDisplayChartValuesDistance(10);
        observedBmiRenderer.setPointStyle(PointStyle.SQUARE);
        observedBmiRenderer.setStroke(BasicStroke.SOLID);


        XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
        // Setting zero automatic x labels means only the yearly text labels added below appear on
        // the month axis.
        mRenderer.setXLabels(0);


        // Maps the stored gender to the word used in the title. Any other value leaves the first
        // title placeholder as an empty string.
        String gender = "";
        if (userData != null) {
            if (userData.getGender().equals("Male")) {
                gender = "Boys";
            } else if (userData.getGender().equals("Female")) {
                gender = "Girls";
            }
        }

        mRenderer.setLabelsColor(Color.BLACK);
        // The format string receives two values: the gender word and "Indian".
        mRenderer.setChartTitle(String.format(getString(R.string.formatted_bmi_for_age), gender, "Indian"));
        mRenderer.setXTitle(getString(R.string.lbl_bmi_x_axis));
        mRenderer.setYTitle(getString(R.string.lbl_bmi_y_axis));
        mRenderer.setChartTitleTextSize(20);
        mRenderer.setAxisTitleTextSize(16);
        mRenderer.setLabelsTextSize(16);
        mRenderer.setZoomButtonsVisible(false);
        mRenderer.setPanEnabled(true, true);
        // The pan limits are minX, maxX, minY and maxY, so the chart cannot be dragged to a
        // negative age or a negative BMI.
        mRenderer.setPanLimits(new double[]{0, Double.MAX_VALUE, 0, Double.MAX_VALUE});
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
        mRenderer.setXLabelsAlign(Paint.Align.CENTER);
        mRenderer.setYLabelsAlign(Paint.Align.LEFT);
        mRenderer.setTextTypeface(font);
        mRenderer.setYLabels(10);
        // The initial view spans BMI 0 to 40 and ages 0 to 216 months, which is birth to 18 years.
        // Zoom and pan can move away from this range.
        mRenderer.setYAxisMin(0);
        mRenderer.setYAxisMax(40);
        mRenderer.setXAxisMin(0);
        mRenderer.setXAxisMax(216);
        mRenderer.setBackgroundColor(Color.TRANSPARENT);
        mRenderer.setMarginsColor(Color.WHITE);
        mRenderer.setApplyBackgroundColor(true);

        mRenderer.setScale(2);
        mRenderer.setPointSize(4f);
        mRenderer.setMargins(new int[]{30, 30, 30, 30});

        // one x-axis label per year, the axis is in months
        for (int i = 0, j = 0; i <= 216; i += 12, j++) {
            mRenderer.addXTextLabel(i, age[j]);
        }

        // Places y labels at 0, 5, …, 35. The strict bound excludes 40, so the top edge carries no
        // custom label.
        for (int i = 0; i < 40; i += 5) {
            mRenderer.addYTextLabel(i, String.valueOf(i));
        }

        // Adding all twelve renderers keeps their count equal to the dataset's series count.
        mRenderer.addSeriesRenderer(obeseRenderer);
        mRenderer.addSeriesRenderer(overWeightLabelRenderer);
        mRenderer.addSeriesRenderer(normalRenderer);
        mRenderer.addSeriesRenderer(underweightRenderer);

        mRenderer.addSeriesRenderer(thirdSeriesRenderer);
        mRenderer.addSeriesRenderer(fifthSeriesRenderer);
        mRenderer.addSeriesRenderer(tenthSeriesRenderer);
        mRenderer.addSeriesRenderer(twentyFifthRenderer);
        mRenderer.addSeriesRenderer(fiftiethRenderer);
        mRenderer.addSeriesRenderer(overWeightRenderer);
        mRenderer.addSeriesRenderer(twentySevenObeseRenderer);
        mRenderer.addSeriesRenderer(observedBmiRenderer);

        LinearLayout layout = (LinearLayout) mIndianWHOView.findViewById(R.id.chart);
        // Clearing the container first means a repeated drawChart call replaces the chart instead
        // of stacking a second one beside it.
        layout.removeAllViews();
        // getLineChartView wraps the dataset and renderer into a chart view, and mChart keeps a
        // reference to that view.
        mChart = ChartFactory.getLineChartView(getActivity(), mDataSet, mRenderer);
        layout.addView(mChart);
    }

}
