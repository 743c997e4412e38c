// Stand-in for AChartEngine's GraphicalView: the view showing one XY chart (the library is not
// served by any registry here). It is a plain drawing: each series of the dataset as a line with
// dots at its points, in its renderer's colour, over the renderer's axis ranges where set and the
// data's bounds elsewhere; plus fills, chart values, annotations, titles and axis labels. It does
// not zoom, pan or draw a legend.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class GraphicalView extends View {

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    /** Date pattern for x values of a time chart; null for a plain line chart. */
    private final String dateFormat;
    private final Paint paint = new Paint();

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
            String dateFormat) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.dateFormat = dateFormat;
    }

    /** Redraws the chart after the dataset or renderer changed; safe from any thread. */
    public void repaint() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] m = renderer.getMargins();
        float left = m[1];
        float top = m[0];
        float right = getWidth() - m[3];
        float bottom = getHeight() - m[2];
        if (right <= left || bottom <= top) {
            return;
        }
        paint.setAntiAlias(renderer.isAntialiasing());
        paint.setTypeface(renderer.getTextTypeface());
        if (renderer.isApplyBackgroundColor()) {
            canvas.drawColor(renderer.getMarginsColor());
            fill(renderer.getBackgroundColor());
            canvas.drawRect(left, top, right, bottom, paint);
        }

        // Axis ranges: [xMin, xMax] and one [yMin, yMax] per scale; unset ends come from the data.
        int scales = renderer.getScalesCount();
        double[] x = {renderer.getXAxisMin(), renderer.getXAxisMax()};
        double[][] y = new double[scales][];
        for (int s = 0; s < scales; s++) {
            y[s] = new double[]{renderer.getYAxisMin(s), renderer.getYAxisMax(s)};
        }
        double[] dataX = {Double.MAX_VALUE, -Double.MAX_VALUE};
        double[][] dataY = new double[scales][];
        for (int s = 0; s < scales; s++) {
            dataY[s] = new double[]{Double.MAX_VALUE, -Double.MAX_VALUE};
        }
        for (int i = 0; i < dataset.getSeriesCount(); i++) {
            XYSeries series = dataset.getSeriesAt(i);
            for (int k = 0; k < series.getItemCount(); k++) {
                widen(dataX, series.getX(k));
                widen(dataY[series.getScaleNumber()], series.getY(k));
            }
        }
        settle(x, dataX);
        for (int s = 0; s < scales; s++) {
            settle(y[s], dataY[s]);
        }

        // Axes, titles and labels.
        stroke(renderer.getLabelsColor(), 1);
        // Unlike AChartEngine, no grid is drawn even when the renderer asks for one.
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
        fill(renderer.getLabelsColor());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(renderer.getChartTitleTextSize());
        drawText(canvas, renderer.getChartTitle(), (left + right) / 2, top - 4);
        paint.setTextSize(renderer.getAxisTitleTextSize());
        drawText(canvas, renderer.getXTitle(), (left + right) / 2, getHeight() - 2);
        canvas.save();
        canvas.rotate(-90, paint.getTextSize(), (top + bottom) / 2);
        drawText(canvas, renderer.getYTitle(0), paint.getTextSize(), (top + bottom) / 2);
        canvas.restore();
        paint.setTextSize(renderer.getLabelsTextSize());
        fill(renderer.getXLabelsColor());
        for (Map.Entry<Double, String> label : labels(renderer.getXTextLabels(), x, dateFormat).entrySet()) {
            drawText(canvas, label.getValue(), px(label.getKey(), x, left, right),
                    bottom + paint.getTextSize());
        }
        for (int s = 0; s < scales; s++) {
            // Scale 0 is labelled on the left edge of the plot, the others on the right edge.
            paint.setTextAlign(s == 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
            fill(renderer.getYLabelsColor(s));
            for (Map.Entry<Double, String> label : labels(renderer.getYTextLabels(s), y[s], null).entrySet()) {
                drawText(canvas, label.getValue(), s == 0 ? left - 2 : right + 2,
                        py(label.getKey(), y[s], top, bottom));
            }
        }

        // Series, clipped to the plot. Series i uses renderer i.
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        int count = Math.min(dataset.getSeriesCount(), renderer.getSeriesRendererCount());
        for (int i = 0; i < count; i++) {
            XYSeries series = dataset.getSeriesAt(i);
            XYSeriesRenderer r = renderer.getSeriesRendererAt(i);
            double[] ys = y[series.getScaleNumber()];
            int n = series.getItemCount();
            if (n == 0) {
                continue;
            }
            Path line = new Path();
            for (int k = 0; k < n; k++) {
                float px = px(series.getX(k), x, left, right);
                float py = py(series.getY(k), ys, top, bottom);
                if (k == 0) {
                    line.moveTo(px, py);
                } else {
                    line.lineTo(px, py);
                }
            }
            for (XYSeriesRenderer.FillOutsideLine f : r.getFillOutsideLines()) {
                float edge = f.getType() == XYSeriesRenderer.FillOutsideLine.Type.ABOVE ? top : bottom;
                Path area = new Path(line);
                area.lineTo(px(series.getX(n - 1), x, left, right), edge);
                area.lineTo(px(series.getX(0), x, left, right), edge);
                area.close();
                fill(f.getColor());
                canvas.drawPath(area, paint);
            }
            stroke(r.getColor(), r.getLineWidth());
            canvas.drawPath(line, paint);
            paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
            for (int k = 0; k < n; k++) {
                canvas.drawCircle(px(series.getX(k), x, left, right), py(series.getY(k), ys, top, bottom),
                        renderer.getPointSize(), paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(r.getChartValuesTextSize());
            for (int k = 0; r.isDisplayChartValues() && k < n; k++) {
                canvas.drawText(format(series.getY(k)), px(series.getX(k), x, left, right),
                        py(series.getY(k), ys, top, bottom) - renderer.getPointSize() - 2, paint);
            }
            fill(r.getAnnotationsColor());
            paint.setTextSize(r.getAnnotationsTextSize());
            for (int k = 0; k < series.getAnnotationCount(); k++) {
                canvas.drawText(series.getAnnotationAt(k), px(series.getAnnotationX(k), x, left, right),
                        py(series.getAnnotationY(k), ys, top, bottom), paint);
            }
        }
        canvas.restore();
    }

    /** Draws text with the current paint; the app may leave a title or label null. */
    private void drawText(Canvas canvas, String text, float x, float y) {
        if (text != null) {
            canvas.drawText(text, x, y, paint);
        }
    }

    private void fill(int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    private void stroke(int color, float width) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
    }

    private static void widen(double[] range, double v) {
        range[0] = Math.min(range[0], v);
        range[1] = Math.max(range[1], v);
    }

    /** Fills the unset (NaN) ends of range from the data bounds and keeps the range non-empty. */
    private static void settle(double[] range, double[] data) {
        boolean noData = data[0] > data[1];
        if (Double.isNaN(range[0])) {
            range[0] = noData ? 0 : data[0];
        }
        if (Double.isNaN(range[1])) {
            range[1] = noData ? 1 : data[1];
        }
        if (range[1] <= range[0]) {
            range[1] = range[0] + 1;
        }
    }

    /** The given text labels, or when there are none the two ends of the range. */
    private static Map<Double, String> labels(Map<Double, String> given, double[] range, String dateFormat) {
        // AChartEngine spreads several numeric labels along each axis; this stub labels only the
        // two ends.
        if (!given.isEmpty()) {
            return given;
        }
        Map<Double, String> ends = new TreeMap<>();
        for (double v : range) {
            ends.put(v, dateFormat != null
                    ? new SimpleDateFormat(dateFormat).format(new Date((long) v)) : format(v));
        }
        return ends;
    }

    private static String format(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static float px(double v, double[] range, float left, float right) {
        return (float) (left + (v - range[0]) / (range[1] - range[0]) * (right - left));
    }

    private static float py(double v, double[] range, float top, float bottom) {
        return (float) (bottom - (v - range[0]) / (range[1] - range[0]) * (bottom - top));
    }
}
