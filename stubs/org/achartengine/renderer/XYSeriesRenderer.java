// Stand-in for AChartEngine's XYSeriesRenderer: how one series is drawn (colour, line width,
// points, value labels, annotations and filled areas) (the library is not served by any registry
// here). Settings the stand-in chart does not draw are only stored.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

import org.achartengine.chart.PointStyle;

import java.util.ArrayList;
import java.util.List;

public class XYSeriesRenderer {

    private int color = Color.BLUE;
    private float lineWidth = 1;
    private PointStyle pointStyle = PointStyle.POINT;
    private boolean fillPoints;
    private BasicStroke stroke = BasicStroke.SOLID;
    private boolean displayChartValues;
    /**
     * Defaults to 0 here; AChartEngine's default distance is 100.
     */
    private int displayChartValuesDistance;
    private float chartValuesTextSize = 10;
    private Align chartValuesTextAlign = Align.CENTER;
    private float annotationsTextSize = 10;
    private Align annotationsTextAlign = Align.CENTER;
    private int annotationsColor = Color.BLACK;
    private final List<FillOutsideLine> fillOutsideLines = new ArrayList<>();

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public boolean isFillPoints() {
        return fillPoints;
    }

    public void setFillPoints(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }

    public void setStroke(BasicStroke stroke) {
        this.stroke = stroke;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public void setDisplayChartValues(boolean displayChartValues) {
        this.displayChartValues = displayChartValues;
    }

    public void setDisplayChartValuesDistance(int distance) {
        this.displayChartValuesDistance = distance;
    }

    public float getChartValuesTextSize() {
        return chartValuesTextSize;
    }

    public void setChartValuesTextSize(float size) {
        this.chartValuesTextSize = size;
    }

    public void setChartValuesTextAlign(Align align) {
        this.chartValuesTextAlign = align;
    }

    public float getAnnotationsTextSize() {
        return annotationsTextSize;
    }

    public void setAnnotationsTextSize(float size) {
        this.annotationsTextSize = size;
    }

    public void setAnnotationsTextAlign(Align align) {
        this.annotationsTextAlign = align;
    }

    public int getAnnotationsColor() {
        return annotationsColor;
    }

    public void setAnnotationsColor(int color) {
        this.annotationsColor = color;
    }

    public List<FillOutsideLine> getFillOutsideLines() {
        return fillOutsideLines;
    }

    public void addFillOutsideLine(FillOutsideLine fill) {
        fillOutsideLines.add(fill);
    }

    /** An area between the series line and one edge of the plot, filled in one colour. */
    public static class FillOutsideLine {

        /** BOUNDS_ALL fills down to the bottom of the plot, ABOVE fills up to its top. */
        public enum Type {
            /**
             * AChartEngine's Type also has NONE, BOUNDS_BELOW, BOUNDS_ABOVE and BELOW.
             */
            BOUNDS_ALL, ABOVE
        }

        private final Type type;
        private int color = Color.argb(125, 0, 0, 200);

        public FillOutsideLine(Type type) {
            this.type = type;
        }

        public Type getType() {
            return type;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }
}
