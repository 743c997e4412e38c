/*
 * Pages animal-bite records into the caller's list, as a cwac EndlessAdapter wrapping the given
 * ArrayAdapter. On a worker thread, cacheInBackground advances page and has getDataFromServer
 * fetch an OtherImmunizations reply into a shared field. It compares row with that reply's
 * animal-bite total to decide whether to keep going. appendCachedData then adds the reply's
 * animal-bite list to animalBites. A spinning pending row is shown during each load, and loading
 * happens only for pro users with a network connection.
 */
package com.zallator.meddocket.adapter.endless;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings.Secure;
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
import com.zallator.meddocket.model.AnimalBites;
import com.zallator.meddocket.model.OtherImmunizations;
import com.zallator.meddocket.util.NetworkConnection;
import com.zallator.meddocket.ws.WebService;
import com.commonsware.cwac.endless.EndlessAdapter;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EndlessKMIImmuneAnimalBitesAdapter<T> extends EndlessAdapter {

	private RotateAnimation rotate = null;
	private View pendingView = null;

	private List<AnimalBites> animalBites = null;
	private OtherImmunizations otherImmunization;
	private Context context;
	private Fragment frag;
	private long userId;
	private long activeUserId;

	/**
	 * page is the last page requested, first sent as 1; row starts at 10 and advances by 10 per
	 * successful fetch.
	 */
	private int page;
	private int row;

	public EndlessKMIImmuneAnimalBitesAdapter(Context context,
			ArrayAdapter<T> wrapped, Fragment frag,
			List<AnimalBites> animalBites, long userId, long activeUserId,
			int myCondition) {
		super(wrapped);
		this.context = context;
		this.frag = frag;
		this.animalBites = animalBites;
		this.userId = userId;
		this.activeUserId = activeUserId;

		// A continuous spin around the view's centre, one turn per 600 ms, applied to each pending
		// row.
		rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(600);
		rotate.setRepeatMode(Animation.RESTART);
		rotate.setRepeatCount(Animation.INFINITE);

		// Default page start value and row
		page = 0;
		row = 10;
	}

	@Override
	protected View getPendingView(ViewGroup parent) {
		// The row is inflated without a parent, and its throbber is shown and animated before the
		// library displays it.
		View row = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.row_pathology_list_item, null);

		pendingView = row.findViewById(R.id.throbber);
		pendingView.setVisibility(View.VISIBLE);
		startProgressAnimation();
		return (row);
	}

	void startProgressAnimation() {
		if (pendingView != null) {
			pendingView.startAnimation(rotate);
		}
	}

	@Override
	protected void appendCachedData() {
		// A page that finishes after the fragment is detached is discarded; a null reply or a null
		// list also appends nothing.
		if (frag.isAdded()) {
			if (otherImmunization != null) {
				if (otherImmunization.getAnimalBites() != null) {
					animalBites.addAll(otherImmunization.getAnimalBites());
				}
			}
		}
	}

	@Override
	protected boolean cacheInBackground() throws Exception {
		// Paging needs a pro user and a network; offline, a toast is shown and false ends loading.
		if (isPro()) {

			if (NetworkConnection.isNetworkAvailable(context)) {

				page = page + 1;

				getDataFromServer();

				// When the fetch failed, page is stepped back so it again names the last page
				// actually received before paging stops.
				if (otherImmunization == null) {
					page = page - 1;
					return false;
				}

				// Example: with 18 animal-bite rows, the first fetch makes row 20, and 20 < 18 is
				// false, so only one page is loaded.
				return (row < otherImmunization.getAnimalBitesRows());
			} else {
				shortToast();
			}
		}
		return false;
	}

	protected boolean isPro() {
		// The context must be a FragmentActivity whose application is MedDocketApplication, which
		// holds the pro flag.
		FragmentActivity act = (FragmentActivity) context;
		MedDocketApplication app = null;
		if (act != null) {
			app = (MedDocketApplication) act.getApplication();
		}
		return app.getSettings().isPro();
	}

	protected String getAppId() {
		ContentResolver cResolver = context.getContentResolver();
		// The ANDROID_ID read here is sent as the IMEINo parameter.
		String android_id = Secure.getString(cResolver, Secure.ANDROID_ID);
		return android_id;
	}

	/**
	 * cacheInBackground invokes this off the main thread, so the toast is posted with
	 * runOnUiThread.
	 */
	protected void shortToast() {
		((FragmentActivity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, R.string.network_unavailable_error_msg,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void getDataFromServer() {
		// Cleared first, so an exception below leaves it null, which cacheInBackground uses to
		// undo the page step; the catches only print traces.
		otherImmunization = null;
		try {

			Map<String, Object> otherImmunizationParams = new HashMap<String, Object>();
			otherImmunizationParams.put("UserID", userId);
			otherImmunizationParams.put("ActiveUserID", activeUserId);
			otherImmunizationParams.put("IMEINo", getAppId());
			otherImmunizationParams.put("Page", page);
			// The page size is fixed at 10, matching the row step.
			otherImmunizationParams.put("Size", 10);

			WebService<OtherImmunizations> otherImmunizationService = new WebService<OtherImmunizations>(otherImmunizationParams,
					"https://api.example/mobile/MedDocketAppService.svc/GetOtherImmunization/", OtherImmunizations.class, WebService.TYPE_GET);
			otherImmunizationService.setDebug(true);
			otherImmunization = otherImmunizationService.getResponseObject();
			// Reached only when the reply came back without an exception, so a failed request does
			// not move row.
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
