/*
 * Builds a head-circumference-for-age line chart for the active user with AChartEngine. onCreate
 * opens the database, loads the user, and picks the examination records: the "vital_stats_json"
 * argument if it holds any, else stored records. It also loads the reference chart row for the
 * user's gender and that chart's points, ordered by xvalue. onCreateView inflates the layout and
 * calls drawChart, which reads those fields and turns each reference row into points on seven SD
 * curves. drawChart also converts each examination date into whole months since birth for the
 * observed series, styles eleven renderers and puts the chart view into the layout's chart
 * container.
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
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.HCCommonDataDAO;
import com.zallator.meddocket.dao.HCNormalRangeDataDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.dao.VitalStatsDAO;
import com.zallator.meddocket.model.ChartNormalRangeData;
import com.zallator.meddocket.model.HCCommonData;
import com.zallator.meddocket.model.HCNormalRangeData;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.model.VitalStats;
import com.zallator.meddocket.model.VitalStatsData;
import com.zallator.meddocket.ui.BaseActivity;
import com.zallator.meddocket.ui.fragment.BaseFragment;
import com.zallator.meddocket.util.DatabaseHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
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
 * Holds the data loaded in onCreate as fields, so drawChart, run later from onCreateView, can read
 * it without querying again.
 */
public class HCGrowthChartsFragment extends BaseFragment {

    /**
     * Writable handle from a new DatabaseHelper, shared by all four DAOs below.
     */
    private SQLiteDatabase db;

    private Bundle args;


    /**
     * DAOs built in onCreate over the same db handle; each one is used only inside onCreate.
     */
    private HCCommonDataDAO hcCommonMasterDAO;
    private HCNormalRangeDataDAO hcNormalDAO;
    private VitalStatsDAO vitalStatsDAO;
    private UserDetailsDAO userDAO;

    /**
     * Reference chart row for the user's gender and the "Birth to 5 Years" range; drawChart reads
     * its Ymin and Ymax for the Y axis range and pan limits.
     */
    private HCCommonData hcCommonMasterData;
    /**
     * Reference points for that chart, ordered by xvalue; each row supplies up to seven SD values
     * at one x position.
     */
    private List<HCNormalRangeData> hcNormalRangeDataList;
    /**
     * Examination records whose head circumference values become the observed series.
     */
    private List<VitalStatsData> vitalStatsDataList;
    /**
     * Active user's record: its gender picks the reference chart and its dob is the start of the
     * month count.
     */
    private UserData userData;


    private String[] age = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18"};

    /**
     * Chart view created by the last drawChart call and added to the layout.
     */
    private View mChart;
    private ChartNormalRangeData chartNormalRangeData = null;

    /**
     * Runs before onCreateView, so every field that drawChart reads is filled here. The arguments
     * bundle must exist, since getSerializable is called on it directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        args = getArguments();

        // Records may arrive serialized in the arguments; the host activity must be a
        // BaseActivity, because it is cast to close its progress dialog.
        VitalStats vitalStats = (VitalStats) args.getSerializable("vital_stats_json");
        ((BaseActivity) getActivity()).closeProgressDialog();

        // A new helper and writable handle are opened on each fragment creation, and all four DAOs
        // share this one handle.
        DatabaseHelper mInstance = new DatabaseHelper(getActivity());
        db = mInstance.getWritableDatabase();

        userDAO = new UserDetailsDAO(getActivity(), db);
        hcNormalDAO = new HCNormalRangeDataDAO(getActivity(), db);
        hcCommonMasterDAO = new HCCommonDataDAO(getActivity(), db);
        vitalStatsDAO = new VitalStatsDAO(getActivity(), db);

        // A DAOException is only printed and leaves userData null, yet the rest of onCreate and
        // drawChart call methods on userData, so a stored row for the active user id is a
        // precondition.
        try {
            userData = userDAO.findByUserId(getApp().getSettings().getActiveUserId());
        } catch (DAOException e) {
            e.printStackTrace();
        }

        // Passed records win only when the list is non-null and has at least one entry; an empty
        // list falls through to the stored records.
        if (vitalStats != null && vitalStats.getVitalStatsData() != null && vitalStats.getVitalStatsData().size() > 0) {
            vitalStatsDataList = vitalStats.getVitalStatsData();
        } else {
            // Fallback loads stored records for the active user, passing the current calendar year
            // as the first argument.
            Calendar c = Calendar.getInstance();
            int currentYear = c.get(Calendar.YEAR);
            vitalStatsDataList = vitalStatsDAO.findAllAsc(currentYear, userData.getUserId());
        }

        // Gender must equal "Male" or "Female" exactly, case-sensitive, and maps to the "Boys" or
        // "Girls" chart for the "Birth to 5 Years" range. Any other value leaves
        // hcCommonMasterData and hcNormalRangeDataList unset.
        if (userData.getGender().equals("Male")) {
            try {
                hcCommonMasterData = hcCommonMasterDAO.findFirstByFields("gender", "Boys", "range", "Birth to 5 Years");
            } catch (DAOException e) {
                e.printStackTrace();
            }

            // The points are loaded only when the chart row has an id; the "order by xvalue"
            // clause makes each SD series receive x values in ascending order.
            if (hcCommonMasterData.getChartId() != null) {
                hcNormalRangeDataList = hcNormalDAO.findAllByField("chart_id", String.valueOf(hcCommonMasterData.getChartId()), "order by xvalue");
            }

        } else if (userData.getGender().equals("Female")) {
            // Same lookup as the male branch, against the girls' chart.
            try {
                hcCommonMasterData = hcCommonMasterDAO.findFirstByFields("gender", "Girls", "range", "Birth to 5 Years");

            } catch (DAOException e) {
                e.printStackTrace();
            }

            if (hcCommonMasterData.getChartId() != null) {
                hcNormalRangeDataList = hcNormalDAO.findAllByField("chart_id", String.valueOf(hcCommonMasterData.getChartId()), "order by xvalue");
            }
        }


    }

    /**
     * Inflates the head circumference layout and draws the chart into it at once, so the data from
     * onCreate must already be loaded.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gc_head_circumference_layout, container, false);

        drawChart(view);
        return view;
    }

    /**
     * Builds the dataset and renderers, then replaces whatever the view's chart container holds
     * with a new line chart. Because the container is cleared first, calling it again with the
     * same view redraws rather than stacking charts.
     */
    public void drawChart(View view) {

        //Macrocephaly
        XYSeries macrosephalySeries = new XYSeries(getString(R.string.lbl_macrocephaly));
        //Normal Head Circumference
        XYSeries normalCircumferenceSeries = new XYSeries(getString(R.string.lbl_normal));
        //Microcephaly
        XYSeries microsephalySeries = new XYSeries(getString(R.string.lbl_microcephaly));
        // Seven SD reference curves run from -3 to +3. The three category series above never
        // receive points in this method.
        XYSeries milliLis_Neg_3Series = new XYSeries(getString(R.string.lbl_z3_neg));
        XYSeries milliLis_Neg_2Series = new XYSeries(getString(R.string.lbl_z2_neg));
        XYSeries milliLis_Neg_1Series = new XYSeries(getString(R.string.lbl_z1_neg));
        XYSeries milliLis_zeroSeries = new XYSeries(getString(R.string.lbl_z0));
        XYSeries milliLis_pos_1Series = new XYSeries(getString(R.string.lbl_z1_pos));
        XYSeries milliLis_pos_2Series = new XYSeries(getString(R.string.lbl_z2_pos));
        XYSeries milliLis_pos_3Series = new XYSeries(getString(R.string.lbl_z3_pos));
        // Observed series, filled from the examination records further down.
        XYSeries headCircumferenceSeries = new XYSeries(getString(R.string.lbl_observed_hc));


        // Each reference row adds one point to every SD curve whose value is non-null, at x =
        // xValue.intValue(); a row with a null xValue adds nothing. For example, a row with xValue
        // 6 and sd0 43.3 adds (6, 43.3) to the zero curve only if sd0 is set, and leaves the other
        // curves alone when their values are null.
        for (HCNormalRangeData normalRangeData : hcNormalRangeDataList) {

            if (normalRangeData.getxValue() != null && normalRangeData.getSd3() != null) {
                milliLis_pos_3Series.add(normalRangeData.getxValue().intValue(), normalRangeData.getSd3().doubleValue());

            }
            if (normalRangeData.getxValue() != null && normalRangeData.getSd2() != null) {
                milliLis_pos_2Series.add(normalRangeData.getxValue().intValue(), normalRangeData.getSd2().doubleValue());

            }
            if (normalRangeData.getxValue() != null && normalRangeData.getSd1() != null) {
                milliLis_pos_1Series.add(normalRangeData.getxValue().intValue(), normalRangeData.getSd1().doubleValue());
            }
            if (normalRangeData.getxValue() != null && normalRangeData.getSd0() != null) {
                milliLis_zeroSeries.add(normalRangeData.getxValue().intValue(), normalRangeData.getSd0().doubleValue());
            }
            if (normalRangeData.getxValue() != null && normalRangeData.getSd1Neg() != null) {
                milliLis_Neg_1Series.add(normalRangeData.getxValue().intValue(), normalRangeData.getSd1Neg().doubleValue());
            }
            if (normalRangeData.getxValue() != null && normalRangeData.getSd2Neg() != null) {
                milliLis_Neg_2Series.add(normalRangeData.getxValue().intValue(), normalRangeData.getSd2Neg().doubleValue());
            }
            if (normalRangeData.getxValue() != null && normalRangeData.getSd3Neg() != null) {
                milliLis_Neg_3Series.add(normalRangeData.getxValue().intValue(), normalRangeData.getSd3Neg().doubleValue());
            }
        }

        // Date of birth must be stored as dd-MM-yyyy, with a four-digit year.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");

        // Initializing the DateOfBirth
        Date bday = null;

        try {
            bday = df.parse(userData.getDob());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar birthday = Calendar.getInstance();
        birthday.setTime(bday);

        // Calendar months are zero-based and Joda LocalDate months are one-based, hence the +1.
        // Only the date is kept, so the time of day never affects the month count.
        LocalDate start = new LocalDate(birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH) + 1, birthday.get(Calendar.DAY_OF_MONTH));

        // Examination dates use a two-digit year, which SimpleDateFormat places within 80 years
        // before and 20 years after the moment the formatter was created.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yy");

        // Each record becomes one observed point, at x = whole months from birth to examination.
        for (VitalStatsData stats : vitalStatsDataList) {
            Date efd = null;

            try {
                efd = formatter.parse(stats.getDateOfExamination());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar examinationDate = Calendar.getInstance();
            examinationDate.setTime(efd);

            // Same zero-based month correction as for the birth date.
            LocalDate end = new LocalDate(examinationDate.get(Calendar.YEAR), examinationDate.get(Calendar.MONTH) + 1, examinationDate.get(Calendar.DAY_OF_MONTH));
            // monthsBetween counts complete months only. A child born on the 15th and examined on
            // the 14th two calendar months later counts as 1; examined on the 15th, it counts as
            // 2.
            Months months = Months.monthsBetween(start, end);

            // A record without a head circumference adds no point, but its date has still been
            // parsed above.
            if (stats != null && stats.getHeadCircumference() != null) {
                headCircumferenceSeries.add(months.getMonths(), Double.valueOf(stats.getHeadCircumference().doubleValue()).doubleValue());
            }
        }

        // Series order matters: AChartEngine pairs each series with the renderer at the same
        // position in mRenderer. Both lists hold eleven entries.
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(macrosephalySeries);
        dataset.addSeries(normalCircumferenceSeries);
        dataset.addSeries(microsephalySeries);
        dataset.addSeries(milliLis_pos_3Series);
        dataset.addSeries(milliLis_pos_2Series);
        dataset.addSeries(milliLis_pos_1Series);
        dataset.addSeries(milliLis_zeroSeries);
        dataset.addSeries(milliLis_Neg_1Series);
        dataset.addSeries(milliLis_Neg_2Series);
        dataset.addSeries(milliLis_Neg_3Series);
        // The observed series is added last, so it takes the last renderer added.
        dataset.addSeries(headCircumferenceSeries);

        // The three category renderers only set a colour and filled square points; they go with
        // the three series that hold no points.
        XYSeriesRenderer macrosephalySeriesRenderer = new XYSeriesRenderer();
        macrosephalySeriesRenderer.setFillPoints(true);
        macrosephalySeriesRenderer.setColor(getResources().getColor(R.color.light_red));
        macrosephalySeriesRenderer.setPointStyle(PointStyle.SQUARE);

        XYSeriesRenderer normalCircumferenceSeriesRenderer = new XYSeriesRenderer();
        normalCircumferenceSeriesRenderer.setFillPoints(true);
        normalCircumferenceSeriesRenderer.setColor(getResources().getColor(R.color.green));
        normalCircumferenceSeriesRenderer.setPointStyle(PointStyle.SQUARE);

        XYSeriesRenderer microsephalySeriesRenderer = new XYSeriesRenderer();
        microsephalySeriesRenderer.setFillPoints(true);
        microsephalySeriesRenderer.setColor(getResources().getColor(R.color.yellow));
        microsephalySeriesRenderer.setPointStyle(PointStyle.SQUARE);

        // Pairing is by position, not by name: this renderer draws the +3 curve and each later one
        // draws the next curve down. The black renderer at the end draws the observed series.
        XYSeriesRenderer plusMillis_pos_max_series_Renderer = new XYSeriesRenderer();
        plusMillis_pos_max_series_Renderer.setColor(getResources().getColor(R.color.yellow));
        plusMillis_pos_max_series_Renderer.setFillPoints(true);
        plusMillis_pos_max_series_Renderer.setLineWidth(2);
        plusMillis_pos_max_series_Renderer.setDisplayChartValues(false);
        plusMillis_pos_max_series_Renderer.setDisplayChartValuesDistance(10);
        plusMillis_pos_max_series_Renderer.setPointStyle(PointStyle.POINT);
        plusMillis_pos_max_series_Renderer.setStroke(BasicStroke.SOLID);
        // Two light red fills are attached to the +3 line, one of type BOUNDS_ALL and one of type
        // ABOVE.
        XYSeriesRenderer.FillOutsideLine plusMillis_pos_max_series_RendererFill_below = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
        plusMillis_pos_max_series_RendererFill_below.setColor(getResources().getColor(R.color.light_red));
        plusMillis_pos_max_series_Renderer.addFillOutsideLine(plusMillis_pos_max_series_RendererFill_below);


        XYSeriesRenderer.FillOutsideLine plusMillis_pos_max_series_Renderer_fill_above = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.ABOVE);
        plusMillis_pos_max_series_Renderer_fill_above.setColor(getResources().getColor(R.color.light_red));
        plusMillis_pos_max_series_Renderer.addFillOutsideLine(plusMillis_pos_max_series_Renderer_fill_above);

        // By position, this orange renderer draws +2, then grey draws +1, dark blue draws 0, red
        // draws -1, purple draws -2 and light blue draws -3. The fills under +2 through -1 are
        // green; those under -2 and -3 are yellow.
        XYSeriesRenderer plusMillis_pos_3Renderer = new XYSeriesRenderer();
        plusMillis_pos_3Renderer.setColor(getResources().getColor(R.color.md_orange));
        plusMillis_pos_3Renderer.setFillPoints(true);
        plusMillis_pos_3Renderer.setLineWidth(2);
        plusMillis_pos_3Renderer.setDisplayChartValues(false);
        plusMillis_pos_3Renderer.setDisplayChartValuesDistance(10);
        plusMillis_pos_3Renderer.setPointStyle(PointStyle.POINT);
        plusMillis_pos_3Renderer.setStroke(BasicStroke.SOLID);
        XYSeriesRenderer.FillOutsideLine fillUnderline_plusMillis_pos_3Renderer = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
        fillUnderline_plusMillis_pos_3Renderer.setColor(getResources().getColor(R.color.green));
        plusMillis_pos_3Renderer.addFillOutsideLine(fillUnderline_plusMillis_pos_3Renderer);

        XYSeriesRenderer plusMillis_pos_2Renderer = new XYSeriesRenderer();
        plusMillis_pos_2Renderer.setColor(getResources().getColor(R.color.grey));
        plusMillis_pos_2Renderer.setFillPoints(true);
        plusMillis_pos_2Renderer.setLineWidth(2);
        plusMillis_pos_2Renderer.setDisplayChartValues(false);
        plusMillis_pos_2Renderer.setDisplayChartValuesDistance(10);
        plusMillis_pos_2Renderer.setPointStyle(PointStyle.POINT);
        plusMillis_pos_2Renderer.setStroke(BasicStroke.SOLID);
        XYSeriesRenderer.FillOutsideLine fillUnderline_plusMillis_pos_2Renderer = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
        fillUnderline_plusMillis_pos_2Renderer.setColor(getResources().getColor(R.color.green));
        plusMillis_pos_2Renderer.addFillOutsideLine(fillUnderline_plusMillis_pos_2Renderer);

        XYSeriesRenderer plusMillis_pos_1Renderer = new XYSeriesRenderer();
        plusMillis_pos_1Renderer.setColor(getResources().getColor(R.color.dark_blue));
        plusMillis_pos_1Renderer.setFillPoints(true);
        plusMillis_pos_1Renderer.setLineWidth(2);
        plusMillis_pos_1Renderer.setDisplayChartValues(false);
        plusMillis_pos_1Renderer.setDisplayChartValuesDistance(10);
        plusMillis_pos_1Renderer.setPointStyle(PointStyle.POINT);
        plusMillis_pos_1Renderer.setStroke(BasicStroke.SOLID);
        XYSeriesRenderer.FillOutsideLine fillUnderline_plusMillis_pos_1Renderer = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
        fillUnderline_plusMillis_pos_1Renderer.setColor(getResources().getColor(R.color.green));
        plusMillis_pos_1Renderer.addFillOutsideLine(fillUnderline_plusMillis_pos_1Renderer);

        XYSeriesRenderer minusMillis_zeroRenderer = new XYSeriesRenderer();
        minusMillis_zeroRenderer.setColor(getResources().getColor(R.color.red));
        minusMillis_zeroRenderer.setFillPoints(true);
        minusMillis_zeroRenderer.setLineWidth(2);
        minusMillis_zeroRenderer.setDisplayChartValues(false);
        minusMillis_zeroRenderer.setDisplayChartValuesDistance(10);
        minusMillis_zeroRenderer.setPointStyle(PointStyle.POINT);
        minusMillis_zeroRenderer.setStroke(BasicStroke.SOLID);
        XYSeriesRenderer.FillOutsideLine fillUnderline_minusMillis_zeroRenderer = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
        fillUnderline_minusMillis_zeroRenderer.setColor(getResources().getColor(R.color.green));
        minusMillis_zeroRenderer.addFillOutsideLine(fillUnderline_minusMillis_zeroRenderer);

        XYSeriesRenderer minusMillis_Neg_1Renderer = new XYSeriesRenderer();
        minusMillis_Neg_1Renderer.setColor(getResources().getColor(R.color.purple));
        minusMillis_Neg_1Renderer.setFillPoints(true);
        minusMillis_Neg_1Renderer.setLineWidth(2);
        minusMillis_Neg_1Renderer.setDisplayChartValues(false);
        minusMillis_Neg_1Renderer.setDisplayChartValuesDistance(10);
        minusMillis_Neg_1Renderer.setPointStyle(PointStyle.POINT);
        minusMillis_Neg_1Renderer.setStroke(BasicStroke.SOLID);
        XYSeriesRenderer.FillOutsideLine fillUnderline_minusMillis_Neg_1Renderer = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
        fillUnderline_minusMillis_Neg_1Renderer.setColor(getResources().getColor(R.color.yellow));
        minusMillis_Neg_1Renderer.addFillOutsideLine(fillUnderline_minusMillis_Neg_1Renderer);

        XYSeriesRenderer minusMillis_Neg_2Renderer = new XYSeriesRenderer();
        minusMillis_Neg_2Renderer.setColor(getResources().getColor(R.color.light_blue));
        minusMillis_Neg_2Renderer.setFillPoints(true);
        minusMillis_Neg_2Renderer.setLineWidth(2);
        minusMillis_Neg_2Renderer.setDisplayChartValues(false);
        minusMillis_Neg_2Renderer.setDisplayChartValuesDistance(10);
        minusMillis_Neg_2Renderer.setPointStyle(PointStyle.POINT);
        minusMillis_Neg_2Renderer.setStroke(BasicStroke.SOLID);
        XYSeriesRenderer.FillOutsideLine fillUnderline_minusMillis_Neg_2Renderer = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
        fillUnderline_minusMillis_Neg_2Renderer.setColor(getResources().getColor(R.color.yellow));
        minusMillis_Neg_2Renderer.addFillOutsideLine(fillUnderline_minusMillis_Neg_2Renderer);

        // Last renderer, so it styles the observed series: a black line with square points and no
        // fill.
        XYSeriesRenderer minusMillis_Neg_3Renderer = new XYSeriesRenderer();
        minusMillis_Neg_3Renderer.setColor(Color.BLACK);
        minusMillis_Neg_3Renderer.setFillPoints(true);
        minusMillis_Neg_3Renderer.setLineWidth(2);

        // Unlike the reference curves, the observed points print their values, aligned with
        // Paint.Align.RIGHT.
        minusMillis_Neg_3Renderer.setDisplayChartValues(true);
        minusMillis_Neg_3Renderer.setDisplayChartValuesDistance(10);
        minusMillis_Neg_3Renderer.setPointStyle(PointStyle.SQUARE);
        minusMillis_Neg_3Renderer.setStroke(BasicStroke.SOLID);
        minusMillis_Neg_3Renderer.setChartValuesTextAlign(Paint.Align.RIGHT);

        // Chart-wide settings. Some setters are called twice and the later call wins, so the zoom
        // buttons end up visible.
        XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
        // Zero automatic X labels, so only the text labels added below appear on the X axis.
        mRenderer.setXLabels(0);
        String genderString = "";

        // Title text: the gender gives "Boys" or "Girls", and any other value leaves an empty
        // string in the formatted title.
        if (userData != null && userData.getGender().equals("Male")) {
            genderString = "Boys";

        } else if (userData != null && userData.getGender().equals("Female")) {
            genderString = "Girls";

        }
        mRenderer.setLabelsColor(Color.BLACK);
        mRenderer.setChartTitle(String.format(getString(R.string.formatted_hc_for_age), genderString));
        mRenderer.setXTitle(getString(R.string.lbl_hc_x_axis));
        mRenderer.setYTitle(getString(R.string.lbl_hc_y_axis));
        mRenderer.setChartTitleTextSize(20);
        mRenderer.setAxisTitleTextSize(16);
        mRenderer.setLabelsTextSize(16);
        mRenderer.setZoomButtonsVisible(false);
        mRenderer.setPanEnabled(true, true);
        // Panning is held to x ≥ 0 with no practical upper bound, and to y between 0 and the
        // chart's Ymax.
        mRenderer.setPanLimits(new double[]{0, Double.MAX_VALUE, 0, hcCommonMasterData.getYmax().intValue()});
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
        // The initial Y range comes from the reference chart row; the X range spans 0 to 60
        // months, which is five years.
        mRenderer.setYAxisMin(hcCommonMasterData.getYmin().intValue());
        mRenderer.setYAxisMax(hcCommonMasterData.getYmax().intValue());
        mRenderer.setYLabels(10);
        mRenderer.setXAxisMin(0);
        mRenderer.setXAxisMax(60);
        mRenderer.setBackgroundColor(Color.WHITE);
        mRenderer.setMarginsColor(Color.WHITE);
        mRenderer.setApplyBackgroundColor(true);
        mRenderer.setScale(2);
        mRenderer.setPointSize(4f);
        int margins[] = {30, 30, 30, 30};
        mRenderer.setMargins(margins);
        // Adds 31 X labels: 0, 2, 4 and so on up to and including 60.
        for (int i = 0; i <= 60; i = i + 2) {
            mRenderer.addXTextLabel(Double.valueOf(i), String.valueOf(i));
        }
        // Adds Y labels at 0, 5 and so on up to 35; values of 40 and above get no custom label.
        for (int i = 0; i < 40; i = i + 5) {
            mRenderer.addYTextLabel(i, String.valueOf(i));
        }

        // Eleven renderers, as many as there are series, added in the order that fixes the pairing
        // described above.
        mRenderer.addSeriesRenderer(macrosephalySeriesRenderer);
        mRenderer.addSeriesRenderer(normalCircumferenceSeriesRenderer);
        mRenderer.addSeriesRenderer(microsephalySeriesRenderer);
        mRenderer.addSeriesRenderer(plusMillis_pos_max_series_Renderer);
        mRenderer.addSeriesRenderer(plusMillis_pos_3Renderer);
        mRenderer.addSeriesRenderer(plusMillis_pos_2Renderer);
        mRenderer.addSeriesRenderer(plusMillis_pos_1Renderer);
        mRenderer.addSeriesRenderer(minusMillis_zeroRenderer);
        mRenderer.addSeriesRenderer(minusMillis_Neg_1Renderer);
        mRenderer.addSeriesRenderer(minusMillis_Neg_2Renderer);
        mRenderer.addSeriesRenderer(minusMillis_Neg_3Renderer);

        // The layout must contain a LinearLayout with id chart. Emptying it first leaves exactly
        // one chart after a repeat call.
        LinearLayout linLayout = (LinearLayout) view.findViewById(R.id.chart);
        linLayout.removeAllViews();
        // The new chart view is kept in mChart and then added to the container.
        mChart = ChartFactory.getLineChartView(getActivity(), dataset, mRenderer);
        linLayout.addView(mChart);
    }

}
