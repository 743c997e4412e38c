// Stand-in for AChartEngine's ChartFactory: builds the chart views the app adds to its layouts
// (the library is not served by any registry here).
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

    private ChartFactory() {
    }

    /** A chart drawing each series of the dataset as a line with its renderer's settings. */
    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer) {
        // Unlike AChartEngine, unequal series counts do not throw here.
        return new GraphicalView(context, dataset, renderer, null);
    }

    /** A line chart whose x values are dates in milliseconds, labelled with the given pattern. */
    public static GraphicalView getTimeChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, String format) {
        return new GraphicalView(context, dataset, renderer, format);
    }
}
