// Stand-in for AChartEngine's PointStyle: the marker shape a series renderer asks for (the
// library is not served by any registry here). The stand-in chart draws every marker as a dot.
package org.achartengine.chart;

public enum PointStyle {
    /**
     * Library also has X.
     */
    CIRCLE, DIAMOND, POINT, SQUARE, TRIANGLE
}
