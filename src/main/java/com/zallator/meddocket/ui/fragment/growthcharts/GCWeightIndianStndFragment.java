/*
 * Draws a weight-for-age growth chart for the active user against Indian-standard reference
 * percentile curves. onCreate opens a writable database, loads the active user, takes the user's
 * measurements from the fragment arguments or the database, and looks up the reference chart rows
 * for the user's gender, keeping all of these in fields. onCreateView inflates the layout and
 * calls drawChart. drawChart turns the reference rows into seven percentile series and the
 * measurements into an observed series plotted in months since birth, styles them, and places the
 * line chart view in the layout. drawChart therefore relies on onCreate having already set
 * userData and vitalStatsDataList.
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
import org.joda.time.LocalDate;
import org.joda.time.Months;

public class GCWeightIndianStndFragment extends BaseFragment{

    /**
     * Chart view most recently built by drawChart and added to the layout.
     */
    private View mChart;
    private Bundle args;
    private UserDetailsDAO userDAO;
    private VitalStatsDAO vitalStatsDAO;
    private UserData userData;
    /**
     * Measurements plotted as the observed series, filled in onCreate either from the arguments or
     * from the database.
     */
    private List<VitalStatsData> vitalStatsDataList;
    private SQLiteDatabase db;

    private ChartCommonMasterData chartCommonMasterData;
    /**
     * Starts empty, so drawChart draws no reference curves when no gender-specific chart was
     * looked up.
     */
    private List<ChartNormalRangeData> chartNormalRangeDataList = new ArrayList<ChartNormalRangeData>();
    private ChartCommonMasterDataDAO chartCommonMasterDAO;
    private ChartNormalRangeIndianDataDAO chartNormalDAO;

    private ChartNormalRangeData chartNormalRangeData = null;
    /**
     * Year labels for the x axis; entry z is placed at x = z * 12 months, so the 19 entries cover
     * 0 to 216 months.
     */
    private String[] age = {"0","1","2","3","4","5","6", "7", "8", "9" ,"10", "11", "12", "13", "14","15", "16", "17","18"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set on the fragment, and the measurements are read from them as a
        // serialized object under the "vital_stats_json" key.
        args = getArguments();
        VitalStats vitalStats = (VitalStats)args.getSerializable("vital_stats_json");
        ((BaseActivity) getActivity()).closeProgressDialog();
        // A single writable database handle is shared by all four DAOs created below.
        db = new DatabaseHelper(getActivity()).getWritableDatabase();
        userDAO = new UserDetailsDAO(getActivity(), db);
        chartNormalDAO = new ChartNormalRangeIndianDataDAO(getActivity(), db);
        chartCommonMasterDAO = new ChartCommonMasterDataDAO(getActivity(), db);

        vitalStatsDAO = new VitalStatsDAO(getActivity(), db);

        try {
            // A DAOException is printed and swallowed, which leaves userData null.
            userData = userDAO.findByUserId(getApp().getSettings().getActiveUserId());
        } catch (DAOException e) {
            e.printStackTrace();
        }
        // Measurements from the arguments take precedence whenever they hold at least one entry;
        // otherwise they are loaded from the database.
        if (vitalStats != null && vitalStats.getVitalStatsData() != null && vitalStats.getVitalStatsData().size() > 0 ) {
            vitalStatsDataList = vitalStats.getVitalStatsData();
        } else {
            Calendar cal = Calendar.getInstance(); // locale-specific
            int year = cal.get(Calendar.YEAR);
            // Passes the current calendar year from the device's default calendar along with the
            // user's id.
            vitalStatsDataList = vitalStatsDAO.findAllAsc(year, userData.getUserId());
        }

        // Exact, case-sensitive comparison: only "Male" or "Female" triggers a reference lookup,
        // and any other value leaves chartNormalRangeDataList empty.
        if (userData.getGender().equals("Male")) {
            //Male
            try {
                // Finds the first master record that matches all four field/value pairs, here the
                // boys' chart covering birth to 18 years.
                chartCommonMasterData = chartCommonMasterDAO.findFirstByFields("type","Weight for Age", "data_source",
                        "KHA","gender","Boys","range","Birth to 18 Years");
            } catch (DAOException e) {
                e.printStackTrace();
            }
            // Reference rows are fetched only when the master record has an id, and they are
            // sorted by xvalue so that each percentile line is drawn from left to right in age
            // order.
            if(chartCommonMasterData.getChartId()!=null) {
                chartNormalRangeDataList = chartNormalDAO.findAllByField("chart_id", String.valueOf(chartCommonMasterData.getChartId()), "order by xvalue");
            }
        } else if (userData.getGender().equals("Female")) {
            //Female
            try {
                // Same lookup as the male branch, with the gender value "Girls".
                chartCommonMasterData = chartCommonMasterDAO.findFirstByFields("type","Weight for Age", "data_source",
                        "KHA","gender","Girls","range","Birth to 18 Years");
            } catch (DAOException e) {
                e.printStackTrace();
            }
            if(chartCommonMasterData.getChartId()!=null) chartNormalRangeDataList = chartNormalDAO.findAllByField("chart_id", String.valueOf(chartCommonMasterData.getChartId()), "order by xvalue");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain a LinearLayout with id chart, which drawChart fills.
        View view = inflater.inflate(R.layout.fragment_gc_height_indian_stnd_layout, container, false);
        drawChart(view);
        return view;
    }

    /**
     * Builds the dataset and renderers from the fields set in onCreate and replaces the contents
     * of the chart container in v with a new line chart view.
     */
    public void drawChart(View v) {
        XYSeries th3Series = new XYSeries("3rd");
        XYSeries th10Series = new XYSeries("10th");
        XYSeries th25Series = new XYSeries("25th");
        XYSeries th50Series = new XYSeries("50th");
        XYSeries th75Series = new XYSeries("75th");
        XYSeries th90Series = new XYSeries("90th");
        XYSeries th97Series = new XYSeries("97th");
        XYSeries observedSeries =  new XYSeries("ObservedWeight");

        // Each reference row can feed up to seven series. A null x value or a null percentile
        // column skips only the affected series. The x value is truncated with intValue, so 6.5
        // becomes 6.
        for (ChartNormalRangeData data : chartNormalRangeDataList) {
            if (data.getXvalue()!=null && data.getY97()!=null) th97Series.add(data.getXvalue().intValue(), data.getY97().doubleValue());
            if (data.getXvalue()!=null && data.getY90()!=null) th90Series.add(data.getXvalue().intValue(), data.getY90().doubleValue());
            if (data.getXvalue()!=null && data.getY75()!=null) th75Series.add(data.getXvalue().intValue(), data.getY75().doubleValue());
            if (data.getXvalue()!=null && data.getyNormal()!=null) th50Series.add(data.getXvalue().intValue(), data.getyNormal().doubleValue());
            if (data.getXvalue()!=null && data.getY25()!=null) th25Series.add(data.getXvalue().intValue(), data.getY25().doubleValue());
            if (data.getXvalue()!=null && data.getY10()!=null) th10Series.add(data.getXvalue().intValue(), data.getY10().doubleValue());
            if (data.getXvalue()!=null && data.getY3()!=null) th3Series.add(data.getXvalue().intValue(), data.getY3().doubleValue());
        }

        // Birth dates are parsed with a four-digit year, while examination dates below use a
        // two-digit year.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        Date parsedUserDob = null;
        LocalDate birthdateLD = null;
        try {
            // A ParseException is printed and parsedUserDob stays null.
            parsedUserDob = formatter.parse(userData.getDob());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(parsedUserDob);
        // Calendar months start at zero and Joda months start at one, hence the +1; for example,
        // March is 2 in Calendar and 3 here.
        birthdateLD = new LocalDate(cal.get(Calendar.YEAR), (cal.get(Calendar.MONTH)+1), cal.get(Calendar.DAY_OF_MONTH));
        // SimpleDateFormat resolves the two-digit "yy" year into the century window running from
        // 80 years before to 20 years after the moment the formatter was created.
        SimpleDateFormat formatter1 = new SimpleDateFormat("dd-MM-yy");
        for (VitalStatsData data : vitalStatsDataList) {
            Date parsedExamDate = null;
            try {
                parsedExamDate = formatter1.parse(data.getDateOfExamination());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar calander = Calendar.getInstance();
            calander.setTime(parsedExamDate);
            LocalDate examDateLD = new LocalDate(calander.get(Calendar.YEAR), (calander.get(Calendar.MONTH)+1), calander.get(Calendar.DAY_OF_MONTH));
            // Counts whole completed months. For example, a birth on 15-01-2010 and an exam on
            // 14-03-2010 give 1 month, and an exam on 15-03-2010 gives 2.
            Months m = Months.monthsBetween(birthdateLD, examDateLD);
            // The x value is the age in months, which matches the 0 to 216 month axis and the
            // yearly labels placed every 12 units.
            observedSeries.add(m.getMonths(), Double.valueOf(data.getWeight()));
        }

        // Achartengine pairs the dataset's series with the renderer's series renderers by
        // position, so the order of addSeries here and of addSeriesRenderer further down decides
        // which style each curve is drawn with.
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(th97Series);
        dataset.addSeries(th90Series);
        dataset.addSeries(th75Series);
        dataset.addSeries(th50Series);
        dataset.addSeries(th25Series);
        dataset.addSeries(th10Series);
        dataset.addSeries(th3Series);
        dataset.addSeries(observedSeries);
        // The seven reference renderers differ only in colour; they share the line width and the
        // solid stroke, plain points, and hidden values.
        XYSeriesRenderer th3Renderer = new XYSeriesRenderer();
        th3Renderer.setColor(getResources().getColor(R.color.red));
        th3Renderer.setFillPoints(true);
        th3Renderer.setLineWidth(2f);
        th3Renderer.setDisplayChartValues(false);
        th3Renderer.setDisplayChartValuesDistance(10);
        th3Renderer.setPointStyle(PointStyle.POINT);
        th3Renderer.setStroke(BasicStroke.SOLID);
        XYSeriesRenderer th10Renderer = new XYSeriesRenderer();
        th10Renderer.setColor(getResources().getColor(R.color.dark_blue));
        th10Renderer.setFillPoints(true);
        th10Renderer.setLineWidth(2f);
        th10Renderer.setDisplayChartValues(false);
        th10Renderer.setDisplayChartValuesDistance(10);
        th10Renderer.setPointStyle(PointStyle.POINT);
        th10Renderer.setStroke(BasicStroke.SOLID);
        XYSeriesRenderer th25Renderer = new XYSeriesRenderer();
        th25Renderer.setColor(getResources().getColor(R.color.md_orange));
        th25Renderer.setFillPoints(true);
        th25Renderer.setLineWidth(2f);
        th25Renderer.setDisplayChartValues(false);
        th25Renderer.setDisplayChartValuesDistance(10);
        th25Renderer.setPointStyle(PointStyle.POINT);
        th25Renderer.setStroke(BasicStroke.SOLID);
        XYSeriesRenderer th50Renderer = new XYSeriesRenderer();
        th50Renderer.setColor(getResources().getColor(R.color.grey));
        th50Renderer.setFillPoints(true);
        th50Renderer.setLineWidth(2f);
        th50Renderer.setDisplayChartValues(false);
        th50Renderer.setDisplayChartValuesDistance(10);
        th50Renderer.setPointStyle(PointStyle.POINT);
        th50Renderer.setStroke(BasicStroke.SOLID);
        XYSeriesRenderer th75Renderer = new XYSeriesRenderer();
        th75Renderer.setColor(getResources().getColor(R.color.purple));
        th75Renderer.setFillPoints(true);
        th75Renderer.setLineWidth(2f);
        th75Renderer.setDisplayChartValues(false);
        th75Renderer.setDisplayChartValuesDistance(10);
        th75Renderer.setPointStyle(PointStyle.POINT);
        th75Renderer.setStroke(BasicStroke.SOLID);
        XYSeriesRenderer th90Renderer = new XYSeriesRenderer();
        th90Renderer.setColor(getResources().getColor(R.color.yellow));
        th90Renderer.setFillPoints(true);
        th90Renderer.setLineWidth(2f);
        th90Renderer.setDisplayChartValues(false);
        th90Renderer.setDisplayChartValuesDistance(10);
        th90Renderer.setPointStyle(PointStyle.POINT);
        th90Renderer.setStroke(BasicStroke.SOLID);
        XYSeriesRenderer th97Renderer = new XYSeriesRenderer();
        th97Renderer.setColor(getResources().getColor(R.color.light_blue));
        th97Renderer.setFillPoints(true);
        th97Renderer.setLineWidth(2f);
        th97Renderer.setDisplayChartValues(false);
        th97Renderer.setDisplayChartValuesDistance(10);
        th97Renderer.setPointStyle(PointStyle.POINT);
        th97Renderer.setStroke(BasicStroke.SOLID);
        // The observed series stands apart from the reference curves with black square markers and
        // its values printed beside each point, aligned right.
        XYSeriesRenderer observedRenderer = new XYSeriesRenderer();
        observedRenderer.setColor(Color.BLACK);
        observedRenderer.setFillPoints(true);
        observedRenderer.setLineWidth(2f);
        observedRenderer.setDisplayChartValues(true);
        observedRenderer.setDisplayChartValuesDistance(10);
        observedRenderer.setPointStyle(PointStyle.SQUARE);
        observedRenderer.setStroke(BasicStroke.SOLID);
        observedRenderer.setChartValuesTextAlign(Paint.Align.RIGHT);

        XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
        // Zero turns off the automatic numeric x labels, so only the year labels added in the loop
        // below are shown.
        mRenderer.setXLabels(0);
        String ChartTitle="";
        // The title word stays empty for any other gender, and the format string receives that
        // word together with "Indian".
        if(userData!=null && userData.getGender().equals("Male")){
            ChartTitle = "BOYS";
        } else if (userData!=null && userData.getGender().equals("Female")) {
            ChartTitle = "GIRLS";
        }
        mRenderer.setLabelsColor(Color.BLACK);
        mRenderer.setChartTitle(String.format(getString(R.string.formatted_weight_for_age),ChartTitle,"Indian"));
        mRenderer.setAxisTitleTextSize(18f);
        mRenderer.setXTitle(getString(R.string.lbl_bmi_x_axis));
        mRenderer.setYTitle(getString(R.string.lbl_weight_y_axis), 0);
        mRenderer.setChartTitleTextSize(20);
        // This replaces the axis title size of 18 set a few lines above, so 16 is the size used.
        mRenderer.setAxisTitleTextSize(16);
        mRenderer.setLabelsTextSize(16);
        mRenderer.setZoomButtonsVisible(false);
        mRenderer.setPanEnabled(true, true);
        // The limits are ordered x min, x max, y min, y max: panning cannot go left of 0 months
        // but has no practical right limit, and the y axis is kept between 0 and 220.
        mRenderer.setPanLimits(new double[] { 0, Double.MAX_VALUE, 0,220});
        mRenderer.setClickEnabled(false);

        mRenderer.setZoomEnabled(true, true);
        mRenderer.setShowGridY(true);
        mRenderer.setShowGridX(true);
        mRenderer.setFitLegend(true);
        mRenderer.setShowGrid(true);
        mRenderer.setZoomEnabled(true);
        mRenderer.setExternalZoomEnabled(true);
        // The later setting wins over the earlier setZoomButtonsVisible(false), so the zoom
        // buttons are shown.
        mRenderer.setZoomButtonsVisible(true);
        mRenderer.setAntialiasing(true);
        mRenderer.setInScroll(true);
        mRenderer.setLegendHeight(30);
        mRenderer.setLegendTextSize(getResources().getDimension(R.dimen.legend_text_size));
        mRenderer.setXLabelsAlign(Paint.Align.CENTER);
        mRenderer.setYLabelsAlign(Paint.Align.LEFT);
        mRenderer.setTextTypeface(font);
        mRenderer.setYLabels(10);
        // The initial view spans 0 to 100 on the y axis and 0 to 216 months, or 18 years, on the x
        // axis, while panning can reach the wider limits set above.
        mRenderer.setYAxisMin(0);
        mRenderer.setYAxisMax(100);
        mRenderer.setXAxisMin(0);
        mRenderer.setXAxisMax(216);

        mRenderer.setBackgroundColor(Color.TRANSPARENT);
        mRenderer.setMarginsColor(Color.WHITE);
        mRenderer.setApplyBackgroundColor(true);

        mRenderer.setScale(2f);
        mRenderer.setPointSize(4f);
        mRenderer.setMargins(new int[]{30, 30, 30, 50});
        // one x-axis label per year, x values are in months
        int increment = 12;
        int x =0;
        int z=0;
        // The loop runs for i = 0, 12, ..., 216, which is 19 passes and uses exactly the 19
        // entries of age; for example, i = 24 takes z = 2 and gets the label "2". A larger upper
        // bound or a smaller increment would run past the end of the array.
        for(int i=x; i <= 216; i+=increment)
        {
            mRenderer.addXTextLabel(i, age[z++]);
        }
        // Renderers are added in order from 3rd to 97th and then observed, and they are matched by
        // index against the series order used in the dataset above.
        mRenderer.addSeriesRenderer(th3Renderer);
        mRenderer.addSeriesRenderer(th10Renderer);
        mRenderer.addSeriesRenderer(th25Renderer);
        mRenderer.addSeriesRenderer(th50Renderer);
        mRenderer.addSeriesRenderer(th75Renderer);
        mRenderer.addSeriesRenderer(th90Renderer);
        mRenderer.addSeriesRenderer(th97Renderer);
        mRenderer.addSeriesRenderer(observedRenderer);

        LinearLayout layout = (LinearLayout) v.findViewById(R.id.chart);
        // Clearing the container first ensures that calling drawChart again replaces the chart
        // rather than stacking a second view under it.
        layout.removeAllViews();
        mChart = ChartFactory.getLineChartView(getActivity(), dataset, mRenderer);
        layout.addView(mChart);

    }
}
