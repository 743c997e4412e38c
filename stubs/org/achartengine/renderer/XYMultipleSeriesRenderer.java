// Stand-in for AChartEngine's XYMultipleSeriesRenderer: the settings of a whole chart (titles,
// text sizes, colours, margins, axis ranges and labels per Y scale) and the ordered series
// renderers (the library is not served by any registry here). Interaction settings (zoom, pan,
// click, scroll) and layout hints the stand-in chart does not draw are only stored.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {

    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<>();

    private String chartTitle = "";
    private String xTitle = "";
    private final String[] yTitle;
    private float chartTitleTextSize = 15;
    private float axisTitleTextSize = 12;
    private float labelsTextSize = 10;
    private float legendTextSize = 12;
    private int legendHeight;
    private boolean fitLegend;
    private Typeface textTypeface = Typeface.DEFAULT;

    private int labelsColor = Color.LTGRAY;
    private int xLabelsColor = Color.LTGRAY;
    private final int[] yLabelsColor;
    private int backgroundColor = Color.BLACK;
    private int marginsColor = Color.BLACK;
    private boolean applyBackgroundColor;
    private int[] margins = {20, 30, 10, 20};
    private float pointSize = 3;

    // NaN means "not set": the chart then takes the range from the data.
    private double xAxisMin = Double.NaN;
    private double xAxisMax = Double.NaN;
    private final double[] yAxisMin;
    private final double[] yAxisMax;
    private final Align[] yAxisAlign;
    private int xLabels = 5;
    private int yLabels = 5;
    private Align xLabelsAlign = Align.CENTER;
    private final Align[] yLabelsAlign;
    private final Map<Double, String> xTextLabels = new TreeMap<>();
    private final List<Map<Double, String>> yTextLabels = new ArrayList<>();

    private boolean showGrid;
    private boolean showGridX;
    private boolean showGridY;
    private boolean antialiasing = true;
    private float scale = 1;
    private boolean zoomEnabled = true;
    private boolean zoomXEnabled = true;
    private boolean zoomYEnabled = true;
    private boolean zoomButtonsVisible;
    private boolean externalZoomEnabled;
    private boolean panXEnabled = true;
    private boolean panYEnabled = true;
    private double[] panLimits;
    private boolean clickEnabled;
    private boolean inScroll;

    public XYMultipleSeriesRenderer() {
        this(1);
    }

    /** scaleNumber is the number of Y scales; series pick theirs by XYSeries' scale number. */
    public XYMultipleSeriesRenderer(int scaleNumber) {
        yTitle = new String[scaleNumber];
        Arrays.fill(yTitle, "");
        yLabelsColor = new int[scaleNumber];
        Arrays.fill(yLabelsColor, Color.LTGRAY);
        yAxisMin = new double[scaleNumber];
        // Unset axis ends are NaN in this stub, unlike AChartEngine, where an unset end reads back
        // from the getters as Double.MAX_VALUE. A caller that tests for MAX_VALUE to detect an
        // unset range never sees it here.
        Arrays.fill(yAxisMin, Double.NaN);
        yAxisMax = new double[scaleNumber];
        Arrays.fill(yAxisMax, Double.NaN);
        yAxisAlign = new Align[scaleNumber];
        Arrays.fill(yAxisAlign, Align.CENTER);
        yLabelsAlign = new Align[scaleNumber];
        Arrays.fill(yLabelsAlign, Align.CENTER);
        for (int i = 0; i < scaleNumber; i++) {
            yTextLabels.add(new TreeMap<Double, String>());
        }
    }

    public int getScalesCount() {
        return yAxisMin.length;
    }

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return seriesRenderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public void setChartTitle(String title) {
        this.chartTitle = title;
    }

    public String getXTitle() {
        return xTitle;
    }

    public void setXTitle(String title) {
        this.xTitle = title;
    }

    public String getYTitle(int scale) {
        return yTitle[scale];
    }

    public void setYTitle(String title) {
        setYTitle(title, 0);
    }

    public void setYTitle(String title, int scale) {
        yTitle[scale] = title;
    }

    public float getChartTitleTextSize() {
        return chartTitleTextSize;
    }

    public void setChartTitleTextSize(float size) {
        this.chartTitleTextSize = size;
    }

    public float getAxisTitleTextSize() {
        return axisTitleTextSize;
    }

    public void setAxisTitleTextSize(float size) {
        this.axisTitleTextSize = size;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setLabelsTextSize(float size) {
        this.labelsTextSize = size;
    }

    public void setLegendTextSize(float size) {
        this.legendTextSize = size;
    }

    public void setLegendHeight(int height) {
        this.legendHeight = height;
    }

    public void setFitLegend(boolean fit) {
        this.fitLegend = fit;
    }

    public Typeface getTextTypeface() {
        return textTypeface;
    }

    public void setTextTypeface(Typeface typeface) {
        this.textTypeface = typeface;
    }

    /** Colour of the axes and the titles. */
    public int getLabelsColor() {
        return labelsColor;
    }

    public void setLabelsColor(int color) {
        this.labelsColor = color;
    }

    public int getXLabelsColor() {
        return xLabelsColor;
    }

    public void setXLabelsColor(int color) {
        this.xLabelsColor = color;
    }

    public int getYLabelsColor(int scale) {
        return yLabelsColor[scale];
    }

    public void setYLabelsColor(int scale, int color) {
        yLabelsColor[scale] = color;
    }

    /** Colour inside the axes. */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    /** Colour around the axes. */
    public int getMarginsColor() {
        return marginsColor;
    }

    public void setMarginsColor(int color) {
        this.marginsColor = color;
    }

    public boolean isApplyBackgroundColor() {
        return applyBackgroundColor;
    }

    public void setApplyBackgroundColor(boolean apply) {
        this.applyBackgroundColor = apply;
    }

    /** Margins in pixels: top, left, bottom, right. */
    public int[] getMargins() {
        return margins;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public float getPointSize() {
        return pointSize;
    }

    public void setPointSize(float size) {
        this.pointSize = size;
    }

    public double getXAxisMin() {
        return xAxisMin;
    }

    public void setXAxisMin(double min) {
        this.xAxisMin = min;
    }

    public double getXAxisMax() {
        return xAxisMax;
    }

    public void setXAxisMax(double max) {
        this.xAxisMax = max;
    }

    public double getYAxisMin(int scale) {
        return yAxisMin[scale];
    }

    public void setYAxisMin(double min) {
        setYAxisMin(min, 0);
    }

    public void setYAxisMin(double min, int scale) {
        yAxisMin[scale] = min;
    }

    public double getYAxisMax(int scale) {
        return yAxisMax[scale];
    }

    public void setYAxisMax(double max) {
        setYAxisMax(max, 0);
    }

    public void setYAxisMax(double max, int scale) {
        yAxisMax[scale] = max;
    }

    public void setYAxisAlign(Align align, int scale) {
        yAxisAlign[scale] = align;
    }

    public void setXLabels(int count) {
        this.xLabels = count;
    }

    public void setYLabels(int count) {
        this.yLabels = count;
    }

    public void setXLabelsAlign(Align align) {
        this.xLabelsAlign = align;
    }

    public void setYLabelsAlign(Align align) {
        setYLabelsAlign(align, 0);
    }

    public void setYLabelsAlign(Align align, int scale) {
        yLabelsAlign[scale] = align;
    }

    /** Text shown on the X axis at x. */
    public Map<Double, String> getXTextLabels() {
        return xTextLabels;
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    /** Text shown on the Y axis of the given scale at y. */
    public Map<Double, String> getYTextLabels(int scale) {
        return yTextLabels.get(scale);
    }

    public void addYTextLabel(double y, String text) {
        addYTextLabel(y, text, 0);
    }

    public void addYTextLabel(double y, String text, int scale) {
        yTextLabels.get(scale).put(y, text);
    }

    public void setShowGrid(boolean show) {
        this.showGrid = show;
    }

    public void setShowGridX(boolean show) {
        this.showGridX = show;
    }

    public void setShowGridY(boolean show) {
        this.showGridY = show;
    }

    public boolean isAntialiasing() {
        return antialiasing;
    }

    public void setAntialiasing(boolean antialiasing) {
        this.antialiasing = antialiasing;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public void setZoomEnabled(boolean x, boolean y) {
        this.zoomXEnabled = x;
        this.zoomYEnabled = y;
    }

    public void setZoomButtonsVisible(boolean visible) {
        this.zoomButtonsVisible = visible;
    }

    public void setExternalZoomEnabled(boolean enabled) {
        this.externalZoomEnabled = enabled;
    }

    public void setPanEnabled(boolean x, boolean y) {
        this.panXEnabled = x;
        this.panYEnabled = y;
    }

    /** Pan limits: x min, x max, y min, y max. */
    public void setPanLimits(double[] limits) {
        this.panLimits = limits;
    }

    public void setClickEnabled(boolean enabled) {
        this.clickEnabled = enabled;
    }

    public void setInScroll(boolean inScroll) {
        this.inScroll = inScroll;
    }
}
