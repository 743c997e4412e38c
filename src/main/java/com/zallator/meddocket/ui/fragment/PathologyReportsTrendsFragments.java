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

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.PathologyStaticTrendsDAO;
import com.zallator.meddocket.dao.PathologyTrendsDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.PathologyData;
import com.zallator.meddocket.model.PathologyStaticTrends;
import com.zallator.meddocket.model.PathologyStaticTrendsData;
import com.zallator.meddocket.model.PathologyTrendsData;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.util.NetworkConnection;
import com.zallator.meddocket.ws.WebServiceCallCompleteListener;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

// This file is one excerpt of the class: the fragment's lifecycle, view setup,
// chart configuration and the drawing of the first pathology trend series.
// Members used here, declared elsewhere in the class:
//   public void DrawGraphPathologytrendsWith(String s) throws ParseException
//   public void DrawGraphPathologyStaticTrendsFor(String s) throws ParseException
//   public void DrawGraphPathologyStaticTrendsWith(String s) throws ParseException
//   public void DrawGraphPathologyStaticTrendsForOnline(String s) throws ParseException
//   public void DrawGraphPathologyStaticTrendsWithOnline(String s) throws ParseException
//   public void getPathologyTrendsData()
//   public void CheckInvestigationName()
//   public void drawChart()
public class PathologyReportsTrendsFragments extends BaseFragment implements WebServiceCallCompleteListener {

	private PathologyTrendsDAO PathologytrendsDAO;
	private PathologyStaticTrendsDAO pathologystatictrendsDAO;
	private String InvestigationNameFor;
	private String InvestigationNameWith;
	private String InvestigationNameYaxis;
	private String UOM;
	private DecimalFormat decimalFormat;
	private LinearLayout layout;
	private GraphicalView mChart;
	private List<PathologyTrendsData> PathologytrendsFor;
	private List<PathologyTrendsData> PathologytrendsWith;
	private List<PathologyStaticTrends>pathologystatictrendsFor;
	private List<PathologyStaticTrends>pathologystatictrendswith;
	private List<PathologyStaticTrendsData>pathologystatictrendsForOnline;
	private List<PathologyStaticTrendsData>pathologystatictrendsWithOnline;
	private TextView Hide;
	private UserDetailsDAO userDetailsDAO;
	private SQLiteDatabase db;
	private double yAxisMax;
	Date date;
	private Date minDate;
	private String dateFrom;
	private String dateTo;
	private List<PathologyData> pathologyData;
	int ij;
	double j;
	double k;
	double l;
	double x;
	double y;
	double z;
	private boolean nonStatic;
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private TimeSeries timeseries1;
	private TimeSeries timeseries2;
	private TimeSeries timeseries3;
	private TimeSeries timeseries4;
	private TimeSeries timeseries5;
	private TimeSeries timeseries6;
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
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	private static final int GET_PATHOLOGY_TRENDS_RESPONSE = 111;
	private static final int GET_PATHOLOGY_STATIC_TRENDS_RESPONSE = 222;
	private boolean isStaticEnable;
	boolean completedStatic = false;
	boolean completedNonstatic = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The readable database is held for the fragment's whole life and closed in onDestroy. The
		// DAO built on it must not be used after that.
		db = new DatabaseHelper(getActivity()).getReadableDatabase();
		userDetailsDAO = new UserDetailsDAO(getActivity(), db);
		minDate = new Date();
		// The pattern keeps exactly two decimals, for example 5 gives "5.00" and 12.345 gives
		// "12.35" (rounded half-even). Values below 1 print with no leading zero, so 0.5 gives
		// ".50".
		decimalFormat = new DecimalFormat("##.00");
		Bundle bundle = getArguments();
		// Without arguments the investigation names and date range stay null, and the series
		// titles built from them then read "null ...".
		if(bundle!=null){
			InvestigationNameFor = bundle.getString("InvestigationNameFor");
			InvestigationNameWith = bundle.getString("InvestigationNameWith");
			dateFrom = bundle.getString("FromDate");
			dateTo = bundle.getString("ToDate");
		}
		// When online, the data is fetched from the server and the chart is drawn later from the
		// response. When offline, local data is read at once, and initViews draws the chart once
		// the view exists.
		if(NetworkConnection.isNetworkAvailable(getActivity())==true){
			//getting responses from server
			showProgressDialog();
			getPathologyTrendsData();
		}
		else{
			CheckInvestigationName();
		}
		// Renderer settings are applied after the data request starts. This is only safe because
		// the online path draws from an asynchronous callback and the offline path draws in
		// initViews, both after this method returns.
		mRenderer.setBackgroundColor(Color.TRANSPARENT);
		mRenderer.setMarginsColor(Color.WHITE);
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setXLabelsColor(Color.GRAY);
		mRenderer.setYLabelsColor(0,Color.GRAY);
		mRenderer.setAxisTitleTextSize(getResources().getDimension(R.dimen.graph_axis_title_textsize)); 
		mRenderer.setChartTitleTextSize(getResources().getDimension(R.dimen.graph_chartitle_textsize));
		mRenderer.setLabelsTextSize(getResources().getDimension(R.dimen.graph_labels_textsize)); 
		mRenderer.setChartTitle("Trends");
		mRenderer.setLegendHeight(30);
		mRenderer.setLegendTextSize(getResources().getDimension(R.dimen.legend_text_size)); 
		mRenderer.setPanEnabled(true, true);
		// Margins are given in pixels in the order top, left, bottom, right.
		int[] margins = { 10,30,30, 10 }; // top, left, bottom, right
		mRenderer.setMargins(margins);
		mRenderer.setZoomButtonsVisible(true);
		mRenderer.setZoomEnabled(true);
        mRenderer.setExternalZoomEnabled(true);
        mRenderer.setFitLegend(true);
        mRenderer.setPointSize(getResources().getDimension(R.dimen.graph_pointsize));
        mRenderer.setShowGrid(true);
        mRenderer.setXLabelsAlign(Paint.Align.CENTER);
        mRenderer.setYLabelsAlign(Paint.Align.LEFT);
        // The Y axis is pinned at 0, so negative results fall below the visible range until the
        // user pans.
        mRenderer.setYAxisMin(0);
        mRenderer.setYLabels(10);
        mRenderer.setInScroll(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_pathology_reports_trends_layout, container,
				false);
		initViews(rootView);
		return rootView;
	}

	public void initViews(View rootView) {

		layout = (LinearLayout) rootView.findViewById(R.id.chart);
		Hide = (TextView) rootView.findViewById(R.id.textViewHide);
		Hide.setVisibility(View.GONE);
		// Offline, the chart is drawn here because the layout it is added to exists only after
		// inflation. Online, drawing waits for the server response instead.
		if(NetworkConnection.isNetworkAvailable(getActivity())==false){
			drawChart();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(db!=null&&db.isOpen()){
			db.close();
		}
	}

	/**
	 * Returns the per-device ANDROID_ID from secure settings. It needs an attached activity and
	 * throws if called while the fragment is detached.
	 */
	protected String getAppId() {
		return Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	/**
	 * Runs every DrawGraph method whose list is non-null and non-empty, so one chart can show up
	 * to six groups of series. Each call appends its series and renderers to the shared mDataset
	 * and mRenderer, so calling this twice without clearing them duplicates every series.
	 */
	private void initChart() throws ParseException {
		
		if (Hide.getVisibility() == View.VISIBLE) {	
			Hide.setVisibility(View.GONE);
		}
		if(PathologytrendsFor!=null&&PathologytrendsFor.size()>0){
			DrawGraphPathologytrendsFor(InvestigationNameFor);	
		}
		if(PathologytrendsWith!=null&&PathologytrendsWith.size()>0){
			DrawGraphPathologytrendsWith(InvestigationNameWith);	
		}
		if(pathologystatictrendsFor!=null&&pathologystatictrendsFor.size()>0){
			DrawGraphPathologyStaticTrendsFor(InvestigationNameFor);	
		}
		if(pathologystatictrendswith!=null&&pathologystatictrendswith.size()>0){
			DrawGraphPathologyStaticTrendsWith(InvestigationNameWith);	
		}
		if(pathologystatictrendsForOnline!=null&&pathologystatictrendsForOnline.size()>0){
			DrawGraphPathologyStaticTrendsForOnline(InvestigationNameFor);	
		}
		if(pathologystatictrendsWithOnline!=null&&pathologystatictrendsWithOnline.size()>0){
			DrawGraphPathologyStaticTrendsWithOnline(InvestigationNameWith);	
		}
		
		
	
		
			// Only the first branch whose two lists are both non-null decides the "no data" label.
			// The online static lists are never checked here, so a chart drawn only from them can
			// still show the label if an earlier branch found its lists empty.
			if(PathologytrendsWith!=null&&PathologytrendsFor!=null)
			{
				// The label shows only when both lists are empty. One non-empty list is enough to
				// hide it.
				if(PathologytrendsWith.size() <= 0 && PathologytrendsFor.size() <= 0){
					Hide.setVisibility(View.VISIBLE);
				}
				else{
					Hide.setVisibility(View.GONE);
				}
			}
			else if(pathologystatictrendsFor!=null&&pathologystatictrendswith!=null)
			{
				if(pathologystatictrendsFor.size() <= 0 && pathologystatictrendswith.size() <= 0){
					Hide.setVisibility(View.VISIBLE);
				}
				else{
					Hide.setVisibility(View.GONE);
				}
			}
			
			else if(PathologytrendsFor!=null&&pathologystatictrendswith!=null){
				
				if(PathologytrendsFor.size() <= 0 &&pathologystatictrendswith.size() <= 0){
					Hide.setVisibility(View.VISIBLE);
				}
				else{
					Hide.setVisibility(View.GONE);
				}
			}
			
			else if(PathologytrendsWith!=null&&pathologystatictrendsFor!=null){
			
					if(PathologytrendsWith.size() <= 0 && pathologystatictrendsFor.size() <= 0){
						Hide.setVisibility(View.VISIBLE);
					}
					else{
						Hide.setVisibility(View.GONE);
					}
			}
			
			else if(PathologytrendsFor!=null){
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
	public void DrawGraphPathologytrendsFor(String InvestigationName) throws ParseException
	{
			// UOM ends up as the unit of the last record that has a non-empty one. The inner loop
			// only assigns the same value twice, and with no units UOM keeps its earlier value or
			// null.
			for(PathologyTrendsData pathologyData:PathologytrendsFor){
		if(!TextUtils.isEmpty(pathologyData.getUOM())){
			for(int rows=0;rows<=1;rows++){
				UOM = pathologyData.getUOM();
				}
			}
		}
		// Series and renderers are paired by the order they are added. Each addSeries must be
		// followed by its own addSeriesRenderer so that index i in mDataset matches index i in
		// mRenderer.
		timeseries1 = new TimeSeries(InvestigationName+" Low Range");
		mDataset.addSeries(timeseries1);
		// Create a new renderer for the new series
		mCurrentRenderer = new XYSeriesRenderer();
		mCurrentRenderer.setDisplayChartValues(true);
		mCurrentRenderer.setDisplayChartValuesDistance(10);
		mCurrentRenderer.setPointStyle(PointStyle.SQUARE);
		mCurrentRenderer.setColor(Color.BLUE);
		mCurrentRenderer.setFillPoints(true);
		mCurrentRenderer.setLineWidth(2);
		mRenderer.addSeriesRenderer(mCurrentRenderer);
		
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
		
		// The unit is captured once before the points loop, so all results in this series are
		// assumed to share that unit.
		timeseries3 = new TimeSeries(InvestigationName+" Result [in "+UOM+"]");
		mDataset.addSeries(timeseries3);
		mCurrentRenderer2 = new XYSeriesRenderer();
		mCurrentRenderer2.setDisplayChartValues(true);
		mCurrentRenderer2.setDisplayChartValuesDistance(10);
		mCurrentRenderer2.setChartValuesTextSize(15);
		mCurrentRenderer2.setPointStyle(PointStyle.SQUARE);
		mCurrentRenderer2.setColor(getResources().getColor(R.color.lilac));
		mCurrentRenderer2.setFillPoints(true);
		mCurrentRenderer2.setLineWidth(2);
		mRenderer.addSeriesRenderer(mCurrentRenderer2);
		Log.d("TEST", "TimeSeries3 Rendered");
			
		// Each record adds the same date to all three series, so low, high and result stay aligned
		// point for point. A record missing any of the three values is skipped entirely, not drawn
		// in part.
		for(PathologyTrendsData pathologyData:PathologytrendsFor){
		if(!TextUtils.isEmpty(pathologyData.getHighRange())
				&&!TextUtils.isEmpty(pathologyData.getLowRange())
				&&!TextUtils.isEmpty(pathologyData.getResult())){
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// Created dates must be in yyyy-MM-dd form. Any other text throws ParseException and
			// stops drawing of the remaining records. Number strings that are not numeric throw
			// NumberFormatException from parseDouble.
			Date d = df.parse(pathologyData.getCreatedDate());
			double low = Double.parseDouble(pathologyData.getLowRange()); 
			Log.d(pathologyData.getLowRange(), "LowRange");
			double high = Double.parseDouble(pathologyData.getHighRange());
			Log.d(pathologyData.getHighRange(), "HighRange");
			double result = Double.parseDouble(pathologyData.getResult());
			Log.d(pathologyData.getResult(),"Result");
			timeseries1.add(d, low);
			// minDate starts as the time the fragment was created, so it only moves earlier. With
			// no past-dated records it stays at the creation time.
			if(d.before(minDate)){
				minDate = d;
			}
			// yAxisMax keeps the largest low, high or result value seen across every series drawn
			// so far. It starts at 0 and is never reset here, so with a Y minimum of 0, negative
			// values never raise it.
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
			mRenderer.setXTitle("Dates");
			if(PathologytrendsFor.size() > 0){
				mRenderer.setYTitle("Result");
				}
			}
		 }
	}

}
