/*
 * Pages a user's tetanus toxoid records into an endless list, using the same GetOtherImmunization
 * request as the other immunization adapters but reading only the tetanus list and tetanus row
 * count. Off the UI thread, cacheInBackground checks the pro flag and the network, increments page
 * and calls getDataFromServer. On the UI thread, appendCachedData copies the fetched tetanus
 * entries into the caller's list. The page and row fields carry over between loads and control
 * both the page requested and when loading ends.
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
import com.zallator.meddocket.model.TetanusToxoid;
import com.zallator.meddocket.util.NetworkConnection;
import com.zallator.meddocket.ws.WebService;
import com.commonsware.cwac.endless.EndlessAdapter;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EndlessKMIImmuneTetanusToxoidAdapter<T> extends EndlessAdapter {

    /**
     * Last parsed reply, holding every immunization kind; it is null after a failed request.
     */
    private OtherImmunizations otherImmunization;
    /**
     * List owned by the caller. New tetanus entries are appended to it, and nothing is removed.
     */
    private List<TetanusToxoid> tetanusToxoid;
    private Context context;
    private Fragment frag;
    private long userId;
    private long activeUserId;

    /**
     * Starts at 10 and rises by 10 for each fetch that returns without an exception. The value is
     * compared with the server's tetanus row count.
     */
    private int row;
    /**
     * Zero until the first load, which requests page 1.
     */
    private int page;

    private RotateAnimation rotate=null;
    private View pendingView=null;

    public EndlessKMIImmuneTetanusToxoidAdapter(Context context,
                                                ArrayAdapter<T> wrapped,
                                                Fragment frag,
                                                List<TetanusToxoid> tetanusToxoid,
                                                long userId,
                                                long activeUserId,
                                                int colorID) {
        super(wrapped);
        this.context = context;
        this.frag = frag;
        this.tetanusToxoid = tetanusToxoid;
        this.userId = userId;
        this.activeUserId = activeUserId;

        // A full turn around the throbber's centre every 600 ms, restarted forever.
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
        // Inflates the loading row, shows its throbber and starts the spin; the throbber is kept
        // for startProgressAnimation.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pathology_list_item, null);
        pendingView = view.findViewById(R.id.throbber);
        pendingView.setVisibility(View.VISIBLE);
        startProgressAnimation();

        return view;
    }

    void startProgressAnimation() {
        // Skips the spin if no placeholder has been built yet.
        if (pendingView != null) {
            pendingView.startAnimation(rotate);
        }
    }

    @Override
    protected void appendCachedData() {
        // A page that arrives after the fragment has been removed is discarded. Null replies and
        // missing tetanus lists add nothing.
        if (frag.isAdded()) {
            if (otherImmunization != null && otherImmunization.getTetanusToxoid() != null) {
                tetanusToxoid.addAll(otherImmunization.getTetanusToxoid());
            }
        }
    }

    @Override
    protected boolean cacheInBackground() throws Exception {
        // Without pro, returning false stops the endless adapter before any request is made.
        if (!isPro()) {
            return false;
        }

        if (NetworkConnection.isNetworkAvailable(context)) {
            ++page;
            getDataFromServer();
            // Continues while row stays below the tetanus row count; with 30 rows, row is 20 after
            // page 1 and 30 after page 2, giving two more pages after the first. A failed request
            // leaves no response and ends loading.
            if (otherImmunization != null && row < otherImmunization.getTetanusToxoidRows()) {
                return true;
            } else {
                return false;
            }
        } else {
            // If the network check fails, the user sees a toast and loading ends; page is not
            // incremented.
            shortToast();
            return false;
        }

    }

    protected boolean isPro() {
        // The context must be a FragmentActivity. Its application supplies the settings that hold
        // the pro flag.
        MedDocketApplication app = null;
        if (context != null) {
            app = (MedDocketApplication) ((FragmentActivity) context).getApplication();
        }
        return app.getSettings().isPro();
    }

    protected String getAppId() {
        // The device's ANDROID_ID, sent under the IMEINo key.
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
        // Nulling first makes a failed request look like no reply to the callers.
        otherImmunization = null;
        try {
            // Parameters: both user ids, the device id, the current page and a fixed size of 10.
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
            // Skipped when an exception is thrown. The catches below print and swallow all
            // exceptions.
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
