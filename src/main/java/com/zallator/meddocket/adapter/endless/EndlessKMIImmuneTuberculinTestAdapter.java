/*
 * Pages a user's tuberculin test records into an endless list. The request is the shared
 * GetOtherImmunization call, from whose reply only the tuberculin list and tuberculin row count
 * are read. In the background step, cacheInBackground checks the pro flag and the network, bumps
 * page and fetches into otherImmunization. In the UI step, appendCachedData appends the tuberculin
 * entries to the caller's list. Between loads, page selects the next page to request, and row
 * decides whether a further load is requested.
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
import com.zallator.meddocket.model.TuberculinTest;
import com.zallator.meddocket.util.NetworkConnection;
import com.zallator.meddocket.ws.WebService;
import com.commonsware.cwac.endless.EndlessAdapter;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EndlessKMIImmuneTuberculinTestAdapter<T> extends EndlessAdapter {

    /**
     * Reply for the most recent page, holding all immunization kinds. It is null after a failed
     * request.
     */
    private OtherImmunizations otherImmunization;
    /**
     * Caller's list, which grows by each page's tuberculin entries.
     */
    private List<TuberculinTest> tuberculinTest;
    private Context context;
    private Fragment frag;
    private long userId;
    private long activeUserId;

    /**
     * Equals 10 + 10n after n fetches that return without an exception; it is tested against the
     * tuberculin row count.
     */
    private int row;
    /**
     * Begins at 0; each load increments it before the request, so page 1 is fetched first.
     */
    private int page;

    private RotateAnimation rotate=null;
    private View pendingView=null;

    public EndlessKMIImmuneTuberculinTestAdapter(Context context,
                                                 ArrayAdapter<T> wrapped,
                                                 Fragment frag,
                                                 List<TuberculinTest> tuberculinTest,
                                                 long userId,
                                                 long activeUserId,
                                                 int colorID) {
        super(wrapped);
        this.context = context;
        this.frag = frag;
        this.tuberculinTest = tuberculinTest;
        this.userId = userId;
        this.activeUserId = activeUserId;

        // Spins the throbber around its centre, 600 ms per revolution, restarting without end.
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
        // Creates the row shown while loading and keeps its throbber, so the spin can be started
        // on it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pathology_list_item, null);
        pendingView = view.findViewById(R.id.throbber);
        pendingView.setVisibility(View.VISIBLE);
        startProgressAnimation();

        return view;
    }

    void startProgressAnimation() {
        // Avoids starting the spin before a placeholder exists.
        if (pendingView != null) {
            pendingView.startAnimation(rotate);
        }
    }

    @Override
    protected void appendCachedData() {
        // Appends only while the fragment is added, so late pages are dropped. A null reply or a
        // missing tuberculin list adds nothing.
        if (frag.isAdded()) {
            if (otherImmunization != null && otherImmunization.getTuberCulinTest() != null) {
                tuberculinTest.addAll(otherImmunization.getTuberCulinTest());
            }
        }
    }

    @Override
    protected boolean cacheInBackground() throws Exception {
        // False for non-pro users, which halts paging with no server call.
        if (!isPro()) {
            return false;
        }

        if (NetworkConnection.isNetworkAvailable(context)) {
            ++page;
            getDataFromServer();
            // More pages load while row is below the tuberculin row count; with 12 rows, row
            // becomes 20 after page 1 and loading ends. A failed request ends loading.
            if (otherImmunization != null && row < otherImmunization.getTuberCulinTestRows()) {
                return true;
            } else {
                return false;
            }
        } else {
            // No network: a toast is shown and loading ends with page unchanged.
            shortToast();
            return false;
        }

    }

    protected boolean isPro() {
        // Reads the pro flag through the FragmentActivity's application settings. The context must
        // be that activity type.
        MedDocketApplication app = null;
        if (context != null) {
            app = (MedDocketApplication) ((FragmentActivity) context).getApplication();
        }
        return app.getSettings().isPro();
    }

    protected String getAppId() {
        // Supplies the device's ANDROID_ID as the IMEINo value.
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
        // Cleared so that any exception leaves null behind for the callers' checks.
        otherImmunization = null;
        try {
            // Query: the user ids, the device id, the page and a size of 10.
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
            // Runs only when no exception was thrown. Each exception is printed and swallowed by
            // the catches below.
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
