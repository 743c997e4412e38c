package com.zallator.meddocket.adapter.endless;

import android.content.Context;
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
import com.zallator.meddocket.model.VitalStats;
import com.zallator.meddocket.model.VitalStatsData;
import com.zallator.meddocket.util.NetworkConnection;
import com.zallator.meddocket.ws.WebService;
import com.commonsware.cwac.endless.EndlessAdapter;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Endless list adapter that pages vital-stats records from the server into vitalStatsData, ten per
 * page, while the Pro setting is on.
 */
public class EndlessVitalStatsAdapter<T> extends EndlessAdapter {
	private RotateAnimation rotate = null;
	private View pendingView = null;
	private Context context;
	private Fragment frag;
	private long userId;
	private long activeUserId;
	private List<VitalStatsData> vitalStatsData;
	private VitalStats vitalStats;
	private int page, row;
	public EndlessVitalStatsAdapter(Context context,
			ArrayAdapter<T> wrapped, Fragment frag, List<VitalStatsData> vitalStatsData, long userId, long activeUserId, int rowCount) {
		super(wrapped);
		
		this.context = context;
		this.frag = frag;
		this.vitalStatsData = vitalStatsData;
		this.userId = userId;
		this.activeUserId = activeUserId;
				
		rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(600);
		rotate.setRepeatMode(RotateAnimation.RESTART);
		rotate.setRepeatCount(RotateAnimation.INFINITE);

		//add default values if any
		this.page = 0;
		// Starts one page ahead of page 0, so after the first fetch row is 20; paging continues
		// only while that count stays below the server's total.
		this.row = 10;
	}

	@Override
	protected View getPendingView(ViewGroup parent) {
		// The pending row reuses the pathology row layout; it must contain a view with id throbber
		// or the next line fails.
		View pendingRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pathology_list_item, null);
		pendingView = pendingRow.findViewById(R.id.throbber);
		pendingView.setVisibility(View.VISIBLE);
		
		startProgressAnimation();
		
		return pendingRow;
	}
	
	void startProgressAnimation() {
		if (pendingView != null)
			pendingView.startAnimation(rotate);
	}

	// This is run in the UI thread, so update your list view or other view components
	// here, as appropriate (e.g., adding the newly-fetched data to the adapted data
	// collection). You are welcome to update the UI in other places (e.g., if you want
	// to show a progress indicator, such as a ProgressBar or ProgressDialog, while
	// actually fetching the data in the background).
	@Override
	protected void appendCachedData() {
		// adds all results from the last rest call
		if (frag.isAdded()) {
			if (vitalStats != null) {
				if (null != vitalStats.getVitalStatsData()) {
					vitalStatsData.addAll(vitalStats.getVitalStatsData());
				}
			}
		}
	}

	// This is run in a background thread. Return true if you have more data to
	// cache (and, by inference, report to the UI via appendCachedData()), false
	// otherwise.
	@Override
	protected boolean cacheInBackground() throws Exception {
		boolean repeat = false;
		// With Pro off, nothing is fetched and false is returned, so the list stops asking for
		// more.
		if (isPro()) {
			if(NetworkConnection.isNetworkAvailable(context)) {
				// page is raised before the request, so the first request sends Page 1.
				this.page++;
				getDataFromServer();
				// return true to repeat until ALL cached data downloaded
				if (vitalStats == null) {
					this.page--;
				} else if(row < vitalStats.getRow()) {
					repeat = true;
				}
			} else {
				// No network ends paging for this pass after telling the user.
				shortToast();
			}
		}
		return repeat;
	}

	protected boolean isPro() {
        MedDocketApplication application = null;
        
        // context must be a FragmentActivity or this cast throws; a null context leaves
        // application null and the return line throws.
        FragmentActivity parent = (FragmentActivity)context;
        if(null != parent) {
            application = (MedDocketApplication)parent.getApplication();
        }
        
        return application.getSettings().isPro();
    }

    protected String getAppId() {
        return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * Shows a toast with time short duration
     */
    protected void shortToast() {
        FragmentActivity parent = (FragmentActivity)context;
        // This runs from the background fetch, so the toast is posted to the UI thread.
        parent.runOnUiThread(new Runnable() {
            public void run() {
                Context context = EndlessVitalStatsAdapter.this.context;
                Toast.makeText(context, R.string.network_unavailable_error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
	
	public void getDataFromServer() {
		try {
			vitalStats = null;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("UserID", userId);
			map.put("ActiveUserID", activeUserId);
			map.put("IMEINo", getAppId());
			map.put("Page", page);
			// Size must match the step added to row below, or the more-data check drifts from the
			// real page count.
			map.put("Size", 10);

			String targetURL = "https://records.example/mobile/MedDocketAppService.svc/GetVitalStats/";
			WebService<VitalStats> webService = new WebService<VitalStats>(map, targetURL, VitalStats.class, WebService.TYPE_GET);
			webService.setDebug(true);

			vitalStats = webService.getResponseObject();           
			// Only advanced after a response arrives; on any exception row keeps its old value
			// and vitalStats stays null.
			row = row + 10;		
			
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
