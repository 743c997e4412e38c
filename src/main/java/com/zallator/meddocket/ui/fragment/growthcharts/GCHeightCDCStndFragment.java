/*
 * Draws a CDC length-for-age growth chart for the active user with AChartEngine. onCreate opens
 * one writable database that four DAOs share, loads the user, and takes height records from the
 * "vital_stats_json" argument, or from the database when that argument holds no records. It also
 * loads the percentile rows that match the user's gender. onCreateView inflates the layout and
 * calls drawChart, which reads those fields. drawChart turns the percentile rows into 3rd to 97th
 * lines, each record into a point at its age in months, and the mid-parental target into a marker,
 * then pairs every series with a renderer by position.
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

public class GCHeightCDCStndFragment extends BaseFragment {

    /**
     * DAOs and loaded data are held as fields because onCreate fills them and drawChart reads them
     * later, during onCreateView.
     */
    private ChartNormalRangeCDCDataDAO chartNormalDAO;
    private ChartCommonMasterDataDAO chartCommonMasterDAO;
    private VitalStatsDAO vitalStatsDAO;
    private ChartNormalRangeData chartNormalRangeData = null;
    private ChartCommonMasterData chartCommonMasterData;
    private UserDetailsDAO userDAO;
    private List<VitalStatsData> vitalStatsDataList;
    /**
     * Starts empty, so drawChart draws no percentile lines when the gender matches neither branch
     * or no chart id is found.
     */
    private List<ChartNormalRangeData> chartNormalRangeDataList = new ArrayList<ChartNormalRangeData>();
    private UserData userData;
    /**
     * Nineteen x-axis labels, one per year from 0 to 18, indexed by the label loop in drawChart
     * that steps 12 months at a time.
     */
    private String[] age = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "10", "11",
            "12", "13", "14", "15", "16", "17", "18"};
    /**
     * Holds the chart view most recently added to the layout by drawChart.
     */
    private View mChart;
    private Bundle args;
    private SQLiteDatabase db;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must be present; its "vital_stats_json" entry may be absent, which
        // leaves vitalStats null and falls through to the database query.
        args = getArguments();
        VitalStats vitalStats = (VitalStats) args.getSerializable("vital_stats_json");
        ((BaseActivity) getActivity()).closeProgressDialog();

        // One writable database is opened here and handed to every DAO, so all of them read
        // through the same connection.
        db = new DatabaseHelper(getActivity()).getWritableDatabase();
        userDAO = new UserDetailsDAO(getActivity(), db);
        chartNormalDAO = new ChartNormalRangeCDCDataDAO(getActivity(), db);
        chartCommonMasterDAO = new ChartCommonMasterDataDAO(getActivity(), db);
        vitalStatsDAO = new VitalStatsDAO(getActivity(), db);
        try {
            // A DAOException is only printed, which leaves userData null; the code below then
            // reads it without a check.
            userData = userDAO.findByUserId(getApp().getSettings().getActiveUserId());
        } catch (DAOException e) {
            e.printStackTrace();
        }
        // Records passed in the arguments win when there is at least one; otherwise records are
        // fetched in ascending order for the current calendar year and this user's id.
        if (vitalStats != null && vitalStats.getVitalStatsData() != null && vitalStats.getVitalStatsData().size() > 0) {
            vitalStatsDataList = vitalStats.getVitalStatsData();
        } else {
            Calendar c = Calendar.getInstance();
            vitalStatsDataList = vitalStatsDAO.findAllAsc(c.get(Calendar.YEAR), userData.getUserId());
        }

        // The chart row is looked up by its exact type, source, gender and range text. Only "Male"
        // and "Female" select a chart, and any other gender leaves chartNormalRangeDataList empty.
        if (userData.getGender().equals("Male")) {
            try {
                chartCommonMasterData = chartCommonMasterDAO.findFirstByFields("type", "Length for Age", "data_source", "CDC",
                        "gender", "Boys", "range", "Birth to 18 Years");
            } catch (DAOException e) {
                e.printStackTrace();
            }
            // Range rows are fetched only when the master row carries a chart id, and "order by
            // xvalue" returns them sorted by x so each percentile line is built from left to
            // right.
            if (chartCommonMasterData.getChartId() != null) {
                chartNormalRangeDataList = chartNormalDAO.findAllByField("chart_id", String.valueOf(chartCommonMasterData.getChartId()), "order by xvalue");
            }
        } else if (userData.getGender().equals("Female")) {
            try {
                chartCommonMasterData = chartCommonMasterDAO.findFirstByFields("type", "Length for Age", "data_source", "CDC",
                        "gender", "Girls", "range", "Birth to 18 Years");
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
        View view = inflater.inflate(R.layout.fragment_gc_height_cdc_stnd_layout, container, false);
        drawChart(view);
        return view;
    }

    /**
     * Builds ten series and ten renderers and adds them in the same order, because AChartEngine
     * pairs the series at index n in the dataset with the renderer at index n. Reordering only one
     * of the two lists gives a series the wrong colours and fills.
     */
    public void drawChart(View view) {
        // The tall, normal and short series never receive points; their renderers use the same
        // colours as the fills painted under the percentile lines.
        XYSeries seriesTall = new XYSeries(getString(R.string.lbl_tall));
        XYSeries seriesNormal = new XYSeries(getString(R.string.lbl_normal));
        XYSeries seriesShort = new XYSeries(getString(R.string.lbl_short));
        XYSeries series3rd = new XYSeries(getString(R.string.lbl_3rd));
        XYSeries series10th = new XYSeries(getString(R.string.lbl_10th));
        XYSeries series50th = new XYSeries(getString(R.string.lbl_50th));
        XYSeries series90th = new XYSeries(getString(R.string.lbl_90th));
        XYSeries series97th = new XYSeries(getString(R.string.lbl_97th));
        XYSeries seriesPlot = new XYSeries(getString(R.string.lbl_observed_height));
        // The second constructor argument places the target series on scale 1, the right-hand y
        // axis set up further down.
        XYSeries seriesPlotTarget = new XYSeries(getString(R.string.lbl_target_height), 1);

        // Each row adds a point to every percentile series for which both x and that percentile
        // are non-null, so one missing value drops only that point. The x value is cut to an int,
        // so 24.5 months plots at 24.
        for (ChartNormalRangeData obj : chartNormalRangeDataList) {
            if (obj.getXvalue() != null && obj.getY97() != null) {
                series97th.add(obj.getXvalue().intValue(), obj.getY97().doubleValue());
            }
            if (obj.getXvalue() != null && obj.getY90() != null) {
                series90th.add(obj.getXvalue().intValue(), obj.getY90().doubleValue());
            }
            if (obj.getXvalue() != null && obj.getyNormal() != null) {
                series50th.add(obj.getXvalue().intValue(), obj.getyNormal().doubleValue());
            }
            if (obj.getXvalue() != null && obj.getY10() != null) {
                series10th.add(obj.getXvalue().intValue(), obj.getY10().doubleValue());
            }
            if (obj.getXvalue() != null && obj.getY3() != null) {
                series3rd.add(obj.getXvalue().intValue(), obj.getY3().doubleValue());
            }
        }

        // The date of birth is read as day-month-four-digit-year, e.g. "15-03-2015".
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        try {
            date = format.parse(userData.getDob());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar months start at zero and Joda LocalDate months start at one, hence the +1.
        LocalDate start = new LocalDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));

        // Examination dates use a two-digit year, and SimpleDateFormat places it in the century
        // that falls within 80 years before and 20 years after the current date.
        SimpleDateFormat formatExam = new SimpleDateFormat("dd-MM-yy");


        // Each record becomes one point. Its x is the number of whole months from birth to the
        // examination, and its y is the recorded height. For example, a birth on 15-03-2015 and an
        // exam on 14-03-2016 give 11 months, because the twelfth month is not yet complete.
        for (VitalStatsData obj1 : vitalStatsDataList) {
            Date examDate = null;
            try {
                examDate = formatExam.parse(obj1.getDateOfExamination());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar examCal = Calendar.getInstance();
            examCal.setTime(examDate);
            LocalDate endCal = new LocalDate(examCal.get(Calendar.YEAR), examCal.get(Calendar.MONTH) + 1, examCal.get(Calendar.DAY_OF_MONTH));
            Months m = Months.monthsBetween(start, endCal);
            seriesPlot.add(m.getMonths(), Double.valueOf(obj1.getHeight()));
        }

        // A target is plotted only when both parent heights exist and calcTargetHeight returns a
        // non-zero value. Null comes back when a parent height is zero, and 0.0 when the gender is
        // neither value.
        if (userData != null && userData.getFatherHeight() != null && userData.getMotherHeight() != null) {
            Double targetStature = calcTargetHeight(userData.getFatherHeight(), userData.getMotherHeight());
            if (targetStature != null && targetStature != 0) {
                // The target goes at x = 213 months, just inside the 216-month right edge, and is
                // labelled "TH" beside the triangle marker.
                seriesPlotTarget.add(213, targetStature);
                seriesPlotTarget.addAnnotation("TH", 213, targetStature);
            }
        }

        // Series are drawn in the order added, so the percentile fills of later series paint over
        // those of earlier ones, and the observed and target points sit on top of all of them.
        XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();

        mDataset.addSeries(seriesTall);
        mDataset.addSeries(seriesNormal);
        mDataset.addSeries(seriesShort);
        mDataset.addSeries(series97th);
        mDataset.addSeries(series90th);
        mDataset.addSeries(series50th);
        mDataset.addSeries(series10th);
        mDataset.addSeries(series3rd);
        mDataset.addSeries(seriesPlot);
        mDataset.addSeries(seriesPlotTarget);

        // These three renderers exist only to give the tall, normal and short legend entries their
        // colours.
        XYSeriesRenderer rendererTall = new XYSeriesRenderer();
        rendererTall.setFillPoints(true);
        rendererTall.setColor(getResources().getColor(R.color.lilac));
        rendererTall.setPointStyle(PointStyle.SQUARE);

        XYSeriesRenderer rendererNormal = new XYSeriesRenderer();
        rendererNormal.setFillPoints(true);
        rendererNormal.setColor(getResources().getColor(R.color.green));
        rendererNormal.setPointStyle(PointStyle.SQUARE);

        XYSeriesRenderer rendererShort = new XYSeriesRenderer();
        rendererShort.setFillPoints(true);
        rendererShort.setColor(getResources().getColor(R.color.light_red));
        rendererShort.setPointStyle(PointStyle.SQUARE);

        XYSeriesRenderer renderer97th = new XYSeriesRenderer();
        renderer97th.setColor(getResources().getColor(R.color.red));
        renderer97th.setFillPoints(true);
        renderer97th.setLineWidth(2);
        renderer97th.setDisplayChartValues(false);
        renderer97th.setDisplayChartValuesDistance(10);
        renderer97th.setPointStyle(PointStyle.POINT);
        renderer97th.setStroke(BasicStroke.SOLID);

        // The 97th line fills green below it and lilac above it. The 90th, 50th and 10th lines
        // then repaint green below themselves, and the 3rd line repaints light red below it. The
        // result is light red under the 3rd line, green up to the 97th line, and lilac above it.
        XYSeriesRenderer.FillOutsideLine fill97th = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
        fill97th.setColor(getResources().getColor(R.color.green));
        renderer97th.addFillOutsideLine(fill97th);

        XYSeriesRenderer.FillOutsideLine fillBelow97th = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.ABOVE);
        fillBelow97th.setColor(getResources().getColor(R.color.lilac));
        renderer97th.addFillOutsideLine(fillBelow97th);

        XYSeriesRenderer renderer90th = new XYSeriesRenderer();
        renderer90th.setColor(getResources().getColor(R.color.dark_blue));
        renderer90th.setFillPoints(true);
        renderer90th.setLineWidth(2);
        renderer90th.setDisplayChartValues(false);
        renderer90th.setDisplayChartValuesDistance(10);
        renderer90th.setPointStyle(PointStyle.POINT);
        renderer90th.setStroke(BasicStroke.SOLID);

        XYSeriesRenderer.FillOutsideLine mfillBelow90th = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
        mfillBelow90th.setColor(getResources().getColor(R.color.green));
        renderer90th.addFillOutsideLine(mfillBelow90th);

        XYSeriesRenderer renderer50th = new XYSeriesRenderer();
        renderer50th.setColor(getResources().getColor(R.color.grey));
        renderer50th.setFillPoints(true);
        renderer50th.setLineWidth(2);
        renderer50th.setDisplayChartValues(false);
        renderer50th.setDisplayChartValuesDistance(10);
        renderer50th.setPointStyle(PointStyle.POINT);
        renderer50th.setStroke(BasicStroke.SOLID);

        XYSeriesRenderer.FillOutsideLine mfill50BelowA90 = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
        mfill50BelowA90.setColor(getResources().getColor(R.color.green));
        renderer50th.addFillOutsideLine(mfill50BelowA90);

        XYSeriesRenderer renderer10th = new XYSeriesRenderer();
        renderer10th.setColor(getResources().getColor(R.color.yellow));
        renderer10th.setFillPoints(true);
        renderer10th.setLineWidth(2);
        renderer10th.setDisplayChartValues(false);
        renderer10th.setDisplayChartValuesDistance(10);
        renderer10th.setPointStyle(PointStyle.POINT);
        renderer10th.setStroke(BasicStroke.SOLID);

        XYSeriesRenderer.FillOutsideLine mfill10thBelowA90 = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
        mfill10thBelowA90.setColor(getResources().getColor(R.color.green));
        renderer10th.addFillOutsideLine(mfill10thBelowA90);

        XYSeriesRenderer renderer3rd = new XYSeriesRenderer();
        renderer3rd.setColor(getResources().getColor(R.color.light_blue));
        renderer3rd.setFillPoints(true);
        renderer3rd.setLineWidth(2);
        renderer3rd.setDisplayChartValues(false);
        renderer3rd.setDisplayChartValuesDistance(10);
        renderer3rd.setPointStyle(PointStyle.POINT);
        renderer3rd.setStroke(BasicStroke.SOLID);

        XYSeriesRenderer.FillOutsideLine mfill3rdBelowA90 = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
        mfill3rdBelowA90.setColor(getResources().getColor(R.color.light_red));
        renderer3rd.addFillOutsideLine(mfill3rdBelowA90);

        // Measured points show their values, right-aligned, so each height can be read directly
        // from the chart.
        XYSeriesRenderer rendererPlotSeries = new XYSeriesRenderer();
        rendererPlotSeries.setColor(Color.BLACK);
        rendererPlotSeries.setFillPoints(true);
        rendererPlotSeries.setLineWidth(2);
        rendererPlotSeries.setDisplayChartValues(true);
        rendererPlotSeries.setDisplayChartValuesDistance(10);
        rendererPlotSeries.setPointStyle(PointStyle.SQUARE);
        rendererPlotSeries.setStroke(BasicStroke.SOLID);
        rendererPlotSeries.setChartValuesTextAlign(Paint.Align.RIGHT);

        // The target renderer adds no fill; the "TH" annotation added to its series is drawn in
        // black at size 18, centred.
        XYSeriesRenderer renderertargetPlot = new XYSeriesRenderer();
        renderertargetPlot.setColor(Color.BLUE);
        renderertargetPlot.setFillPoints(true);
        renderertargetPlot.setLineWidth(2);
        renderertargetPlot.setDisplayChartValues(false);
        renderertargetPlot.setDisplayChartValuesDistance(10);
        renderertargetPlot.setPointStyle(PointStyle.TRIANGLE);
        renderertargetPlot.setStroke(BasicStroke.SOLID);
        renderertargetPlot.setAnnotationsTextSize(18);
        renderertargetPlot.setAnnotationsTextAlign(Paint.Align.CENTER);
        renderertargetPlot.setAnnotationsColor(Color.BLACK);

        // Two y scales are used. Scale 0 is the left height axis; scale 1 is the right stature
        // axis, which carries the target series and the short, normal and tall words. Both use the
        // range 60 to 180, so a value on scale 1 lines up with the same value on scale 0.
        XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer(2);
        // Zero automatic x labels leaves only the year labels added in the loop below.
        mRenderer.setXLabels(0);

        // The title gets "BOYS" or "GIRLS"; any other gender leaves this word empty.
        String strSex = "";
        if (userData != null && userData.getGender().equals("Male")) {
            strSex = "BOYS";
        } else if (userData != null && userData.getGender().equals("Female")) {
            strSex = "GIRLS";
        }
        mRenderer.setLabelsColor(Color.BLACK);
        mRenderer.setChartTitle(String.format(getString(R.string.formatted_length_for_age), strSex, "CDC"));
        mRenderer.setXTitle(getString(R.string.lbl_bmi_x_axis));
        mRenderer.setYTitle(getString(R.string.lbl_height_y_axis), 0);
        mRenderer.setChartTitleTextSize(20);
        mRenderer.setAxisTitleTextSize(16);
        mRenderer.setLabelsTextSize(16);
        mRenderer.setZoomButtonsVisible(false);
        mRenderer.setPanEnabled(true, true);
        // Panning is limited to x from 0 upward and y from 0 to 220.
        mRenderer.setPanLimits(new double[]{0, Double.MAX_VALUE, 0, 220});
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
        mRenderer.setYLabelsAlign(Paint.Align.LEFT, 0);
        mRenderer.setTextTypeface(font);
        mRenderer.setYLabels(10);
        // The first view covers heights 60 to 180 on the left axis and 0 to 216 months, which is
        // 18 years, on the x axis.
        mRenderer.setYAxisMin(60, 0);
        mRenderer.setYAxisMax(180, 0);
        mRenderer.setXAxisMin(0);
        mRenderer.setXAxisMax(216);
        mRenderer.setYTitle(getString(R.string.lbl_stature), 1);
        mRenderer.setYAxisMin(60,1);
        mRenderer.setYAxisMax(180,1);
        mRenderer.setYAxisAlign(Paint.Align.RIGHT,1);
        mRenderer.setYLabelsAlign(Paint.Align.LEFT,1);
        mRenderer.setBackgroundColor(Color.TRANSPARENT);
        mRenderer.setMarginsColor(Color.WHITE);
        mRenderer.setApplyBackgroundColor(true);
        mRenderer.setScale(2);
        mRenderer.setPointSize(4f);
        mRenderer.setMargins(new int[]{30, 30, 30, 50});

        // i walks 0, 12, …, 216 while j walks 0 to 18, so month 216 gets age[18] = "18". A larger
        // bound or step would run past the array.
        for (int i = 0, j = 0; i <= 216; i = i + 12, j++) {
            mRenderer.addXTextLabel(i, age[j]);
        }

        // Blank labels at every 20 units hide the numbers on the right axis. The words short,
        // normal and tall are then placed at 110, 160 and 180; the normal label at 160 is added
        // after that value's blank label.
        for (int k = 0; k <= 200; k = k + 20) {
            mRenderer.addYTextLabel(k, "", 1);
            if (k == 160) {
                mRenderer.addYTextLabel(110, getString(R.string.lbl_short), 1);
                mRenderer.addYTextLabel(160, getString(R.string.lbl_normal), 1);
            }
            if (k == 180) {
                mRenderer.addYTextLabel(180, getString(R.string.lbl_tall), 1);
            }
        }
        // Same order as the addSeries calls above: three legend-only series, five percentiles, the
        // observed heights, then the target.
        mRenderer.addSeriesRenderer(rendererTall);
        mRenderer.addSeriesRenderer(rendererNormal);
        mRenderer.addSeriesRenderer(rendererShort);
        mRenderer.addSeriesRenderer(renderer97th);
        mRenderer.addSeriesRenderer(renderer90th);
        mRenderer.addSeriesRenderer(renderer50th);
        mRenderer.addSeriesRenderer(renderer10th);
        mRenderer.addSeriesRenderer(renderer3rd);
        mRenderer.addSeriesRenderer(rendererPlotSeries);
        mRenderer.addSeriesRenderer(renderertargetPlot);

        // Existing children are removed first, so calling drawChart again replaces the chart
        // instead of stacking a second one.
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.chart);
        layout.removeAllViews();
        mChart = ChartFactory.getLineChartView(getActivity(), mDataset, mRenderer);
        layout.addView(mChart);

    }

    // Mid-parental target height; null when either parent's height is zero
    private Double calcTargetHeight(double fatherHeight, double motherHeight) {
        Double targetHeight = 0.0;
        // A height of zero for either parent yields null, which the caller takes as no target.
        if (fatherHeight == 0 || motherHeight == 0) {
            return null;
        }
        if (userData.getGender().equals("Male")) {
            // For boys this is the sum of the parents' heights plus 13, halved. For example, 175 and 160
            // give (175 + 160 + 13) / 2 = 174. Girls use minus 13. Any other gender value returns 0.0, which the
            // caller does not plot.
            targetHeight = (fatherHeight + motherHeight + 13) / 2;
        } else if (userData.getGender().equals("Female")) {
            // With the same parents, 175 and 160, a girl gets (175 + 160 − 13) / 2 = 161.
            targetHeight = (fatherHeight + motherHeight - 13) / 2;
        }
        // Returns 0.0 when neither gender branch ran, because that is the initial value.
        return targetHeight;
    }
}
