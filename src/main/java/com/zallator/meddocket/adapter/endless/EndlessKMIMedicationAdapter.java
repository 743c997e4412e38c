/*
 * Pages a user's medication records from the GetMedication service into an endless list.
 * cacheInBackground runs off the UI thread: it checks the pro flag and the network, increments
 * page and calls getDataFromServer, which stores the parsed Medication reply. appendCachedData
 * then runs on the UI thread and appends that reply's entries to the caller's medicationData list.
 * page and row persist across loads; the server's row count in each reply, compared with row,
 * decides whether another page is requested.
 */
package com.zallator.meddocket.adapter.endless;

import android.content.Context;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zallator.meddocket.MedDocketApplication;
import com.zallator.meddocket.R;
import com.zallator.meddocket.model.Medication;
import com.zallator.meddocket.model.MedicationData;
import com.zallator.meddocket.util.NetworkConnection;
import com.zallator.meddocket.ws.WebService;
import com.commonsware.cwac.endless.EndlessAdapter;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EndlessKMIMedicationAdapter<T> extends EndlessAdapter {

    /**
     * Latest parsed reply. It is null before the first load and after any failed request.
     */
    private Medication medication;
    /**
     * Caller's list, which grows by each page's medication entries; this class never removes from
     * it.
     */
    private List<MedicationData> medicationData;
    private Context context;
    private Fragment frag;
    private long userId;
    private long activeUserId;

    /**
     * Paging counter: 10 at the start and 10 more per fetch that returns without an exception,
     * then compared with medication.getRow().
     */
    private int row;
    /**
     * Number of the last page asked for. It is 0 until the first load requests page 1.
     */
    private int page;

    private RotateAnimation rotate=null;
    private View pendingView=null;

    public EndlessKMIMedicationAdapter(Context context,
                                       ArrayAdapter<T> wrapped,
                                       Fragment frag,
                                       List<MedicationData> medicationData,
                                       long userId,
                                       long activeUserId,
                                       int colorID) {
        super(wrapped);
        this.context = context;
        this.frag = frag;
        this.medicationData = medicationData;
        this.userId = userId;
        this.activeUserId = activeUserId;

        // The throbber rotates around its centre, taking 600 ms per turn and repeating forever.
        rotate=new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotate.setDuration(600);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);

        this.page = 0;
        this.row = 10;
    }

    @Override
    protected View getPendingView(ViewGroup parent) {
        // Inflates the placeholder row for a load in progress and starts its throbber spinning.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pathology_list_item, null);
        pendingView = view.findViewById(R.id.throbber);
        pendingView.setVisibility(View.VISIBLE);
        startProgressAnimation();

        return view;
    }

    void startProgressAnimation() {
        // Does nothing when no placeholder has been inflated yet.
        if (pendingView != null) {
            pendingView.startAnimation(rotate);
        }
    }

    @Override
    protected void appendCachedData() {
        // Skips appending once the fragment is detached. A null reply or a null data list also
        // adds nothing.
        if (frag.isAdded()) {
            if (medication != null && medication.getMedicationData() != null) {
                medicationData.addAll(medication.getMedicationData());
            }
        }
    }

    @Override
    protected boolean cacheInBackground() throws Exception {
        // Non-pro users get no server calls; false ends paging.
        if (!isPro()) {
            return false;
        }

        if (NetworkConnection.isNetworkAvailable(context)) {
            ++page;
            getDataFromServer();
            // The null check ends paging when the request failed; with a server row count of 35,
            // row reaches 40 after page 3, so three pages load.
            if (medication != null && row < medication.getRow()) {
                return true;
            } else {
                return false;
            }
        } else {
            // Offline, the user sees a toast and paging stops before page changes.
            shortToast();
            return false;
        }

    }

    protected boolean isPro() {
        // Casts the context to FragmentActivity to reach the application settings and their pro
        // flag.
        MedDocketApplication app = null;
        if (context != null) {
            app = (MedDocketApplication) ((FragmentActivity) context).getApplication();
        }
        return app.getSettings().isPro();
    }

    protected void shortToast () {
        ((FragmentActivity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(context, R.string.network_unavailable_error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected String getAppId() {
        // The device's ANDROID_ID, passed to the server as IMEINo.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void getDataFromServer() {
        // Set to null first so a failed request is seen as no reply.
        medication = null;
        try {
            // Both user ids, the device id, the page and a fixed size of 10 go in the GET request.
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("UserID", userId);
            params.put("ActiveUserID", activeUserId);
            params.put("IMEINo", getAppId());
            params.put("Page", page);
            params.put("Size", 10);

            WebService<Medication> webService = new WebService<Medication>(params,
                    "https://health-records.example/mobile/AppService.svc/GetMedication/",
                    Medication.class,
                    WebService.TYPE_GET);

            webService.setDebug(true);
            medication = webService.getResponseObject();
            // Runs only after a reply returns without throwing. The catches below print and
            // discard every exception, which leaves medication null.
            row = row + 10;
        } catch (JsonSyntaxException je) {
            je.printStackTrace();
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

}
