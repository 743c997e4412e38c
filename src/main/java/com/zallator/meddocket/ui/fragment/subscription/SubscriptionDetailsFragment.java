/*
 * Shows the subscription amount and starts payment through two web service round trips. When the
 * view is built and the network is up, the locally stored user is posted to a create-user service.
 * Its Order reply supplies the order id, amount, user id and docket id, which are shown, saved to
 * settings and written back to the user table. Tapping the payment button then asks for a key for
 * that order id. Only when amount, order id and key are all non-empty does it open the payment web
 * view and finish the host activity; both replies arrive through onCallComplete, told apart by
 * request id.
 */
package com.zallator.meddocket.ui.fragment.subscription;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.CountryDAO;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.StateDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.Country;
import com.zallator.meddocket.model.Order;
import com.zallator.meddocket.model.RSA;
import com.zallator.meddocket.model.State;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.ui.SubscriptionWebViewActivity;
import com.zallator.meddocket.ui.fragment.BaseFragment;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.util.NetworkConnection;
import com.zallator.meddocket.view.FontedTextView;
import com.zallator.meddocket.ws.AsyncWebServiceAdapter;
import com.zallator.meddocket.ws.WebService;
import com.zallator.meddocket.ws.WebServiceCallCompleteListener;

import java.util.HashMap;
import java.util.Map;

public class SubscriptionDetailsFragment extends BaseFragment implements
		WebServiceCallCompleteListener, View.OnClickListener {

	private static final String TAG = SubscriptionDetailsFragment.class.getSimpleName();
	/**
	 * Request ids passed to the async adapter and handed back to onCallComplete to tell the two
	 * replies apart, so they must differ.
	 */
	private static final int GET_RSA_KEY_RESPONSE = 111;
	private static final int GET_ORDER_ID_RESPONSE = 222;
	protected UserDetailsDAO userDetailsDAO;
	private Button btnMakePayment;
	/**
	 * amount and orderId stay null until the order reply arrives; the key reply checks both before
	 * the payment screen opens.
	 */
	private String amount;
	private String orderId;
	private FontedTextView lblAmount;
	private UserData user;
	private CountryDAO countryDAO;
	private StateDAO stateDAO;
	protected SQLiteDatabase db;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One writable database handle is shared by all three DAOs created here.
		DatabaseHelper db_helper = new DatabaseHelper(getActivity());
		db = db_helper.getWritableDatabase();
		userDetailsDAO = new UserDetailsDAO(getActivity(), db);
		stateDAO = new StateDAO(getActivity(), db);
		countryDAO = new CountryDAO(getActivity(), db);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_subscription_details_layout, container,
				false);

		inItViews(view);

		return view;
	}

	private void inItViews(View view) {

		lblAmount = (FontedTextView) view.findViewById(R.id.lblAmount);

		btnMakePayment = (Button) view.findViewById(R.id.btnMakePayment);
		btnMakePayment.setTypeface(font);
		btnMakePayment.setOnClickListener(this);

		// The order request is sent only if the network is available when the view is built;
		// otherwise a toast is shown and orderId stays null.
		if (isValidationSuccess())
			getOrderId();
	}

	private void getOrderId() {

		// Get user details from user table.
		UserData queryByPk;
		try {
			// The user row is read with primary key 1 and kept in user so the reply handler can
			// update the same object.
			queryByPk = this.userDetailsDAO.findByPrimaryKey(1L);
			user = queryByPk;

			Country country = null;
			// Country and state names are resolved to their ids by name lookup; an empty name or
			// no match sets the id to 0, so the service always receives a numeric id.
			if(!isEmpty(queryByPk.getCountry())) {
				country = countryDAO.findFirstByField("country_name", queryByPk.getCountry());
			}
			
			if (country != null && country.getCountryId() != null) {

				user.setCountryId(country.getCountryId());

			} else {
				user.setCountryId(0);
			}

			State state = null;
			if (!isEmpty(queryByPk.getState())) {
				state = stateDAO.findFirstByField("state_name", queryByPk.getState());
			}

			if (state != null && state.getStateId() != null) {
				user.setStateId(state.getStateId());
			} else {
				user.setStateId(0L);
			}

			WebService ws = new WebService<UserData>(user,
					"https://service.example/mobile/MedDocketAppServiceAdd.svc/CreateMeddocketUser", Order.class,
					WebService.TYPE_POST);
			ws.setDebug(true);
			new AsyncWebServiceAdapter<Order>().getResponseObject(ws,
					this, GET_ORDER_ID_RESPONSE);
			// The progress dialog shown here is closed in onCallComplete.
			showProgressDialog();
		} catch (DAOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		// Each tap sends a new key request for the current orderId, after the network check runs
		// again.
		if (isValidationSuccess()) {

			Map<String, String> rsaParams = new HashMap<String, String>();
			rsaParams.put("CCAvenueOrderID", orderId);
			WebService ws = new WebService(rsaParams,
					"https://service.example/mobile/MedDocketAppService.svc/getMerchantRSAKey/",
					RSA.class, WebService.TYPE_GET);
			ws.setDebug(true);
			new AsyncWebServiceAdapter<RSA>().getResponseObject(ws,
					this, GET_RSA_KEY_RESPONSE);
			showProgressDialog();
		}
	}

	public boolean isValidationSuccess() {

		if (!NetworkConnection.isNetworkAvailable(getActivity())) {
			shortToast(getString(R.string.network_unavailable_error_msg));
			return false;
		}

		return true;
	}

	@Override
	public void onCallComplete(Object result, int id) {

		// Replies that arrive after the fragment is detached are dropped, since getString, toasts
		// and getActivity need an attached fragment.
		if(isAdded()) {
			closeProgressDialog();

			if (id == GET_RSA_KEY_RESPONSE) {

				if (result != null) {

					RSA rsa = (RSA) result;
					// A null reply or a null key is ignored without a message; an empty key,
					// amount or order id shows the connection error.
					if (rsa != null && rsa.getRsaKey() != null) {

						if (!isEmpty(amount) && !isEmpty(orderId) && !isEmpty(rsa.getRsaKey())) {
							Intent intent = new Intent(getActivity(),
									SubscriptionWebViewActivity.class);
							intent.putExtra("amount", amount);
							intent.putExtra("order_id", orderId);
							intent.putExtra("rsa_key", rsa.getRsaKey());
							startActivity(intent);
							// The host activity is finished so going back from the payment page
							// does not return to this screen.
							getActivity().finish();
						} else{
							longToast(getString(R.string.server_connection_error_msg));
						}

					}

				}

			} else if (id == GET_ORDER_ID_RESPONSE) {

				if (result != null) {

					Order order = (Order) result;
					orderId = order.getOrderId();
					amount = order.getAmount();

					// Populate the amount value.
					lblAmount.setText(String.format(
							getString(R.string.subscription_details), amount));
					
					// The user id from the reply becomes both the active and the original user id
					// in settings, but only when the order id is non-empty.
					if (!isEmpty(order.getOrderId())) {
						user.setUserId(order.getUserId());
						
						// Set the user ID.
						getApp().getSettings().setActiveUserId(user.getUserId());
						getApp().getSettings().setOriginalUserId(user.getUserId());
					}

					if (!isEmpty(order.getMedDocketId()))
						user.setMedDocketId(order.getMedDocketId());

					// Update users table.
					try {
						// The user row is rewritten with the resolved country and state ids and
						// any ids returned by the service; a failure is only logged.
						userDetailsDAO.update(user);
					} catch (DAOException e) {
						e.printStackTrace();
					}

				} else {

					longToast(getString(R.string.server_connection_error_msg));
				}

			}
		}
		
	}

	@Override
	public void onError(String msg) {
		// A failure of either request shows the same connection error toast.
		longToast(getString(R.string.server_connection_error_msg));

	}

}
