// Stand-in for AChartEngine's XYSeries: a titled list of (x, y) points drawn against one Y scale,
// plus text annotations placed at given points (the library is not served by any registry here).
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {

    private final String title;
    private final int scaleNumber;
    private final List<double[]> points = new ArrayList<>();
    private final List<Object[]> annotations = new ArrayList<>();

    public XYSeries(String title) {
        this(title, 0);
    }

    /** scaleNumber picks the Y scale of the multiple-series renderer the points are drawn on. */
    public XYSeries(String title, int scaleNumber) {
        this.title = title;
        this.scaleNumber = scaleNumber;
    }

    public int getScaleNumber() {
        return scaleNumber;
    }

    public void add(double x, double y) {
        // Keeps insertion order and repeats; AChartEngine sorts points by x and shifts a repeated
        // x.
        points.add(new double[]{x, y});
    }

    public int getItemCount() {
        return points.size();
    }

    public double getX(int index) {
        return points.get(index)[0];
    }

    public double getY(int index) {
        return points.get(index)[1];
    }

    /** Places text at the point (x, y). */
    public void addAnnotation(String text, double x, double y) {
        annotations.add(new Object[]{text, x, y});
    }

    public int getAnnotationCount() {
        return annotations.size();
    }

    public String getAnnotationAt(int index) {
        return (String) annotations.get(index)[0];
    }

    public double getAnnotationX(int index) {
        return (Double) annotations.get(index)[1];
    }

    public double getAnnotationY(int index) {
        return (Double) annotations.get(index)[2];
    }
}
