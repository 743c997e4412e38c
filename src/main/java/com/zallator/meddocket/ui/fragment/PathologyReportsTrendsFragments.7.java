package com.zallator.meddocket.ui.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.LinearLayout;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.PathologyStaticTrendsDAO;
import com.zallator.meddocket.dao.PathologyTrendsDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.PathologyStaticTrends;
import com.zallator.meddocket.model.PathologyStaticTrendsData;
import com.zallator.meddocket.model.PathologyTrends;
import com.zallator.meddocket.model.PathologyTrendsData;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.ws.AsyncWebServiceAdapter;
import com.zallator.meddocket.ws.WebService;
import com.zallator.meddocket.ws.WebServiceCallCompleteListener;
import com.google.gson.JsonSyntaxException;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Shows pathology trends for up to two investigations, "For" and "With", on one time chart. Names
 * in a fixed list of thirteen values (BloodPressure, BMI, Height, Pulse and so on) are fetched as
 * static trends with call type 222; any other name goes through the plain trends call with call
 * type 111. When both kinds are requested, the chart is drawn only after both replies have
 * arrived.
 */
public class PathologyReportsTrendsFragments extends BaseFragment implements WebServiceCallCompleteListener {

    private SQLiteDatabase db;

    private PathologyTrendsDAO PathologytrendsDAO;
    private List<PathologyTrendsData> PathologytrendsFor;
    private List<PathologyTrendsData> PathologytrendsWith;
    private UserDetailsDAO userDetailsDAO;
    private PathologyStaticTrendsDAO pathologystatictrendsDAO;
    private List<PathologyStaticTrends> pathologystatictrendsFor;
    private List<PathologyStaticTrends> pathologystatictrendswith;
    private String InvestigationNameFor;
    private String InvestigationNameWith;
    private List<PathologyStaticTrendsData> pathologystatictrendsForOnline;
    private List<PathologyStaticTrendsData> pathologystatictrendsWithOnline;

    private Date minDate;
    private String dateFrom;
    private String dateTo;

    private boolean isStaticEnable;
    private boolean nonStatic;
    private double yAxisMax;
    private GraphicalView mChart;
    private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
    private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
    /**
     * The completedStatic and completedNonstatic flags, together with isStaticEnable and
     * nonStatic, decide when drawChart runs. None of them is reset in this class, so a second
     * request cycle starts with the values the first one left.
     */
    boolean completedStatic = false;
    boolean completedNonstatic = false;
    private LinearLayout layout;
    /**
     * Builds the request parameters from the active user, the app id and the optional date range,
     * then starts one or two asynchronous calls depending on which names are set. Each call sets
     * its matching flag (isStaticEnable or nonStatic) only after the request has been started.
     */
    public void getPathologyTrendsData()
    {
        try {
            // If the DAO throws here, no request is sent and the exception is only printed. The
            // chart is then never drawn.
            UserData activeUser = userDetailsDAO.findByUserId(getApp().getSettings( ).getActiveUserId());

            Map<String, Object> parms = new HashMap<String, Object>();
            parms.put("UserID", getApp().getSettings().getOriginalUserId());
            parms.put("ActiveUserID", activeUser.getUserId());

            parms.put("IMEINo",getAppId());
            parms.put("SingleUser",true);

            // A null dateFrom or dateTo is still put into the map as a null value, so the key is
            // present either way.
            parms.put("DateFrom", dateFrom == null ? null :dateFrom);
            parms.put("DateTo", dateTo == null ? null :dateTo);
            // When both names are set, the branch depends on which of the two is a static name.
            // Both static means one 222 call carrying both names. Only "For" static means a 222
            // call for "For" plus a 111 call for "With". Only "With" static means a 222 call for
            // "With" plus a 111 call for "For". Neither static means one 111 call carrying both
            // names.
            if(InvestigationNameFor!=null && InvestigationNameWith!=null)
            {
                if((InvestigationNameFor.equals("BloodPressure") || InvestigationNameFor.equals("BMI") || InvestigationNameFor.equals("Height")
                        || InvestigationNameFor.equals("Pulse") || InvestigationNameFor.equals("Respiratoryrate")
                        || InvestigationNameFor.equals("Weight") || InvestigationNameFor.equals("Waistcircumference") || InvestigationNameFor.equals("WaistHipratio")
                        || InvestigationNameFor.equals("Temperature") || InvestigationNameFor.equals("Refractive Error Distant Vision") ||InvestigationNameFor.equals("Hip circumference") || InvestigationNameFor.equals("Intraocularpressure") || InvestigationNameFor.equals("Refractive Error Near Vision")))
                {
                    // Because && binds tighter than ||, this condition ends up matching the same
                    // list of names as the "For" check above. The null tests in it can never be
                    // true, since InvestigationNameWith was already checked to be non-null.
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
                                parms, "https://app-service.example/mobile/AppService.svc/GetPathologyTrendsStatic/", PathologyStaticTrends.class, 0);
                        request.setDebug(true);
                        AsyncWebServiceAdapter<PathologyStaticTrends> processRequest = new AsyncWebServiceAdapter<PathologyStaticTrends>();
                        processRequest.getResponseObject(request, PathologyReportsTrendsFragments.this, 222);
                        isStaticEnable=true;
                    }
                    else
                    {
                        // The static call here carries only "For". The "With" name goes into its
                        // own map, parms2, so the trends request does not also receive
                        // TrendsNameFor.
                        parms.put("TrendsNameFor", InvestigationNameFor ==null ? null :InvestigationNameFor);
                        // Call Web Service
                        WebService<PathologyStaticTrends> request = new WebService<PathologyStaticTrends>(
                                parms, "https://app-service.example/mobile/AppService.svc/GetPathologyTrendsStatic/", PathologyStaticTrends.class, 0);
                        request.setDebug(true);
                        AsyncWebServiceAdapter<PathologyStaticTrends> processRequest = new AsyncWebServiceAdapter<PathologyStaticTrends>();
                        processRequest.getResponseObject(request, PathologyReportsTrendsFragments.this, 222);
                        isStaticEnable=true;


                        // This second map repeats the shared keys because parms already holds
                        // TrendsNameFor. Sharing that map would send "For" to both services.
                        Map<String, Object> parms2 = new HashMap<String, Object>();
                        parms2.put("UserID", getApp().getSettings().getOriginalUserId());
                        parms2.put("ActiveUserID", activeUser.getUserId());

                        parms2.put("IMEINo",getAppId());
                        parms2.put("SingleUser",true);

                        parms2.put("DateFrom", dateFrom == null ? null :dateFrom);
                        parms2.put("DateTo", dateTo == null ? null :dateTo);

                        // Call Web Service
                        parms2.put("TrendsNameWith", InvestigationNameWith!=null ? InvestigationNameWith: null);
                        WebService<PathologyTrends> request2 = new WebService<PathologyTrends>(
                                parms2, "https://app-service.example/mobile/AppService.svc/GetPathologyTrends/", PathologyTrends.class, 0);
                        request2.setDebug(true);
                        AsyncWebServiceAdapter<PathologyTrends> processRequest2 = new AsyncWebServiceAdapter<PathologyTrends>();
                        processRequest2.getResponseObject(request2, PathologyReportsTrendsFragments.this, 111);
                        // Once both isStaticEnable and nonStatic are set, each reply waits for the
                        // other before drawChart runs.
                        nonStatic=true;
                    }

                }
                else if(InvestigationNameWith.equals("BloodPressure") || InvestigationNameWith.equals("BMI") || InvestigationNameWith.equals("Height")
                        || InvestigationNameWith.equals("Pulse") || InvestigationNameWith.equals("Respiratoryrate")
                        || InvestigationNameWith.equals("Weight") || InvestigationNameWith.equals("Waistcircumference") || InvestigationNameWith.equals("WaistHipratio")
                        || InvestigationNameWith.equals("Temperature") || InvestigationNameWith.equals("Refractive Error Distant Vision") || InvestigationNameWith.equals("Hip circumference") || InvestigationNameWith.equals("Intraocularpressure") || InvestigationNameWith.equals("Refractive Error Near Vision"))
                {
                    // Mirror of the branch above: "With" is static, so it goes in the 222 call,
                    // and "For" goes in a separate 111 call through parms2.
                    parms.put("TrendsNameWith", InvestigationNameWith ==null ? null :InvestigationNameWith);
                    // Call Web Service
                    WebService<PathologyStaticTrends> request = new WebService<PathologyStaticTrends>(
                            parms, "https://app-service.example/mobile/AppService.svc/GetPathologyTrendsStatic/", PathologyStaticTrends.class, 0);
                    request.setDebug(true);
                    AsyncWebServiceAdapter<PathologyStaticTrends> processRequest = new AsyncWebServiceAdapter<PathologyStaticTrends>();
                    processRequest.getResponseObject(request, PathologyReportsTrendsFragments.this, 222);
                    isStaticEnable=true;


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
                            parms2, "https://app-service.example/mobile/AppService.svc/GetPathologyTrends/", PathologyTrends.class, 0);
                    request2.setDebug(true);
                    AsyncWebServiceAdapter<PathologyTrends> processRequest2 = new AsyncWebServiceAdapter<PathologyTrends>();
                    processRequest2.getResponseObject(request2, PathologyReportsTrendsFragments.this, 111);
                    nonStatic=true;

                }
                else {

                    parms.put("TrendsNameFor", InvestigationNameFor !=null ? InvestigationNameFor: null);
                    parms.put("TrendsNameWith", InvestigationNameWith !=null ? InvestigationNameWith: null);
                    // Call Web Service
                    WebService<PathologyTrends> request1 = new WebService<PathologyTrends>(
                            parms, "https://app-service.example/mobile/AppService.svc/GetPathologyTrends/",
                            PathologyTrends.class, 0);
                    request1.setDebug(true);
                    AsyncWebServiceAdapter<PathologyTrends> processRequest1 = new AsyncWebServiceAdapter<PathologyTrends>();
                    processRequest1.getResponseObject(request1, PathologyReportsTrendsFragments.this, 111);
                    nonStatic=true;
                }

            }
            else if(InvestigationNameFor!=null)
            {
                // Only "For" is set, so exactly one call is made and the reply draws the chart
                // right away.
                if(InvestigationNameFor.equals("BloodPressure") || (InvestigationNameFor.equals("BMI") || InvestigationNameFor.equals("Height")
                        || InvestigationNameFor.equals("Pulse") || InvestigationNameFor.equals("Respiratoryrate")
                        || InvestigationNameFor.equals("Weight") || InvestigationNameFor.equals("Waistcircumference") || InvestigationNameFor.equals("WaistHipratio")
                        || InvestigationNameFor.equals("Temperature") || InvestigationNameFor.equals("Refractive Error Distant Vision") ||InvestigationNameFor.equals("Hip circumference") || InvestigationNameFor.equals("Intraocularpressure") || InvestigationNameFor.equals("Refractive Error Near Vision")))
                {
                    parms.put("TrendsNameFor", InvestigationNameFor !=null ? InvestigationNameFor: null);
                    // Call Web Service
                    WebService<PathologyStaticTrends> request = new WebService<PathologyStaticTrends>(
                            parms, "https://app-service.example/mobile/AppService.svc/GetPathologyTrendsStatic/", PathologyStaticTrends.class, 0);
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
                            PathologyTrends.class, 0);
                    request1.setDebug(true);
                    AsyncWebServiceAdapter<PathologyTrends> processRequest1 = new AsyncWebServiceAdapter<PathologyTrends>();
                    processRequest1.getResponseObject(request1, PathologyReportsTrendsFragments.this, 111);
                    nonStatic=true;
                }

            }
            else if(InvestigationNameWith!=null)
            {
                // TrendsNameWith is put into the map before the static check, so both the static
                // and the plain call send it.
                parms.put("TrendsNameWith", InvestigationNameWith == null ? null : InvestigationNameWith);
                if(InvestigationNameWith.equals("BloodPressure") || InvestigationNameWith.equals("BMI") || InvestigationNameWith.equals("Height")
                        || InvestigationNameWith.equals("Pulse") || InvestigationNameWith.equals("Respiratoryrate")
                        || InvestigationNameWith.equals("Weight") || InvestigationNameWith.equals("Waistcircumference") || InvestigationNameWith.equals("WaistHipratio")
                        || InvestigationNameWith.equals("Temperature") || InvestigationNameWith.equals("Refractive Error Distant Vision") || InvestigationNameWith.equals("Hip circumference") || InvestigationNameWith.equals("Intraocularpressure") || InvestigationNameWith.equals("Refractive Error Near Vision" ))
                {
                    WebService<PathologyStaticTrends> request = new WebService<PathologyStaticTrends>(
                            parms, "https://app-service.example/mobile/AppService.svc/GetPathologyTrendsStatic/", PathologyStaticTrends.class, 0);
                    request.setDebug(true);
                    AsyncWebServiceAdapter<PathologyStaticTrends> processRequest = new AsyncWebServiceAdapter<PathologyStaticTrends>();
                    processRequest.getResponseObject(request, PathologyReportsTrendsFragments.this, 222);
                    isStaticEnable=true;
                }
                else{

                    parms.put("TrendsNameWith", InvestigationNameWith !=null ? InvestigationNameWith: null);
                    // Call Web Service
                    WebService<PathologyTrends> request1 = new WebService<PathologyTrends>(
                            parms, "https://app-service.example/mobile/AppService.svc/GetPathologyTrends/",
                            PathologyTrends.class, 0);
                    request1.setDebug(true);
                    AsyncWebServiceAdapter<PathologyTrends> processRequest1 = new AsyncWebServiceAdapter<PathologyTrends>();
                    processRequest1.getResponseObject(request1, PathologyReportsTrendsFragments.this, 111);
                    nonStatic=true;
                }
            }
        } catch (DAOException  e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads trends from the local database instead of the service, using the same static-name
     * split. The "For" and "With" lists are filled independently. A date range is applied only
     * when dateFrom is non-null; dateTo is passed as it is.
     */
    public void CheckInvestigationName()
    {
        try {
            UserData activeUser = userDetailsDAO.findByUserId(getApp().getSettings().getActiveUserId());

            // The DAOs are created again on every call, against the field db.
            pathologystatictrendsDAO=new PathologyStaticTrendsDAO (getActivity (),db);
            PathologytrendsDAO=new PathologyTrendsDAO (getActivity (),db);

            if(InvestigationNameFor!=null && dateFrom==null)
            {
                if(InvestigationNameFor.equals("BloodPressure") || InvestigationNameFor.equals("BMI") || InvestigationNameFor.equals("Height")
                        || InvestigationNameFor.equals("Pulse") || InvestigationNameFor.equals("Respiratoryrate")
                        || InvestigationNameFor.equals("Weight") || InvestigationNameFor.equals("Waistcircumference") || InvestigationNameFor.equals("WaistHipratio")
                        || InvestigationNameFor.equals("Temperature") || InvestigationNameFor.equals("Refractive Error Distant Vision") ||InvestigationNameFor.equals("Hip circumference") || InvestigationNameFor.equals("Intraocularpressure") || InvestigationNameFor.equals("Refractive Error Near Vision"))
                {
                    // setInvestigationName is called before each static query, so the DAO holds
                    // whichever name was queried last.
                    pathologystatictrendsDAO.setInvestigationName(InvestigationNameFor);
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

                if(InvestigationNameFor.equals("BloodPressure") || InvestigationNameFor.equals("BMI") || InvestigationNameFor.equals("Height")
                        || InvestigationNameFor.equals("Pulse") || InvestigationNameFor.equals("Respiratoryrate")
                        || InvestigationNameFor.equals("Weight") || InvestigationNameFor.equals("Waistcircumference") || InvestigationNameFor.equals("WaistHipratio")
                        || InvestigationNameFor.equals("Temperature") || InvestigationNameFor.equals("Refractive Error Distant Vision") ||InvestigationNameFor.equals("Hip circumference") || InvestigationNameFor.equals("Intraocularpressure") || InvestigationNameFor.equals("Refractive Error Near Vision")) {
                    pathologystatictrendsDAO.setInvestigationName(InvestigationNameFor);
                    pathologystatictrendsFor=pathologystatictrendsDAO.findInvestigationNameFor (InvestigationNameFor,
                            activeUser.getUserId (),dateFrom,dateTo);
                }
                else {

                    PathologytrendsFor = PathologytrendsDAO.findInvestigationNameFor (InvestigationNameFor,
                            activeUser.getUserId (),dateFrom,dateTo);
                }

            }

            if(InvestigationNameWith!=null && dateFrom==null)
            {
                if(InvestigationNameWith.equals("BloodPressure") || InvestigationNameWith.equals("BMI") || InvestigationNameWith.equals("Height")
                        || InvestigationNameWith.equals("Pulse") || InvestigationNameWith.equals("Respiratoryrate")
                        || InvestigationNameWith.equals("Weight") || InvestigationNameWith.equals("Waistcircumference") || InvestigationNameWith.equals("WaistHipratio")
                        || InvestigationNameWith.equals("Temperature") || InvestigationNameWith.equals("Refractive Error Distant Vision") ||InvestigationNameWith.equals("Hip circumference") || InvestigationNameWith.equals("Intraocularpressure") || InvestigationNameWith.equals("Refractive Error Near Vision"))
                {
                    pathologystatictrendsDAO.setInvestigationName(InvestigationNameWith);
                    // Static "With" data is read through findInvestigationNameFor. The static DAO
                    // takes the name as an argument and has no "With" variant, unlike
                    // PathologytrendsDAO.
                    pathologystatictrendswith=pathologystatictrendsDAO.findInvestigationNameFor (InvestigationNameWith,
                            activeUser.getUserId ());

                }
                else
                {
                    PathologytrendsWith = PathologytrendsDAO.findInvestigationNameWith (InvestigationNameWith,
                            activeUser.getUserId ());
                }

            }
            else if(InvestigationNameWith!=null && dateFrom!=null)
            {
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
                    PathologytrendsWith = PathologytrendsDAO.findInvestigationNameWith (InvestigationNameWith,
                            activeUser.getUserId (),dateFrom,dateTo);
                }

            }
        } catch (DAOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles both call types. Each one marks itself complete and closes the progress dialog
     * before checking for a null response, so a null reply still counts as finished but leaves the
     * lists unchanged. Replies are ignored entirely when the fragment is not added, which stops
     * work on a detached fragment.
     */
    @Override
    public void onCallComplete(Object responseObject, int callType) {
        if(isAdded ())
        {
            if (callType == 111) {
                completedNonstatic=true;
                closeProgressDialog();
                if (responseObject != null) {
                    try {
                        PathologyTrends response = (PathologyTrends) responseObject;
                        // A null list in the reply keeps whatever the list held before, such as
                        // data loaded from the local database.
                        if(response!=null && response.getTrendsNameFor()!=null){
                            PathologytrendsFor = response.getTrendsNameFor();
                        }

                        if(response!=null && response.getTrendsNameWith()!=null){
                            PathologytrendsWith = response.getTrendsNameWith();
                        }
                        // Draw now if no static call was started. Otherwise draw only if the
                        // static reply has already arrived; if it has not, that reply will do the
                        // drawing.
                        if (isStaticEnable && completedStatic)
                        {
                            drawChart ();
                        }
                        else if(!isStaticEnable)
                        {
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
                completedStatic=true;
                closeProgressDialog();
                if (responseObject != null) {
                    try {
                        PathologyStaticTrends response = (PathologyStaticTrends) responseObject;
                        if(response!=null && response.getTrendsNameFor()!=null){
                            pathologystatictrendsForOnline = response.getTrendsNameFor();
                        }
                        
                        if(response!=null && response.getTrendsNameWith()!=null){
                            pathologystatictrendsWithOnline = response.getTrendsNameWith();
                        }

                        // Mirror of the wait above: draw only when no 111 call is pending.
                        if (nonStatic && completedNonstatic)
                        {
                            drawChart ();
                        }
                        else if(!nonStatic)
                        {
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
     * Errors are ignored here, so after a failed call the progress dialog and the chart are left
     * exactly as they were.
     */
    @Override
    public void onError(String message) {

    }


    /**
     * The first call builds the chart view and adds it to layout; later calls rebuild the data
     * through initChart and repaint the existing view. The X axis runs from minDate to the current
     * time, and minDate must already be set, because a null minDate would throw on getTime.
     */
    public void drawChart ()
    {

        if (mChart == null)
        {
            try {
                // A ParseException from initChart is only printed, and the renderer setup below
                // still runs with whatever state initChart left.
                initChart();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mRenderer.setTextTypeface(font);
            mRenderer.setScale(2);

            mRenderer.setPointSize(4);
            // Adds 50 of headroom above the highest value. yAxisMax is a field and is increased on
            // every draw, so the headroom builds up unless initChart resets it; for example, a
            // maximum of 120 drawn twice becomes 220 if it is not reset in between.
            yAxisMax=yAxisMax+50;
            mRenderer.setYAxisMax(yAxisMax);

            mRenderer.setXAxisMin(minDate.getTime());
            // The upper X bound is read at draw time, so points dated later than now fall outside
            // the visible range.
            mRenderer.setXAxisMax(new Date().getTime());


            // "dd-MM-yyyy" is the date pattern used for the X-axis labels, for example 05-03-2020.
            mChart = ChartFactory.getTimeChartView(getActivity(), mDataset,
                    mRenderer, "dd-MM-yyyy");
            layout.addView(mChart);
            Log.d( "TEST", "GraphLayoutAdded");
        }
        else
        {
            try {
                // In this branch, a ParseException skips the renderer updates and the repaint, so
                // the previous chart stays on screen.
                initChart();
            mRenderer.setTextTypeface(font);
            mRenderer.setScale(2);

            mRenderer.setPointSize(4);
            yAxisMax=yAxisMax+50;
            mRenderer.setYAxisMax(yAxisMax);

            mRenderer.setXAxisMin(minDate.getTime());
            mRenderer.setXAxisMax(new Date().getTime());
            mChart.repaint();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    } }
