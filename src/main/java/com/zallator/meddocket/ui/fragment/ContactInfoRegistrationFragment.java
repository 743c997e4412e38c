/*
 * Collects a registering user's postal address and mobile number, checks them, posts them to a web
 * service and then moves on to the dashboard. onCreate opens one readable database and uses it to
 * build country and state adapters, and the view listeners refresh those adapters as the user
 * types or picks a country. When Done is tapped, validation runs first. The local user row with
 * key 1 is then filled from the form and sent asynchronously. onCallComplete writes the
 * server-assigned user id back to that row, updates settings and replaces this fragment with
 * DashboardFragment. The database connection is shared by all three DAOs and closed in onDestroy.
 */
package com.zallator.meddocket.ui.fragment;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.fragment.app.FragmentTransaction;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.CountryAdapter;
import com.zallator.meddocket.adapter.StateAdapter;
import com.zallator.meddocket.dao.CountryDAO;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.StateDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.Country;
import com.zallator.meddocket.model.ResultData1;
import com.zallator.meddocket.model.State;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.util.NetworkConnection;
import com.zallator.meddocket.view.FontedAutoCompleteTextView;
import com.zallator.meddocket.view.FontedEditText;
import com.zallator.meddocket.ws.AsyncWebServiceAdapter;
import com.zallator.meddocket.ws.WebService;
import com.zallator.meddocket.ws.WebServiceCallCompleteListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.Years;

/**
 * Acts as its own listener for country selection, country focus loss, Done clicks, text edits on
 * four fields and web service results, so these callbacks all share the DAO, adapter and id fields
 * below.
 */
public class ContactInfoRegistrationFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, View.OnFocusChangeListener, View.OnClickListener, TextWatcher, WebServiceCallCompleteListener {

    /**
     * Request code passed to the async adapter and checked again in onCallComplete, so only the
     * add-user response is handled there.
     */
    private final static int ADD_USER_DETAILS_RESPONSE = 111;
    /**
     * Exact length the trimmed mobile number must have; a 9-character number fails validation.
     */
    private static final int MOBILE_NO_SIZE = 10;
    public static final String TAG = "ContInfoRegFrag";
    /**
     * Exact length the trimmed pincode must have before it is parsed as a long at save time.
     */
    private static final int PIN_NO_SIZE = 6;

    private FontedEditText txtHouseNo;
    private FontedEditText txtStreetName;
    private FontedEditText txtLocality;
    private FontedEditText txtCityTown;
    /**
     * Country and state are autocomplete fields whose adapters keep the same instance while their
     * data is swapped as suggestions change.
     */
    private FontedAutoCompleteTextView autoTxtCountry;
    private FontedAutoCompleteTextView autoTxtState;
    private FontedEditText txtPincode;
    private FontedEditText txtMobileNo;
    private Button btnDone;

    private UserDetailsDAO userDAO;
    /**
     * Loaded in saveUserDataOnServer and reused in onCallComplete and setGrowthChartsStandard, so
     * those two depend on a save having been started first.
     */
    private UserData user;
    /**
     * Device id read in onActivityCreated and again on every Done click; validation stops when it
     * is empty.
     */
    private String imeino;

    private List<Country> countryList;
    private CountryDAO countryDAO;
    /**
     * Set from the typed country when that field loses focus, and overwritten at save time by the
     * country of the matched state when one is found.
     */
    private Integer countryId;
    private CountryAdapter countryAdapter;
    private StateAdapter stateAdapter;
    private List<State> stateList;
    private StateDAO stateDAO;
    /**
     * Stays null unless a state is found by its typed name at save time; that null is then written
     * to the user.
     */
    private Long stateId;
    /**
     * Single connection shared by the three DAOs; it is closed in onDestroy.
     */
    private SQLiteDatabase db;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get DB access
        db = new DatabaseHelper(getActivity()).getReadableDatabase();

        // creating DAOs
        countryDAO = new CountryDAO(getActivity(), db);
        // The state and user DAOs use the same db handle as the country DAO.
        stateDAO = new StateDAO(getActivity(), db);
        userDAO = new UserDetailsDAO(getActivity(), db);

        // find all countries
        countryList = countryDAO.findAll();
        // Adapters are built here, before onCreateView, because inItViews attaches them to the
        // autocomplete fields.
        countryAdapter = new CountryAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item,
                R.id.itemText, countryList);
        // find all states
        stateList = stateDAO.findAll();
        // Starts with every state; onItemSelected and onFocusChange later narrow it to one
        // country's states.
        stateAdapter = new StateAdapter(getActivity(), R.layout.add_new_recd_dialog_list_item,
                R.id.itemText, stateList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checking isOpen avoids closing a connection that is already closed.
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_registration_contact_info_layout, container, false);
        // inItViews depends on countryAdapter and stateAdapter, which onCreate has already built.
        inItViews(view);
        return view;
    }

    private void inItViews(View rootView) {
        txtHouseNo = (FontedEditText) rootView.findViewById(R.id.txtHouseNo);
        // Only house number, city, pincode and mobile get the fragment's shared watcher, which
        // clears the errors on all four whenever any one of them changes.
        txtHouseNo.addTextChangedListener(this);
        txtStreetName = (FontedEditText) rootView.findViewById(R.id.txtStreetName);
        txtLocality = (FontedEditText) rootView.findViewById(R.id.txtLocality);
        txtCityTown = (FontedEditText) rootView.findViewById(R.id.txtCityTown);
        txtCityTown.addTextChangedListener(this);

        autoTxtCountry = (FontedAutoCompleteTextView) rootView.findViewById(R.id.autoTxtCountry);
        autoTxtCountry.setAdapter(countryAdapter);
        autoTxtCountry.setOnItemSelectedListener(this);
        autoTxtCountry.setOnFocusChangeListener(this);
        // Re-queries country suggestions on each non-empty edit and swaps them into the adapter;
        // clearing the text leaves the last list in place.
        autoTxtCountry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    Log.e(TAG, "User input: " + s);
                    // query the database based on the user input
                    autoTxtCountry.setError(null);
                    try {
                        // Replaces countryList as well as the adapter data; a DAOException is only
                        // logged and the previous suggestions stay.
                        countryList = countryDAO.getSuggestionsFor(s.toString());
                        countryAdapter.setCountryData(countryList);
                        countryAdapter.notifyDataSetChanged();
                    } catch (DAOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        autoTxtState = (FontedAutoCompleteTextView) rootView.findViewById(R.id.autoTxtState);
        autoTxtState.setAdapter(stateAdapter);
        txtPincode = (FontedEditText) rootView.findViewById(R.id.txtPincode);
        txtPincode.addTextChangedListener(this);

        txtMobileNo = (FontedEditText) rootView.findViewById(R.id.txtMobileNo);
        txtMobileNo.addTextChangedListener(this);
        btnDone = (Button) rootView.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(this);

        // Mirrors the country watcher: each non-empty edit clears the state error and swaps in
        // suggestions from stateDAO.
        autoTxtState.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    autoTxtState.setError(null);
                    Log.e(TAG, "User input: " + s);
                    // query the database based on the user input
                    try {
                        stateList = stateDAO.getSuggestionsFor(s.toString());
                        stateAdapter.setStateData(stateList);
                        stateAdapter.notifyDataSetChanged();
                    } catch (DAOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reads the device id once the activity exists, passing txtHouseNo as the view argument.
        imeino = getMyImeiNO(getActivity(), txtHouseNo);
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, focusing that field and
     * setting its error; it returns true only when every check passes. Required fields come first
     * (house, city, country, state, pincode, mobile), then pincode length, device id, mobile
     * length and network. For example, an empty city with a 5-digit pincode reports only the city
     * error. Street and locality are optional.
     */
    private boolean isValidationSuccess() {

        if (isEmpty(txtHouseNo.getText().toString())) {
            // Making the field focusable in touch mode lets requestFocus move to it, so the error
            // is shown on that field.
            txtHouseNo.setFocusableInTouchMode(true);
            txtHouseNo.requestFocus();
            txtHouseNo.setError(getSpanStringBuilder(getString(R.string.house_no_req_err_msg)));
        } else if (isEmpty(txtCityTown.getText().toString())) {
            txtCityTown.setFocusableInTouchMode(true);
            txtCityTown.requestFocus();
            txtCityTown.setError(getSpanStringBuilder(getString(R.string.city_req_err_msg)));
        } else if (isEmpty(autoTxtCountry.getText().toString())) {
            autoTxtCountry.setFocusableInTouchMode(true);
            autoTxtCountry.requestFocus();
            autoTxtCountry.setError(getSpanStringBuilder(getString(R.string.county_req_err_msg)));
        } else if (isEmpty(autoTxtState.getText().toString())) {
            autoTxtState.setFocusableInTouchMode(true);
            autoTxtState.requestFocus();
            autoTxtState.setError(getSpanStringBuilder(getString(R.string.state_req_err_msg)));
        } else if (isEmpty(txtPincode.getText().toString())) {
            txtPincode.setFocusableInTouchMode(true);
            txtPincode.requestFocus();
            txtPincode.setError(getSpanStringBuilder(getString(R.string.pincode_no_req_err_msg)));
        } else if (isEmpty(txtMobileNo.getText().toString())) {
            txtMobileNo.setFocusableInTouchMode(true);
            txtMobileNo.requestFocus();
            txtMobileNo.setError(getSpanStringBuilder(getString(R.string.mobile_no_req_err_msg)));
        } else if (txtPincode.getText().toString().trim().length() != PIN_NO_SIZE) {
            txtPincode.setFocusableInTouchMode(true);
            txtPincode.requestFocus();
            txtPincode.setError(getSpanStringBuilder(getString(R.string.incorrect_pincode_no_msg)));
        } else if (isEmpty(imeino)) {
            // no device id available, registration cannot proceed
        } else if (txtMobileNo.getText().toString().trim().length() != MOBILE_NO_SIZE) {
            txtMobileNo.setFocusableInTouchMode(true);
            txtMobileNo.requestFocus();
            txtMobileNo.setError(getSpanStringBuilder(getString(R.string.incorrect_mobile_no_err_msg)));
        } else if (!NetworkConnection.isNetworkAvailable(getActivity())) {
            shortToast(getString(R.string.network_unavailable_error_msg));
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped, so choosing the first entry in the list never narrows the states.
        if (position != 0) {
            Country country = (Country) parent.getItemAtPosition(position);
            // Loads only the states whose country_id matches the chosen country.
            stateList = stateDAO.findAllByField("country_id", String.valueOf(country.getCountryId()), null);
            stateAdapter.setStateData(stateList);
            stateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On focus loss, the typed country name is looked up; when it is found, countryId is set
        // and states are filtered to that country. An unknown name or a DAOException leaves
        // countryId and the state list unchanged.
        if (!hasFocus) {
            if (!isEmpty(autoTxtCountry.getText().toString())) {
                Country country = null;
                try {
                    country = countryDAO.findFirstByField("country_name", autoTxtCountry.getText().toString());
                } catch (DAOException e) {
                    e.printStackTrace();
                }
                if (country != null) {
                    countryId = country.getCountryId();
                    stateList = stateDAO.findAllByField("country_id", String.valueOf(country.getCountryId()), null);
                    stateAdapter.setStateData(stateList);
                    stateAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the device id again at click time, so an id that was empty at onActivityCreated
        // can still be picked up.
        imeino = getMyImeiNO(getActivity(), v);
        if (isValidationSuccess()) {
            saveUserDataOnServer();
        }
    }

    private void saveUserDataOnServer() {
        try {

            // Resolves the state and country ids from the typed state name, overriding any
            // countryId set when the country field lost focus.
            if (!isEmpty(autoTxtState.getText().toString())) {
                try {
                    State state = stateDAO.findFirstByField("state_name", autoTxtState.getText().toString());
                    if (state != null) {
                        stateId = state.getStateId();
                        countryId = state.getCountryId();
                    }
                } catch (DAOException e) {
                    e.printStackTrace();
                }
            }

            // Continues only when the local user row with key 1 exists; otherwise nothing is sent
            // and no progress dialog appears.
            user = userDAO.findByPrimaryKey(1L);
            if (user != null) {
                user.setHouseNo(txtHouseNo.getText().toString());
                user.setStreetName(txtStreetName.getText().toString());
                user.setLocality(txtLocality.getText().toString());
                user.setCity(txtCityTown.getText().toString());
                // Parses the pincode text as a long; validation has already checked its trimmed
                // length.
                user.setPincode(Long.parseLong(txtPincode.getText().toString()));
                user.setState(autoTxtState.getText().toString());
                user.setStateId(stateId);
                user.setCountry(autoTxtCountry.getText().toString());
                user.setCountryId(countryId);
                user.setPhoneNoMobile(txtMobileNo.getText().toString());
                user.setFresh(true);

                // Formats each non-empty field with the comma_separator string and joins them in
                // the order house, street, locality, city, pincode, state, country; an empty
                // street or locality is left out rather than written as a blank part.
                StringBuilder str = new StringBuilder();
                str.append(!isEmpty(txtHouseNo.getText().toString()) ? String.format(getString(R.string.comma_separator), txtHouseNo.getText().toString()) : "");
                str.append(!isEmpty(txtStreetName.getText().toString()) ? String.format(getString(R.string.comma_separator), txtStreetName.getText().toString()) : "");
                str.append(!isEmpty(txtLocality.getText().toString()) ? String.format(getString(R.string.comma_separator), txtLocality.getText().toString()) : "");
                str.append(!isEmpty(txtCityTown.getText().toString()) ? String.format(getString(R.string.comma_separator), txtCityTown.getText().toString()) : "");
                str.append(!isEmpty(txtPincode.getText().toString()) ? String.format(getString(R.string.comma_separator), txtPincode.getText().toString()) : "");
                str.append(!isEmpty(autoTxtState.getText().toString()) ? String.format(getString(R.string.comma_separator), autoTxtState.getText().toString()) : "");
                str.append(!isEmpty(autoTxtCountry.getText().toString()) ? String.format(getString(R.string.comma_separator), autoTxtCountry.getText().toString()) : "");

                user.setCurrentAddress(str.toString());


                // web service method for adding user details
                WebService service = new WebService<>(user,
                        "https://api.example/mobile/MedDocketAppServiceAdd.svc/AddUserFreeAppDetails",
                        ResultData1.class, WebService.TYPE_POST);
                // Posts the user object as a TYPE_POST request and expects a ResultData1 in reply.
                service.setDebug(true);
                // Returns at once; the result arrives later in onCallComplete or onError with
                // ADD_USER_DETAILS_RESPONSE on this fragment.
                new AsyncWebServiceAdapter().getResponseObject(service, this, ADD_USER_DETAILS_RESPONSE);

                // The dialog is shown after dispatch and closed in onCallComplete or onError.
                showProgressDialog(getString(R.string.register_user_prog_dialog_msg));
            }
        } catch (DAOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCallComplete(Object response, int request) {
        // isAdded keeps the code from touching the UI or the activity once the fragment has been
        // detached while the request was running.
        if (isAdded() && request == ADD_USER_DETAILS_RESPONSE) {

            closeProgressDialog();

            if (response != null) {
                ResultData1 data = (ResultData1) response;
                // Error code 0 means success, and any other code shows the server message from
                // getResult1; a null response only closes the dialog.
                if (data.getErrorCode1() == 0) {

                    // A successful reply without a user id shows nothing and stays on this screen.
                    if (data.getUserId() != null) {
                        longToast(getString(R.string.registration_success_msg));
                        // The server id is saved into the local row and set as both the active and
                        // the original user id before leaving; a DAOException from update stops
                        // navigation.
                        user.setUserId(data.getUserId());
                        try {
                            userDAO.update(user);
                            getApp().getSettings().setActiveUserId(user.getUserId());
                            getApp().getSettings().setOriginalUserId(user.getUserId());
                            gotoNextScreen();
                        } catch (DAOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // error occurred on server while adding
                    // user details
                    longToast(data.getResult1());
                }
            }
        }
    }

    private void gotoNextScreen() {
        // Clears the first-launch flag, picks the growth chart standard from the user's age,
        // stores the DB version setting, then refreshes the home screen shortcut and opens the
        // dashboard.
        getApp().getSettings().setFirstLaunch(false);
        // Depends on the user's date of birth, so it must run after user has been loaded in
        // saveUserDataOnServer.
        setGrowthChartsStandard();
        getApp().getSettings().setDBVersion(15);
        removeShortcut();
        // Sends the uninstall broadcast before the install broadcast.
        addShortcut();

        // call next screen
        DashboardFragment fragment = new DashboardFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state, which can happen when the response arrives late; in that case the change may
        // be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onError(final String error) {
        // Same detach guard as onCallComplete; the error text from the service is shown as given.
        if (isAdded()) {
            closeProgressDialog();
            longToast(error);
        }
    }

    private void setGrowthChartsStandard() {
        String gcStd;
        // The date of birth is expected in day-month-year form with dashes.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");

        Date dob = null;
        try {
            dob = simpleDateFormat.parse(user.getDob());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // initialize to past date
        // older is less than newer
        Calendar older = Calendar.getInstance();
        // Uses the parsed date of birth as the earlier end of the age range.
        older.setTime(dob);
        // create new instance to store current date
        // newer is later in time than older
        Calendar newer = Calendar.getInstance();

        // joda time library
        LocalDate dobLocalDate = new LocalDate(older.get(Calendar.YEAR), older.get(Calendar.MONTH) + 1, older.get(Calendar.DAY_OF_MONTH));
        // Calendar months are zero-based and Joda months are one-based, hence the +1 on both
        // dates.
        LocalDate localDate = new LocalDate(newer.get(Calendar.YEAR), newer.get(Calendar.MONTH) + 1, newer.get(Calendar.DAY_OF_MONTH));
        // Counts whole years only, so a child one day short of a fifth birthday gives 4 and gets
        // the first standard, while reaching the fifth birthday gives the second.
        Years years = Years.yearsBetween(dobLocalDate, localDate);
        if (years.getYears() < 5) {
            gcStd = "WHO";
        } else {
            gcStd = "KHA";
        }
        // Stores the chosen standard code in app settings for later screens to read.
        getApp().getSettings().setGrowthChartsStnd(gcStd);
    }

    /**
     * Adds shortcut icon to the user homescreen
     */
    private void addShortcut() {
        // Looks up this app by its fixed package name; a missing package or missing launch intent
        // skips the broadcast.
        PackageManager manager = getActivity().getPackageManager();
        ApplicationInfo info = null;
        try {
            info = manager.getApplicationInfo("com.zallator.meddocket", 0);
        } catch (PackageManager.NameNotFoundException e3) {
            e3.printStackTrace();
        }
        if (info != null) {

            Intent shortcutIntent = manager.getLaunchIntentForPackage("com.zallator.meddocket");
            if (shortcutIntent != null) {
                Intent addIntent = new Intent();
                addIntent
                        .putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
                // The icon is taken from the application context's launcher drawable.
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource
                        .fromContext(getApp().getApplicationContext(),
                                R.drawable.ic_launcher));
                // The "duplicate" extra set to false asks the launcher not to add a second copy of
                // an identical shortcut.
                addIntent.putExtra("duplicate", false);
                addIntent
                        .setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                getApp().getApplicationContext().sendBroadcast(addIntent);
                Log.d(TAG, "shortcut added");
            }
        }
    }

    /**
     * Removes shortcut icon from the user homescreen
     */
    private void removeShortcut() {
        PackageManager manager = getActivity().getPackageManager();
        ApplicationInfo info = null;
        try {
            info = manager.getApplicationInfo("com.zallator.meddocket", 0);
        } catch (PackageManager.NameNotFoundException e3) {
            e3.printStackTrace();
        }
        if (info != null) {

            Intent shortcutIntent = manager.getLaunchIntentForPackage("com.zallator.meddocket");
            if (shortcutIntent != null) {
                // Carries the same launch intent and name as addShortcut, but no icon, so the
                // launcher can match the shortcut it removes.
                Intent addIntent = new Intent();
                addIntent
                        .putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));

                addIntent.putExtra("duplicate", false);
                addIntent
                        .setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
                getApp().getApplicationContext().sendBroadcast(addIntent);
                Log.d(TAG, "shortcut removed");
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clears errors on all four watched fields whatever field changed; the country and state
        // errors are cleared by their own watchers.
        txtHouseNo.setError(null);
        txtCityTown.setError(null);
        txtPincode.setError(null);
        txtMobileNo.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
