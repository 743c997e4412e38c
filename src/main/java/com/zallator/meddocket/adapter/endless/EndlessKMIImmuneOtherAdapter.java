/*
 * Loads a user's other-immunization records a page at a time into an endless list. The endless
 * adapter runs cacheInBackground off the UI thread, then runs appendCachedData on the UI thread.
 * cacheInBackground checks the pro setting and the network, advances page and calls
 * getDataFromServer, which stores the parsed reply in otherImmunization. appendCachedData copies
 * that reply's list into otherImmunizationData. The page and row counters persist between loads:
 * page numbers each request, and row, compared with the server's row count, decides whether
 * another load is asked for.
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
import com.zallator.meddocket.model.OtherImmunization;
import com.zallator.meddocket.model.OtherImmunizations;
import com.zallator.meddocket.util.NetworkConnection;
import com.zallator.meddocket.ws.WebService;
import com.commonsware.cwac.endless.EndlessAdapter;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EndlessKMIImmuneOtherAdapter<T> extends EndlessAdapter {

    /**
     * Reply from the latest fetch. It is set to null before each request, so it stays null when
     * the request fails.
     */
    private OtherImmunizations otherImmunization;
    /**
     * List supplied by the caller that grows as each fetched page is appended; this class only
     * adds to it.
     */
    private List<OtherImmunization> otherImmunizationData;
    private Context context;
    private Fragment frag;
    private long userId;
    private long activeUserId;

    /**
     * Running total that stops paging: it starts at 10 and gains 10 for each fetch that returns
     * without an exception, so after n such fetches it is 10 + 10n.
     */
    private int row;
    /**
     * Last page requested; it is 0 before any load, so the first request asks for page 1.
     */
    private int page;

    /**
     * A single spinner animation, reused for each pending row this adapter builds.
     */
    private RotateAnimation rotate=null;
    private View pendingView=null;

    public EndlessKMIImmuneOtherAdapter(Context context,
                                        ArrayAdapter<T> wrapped,
                                        Fragment frag,
                                        List<OtherImmunization> otherImmunizationData,
                                        long userId,
                                        long activeUserId,
                                        int colorID) {
        super(wrapped);
        this.context = context;
        this.frag = frag;
        this.otherImmunizationData = otherImmunizationData;
        this.userId = userId;
        this.activeUserId = activeUserId;

        // Turns the throbber a full circle about its own centre, 600 ms per turn, repeating
        // without end.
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
        // Inflates the list row layout as the loading placeholder and spins its throbber. The
        // throbber is kept in pendingView so startProgressAnimation can reach it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pathology_list_item, null);
        pendingView = view.findViewById(R.id.throbber);
        pendingView.setVisibility(View.VISIBLE);
        startProgressAnimation();

        return view;
    }

    void startProgressAnimation() {
        // Guards against a call made before getPendingView has built a placeholder.
        if (pendingView != null) {
            pendingView.startAnimation(rotate);
        }
    }

    @Override
    protected void appendCachedData() {
        // Appends only while the fragment is attached, so a page that arrives after it has left is
        // dropped. A failed fetch adds nothing.
        if (frag.isAdded()) {
            if (otherImmunization != null && otherImmunization.getOtherImmunizations() != null) {
                otherImmunizationData.addAll(otherImmunization.getOtherImmunizations());
            }
        }
    }

    @Override
    protected boolean cacheInBackground() throws Exception {
        // For non-pro users, returning false tells the endless adapter there are no more pages, so
        // no request is made.
        if (!isPro()) {
            return false;
        }

        // With no network, the user sees a toast and paging ends without touching page or row.
        if (NetworkConnection.isNetworkAvailable(context)) {
            ++page;
            getDataFromServer();
            if (otherImmunization == null) {
                --page;
                return false;
            }
            // Paging stops once the running row total reaches the server's reported count; with 25
            // rows, row is 20 after page 1 and 30 after page 2, so only two pages load. A failed
            // request leaves no response, so the page is not advanced and paging stops.
            if (row < otherImmunization.getOtherImmunizationRows()) {
                return true;
            } else {
                return false;
            }
        } else {
            shortToast();
            return false;
        }

    }

    protected boolean isPro() {
        // Reads the pro flag from the application's settings. The context must be a
        // FragmentActivity for the cast to succeed.
        MedDocketApplication app = null;
        if (context != null) {
            app = (MedDocketApplication) ((FragmentActivity) context).getApplication();
        }
        return app.getSettings().isPro();
    }

    protected String getAppId() {
        // The device's ANDROID_ID, which the request sends under the IMEINo key.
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
        // Cleared first, so a null value after the call means no reply was parsed.
        otherImmunization = null;
        try {
            // The request carries both user ids, the device id, the page number and a fixed size
            // of 10, which is the same step row grows by.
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
            // Reached only when getResponseObject returns without throwing, so row advances even
            // if the reply is null. The catches below log every exception and swallow it, which
            // leaves otherImmunization null.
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
