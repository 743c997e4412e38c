/*
 * Loads trend readings for one or two investigations and plots them together on a single
 * AChartEngine time chart. onCreate reads the names and the date range from the arguments. With a
 * network it sends web requests through getPathologyTrendsData, and the replies arrive in
 * onCallComplete or onError. Without one, it fills the lists from the local database through
 * CheckInvestigationName. drawChart runs initChart, which calls a DrawGraph method for each
 * non-empty list; these append series to mDataset and renderers to mRenderer, and widen minDate
 * and yAxisMax, which drawChart turns into axis limits. The sent and completed flags make a pair
 * of requests draw only after the later reply.
 */
package com.zallator.meddocket.ui.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.PathologyStaticTrendsDAO;
import com.zallator.meddocket.dao.PathologyTrendsDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.BMI;
import com.zallator.meddocket.model.BloodPressure;
import com.zallator.meddocket.model.Height;
import com.zallator.meddocket.model.HipCircumferenceData;
import com.zallator.meddocket.model.Intraocularpressure;
import com.zallator.meddocket.model.PathologyData;
import com.zallator.meddocket.model.PathologyStaticTrends;
import com.zallator.meddocket.model.PathologyStaticTrendsData;
import com.zallator.meddocket.model.PathologyTrends;
import com.zallator.meddocket.model.PathologyTrendsData;
import com.zallator.meddocket.model.Pulse;
import com.zallator.meddocket.model.RefractiveDistantVision;
import com.zallator.meddocket.model.RefractiveNearVision;
import com.zallator.meddocket.model.Respiratoryrate;
import com.zallator.meddocket.model.TemperatureData;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.model.WaistHip;
import com.zallator.meddocket.model.Waistcircumference;
import com.zallator.meddocket.model.Weight;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.util.NetworkConnection;
import com.zallator.meddocket.ws.AsyncWebServiceAdapter;
import com.zallator.meddocket.ws.WebService;
import com.zallator.meddocket.ws.WebServiceCallCompleteListener;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Shows pathology trends for up to two investigations, "For" and "With", on one time chart. Names
 * in a fixed list of thirteen values (BloodPressure, BMI, Height, Pulse and so on) are fetched as
 * static trends with call type 222; any other name goes through the plain trends call with call
 * type 111. When both kinds are requested, the chart is drawn only after both replies have
 * arrived.
 *
 * Fragment that builds AChartEngine time series for one investigation's trend chart. All series
 * and renderers go into the shared mDataset and mRenderer, which are created once per fragment
 * instance and never cleared here. The dataset's series index and the renderer's series index line
 * up only because every branch adds a series and its renderer in the same order.
 */
public class PathologyReportsTrendsFragments extends BaseFragment implements WebServiceCallCompleteListener {

	/**
	 * Both DAOs are created in CheckInvestigationName on the shared db handle, and only the
	 * offline path uses them. While the network is available, onCreate never calls that method, so
	 * these fields stay null for the whole life of the fragment.
	 */
	private PathologyTrendsDAO PathologytrendsDAO;
	private PathologyStaticTrendsDAO pathologystatictrendsDAO;
	/**
	 * Read from the "InvestigationNameFor" and "InvestigationNameWith" arguments, and either may
	 * be null. Whether a name is one of the thirteen fixed names decides which request or DAO
	 * query loads it, which list receives it and which draw method plots it.
	 */
	private String InvestigationNameFor;
	private String InvestigationNameWith;
	/**
	 * Text that each static draw method places after " | " in the Y-axis title, so the title names
	 * both investigations. For example, with a With name of "Weight", a For row's title reads
	 * "<row name> | Weight". Several methods set it, and the last one that runs in initChart
	 * decides the value left behind.
	 */
	private String InvestigationNameYaxis;
	/**
	 * Unit text shown in the result series title. Both plain draw methods write it, so the With
	 * method starts from the unit left by the For method and keeps it when none of its own rows
	 * carries a unit.
	 */
	private String UOM;
	/**
	 * Rounds Height readings to two decimals on the two online paths before they are plotted. It
	 * is created in onCreate with US symbols so that its output parses back into a double.
	 */
	private DecimalFormat decimalFormat;
	/**
	 * Container that receives the chart view. It is looked up in initViews, so drawChart can add
	 * the chart only after onCreateView has run.
	 */
	private LinearLayout layout;
	/**
	 * Null until the first drawChart. drawChart builds and adds the view when this is null and
	 * only repaints it otherwise. initViews moves an existing view into a freshly inflated layout.
	 */
	private GraphicalView mChart;
	/**
	 * Plain trend rows; each carries strings for low range, high range, result, unit and date.
	 * They are filled by the plain DAO offline, or by a call-type 111 reply online, and only
	 * non-empty lists reach the draw methods.
	 */
	private List<PathologyTrendsData> PathologytrendsFor;
	private List<PathologyTrendsData> PathologytrendsWith;
	/**
	 * Offline static results. Each element holds sublists per kind (blood pressure, pulse, height
	 * and so on), and a draw method reads only the sublist that matches the investigation name it
	 * was given.
	 */
	private List<PathologyStaticTrends>pathologystatictrendsFor;
	private List<PathologyStaticTrends>pathologystatictrendswith;
	/**
	 * Online static results from a call-type 222 reply. These are flat rows: each row offers
	 * getters for every kind, and the draw method reads the getters for the kind it was asked to
	 * plot.
	 */
	private List<PathologyStaticTrendsData>pathologystatictrendsForOnline;
	private List<PathologyStaticTrendsData>pathologystatictrendsWithOnline;
	/**
	 * No-data text. initViews hides it at start, and initChart shows it when the pair of lists it
	 * checks holds no rows.
	 */
	private TextView Hide;
	/**
	 * Looks up the active user's record so that both the web requests and the offline queries use
	 * that user's id.
	 */
	private UserDetailsDAO userDetailsDAO;
	/**
	 * Readable database opened in onCreate and closed in onDestroy. The user and trend DAOs are
	 * built on this same handle, so it has to stay open while any of them is queried.
	 */
	private SQLiteDatabase db;
	/**
	 * The highest Y value plotted so far, across every series and every call. It only grows and is
	 * never lowered here.
	 *
	 * Running maximum across all series and all calls; it only ever grows, so a smaller later
	 * trend keeps the larger earlier ceiling.
	 */
	private double yAxisMax;
	/**
	 * Scratch date shared by most static blocks. The blocks that parse into a local variable
	 * instead leave this field unchanged.
	 */
	Date date;
	/**
	 * The earliest date plotted so far. It must be set before drawing, because the drawing code
	 * compares every reading against it.
	 *
	 * Must be non-null before drawing, because Date.before throws on a null argument; each plotted
	 * point can only move it earlier.
	 */
	private Date minDate;
	/**
	 * Taken from the "FromDate" and "ToDate" arguments. Offline, a non-null dateFrom switches the
	 * DAO queries to the range versions. Online, both values are sent as DateFrom and DateTo even
	 * when null.
	 */
	private String dateFrom;
	private String dateTo;
	private List<PathologyData> pathologyData;
	int ij;
	/**
	 * Scratch values for parsed readings. They are shared by all blocks and are overwritten for
	 * each reading.
	 *
	 * Shared scratch values for the parsed readings; they keep the last row's values after the
	 * loop ends.
	 */
	double j;
	double k;
	double l;
	double x;
	double y;
	double z;
	/**
	 * Scratch values for DrawGraphPathologyStaticTrendsForOnline. Left and right hold the two
	 * readings of a pair, such as systolic and diastolic or the two eyes; for refractive rows they
	 * hold the left and right axis readings.
	 */
	double axisLeftValue = 0.0,axisRightValue = 0.0;
	
	/**
	 * Cylinder and sphere readings of refractive rows in DrawGraphPathologyStaticTrendsForOnline,
	 * held apart from the axis values so that all six readings of a row are parsed before any of
	 * them is plotted.
	 */
	double cylinderLeftValue = 0.0,cylinderRightValue = 0.0;
	double sphereLeftValue = 0.0,sphereRightValue = 0.0;
	/**
	 * Set true once a plain trends request with call type 111 has been sent. The 222 handler reads
	 * it together with completedNonstatic to decide whether it must wait for that reply before
	 * drawing.
	 */
	private boolean nonStatic;
	/**
	 * Series are only ever added to these two, and the same index in each refers to the same line.
	 * They are created once per fragment instance.
	 *
	 * Series are only ever added here, never removed, so each call to
	 * DrawGraphPathologyStaticTrendsWithOnline appends further series to the ones already present.
	 */
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	/**
	 * Series of the plain For trend: timeseries1 holds the low range, timeseries2 the high range
	 * and timeseries3 the result. timeseries4 to timeseries6 hold the same three for the With
	 * trend.
	 */
	private TimeSeries timeseries1;
	private TimeSeries timeseries2;
	private TimeSeries timeseries3;
	private TimeSeries timeseries4;
	private TimeSeries timeseries5;
	private TimeSeries timeseries6;
	/**
	 * One For field and one With field per static kind. The offline and online methods for the
	 * same side reuse these fields: each new assignment points the field at a new series, while
	 * the earlier series stays in mDataset.
	 */
	private TimeSeries timeseriesBMIFor;
	private TimeSeries timeseriesBMIWith;
	private TimeSeries timeseriesBloodPressure_hgFor;
	private TimeSeries timeseriesBloodPressure_hgWith;
	private TimeSeries timeseriesBloodPressure_mmFor;
	private TimeSeries timeseriesBloodPressure_mmWith;
	private TimeSeries timeseriesHcircumferenceFor;
	private TimeSeries timeseriesHcircumferenceWith;
	private TimeSeries timeseriesHeightFor;
	private TimeSeries timeseriesHeightWith;
	private TimeSeries timeseriesIntraocularpressureLFor;
	private TimeSeries timeseriesIntraocularpressureLWith;
	private TimeSeries timeseriesIntraocularpressureRFor;
	private TimeSeries timeseriesIntraocularpressureRWith;
	private TimeSeries timeseriesPulseFor;
	private TimeSeries timeseriesPulseWith;
	/**
	 * The six refractive series of each side always follow one order: axis left, axis right,
	 * cylinder left, cylinder right, sphere left, sphere right. The matching renderers and the
	 * scratch values j, k, l, x, y and z follow the same order.
	 */
	private TimeSeries timeseriesRDVFor1;
	private TimeSeries timeseriesRDVFor2;
	private TimeSeries timeseriesRDVFor3;
	private TimeSeries timeseriesRDVFor4;
	private TimeSeries timeseriesRDVFor5;
	private TimeSeries timeseriesRDVFor6;
	private TimeSeries timeseriesRDVWith1;
	private TimeSeries timeseriesRDVWith2;
	private TimeSeries timeseriesRDVWith3;
	private TimeSeries timeseriesRDVWith4;
	private TimeSeries timeseriesRDVWith5;
	private TimeSeries timeseriesRDVWith6;
	/**
	 * The near-vision fields use the same six-slot order as the distant-vision fields above, with
	 * separate fields for the For and With sides.
	 */
	private TimeSeries timeseriesRNVFor1;
	private TimeSeries timeseriesRNVFor2;
	private TimeSeries timeseriesRNVFor3;
	private TimeSeries timeseriesRNVFor4;
	private TimeSeries timeseriesRNVFor5;
	private TimeSeries timeseriesRNVFor6;
	private TimeSeries timeseriesRNVWith1;
	private TimeSeries timeseriesRNVWith2;
	private TimeSeries timeseriesRNVWith3;
	private TimeSeries timeseriesRNVWith4;
	private TimeSeries timeseriesRNVWith5;
	private TimeSeries timeseriesRNVWith6;
	private TimeSeries timeseriesRespiratoryrateFor;
	private TimeSeries timeseriesRespiratoryrateWith;
	private TimeSeries timeseriesTempFor;
	private TimeSeries timeseriesTempWith;
	private TimeSeries timeseriesWaistHipFor;
	private TimeSeries timeseriesWaistHipWith;
	private TimeSeries timeseriesWaistcircumferenceFor;
	private TimeSeries timeseriesWaistcircumferenceWith;
	private TimeSeries timeseriesWeightFor;
	private TimeSeries timeseriesWeightWith;
	/**
	 * Renderers for timeseries1 to timeseries6 in the same order, so mCurrentRenderer styles
	 * timeseries1 and mCurrentRenderer5 styles timeseries6.
	 */
	private XYSeriesRenderer mCurrentRenderer;
	private XYSeriesRenderer mCurrentRenderer1;
	private XYSeriesRenderer mCurrentRenderer2;
	private XYSeriesRenderer mCurrentRenderer3;
	private XYSeriesRenderer mCurrentRenderer4;
	private XYSeriesRenderer mCurrentRenderer5;
	private XYSeriesRenderer mCurrentRendererBMIFor;
	private XYSeriesRenderer mCurrentRendererBMIWith;
	private XYSeriesRenderer mCurrentRendererBloodPressure_hgFor;
	private XYSeriesRenderer mCurrentRendererBloodPressure_hgWith;
	private XYSeriesRenderer mCurrentRendererBloodPressure_mmFor;
	private XYSeriesRenderer mCurrentRendererBloodPressure_mmWith;
	private XYSeriesRenderer mCurrentRendererHcircumferenceFor;
	private XYSeriesRenderer mCurrentRendererHcircumferenceWith;
	private XYSeriesRenderer mCurrentRendererHeightFor;
	private XYSeriesRenderer mCurrentRendererHeightWith;
	private XYSeriesRenderer mCurrentRendererIntraocularpressureLFor;
	private XYSeriesRenderer mCurrentRendererIntraocularpressureLWith;
	private XYSeriesRenderer mCurrentRendererIntraocularpressureRFor;
	private XYSeriesRenderer mCurrentRendererIntraocularpressureRWith;
	private XYSeriesRenderer mCurrentRendererPulseFor;
	private XYSeriesRenderer mCurrentRendererPulseWith;
	private XYSeriesRenderer mCurrentRendererRDVFor1;
	private XYSeriesRenderer mCurrentRendererRDVFor2;
	private XYSeriesRenderer mCurrentRendererRDVFor3;
	private XYSeriesRenderer mCurrentRendererRDVFor4;
	private XYSeriesRenderer mCurrentRendererRDVFor5;
	private XYSeriesRenderer mCurrentRendererRDVFor6;
	private XYSeriesRenderer mCurrentRendererRDVWith1;
	private XYSeriesRenderer mCurrentRendererRDVWith2;
	private XYSeriesRenderer mCurrentRendererRDVWith3;
	private XYSeriesRenderer mCurrentRendererRDVWith4;
	private XYSeriesRenderer mCurrentRendererRDVWith5;
	private XYSeriesRenderer mCurrentRendererRDVWith6;
	private XYSeriesRenderer mCurrentRendererRNVFor1;
	private XYSeriesRenderer mCurrentRendererRNVFor2;
	private XYSeriesRenderer mCurrentRendererRNVFor3;
	private XYSeriesRenderer mCurrentRendererRNVFor4;
	private XYSeriesRenderer mCurrentRendererRNVFor5;
	private XYSeriesRenderer mCurrentRendererRNVFor6;
	private XYSeriesRenderer mCurrentRendererRNVWith1;
	private XYSeriesRenderer mCurrentRendererRNVWith2;
	private XYSeriesRenderer mCurrentRendererRNVWith3;
	private XYSeriesRenderer mCurrentRendererRNVWith4;
	private XYSeriesRenderer mCurrentRendererRNVWith5;
	private XYSeriesRenderer mCurrentRendererRNVWith6;
	private XYSeriesRenderer mCurrentRendererRespiratoryrateFor;
	private XYSeriesRenderer mCurrentRendererRespiratoryrateWith;
	private XYSeriesRenderer mCurrentRendererTempFor;
	private XYSeriesRenderer mCurrentRendererTempWith;
	private XYSeriesRenderer mCurrentRendererWaistHipFor;
	private XYSeriesRenderer mCurrentRendererWaistHipWith;
	private XYSeriesRenderer mCurrentRendererWaistcircumferenceFor;
	private XYSeriesRenderer mCurrentRendererWaistcircumferenceWith;
	private XYSeriesRenderer mCurrentRendererWeightFor;
	private XYSeriesRenderer mCurrentRendererWeightWith;
	/**
	 * Holds the chart-wide settings and one renderer per series. onCreate sets the style, and
	 * drawChart sets the scale, point size and axis limits just before the view is built or
	 * repainted.
	 */
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	/**
	 * The request code literals 111 and 222 passed to getResponseObject and tested in
	 * onCallComplete have the same values as these two constants.
	 */
	private static final int GET_PATHOLOGY_TRENDS_RESPONSE = 111;
	private static final int GET_PATHOLOGY_STATIC_TRENDS_RESPONSE = 222;
	/**
	 * Set true once a static trends request with call type 222 has been sent. The 111 handler
	 * checks it to decide whether a static reply is still due.
	 */
	private boolean isStaticEnable;
	/**
	 * Each flag is set when its reply or an error arrives. A handler draws only when the other
	 * kind of request was never sent or has already completed, which makes a pair draw once, on
	 * the later reply.
	 */
	boolean completedStatic = false;
	boolean completedNonstatic = false;

	/**
	 * Prepares the database, default values and arguments, then starts loading the data and only
	 * after that styles the renderer. The online path just dispatches requests, so the style below
	 * is already in place when a reply draws. The offline path loads the lists at once and leaves
	 * the drawing to initViews.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This handle lives until onDestroy and is shared by every DAO this fragment creates,
		// including userDetailsDAO on the next line.
		db = new DatabaseHelper(getActivity()).getReadableDatabase();
		userDetailsDAO = new UserDetailsDAO(getActivity(), db);
		// Starting value for the left end of the X axis. Any reading older than the creation time
		// moves it back; with no readings it stays at the creation time.
		minDate = new Date();
		// The US symbols force a '.' decimal separator, so the formatted text parses back with
		// Double.valueOf whatever the device locale is. For example 172.456 formats to "172.46"
		// and parses to 172.46, and 0.5 formats to ".50" because the pattern needs no integer
		// digit.
		decimalFormat = new DecimalFormat("##.00", new DecimalFormatSymbols(Locale.US));
		// Without an arguments bundle all four values stay null. Then neither
		// getPathologyTrendsData nor CheckInvestigationName finds a name to act on, so nothing is
		// requested or queried.
		Bundle bundle = getArguments();
		if(bundle!=null){
			InvestigationNameFor = bundle.getString("InvestigationNameFor");
			InvestigationNameWith = bundle.getString("InvestigationNameWith");
			dateFrom = bundle.getString("FromDate");
			dateTo = bundle.getString("ToDate");
		}
		// initViews repeats the same availability check to decide whether to draw at once from the
		// offline lists or to wait for the replies.
		if(NetworkConnection.isNetworkAvailable(getActivity())==true){
			//getting responses from server
			showProgressDialog();
			// The requests are sent asynchronously, so this returns before any data exists. The
			// dialog shown above is closed by the first reply or error that arrives.
			getPathologyTrendsData();
		}
		else{
			// Fills the offline For and With lists from the local database before the view is
			// built, so initViews can draw the chart straight away.
			CheckInvestigationName();
		}
		// Transparent chart area over white margins, with black labels and gray axis labels for
		// the X axis and for Y scale 0.
		mRenderer.setBackgroundColor(Color.TRANSPARENT);
		mRenderer.setMarginsColor(Color.WHITE);
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setXLabelsColor(Color.GRAY);
		mRenderer.setYLabelsColor(0,Color.GRAY);
		// Title, label and legend text sizes come from dimension resources, so they follow the
		// screen density instead of fixed pixel values.
		mRenderer.setAxisTitleTextSize(getResources().getDimension(R.dimen.graph_axis_title_textsize)); 
		mRenderer.setChartTitleTextSize(getResources().getDimension(R.dimen.graph_chartitle_textsize));
		mRenderer.setLabelsTextSize(getResources().getDimension(R.dimen.graph_labels_textsize)); 
		mRenderer.setChartTitle("Trends");
		// Legend height of 30, with fitting turned on below so the legend is given room inside the
		// chart.
		mRenderer.setLegendHeight(30);
		mRenderer.setLegendTextSize(getResources().getDimension(R.dimen.legend_text_size)); 
		// Panning is allowed on both the X axis and the Y axis.
		mRenderer.setPanEnabled(true, true);
		int[] margins = { 10,30,30, 10 }; // top, left, bottom, right
		mRenderer.setMargins(margins);
		// Enables the on-screen zoom buttons as well as zooming driven from outside the chart
		// view.
		mRenderer.setZoomButtonsVisible(true);
		mRenderer.setZoomEnabled(true);
        mRenderer.setExternalZoomEnabled(true);
        mRenderer.setFitLegend(true);
        // The point size from resources is later replaced by 4 in drawChart.
        mRenderer.setPointSize(getResources().getDimension(R.dimen.graph_pointsize));
        mRenderer.setShowGrid(true);
        mRenderer.setXLabelsAlign(Paint.Align.CENTER);
        mRenderer.setYLabelsAlign(Paint.Align.LEFT);
        // The Y axis starts at zero. drawChart sets only the top limit, from the highest reading
        // plus 50.
        mRenderer.setYAxisMin(0);
        // Asks for about ten labels along the Y axis.
        mRenderer.setYLabels(10);
        // Marks the chart as placed inside a scrolling container.
        mRenderer.setInScroll(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching, because the container attaches the returned view itself.
		View rootView = inflater.inflate(
				R.layout.fragment_pathology_reports_trends_layout, container,
				false);
		// Looks up the chart container and, on the offline path, draws at once because the lists
		// were already loaded in onCreate.
		initViews(rootView);
		return rootView;
	}

	public void initViews(View rootView) {

		// Host for the graph view. drawChart and the re-attach branch below both add mChart to it.
		layout = (LinearLayout) rootView.findViewById(R.id.chart);
		Hide = (TextView) rootView.findViewById(R.id.textViewHide);
		Hide.setVisibility(View.GONE);
		// Online, the chart is not drawn here; onCallComplete or onError draws it when the replies
		// arrive.
		if(NetworkConnection.isNetworkAvailable(getActivity())==false){
			if (mChart == null) {
				// First offline draw: builds every series from the lists loaded by
				// CheckInvestigationName.
				drawChart();
			} else {
				// The chart already exists, so it is moved into the new layout.
				if (mChart.getParent() != null) {
					((ViewGroup) mChart.getParent()).removeView(mChart);
				}
				// Removing the view from its old parent first is required, because Android throws
				// IllegalStateException when a view that already has a parent is added again.
				// Re-attaching reuses the existing dataset, so no series are built a second time.
				layout.addView(mChart);
			}
		}
	}

	@Override
	public void onResume() {
		// Nothing is rebuilt on resume; the chart keeps the data it was drawn with.
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate. The DAOs use the same handle, so none of them
		// can be queried after this point.
		if(db!=null&&db.isOpen()){
			db.close();
		}
	}

	protected String getAppId() {
		// Returns the device's Settings.Secure.ANDROID_ID, which getPathologyTrendsData sends
		// under the key "IMEINo".
		return Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	/**
	 * Calls the draw method for each list that is non-null and non-empty, in a fixed order, then
	 * decides whether the no-data text shows. Each draw call appends series to mDataset and
	 * renderers to mRenderer, and nothing here removes earlier ones.
	 */
	private void initChart() throws ParseException {
		
		// Clears a no-data state left from an earlier pass before the lists are checked again.
		if (Hide.getVisibility() == View.VISIBLE) {	
			Hide.setVisibility(View.GONE);
		}
		// The order is plain For, plain With, offline static For and With, then online static For
		// and With. A series' index in mDataset follows this order, and the same methods add
		// renderers in the same order, which keeps each series paired with its style.
		if(PathologytrendsFor!=null&&PathologytrendsFor.size()>0){
			DrawGraphPathologytrendsFor(InvestigationNameFor);	
		}
		if(PathologytrendsWith!=null&&PathologytrendsWith.size()>0){
			DrawGraphPathologytrendsWith(InvestigationNameWith);	
		}
		// The offline static lists come from CheckInvestigationName, and the online ones below
		// come from a 222 reply. Online, only the online pair and the plain pair can be filled.
		if(pathologystatictrendsFor!=null&&pathologystatictrendsFor.size()>0){
			DrawGraphPathologyStaticTrendsFor(InvestigationNameFor);	
		}
		if(pathologystatictrendswith!=null&&pathologystatictrendswith.size()>0){
			DrawGraphPathologyStaticTrendsWith(InvestigationNameWith);	
		}
		// The online lists are passed the same names as the offline ones, InvestigationNameFor and
		// InvestigationNameWith, which select the block each method runs.
		if(pathologystatictrendsForOnline!=null&&pathologystatictrendsForOnline.size()>0){
			DrawGraphPathologyStaticTrendsForOnline(InvestigationNameFor);	
		}
		if(pathologystatictrendsWithOnline!=null&&pathologystatictrendsWithOnline.size()>0){
			DrawGraphPathologyStaticTrendsWithOnline(InvestigationNameWith);	
		}
		
		
	
		
			// The cascade takes the first pair of lists that are both non-null and shows the
			// no-data text only when both are empty. For example, plain For with 0 rows and plain
			// With with 0 rows shows it, while 0 and 3 rows hides it. Because the branches are
			// else-ifs, a later list cannot change a decision already made.
			if(PathologytrendsWith!=null&&PathologytrendsFor!=null)
			{
				if(PathologytrendsWith.size() <= 0 && PathologytrendsFor.size() <= 0){
					Hide.setVisibility(View.VISIBLE);
				}
				else{
					Hide.setVisibility(View.GONE);
				}
			}
			else if(pathologystatictrendsFor!=null&&pathologystatictrendswith!=null)
			{
				// Both offline static lists were loaded: the text shows only when neither holds an
				// element.
				if(pathologystatictrendsFor.size() <= 0 && pathologystatictrendswith.size() <= 0){
					Hide.setVisibility(View.VISIBLE);
				}
				else{
					Hide.setVisibility(View.GONE);
				}
			}
			
			else if(PathologytrendsFor!=null&&pathologystatictrendswith!=null){
				
				// Mixed case of a plain For list and a static With list, which is what
				// CheckInvestigationName produces when only the With name is one of the fixed
				// names.
				if(PathologytrendsFor.size() <= 0 &&pathologystatictrendswith.size() <= 0){
					Hide.setVisibility(View.VISIBLE);
				}
				else{
					Hide.setVisibility(View.GONE);
				}
			}
			
			else if(PathologytrendsWith!=null&&pathologystatictrendsFor!=null){
			
					// The opposite mixed case: the For name is a fixed one and the With name is
					// not.
					if(PathologytrendsWith.size() <= 0 && pathologystatictrendsFor.size() <= 0){
						Hide.setVisibility(View.VISIBLE);
					}
					else{
						Hide.setVisibility(View.GONE);
					}
			}
			
			else if(PathologytrendsFor!=null){
				// From here on only one list of the checked ones is non-null, because a single
				// investigation was requested or its partner list was never loaded.
				if(PathologytrendsFor.size() > 0){
					Hide.setVisibility(View.GONE);
				}
				else{
					Hide.setVisibility(View.VISIBLE);
				}
			}
			else if(PathologytrendsWith!=null){
				if(PathologytrendsWith.size() > 0){
					Hide.setVisibility(View.GONE);
				}
				else{
					Hide.setVisibility(View.VISIBLE);
				}
			}
			else if(pathologystatictrendsFor!=null){
				// The online static lists take no part in these checks. When only they and null
				// plain lists are set, none of the branches matches and the text stays hidden as
				// set at the top.
				if(pathologystatictrendsFor.size() > 0){
					Hide.setVisibility(View.GONE);
				}
				else{
					Hide.setVisibility(View.VISIBLE);
				}
			}
			else if(pathologystatictrendswith!=null){
				if(pathologystatictrendswith.size() > 0){
					Hide.setVisibility(View.GONE);
				}
				else{
					Hide.setVisibility(View.VISIBLE);
				}
			}
		
	}
	/**
	 * Plots the plain For rows as three lines, low range, high range and result, with each row's
	 * date on X. The unit is read first, because a series title is fixed when the series is
	 * created.
	 */
	public void DrawGraphPathologytrendsFor(String InvestigationName) throws ParseException
	{
			// Leaves UOM at the last non-empty unit in the list, since the inner loop only repeats
			// the same assignment. When no row has a unit, UOM keeps its earlier value; on the
			// first draw that is null, which string concatenation prints as "null".
			for(PathologyTrendsData pathologyData:PathologytrendsFor){
		if(!TextUtils.isEmpty(pathologyData.getUOM())){
			for(int rows=0;rows<=1;rows++){
				UOM = pathologyData.getUOM();
				}
			}
		}
		// Series and renderers are added in pairs, low then high then result, so each series'
		// index in mDataset equals its renderer's index in mRenderer.
		timeseries1 = new TimeSeries(InvestigationName+" Low Range");
		mDataset.addSeries(timeseries1);
		// Create a new renderer for the new series
		mCurrentRenderer = new XYSeriesRenderer();
		// Prints each point's value on the chart, spaced at least 10 apart, with square filled
		// points and a 2-wide line.
		mCurrentRenderer.setDisplayChartValues(true);
		mCurrentRenderer.setDisplayChartValuesDistance(10);
		mCurrentRenderer.setPointStyle(PointStyle.SQUARE);
		mCurrentRenderer.setColor(Color.BLUE);
		mCurrentRenderer.setFillPoints(true);
		mCurrentRenderer.setLineWidth(2);
		mRenderer.addSeriesRenderer(mCurrentRenderer);
		
		// The high-range line is green, against the blue low-range line, so the band between the
		// two can be read apart.
		timeseries2 = new TimeSeries(InvestigationName+" High Range");
		mDataset.addSeries(timeseries2);
		mCurrentRenderer1 = new XYSeriesRenderer();
		mCurrentRenderer1.setPointStyle(PointStyle.SQUARE);
		mCurrentRenderer1.setDisplayChartValues(true);
		mCurrentRenderer1.setDisplayChartValuesDistance(10);
		mCurrentRenderer1.setColor(Color.GREEN);
		mCurrentRenderer1.setFillPoints(true);
		mCurrentRenderer1.setLineWidth(2);
		mRenderer.addSeriesRenderer(mCurrentRenderer1);
		
		// The title joins the investigation name with the unit; for name "Glucose" and unit
		// "mg/dL" it reads "Glucose Result [in mg/dL]".
		timeseries3 = new TimeSeries(InvestigationName+" Result [in "+UOM+"]");
		mDataset.addSeries(timeseries3);
		mCurrentRenderer2 = new XYSeriesRenderer();
		mCurrentRenderer2.setDisplayChartValues(true);
		mCurrentRenderer2.setDisplayChartValuesDistance(10);
		// Only the result line prints its values at size 15; the two range lines keep the default
		// size.
		mCurrentRenderer2.setChartValuesTextSize(15);
		mCurrentRenderer2.setPointStyle(PointStyle.SQUARE);
		mCurrentRenderer2.setColor(getResources().getColor(R.color.lilac));
		mCurrentRenderer2.setFillPoints(true);
		mCurrentRenderer2.setLineWidth(2);
		mRenderer.addSeriesRenderer(mCurrentRenderer2);
		Log.d("TEST", "TimeSeries3 Rendered");
			
		// A row is plotted only when low, high and result are all non-empty, so the three lines
		// always gain points together and stay the same length.
		for(PathologyTrendsData pathologyData:PathologytrendsFor){
		if(!TextUtils.isEmpty(pathologyData.getHighRange())
				&&!TextUtils.isEmpty(pathologyData.getLowRange())
				&&!TextUtils.isEmpty(pathologyData.getResult())){
			// Dates are read as year-month-day. DateFormat.parse ignores text after a leading
			// date, such as a time part. Text that does not start with a date throws
			// ParseException, which leaves this method and skips the draw methods that initChart
			// has not yet reached.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Date d = df.parse(pathologyData.getCreatedDate());
			// All three numbers are parsed before any point is added, so a bad value never leaves
			// the lines uneven. NumberFormatException is not a ParseException, though, and the
			// catch in drawChart does not handle it.
			double low = Double.parseDouble(pathologyData.getLowRange()); 
			Log.d(pathologyData.getLowRange(), "LowRange");
			double high = Double.parseDouble(pathologyData.getHighRange());
			Log.d(pathologyData.getHighRange(), "HighRange");
			double result = Double.parseDouble(pathologyData.getResult());
			Log.d(pathologyData.getResult(),"Result");
			timeseries1.add(d, low);
			// The three lines share this date, so one comparison is enough to keep minDate at the
			// oldest plotted reading.
			if(d.before(minDate)){
				minDate = d;
			}
			// Running maximum across every series drawn so far. Example: low 3.5, high 5.5 and
			// result 6.1 leave yAxisMax at 6.1 unless an earlier series was higher, and drawChart
			// then sets the axis top to 56.1.
			if(low > yAxisMax){
				yAxisMax = low;
			}
			timeseries2.add(d, high);
			if(high > yAxisMax){
				yAxisMax = high;
			}
			timeseries3.add(d, result);
			if(result > yAxisMax){
				yAxisMax = result;
			}
			// The titles are set for every plotted row with the same values, so what matters is
			// only that at least one row was plotted; with no valid row this method sets no title.
			mRenderer.setXTitle("Dates");
			if(PathologytrendsFor.size() > 0){
				mRenderer.setYTitle("Result");
				}
			}
		 }
	}

    /**
     * Same scheme as the For method, applied to the With rows, with circle points and red, gray
     * and cyan lines so the two investigations can be told apart. It sets the Y title but never
     * the X title.
     */
    public void DrawGraphPathologytrendsWith(String PathologyTrendsType) throws ParseException {

        // Overwrites the UOM left by the For method whenever a With row has a unit. The For result
        // series already got its title at creation, so it does not change.
        for (PathologyTrendsData pathologyTrendsGraph : PathologytrendsWith) {
            if (!TextUtils.isEmpty(pathologyTrendsGraph.getUOM())) {
                for (int f = 0; f <= 1; f++) {
                    UOM = pathologyTrendsGraph.getUOM();
                }
            }
        }

        // On the first draw these three series follow the For series in mDataset, at indices 3 to
        // 5 when the For method ran and at 0 to 2 when it did not.
        timeseries4 = new TimeSeries(PathologyTrendsType + " Low Range");
        mDataset.addSeries(timeseries4);
        mCurrentRenderer3 = new XYSeriesRenderer();
        mCurrentRenderer3.setDisplayChartValues(true);
        mCurrentRenderer3.setDisplayChartValuesDistance(10);
        mCurrentRenderer3.isDisplayChartValues();
        mCurrentRenderer3.setChartValuesTextSize(15);
        // Circle points mark the With trend, against the squares of the For trend.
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

        // The title uses UOM as it stands after the loop above, which may be the For unit when no
        // With row had one.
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

            // Rows missing any of the three values are skipped whole, keeping the low, high and
            // result lines the same length.
            if (!TextUtils.isEmpty(pathologyTrendsGraph.getHighRange()) && !TextUtils.isEmpty(pathologyTrendsGraph.getLowRange()) && !TextUtils.isEmpty(pathologyTrendsGraph.getResult())) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                // Parsed into a local that hides the shared date field, so the field is not
                // changed here.
                Date date = format.parse(pathologyTrendsGraph.getCreatedDate()); //x-axis Date
                double LowRange = Double.parseDouble(pathologyTrendsGraph.getLowRange());
                Log.d(pathologyTrendsGraph.getLowRange(), "LowRange");
                double HighRange = Double.parseDouble(pathologyTrendsGraph.getHighRange());
                Log.d(pathologyTrendsGraph.getHighRange(), "HighRange");
                double Result = Double.parseDouble(pathologyTrendsGraph.getResult());
                Log.d(pathologyTrendsGraph.getResult(), "Result");

                // Every series point shares the row date, and the minDate check below runs once
                // per row.
                timeseries4.add(date, LowRange);
                if (date.before(minDate)) {
                    minDate = date;
                }
                // The three checks raise yAxisMax in turn. For example, a row of 70, 110 and 95
                // lifts it to at least 110.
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

                // The size test is always true inside the loop; its effect is just to set the Y
                // title once any row is plotted.
                if (PathologytrendsWith.size() > 0) {
                    mRenderer.setYTitle("Result");
                }
            }
        }
    }

    /**
     * Plots the offline static rows for the For investigation. It first picks the text that
     * follows " | " in the Y title. Then, for each element of pathologystatictrendsFor, it adds
     * the series of the matching kind and fills them from that element's sublist.
     */
    public void DrawGraphPathologyStaticTrendsFor(String investigationName) throws ParseException {
        // The suffix is chosen only when both investigations were requested. With a single
        // investigation, the title uses just the row's own name, and the suffix is not read.
        if(InvestigationNameFor != null && InvestigationNameWith!= null ){

            if (InvestigationNameWith.equals("BloodPressure") || InvestigationNameWith.equals("BMI") && InvestigationNameWith!= null){

                // A fixed With name is used as the suffix as it is, so a With name of "BMI" gives
                // titles like "<row name> | BMI".
                this.InvestigationNameYaxis = InvestigationNameWith;
            }
            else if (InvestigationNameWith.equals("Height") && InvestigationNameWith!= null){

                this.InvestigationNameYaxis = "Height";
            }else if(InvestigationNameWith.equals("Pulse") || InvestigationNameWith.equals("Respiratoryrate") || InvestigationNameWith.equals("Weight") || InvestigationNameWith.equals("Waistcircumference")
                    || InvestigationNameWith.equals("WaistHipratio") || InvestigationNameWith.equals("Temperature") || InvestigationNameWith.equals("Refractive Error Distant Vision")
                    || InvestigationNameWith.equals("Hip circumference") || InvestigationNameWith.equals("Intraocularpressure")|| InvestigationNameWith.equals("Refractive Error Near Vision")){
                this.InvestigationNameYaxis = InvestigationNameWith;

            }else{
                // For a plain With investigation, the suffix is "Result" when plain rows were
                // loaded, or a single space when the list is empty. Offline, PathologytrendsFor
                // stays null when the For name is a fixed one, so the With list usually decides.
                if(PathologytrendsFor != null){
                    if (PathologytrendsFor != null && PathologytrendsFor.size() > 0) {
                        this.InvestigationNameYaxis = "Result";
                    }else {
                        this.InvestigationNameYaxis = " ";
                    }
                }else{
                    if (PathologytrendsWith != null && PathologytrendsWith.size() > 0) {
                        this.InvestigationNameYaxis = "Result";
                    }else {
                        this.InvestigationNameYaxis = " ";
                    }
                }
            }
        }

        // The series are created inside this loop, so each element of the list gets its own set of
        // lines under the same titles. The blocks are separate ifs, but the names differ, so one
        // at most matches; a name outside the fixed list adds nothing.
        for(PathologyStaticTrends pathologyStaticWith:pathologystatictrendsFor){
            if(investigationName.equals("BloodPressure")){

                // Two lines per element: systolic values from getBloodPressure_Hg and diastolic
                // values from getBloodPressure_mm, both taken from the element's blood pressure
                // sublist.
                timeseriesBloodPressure_hgFor = new TimeSeries("BloodPressure_Systolic(Hg)");
                mDataset.addSeries(timeseriesBloodPressure_hgFor);

                // Create a renderer for the new series created
                mCurrentRendererBloodPressure_hgFor = new XYSeriesRenderer();
                // The systolic renderer prints values at the default size with lilac diamonds; the
                // diastolic renderer below uses size 15 and green.
                mCurrentRendererBloodPressure_hgFor.setDisplayChartValues(true);
                mCurrentRendererBloodPressure_hgFor.setDisplayChartValuesDistance(10);
                mCurrentRendererBloodPressure_hgFor.isDisplayChartValues();
                mCurrentRendererBloodPressure_hgFor.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererBloodPressure_hgFor.setColor(getResources().getColor(R.color.lilac));
                mCurrentRendererBloodPressure_hgFor.setFillPoints(true);
                mCurrentRendererBloodPressure_hgFor.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererBloodPressure_hgFor);

                timeseriesBloodPressure_mmFor = new TimeSeries("BloodPressure_Diastolic(mm)");
                mDataset.addSeries(timeseriesBloodPressure_mmFor);

                // Create a renderer for the new series created
                mCurrentRendererBloodPressure_mmFor = new XYSeriesRenderer();
                mCurrentRendererBloodPressure_mmFor.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererBloodPressure_mmFor = new XYSeriesRenderer();
                mCurrentRendererBloodPressure_mmFor.setDisplayChartValues(true);
                mCurrentRendererBloodPressure_mmFor.setDisplayChartValuesDistance(10);
                mCurrentRendererBloodPressure_mmFor.isDisplayChartValues();
                mCurrentRendererBloodPressure_mmFor.setChartValuesTextSize(15);
                mCurrentRendererBloodPressure_mmFor.setColor(Color.GREEN);
                mCurrentRendererBloodPressure_mmFor.setFillPoints(true);
                mCurrentRendererBloodPressure_mmFor.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererBloodPressure_mmFor);

                // A reading is plotted only when systolic, diastolic and date are all present.
                // Both values are then added under the same date, so the two lines keep matching
                // points.
                for(BloodPressure bloodPressure:pathologyStaticWith.getBloodpressureList()) {

                    if (!TextUtils.isEmpty(bloodPressure.getBloodPressure_Hg()) && !TextUtils.isEmpty(bloodPressure.getBloodPressure_mm()) && !TextUtils.isEmpty(bloodPressure.getCreatedDate())) {

                        // Each reading builds its own SimpleDateFormat, and the result goes into
                        // the shared date field.
                        date = new SimpleDateFormat("yyyy-MM-dd").parse(bloodPressure.getCreatedDate());
                        j = Double.parseDouble(bloodPressure.getBloodPressure_Hg());
                        k = Double.parseDouble(bloodPressure.getBloodPressure_mm());

                        // Checked once for the pair, since both values share the date.
                        if (date.before(minDate)) {
                            minDate = date;
                        }

                        // Both values feed the running maximum. For example, a reading of 130 over
                        // 85 lifts yAxisMax to at least 130.
                        timeseriesBloodPressure_hgFor.add(date, j);
                        if (j > yAxisMax) {
                            yAxisMax = j;
                        }

                        timeseriesBloodPressure_mmFor.add(date, k);
                        if (k > yAxisMax) {
                            yAxisMax = k;
                        }

                    }
                    // The titles are set for every reading, plotted or not, so the last reading in
                    // the sublist decides the Y title. With a With name it reads "<row name> |
                    // <suffix>"; without one, just the row name.
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameWith != null){
                        mRenderer.setYTitle(bloodPressure.getInvestigationName() + " | " + InvestigationNameYaxis);

                    }else{
                        mRenderer.setYTitle(bloodPressure.getInvestigationName());
                    }
                }

            }
            // Pulse uses one blue line from getPulseInBPM. The reading check covers only the pulse
            // value, not the date.
            if(investigationName.equals("Pulse")){
                timeseriesPulseFor = new TimeSeries("PulseInBPM");
                mDataset.addSeries(timeseriesPulseFor);

                // Create a renderer for the new series created
                mCurrentRendererPulseFor = new XYSeriesRenderer();
                mCurrentRendererPulseFor.setDisplayChartValues(true);
                mCurrentRendererPulseFor.setDisplayChartValuesDistance(10);
                mCurrentRendererPulseFor.isDisplayChartValues();
                mCurrentRendererPulseFor.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererPulseFor.setColor(Color.BLUE);
                mCurrentRendererPulseFor.setFillPoints(true);
                mCurrentRendererPulseFor.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererPulseFor);

                // Reads the element's pulse sublist; an element with an empty sublist adds the
                // series but no points.
                for(Pulse pulse:pathologyStaticWith.getPulseList()){

                    // A reading without a pulse value is skipped but still sets the titles below.
                    if (!TextUtils.isEmpty(pulse.getPulseInBPM())) {

                        date = new SimpleDateFormat("yyyy-MM-dd").parse(pulse.getCreatedDate());
                        j = Double.parseDouble(pulse.getPulseInBPM());
                        timeseriesPulseFor.add(date, j);

                        if (date.before(minDate)) {
                            minDate = date;
                        }

                        if (j > yAxisMax) {
                            yAxisMax = j;
                        }
                    }
                    // Same title rule as the blood pressure block: the last reading's name, plus
                    // the suffix when a With name exists.
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameWith != null){
                        mRenderer.setYTitle(pulse.getInvestigationName() + " | " + InvestigationNameYaxis);

                    }else{
                        mRenderer.setYTitle(pulse.getInvestigationName());
                    }
                }
            }
            // Height uses one brown line from getHeightRatio, plotted as stored, without the
            // two-decimal rounding that the online Height blocks apply.
            if(investigationName.equals("Height")){
                timeseriesHeightFor = new TimeSeries("Height");
                mDataset.addSeries(timeseriesHeightFor);

                // Create a renderer for the new series created
                mCurrentRendererHeightFor = new XYSeriesRenderer();
                mCurrentRendererHeightFor.setDisplayChartValues(true);
                mCurrentRendererHeightFor.setDisplayChartValuesDistance(10);
                mCurrentRendererHeightFor.isDisplayChartValues();
                mCurrentRendererHeightFor.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererHeightFor.setColor(getResources().getColor(R.color.brown));
                mCurrentRendererHeightFor.setFillPoints(true);
                mCurrentRendererHeightFor.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererHeightFor);

                for(Height height:pathologyStaticWith.getHeightList()){

                    // Only the height value is checked; the date text still goes to the parser.
                    if (!TextUtils.isEmpty(height.getHeightRatio())) {

                        date = new SimpleDateFormat("yyyy-MM-dd").parse(height.getCreatedDate());
                        j = Double.parseDouble(height.getHeightRatio());
                        timeseriesHeightFor.add(date, j);

                        if (date.before(minDate)) {
                            minDate = date;
                        }

                        if (j > yAxisMax) {
                            yAxisMax = j;
                        }
                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameWith != null){
                        mRenderer.setYTitle(height.getInvestigationName() + " | " + InvestigationNameYaxis);

                    }else{
                        mRenderer.setYTitle(height.getInvestigationName());
                    }
                }
            }
            // Weight uses one gray line from getWeightRatio, one point for each reading that has a
            // value.
            if(investigationName.equals("Weight")){
                timeseriesWeightFor = new TimeSeries("Weight");
                mDataset.addSeries(timeseriesWeightFor);

                // Create a renderer for the new series created
                mCurrentRendererWeightFor = new XYSeriesRenderer();
                mCurrentRendererWeightFor.setDisplayChartValues(true);
                mCurrentRendererWeightFor.setDisplayChartValuesDistance(10);
                mCurrentRendererWeightFor.isDisplayChartValues();
                mCurrentRendererWeightFor.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererWeightFor.setColor(Color.GRAY);
                mCurrentRendererWeightFor.setFillPoints(true);
                mCurrentRendererWeightFor.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererWeightFor);

                for(Weight weight:pathologyStaticWith.getWeightList()){

                    // A missing weight value skips the point but not the title update.
                    if (!TextUtils.isEmpty(weight.getWeightRatio())) {

                        date = new SimpleDateFormat("yyyy-MM-dd").parse(weight.getCreatedDate());
                        j = Double.parseDouble(weight.getWeightRatio());
                        timeseriesWeightFor.add(date, j);

                        if (date.before(minDate)) {
                            minDate = date;
                        }

                        if (j > yAxisMax) {
                            yAxisMax = j;
                        }
                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameWith != null){
                        mRenderer.setYTitle(weight.getInvestigationName() + " | " + InvestigationNameYaxis);

                    }else{
                        mRenderer.setYTitle(weight.getInvestigationName());
                    }
                }
            }

            // BMI uses one red line from getBMIRatio.
            if(investigationName.equals("BMI")){
                timeseriesBMIFor = new TimeSeries("BMI");
                mDataset.addSeries(timeseriesBMIFor);

                // Create a renderer for the new series created
                mCurrentRendererBMIFor = new XYSeriesRenderer();
                mCurrentRendererBMIFor.setDisplayChartValues(true);
                mCurrentRendererBMIFor.setDisplayChartValuesDistance(10);
                mCurrentRendererBMIFor.isDisplayChartValues();
                mCurrentRendererBMIFor.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererBMIFor.setColor(Color.RED);
                mCurrentRendererBMIFor.setFillPoints(true);
                mCurrentRendererBMIFor.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererBMIFor);

                for(BMI bmi:pathologyStaticWith.getBMIList()){

                    // Readings with an empty BMI value are left out of the line.
                    if (!TextUtils.isEmpty(bmi.getBMIRatio())) {

                        date = new SimpleDateFormat("yyyy-MM-dd").parse(bmi.getCreatedDate());
                        j = Double.parseDouble(bmi.getBMIRatio());
                        timeseriesBMIFor.add(date, j);

                        if (date.before(minDate)) {
                            minDate = date;
                        }

                        if (j > yAxisMax) {
                            yAxisMax = j;
                        }
                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameWith != null){
                        mRenderer.setYTitle(bmi.getInvestigationName() + " | " + InvestigationNameYaxis);

                    }else{
                        mRenderer.setYTitle(bmi.getInvestigationName());
                    }
                }
            }

            // Temperature uses one brown line from getTemperature.
            if(investigationName.equals("Temperature")){

                timeseriesTempFor = new TimeSeries("Temperature");
                mDataset.addSeries(timeseriesTempFor);

                // Create a renderer for the new series created
                mCurrentRendererTempFor = new XYSeriesRenderer();
                mCurrentRendererTempFor.setDisplayChartValues(true);
                mCurrentRendererTempFor.setDisplayChartValuesDistance(10);
                mCurrentRendererTempFor.isDisplayChartValues();
                mCurrentRendererTempFor.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererTempFor.setColor(getResources().getColor(R.color.brown));
                mCurrentRendererTempFor.setFillPoints(true);
                mCurrentRendererTempFor.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererTempFor);

                for(TemperatureData tempData:pathologyStaticWith.getTemperatureDataList()){

                    // Readings without a temperature are skipped; values such as 98.6 or 37.2 both
                    // just raise yAxisMax as needed.
                    if (!TextUtils.isEmpty(tempData.getTemperature())) {

                        date = new SimpleDateFormat("yyyy-MM-dd").parse(tempData.getCreatedDate());
                        j = Double.parseDouble(tempData.getTemperature());
                        timeseriesTempFor.add(date, j);

                        if (date.before(minDate)) {
                            minDate = date;
                        }

                        if (j > yAxisMax) {
                            yAxisMax = j;
                        }
                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameWith != null){
                        mRenderer.setYTitle(tempData.getInvestigationName() + " | " + InvestigationNameYaxis);

                    }else{
                        mRenderer.setYTitle(tempData.getInvestigationName());
                    }
                }
            }

            // Respiratory rate uses one lilac line from getRespirationPerMin, titled
            // "Respiratoryrate" with no space.
            if(investigationName.equals("Respiratoryrate")){

                timeseriesRespiratoryrateFor = new TimeSeries("Respiratoryrate");
                mDataset.addSeries(timeseriesRespiratoryrateFor);

                // Create a renderer for the new series created
                mCurrentRendererRespiratoryrateFor = new XYSeriesRenderer();
                mCurrentRendererRespiratoryrateFor.setDisplayChartValues(true);
                mCurrentRendererRespiratoryrateFor.setDisplayChartValuesDistance(10);
                mCurrentRendererRespiratoryrateFor.isDisplayChartValues();
                mCurrentRendererRespiratoryrateFor.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRespiratoryrateFor.setColor(getResources().getColor(R.color.lilac));
                mCurrentRendererRespiratoryrateFor.setFillPoints(true);
                mCurrentRendererRespiratoryrateFor.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererRespiratoryrateFor);

                for(Respiratoryrate respiratoryrateData:pathologyStaticWith.getRespiratoryrateList()){

                    // A reading is plotted only when its per-minute value is present.
                    if (!TextUtils.isEmpty(respiratoryrateData.getRespirationPerMin())) {

                        date = new SimpleDateFormat("yyyy-MM-dd").parse(respiratoryrateData.getCreatedDate());
                        j = Double.parseDouble(respiratoryrateData.getRespirationPerMin());
                        timeseriesRespiratoryrateFor.add(date, j);

                        if (date.before(minDate)) {
                            minDate = date;
                        }

                        if (j > yAxisMax) {
                            yAxisMax = j;
                        }
                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameWith != null){
                        mRenderer.setYTitle(respiratoryrateData.getInvestigationName() + " | " + InvestigationNameYaxis);

                    }else{
                        mRenderer.setYTitle(respiratoryrateData.getInvestigationName());
                    }
                }
            }

            // Two lines, brown for the left eye and blue for the right. A reading needs both eyes'
            // values, so one with a single eye measured is left out of both lines.
            if(investigationName.equals("Intraocularpressure")) {

                // IOP L1 series
                timeseriesIntraocularpressureLFor = new TimeSeries("IOP Left Eye");
                mDataset.addSeries(timeseriesIntraocularpressureLFor);

                // Create a renderer for the new series created
                mCurrentRendererIntraocularpressureLFor = new XYSeriesRenderer();
                mCurrentRendererIntraocularpressureLFor.setDisplayChartValues(true);
                mCurrentRendererIntraocularpressureLFor.setDisplayChartValuesDistance(10);
                mCurrentRendererIntraocularpressureLFor.isDisplayChartValues();
                mCurrentRendererIntraocularpressureLFor.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererIntraocularpressureLFor.setColor(getResources().getColor(R.color.brown));
                mCurrentRendererIntraocularpressureLFor.setFillPoints(true);
                mCurrentRendererIntraocularpressureLFor.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererIntraocularpressureLFor);

                // IOP R1 series
                timeseriesIntraocularpressureRFor = new TimeSeries("IOP Right Eye");
                mDataset.addSeries(timeseriesIntraocularpressureRFor);

                // Create a renderer for the new series created
                mCurrentRendererIntraocularpressureRFor = new XYSeriesRenderer();
                mCurrentRendererIntraocularpressureRFor.setDisplayChartValues(true);
                mCurrentRendererIntraocularpressureRFor.setDisplayChartValuesDistance(10);
                mCurrentRendererIntraocularpressureRFor.isDisplayChartValues();
                mCurrentRendererIntraocularpressureRFor.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererIntraocularpressureRFor.setColor(Color.BLUE);
                mCurrentRendererIntraocularpressureRFor.setFillPoints(true);
                mCurrentRendererIntraocularpressureRFor.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererIntraocularpressureRFor);

                for(Intraocularpressure intraocularpressure:pathologyStaticWith.getIntraocularpressureList())
                {
                    // Both getIOP_L1 and getIOP_R1 must be non-empty, which keeps the two eye
                    // lines at the same length.
                    if (!TextUtils.isEmpty(intraocularpressure.getIOP_L1()) && !TextUtils.isEmpty(intraocularpressure.getIOP_R1())) {


                        // Left goes into j and right into k, and both are added under the same
                        // date.
                        date = new SimpleDateFormat("yyyy-MM-dd").parse(intraocularpressure.getCreatedDate());
                        j = Double.parseDouble(intraocularpressure.getIOP_L1());
                        k = Double.parseDouble(intraocularpressure.getIOP_R1());
                        timeseriesIntraocularpressureLFor.add(date, j);
                        timeseriesIntraocularpressureRFor.add(date, k);

                        if (date.before(minDate)) {
                            minDate = date;
                        }

                        // Either eye can raise the maximum; readings of 14 and 18 lift it to at
                        // least 18.
                        if (j > yAxisMax) {
                            yAxisMax = j;
                        }

                        if (k > yAxisMax) {
                            yAxisMax = k;
                        }
                    }
                    // Titles follow the same rule as the other single-name blocks.
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameWith != null){
                        mRenderer.setYTitle(intraocularpressure.getInvestigationName() + " | " + InvestigationNameYaxis);

                    }else{
                        mRenderer.setYTitle(intraocularpressure.getInvestigationName());
                    }
                }
            }


            // Waist circumference uses one blue line from getWaistCircumference.
            if(investigationName.equals("Waistcircumference")){
                timeseriesWaistcircumferenceFor = new TimeSeries("Waistcircumference");
                mDataset.addSeries(timeseriesWaistcircumferenceFor);

                // Create a renderer for the new series created
                mCurrentRendererWaistcircumferenceFor = new XYSeriesRenderer();
                mCurrentRendererWaistcircumferenceFor.setDisplayChartValues(true);
                mCurrentRendererWaistcircumferenceFor.setDisplayChartValuesDistance(10);
                mCurrentRendererWaistcircumferenceFor.isDisplayChartValues();
                mCurrentRendererWaistcircumferenceFor.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererWaistcircumferenceFor.setColor(Color.BLUE);
                mCurrentRendererWaistcircumferenceFor.setFillPoints(true);
                mCurrentRendererWaistcircumferenceFor.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererWaistcircumferenceFor);

                for(Waistcircumference waistcircumference:pathologyStaticWith.getWaistcircumferenceList()){

                    // Skips readings without a waist value.
                    if (!TextUtils.isEmpty(waistcircumference.getWaistCircumference())) {

                        date = new SimpleDateFormat("yyyy-MM-dd").parse(waistcircumference.getCreatedDate());
                        j = Double.parseDouble(waistcircumference.getWaistCircumference());
                        timeseriesWaistcircumferenceFor.add(date, j);

                        if (date.before(minDate)) {
                            minDate = date;
                        }

                        if (j > yAxisMax) {
                            yAxisMax = j;
                        }
                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameWith != null){
                        mRenderer.setYTitle(waistcircumference.getInvestigationName() + " | " + InvestigationNameYaxis);

                    }else{
                        mRenderer.setYTitle(waistcircumference.getInvestigationName());
                    }
                }
            }

            // Hip circumference uses one blue line from getHipCircumference, the same color as the
            // waist line.
            if(investigationName.equals("Hip circumference")) {
                timeseriesHcircumferenceFor = new TimeSeries("Hip circumference");
                mDataset.addSeries(timeseriesHcircumferenceFor);

                // Create a renderer for the new series created
                mCurrentRendererHcircumferenceFor = new XYSeriesRenderer();
                mCurrentRendererHcircumferenceFor.setDisplayChartValues(true);
                mCurrentRendererHcircumferenceFor.setDisplayChartValuesDistance(10);
                mCurrentRendererHcircumferenceFor.isDisplayChartValues();
                mCurrentRendererHcircumferenceFor.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererHcircumferenceFor.setColor(Color.BLUE);
                mCurrentRendererHcircumferenceFor.setFillPoints(true);
                mCurrentRendererHcircumferenceFor.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererHcircumferenceFor);

                for(HipCircumferenceData hipCircumferenceData:pathologyStaticWith.getHipCircumferenceDataList()) {

                    // Skips readings without a hip value.
                    if (!TextUtils.isEmpty(hipCircumferenceData.getHipCircumference())) {

                        date = new SimpleDateFormat("yyyy-MM-dd").parse(hipCircumferenceData.getCreatedDate());
                        j = Double.parseDouble(hipCircumferenceData.getHipCircumference());
                        timeseriesHcircumferenceFor.add(date, j);

                        if (date.before(minDate)) {
                            minDate = date;
                        }

                        if (j > yAxisMax) {
                            yAxisMax = j;
                        }
                    }
                    mRenderer.setXTitle("Dates");
                    if (InvestigationNameWith != null) {
                        mRenderer.setYTitle(hipCircumferenceData.getInvestigationName() + " | " + InvestigationNameYaxis);
                    } else {
                        mRenderer.setYTitle(hipCircumferenceData.getInvestigationName());
                    }
                }
            }

            // Waist-hip ratio uses one cyan line from getWaistHipRatio. Ratio values such as 0.9
            // rarely decide yAxisMax next to other series.
            if(investigationName.equals("WaistHipratio")){
                timeseriesWaistHipFor = new TimeSeries("WaistHipratio");
                mDataset.addSeries(timeseriesWaistHipFor);

                // Create a renderer for the new series created
                mCurrentRendererWaistHipFor = new XYSeriesRenderer();
                mCurrentRendererWaistHipFor.setDisplayChartValues(true);
                mCurrentRendererWaistHipFor.setDisplayChartValuesDistance(10);
                mCurrentRendererWaistHipFor.isDisplayChartValues();
                mCurrentRendererWaistHipFor.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererWaistHipFor.setColor(Color.CYAN);
                mCurrentRendererWaistHipFor.setFillPoints(true);
                mCurrentRendererWaistHipFor.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererWaistHipFor);

                for(WaistHip waistHip:pathologyStaticWith.getWaistHipList()){

                    // Skips readings without a ratio value.
                    if (!TextUtils.isEmpty(waistHip.getWaistHipRatio())) {

                        date = new SimpleDateFormat("yyyy-MM-dd").parse(waistHip.getCreatedDate());
                        j = Double.parseDouble(waistHip.getWaistHipRatio());
                        timeseriesWaistHipFor.add(date, j);

                        if (date.before(minDate)) {
                            minDate = date;
                        }

                        if (j > yAxisMax) {
                            yAxisMax = j;
                        }
                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameWith != null){
                        mRenderer.setYTitle(waistHip.getInvestigationName() + " | " + InvestigationNameYaxis);

                    }else{
                        mRenderer.setYTitle(waistHip.getInvestigationName());
                    }
                }
            }

            // Six lines, one per refractive field, added with their renderers in slot order so
            // that slot n of the series matches slot n of the renderers.
            if(investigationName.equals("Refractive Error Distant Vision"))
            {
                //RDV Axis_L Left Eye
                timeseriesRDVFor1 = new TimeSeries("Refractiveerror_distantvision_axis_l");
                mDataset.addSeries(timeseriesRDVFor1);

                // Create a renderer for the new series created
                mCurrentRendererRDVFor1 = new XYSeriesRenderer();
                mCurrentRendererRDVFor1.setDisplayChartValues(true);
                mCurrentRendererRDVFor1.setDisplayChartValuesDistance(10);
                mCurrentRendererRDVFor1.isDisplayChartValues();

                mCurrentRendererRDVFor1.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRDVFor1.setColor(Color.BLUE);
                mCurrentRendererRDVFor1.setFillPoints(true);
                mCurrentRendererRDVFor1.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererRDVFor1);



                //RDV Axis_R Right Eye
                timeseriesRDVFor2 = new TimeSeries("Refractiveerror_distantvision_axis_R");
                mDataset.addSeries(timeseriesRDVFor2);

                // Create a renderer for the new series created
                mCurrentRendererRDVFor2 = new XYSeriesRenderer();
                mCurrentRendererRDVFor2.setDisplayChartValues(true);
                mCurrentRendererRDVFor2.setDisplayChartValuesDistance(10);
                mCurrentRendererRDVFor2.isDisplayChartValues();

                mCurrentRendererRDVFor2.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRDVFor2.setColor(getResources().getColor(R.color.brown));
                mCurrentRendererRDVFor2.setFillPoints(true);
                mCurrentRendererRDVFor2.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererRDVFor2);


                //RDV Cylinder_L Left Eye
                timeseriesRDVFor3 = new TimeSeries("Refractiveerror_distantvision_cylinder_l");
                mDataset.addSeries(timeseriesRDVFor3);

                // Create a renderer for the new series created
                mCurrentRendererRDVFor3 = new XYSeriesRenderer();
                mCurrentRendererRDVFor3.setDisplayChartValues(true);
                mCurrentRendererRDVFor3.setDisplayChartValuesDistance(10);
                mCurrentRendererRDVFor3.isDisplayChartValues();

                mCurrentRendererRDVFor3.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRDVFor3.setColor(getResources().getColor(R.color.purple));
                mCurrentRendererRDVFor3.setFillPoints(true);
                mCurrentRendererRDVFor3.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererRDVFor3);



                //RDV Cylinder_R Right Eye
                timeseriesRDVFor4 = new TimeSeries("Refractiveerror_distantvision_cylinder_R");
                mDataset.addSeries(timeseriesRDVFor4);

                // Create a renderer for the new series created
                mCurrentRendererRDVFor4 = new XYSeriesRenderer();
                mCurrentRendererRDVFor4.setDisplayChartValues(true);
                mCurrentRendererRDVFor4.setDisplayChartValuesDistance(10);
                mCurrentRendererRDVFor4.isDisplayChartValues();

                mCurrentRendererRDVFor4.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRDVFor4.setColor(Color.DKGRAY);
                mCurrentRendererRDVFor4.setFillPoints(true);
                mCurrentRendererRDVFor4.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererRDVFor4);


                //RDV Sphere_L Left Eye
                timeseriesRDVFor5 = new TimeSeries("Refractiveerror_distantvision_sphere_l");
                mDataset.addSeries(timeseriesRDVFor5);

                // Create a renderer for the new series created
                mCurrentRendererRDVFor5 = new XYSeriesRenderer();
                mCurrentRendererRDVFor5.setDisplayChartValues(true);
                mCurrentRendererRDVFor5.setDisplayChartValuesDistance(10);
                mCurrentRendererRDVFor5.isDisplayChartValues();

                mCurrentRendererRDVFor5.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRDVFor5.setColor(Color.MAGENTA);
                mCurrentRendererRDVFor5.setFillPoints(true);
                mCurrentRendererRDVFor5.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererRDVFor5);



                //RDV Sphere_R Right Eye
                timeseriesRDVFor6 = new TimeSeries("Refractiveerror_distantvision_sphere_R");
                mDataset.addSeries(timeseriesRDVFor6);

                // Create a renderer for the new series created
                mCurrentRendererRDVFor6 = new XYSeriesRenderer();
                mCurrentRendererRDVFor6.setDisplayChartValues(true);
                mCurrentRendererRDVFor6.setDisplayChartValuesDistance(10);
                mCurrentRendererRDVFor6.isDisplayChartValues();

                mCurrentRendererRDVFor6.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRDVFor6.setColor(getResources().getColor(R.color.lilac));
                mCurrentRendererRDVFor6.setFillPoints(true);
                mCurrentRendererRDVFor6.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererRDVFor6);

                for(RefractiveDistantVision refractiveDistantVision:pathologyStaticWith.getRefractiveDistantVisionList())
                {
                    // All six fields must be non-empty, so a reading either adds a point to every
                    // line or to none.
                    if(!TextUtils.isEmpty(refractiveDistantVision.getRefractiveerror_distantvision_axis_l()) &&
                            !TextUtils.isEmpty(refractiveDistantVision.getRefractiveerror_distantvision_axis_r()) &&
                            !TextUtils.isEmpty(refractiveDistantVision.getRefractiveerror_distantvision_cylinder_l()) &&
                            !TextUtils.isEmpty(refractiveDistantVision.getRefractiveerror_distantvision_cylinder_r()) &&
                            !TextUtils.isEmpty(refractiveDistantVision.getRefractiveerror_distantvision_sphere_l()) &&
                            !TextUtils.isEmpty(refractiveDistantVision.getRefractiveerror_distantvision_sphere_r()))
                    {

                        // All six values are parsed into the shared scratch fields before any
                        // point is added.
                        date = new SimpleDateFormat("yyyy-MM-dd").parse(refractiveDistantVision.getCreatedDate());
                        j = Double.parseDouble(refractiveDistantVision.getRefractiveerror_distantvision_axis_l());
                        k = Double.parseDouble(refractiveDistantVision.getRefractiveerror_distantvision_axis_r());
                        l = Double.parseDouble(refractiveDistantVision.getRefractiveerror_distantvision_cylinder_l());
                        x = Double.parseDouble(refractiveDistantVision.getRefractiveerror_distantvision_cylinder_r());
                        y = Double.parseDouble(refractiveDistantVision.getRefractiveerror_distantvision_sphere_l());
                        z = Double.parseDouble(refractiveDistantVision.getRefractiveerror_distantvision_sphere_r());


                        // The six points share the reading's date.
                        timeseriesRDVFor1.add(date, j);
                        timeseriesRDVFor2.add(date, k);
                        timeseriesRDVFor3.add(date, l);
                        timeseriesRDVFor4.add(date, x);
                        timeseriesRDVFor5.add(date, y);
                        timeseriesRDVFor6.add(date, z);


                        // One date check covers all six points.
                        if(date.before(minDate))
                        {
                            minDate = date;
                        }

                        // Maximum over the six values. Example: readings 90, 85, -0.75, -1.00,
                        // 1.25 and 1.50 lift yAxisMax to at least 90; negative values never raise
                        // it.
                        if (j > yAxisMax)
                        {
                            yAxisMax = j;
                        }


                        if(k > yAxisMax)
                        {
                            yAxisMax = k;
                        }


                        if(l > yAxisMax)
                        {
                            yAxisMax = l;
                        }

                        if(x > yAxisMax)
                        {
                            yAxisMax = x;
                        }


                        if(y > yAxisMax)
                        {
                            yAxisMax = y;
                        }


                        if(z > yAxisMax)
                        {
                            yAxisMax = z;
                        }
                    }
                    // Refractive titles use the row name alone, without the " | " suffix, even
                    // when both investigations were requested.
                    mRenderer.setXTitle("Dates");
                    mRenderer.setYTitle(refractiveDistantVision.getInvestigationName());
                }
            }


            // Near-vision block, built the same way as the distant-vision one with its own six
            // fields and the same colors.
            if(investigationName.equals("Refractive Error Near Vision"))
            {
                //RNV Axis_L Left Eye
                timeseriesRNVFor1 = new TimeSeries("Refractiveerror_nearvision_axis_l");
                mDataset.addSeries(timeseriesRNVFor1);

                // Create a renderer for the new series created
                mCurrentRendererRNVFor1 = new XYSeriesRenderer();
                mCurrentRendererRNVFor1.setDisplayChartValues(true);
                mCurrentRendererRNVFor1.setDisplayChartValuesDistance(10);
                mCurrentRendererRNVFor1.isDisplayChartValues();

                mCurrentRendererRNVFor1.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRNVFor1.setColor(Color.BLUE);
                mCurrentRendererRNVFor1.setFillPoints(true);
                mCurrentRendererRNVFor1.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererRNVFor1);



                //RNV Axis_R Right Eye
                timeseriesRNVFor2 = new TimeSeries("Refractiveerror_nearvision_axis_R");
                mDataset.addSeries(timeseriesRNVFor2);

                // Create a renderer for the new series created
                mCurrentRendererRNVFor2 = new XYSeriesRenderer();
                mCurrentRendererRNVFor2.setDisplayChartValues(true);
                mCurrentRendererRNVFor2.setDisplayChartValuesDistance(10);
                mCurrentRendererRNVFor2.isDisplayChartValues();

                mCurrentRendererRNVFor2.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRNVFor2.setColor(getResources().getColor(R.color.brown));
                mCurrentRendererRNVFor2.setFillPoints(true);
                mCurrentRendererRNVFor2.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererRNVFor2);


                //RNV Cylinder_L Left Eye
                timeseriesRNVFor3 = new TimeSeries("Refractiveerror_nearvision_cylinder_l");
                mDataset.addSeries(timeseriesRNVFor3);

                // Create a renderer for the new series created
                mCurrentRendererRNVFor3 = new XYSeriesRenderer();
                mCurrentRendererRNVFor3.setDisplayChartValues(true);
                mCurrentRendererRNVFor3.setDisplayChartValuesDistance(10);
                mCurrentRendererRNVFor3.isDisplayChartValues();

                mCurrentRendererRNVFor3.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRNVFor3.setColor(getResources().getColor(R.color.purple));
                mCurrentRendererRNVFor3.setFillPoints(true);
                mCurrentRendererRNVFor3.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererRNVFor3);



                //RNV Cylinder_R Right Eye
                timeseriesRNVFor4 = new TimeSeries("Refractiveerror_nearvision_cylinder_R");
                mDataset.addSeries(timeseriesRNVFor4);

                // Create a renderer for the new series created
                mCurrentRendererRNVFor4 = new XYSeriesRenderer();
                mCurrentRendererRNVFor4.setDisplayChartValues(true);
                mCurrentRendererRNVFor4.setDisplayChartValuesDistance(10);
                mCurrentRendererRNVFor4.isDisplayChartValues();

                mCurrentRendererRNVFor4.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRNVFor4.setColor(Color.DKGRAY);
                mCurrentRendererRNVFor4.setFillPoints(true);
                mCurrentRendererRNVFor4.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererRNVFor4);


                //RNV Sphere_L Left Eye
                timeseriesRNVFor5 = new TimeSeries("Refractiveerror_nearvision_sphere_l");
                mDataset.addSeries(timeseriesRNVFor5);

                // Create a renderer for the new series created
                mCurrentRendererRNVFor5 = new XYSeriesRenderer();
                mCurrentRendererRNVFor5.setDisplayChartValues(true);
                mCurrentRendererRNVFor5.setDisplayChartValuesDistance(10);
                mCurrentRendererRNVFor5.isDisplayChartValues();

                mCurrentRendererRNVFor5.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRNVFor5.setColor(Color.MAGENTA);
                mCurrentRendererRNVFor5.setFillPoints(true);
                mCurrentRendererRNVFor5.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererRNVFor5);



                //RNV Sphere_R Right Eye
                timeseriesRNVFor6 = new TimeSeries("Refractiveerror_nearvision_sphere_R");
                mDataset.addSeries(timeseriesRNVFor6);

                // Create a renderer for the new series created
                mCurrentRendererRNVFor6 = new XYSeriesRenderer();
                mCurrentRendererRNVFor6.setDisplayChartValues(true);
                mCurrentRendererRNVFor6.setDisplayChartValuesDistance(10);
                mCurrentRendererRNVFor6.isDisplayChartValues();

                mCurrentRendererRNVFor6.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRNVFor6.setColor(getResources().getColor(R.color.lilac));
                mCurrentRendererRNVFor6.setFillPoints(true);
                mCurrentRendererRNVFor6.setLineWidth(2);
                mRenderer.addSeriesRenderer(mCurrentRendererRNVFor6);

                for(RefractiveNearVision refractiveNearVision:pathologyStaticWith.getRefractiveNearVisionList())
                {
                    // All six near-vision fields must be present for the reading to be plotted.
                    if(!TextUtils.isEmpty(refractiveNearVision.getRefractiveerror_nearvision_axis_l()) &&
                            !TextUtils.isEmpty(refractiveNearVision.getRefractiveerror_nearvision_axis_r()) &&
                            !TextUtils.isEmpty(refractiveNearVision.getRefractiveerror_nearvision_cylinder_l()) &&
                            !TextUtils.isEmpty(refractiveNearVision.getRefractiveerror_nearvision_cylinder_r()) &&
                            !TextUtils.isEmpty(refractiveNearVision.getRefractiveerror_nearvision_sphere_l()) &&
                            !TextUtils.isEmpty(refractiveNearVision.getRefractiveerror_nearvision_sphere_r()))
                    {
                        // The date and the six values are parsed before any of the six series
                        // receives a point.
                        date = new SimpleDateFormat("yyyy-MM-dd").parse(refractiveNearVision.getCreatedDate());
                        j = Double.parseDouble(refractiveNearVision.getRefractiveerror_nearvision_axis_l());
                        k = Double.parseDouble(refractiveNearVision.getRefractiveerror_nearvision_axis_r());
                        l = Double.parseDouble(refractiveNearVision.getRefractiveerror_nearvision_cylinder_l());
                        x = Double.parseDouble(refractiveNearVision.getRefractiveerror_nearvision_cylinder_r());
                        y = Double.parseDouble(refractiveNearVision.getRefractiveerror_nearvision_sphere_l());
                        z = Double.parseDouble(refractiveNearVision.getRefractiveerror_nearvision_sphere_r());


                        // Each of the six lines gets one point at the reading's date.
                        timeseriesRNVFor1.add(date, j);
                        timeseriesRNVFor2.add(date, k);
                        timeseriesRNVFor3.add(date, l);
                        timeseriesRNVFor4.add(date, x);
                        timeseriesRNVFor5.add(date, y);
                        timeseriesRNVFor6.add(date, z);

                        if(date.before(minDate))
                        {
                            minDate = date;
                        }


                        // Any of the six values can raise the maximum, but negative ones never do.
                        if (j > yAxisMax)
                        {
                            yAxisMax = j;
                        }


                        if(k > yAxisMax)
                        {
                            yAxisMax = k;
                        }


                        if(l > yAxisMax)
                        {
                            yAxisMax = l;
                        }

                        if(x > yAxisMax)
                        {
                            yAxisMax = x;
                        }

                        if(y > yAxisMax)
                        {
                            yAxisMax = y;
                        }


                        if(z > yAxisMax)
                        {
                            yAxisMax = z;
                        }
                    }
                    // Like the distant-vision block, the title is the row name with no suffix.
                    mRenderer.setXTitle("Dates");
                    mRenderer.setYTitle(refractiveNearVision.getInvestigationName());
                }

            }

        }

    }

    /**
     * Mirror of DrawGraphPathologyStaticTrendsFor for the With investigation. The suffix comes
     * from the For name, series are built per element of pathologystatictrendswith, and several
     * kinds use other colors than their For lines.
     */
    public void DrawGraphPathologyStaticTrendsWith(String divide)throws ParseException{

        // Vital-sign investigations label the Y axis by name, others by a generic "Result"
        if(InvestigationNameFor!=null && InvestigationNameWith!=null){

            if(InvestigationNameFor.equals("BloodPressure") || InvestigationNameFor.equals("BMI") || InvestigationNameFor.equals("Height") || InvestigationNameFor.equals("Pulse") || InvestigationNameFor.equals("Respiratoryrate") || InvestigationNameFor.equals("Weight") || InvestigationNameFor.equals("Waistcircumference") || InvestigationNameFor.equals("WaistHipratio") || InvestigationNameFor.equals("Temperature") || InvestigationNameFor.equals("Refractive Error Distant Vision") || InvestigationNameFor.equals("Hip circumference") || InvestigationNameFor.equals("Intraocularpressure") || InvestigationNameFor.equals("Refractive Error Near Vision")){
                InvestigationNameYaxis=InvestigationNameFor;
            }
            else{
                // The single space leaves a blank after " | " in the title when the plain list
                // holds no rows.
                if(PathologytrendsFor!=null){
                    if(PathologytrendsFor!=null && PathologytrendsFor.size()>0)
                        InvestigationNameYaxis="Result";
                    else
                        InvestigationNameYaxis=" ";
                }else{
                    if(PathologytrendsWith!=null && PathologytrendsWith.size()>0)
                        InvestigationNameYaxis="Result";
                    else
                        InvestigationNameYaxis=" ";
                }

            }
        }
        // One set of series per element, as in the For method. The divide argument carries the
        // With name.
        for(PathologyStaticTrends trends : pathologystatictrendswith){

            if(divide.equals("BloodPressure")){
                // Systolic is blue and diastolic green here, against the lilac systolic line of
                // the For side.
                timeseriesBloodPressure_hgWith = new TimeSeries("BloodPressure_Systolic(Hg)");
                mDataset.addSeries(timeseriesBloodPressure_hgWith);
                mCurrentRendererBloodPressure_hgWith = new XYSeriesRenderer();
                mCurrentRendererBloodPressure_hgWith.setDisplayChartValues(true);
                mCurrentRendererBloodPressure_hgWith.setDisplayChartValuesDistance(10);
                mCurrentRendererBloodPressure_hgWith.isDisplayChartValues();
                mCurrentRendererBloodPressure_hgWith.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererBloodPressure_hgWith.setColor(Color.BLUE);
                mCurrentRendererBloodPressure_hgWith.setFillPoints(true);
                mCurrentRendererBloodPressure_hgWith.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererBloodPressure_hgWith);

                timeseriesBloodPressure_mmWith = new TimeSeries("BloodPressure_Diastolic(mm)");
                mDataset.addSeries(timeseriesBloodPressure_mmWith);
                mCurrentRendererBloodPressure_mmWith = new XYSeriesRenderer();
                mCurrentRendererBloodPressure_mmWith.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererBloodPressure_mmWith = new XYSeriesRenderer();
                mCurrentRendererBloodPressure_mmWith.setDisplayChartValues(true);
                mCurrentRendererBloodPressure_mmWith.setDisplayChartValuesDistance(10);
                mCurrentRendererBloodPressure_mmWith.isDisplayChartValues();
                mCurrentRendererBloodPressure_mmWith.setChartValuesTextSize(15);
                mCurrentRendererBloodPressure_mmWith.setColor(Color.GREEN);
                mCurrentRendererBloodPressure_mmWith.setFillPoints(true);
                mCurrentRendererBloodPressure_mmWith.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererBloodPressure_mmWith);

                for (BloodPressure c : trends.getBloodpressureList()) {
                    // This block also requires a date, like its For counterpart.
                    if(!TextUtils.isEmpty(c.getBloodPressure_Hg()) && !TextUtils.isEmpty(c.getBloodPressure_mm()) && !TextUtils.isEmpty(c.getCreatedDate())) {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

                        // Parsed into locals, so the shared date field and scratch values keep
                        // their previous contents.
                        Date dates = originalFormat.parse(c.getCreatedDate());
                        double axisLeft = Double.parseDouble(c.getBloodPressure_Hg());
                        double axisRight = Double.parseDouble(c.getBloodPressure_mm());
                        timeseriesBloodPressure_hgWith.add(dates, axisLeft);
                        timeseriesBloodPressure_mmWith.add(dates, axisRight);
                        if(dates.before(minDate)){
                            minDate = dates;
                        }
                        if(axisLeft>yAxisMax){
                            yAxisMax = axisLeft;
                        }
                        if(axisRight>yAxisMax){
                            yAxisMax = axisRight;
                        }

                    }
                    // The title carries the " | " suffix only when a For name exists; otherwise it
                    // is just the row name.
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameFor==null)
                        mRenderer.setYTitle(c.getInvestigationName());
                    else
                        mRenderer.setYTitle(c.getInvestigationName()+" | "+InvestigationNameYaxis);

                }

            }
            // Pulse on the With side is blue, the same as on the For side.
            if(divide.equals("Pulse")){
                timeseriesPulseWith = new TimeSeries("PulseInBPM");
                mDataset.addSeries(timeseriesPulseWith);
                mCurrentRendererPulseWith = new XYSeriesRenderer();
                mCurrentRendererPulseWith.setDisplayChartValues(true);
                mCurrentRendererPulseWith.setDisplayChartValuesDistance(10);
                mCurrentRendererPulseWith.isDisplayChartValues();
                mCurrentRendererPulseWith.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererPulseWith.setColor(Color.BLUE);
                mCurrentRendererPulseWith.setFillPoints(true);
                mCurrentRendererPulseWith.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererPulseWith);

                for (Pulse c : trends.getPulseList()) {
                    // Only the pulse value is checked before the date is parsed.
                    if(!TextUtils.isEmpty(c.getPulseInBPM())) {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

                        Date dates = originalFormat.parse(c.getCreatedDate());
                        double axisLeft = Double.parseDouble(c.getPulseInBPM());
                        timeseriesPulseWith.add(dates, axisLeft);
                        if(dates.before(minDate)){
                            minDate = dates;
                        }
                        if(axisLeft>yAxisMax){
                            yAxisMax = axisLeft;
                        }

                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameFor==null)
                        mRenderer.setYTitle(c.getInvestigationName());
                    else
                        mRenderer.setYTitle(c.getInvestigationName()+" | "+InvestigationNameYaxis);

                }
            }
            // Height on the With side is brown and unrounded, reusing the shared scratch fields
            // date and j.
            if(divide.equals("Height")){
                timeseriesHeightWith = new TimeSeries("Height");
                mDataset.addSeries(timeseriesHeightWith);
                mCurrentRendererHeightWith = new XYSeriesRenderer();
                mCurrentRendererHeightWith.setDisplayChartValues(true);
                mCurrentRendererHeightWith.setDisplayChartValuesDistance(10);
                mCurrentRendererHeightWith.isDisplayChartValues();
                mCurrentRendererHeightWith.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererHeightWith.setColor(getResources().getColor(R.color.brown));
                mCurrentRendererHeightWith.setFillPoints(true);
                mCurrentRendererHeightWith.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererHeightWith);

                for (Height c : trends.getHeightList()) {
                    if(!TextUtils.isEmpty(c.getHeightRatio())) {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

                        // Parsed into the shared date field, unlike the blood pressure and pulse
                        // blocks above.
                        date = originalFormat.parse(c.getCreatedDate());
                        j = Double.parseDouble(c.getHeightRatio());
                        timeseriesHeightWith.add(date, j);
                        if(date.before(minDate)){
                            minDate = date;
                        }
                        if(j>yAxisMax){
                            yAxisMax = j;
                        }


                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameFor==null)
                        mRenderer.setYTitle(c.getInvestigationName());
                    else
                        mRenderer.setYTitle(c.getInvestigationName()+" | "+InvestigationNameYaxis);

                }
            }
            // Weight on the With side is cyan, against the gray For line.
            if(divide.equals("Weight")){
                timeseriesWeightWith = new TimeSeries("Weight");
                mDataset.addSeries(timeseriesWeightWith);
                mCurrentRendererWeightWith = new XYSeriesRenderer();
                mCurrentRendererWeightWith.setDisplayChartValues(true);
                mCurrentRendererWeightWith.setDisplayChartValuesDistance(10);
                mCurrentRendererWeightWith.isDisplayChartValues();
                mCurrentRendererWeightWith.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererWeightWith.setColor(Color.CYAN);
                mCurrentRendererWeightWith.setFillPoints(true);
                mCurrentRendererWeightWith.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererWeightWith);

                for (Weight c : trends.getWeightList()) {
                    if(!TextUtils.isEmpty(c.getWeightRatio())) {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

                        date = originalFormat.parse(c.getCreatedDate());
                        j = Double.parseDouble(c.getWeightRatio());
                        timeseriesWeightWith.add(date, j);
                        if(date.before(minDate)){
                            minDate = date;
                        }
                        if(j>yAxisMax){
                            yAxisMax = j;
                        }

                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameFor==null)
                        mRenderer.setYTitle(c.getInvestigationName());
                    else
                        mRenderer.setYTitle(c.getInvestigationName()+" | "+InvestigationNameYaxis);

                }
            }

            // BMI on the With side is dark gray, against the red For line.
            if(divide.equals("BMI")){
                timeseriesBMIWith = new TimeSeries("BMI");
                mDataset.addSeries(timeseriesBMIWith);
                mCurrentRendererBMIWith = new XYSeriesRenderer();
                mCurrentRendererBMIWith.setDisplayChartValues(true);
                mCurrentRendererBMIWith.setDisplayChartValuesDistance(10);
                mCurrentRendererBMIWith.isDisplayChartValues();
                mCurrentRendererBMIWith.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererBMIWith.setColor(Color.DKGRAY);
                mCurrentRendererBMIWith.setFillPoints(true);
                mCurrentRendererBMIWith.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererBMIWith);

                for (BMI c : trends.getBMIList()) {
                    if(!TextUtils.isEmpty(c.getBMIRatio())) {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

                        date = originalFormat.parse(c.getCreatedDate());
                        j = Double.parseDouble(c.getBMIRatio());
                        timeseriesBMIWith.add(date, j);
                        if(date.before(minDate)){
                            minDate = date;
                        }
                        if(j>yAxisMax){
                            yAxisMax = j;
                        }
                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameFor==null)
                        mRenderer.setYTitle(c.getInvestigationName());
                    else
                        mRenderer.setYTitle(c.getInvestigationName()+" | "+InvestigationNameYaxis);

                }
            }
            // Temperature on the With side is green, against the brown For line.
            if(divide.equals("Temperature")){
                timeseriesTempWith = new TimeSeries("Temperature");
                mDataset.addSeries(timeseriesTempWith);
                mCurrentRendererTempWith = new XYSeriesRenderer();
                mCurrentRendererTempWith.setDisplayChartValues(true);
                mCurrentRendererTempWith.setDisplayChartValuesDistance(10);
                mCurrentRendererTempWith.isDisplayChartValues();
                mCurrentRendererTempWith.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererTempWith.setColor(Color.GREEN);
                mCurrentRendererTempWith.setFillPoints(true);
                mCurrentRendererTempWith.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererTempWith);

                for (TemperatureData c : trends.getTemperatureDataList()) {
                    if(!TextUtils.isEmpty(c.getTemperature())) {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

                        date = originalFormat.parse(c.getCreatedDate());
                        j = Double.parseDouble(c.getTemperature());
                        timeseriesTempWith.add(date, j);
                        if(date.before(minDate)){
                            minDate = date;
                        }
                        if(j>yAxisMax){
                            yAxisMax = j;
                        }


                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameFor==null)
                        mRenderer.setYTitle(c.getInvestigationName());
                    else
                        mRenderer.setYTitle(c.getInvestigationName()+" | "+InvestigationNameYaxis);

                }
            }

            // Titled "Respiratory rate" with a space, so its legend differs from the For side's
            // "Respiratoryrate". The line is magenta.
            if(divide.equals("Respiratoryrate")){
                timeseriesRespiratoryrateWith = new TimeSeries("Respiratory rate");
                mDataset.addSeries(timeseriesRespiratoryrateWith);
                mCurrentRendererRespiratoryrateWith = new XYSeriesRenderer();
                mCurrentRendererRespiratoryrateWith.setDisplayChartValues(true);
                mCurrentRendererRespiratoryrateWith.setDisplayChartValuesDistance(10);
                mCurrentRendererRespiratoryrateWith.isDisplayChartValues();
                mCurrentRendererRespiratoryrateWith.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRespiratoryrateWith.setColor(Color.MAGENTA);
                mCurrentRendererRespiratoryrateWith.setFillPoints(true);
                mCurrentRendererRespiratoryrateWith.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererRespiratoryrateWith);

                for (Respiratoryrate c : trends.getRespiratoryrateList()) {
                    if(!TextUtils.isEmpty(c.getRespirationPerMin())) {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

                        date = originalFormat.parse(c.getCreatedDate());
                        j = Double.parseDouble(c.getRespirationPerMin());
                        timeseriesRespiratoryrateWith.add(date, j);
                        if(date.before(minDate)){
                            minDate = date;
                        }
                        if(j>yAxisMax){
                            yAxisMax = j;
                        }


                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameFor==null)
                        mRenderer.setYTitle(c.getInvestigationName());
                    else
                        mRenderer.setYTitle(c.getInvestigationName()+" | "+InvestigationNameYaxis);


                }
            }

            // Left eye brown and right eye blue, the same colors as the For side.
            if(divide.equals("Intraocularpressure")){
                timeseriesIntraocularpressureLWith = new TimeSeries("IOP Left Eye");
                mDataset.addSeries(timeseriesIntraocularpressureLWith);
                mCurrentRendererIntraocularpressureLWith = new XYSeriesRenderer();
                mCurrentRendererIntraocularpressureLWith.setDisplayChartValues(true);
                mCurrentRendererIntraocularpressureLWith.setDisplayChartValuesDistance(10);
                mCurrentRendererIntraocularpressureLWith.isDisplayChartValues();
                mCurrentRendererIntraocularpressureLWith.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererIntraocularpressureLWith.setColor(getResources().getColor(R.color.brown));
                mCurrentRendererIntraocularpressureLWith.setFillPoints(true);
                mCurrentRendererIntraocularpressureLWith.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererIntraocularpressureLWith);

                timeseriesIntraocularpressureRWith = new TimeSeries("IOP Right Eye");
                mDataset.addSeries(timeseriesIntraocularpressureRWith);
                mCurrentRendererIntraocularpressureRWith = new XYSeriesRenderer();
                mCurrentRendererIntraocularpressureRWith.setDisplayChartValues(true);
                // The right-eye values are printed with a minimum spacing of 50 instead of 10, so
                // fewer of its labels appear when points crowd together.
                mCurrentRendererIntraocularpressureRWith.setDisplayChartValuesDistance(50);
                mCurrentRendererIntraocularpressureRWith.isDisplayChartValues();
                mCurrentRendererIntraocularpressureRWith.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererIntraocularpressureRWith.setColor(Color.BLUE);
                mCurrentRendererIntraocularpressureRWith.setFillPoints(true);
                mCurrentRendererIntraocularpressureRWith.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererIntraocularpressureRWith);

                for (Intraocularpressure c : trends.getIntraocularpressureList()) {
                    // Both eyes' values are needed, so the two lines keep the same number of
                    // points.
                    if(!TextUtils.isEmpty(c.getIOP_L1()) && !TextUtils.isEmpty(c.getIOP_R1())) {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

                        date = originalFormat.parse(c.getCreatedDate());
                        j = Double.parseDouble(c.getIOP_L1());
                        k = Double.parseDouble(c.getIOP_R1());
                        timeseriesIntraocularpressureLWith.add(date, j);
                        timeseriesIntraocularpressureRWith.add(date, k);
                        if(date.before(minDate)){
                            minDate = date;
                        }
                        if(j>yAxisMax){
                            yAxisMax = j;
                        }
                        if(k>yAxisMax){
                            yAxisMax = k;
                        }

                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameFor==null)
                        mRenderer.setYTitle(c.getInvestigationName());
                    else
                        mRenderer.setYTitle(c.getInvestigationName()+" | "+InvestigationNameYaxis);

                }
            }

            // Waist circumference on the With side is brown, against the blue For line.
            if(divide.equals("Waistcircumference")){
                timeseriesWaistcircumferenceWith = new TimeSeries("Waistcircumference");
                mDataset.addSeries(timeseriesWaistcircumferenceWith);
                mCurrentRendererWaistcircumferenceWith = new XYSeriesRenderer();
                mCurrentRendererWaistcircumferenceWith.setDisplayChartValues(true);
                mCurrentRendererWaistcircumferenceWith.setDisplayChartValuesDistance(10);
                mCurrentRendererWaistcircumferenceWith.isDisplayChartValues();
                mCurrentRendererWaistcircumferenceWith.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererWaistcircumferenceWith.setColor(getResources().getColor(R.color.brown));
                mCurrentRendererWaistcircumferenceWith.setFillPoints(true);
                mCurrentRendererWaistcircumferenceWith.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererWaistcircumferenceWith);

                for (Waistcircumference c : trends.getWaistcircumferenceList()) {
                    if(!TextUtils.isEmpty(c.getWaistCircumference())) {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

                        date = originalFormat.parse(c.getCreatedDate());
                        j = Double.parseDouble(c.getWaistCircumference());
                        timeseriesWaistcircumferenceWith.add(date, j);
                        if(date.before(minDate)){
                            minDate = date;
                        }
                        if(j>yAxisMax){
                            yAxisMax = j;
                        }

                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameFor==null)
                        mRenderer.setYTitle(c.getInvestigationName());
                    else
                        mRenderer.setYTitle(c.getInvestigationName()+" | "+InvestigationNameYaxis);

                }
            }
            // Hip circumference on the With side is lilac.
            if(divide.equals("Hip circumference")){
                timeseriesHcircumferenceWith = new TimeSeries("Hip circumference");
                mDataset.addSeries(timeseriesHcircumferenceWith);
                mCurrentRendererHcircumferenceWith = new XYSeriesRenderer();
                mCurrentRendererHcircumferenceWith.setDisplayChartValues(true);
                mCurrentRendererHcircumferenceWith.setDisplayChartValuesDistance(10);
                mCurrentRendererHcircumferenceWith.isDisplayChartValues();
                mCurrentRendererHcircumferenceWith.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererHcircumferenceWith.setColor(getResources().getColor(R.color.lilac));
                mCurrentRendererHcircumferenceWith.setFillPoints(true);
                mCurrentRendererHcircumferenceWith.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererHcircumferenceWith);

                for (HipCircumferenceData c : trends.getHipCircumferenceDataList()) {
                    if(!TextUtils.isEmpty(c.getHipCircumference())) {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

                        date = originalFormat.parse(c.getCreatedDate());
                        j = Double.parseDouble(c.getHipCircumference());
                        timeseriesHcircumferenceWith.add(date, j);
                        if(date.before(minDate)){
                            minDate = date;
                        }
                        if(j>yAxisMax){
                            yAxisMax = j;
                        }
                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameFor==null)
                        mRenderer.setYTitle(c.getInvestigationName());
                    else
                        mRenderer.setYTitle(c.getInvestigationName()+" | "+InvestigationNameYaxis);

                }
            }
            // Waist-hip ratio on the With side is gray, against the cyan For line.
            if(divide.equals("WaistHipratio")){
                timeseriesWaistHipWith = new TimeSeries("WaistHipratio");
                mDataset.addSeries(timeseriesWaistHipWith);
                mCurrentRendererWaistHipWith = new XYSeriesRenderer();
                mCurrentRendererWaistHipWith.setDisplayChartValues(true);
                mCurrentRendererWaistHipWith.setDisplayChartValuesDistance(10);
                mCurrentRendererWaistHipWith.isDisplayChartValues();
                mCurrentRendererWaistHipWith.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererWaistHipWith.setColor(Color.GRAY);
                mCurrentRendererWaistHipWith.setFillPoints(true);
                mCurrentRendererWaistHipWith.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererWaistHipWith);

                for (WaistHip c : trends.getWaistHipList()) {
                    if(!TextUtils.isEmpty(c.getWaistHipRatio())) {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

                        date = originalFormat.parse(c.getCreatedDate());
                        j = Double.parseDouble(c.getWaistHipRatio());
                        timeseriesWaistHipWith.add(date, j);
                        if(date.before(minDate)){
                            minDate = date;
                        }
                        if(j>yAxisMax){
                            yAxisMax = j;
                        }

                    }
                    mRenderer.setXTitle("Dates");
                    if(InvestigationNameFor==null)
                        mRenderer.setYTitle(c.getInvestigationName());
                    else
                        mRenderer.setYTitle(c.getInvestigationName()+" | "+InvestigationNameYaxis);

                }
            }

            // Distant-vision block for the With side, with the same six-slot order and colors as
            // the For side.
            if(divide.equals("Refractive Error Distant Vision")){
                timeseriesRDVWith1 = new TimeSeries("Refractiveerror_distantvision_axis_l");
                mDataset.addSeries(timeseriesRDVWith1);
                mCurrentRendererRDVWith1 = new XYSeriesRenderer();
                mCurrentRendererRDVWith1.setDisplayChartValues(true);
                mCurrentRendererRDVWith1.setDisplayChartValuesDistance(10);
                mCurrentRendererRDVWith1.isDisplayChartValues();
                mCurrentRendererRDVWith1.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRDVWith1.setColor(Color.BLUE);
                mCurrentRendererRDVWith1.setFillPoints(true);
                mCurrentRendererRDVWith1.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererRDVWith1);

                timeseriesRDVWith2 = new TimeSeries("Refractiveerror_distantvision_axis_R");
                mDataset.addSeries(timeseriesRDVWith2);
                mCurrentRendererRDVWith2 = new XYSeriesRenderer();
                mCurrentRendererRDVWith2.setDisplayChartValues(true);
                mCurrentRendererRDVWith2.setDisplayChartValuesDistance(10);
                mCurrentRendererRDVWith2.isDisplayChartValues();
                mCurrentRendererRDVWith2.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRDVWith2.setColor(getResources().getColor(R.color.brown));
                mCurrentRendererRDVWith2.setFillPoints(true);
                mCurrentRendererRDVWith2.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererRDVWith2);

                timeseriesRDVWith3 = new TimeSeries("Refractiveerror_distantvision_cylinder_l");
                mDataset.addSeries(timeseriesRDVWith3);
                mCurrentRendererRDVWith3 = new XYSeriesRenderer();
                mCurrentRendererRDVWith3.setDisplayChartValues(true);
                mCurrentRendererRDVWith3.setDisplayChartValuesDistance(10);
                mCurrentRendererRDVWith3.isDisplayChartValues();
                mCurrentRendererRDVWith3.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRDVWith3.setColor(getResources().getColor(R.color.purple));
                mCurrentRendererRDVWith3.setFillPoints(true);
                mCurrentRendererRDVWith3.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererRDVWith3);

                timeseriesRDVWith4= new TimeSeries("Refractiveerror_distantvision_cylinder_R");
                mDataset.addSeries(timeseriesRDVWith4);
                mCurrentRendererRDVWith4 = new XYSeriesRenderer();
                mCurrentRendererRDVWith4.setDisplayChartValues(true);
                mCurrentRendererRDVWith4.setDisplayChartValuesDistance(10);
                mCurrentRendererRDVWith4.isDisplayChartValues();
                mCurrentRendererRDVWith4.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRDVWith4.setColor(Color.DKGRAY);
                mCurrentRendererRDVWith4.setFillPoints(true);
                mCurrentRendererRDVWith4.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererRDVWith4);

                timeseriesRDVWith5 = new TimeSeries("Refractiveerror_distantvision_sphere_l");
                mDataset.addSeries(timeseriesRDVWith5);
                mCurrentRendererRDVWith5 = new XYSeriesRenderer();
                mCurrentRendererRDVWith5.setDisplayChartValues(true);
                mCurrentRendererRDVWith5.setDisplayChartValuesDistance(10);
                mCurrentRendererRDVWith5.isDisplayChartValues();
                mCurrentRendererRDVWith5.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRDVWith5.setColor(Color.MAGENTA);
                mCurrentRendererRDVWith5.setFillPoints(true);
                mCurrentRendererRDVWith5.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererRDVWith5);

                timeseriesRDVWith6 = new TimeSeries("Refractiveerror_distantvision_sphere_R");
                mDataset.addSeries(timeseriesRDVWith6);
                mCurrentRendererRDVWith6 = new XYSeriesRenderer();
                mCurrentRendererRDVWith6.setDisplayChartValues(true);
                mCurrentRendererRDVWith6.setDisplayChartValuesDistance(10);
                mCurrentRendererRDVWith6.isDisplayChartValues();
                mCurrentRendererRDVWith6.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRDVWith6.setColor(getResources().getColor(R.color.lilac));
                mCurrentRendererRDVWith6.setFillPoints(true);
                mCurrentRendererRDVWith6.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererRDVWith6);

                for (RefractiveDistantVision c : trends.getRefractiveDistantVisionList()) {
                    // All six values must be present before anything is parsed or added.
                    if(!TextUtils.isEmpty(c.getRefractiveerror_distantvision_axis_l()) && !TextUtils.isEmpty(c.getRefractiveerror_distantvision_axis_r())
                            && !TextUtils.isEmpty(c.getRefractiveerror_distantvision_cylinder_l()) && !TextUtils.isEmpty(c.getRefractiveerror_distantvision_cylinder_r())
                            && !TextUtils.isEmpty(c.getRefractiveerror_distantvision_sphere_l()) && !TextUtils.isEmpty(c.getRefractiveerror_distantvision_sphere_r())) {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

                        // The date and six values go into the shared scratch fields, overwriting
                        // whatever an earlier block left there.
                        date = originalFormat.parse(c.getCreatedDate());
                        j = Double.parseDouble(c.getRefractiveerror_distantvision_axis_l());
                        k = Double.parseDouble(c.getRefractiveerror_distantvision_axis_r());
                        l = Double.parseDouble(c.getRefractiveerror_distantvision_cylinder_l());
                        x = Double.parseDouble(c.getRefractiveerror_distantvision_cylinder_r());
                        y = Double.parseDouble(c.getRefractiveerror_distantvision_sphere_l());
                        z = Double.parseDouble(c.getRefractiveerror_distantvision_sphere_r());

                        timeseriesRDVWith1.add(date, j);
                        timeseriesRDVWith2.add(date, k);
                        timeseriesRDVWith3.add(date, l);
                        timeseriesRDVWith4.add(date, x);
                        timeseriesRDVWith5.add(date, y);
                        timeseriesRDVWith6.add(date, z);
                        if(date.before(minDate)){
                            minDate = date;
                        }
                        // Running maximum over the six values, as on the For side.
                        if(j>yAxisMax){
                            yAxisMax = j;
                        }
                        if(k>yAxisMax){
                            yAxisMax = k;
                        }
                        if(l>yAxisMax){
                            yAxisMax = l;
                        }
                        if(x>yAxisMax){
                            yAxisMax = x;
                        }
                        if(y>yAxisMax){
                            yAxisMax = y;
                        }
                        if(z>yAxisMax){
                            yAxisMax = z;
                        }
                    }
                    // Title is the row name alone, with no suffix.
                    mRenderer.setXTitle("Dates");
                    mRenderer.setYTitle(c.getInvestigationName());
                }
            }

            // Near-vision block for the With side, with the same six-slot order and colors.
            if(divide.equals("Refractive Error Near Vision")){
                timeseriesRNVWith1 = new TimeSeries("Refractiveerror_nearvision_axis_l");
                mDataset.addSeries(timeseriesRNVWith1);
                mCurrentRendererRNVWith1 = new XYSeriesRenderer();
                mCurrentRendererRNVWith1.setDisplayChartValues(true);
                mCurrentRendererRNVWith1.setDisplayChartValuesDistance(10);
                mCurrentRendererRNVWith1.isDisplayChartValues();
                mCurrentRendererRNVWith1.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRNVWith1.setColor(Color.BLUE);
                mCurrentRendererRNVWith1.setFillPoints(true);
                mCurrentRendererRNVWith1.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererRNVWith1);

                timeseriesRNVWith2 = new TimeSeries("Refractiveerror_nearvision_axis_R");
                mDataset.addSeries(timeseriesRNVWith2);
                mCurrentRendererRNVWith2 = new XYSeriesRenderer();
                mCurrentRendererRNVWith2.setDisplayChartValues(true);
                mCurrentRendererRNVWith2.setDisplayChartValuesDistance(10);
                mCurrentRendererRNVWith2.isDisplayChartValues();
                mCurrentRendererRNVWith2.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRNVWith2.setColor(getResources().getColor(R.color.brown));
                mCurrentRendererRNVWith2.setFillPoints(true);
                mCurrentRendererRNVWith2.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererRNVWith2);

                timeseriesRNVWith3 = new TimeSeries("Refractiveerror_nearvision_cylinder_l");
                mDataset.addSeries(timeseriesRNVWith3);
                mCurrentRendererRNVWith3 = new XYSeriesRenderer();
                mCurrentRendererRNVWith3.setDisplayChartValues(true);
                mCurrentRendererRNVWith3.setDisplayChartValuesDistance(10);
                mCurrentRendererRNVWith3.isDisplayChartValues();
                mCurrentRendererRNVWith3.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRNVWith3.setColor(getResources().getColor(R.color.purple));
                mCurrentRendererRNVWith3.setFillPoints(true);
                mCurrentRendererRNVWith3.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererRNVWith3);

                timeseriesRNVWith4 = new TimeSeries("Refractiveerror_nearvision_cylinder_R");
                mDataset.addSeries(timeseriesRNVWith4);
                mCurrentRendererRNVWith4 = new XYSeriesRenderer();
                mCurrentRendererRNVWith4.setDisplayChartValues(true);
                mCurrentRendererRNVWith4.setDisplayChartValuesDistance(10);
                mCurrentRendererRNVWith4.isDisplayChartValues();
                mCurrentRendererRNVWith4.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRNVWith4.setColor(Color.DKGRAY);
                mCurrentRendererRNVWith4.setFillPoints(true);
                mCurrentRendererRNVWith4.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererRNVWith4);

                timeseriesRNVWith5 = new TimeSeries("Refractiveerror_nearvision_sphere_l");
                mDataset.addSeries(timeseriesRNVWith5);
                mCurrentRendererRNVWith5 = new XYSeriesRenderer();
                mCurrentRendererRNVWith5.setDisplayChartValues(true);
                mCurrentRendererRNVWith5.setDisplayChartValuesDistance(10);
                mCurrentRendererRNVWith5.isDisplayChartValues();
                mCurrentRendererRNVWith5.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRNVWith5.setColor(Color.MAGENTA);
                mCurrentRendererRNVWith5.setFillPoints(true);
                mCurrentRendererRNVWith5.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererRNVWith5);

                timeseriesRNVWith6 = new TimeSeries("Refractiveerror_nearvision_sphere_R");
                mDataset.addSeries(timeseriesRNVWith6);
                mCurrentRendererRNVWith6 = new XYSeriesRenderer();
                mCurrentRendererRNVWith6.setDisplayChartValues(true);
                mCurrentRendererRNVWith6.setDisplayChartValuesDistance(10);
                mCurrentRendererRNVWith6.isDisplayChartValues();
                mCurrentRendererRNVWith6.setPointStyle(PointStyle.DIAMOND);
                mCurrentRendererRNVWith6.setColor(getResources().getColor(R.color.lilac));
                mCurrentRendererRNVWith6.setFillPoints(true);
                mCurrentRendererRNVWith6.setLineWidth(2f);
                mRenderer.addSeriesRenderer(mCurrentRendererRNVWith6);

                for (RefractiveNearVision c : trends.getRefractiveNearVisionList()) {
                    // A reading is plotted only when all six near-vision fields are present.
                    if(!TextUtils.isEmpty(c.getRefractiveerror_nearvision_axis_l()) && !TextUtils.isEmpty(c.getRefractiveerror_nearvision_axis_r()) && !TextUtils.isEmpty(c.getRefractiveerror_nearvision_cylinder_l())
                            && !TextUtils.isEmpty(c.getRefractiveerror_nearvision_cylinder_r()) && !TextUtils.isEmpty(c.getRefractiveerror_nearvision_sphere_l()) && !TextUtils.isEmpty(c.getRefractiveerror_nearvision_sphere_r())) {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");

                        date = originalFormat.parse(c.getCreatedDate());
                        j = Double.parseDouble(c.getRefractiveerror_nearvision_axis_l());
                        k = Double.parseDouble(c.getRefractiveerror_nearvision_axis_r());
                        l = Double.parseDouble(c.getRefractiveerror_nearvision_cylinder_l());
                        x = Double.parseDouble(c.getRefractiveerror_nearvision_cylinder_r());
                        y = Double.parseDouble(c.getRefractiveerror_nearvision_sphere_l());
                        z = Double.parseDouble(c.getRefractiveerror_nearvision_sphere_r());

                        timeseriesRNVWith1.add(date, j);
                        timeseriesRNVWith2.add(date, k);
                        timeseriesRNVWith3.add(date, l);
                        timeseriesRNVWith4.add(date, x);
                        timeseriesRNVWith5.add(date, y);
                        timeseriesRNVWith6.add(date, z);
                        if(date.before(minDate)){
                            minDate = date;
                        }
                        if(j>yAxisMax){
                            yAxisMax = j;
                        }
                        if(k>yAxisMax){
                            yAxisMax = k;
                        }
                        if(l>yAxisMax){
                            yAxisMax = l;
                        }
                        if(x>yAxisMax){
                            yAxisMax = x;
                        }
                        if(y>yAxisMax){
                            yAxisMax = y;
                        }
                        if(z>yAxisMax){
                            yAxisMax = z;
                        }
                    }
                    // Title is the row name alone, with no suffix.
                    mRenderer.setXTitle("Dates");
                    mRenderer.setYTitle(c.getInvestigationName());
                }
            }


        }

    }

	/**
	 * Plots the online static rows for the For investigation. Unlike the offline method, each
	 * kind's series are created once per call, and every row of pathologystatictrendsForOnline is
	 * read through the getters of the requested kind.
	 */
	public void DrawGraphPathologyStaticTrendsForOnline(
			String InvestigationResultOnlyFor) throws ParseException {



		// The suffix comes from the With name: a fixed name is used as it is, and any other name
		// becomes "Result" without checking whether plain rows arrived.
		if(InvestigationNameFor!=null && InvestigationNameWith!=null){
			if (InvestigationNameWith.equals("BloodPressure")
					|| InvestigationNameWith.equals("BMI")
					&& InvestigationNameWith != null) {
				InvestigationNameYaxis = InvestigationNameWith;
			} else if (InvestigationNameWith.equals("Height")
					|| InvestigationNameWith.equals("Pulse")
					|| InvestigationNameWith.equals("Respiratoryrate")
					|| InvestigationNameWith.equals("Weight")
					|| InvestigationNameWith.equals("Waistcircumference")
					|| InvestigationNameWith.equals("WaistHipratio")
					|| InvestigationNameWith.equals("Temperature")
					|| InvestigationNameWith.equals("Refractive Error Distant Vision")
					|| InvestigationNameWith.equals("Hip circumference")
					|| InvestigationNameWith.equals("Intraocularpressure")
					|| InvestigationNameWith.equals("Refractive Error Near Vision")){
				InvestigationNameYaxis = InvestigationNameWith;
			} else {
				InvestigationNameYaxis = "Result";
			}
		}
		// Systolic lilac and diastolic green, one point each for every row that has both values
		// and a date.
		if (InvestigationResultOnlyFor.equals("BloodPressure")) 
		{
			// blood pressure hg
			timeseriesBloodPressure_hgFor = new TimeSeries("BloodPressure_Systolic(Hg)");// pre-defined
			// constructor
			mDataset.addSeries(timeseriesBloodPressure_hgFor);
			mCurrentRendererBloodPressure_hgFor = new XYSeriesRenderer();
			mCurrentRendererBloodPressure_hgFor.setDisplayChartValues(true);
			mCurrentRendererBloodPressure_hgFor
					.setDisplayChartValuesDistance(10);
			mCurrentRendererBloodPressure_hgFor.isDisplayChartValues();
			mCurrentRendererBloodPressure_hgFor.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererBloodPressure_hgFor.setColor(getResources().getColor(
					R.color.lilac));
			mCurrentRendererBloodPressure_hgFor.setFillPoints(true);
			mCurrentRendererBloodPressure_hgFor.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererBloodPressure_hgFor);

			// blood pressure m.m
			timeseriesBloodPressure_mmFor = new TimeSeries(
					"BloodPressure_Diastolic(mm)");// pre-defined constructor
			mDataset.addSeries(timeseriesBloodPressure_mmFor);
			mCurrentRendererBloodPressure_mmFor = new XYSeriesRenderer();
			mCurrentRendererBloodPressure_mmFor.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererBloodPressure_mmFor = new XYSeriesRenderer();
			mCurrentRendererBloodPressure_mmFor.setDisplayChartValues(true);
			mCurrentRendererBloodPressure_mmFor
					.setDisplayChartValuesDistance(10);
			mCurrentRendererBloodPressure_mmFor.isDisplayChartValues();
			mCurrentRendererBloodPressure_mmFor.setChartValuesTextSize(15);
			mCurrentRendererBloodPressure_mmFor.setColor(Color.GREEN);
			mCurrentRendererBloodPressure_mmFor.setFillPoints(true);
			mCurrentRendererBloodPressure_mmFor.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererBloodPressure_mmFor);

			// Every row of the flat list is tried; rows that belong to another kind fail the
			// emptiness check and add nothing.
			for (PathologyStaticTrendsData mysummary : pathologystatictrendsForOnline)
			{
				// The date is part of the check, so a row without one is skipped before parsing.
				if (!TextUtils.isEmpty(mysummary.getBloodPressure_Hg())
						&& !TextUtils
								.isEmpty(mysummary.getBloodPressure_mm())
						&& !TextUtils.isEmpty(mysummary
								.getCreatedDate()))
				{
					date = new SimpleDateFormat("yyyy-MM-dd")
							.parse(mysummary.getCreatedDate());
					axisLeftValue = Double.parseDouble(mysummary
							.getBloodPressure_Hg());

					axisRightValue = Double.parseDouble(mysummary
							.getBloodPressure_mm());

					// Both values go in under the row's date, keeping the two lines aligned.
					timeseriesBloodPressure_hgFor.add(date, axisLeftValue);
					timeseriesBloodPressure_mmFor.add(date, axisRightValue);

					if (date.before(minDate)) {
						minDate = date;
					}
					// Example: a row of 128 over 82 lifts yAxisMax to at least 128.
					if (axisLeftValue > yAxisMax) {
						yAxisMax = axisLeftValue;
					}
					if (axisRightValue > yAxisMax) {
						yAxisMax = axisRightValue;
					}
				}
				// Set for every row, plotted or not, so the last row of the list decides the Y
				// title.
				mRenderer.setXTitle("Dates");
				if(InvestigationNameWith==null){
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							);
				} else {
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							+ " | "
							+ InvestigationNameYaxis);
				}
			}
		}
		// Pulse is one blue line, read through getPulseInBPM from each row.
		if (InvestigationResultOnlyFor.equals("Pulse")) {

			timeseriesPulseFor = new TimeSeries("PulseInBPM");// pre-defined
			// constructor
			mDataset.addSeries(timeseriesPulseFor);
			mCurrentRendererPulseFor = new XYSeriesRenderer();
			mCurrentRendererPulseFor.setDisplayChartValues(true);
			mCurrentRendererPulseFor.setDisplayChartValuesDistance(10);
			mCurrentRendererPulseFor.isDisplayChartValues();
			mCurrentRendererPulseFor.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererPulseFor.setColor(Color.BLUE);
			mCurrentRendererPulseFor.setFillPoints(true);
			mCurrentRendererPulseFor.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererPulseFor);

			for (PathologyStaticTrendsData mysummary : pathologystatictrendsForOnline) {

				// Only the pulse value is checked; the row's date is parsed as it is.
				if (!TextUtils.isEmpty(mysummary.getPulseInBPM())
						) {
					date = new SimpleDateFormat("yyyy-MM-dd")
							.parse(mysummary.getCreatedDate());

					axisLeftValue = Double
							.parseDouble(mysummary.getPulseInBPM());

					timeseriesPulseFor.add(date, axisLeftValue);

					if (date.before(minDate)) {
						minDate = date;
					}

					if (axisLeftValue > yAxisMax) {
						yAxisMax = axisLeftValue;
					}

				}
				mRenderer.setXTitle("Dates");
				if(InvestigationNameWith==null){
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							);
				} else {
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							+ " | "
							+ InvestigationNameYaxis);
				}
			}

		}

		// Height is one brown line, plotted with two-decimal rounding.
		if (InvestigationResultOnlyFor.equals("Height")) {

			timeseriesHeightFor = new TimeSeries("Height");// pre-defined
			// constructor
			mDataset.addSeries(timeseriesHeightFor);
			mCurrentRendererHeightFor = new XYSeriesRenderer();
			mCurrentRendererHeightFor.setDisplayChartValues(true);
			mCurrentRendererHeightFor.setDisplayChartValuesDistance(10);
			mCurrentRendererHeightFor.isDisplayChartValues();
			mCurrentRendererHeightFor.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererHeightFor.setColor(getResources().getColor(R.color.brown));
			mCurrentRendererHeightFor.setFillPoints(true);
			mCurrentRendererHeightFor.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererHeightFor);

			for (PathologyStaticTrendsData mysummary : pathologystatictrendsForOnline) {

				// Rows without a height value are skipped.
				if (!TextUtils.isEmpty(mysummary.getHeightRatio())
						) {
					date = new SimpleDateFormat("yyyy-MM-dd")
							.parse(mysummary.getCreatedDate());


					axisLeftValue = Double
							.parseDouble(mysummary.getHeightRatio());

					// The plotted value is rounded through decimalFormat, while yAxisMax below
					// compares the unrounded value. For 1.756 the point sits at 1.76 and the
					// maximum check uses 1.756.
					double mHeight = Double.valueOf(decimalFormat
							.format(axisLeftValue));
					timeseriesHeightFor.add(date, mHeight);

					if (date.before(minDate)) {
						minDate = date;
					}

					// Uses the unrounded reading, which can differ from the plotted point only in
					// the third decimal place.
					if (axisLeftValue > yAxisMax) {
						yAxisMax = axisLeftValue;
					}

				}
				mRenderer.setXTitle("Dates");
				if(InvestigationNameWith==null){
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							);
				} else {
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							+ " | "
							+ InvestigationNameYaxis);
				}
			}
		}

		// Weight is one gray line from getWeightRatio, with values plotted unrounded.
		if (InvestigationResultOnlyFor.equals("Weight")) {

			timeseriesWeightFor = new TimeSeries("Weight");// pre-defined
			// constructor
			mDataset.addSeries(timeseriesWeightFor);
			mCurrentRendererWeightFor = new XYSeriesRenderer();
			mCurrentRendererWeightFor.setDisplayChartValues(true);
			mCurrentRendererWeightFor.setDisplayChartValuesDistance(10);
			mCurrentRendererWeightFor.isDisplayChartValues();
			mCurrentRendererWeightFor.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererWeightFor.setColor(Color.GRAY);
			mCurrentRendererWeightFor.setFillPoints(true);
			mCurrentRendererWeightFor.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererWeightFor);

			for (PathologyStaticTrendsData mysummary : pathologystatictrendsForOnline) {

				if (!TextUtils.isEmpty(mysummary.getWeightRatio())
						) {
					date = new SimpleDateFormat("yyyy-MM-dd")
							.parse(mysummary.getCreatedDate());


					axisLeftValue = Double.parseDouble(mysummary
							.getWeightRatio());

					timeseriesWeightFor.add(date, axisLeftValue);

					if (date.before(minDate)) {
						minDate = date;
					}
					if (axisLeftValue > yAxisMax) {
						yAxisMax = axisLeftValue;
					}
				}
				mRenderer.setXTitle("Dates");
				if(InvestigationNameWith==null){
					mRenderer.setYTitle(
							mysummary.getInvestigationName());
				} else {
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							+ " | "
							+ InvestigationNameYaxis);
				}
			}
		}
		
		// BMI is one red line from getBMIRatio.
		if (InvestigationResultOnlyFor.equals("BMI")) {
			
			timeseriesBMIFor = new TimeSeries("BMI");// pre-defined constructor
			mDataset.addSeries(timeseriesBMIFor);
			mCurrentRendererBMIFor = new XYSeriesRenderer();
			mCurrentRendererBMIFor.setDisplayChartValues(true);
			mCurrentRendererBMIFor.setDisplayChartValuesDistance(10);
			mCurrentRendererBMIFor.isDisplayChartValues();
			mCurrentRendererBMIFor.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererBMIFor.setColor(Color.RED);
			mCurrentRendererBMIFor.setFillPoints(true);
			mCurrentRendererBMIFor.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererBMIFor);

			for (PathologyStaticTrendsData mysummary : pathologystatictrendsForOnline) {

				if (!TextUtils.isEmpty(mysummary.getBMIRatio())
						) {
					date = new SimpleDateFormat("yyyy-MM-dd")
							.parse(mysummary.getCreatedDate());
					
					axisLeftValue = Double.parseDouble(mysummary.getBMIRatio());
					timeseriesBMIFor.add(date, axisLeftValue);

					if (date.before(minDate)) {
						minDate = date;
					}
					if (axisLeftValue > yAxisMax) {
						yAxisMax = axisLeftValue;
					}
				}
				mRenderer.setXTitle("Dates");
				if(InvestigationNameWith==null){
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							);
				} else {
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							+ " | "
							+ InvestigationNameYaxis);
				}
			}
		}
		
		// Temperature is one brown line from getTemperature.
		if (InvestigationResultOnlyFor.equals("Temperature")) {

			timeseriesTempFor = new TimeSeries("Temperature");// pre-defined
			// constructor
			mDataset.addSeries(timeseriesTempFor);
			mCurrentRendererTempFor = new XYSeriesRenderer();
			mCurrentRendererTempFor.setDisplayChartValues(true);
			mCurrentRendererTempFor.setDisplayChartValuesDistance(10);
			mCurrentRendererTempFor.isDisplayChartValues();
			mCurrentRendererTempFor.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererTempFor.setColor(getResources().getColor(
					R.color.brown));
			mCurrentRendererTempFor.setFillPoints(true);
			mCurrentRendererTempFor.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererTempFor);

			for (PathologyStaticTrendsData mysummary : pathologystatictrendsForOnline) {

				if (!TextUtils.isEmpty(mysummary.getTemperature())
						) {
					date = new SimpleDateFormat("yyyy-MM-dd")
							.parse(mysummary.getCreatedDate());


					axisLeftValue = Double.parseDouble(mysummary
							.getTemperature());

					timeseriesTempFor.add(date, axisLeftValue);

					if (date.before(minDate)) {
						minDate = date;
					}
					if (axisLeftValue > yAxisMax) {
						yAxisMax = axisLeftValue;
					}
				}
				mRenderer.setXTitle("Dates");
				if(InvestigationNameWith==null){
					mRenderer.setYTitle(
							mysummary.getInvestigationName());
				} else {
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							+ " | "
							+ InvestigationNameYaxis);
				}
			}
		}
		// Respiratory rate is one lilac line, titled "Respiratoryrate", from getRespirationPerMin.
		if (InvestigationResultOnlyFor.equals("Respiratoryrate")) {

			timeseriesRespiratoryrateFor = new TimeSeries("Respiratoryrate");// pre-defined
			// constructor
			mDataset.addSeries(timeseriesRespiratoryrateFor);
			mCurrentRendererRespiratoryrateFor = new XYSeriesRenderer();
			mCurrentRendererRespiratoryrateFor.setDisplayChartValues(true);
			mCurrentRendererRespiratoryrateFor
					.setDisplayChartValuesDistance(10);
			mCurrentRendererRespiratoryrateFor.isDisplayChartValues();
			mCurrentRendererRespiratoryrateFor
					.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererRespiratoryrateFor.setColor(getResources().getColor(
					R.color.lilac));
			mCurrentRendererRespiratoryrateFor.setFillPoints(true);
			mCurrentRendererRespiratoryrateFor.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererRespiratoryrateFor);

			for (PathologyStaticTrendsData mysummary : pathologystatictrendsForOnline) {
				// Rows without a per-minute value are skipped.
				if (!TextUtils.isEmpty(mysummary.getRespirationPerMin())
						) {
					date = new SimpleDateFormat("yyyy-MM-dd")
							.parse(mysummary.getCreatedDate());


					axisLeftValue = Double.parseDouble(mysummary
							.getRespirationPerMin());

					timeseriesRespiratoryrateFor.add(date, axisLeftValue);

					if (date.before(minDate)) {
						minDate = date;
					}
					if (axisLeftValue > yAxisMax) {
						yAxisMax = axisLeftValue;
					}
				}
				mRenderer.setXTitle("Dates");
				if(InvestigationNameWith==null){
					mRenderer.setYTitle(
							mysummary.getInvestigationName());
				} else {
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							+ " | "
							+ InvestigationNameYaxis);
				}
			}
		}
		// The series in the "L" field is titled "IOP Left Eye" and filled from getIOP_L; the one in
		// the "R" field is titled "IOP Right Eye" and filled from getIOP_R.
		if (InvestigationResultOnlyFor.equals("Intraocularpressure")) {

			timeseriesIntraocularpressureLFor = new TimeSeries("IOP Left Eye");
			mDataset.addSeries(timeseriesIntraocularpressureLFor);
			mCurrentRendererIntraocularpressureLFor = new XYSeriesRenderer();
			mCurrentRendererIntraocularpressureLFor.setDisplayChartValues(true);
			mCurrentRendererIntraocularpressureLFor.setDisplayChartValuesDistance(10);
			mCurrentRendererIntraocularpressureLFor.isDisplayChartValues();
			mCurrentRendererIntraocularpressureLFor.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererIntraocularpressureLFor.setColor(getResources().getColor(
					R.color.brown));
			mCurrentRendererIntraocularpressureLFor.setFillPoints(true);
			mCurrentRendererIntraocularpressureLFor.setLineWidth(2f);
			mRenderer.addSeriesRenderer( mCurrentRendererIntraocularpressureLFor);

			timeseriesIntraocularpressureRFor = new TimeSeries("IOP Right Eye");
			mDataset.addSeries(timeseriesIntraocularpressureRFor);
			mCurrentRendererIntraocularpressureRFor = new XYSeriesRenderer();
			mCurrentRendererIntraocularpressureRFor.setDisplayChartValues(true);
			mCurrentRendererIntraocularpressureRFor.setDisplayChartValuesDistance(10);
			mCurrentRendererIntraocularpressureRFor.isDisplayChartValues();
			mCurrentRendererIntraocularpressureRFor.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererIntraocularpressureRFor.setColor(Color.BLUE);
			mCurrentRendererIntraocularpressureRFor.setFillPoints(true);
			mCurrentRendererIntraocularpressureRFor.setLineWidth(2f);
			mRenderer.addSeriesRenderer( mCurrentRendererIntraocularpressureRFor);

			
			for (PathologyStaticTrendsData mysummary : pathologystatictrendsForOnline)
			{
				// Both eyes' values must be present, so the two lines get matching points.
				if (!TextUtils.isEmpty(mysummary.getIOP_L())
						&& !TextUtils
								.isEmpty(mysummary.getIOP_R()))
				{
					date = new SimpleDateFormat("yyyy-MM-dd").parse(mysummary.getCreatedDate());
					// Left into axisLeftValue and right into axisRightValue, the same pair of
					// scratch fields the blood pressure block uses.
					axisLeftValue = Double.parseDouble(mysummary.getIOP_L());
					axisRightValue = Double.parseDouble(mysummary.getIOP_R());
					timeseriesIntraocularpressureLFor.add(date, axisLeftValue);
					timeseriesIntraocularpressureRFor.add(date, axisRightValue);

					if (date.before(minDate)) {
						minDate = date;
					}
					if (axisLeftValue > yAxisMax) {
						yAxisMax = axisLeftValue;
					}
					if (axisRightValue > yAxisMax) {
						yAxisMax = axisRightValue;
					}
				}
				mRenderer.setXTitle("Dates");
				if(InvestigationNameWith==null){
					mRenderer.setYTitle(
							mysummary.getInvestigationName());
				} else {
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							+ " | "
							+ InvestigationNameYaxis);
				}
			}
		}
		
		
		// Waist circumference is one blue line from getWaistCircumference.
		if (InvestigationResultOnlyFor.equals("Waistcircumference")) {

			timeseriesWaistcircumferenceFor = new TimeSeries("Waistcircumference");
			mDataset.addSeries(timeseriesWaistcircumferenceFor);
			mCurrentRendererWaistcircumferenceFor = new XYSeriesRenderer();
			mCurrentRendererWaistcircumferenceFor.setDisplayChartValues(true);
			mCurrentRendererWaistcircumferenceFor.setDisplayChartValuesDistance(10);
			mCurrentRendererWaistcircumferenceFor.isDisplayChartValues();
			mCurrentRendererWaistcircumferenceFor.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererWaistcircumferenceFor.setColor(Color.BLUE);
			mCurrentRendererWaistcircumferenceFor.setFillPoints(true);
			mCurrentRendererWaistcircumferenceFor.setLineWidth(2f);
			mRenderer.addSeriesRenderer( mCurrentRendererWaistcircumferenceFor);

			
			for (PathologyStaticTrendsData mysummary : pathologystatictrendsForOnline)
			{
				if (!TextUtils.isEmpty(mysummary.getWaistCircumference())
						)
				{
					date = new SimpleDateFormat("yyyy-MM-dd").parse(mysummary.getCreatedDate());
					axisLeftValue = Double.parseDouble(mysummary.getWaistCircumference());
					timeseriesWaistcircumferenceFor.add(date, axisLeftValue);

					if (date.before(minDate)) {
						minDate = date;
					}
					if (axisLeftValue > yAxisMax) {
						yAxisMax = axisLeftValue;
					}
				}
				mRenderer.setXTitle("Dates");
				if(InvestigationNameWith==null){
					mRenderer.setYTitle(
							mysummary.getInvestigationName());
				} else {
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							+ " | "
							+ InvestigationNameYaxis);
				}
			}
		}
		
		// Hip circumference is one blue line from getHipCircumference.
		if (InvestigationResultOnlyFor.equals("Hip circumference")) {

			timeseriesHcircumferenceFor = new TimeSeries("Hip circumference");
			mDataset.addSeries(timeseriesHcircumferenceFor);
			mCurrentRendererHcircumferenceFor = new XYSeriesRenderer();
			mCurrentRendererHcircumferenceFor.setDisplayChartValues(true);
			mCurrentRendererHcircumferenceFor.setDisplayChartValuesDistance(10);
			mCurrentRendererHcircumferenceFor.isDisplayChartValues();
			mCurrentRendererHcircumferenceFor.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererHcircumferenceFor.setColor(Color.BLUE);
			mCurrentRendererHcircumferenceFor.setFillPoints(true);
			mCurrentRendererHcircumferenceFor.setLineWidth(2f);
			mRenderer.addSeriesRenderer( mCurrentRendererHcircumferenceFor);

			
			for (PathologyStaticTrendsData mysummary : pathologystatictrendsForOnline)
			{
				if (!TextUtils.isEmpty(mysummary.getHipCircumference())
						)
				{
					date = new SimpleDateFormat("yyyy-MM-dd").parse(mysummary.getCreatedDate());
					axisLeftValue = Double.parseDouble(mysummary.getHipCircumference());
					timeseriesHcircumferenceFor.add(date, axisLeftValue);

					if (date.before(minDate)) {
						minDate = date;
					}
					if (axisLeftValue > yAxisMax) {
						yAxisMax = axisLeftValue;
					}
				}
				mRenderer.setXTitle("Dates");
				if(InvestigationNameWith==null){
					mRenderer.setYTitle(
							mysummary.getInvestigationName());
				} else {
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							+ " | "
							+ InvestigationNameYaxis);
				}
			}
		}
		
		// Waist-hip ratio is one cyan line from getWaistHipRatio.
		if (InvestigationResultOnlyFor.equals("WaistHipratio")) {
			timeseriesWaistHipFor = new TimeSeries("WaistHipratio");// pre-defined
			// constructor
			mDataset.addSeries(timeseriesWaistHipFor);
			mCurrentRendererWaistHipFor = new XYSeriesRenderer();
			mCurrentRendererWaistHipFor.setDisplayChartValues(true);
			mCurrentRendererWaistHipFor.setDisplayChartValuesDistance(10);
			mCurrentRendererWaistHipFor.isDisplayChartValues();
			mCurrentRendererWaistHipFor.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererWaistHipFor.setColor(Color.CYAN);
			mCurrentRendererWaistHipFor.setFillPoints(true);
			mCurrentRendererWaistHipFor.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererWaistHipFor);

			for (PathologyStaticTrendsData mysummary : pathologystatictrendsForOnline) {

				if (!TextUtils.isEmpty(mysummary.getWaistHipRatio())
						) {
					date = new SimpleDateFormat("yyyy-MM-dd")
							.parse(mysummary.getCreatedDate());

					

					axisLeftValue = Double.parseDouble(mysummary
							.getWaistHipRatio());

					timeseriesWaistHipFor.add(date, axisLeftValue);

					if (date.before(minDate)) {
						minDate = date;
					}

					if (axisLeftValue > yAxisMax) {
						yAxisMax = axisLeftValue;
					}

				}
				mRenderer.setXTitle("Dates");
				if(InvestigationNameWith==null){
					mRenderer.setYTitle(
							mysummary.getInvestigationName());
				} else {
					mRenderer.setYTitle(
							mysummary.getInvestigationName()
							+ " | "
							+ InvestigationNameYaxis);
				}
			}
		}

		// Refractive Error Distant Vision

		
		if (InvestigationResultOnlyFor.equals("Refractive Error Distant Vision")) {

			// Distant-vision block: six series created once, in the order axis, cylinder, sphere,
			// each left then right.
			timeseriesRDVFor1 = new TimeSeries("Refractiveerror_distantvision_axis_l");
			// pre-defined
			// constructor
			mDataset.addSeries(timeseriesRDVFor1);
			mCurrentRendererRDVFor1 = new XYSeriesRenderer();
			mCurrentRendererRDVFor1.setDisplayChartValues(true);
			mCurrentRendererRDVFor1.setDisplayChartValuesDistance(10);
			mCurrentRendererRDVFor1.isDisplayChartValues();
			mCurrentRendererRDVFor1.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererRDVFor1.setColor(Color.BLUE);
			mCurrentRendererRDVFor1.setFillPoints(true);
			mCurrentRendererRDVFor1.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererRDVFor1);


			timeseriesRDVFor2 = new TimeSeries("Refractiveerror_distantvision_axis_R");
			// pre-defined
			// constructor
			mDataset.addSeries(timeseriesRDVFor2);
			mCurrentRendererRDVFor2 = new XYSeriesRenderer();
			mCurrentRendererRDVFor2.setDisplayChartValues(true);
			mCurrentRendererRDVFor2.setDisplayChartValuesDistance(10);
			mCurrentRendererRDVFor2.isDisplayChartValues();
			mCurrentRendererRDVFor2.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererRDVFor2.setColor(getResources().getColor(
					R.color.brown));
			mCurrentRendererRDVFor2.setFillPoints(true);
			mCurrentRendererRDVFor2.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererRDVFor2);
			
			
			timeseriesRDVFor3 = new TimeSeries("Refractiveerror_distantvision_cylinder_l");
			// pre-defined
			// constructor
			mDataset.addSeries(timeseriesRDVFor3);
			mCurrentRendererRDVFor3 = new XYSeriesRenderer();
			mCurrentRendererRDVFor3.setDisplayChartValues(true);
			mCurrentRendererRDVFor3.setDisplayChartValuesDistance(10);
			mCurrentRendererRDVFor3.isDisplayChartValues();
			mCurrentRendererRDVFor3.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererRDVFor3.setColor(getResources().getColor(
					R.color.purple));
			mCurrentRendererRDVFor3.setFillPoints(true);
			mCurrentRendererRDVFor3.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererRDVFor3);
			

			timeseriesRDVFor4 = new TimeSeries("Refractiveerror_distantvision_cylinder_R");
			// pre-defined
			// constructor
			mDataset.addSeries(timeseriesRDVFor4);
			mCurrentRendererRDVFor4 = new XYSeriesRenderer();
			mCurrentRendererRDVFor4.setDisplayChartValues(true);
			mCurrentRendererRDVFor4.setDisplayChartValuesDistance(10);
			mCurrentRendererRDVFor4.isDisplayChartValues();
			mCurrentRendererRDVFor4.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererRDVFor4.setColor(Color.DKGRAY);
			mCurrentRendererRDVFor4.setFillPoints(true);
			mCurrentRendererRDVFor4.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererRDVFor4);

			
			timeseriesRDVFor5 = new TimeSeries("Refractiveerror_distantvision_sphere_l");
			// pre-defined
			// constructor
			mDataset.addSeries(timeseriesRDVFor5);
			mCurrentRendererRDVFor5 = new XYSeriesRenderer();
			mCurrentRendererRDVFor5.setDisplayChartValues(true);
			mCurrentRendererRDVFor5.setDisplayChartValuesDistance(10);
			mCurrentRendererRDVFor5.isDisplayChartValues();
			mCurrentRendererRDVFor5.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererRDVFor5.setColor(Color.MAGENTA);
			mCurrentRendererRDVFor5.setFillPoints(true);
			mCurrentRendererRDVFor5.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererRDVFor5);
			
			
			timeseriesRDVFor6 = new TimeSeries("Refractiveerror_distantvision_sphere_R");
			// pre-defined
			// constructor
			mDataset.addSeries(timeseriesRDVFor6);
			mCurrentRendererRDVFor6 = new XYSeriesRenderer();
			mCurrentRendererRDVFor6.setDisplayChartValues(true);
			mCurrentRendererRDVFor6.setDisplayChartValuesDistance(10);
			mCurrentRendererRDVFor6.isDisplayChartValues();
			mCurrentRendererRDVFor6.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererRDVFor6.setColor(getResources().getColor(R.color.lilac));
			mCurrentRendererRDVFor6.setFillPoints(true);
			mCurrentRendererRDVFor6.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererRDVFor6);

			for (PathologyStaticTrendsData mysummary : pathologystatictrendsForOnline) {
				// A row is plotted only when all six distant-vision getters return text.
				if (!TextUtils.isEmpty(mysummary.getRefractiveerror_distantvision_axis_l())
						&& !TextUtils.isEmpty(mysummary.getRefractiveerror_distantvision_axis_r())
						
						&& !TextUtils.isEmpty(mysummary.getRefractiveerror_distantvision_cylinder_l())
						&& !TextUtils.isEmpty(mysummary.getRefractiveerror_distantvision_cylinder_r())
						&& !TextUtils.isEmpty(mysummary.getRefractiveerror_distantvision_sphere_l())
						&& !TextUtils.isEmpty(mysummary.getRefractiveerror_distantvision_sphere_r())
						) 
				{
					// The date, then the six values, are parsed before any point is added.
					date = new SimpleDateFormat("yyyy-MM-dd")
							.parse(mysummary.getCreatedDate());
					
					axisLeftValue = Double.parseDouble(mysummary.getRefractiveerror_distantvision_axis_l());
					axisRightValue = Double.parseDouble(mysummary.getRefractiveerror_distantvision_axis_r());


					cylinderLeftValue = Double.parseDouble(mysummary.getRefractiveerror_distantvision_cylinder_l());
					cylinderRightValue = Double.parseDouble(mysummary.getRefractiveerror_distantvision_cylinder_r());
					
					sphereLeftValue = Double.parseDouble(mysummary.getRefractiveerror_distantvision_sphere_l());
					sphereRightValue = Double.parseDouble(mysummary.getRefractiveerror_distantvision_sphere_r());

					// Each pair of left and right series receives its point under the same date.
					timeseriesRDVFor1.add(date,axisLeftValue);
					timeseriesRDVFor2.add(date,axisRightValue);
					
					timeseriesRDVFor3.add(date,cylinderLeftValue);
					timeseriesRDVFor4.add(date,cylinderRightValue);
					
					timeseriesRDVFor5.add(date,sphereLeftValue);
					timeseriesRDVFor6.add(date,sphereRightValue);
					
					

					// All six values can raise the maximum; for example 95, 80, -0.50, -1.25, 2.00
					// and 1.75 lift it to at least 95.
					if (date.before(minDate)) {
						minDate = date;
					}
					if (axisLeftValue > yAxisMax) {
						yAxisMax = axisLeftValue;
					}
					if (axisRightValue > yAxisMax) {
						yAxisMax = axisRightValue;
					}
					if (cylinderLeftValue > yAxisMax) {
						yAxisMax = cylinderLeftValue;
					}
					
					if (cylinderRightValue > yAxisMax) {
						yAxisMax = cylinderRightValue;
					}
					if (sphereLeftValue > yAxisMax) {
						yAxisMax = sphereLeftValue;
					}
					
					if (sphereRightValue > yAxisMax) {
						yAxisMax = sphereRightValue;
					}
				}
				// Refractive titles show the row name alone, without the suffix.
				mRenderer.setXTitle("Dates");
				mRenderer.setYTitle(mysummary.getInvestigationName());
			}
		}
		
		
		
		// Refractive Error Near Vision
		
		if (InvestigationResultOnlyFor.equals("Refractive Error Near Vision")) {

			// Near-vision block, built like the distant-vision block with its own six getters.
			timeseriesRNVFor1 = new TimeSeries("Refractiveerror_nearvision_axis_l");
			// pre-defined
			// constructor
			mDataset.addSeries(timeseriesRNVFor1);
			mCurrentRendererRNVFor1 = new XYSeriesRenderer();
			mCurrentRendererRNVFor1.setDisplayChartValues(true);
			mCurrentRendererRNVFor1.setDisplayChartValuesDistance(10);
			mCurrentRendererRNVFor1.isDisplayChartValues();
			mCurrentRendererRNVFor1.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererRNVFor1.setColor(Color.BLUE);
			mCurrentRendererRNVFor1.setFillPoints(true);
			mCurrentRendererRNVFor1.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererRNVFor1);


			timeseriesRNVFor2 = new TimeSeries("Refractiveerror_nearvision_axis_R");
			// pre-defined
			// constructor
			mDataset.addSeries(timeseriesRNVFor2);
			mCurrentRendererRNVFor2 = new XYSeriesRenderer();
			mCurrentRendererRNVFor2.setDisplayChartValues(true);
			mCurrentRendererRNVFor2.setDisplayChartValuesDistance(10);
			mCurrentRendererRNVFor2.isDisplayChartValues();
			mCurrentRendererRNVFor2.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererRNVFor2.setColor(getResources().getColor(
					R.color.brown));
			mCurrentRendererRNVFor2.setFillPoints(true);
			mCurrentRendererRNVFor2.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererRNVFor2);

			
			timeseriesRNVFor3 = new TimeSeries("Refractiveerror_nearvision_cylinder_l");
			// pre-defined
			// constructor
			mDataset.addSeries(timeseriesRNVFor3);
			mCurrentRendererRNVFor3 = new XYSeriesRenderer();
			mCurrentRendererRNVFor3.setDisplayChartValues(true);
			mCurrentRendererRNVFor3.setDisplayChartValuesDistance(10);
			mCurrentRendererRNVFor3.isDisplayChartValues();
			mCurrentRendererRNVFor3.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererRNVFor3.setColor(getResources().getColor(
					R.color.purple));
			mCurrentRendererRNVFor3.setFillPoints(true);
			mCurrentRendererRNVFor3.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererRNVFor3);
		
			timeseriesRNVFor4 = new TimeSeries("Refractiveerror_nearvision_cylinder_R");
			// pre-defined
			// constructor
			mDataset.addSeries(timeseriesRNVFor4);
			mCurrentRendererRNVFor4 = new XYSeriesRenderer();
			mCurrentRendererRNVFor4.setDisplayChartValues(true);
			mCurrentRendererRNVFor4.setDisplayChartValuesDistance(10);
			mCurrentRendererRNVFor4.isDisplayChartValues();
			mCurrentRendererRNVFor4.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererRNVFor4.setColor(Color.DKGRAY);
			mCurrentRendererRNVFor4.setFillPoints(true);
			mCurrentRendererRNVFor4.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererRNVFor4);

			
			timeseriesRNVFor5 = new TimeSeries("Refractiveerror_nearvision_sphere_l");
			// pre-defined
			// constructor
			mDataset.addSeries(timeseriesRNVFor5);
			mCurrentRendererRNVFor5 = new XYSeriesRenderer();
			mCurrentRendererRNVFor5.setDisplayChartValues(true);
			mCurrentRendererRNVFor5.setDisplayChartValuesDistance(10);
			mCurrentRendererRNVFor5.isDisplayChartValues();
			mCurrentRendererRNVFor5.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererRNVFor5.setColor(Color.MAGENTA);
			mCurrentRendererRNVFor5.setFillPoints(true);
			mCurrentRendererRNVFor5.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererRNVFor5);
			
			
			timeseriesRNVFor6 = new TimeSeries("Refractiveerror_nearvision_sphere_R");
			// pre-defined
			// constructor
			mDataset.addSeries(timeseriesRNVFor6);
			mCurrentRendererRNVFor6 = new XYSeriesRenderer();
			mCurrentRendererRNVFor6.setDisplayChartValues(true);
			mCurrentRendererRNVFor6.setDisplayChartValuesDistance(10);
			mCurrentRendererRNVFor6.isDisplayChartValues();
			mCurrentRendererRNVFor6.setPointStyle(PointStyle.DIAMOND);
			mCurrentRendererRNVFor6.setColor(getResources().getColor(R.color.lilac));
			mCurrentRendererRNVFor6.setFillPoints(true);
			mCurrentRendererRNVFor6.setLineWidth(2f);
			mRenderer.addSeriesRenderer(mCurrentRendererRNVFor6);

			for (PathologyStaticTrendsData mysummary : pathologystatictrendsForOnline) {
				// All six near-vision getters must return text before the row is used.
				if (!TextUtils.isEmpty(mysummary.getRefractiveerror_nearvision_axis_l())
						&& !TextUtils.isEmpty(mysummary.getRefractiveerror_nearvision_axis_r())
						
						&& !TextUtils.isEmpty(mysummary.getRefractiveerror_nearvision_cylinder_l())
						&& !TextUtils.isEmpty(mysummary.getRefractiveerror_nearvision_cylinder_r())
						&& !TextUtils.isEmpty(mysummary.getRefractiveerror_nearvision_sphere_l())
						&& !TextUtils.isEmpty(mysummary.getRefractiveerror_nearvision_sphere_r())
						) 
				{
					date = new SimpleDateFormat("yyyy-MM-dd")
							.parse(mysummary.getCreatedDate());
					
					axisLeftValue = Double.parseDouble(mysummary.getRefractiveerror_nearvision_axis_l());
					axisRightValue = Double.parseDouble(mysummary.getRefractiveerror_nearvision_axis_r());


					cylinderLeftValue = Double.parseDouble(mysummary.getRefractiveerror_nearvision_cylinder_l());
					cylinderRightValue = Double.parseDouble(mysummary.getRefractiveerror_nearvision_cylinder_r());
					
					sphereLeftValue = Double.parseDouble(mysummary.getRefractiveerror_nearvision_sphere_l());
					sphereRightValue = Double.parseDouble(mysummary.getRefractiveerror_nearvision_sphere_r());

					// Left and right values of each measure are added as pairs at the row's date.
					timeseriesRNVFor1.add(date,axisLeftValue);
					timeseriesRNVFor2.add(date,axisRightValue);
					
					timeseriesRNVFor3.add(date,cylinderLeftValue);
					timeseriesRNVFor4.add(date,cylinderRightValue);
					
					timeseriesRNVFor5.add(date,sphereLeftValue);
					timeseriesRNVFor6.add(date,sphereRightValue);
					
					

					if (date.before(minDate)) {
						minDate = date;
					}
					if (axisLeftValue > yAxisMax) {
						yAxisMax = axisLeftValue;
					}
					if (axisRightValue > yAxisMax) {
						yAxisMax = axisRightValue;
					}
					if (cylinderLeftValue > yAxisMax) {
						yAxisMax = cylinderLeftValue;
					}
					
					if (cylinderRightValue > yAxisMax) {
						yAxisMax = cylinderRightValue;
					}
					if (sphereLeftValue > yAxisMax) {
						yAxisMax = sphereLeftValue;
					}
					
					if (sphereRightValue > yAxisMax) {
						yAxisMax = sphereRightValue;
					}
				}
				// The title is the last row's name, with no suffix.
				mRenderer.setXTitle("Dates");
				mRenderer.setYTitle(mysummary.getInvestigationName());
			}
		}
	}

    // Builds the chart series, renderers and axis titles for the given trend.
    public void DrawGraphPathologyStaticTrendsWithOnline(String AnalyticID) throws ParseException {

        // Plots the online static rows for the With investigation, creating each kind's series
        // once per call and reading every row of pathologystatictrendsWithOnline. The suffix comes
        // from the For name: a fixed name is used as it is, and any other becomes "Result".
        if (InvestigationNameFor != null && InvestigationNameWith != null) {
            if (InvestigationNameFor.equals("BloodPressure") ||
                    InvestigationNameFor.equals("BMI") ||
                    InvestigationNameFor.equals("Height") ||
                    InvestigationNameFor.equals("Pulse") ||
                    InvestigationNameFor.equals("Respiratoryrate")  ||
                    InvestigationNameFor.equals("Weight")  ||
                    InvestigationNameFor.equals("Waistcircumference") ||
                    InvestigationNameFor.equals("WaistHipratio")  ||
                    InvestigationNameFor.equals("Temperature") ||
                    InvestigationNameFor.equals("Refractive Error Distant Vision") ||
                    InvestigationNameFor.equals("Hip circumference") ||
                    InvestigationNameFor.equals("Intraocularpressure") ||
                    InvestigationNameFor.equals("Refractive Error Near Vision")){
                InvestigationNameYaxis = InvestigationNameFor;
            } else {
                InvestigationNameYaxis = "Result";
            }
        }

        // Systolic blue and diastolic green, matching the offline With side.
        if (AnalyticID.equals("BloodPressure")) {
            timeseriesBloodPressure_hgWith = new TimeSeries("BloodPressure_Systolic(Hg)");
            mDataset.addSeries(timeseriesBloodPressure_hgWith);
            mCurrentRendererBloodPressure_hgWith = new XYSeriesRenderer();
            mCurrentRendererBloodPressure_hgWith.setDisplayChartValues(true);
            mCurrentRendererBloodPressure_hgWith.setDisplayChartValuesDistance(10);
            mCurrentRendererBloodPressure_hgWith.isDisplayChartValues();
            mCurrentRendererBloodPressure_hgWith.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererBloodPressure_hgWith.setColor(Color.BLUE);
            mCurrentRendererBloodPressure_hgWith.setFillPoints(true);
            mCurrentRendererBloodPressure_hgWith.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererBloodPressure_hgWith);

            timeseriesBloodPressure_mmWith = new TimeSeries("BloodPressure_Diastolic(mm)");
            mDataset.addSeries(timeseriesBloodPressure_mmWith);
            mCurrentRendererBloodPressure_mmWith = new XYSeriesRenderer();
            mCurrentRendererBloodPressure_mmWith.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererBloodPressure_mmWith = new XYSeriesRenderer();
            mCurrentRendererBloodPressure_mmWith.setDisplayChartValues(true);
            mCurrentRendererBloodPressure_mmWith.setDisplayChartValuesDistance(10);
            mCurrentRendererBloodPressure_mmWith.isDisplayChartValues();
            mCurrentRendererBloodPressure_mmWith.setChartValuesTextSize(15.00f);
            mCurrentRendererBloodPressure_mmWith.setColor(Color.GREEN);
            mCurrentRendererBloodPressure_mmWith.setFillPoints(true);
            mCurrentRendererBloodPressure_mmWith.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererBloodPressure_mmWith);


            for (PathologyStaticTrendsData pathologyStaticTrendsData : pathologystatictrendsWithOnline) {
                if (!TextUtils.isEmpty(pathologyStaticTrendsData.getBloodPressure_Hg())&&
                        !TextUtils.isEmpty(pathologyStaticTrendsData.getBloodPressure_mm())&&
                        !TextUtils.isEmpty(pathologyStaticTrendsData.getCreatedDate())) {

                    // Parsed into a local date, so the shared date field is untouched in this
                    // block.
                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = sdf.parse(pathologyStaticTrendsData.getCreatedDate());
                    double bloodpressure_hg = Double.parseDouble(pathologyStaticTrendsData.getBloodPressure_Hg());
                    double bloodpressure_mm = Double
                            .parseDouble(pathologyStaticTrendsData.getBloodPressure_mm());
                    timeseriesBloodPressure_hgWith.add(date, bloodpressure_hg);
                    timeseriesBloodPressure_mmWith.add(date, bloodpressure_mm);
                    // One date check covers both values of the row.
                    if (date.before(minDate))
                        minDate = date;
                    if(bloodpressure_hg > yAxisMax)
                        yAxisMax = bloodpressure_hg;

                    if(bloodpressure_mm > yAxisMax)
                        yAxisMax = bloodpressure_mm;
                }
                // axis titles
                mRenderer.setXTitle("Dates");

                // The suffix appears only when a For name exists; otherwise the title is the row
                // name.
                if(InvestigationNameFor == null) {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName());
                } else {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName() + " | " + InvestigationNameYaxis);
                }

            }
        }

        // Pulse is one blue line from getPulseInBPM.
        if (AnalyticID.equals("Pulse")) {
            timeseriesPulseWith = new TimeSeries("PulseInBPM");
            mDataset.addSeries(timeseriesPulseWith);
            mCurrentRendererPulseWith = new XYSeriesRenderer();

            mCurrentRendererPulseWith.setDisplayChartValues(true);
            mCurrentRendererPulseWith.setDisplayChartValuesDistance(10);
            mCurrentRendererPulseWith.isDisplayChartValues();
            mCurrentRendererPulseWith.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererPulseWith.setColor(Color.BLUE);
            mCurrentRendererPulseWith.setFillPoints(true);
            mCurrentRendererPulseWith.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererPulseWith);

            for (PathologyStaticTrendsData pathologyStaticTrendsData : pathologystatictrendsWithOnline) {
                // Only the pulse value is checked before parsing.
                if (!TextUtils.isEmpty(pathologyStaticTrendsData.getPulseInBPM())) {

                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = sdf.parse(pathologyStaticTrendsData.getCreatedDate());
                    double pulse = Double.parseDouble(pathologyStaticTrendsData.getPulseInBPM());
                    timeseriesPulseWith.add(date, pulse);
                    if (date.before(minDate))
                        minDate = date;
                    if(pulse > yAxisMax)
                        yAxisMax = pulse;
                }

                // axis titles
                mRenderer.setXTitle("Dates");
                if(InvestigationNameFor == null) {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName());
                } else {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName() + " | " + InvestigationNameYaxis);
                }

            }
        }


        // Height is one brown line, with plotted values rounded to two decimals.
        if (AnalyticID.equals("Height")) {
            timeseriesHeightWith = new TimeSeries("Height");
            mDataset.addSeries(timeseriesHeightWith);
            mCurrentRendererHeightWith = new XYSeriesRenderer();

            mCurrentRendererHeightWith.setDisplayChartValues(true);
            mCurrentRendererHeightWith.setDisplayChartValuesDistance(10);
            mCurrentRendererHeightWith.isDisplayChartValues();
            mCurrentRendererHeightWith.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererHeightWith.setColor(getResources().getColor(R.color.brown));
            mCurrentRendererHeightWith.setFillPoints(true);
            mCurrentRendererHeightWith.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererHeightWith);

            for (PathologyStaticTrendsData pathologyStaticTrendsData : pathologystatictrendsWithOnline) {
                if (!TextUtils.isEmpty(pathologyStaticTrendsData.getHeightRatio())) {

                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    date = sdf.parse(pathologyStaticTrendsData.getCreatedDate());
                    j = Double.parseDouble(pathologyStaticTrendsData.getHeightRatio());
                    // Plots the rounded value while yAxisMax compares the unrounded j; for
                    // example, 1.684 plots as 1.68.
                    timeseriesHeightWith.add(date, Double.valueOf(decimalFormat.format(j)));
                    if (date.before(minDate))
                        minDate = date;
                    if(j > yAxisMax)
                        yAxisMax = j;
                }
                // axis titles
                mRenderer.setXTitle("Dates");
                if(InvestigationNameFor == null) {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName());
                } else {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName() + " | " + InvestigationNameYaxis);
                }


            }

        }

        // Weight is one cyan line from getWeightRatio.
        if (AnalyticID.equals("Weight")) {
            timeseriesWeightWith = new TimeSeries("Weight");
            mDataset.addSeries(timeseriesWeightWith);
            mCurrentRendererWeightWith = new XYSeriesRenderer();

            mCurrentRendererWeightWith.setDisplayChartValues(true);
            mCurrentRendererWeightWith.setDisplayChartValuesDistance(10);
            mCurrentRendererWeightWith.isDisplayChartValues();
            mCurrentRendererWeightWith.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererWeightWith.setColor(Color.CYAN);
            mCurrentRendererWeightWith.setFillPoints(true);
            mCurrentRendererWeightWith.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererWeightWith);

            for (PathologyStaticTrendsData pathologyStaticTrendsData : pathologystatictrendsWithOnline) {
                if (!TextUtils.isEmpty(pathologyStaticTrendsData.getWeightRatio())) {

                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    date = sdf.parse(pathologyStaticTrendsData.getCreatedDate());
                    j = Double.parseDouble(pathologyStaticTrendsData.getWeightRatio());
                    timeseriesWeightWith.add(date, j);
                    if (date.before(minDate))
                        minDate = date;
                    if(j > yAxisMax)
                        yAxisMax = j;
                }

                // axis titles
                mRenderer.setXTitle("Dates");
                if(InvestigationNameFor == null) {
                    mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName());
                } else {
                    mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName() + " | " + InvestigationNameYaxis);
                }

            }

        }


        // BMI is one dark gray line from getBMIRatio.
        if (AnalyticID.equals("BMI")) {
            timeseriesBMIWith = new TimeSeries("BMI");
            mDataset.addSeries(timeseriesBMIWith);
            mCurrentRendererBMIWith = new XYSeriesRenderer();

            mCurrentRendererBMIWith.setDisplayChartValues(true);
            mCurrentRendererBMIWith.setDisplayChartValuesDistance(10);
            mCurrentRendererBMIWith.isDisplayChartValues();
            mCurrentRendererBMIWith.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererBMIWith.setColor(Color.DKGRAY);
            mCurrentRendererBMIWith.setFillPoints(true);
            mCurrentRendererBMIWith.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererBMIWith);
            for (PathologyStaticTrendsData pathologyStaticTrendsData : pathologystatictrendsWithOnline) {
                if (!TextUtils.isEmpty(pathologyStaticTrendsData.getBMIRatio())) {
                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    date = sdf.parse(pathologyStaticTrendsData.getCreatedDate());
                    j = Double.parseDouble(pathologyStaticTrendsData.getBMIRatio());
                    timeseriesBMIWith.add(date, j);
                    if (date.before(minDate))
                        minDate = date;
                    if(j > yAxisMax)
                        yAxisMax = j;
                }
                // axis titles
                mRenderer.setXTitle("Dates");
                if(InvestigationNameFor == null) {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName());
                } else {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName() + " | " + InvestigationNameYaxis);
                }

            }

        }


        // Temperature is one green line from getTemperature.
        if (AnalyticID.equals("Temperature")) {
            timeseriesTempWith = new TimeSeries("Temperature");
            mDataset.addSeries(timeseriesTempWith);
            mCurrentRendererTempWith = new XYSeriesRenderer();

            mCurrentRendererTempWith.setDisplayChartValues(true);
            mCurrentRendererTempWith.setDisplayChartValuesDistance(10);
            mCurrentRendererTempWith.isDisplayChartValues();
            mCurrentRendererTempWith.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererTempWith.setColor(Color.GREEN);
            mCurrentRendererTempWith.setFillPoints(true);
            mCurrentRendererTempWith.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererTempWith);

            for (PathologyStaticTrendsData pathologyStaticTrendsData : pathologystatictrendsWithOnline) {
                if (!TextUtils.isEmpty(pathologyStaticTrendsData.getTemperature())) {

                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    date = sdf.parse(pathologyStaticTrendsData.getCreatedDate());
                    j = Double.parseDouble(pathologyStaticTrendsData.getTemperature());
                    timeseriesTempWith.add(date, j);
                    if (date.before(minDate))
                        minDate = date;
                    if(j > yAxisMax)
                        yAxisMax = j;
                }
                // axis titles
                mRenderer.setXTitle("Dates");
                if(InvestigationNameFor == null) {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName());
                } else {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName() + " | " + InvestigationNameYaxis);
                }

            }

        }


        // Titled "Respiratory rate" with a space, magenta, from getRespirationPerMin.
        if (AnalyticID.equals("Respiratoryrate")) {
            timeseriesRespiratoryrateWith = new TimeSeries("Respiratory rate");
            mDataset.addSeries(timeseriesRespiratoryrateWith);
            mCurrentRendererRespiratoryrateWith = new XYSeriesRenderer();

            mCurrentRendererRespiratoryrateWith.setDisplayChartValues(true);
            mCurrentRendererRespiratoryrateWith.setDisplayChartValuesDistance(10);
            mCurrentRendererRespiratoryrateWith.isDisplayChartValues();
            mCurrentRendererRespiratoryrateWith.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererRespiratoryrateWith.setColor(Color.MAGENTA);
            mCurrentRendererRespiratoryrateWith.setFillPoints(true);
            mCurrentRendererRespiratoryrateWith.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererRespiratoryrateWith);

            for (PathologyStaticTrendsData pathologyStaticTrendsData : pathologystatictrendsWithOnline) {
                if (!TextUtils.isEmpty(pathologyStaticTrendsData.getRespirationPerMin())) {

                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    date = sdf.parse(pathologyStaticTrendsData.getCreatedDate());
                    j = Double.parseDouble(pathologyStaticTrendsData.getRespirationPerMin());
                    timeseriesRespiratoryrateWith.add(date, j);
                    if (date.before(minDate))
                        minDate = date;
                    if(j > yAxisMax)
                        yAxisMax = j;
                }
                // axis titles
                mRenderer.setXTitle("Dates");
                if(InvestigationNameFor == null) {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName());
                } else {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName() + " | " + InvestigationNameYaxis);
                }

            }

        }

        // Left eye brown and right eye blue, read through getIOP_L and getIOP_R.
        if (AnalyticID.equals("Intraocularpressure")) {
            timeseriesIntraocularpressureLWith = new TimeSeries("IOP Left Eye");
            mDataset.addSeries(timeseriesIntraocularpressureLWith);
            mCurrentRendererIntraocularpressureLWith = new XYSeriesRenderer();
            mCurrentRendererIntraocularpressureLWith.setDisplayChartValues(true);
            mCurrentRendererIntraocularpressureLWith.setDisplayChartValuesDistance(10);
            mCurrentRendererIntraocularpressureLWith.isDisplayChartValues();
            mCurrentRendererIntraocularpressureLWith.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererIntraocularpressureLWith.setColor(getResources().getColor(R.color.brown));
            mCurrentRendererIntraocularpressureLWith.setFillPoints(true);
            mCurrentRendererIntraocularpressureLWith.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererIntraocularpressureLWith);

            timeseriesIntraocularpressureRWith = new TimeSeries("IOP Right Eye");
            mDataset.addSeries(timeseriesIntraocularpressureRWith);
            mCurrentRendererIntraocularpressureRWith = new XYSeriesRenderer();
            mCurrentRendererIntraocularpressureRWith.setDisplayChartValues(true);
            // The right-eye values are printed with a minimum spacing of 50, as on the offline
            // With side.
            mCurrentRendererIntraocularpressureRWith.setDisplayChartValuesDistance(50);
            mCurrentRendererIntraocularpressureRWith.isDisplayChartValues();
            mCurrentRendererIntraocularpressureRWith.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererIntraocularpressureRWith.setColor(Color.BLUE);
            mCurrentRendererIntraocularpressureRWith.setFillPoints(true);
            mCurrentRendererIntraocularpressureRWith.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererIntraocularpressureRWith);
            for (PathologyStaticTrendsData pathologyStaticTrendsData : pathologystatictrendsWithOnline) {
                // Both eyes' values must be present for the row to be plotted.
                if (!TextUtils.isEmpty(pathologyStaticTrendsData.getIOP_L())&&
                        !TextUtils.isEmpty(pathologyStaticTrendsData.getIOP_R())) {
                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    date = sdf.parse(pathologyStaticTrendsData.getCreatedDate());
                    j = Double.parseDouble(pathologyStaticTrendsData.getIOP_L());
                    k = Double.parseDouble(pathologyStaticTrendsData.getIOP_R());
                    timeseriesIntraocularpressureLWith.add(date, j);
                    timeseriesIntraocularpressureRWith.add(date, k);
                    if (date.before(minDate))
                        minDate = date;
                    if(j > yAxisMax)
                        yAxisMax = j;

                    if(k > yAxisMax)
                        yAxisMax = k;
                }
                // axis titles
                mRenderer.setXTitle("Dates");
                if(InvestigationNameFor == null) {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName());
                } else {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName() + " | " + InvestigationNameYaxis);
                }

            }
        }


        // Waist circumference is one brown line from getWaistCircumference.
        if (AnalyticID.equals("Waistcircumference")) {
            timeseriesWaistcircumferenceWith = new TimeSeries("Waistcircumference");
            mDataset.addSeries(timeseriesWaistcircumferenceWith);
            mCurrentRendererWaistcircumferenceWith = new XYSeriesRenderer();

            mCurrentRendererWaistcircumferenceWith.setDisplayChartValues(true);
            mCurrentRendererWaistcircumferenceWith.setDisplayChartValuesDistance(10);
            mCurrentRendererWaistcircumferenceWith.isDisplayChartValues();
            mCurrentRendererWaistcircumferenceWith.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererWaistcircumferenceWith.setColor(getResources().getColor(R.color.brown));
            mCurrentRendererWaistcircumferenceWith.setFillPoints(true);
            mCurrentRendererWaistcircumferenceWith.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererWaistcircumferenceWith);


            for (PathologyStaticTrendsData pathologyStaticTrendsData : pathologystatictrendsWithOnline) {
                if (!TextUtils.isEmpty(pathologyStaticTrendsData.getWaistCircumference())) {

                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    date = sdf.parse(pathologyStaticTrendsData.getCreatedDate());
                    j = Double.parseDouble(pathologyStaticTrendsData.getWaistCircumference());
                    timeseriesWaistcircumferenceWith.add(date, j);
                    if (date.before(minDate))
                        minDate = date;
                    if(j > yAxisMax)
                        yAxisMax = j;
                }
                // axis titles
                mRenderer.setXTitle("Dates");
                if(InvestigationNameFor == null) {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName());
                } else {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName() + " | " + InvestigationNameYaxis);
                }

            }

        }


        // Hip circumference is one lilac line from getHipCircumference.
        if (AnalyticID.equals("Hip circumference")) {
            timeseriesHcircumferenceWith = new TimeSeries("Hip circumference");
            mDataset.addSeries(timeseriesHcircumferenceWith);
            mCurrentRendererHcircumferenceWith = new XYSeriesRenderer();

            mCurrentRendererHcircumferenceWith.setDisplayChartValues(true);
            mCurrentRendererHcircumferenceWith.setDisplayChartValuesDistance(10);
            mCurrentRendererHcircumferenceWith.isDisplayChartValues();
            mCurrentRendererHcircumferenceWith.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererHcircumferenceWith.setColor(getResources().getColor(R.color.lilac));
            mCurrentRendererHcircumferenceWith.setFillPoints(true);
            mCurrentRendererHcircumferenceWith.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererHcircumferenceWith);


            for (PathologyStaticTrendsData pathologyStaticTrendsData : pathologystatictrendsWithOnline) {
                if (!TextUtils.isEmpty(pathologyStaticTrendsData.getHipCircumference())) {

                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    date = sdf.parse(pathologyStaticTrendsData.getCreatedDate());
                    j = Double.parseDouble(pathologyStaticTrendsData.getHipCircumference());
                    timeseriesHcircumferenceWith.add(date, j);
                    if (date.before(minDate))
                        minDate = date;
                    if(j > yAxisMax)
                        yAxisMax = j;
                }
                // axis titles
                mRenderer.setXTitle("Dates");
                if(InvestigationNameFor == null) {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName());
                } else {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName() + " | " + InvestigationNameYaxis);
                }

            }

        }

        // Waist-hip ratio is one gray line from getWaistHipRatio.
        if (AnalyticID.equals("WaistHipratio")) {
            timeseriesWaistHipWith = new TimeSeries("WaistHipratio");
            mDataset.addSeries(timeseriesWaistHipWith);
            mCurrentRendererWaistHipWith = new XYSeriesRenderer();

            mCurrentRendererWaistHipWith.setDisplayChartValues(true);
            mCurrentRendererWaistHipWith.setDisplayChartValuesDistance(10);
            mCurrentRendererWaistHipWith.isDisplayChartValues();
            mCurrentRendererWaistHipWith.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererWaistHipWith.setColor(Color.GRAY);
            mCurrentRendererWaistHipWith.setFillPoints(true);
            mCurrentRendererWaistHipWith.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererWaistHipWith);

            for (PathologyStaticTrendsData pathologyStaticTrendsData : pathologystatictrendsWithOnline) {
                if (!TextUtils.isEmpty(pathologyStaticTrendsData.getWaistHipRatio())) {

                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    date = sdf.parse(pathologyStaticTrendsData.getCreatedDate());
                    j = Double.parseDouble(pathologyStaticTrendsData.getWaistHipRatio());
                    timeseriesWaistHipWith.add(date, j);
                    if (date.before(minDate))
                        minDate = date;
                    if(j > yAxisMax)
                        yAxisMax = j;
                }
                // axis titles
                mRenderer.setXTitle("Dates");
                if(InvestigationNameFor == null) {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName());
                } else {
                   mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName() + " | " + InvestigationNameYaxis);
                }

            }

        }


        // Distant-vision block for the With side, six series in slot order.
        if (AnalyticID.equals("Refractive Error Distant Vision")) {

            timeseriesRDVWith1 = new TimeSeries("Refractiveerror_distantvision_axis_l");
            mDataset.addSeries(timeseriesRDVWith1);
            mCurrentRendererRDVWith1 = new XYSeriesRenderer();
            mCurrentRendererRDVWith1.setDisplayChartValues(true);
            mCurrentRendererRDVWith1.setDisplayChartValuesDistance(10);
            mCurrentRendererRDVWith1.isDisplayChartValues();
            mCurrentRendererRDVWith1.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererRDVWith1.setColor(Color.BLUE);
            mCurrentRendererRDVWith1.setFillPoints(true);
            mCurrentRendererRDVWith1.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererRDVWith1);

            timeseriesRDVWith2 = new TimeSeries("Refractiveerror_distantvision_axis_R");
            mDataset.addSeries(timeseriesRDVWith2);
            mCurrentRendererRDVWith2 = new XYSeriesRenderer();
            mCurrentRendererRDVWith2.setDisplayChartValues(true);
            mCurrentRendererRDVWith2.setDisplayChartValuesDistance(10);
            mCurrentRendererRDVWith2.isDisplayChartValues();
            mCurrentRendererRDVWith2.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererRDVWith2.setColor(getResources().getColor(R.color.brown));
            mCurrentRendererRDVWith2.setFillPoints(true);
            mCurrentRendererRDVWith2.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererRDVWith2);

            timeseriesRDVWith3 = new TimeSeries("Refractiveerror_distantvision_cylinder_l");
            mDataset.addSeries(timeseriesRDVWith3);
            mCurrentRendererRDVWith3 = new XYSeriesRenderer();
            mCurrentRendererRDVWith3.setDisplayChartValues(true);
            mCurrentRendererRDVWith3.setDisplayChartValuesDistance(10);
            mCurrentRendererRDVWith3.isDisplayChartValues();
            mCurrentRendererRDVWith3.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererRDVWith3.setColor(getResources().getColor(R.color.purple));
            mCurrentRendererRDVWith3.setFillPoints(true);
            mCurrentRendererRDVWith3.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererRDVWith3);

            timeseriesRDVWith4 = new TimeSeries("Refractiveerror_distantvision_cylinder_R");
            mDataset.addSeries(timeseriesRDVWith4);
            mCurrentRendererRDVWith4 = new XYSeriesRenderer();
            mCurrentRendererRDVWith4.setDisplayChartValues(true);
            mCurrentRendererRDVWith4.setDisplayChartValuesDistance(10);
            mCurrentRendererRDVWith4.isDisplayChartValues();
            mCurrentRendererRDVWith4.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererRDVWith4.setColor(Color.DKGRAY);
            mCurrentRendererRDVWith4.setFillPoints(true);
            mCurrentRendererRDVWith4.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererRDVWith4);

            timeseriesRDVWith5 = new TimeSeries("Refractiveerror_distantvision_sphere_l");
            mDataset.addSeries(timeseriesRDVWith5);
            mCurrentRendererRDVWith5 = new XYSeriesRenderer();
            mCurrentRendererRDVWith5.setDisplayChartValues(true);
            mCurrentRendererRDVWith5.setDisplayChartValuesDistance(10);
            mCurrentRendererRDVWith5.isDisplayChartValues();
            mCurrentRendererRDVWith5.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererRDVWith5.setColor(Color.MAGENTA);
            mCurrentRendererRDVWith5.setFillPoints(true);
            mCurrentRendererRDVWith5.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererRDVWith5);

            timeseriesRDVWith6 = new TimeSeries("Refractiveerror_distantvision_sphere_R");
            mDataset.addSeries(timeseriesRDVWith6);
            mCurrentRendererRDVWith6 = new XYSeriesRenderer();
            mCurrentRendererRDVWith6.setDisplayChartValues(true);
            mCurrentRendererRDVWith6.setDisplayChartValuesDistance(10);
            mCurrentRendererRDVWith6.isDisplayChartValues();
            mCurrentRendererRDVWith6.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererRDVWith6.setColor(getResources().getColor(R.color.lilac));
            mCurrentRendererRDVWith6.setFillPoints(true);
            mCurrentRendererRDVWith6.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererRDVWith6);

            for (PathologyStaticTrendsData pathologyStaticTrendsData : pathologystatictrendsWithOnline) {
                // All six distant-vision values must be present.
                if (!TextUtils.isEmpty(pathologyStaticTrendsData.getRefractiveerror_distantvision_axis_l()) &&
                (!TextUtils.isEmpty(pathologyStaticTrendsData.getRefractiveerror_distantvision_axis_r())) &&
                (!TextUtils.isEmpty(pathologyStaticTrendsData.getRefractiveerror_distantvision_cylinder_l())) &&
                (!TextUtils.isEmpty(pathologyStaticTrendsData.getRefractiveerror_distantvision_cylinder_r())) &&
                (!TextUtils.isEmpty(pathologyStaticTrendsData.getRefractiveerror_distantvision_sphere_l())) &&
                (!TextUtils.isEmpty(pathologyStaticTrendsData.getRefractiveerror_distantvision_sphere_r()))) {

                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // The date goes into the shared field, and the six values into j, k, l, x, y
                    // and z.
                    date = sdf.parse(pathologyStaticTrendsData.getCreatedDate());
                    j = Double.parseDouble(pathologyStaticTrendsData.getRefractiveerror_distantvision_axis_l());
                    k = Double.parseDouble(pathologyStaticTrendsData.getRefractiveerror_distantvision_axis_r());
                    l = Double.parseDouble(pathologyStaticTrendsData.getRefractiveerror_distantvision_cylinder_l());
                    x = Double.parseDouble(pathologyStaticTrendsData.getRefractiveerror_distantvision_cylinder_r());
                    y = Double.parseDouble(pathologyStaticTrendsData.getRefractiveerror_distantvision_sphere_l());
                    z = Double.parseDouble(pathologyStaticTrendsData.getRefractiveerror_distantvision_sphere_r());
                    timeseriesRDVWith1.add(date, j);
                    timeseriesRDVWith2.add(date, k);
                    timeseriesRDVWith3.add(date, l);
                    timeseriesRDVWith4.add(date, x);
                    timeseriesRDVWith5.add(date, y);
                    timeseriesRDVWith6.add(date, z);
                    if (date.before(minDate))
                        minDate = date;
                    if(j > yAxisMax)
                        yAxisMax = j;

                    if(k > yAxisMax)
                        yAxisMax = k;

                    if(l > yAxisMax)
                        yAxisMax = l;

                    if(x > yAxisMax)
                        yAxisMax = x;

                    if(y > yAxisMax)
                        yAxisMax = y;

                    if(z > yAxisMax)
                        yAxisMax = z;



                }
                // axis titles
                mRenderer.setXTitle("Dates");
               // The title is the row name alone.
               mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName());

            }

        }



        // Near-vision block for the With side, six series in slot order.
        if (AnalyticID.equals("Refractive Error Near Vision")) {

            timeseriesRNVWith1= new TimeSeries("Refractiveerror_nearvision_axis_l");
            mDataset.addSeries(timeseriesRNVWith1);
            mCurrentRendererRNVWith1 = new XYSeriesRenderer();
            mCurrentRendererRNVWith1.setDisplayChartValues(true);
            mCurrentRendererRNVWith1.setDisplayChartValuesDistance(10);
            mCurrentRendererRNVWith1.isDisplayChartValues();
            mCurrentRendererRNVWith1.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererRNVWith1.setColor(Color.BLUE);
            mCurrentRendererRNVWith1.setFillPoints(true);
            mCurrentRendererRNVWith1.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererRNVWith1);

            timeseriesRNVWith2= new TimeSeries("Refractiveerror_nearvision_axis_R");
            mDataset.addSeries(timeseriesRNVWith2);
            mCurrentRendererRNVWith2 = new XYSeriesRenderer();
            mCurrentRendererRNVWith2.setDisplayChartValues(true);
            mCurrentRendererRNVWith2.setDisplayChartValuesDistance(10);
            mCurrentRendererRNVWith2.isDisplayChartValues();
            mCurrentRendererRNVWith2.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererRNVWith2.setColor(getResources().getColor(R.color.brown));
            mCurrentRendererRNVWith2.setFillPoints(true);
            mCurrentRendererRNVWith2.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererRNVWith2);

            timeseriesRNVWith3= new TimeSeries("Refractiveerror_nearvision_cylinder_l");
            mDataset.addSeries(timeseriesRNVWith3);
            mCurrentRendererRNVWith3 = new XYSeriesRenderer();
            mCurrentRendererRNVWith3.setDisplayChartValues(true);
            mCurrentRendererRNVWith3.setDisplayChartValuesDistance(10);
            mCurrentRendererRNVWith3.isDisplayChartValues();
            mCurrentRendererRNVWith3.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererRNVWith3.setColor(getResources().getColor(R.color.purple));
            mCurrentRendererRNVWith3.setFillPoints(true);
            mCurrentRendererRNVWith3.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererRNVWith3);

            timeseriesRNVWith4= new TimeSeries("Refractiveerror_nearvision_cylinder_R");
            mDataset.addSeries(timeseriesRNVWith4);
            mCurrentRendererRNVWith4 = new XYSeriesRenderer();
            mCurrentRendererRNVWith4.setDisplayChartValues(true);
            mCurrentRendererRNVWith4.setDisplayChartValuesDistance(10);
            mCurrentRendererRNVWith4.isDisplayChartValues();
            mCurrentRendererRNVWith4.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererRNVWith4.setColor(Color.DKGRAY);
            mCurrentRendererRNVWith4.setFillPoints(true);
            mCurrentRendererRNVWith4.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererRNVWith4);

            timeseriesRNVWith5= new TimeSeries("Refractiveerror_nearvision_sphere_l");
            mDataset.addSeries(timeseriesRNVWith5);
            mCurrentRendererRNVWith5 = new XYSeriesRenderer();
            mCurrentRendererRNVWith5.setDisplayChartValues(true);
            mCurrentRendererRNVWith5.setDisplayChartValuesDistance(10);
            mCurrentRendererRNVWith5.isDisplayChartValues();
            mCurrentRendererRNVWith5.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererRNVWith5.setColor(Color.MAGENTA);
            mCurrentRendererRNVWith5.setFillPoints(true);
            mCurrentRendererRNVWith5.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererRNVWith5);

            timeseriesRNVWith6= new TimeSeries("Refractiveerror_nearvision_sphere_R");
            mDataset.addSeries(timeseriesRNVWith6);
            mCurrentRendererRNVWith6 = new XYSeriesRenderer();
            mCurrentRendererRNVWith6.setDisplayChartValues(true);
            mCurrentRendererRNVWith6.setDisplayChartValuesDistance(10);
            mCurrentRendererRNVWith6.isDisplayChartValues();
            mCurrentRendererRNVWith6.setPointStyle(PointStyle.DIAMOND);
            mCurrentRendererRNVWith6.setColor(getResources().getColor(R.color.lilac));
            mCurrentRendererRNVWith6.setFillPoints(true);
            mCurrentRendererRNVWith6.setLineWidth(2.0f);
            mRenderer.addSeriesRenderer(mCurrentRendererRNVWith6);

            for (PathologyStaticTrendsData pathologyStaticTrendsData : pathologystatictrendsWithOnline) {
                // All six near-vision values must be present.
                if (!TextUtils.isEmpty(pathologyStaticTrendsData.getRefractiveerror_nearvision_axis_l()) &&
                        (!TextUtils.isEmpty(pathologyStaticTrendsData.getRefractiveerror_nearvision_axis_r())) &&
                        (!TextUtils.isEmpty(pathologyStaticTrendsData.getRefractiveerror_nearvision_cylinder_l())) &&
                        (!TextUtils.isEmpty(pathologyStaticTrendsData.getRefractiveerror_nearvision_cylinder_r())) &&
                        (!TextUtils.isEmpty(pathologyStaticTrendsData.getRefractiveerror_nearvision_sphere_l())) &&
                        (!TextUtils.isEmpty(pathologyStaticTrendsData.getRefractiveerror_nearvision_sphere_r()))) {

                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    date = sdf.parse(pathologyStaticTrendsData.getCreatedDate());
                    j = Double.parseDouble(pathologyStaticTrendsData.getRefractiveerror_nearvision_axis_l());
                    k = Double.parseDouble(pathologyStaticTrendsData.getRefractiveerror_nearvision_axis_r());
                    l = Double.parseDouble(pathologyStaticTrendsData.getRefractiveerror_nearvision_cylinder_l());
                    x = Double.parseDouble(pathologyStaticTrendsData.getRefractiveerror_nearvision_cylinder_r());
                    y = Double.parseDouble(pathologyStaticTrendsData.getRefractiveerror_nearvision_sphere_l());
                    z = Double.parseDouble(pathologyStaticTrendsData.getRefractiveerror_nearvision_sphere_r());
                    // One point per line at the row's date.
                    timeseriesRNVWith1.add(date, j);
                    timeseriesRNVWith2.add(date, k);
                    timeseriesRNVWith3.add(date, l);
                    timeseriesRNVWith4.add(date, x);
                    timeseriesRNVWith5.add(date, y);
                    timeseriesRNVWith6.add(date, z);
                    if (date.before(minDate))
                        minDate = date;
                    if(j > yAxisMax)
                        yAxisMax = j;

                    if(k > yAxisMax)
                        yAxisMax = k;

                    if(l > yAxisMax)
                        yAxisMax = l;

                    if(x > yAxisMax)
                        yAxisMax = x;

                    if(y > yAxisMax)
                        yAxisMax = y;

                    if(z > yAxisMax)
                        yAxisMax = z;



                }

                // axis titles
                mRenderer.setXTitle("Dates");
                // The title is the row name alone, set from the last row in the list.
                mRenderer.setYTitle(pathologyStaticTrendsData.getInvestigationName());

            }

        }




        }

    /**
     * Sends one or two GET requests, depending on which names are given and which are fixed names.
     * A static request reports with call type 222 and sets isStaticEnable; a plain one reports
     * with 111 and sets nonStatic. When a pair is sent, each request carries one name, so each
     * reply fills only its own side.
     */
    public void getPathologyTrendsData()
    {
        try {
            // The active user's record supplies ActiveUserID. If the lookup throws DAOException,
            // the catch below prints it and no request is sent.
            UserData activeUser = userDetailsDAO.findByUserId(getApp().getSettings( ).getActiveUserId());

            Map<String, Object> parms = new HashMap<String, Object>();
            // UserID carries the original user id from settings, and ActiveUserID carries the id
            // from the active user's database record.
            parms.put("UserID", getApp().getSettings().getOriginalUserId());
            parms.put("ActiveUserID", activeUser.getUserId());

            // The device's ANDROID_ID goes under "IMEINo", with SingleUser set to true.
            parms.put("IMEINo",getAppId());
            parms.put("SingleUser",true);

            // Both conditionals yield the field's own value, so a missing date is sent as a null
            // entry.
            parms.put("DateFrom", dateFrom == null ? null :dateFrom);
            parms.put("DateTo", dateTo == null ? null :dateTo);
            // Both names given: four cases, depending on which of the two are fixed names.
            if(InvestigationNameFor!=null && InvestigationNameWith!=null)
            {
                // The For name is a fixed name.
                if((InvestigationNameFor.equals("BloodPressure") || InvestigationNameFor.equals("BMI") || InvestigationNameFor.equals("Height")
                        || InvestigationNameFor.equals("Pulse") || InvestigationNameFor.equals("Respiratoryrate")
                        || InvestigationNameFor.equals("Weight") || InvestigationNameFor.equals("Waistcircumference") || InvestigationNameFor.equals("WaistHipratio")
                        || InvestigationNameFor.equals("Temperature") || InvestigationNameFor.equals("Refractive Error Distant Vision") ||InvestigationNameFor.equals("Hip circumference") || InvestigationNameFor.equals("Intraocularpressure") || InvestigationNameFor.equals("Refractive Error Near Vision")))
                {
                    // The With name is a fixed name as well: one static request carries both
                    // names, and its reply fills both online static lists.
                    if((InvestigationNameWith.equals("BloodPressure") || InvestigationNameWith.equals("BMI") ||  InvestigationNameWith==null
                            || InvestigationNameWith!=null && InvestigationNameWith.equals ("Height") || InvestigationNameWith.equals("Pulse")
                            || InvestigationNameWith.equals("Respiratoryrate") || InvestigationNameWith.equals("Weight")
                            || InvestigationNameWith.equals("Waistcircumference") || InvestigationNameWith.equals("Temperature")
                            || InvestigationNameWith.equals("WaistHipratio") || InvestigationNameWith.equals("Refractive Error Distant Vision")
                            || InvestigationNameWith.equals("Hip circumference") || InvestigationNameWith.equals("Intraocularpressure") || InvestigationNameWith.equals("Refractive Error Near Vision")))
                    {
                        parms.put("TrendsNameFor", InvestigationNameFor == null ? null :InvestigationNameFor);
                        parms.put("TrendsNameWith",  InvestigationNameWith == null ? null :InvestigationNameWith);
                        // Call Web Service
                        WebService<PathologyStaticTrends> request = new WebService<PathologyStaticTrends>(
                                parms, "https://app-service.example/mobile/AppService.svc/GetPathologyTrendsStatic/", PathologyStaticTrends.class, WebService.TYPE_GET);
                        // The request is built with debug on and dispatched through an
                        // AsyncWebServiceAdapter that reports to this fragment.
                        request.setDebug(true);
                        AsyncWebServiceAdapter<PathologyStaticTrends> processRequest = new AsyncWebServiceAdapter<PathologyStaticTrends>();
                        // Call type 222 routes the reply to the static branch of onCallComplete.
                        processRequest.getResponseObject(request, PathologyReportsTrendsFragments.this, 222);
                        isStaticEnable=true;
                    }
                    else
                    {
                        // For is fixed and With is plain. The static request carries only the For
                        // name, and a separate plain request with its own map carries only the
                        // With name.
                        parms.put("TrendsNameFor", InvestigationNameFor ==null ? null :InvestigationNameFor);
                        // Call Web Service
                        WebService<PathologyStaticTrends> request = new WebService<PathologyStaticTrends>(
                                parms, "https://app-service.example/mobile/AppService.svc/GetPathologyTrendsStatic/", PathologyStaticTrends.class, WebService.TYPE_GET);
                        request.setDebug(true);
                        AsyncWebServiceAdapter<PathologyStaticTrends> processRequest = new AsyncWebServiceAdapter<PathologyStaticTrends>();
                        processRequest.getResponseObject(request, PathologyReportsTrendsFragments.this, 222);
                        isStaticEnable=true;


                        // The second map repeats the shared keys because each WebService is built
                        // from its own parameter map.
                        Map<String, Object> parms2 = new HashMap<String, Object>();
                        parms2.put("UserID", getApp().getSettings().getOriginalUserId());
                        parms2.put("ActiveUserID", activeUser.getUserId());

                        parms2.put("IMEINo",getAppId());
                        parms2.put("SingleUser",true);

                        parms2.put("DateFrom", dateFrom == null ? null :dateFrom);
                        parms2.put("DateTo", dateTo == null ? null :dateTo);

                        // Call Web Service
                        parms2.put("TrendsNameWith", InvestigationNameWith!=null ? InvestigationNameWith: null);
                        // The plain request goes to the plain trends service and is parsed as
                        // PathologyTrends.
                        WebService<PathologyTrends> request2 = new WebService<PathologyTrends>(
                                parms2, "https://app-service.example/mobile/AppService.svc/GetPathologyTrends/", PathologyTrends.class, WebService.TYPE_GET);
                        request2.setDebug(true);
                        AsyncWebServiceAdapter<PathologyTrends> processRequest2 = new AsyncWebServiceAdapter<PathologyTrends>();
                        // Call type 111 routes this reply to the plain branch of onCallComplete.
                        processRequest2.getResponseObject(request2, PathologyReportsTrendsFragments.this, 111);
                        // Both flags are now set, so whichever reply arrives second draws the
                        // chart.
                        nonStatic=true;
                    }

                }
                else if(InvestigationNameWith.equals("BloodPressure") || InvestigationNameWith.equals("BMI") || InvestigationNameWith.equals("Height")
                        || InvestigationNameWith.equals("Pulse") || InvestigationNameWith.equals("Respiratoryrate")
                        || InvestigationNameWith.equals("Weight") || InvestigationNameWith.equals("Waistcircumference") || InvestigationNameWith.equals("WaistHipratio")
                        || InvestigationNameWith.equals("Temperature") || InvestigationNameWith.equals("Refractive Error Distant Vision") || InvestigationNameWith.equals("Hip circumference") || InvestigationNameWith.equals("Intraocularpressure") || InvestigationNameWith.equals("Refractive Error Near Vision"))
                {
                    // For is plain and With is fixed: the static request takes the With name, and
                    // the plain request below takes the For name.
                    parms.put("TrendsNameWith", InvestigationNameWith ==null ? null :InvestigationNameWith);
                    // Call Web Service
                    WebService<PathologyStaticTrends> request = new WebService<PathologyStaticTrends>(
                            parms, "https://app-service.example/mobile/AppService.svc/GetPathologyTrendsStatic/", PathologyStaticTrends.class, WebService.TYPE_GET);
                    request.setDebug(true);
                    AsyncWebServiceAdapter<PathologyStaticTrends> processRequest = new AsyncWebServiceAdapter<PathologyStaticTrends>();
                    processRequest.getResponseObject(request, PathologyReportsTrendsFragments.this, 222);
                    isStaticEnable=true;


                    // A fresh map again, so the For name is not added to the static request's
                    // parameters.
                    Map<String, Object> parms2 = new HashMap<String, Object>();
                    parms2.put("UserID", getApp().getSettings().getOriginalUserId());
                    parms2.put("ActiveUserID", activeUser.getUserId());

                    parms2.put("IMEINo",getAppId());
                    parms2.put("SingleUser",true);

                    parms2.put("DateFrom", dateFrom == null ? null :dateFrom);
                    parms2.put("DateTo", dateTo == null ? null :dateTo);
                    parms2.put("TrendsNameFor",InvestigationNameFor!=null ? InvestigationNameFor: null);
                    // Call Web Service
                    WebService<PathologyTrends> request2 = new WebService<PathologyTrends>(
                            parms2, "https://app-service.example/mobile/AppService.svc/GetPathologyTrends/", PathologyTrends.class, WebService.TYPE_GET);
                    request2.setDebug(true);
                    AsyncWebServiceAdapter<PathologyTrends> processRequest2 = new AsyncWebServiceAdapter<PathologyTrends>();
                    processRequest2.getResponseObject(request2, PathologyReportsTrendsFragments.this, 111);
                    // As in the mirrored case, both flags are set and the later reply draws.
                    nonStatic=true;

                }
                else {

                    // Neither name is fixed: one plain request carries both names. Its reply fills
                    // both plain lists and draws at once, since isStaticEnable stays false.
                    parms.put("TrendsNameFor", InvestigationNameFor !=null ? InvestigationNameFor: null);
                    parms.put("TrendsNameWith", InvestigationNameWith !=null ? InvestigationNameWith: null);
                    // Call Web Service
                    WebService<PathologyTrends> request1 = new WebService<PathologyTrends>(
                            parms, "https://app-service.example/mobile/AppService.svc/GetPathologyTrends/",
                            PathologyTrends.class, WebService.TYPE_GET);
                    request1.setDebug(true);
                    AsyncWebServiceAdapter<PathologyTrends> processRequest1 = new AsyncWebServiceAdapter<PathologyTrends>();
                    // The only request sent on this branch, so no pairing wait applies.
                    processRequest1.getResponseObject(request1, PathologyReportsTrendsFragments.this, 111);
                    nonStatic=true;
                }

            }
            else if(InvestigationNameFor!=null)
            {
                // Only the For name is given: one request, static or plain depending on the fixed
                // list.
                if(InvestigationNameFor.equals("BloodPressure") || (InvestigationNameFor.equals("BMI") || InvestigationNameFor.equals("Height")
                        || InvestigationNameFor.equals("Pulse") || InvestigationNameFor.equals("Respiratoryrate")
                        || InvestigationNameFor.equals("Weight") || InvestigationNameFor.equals("Waistcircumference") || InvestigationNameFor.equals("WaistHipratio")
                        || InvestigationNameFor.equals("Temperature") || InvestigationNameFor.equals("Refractive Error Distant Vision") ||InvestigationNameFor.equals("Hip circumference") || InvestigationNameFor.equals("Intraocularpressure") || InvestigationNameFor.equals("Refractive Error Near Vision")))
                {
                    // A single static request; its reply draws at once because nonStatic stays
                    // false.
                    parms.put("TrendsNameFor", InvestigationNameFor !=null ? InvestigationNameFor: null);
                    // Call Web Service
                    WebService<PathologyStaticTrends> request = new WebService<PathologyStaticTrends>(
                            parms, "https://app-service.example/mobile/AppService.svc/GetPathologyTrendsStatic/", PathologyStaticTrends.class, WebService.TYPE_GET);
                    request.setDebug(true);
                    AsyncWebServiceAdapter<PathologyStaticTrends> processRequest = new AsyncWebServiceAdapter<PathologyStaticTrends>();
                    processRequest.getResponseObject(request, PathologyReportsTrendsFragments.this, 222);
                    isStaticEnable=true;
                }
                else {

                    parms.put("TrendsNameFor", InvestigationNameFor !=null ? InvestigationNameFor: null);
                    // Call Web Service
                    WebService<PathologyTrends> request1 = new WebService<PathologyTrends>(
                            parms, "https://app-service.example/mobile/AppService.svc/GetPathologyTrends/",
                            PathologyTrends.class, WebService.TYPE_GET);
                    request1.setDebug(true);
                    AsyncWebServiceAdapter<PathologyTrends> processRequest1 = new AsyncWebServiceAdapter<PathologyTrends>();
                    processRequest1.getResponseObject(request1, PathologyReportsTrendsFragments.this, 111);
                    nonStatic=true;
                }

            }
            else if(InvestigationNameWith!=null)
            {
                // Only the With name is given. TrendsNameWith is put before the branch, so either
                // request kind carries it.
                parms.put("TrendsNameWith", InvestigationNameWith == null ? null : InvestigationNameWith);
                if(InvestigationNameWith.equals("BloodPressure") || InvestigationNameWith.equals("BMI") || InvestigationNameWith.equals("Height")
                        || InvestigationNameWith.equals("Pulse") || InvestigationNameWith.equals("Respiratoryrate")
                        || InvestigationNameWith.equals("Weight") || InvestigationNameWith.equals("Waistcircumference") || InvestigationNameWith.equals("WaistHipratio")
                        || InvestigationNameWith.equals("Temperature") || InvestigationNameWith.equals("Refractive Error Distant Vision") || InvestigationNameWith.equals("Hip circumference") || InvestigationNameWith.equals("Intraocularpressure") || InvestigationNameWith.equals("Refractive Error Near Vision" ))
                {
                    // A single static request carrying the With name.
                    WebService<PathologyStaticTrends> request = new WebService<PathologyStaticTrends>(
                            parms, "https://app-service.example/mobile/AppService.svc/GetPathologyTrendsStatic/", PathologyStaticTrends.class, WebService.TYPE_GET);
                    request.setDebug(true);
                    AsyncWebServiceAdapter<PathologyStaticTrends> processRequest = new AsyncWebServiceAdapter<PathologyStaticTrends>();
                    processRequest.getResponseObject(request, PathologyReportsTrendsFragments.this, 222);
                    isStaticEnable=true;
                }
                else{

                    // This writes the same key and value again, leaving the map unchanged.
                    parms.put("TrendsNameWith", InvestigationNameWith !=null ? InvestigationNameWith: null);
                    // Call Web Service
                    WebService<PathologyTrends> request1 = new WebService<PathologyTrends>(
                            parms, "https://app-service.example/mobile/AppService.svc/GetPathologyTrends/",
                            PathologyTrends.class, WebService.TYPE_GET);
                    request1.setDebug(true);
                    AsyncWebServiceAdapter<PathologyTrends> processRequest1 = new AsyncWebServiceAdapter<PathologyTrends>();
                    processRequest1.getResponseObject(request1, PathologyReportsTrendsFragments.this, 111);
                    nonStatic=true;
                }
            }
        } catch (DAOException  e) {
            // A failed user lookup is printed and nothing is requested, so neither onCallComplete
            // nor onError runs for this load.
            e.printStackTrace();
        }
    }

    /**
     * Offline loader. It queries the local database for the For and With investigations of the
     * active user and stores the rows in the lists that initChart reads. Fixed names go to the
     * static DAO and other names to the plain DAO. A non-null dateFrom selects the range queries,
     * which also take dateTo.
     */
    public void CheckInvestigationName()
    {
        try {
            UserData activeUser = userDetailsDAO.findByUserId(getApp().getSettings().getActiveUserId());

            // Both DAOs are built on the shared db handle opened in onCreate.
            pathologystatictrendsDAO=new PathologyStaticTrendsDAO (getActivity (),db);
            PathologytrendsDAO=new PathologyTrendsDAO (getActivity (),db);

            // For name without a range: whole history for the active user.
            if(InvestigationNameFor!=null && dateFrom==null)
            {
                if(InvestigationNameFor.equals("BloodPressure") || InvestigationNameFor.equals("BMI") || InvestigationNameFor.equals("Height")
                        || InvestigationNameFor.equals("Pulse") || InvestigationNameFor.equals("Respiratoryrate")
                        || InvestigationNameFor.equals("Weight") || InvestigationNameFor.equals("Waistcircumference") || InvestigationNameFor.equals("WaistHipratio")
                        || InvestigationNameFor.equals("Temperature") || InvestigationNameFor.equals("Refractive Error Distant Vision") ||InvestigationNameFor.equals("Hip circumference") || InvestigationNameFor.equals("Intraocularpressure") || InvestigationNameFor.equals("Refractive Error Near Vision"))
                {
                    // The static DAO is given the name before the query runs.
                    pathologystatictrendsDAO.setInvestigationName(InvestigationNameFor);
                    // Static For rows land in pathologystatictrendsFor, which initChart passes to
                    // DrawGraphPathologyStaticTrendsFor.
                    pathologystatictrendsFor=pathologystatictrendsDAO.findInvestigationNameFor (InvestigationNameFor,
                            activeUser.getUserId ());
                }
                else
                {
                    PathologytrendsFor = PathologytrendsDAO.findInvestigationNameFor (InvestigationNameFor,
                            activeUser.getUserId ());
                }

            }
            else if(InvestigationNameFor!=null && dateFrom!=null)
            {

                // For name with a range: dateTo is passed as it stands and may be null.
                if(InvestigationNameFor.equals("BloodPressure") || InvestigationNameFor.equals("BMI") || InvestigationNameFor.equals("Height")
                        || InvestigationNameFor.equals("Pulse") || InvestigationNameFor.equals("Respiratoryrate")
                        || InvestigationNameFor.equals("Weight") || InvestigationNameFor.equals("Waistcircumference") || InvestigationNameFor.equals("WaistHipratio")
                        || InvestigationNameFor.equals("Temperature") || InvestigationNameFor.equals("Refractive Error Distant Vision") ||InvestigationNameFor.equals("Hip circumference") || InvestigationNameFor.equals("Intraocularpressure") || InvestigationNameFor.equals("Refractive Error Near Vision")) {
                    pathologystatictrendsDAO.setInvestigationName(InvestigationNameFor);
                    // The range version of the static query takes the same name and user id plus
                    // the two dates.
                    pathologystatictrendsFor=pathologystatictrendsDAO.findInvestigationNameFor (InvestigationNameFor,
                            activeUser.getUserId (),dateFrom,dateTo);
                }
                else {

                    PathologytrendsFor = PathologytrendsDAO.findInvestigationNameFor (InvestigationNameFor,
                            activeUser.getUserId (),dateFrom,dateTo);
                }

            }

            // The With name is handled independently of the For name, so both lists can be filled.
            if(InvestigationNameWith!=null && dateFrom==null)
            {
                if(InvestigationNameWith.equals("BloodPressure") || InvestigationNameWith.equals("BMI") || InvestigationNameWith.equals("Height")
                        || InvestigationNameWith.equals("Pulse") || InvestigationNameWith.equals("Respiratoryrate")
                        || InvestigationNameWith.equals("Weight") || InvestigationNameWith.equals("Waistcircumference") || InvestigationNameWith.equals("WaistHipratio")
                        || InvestigationNameWith.equals("Temperature") || InvestigationNameWith.equals("Refractive Error Distant Vision") ||InvestigationNameWith.equals("Hip circumference") || InvestigationNameWith.equals("Intraocularpressure") || InvestigationNameWith.equals("Refractive Error Near Vision"))
                {
                    pathologystatictrendsDAO.setInvestigationName(InvestigationNameWith);
                    // Static With rows come from the same findInvestigationNameFor query used for
                    // For, called with the With name.
                    pathologystatictrendswith=pathologystatictrendsDAO.findInvestigationNameFor (InvestigationNameWith,
                            activeUser.getUserId ());

                }
                else
                {
                    // Plain With rows come from findInvestigationNameWith, the With-specific query
                    // of the plain DAO.
                    PathologytrendsWith = PathologytrendsDAO.findInvestigationNameWith (InvestigationNameWith,
                            activeUser.getUserId ());
                }

            }
            else if(InvestigationNameWith!=null && dateFrom!=null)
            {
                // With name with a range, under the same fixed-name split as above.
                if(InvestigationNameWith.equals("BloodPressure") || InvestigationNameWith.equals("BMI")  || InvestigationNameWith.equals("Height")
                        || InvestigationNameWith.equals("Pulse") || InvestigationNameWith.equals("Respiratoryrate")
                        || InvestigationNameWith.equals("Weight") || InvestigationNameWith.equals("Waistcircumference") || InvestigationNameWith.equals("WaistHipratio")
                        || InvestigationNameWith.equals("Temperature") || InvestigationNameWith.equals("Refractive Error Distant Vision") || InvestigationNameWith.equals("Hip circumference") || InvestigationNameWith.equals("Intraocularpressure") || InvestigationNameWith.equals("Refractive Error Near Vision"))
                {
                    pathologystatictrendsDAO.setInvestigationName(InvestigationNameWith);
                    pathologystatictrendswith=pathologystatictrendsDAO.findInvestigationNameFor (InvestigationNameWith,
                            activeUser.getUserId (),dateFrom,dateTo);
                }
                else {
                    // Range version of the plain With query.
                    PathologytrendsWith = PathologytrendsDAO.findInvestigationNameWith (InvestigationNameWith,
                            activeUser.getUserId (),dateFrom,dateTo);
                }

            }
        } catch (DAOException e) {
            // Lists loaded before the failure stay set and are still drawn by initViews.
            e.printStackTrace();
        }
    }

    /**
     * Stores the lists for the reply's call type, marks that call as completed, and draws once
     * every request that was sent has completed. Replies that arrive after the fragment is
     * detached are dropped, because drawing needs getResources and the activity.
     */
    @Override
    public void onCallComplete(Object responseObject, int callType) {
        // Drawing needs getResources and getActivity, which are only usable while the fragment is
        // attached.
        if(isAdded ())
        {
            // Plain trends reply.
            if (callType == 111) {
                // Marked before the null check, so an empty reply still lets the static reply draw
                // when it arrives.
                completedNonstatic=true;
                // Closed on the first reply, even when a second reply is still due.
                closeProgressDialog();
                if (responseObject != null) {
                    try {
                        // A reply of another type would throw ClassCastException, which neither
                        // catch below handles.
                        PathologyTrends response = (PathologyTrends) responseObject;
                        // Only non-null lists replace the current ones; a reply without a side
                        // leaves that side as it was.
                        if(response!=null && response.getTrendsNameFor()!=null){
                            PathologytrendsFor = response.getTrendsNameFor();
                        }

                        if(response!=null && response.getTrendsNameWith()!=null){
                            PathologytrendsWith = response.getTrendsNameWith();
                        }
                        // Pair trace: if the 222 reply came first, it set completedStatic and
                        // waited, so this reply draws. If this reply is first, completedStatic is
                        // still false and the static reply draws later.
                        if (isStaticEnable && completedStatic)
                        {
                            drawChart ();
                        }
                        else if(!isStaticEnable)
                        {
                         // Only a plain request was sent, so draw now.
                         drawChart ();
                         }

                    }  catch (JsonSyntaxException e) {
                        // Not in response data format!
                        e.printStackTrace();

                    } catch (IllegalStateException e) {
                        // Response object is not legal!
                        e.printStackTrace();
                    }

                }

            }
            else if(callType  == 222) {
                // Static trends reply, handled as the mirror of the plain one.
                completedStatic=true;
                // Closed here too, whichever reply is first.
                closeProgressDialog();
                if (responseObject != null) {
                    try {
                        // The reply object is cast to PathologyStaticTrends before its two lists
                        // are read.
                        PathologyStaticTrends response = (PathologyStaticTrends) responseObject;
                        // The For and With lists of the reply fill the online static lists, which
                        // initChart passes to the online draw methods.
                        if(response!=null && response.getTrendsNameFor()!=null){
                            pathologystatictrendsForOnline = response.getTrendsNameFor();
                        }
                        
                        if(response!=null && response.getTrendsNameWith()!=null){
                            pathologystatictrendsWithOnline = response.getTrendsNameWith();
                        }

                        // Pair trace: if the plain reply already completed, draw now; if not, the
                        // plain handler draws when it arrives.
                        if (nonStatic && completedNonstatic)
                        {
                            drawChart ();
                        }
                        else if(!nonStatic)
                        {
                            // Only a static request was sent, so draw now.
                            drawChart ();
                        }

                    }  catch (JsonSyntaxException e) {
                        // Not in response data format!
                        e.printStackTrace();

                    } catch (IllegalStateException e) {
                        // Response object is not legal!
                        e.printStackTrace();
                    }

                }

            }
        }
    }

    /**
     * Closes the progress dialog after a failed call. When two calls are paired, a failure counts
     * as completion, so the other reply still draws the chart.
     */
    @Override
    public void onError(String message) {
        // Dropped when the fragment is detached, like in onCallComplete.
        if (isAdded()) {
            closeProgressDialog();
            // With a single request, an error only closes the dialog and no chart is drawn.
            if (isStaticEnable && nonStatic) {
                // Trace: the plain call succeeded and is waiting when the static call fails, so
                // completedNonstatic is true and the chart is drawn now from the plain data. If
                // neither call has completed yet, nothing is drawn here.
                if (completedStatic || completedNonstatic) {
                    drawChart();
                }
                // Marking both completed lets the pending reply draw when it arrives, because its
                // handler then sees the other call as done.
                completedStatic = true;
                completedNonstatic = true;
            }
        }
    }

    /**
     * Builds the chart on the first call and repaints it on later ones. Both paths run initChart,
     * then set scale 2, point size 4, the Y top at yAxisMax plus 50 and the X range from minDate
     * to the current time.
     */
    public void drawChart ()
    {

        // No chart view exists yet, so it is built here and added to the layout.
        if (mChart == null)
        {
            try {
                // A ParseException stops initChart part way. The series added before it remain,
                // and the chart is still built from them.
                initChart();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Applies the typeface to the chart text before the view is created.
            mRenderer.setTextTypeface(font);
            // Scale 2 is applied to the whole chart.
            mRenderer.setScale(2);

            // Replaces the point size from resources that onCreate set.
            mRenderer.setPointSize(4);
            // Leaves 50 units of headroom above the highest reading: a highest reading of 120
            // gives a top of 170, and one of 6.1 gives 56.1.
            yAxisMax=yAxisMax+50;
            mRenderer.setYAxisMax(yAxisMax);

            // The X axis runs from the oldest plotted date to now. With no readings, minDate is
            // still the creation time, so both ends sit at about the current time.
            mRenderer.setXAxisMin(minDate.getTime());
            mRenderer.setXAxisMax(new Date().getTime());


            // Dates are labelled as day-month-year. The view keeps the dataset and renderer
            // objects it is given, so later repaints show changes made to them.
            mChart = ChartFactory.getTimeChartView(getActivity(), mDataset,
                    mRenderer, "dd-MM-yyyy");
            // layout comes from initViews, so the view must have been created before this runs.
            layout.addView(mChart);
            Log.d( "TEST", "GraphLayoutAdded");
        }
        else
        {
            try {
                // Runs the draw methods again, appending their series to the existing dataset.
                initChart();
            mRenderer.setTextTypeface(font);
            mRenderer.setScale(2);

            mRenderer.setPointSize(4);
            // yAxisMax already holds the headroom added on the earlier draw, and 50 is added to
            // that value here.
            yAxisMax=yAxisMax+50;
            mRenderer.setYAxisMax(yAxisMax);

            mRenderer.setXAxisMin(minDate.getTime());
            mRenderer.setXAxisMax(new Date().getTime());
            // Redraws the existing view with the current dataset and limits.
            mChart.repaint();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

}
