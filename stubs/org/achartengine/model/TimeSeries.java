// Stand-in for AChartEngine's TimeSeries: an XYSeries whose x values are dates, kept as
// milliseconds since the epoch (the library is not served by any registry here).
package org.achartengine.model;

import java.util.Date;

public class TimeSeries extends XYSeries {

    public TimeSeries(String title) {
        super(title);
    }

    public void add(Date x, double y) {
        add(x.getTime(), y);
    }
}
