package com.zallator.meddocket.ui.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import com.zallator.meddocket.model.PathologyTrendsData;
import com.zallator.meddocket.ws.WebServiceCallCompleteListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class PathologyReportsTrendsFragments extends BaseFragment implements WebServiceCallCompleteListener {

    private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
    private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
    private XYSeriesRenderer mCurrentRenderer3, mCurrentRenderer4, mCurrentRenderer5;
    private TimeSeries timeseries4, timeseries5, timeseries6;
    Date date;
    private Date minDate;
    private double yAxisMax;
    private List<PathologyTrendsData> PathologytrendsWith;
    private String UOM;

    /**
     * Builds low-range, high-range and result time series from PathologytrendsWith, which must be
     * set first. Each call adds three more series and renderers, so calling it twice doubles the
     * chart lines.
     */
    public void DrawGraphPathologytrendsWith(String PathologyTrendsType) throws ParseException {

        // UOM ends up as the unit of the last row that has one. If no row has a unit, the previous
        // value of the field is kept, and string concatenation prints a null one as "null" in the
        // legend.
        for (PathologyTrendsData pathologyTrendsGraph : PathologytrendsWith) {
            if (!TextUtils.isEmpty(pathologyTrendsGraph.getUOM())) {
                for (int f = 0; f <= 1; f++) {
                    UOM = pathologyTrendsGraph.getUOM();
                }
            }
        }

        // Each addSeries is paired with the addSeriesRenderer that follows it. AChartEngine
        // matches a series to its renderer by index: low is red, high is gray, result is cyan.
        // Keep the two orders the same.
        timeseries4 = new TimeSeries(PathologyTrendsType + " Low Range");
        mDataset.addSeries(timeseries4);
        mCurrentRenderer3 = new XYSeriesRenderer();
        mCurrentRenderer3.setDisplayChartValues(true);
        mCurrentRenderer3.setDisplayChartValuesDistance(10);
        mCurrentRenderer3.isDisplayChartValues();
        mCurrentRenderer3.setChartValuesTextSize(15);
        mCurrentRenderer3.setPointStyle(PointStyle.CIRCLE);
        mCurrentRenderer3.setColor(Color.RED);
        mCurrentRenderer3.setFillPoints(true);
        mCurrentRenderer3.setLineWidth(2);
        mRenderer.addSeriesRenderer(mCurrentRenderer3);

        timeseries5 = new TimeSeries(PathologyTrendsType + " High Range");
        mDataset.addSeries(timeseries5);
        mCurrentRenderer4 = new XYSeriesRenderer();
        mCurrentRenderer4.setDisplayChartValues(true);
        mCurrentRenderer4.setDisplayChartValuesDistance(10);
        mCurrentRenderer4.isDisplayChartValues();
        mCurrentRenderer4.setChartValuesTextSize(15);
        mCurrentRenderer4.setPointStyle(PointStyle.CIRCLE);
        mCurrentRenderer4.setColor(Color.GRAY);
        mCurrentRenderer4.setFillPoints(true);
        mCurrentRenderer4.setLineWidth(2);
        mRenderer.addSeriesRenderer(mCurrentRenderer4);

        timeseries6 = new TimeSeries(PathologyTrendsType + " Result [in "+ UOM +"]");
        mDataset.addSeries(timeseries6);
        mCurrentRenderer5 = new XYSeriesRenderer();
        mCurrentRenderer5.setDisplayChartValues(true);
        mCurrentRenderer5.setDisplayChartValuesDistance(10);
        mCurrentRenderer5.isDisplayChartValues();
        mCurrentRenderer5.setChartValuesTextSize(15);
        mCurrentRenderer5.setPointStyle(PointStyle.CIRCLE);
        mCurrentRenderer5.setColor(Color.CYAN);
        mCurrentRenderer5.setFillPoints(true);
        mCurrentRenderer5.setLineWidth(2);
        mRenderer.addSeriesRenderer(mCurrentRenderer5);

        for (PathologyTrendsData pathologyTrendsGraph : PathologytrendsWith) {

            // A row missing any of the three values is skipped whole, so the three series keep the
            // same dates and the same length.
            if (!TextUtils.isEmpty(pathologyTrendsGraph.getHighRange()) && !TextUtils.isEmpty(pathologyTrendsGraph.getLowRange()) && !TextUtils.isEmpty(pathologyTrendsGraph.getResult())) {
                // A ParseException from a bad date ends the loop, leaving the rows already added
                // in the series.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date = format.parse(pathologyTrendsGraph.getCreatedDate()); //x-axis Date
                // A value that is not plain numeric text makes Double.parseDouble throw
                // NumberFormatException.
                double LowRange = Double.parseDouble(pathologyTrendsGraph.getLowRange());
                Log.d(pathologyTrendsGraph.getLowRange(), "LowRange");
                double HighRange = Double.parseDouble(pathologyTrendsGraph.getHighRange());
                Log.d(pathologyTrendsGraph.getHighRange(), "HighRange");
                double Result = Double.parseDouble(pathologyTrendsGraph.getResult());
                Log.d(pathologyTrendsGraph.getResult(), "Result");

                timeseries4.add(date, LowRange);
                // minDate keeps the earliest plotted date and yAxisMax the largest of the three
                // values. Neither is reset here, so they carry over between calls.
                if (date.before(minDate)) {
                    minDate = date;
                }
                if (LowRange > yAxisMax) {
                    yAxisMax = LowRange;
                }

                timeseries5.add(date, HighRange);
                if (HighRange > yAxisMax) {
                    yAxisMax = HighRange;
                }

                timeseries6.add(date, Result);
                if (Result > yAxisMax) {
                    yAxisMax = Result;
                }

                // This sits inside the filtered loop, so the Y title is set only when at least one
                // row was plotted.
                if (PathologytrendsWith.size() > 0) {
                    mRenderer.setYTitle("Result");
                }
            }
        }
    }
}
