/*
 * Pages a user's rabies vaccination records into an endless list. The reply is the
 * OtherImmunizations object from the GetOtherImmunization call; this adapter reads only its rabies
 * list and rabies row count. cacheInBackground runs off the UI thread: it checks the pro flag and
 * the network, bumps page and fetches into otherImmunization. appendCachedData then adds the
 * rabies entries to the caller's list on the UI thread. page and row persist between loads and
 * decide which page is requested and whether paging goes on.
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
import com.zallator.meddocket.model.OtherImmunizations;
import com.zallator.meddocket.model.RabiesVaccination;
import com.zallator.meddocket.util.NetworkConnection;
import com.zallator.meddocket.ws.WebService;
import com.commonsware.cwac.endless.EndlessAdapter;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EndlessKMIImmuneRabiesVaccinationAdapter<T> extends EndlessAdapter {

    /**
     * Holds the whole other-immunization reply for the latest page. Only its rabies part is used
     * here, and it is null when the last request failed.
     */
    private OtherImmunizations otherImmunization;
    /**
     * The caller's list of rabies entries, which is extended in place as pages arrive.
     */
    private List<RabiesVaccination> rabiesVaccination;
    private Context context;
    private Fragment frag;
    private long userId;
    private long activeUserId;

    /**
     * After n fetches that return without an exception, row equals 10 + 10n. The value is compared
     * with the server's rabies row count.
     */
    private int row;
    /**
     * Starts at 0 and is incremented before each request, so the first page sent is 1.
     */
    private int page;

    private RotateAnimation rotate=null;
    private View pendingView=null;

    public EndlessKMIImmuneRabiesVaccinationAdapter(Context context,
                                                    ArrayAdapter<T> wrapped,
                                                    Fragment frag,
                                                    List<RabiesVaccination> rabiesVaccination,
                                                    long userId,
                                                    long activeUserId,
                                                    int colorID) {
        super(wrapped);
        this.context = context;
        this.frag = frag;
        this.rabiesVaccination = rabiesVaccination;
        this.userId = userId;
        this.activeUserId = activeUserId;

        // The throbber spins around its centre once every 600 ms, restarting each turn
        // indefinitely.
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
        // Builds the placeholder row shown while a page loads and keeps its throbber so the spin
        // can start at once.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pathology_list_item, null);
        pendingView = view.findViewById(R.id.throbber);
        pendingView.setVisibility(View.VISIBLE);
        startProgressAnimation();

        return view;
    }

    void startProgressAnimation() {
        // Does nothing until a placeholder exists.
        if (pendingView != null) {
            pendingView.startAnimation(rotate);
        }
    }

    @Override
    protected void appendCachedData() {
        // Entries are added only while the fragment is still attached. A null reply or a missing
        // rabies list adds nothing.
        if (frag.isAdded()) {
            if (otherImmunization != null && otherImmunization.getRabiesVaccinations() != null) {
                rabiesVaccination.addAll(otherImmunization.getRabiesVaccinations());
            }
        }
    }

    @Override
    protected boolean cacheInBackground() throws Exception {
        // Non-pro users never trigger a request; false ends the endless loading.
        if (!isPro()) {
            return false;
        }

        if (NetworkConnection.isNetworkAvailable(context)) {
            ++page;
            getDataFromServer();
            // Loading continues while the running total is below the server's rabies row count;
            // with 15 rows, row becomes 20 after page 1 and paging stops. A failed request
            // leaves no response and stops paging.
            if (otherImmunization != null && row < otherImmunization.getRabiesVaccinationRows()) {
                return true;
            } else {
                return false;
            }
        } else {
            // Offline, the user sees a short toast and loading stops. page stays unchanged.
            shortToast();
            return false;
        }

    }

    protected boolean isPro() {
        // Casts the context to FragmentActivity to reach the application and read the pro flag
        // from its settings.
        MedDocketApplication app = null;
        if (context != null) {
            app = (MedDocketApplication) ((FragmentActivity) context).getApplication();
        }
        return app.getSettings().isPro();
    }

    protected String getAppId() {
        // Gets the device's ANDROID_ID, which is sent as IMEINo.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    protected void shortToast () {
        ((FragmentActivity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(context, R.string.network_unavailable_error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getDataFromServer() {
        // Reset first, so a thrown exception leaves null for the checks in cacheInBackground and
        // appendCachedData.
        otherImmunization = null;
        try {
            // Sends both user ids, the device id, the page number and a page size of 10.
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("UserID", userId);
            params.put("ActiveUserID", activeUserId);
            params.put("IMEINo", getAppId());
            params.put("Page", page);
            params.put("Size", 10);

            WebService<OtherImmunizations> webService = new WebService<OtherImmunizations>(params,
                    "https://health-records.example/mobile/AppService.svc/GetOtherImmunization/",
                    OtherImmunizations.class,
                    WebService.TYPE_GET);

            webService.setDebug(true);
            otherImmunization = webService.getResponseObject();
            // Runs only if getResponseObject did not throw. Every exception is caught and printed,
            // and leaves row unchanged.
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
