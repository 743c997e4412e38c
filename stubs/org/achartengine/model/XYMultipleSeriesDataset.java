// Stand-in for AChartEngine's XYMultipleSeriesDataset: the ordered series of one chart; series i
// is drawn with renderer i of the chart's XYMultipleSeriesRenderer (the library is not served by
// any registry here).
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {

    private final List<XYSeries> series = new ArrayList<>();

    public void addSeries(XYSeries s) {
        series.add(s);
    }

    public int getSeriesCount() {
        return series.size();
    }

    public XYSeries getSeriesAt(int index) {
        return series.get(index);
    }
}
