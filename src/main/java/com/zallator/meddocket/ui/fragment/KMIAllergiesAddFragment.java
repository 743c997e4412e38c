/*
 * Lets the active user add food, drug and environmental allergy records, each in a collapsible
 * section with a date field, an allergen or drug name field with suggestions, a reaction field and
 * a submit button. onCreate opens one writable database, hands it to every DAO, loads the user and
 * fills the three suggestion lists and adapters. onCreateView then wires the views to those
 * adapters and listeners, so onCreate must run first. Date icons record their section in
 * datePickFlag so onDateSet knows which field to fill. Submitting validates the section, applies
 * the free-version limit, creates the record and clears the form; onDestroy closes the database.
 */
package com.zallator.meddocket.ui.fragment;

import android.app.DatePickerDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.AllergenAdapter;
import com.zallator.meddocket.adapter.GenericNameAdapter;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.DrugAllergyDAO;
import com.zallator.meddocket.dao.EnvironmentalAllergenDAO;
import com.zallator.meddocket.dao.EnvironmentalAllergyDAO;
import com.zallator.meddocket.dao.FoodAllergenDAO;
import com.zallator.meddocket.dao.FoodAllergyDAO;
import com.zallator.meddocket.dao.GenericDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.AllergyData;
import com.zallator.meddocket.model.GenericData;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.ui.BaseActivity;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedAutoCompleteTextView;
import com.zallator.meddocket.view.FontedEditText;
import com.zallator.meddocket.view.FontedTextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * {@link KMIAllergiesAddFragment} is a fragment to show screen for allergies
 */
public class KMIAllergiesAddFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, DatePickerDialog.OnDateSetListener {
    /**
     * This is max constant limit used for handling some functionalities for free version
     */
    private static final int MAX_LIMIT = 3;
    /**
     * Section headers; clicking one toggles its section and resets the arrows of the other two.
     */
    private FontedTextView lblDrugAllergy,lblFoodAllergy, lblEnvironmentAllergy;
    /**
     * Form inputs. The three date fields receive the dd-MM-yy text built in onDateSet, and
     * txtTradeName belongs only to the drug form.
     */
    private FontedEditText txtEnvtAllergyDate,txtDrugAllergyDate,txtFoodAllergyDate, txtReactionTypeEA, txtReactionTypeFA, txtReactionTypeDA,txtTradeName;
    /**
     * Allergen and generic-name inputs, backed by the adapters built in onCreate and refreshed by
     * the text watchers below.
     */
    private FontedAutoCompleteTextView autoTxtFoodAllergen, autoTxtDrugAllergen, autoTxtEnvtAllergen;
    /**
     * Icons that open the date picker, passing flag 1, 2 or 3 for food, drug and environmental.
     */
    private ImageView btnEnvtAllergyDate,btnFoodAllergyDate, btnDrugAllergyDate;
    /**
     * Containers holding each form; onClick leaves at most one of them visible.
     */
    private TableLayout tlEnvtAllergyContainer,tlFDAllergyContainer, tlDrugAllergyContainer;
    /**
     * Which date field the open picker belongs to: 1 food, 2 drug, 3 environmental. It is set in
     * showDatePickerDialog and read in onDateSet, because the fragment is the single date listener
     * for all three pickers.
     */
    private int datePickFlag;
    private Button btnEASubmit,btnFASubmit, btnDASubmit;
    /**
     * One writable connection opened in onCreate, shared by every DAO and closed in onDestroy.
     */
    private SQLiteDatabase db;
    private UserDetailsDAO userDetailsDAO;
    private GenericDAO genericDAO;
    private EnvironmentalAllergyDAO envtAllergyDAO;
    private FoodAllergyDAO foodAllergyDAO;
    private DrugAllergyDAO drugAllergyDAO;
    private EnvironmentalAllergenDAO envtAllergenDAO;
    /**
     * Active user loaded in onCreate; it stays null if the lookup throws, which getBirthDate
     * checks for.
     */
    private UserData user;
    /**
     * Current generic-name suggestions; genericNameListener replaces this reference on each
     * keystroke, and the done listener and clearValuesForDrugAllergy empty whichever list it holds
     * at the time.
     */
    private List<GenericData> genericNameList;
    private FoodAllergenDAO foodAllergenDAO;
    /**
     * Current food and environmental suggestions, replaced by their text watchers in the same way
     * as genericNameList.
     */
    private List<AllergyData> foodAllergenList, envtAllergenList;
    private GenericNameAdapter genericDataAdapter;
    private AllergenAdapter foodAllergenAdapter,envtAllergenAdapter;



    /**
     * This listener action to clean list on food allergen adapter when done button press from qwerty keyboard
     */
    protected TextView.OnEditorActionListener doneForFoodListener = new TextView.OnEditorActionListener() {
        // Hides the keyboard and empties the food suggestions so no dropdown stays open; returning
        // false lets the editor's default action handling still run.
        @Override
        public boolean onEditorAction(TextView hideKeyboard, int actionID, KeyEvent event) {
            hideKeyboard(hideKeyboard);
            foodAllergenList.clear();
            foodAllergenAdapter.notifyDataSetChanged();
            return false;
        }
    };
    /**
     * This listener action to clean list on drug allergen adapter when done button press from qwerty keyboard
     */
    protected TextView.OnEditorActionListener doneForDrugListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView hideKeyboard, int actionID, KeyEvent event) {
            // Same pattern as the food listener, applied to the generic-name list and adapter.
            hideKeyboard(hideKeyboard);
            genericNameList.clear();
            genericDataAdapter.notifyDataSetChanged();
            return false;
        }
    };

    /**
     * This listener action to clean list on envt allergen adapter when done button press from qwerty keyboard
     */
    protected TextView.OnEditorActionListener doneForEnvtListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView hideKeyboard, int actionID, KeyEvent event) {
            // Same pattern again, for the environmental allergen list and adapter.
            hideKeyboard(hideKeyboard);
            envtAllergenList.clear();
            envtAllergenAdapter.notifyDataSetChanged();
            return false;
        }
    };

    /**
     * Builds the database, DAOs and adapters before onCreateView runs, because inItViews attaches
     * these adapters to the input fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
        // This single writable handle is passed to every DAO below, so they all work on the same
        // connection.
        db = databaseHelper.getWritableDatabase();
        userDetailsDAO = new UserDetailsDAO(getActivity(), db);
        try {
            // On DAOException the stack trace is printed and user stays null.
            user = userDetailsDAO.findByUserId(getApp().getSettings().getActiveUserId());
        } catch (DAOException e) {
            e.printStackTrace();
        }
        foodAllergenDAO = new FoodAllergenDAO(getActivity(),db);
        genericDAO = new GenericDAO(getActivity(), db);
        envtAllergenDAO = new EnvironmentalAllergenDAO(getActivity(), db);
        foodAllergyDAO = new FoodAllergyDAO(getActivity(), db);
        drugAllergyDAO = new DrugAllergyDAO(getActivity(), db);
        envtAllergyDAO = new EnvironmentalAllergyDAO(getActivity(), db);

        // Suggestions start as the full allergen table, and the adapter shows each entry with the
        // shared dialog list-item layout.
        foodAllergenList = foodAllergenDAO.findAll();
        foodAllergenAdapter = new AllergenAdapter(getActivity(),R.layout.add_new_recd_dialog_list_item, R.id.itemText, foodAllergenList);

        // Drug suggestions come from the generic-name table, not from an allergen table.
        genericNameList = genericDAO.findAll();
        genericDataAdapter = new GenericNameAdapter(getActivity(),R.layout.add_new_recd_dialog_list_item, R.id.itemText, genericNameList);
        // Environmental allergens list
        envtAllergenList = envtAllergenDAO.findAll();
        envtAllergenAdapter = new AllergenAdapter(getActivity(),R.layout.add_new_recd_dialog_list_item, R.id.itemText, envtAllergenList);
        ((BaseActivity) getActivity()).closeProgressDialog();
    }

    /**
     * Inflates the allergy form layout and hands it to inItViews before returning it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_kmi_allergies_add, container, false);
        // Find all the required views and attach events
        inItViews(inflate);
        return inflate;
    }

    /**
     * This method is used to specify the global action listeners for all views
     * @param inflate view of UI.
     */
    public void inItViews(View inflate) {
        // Looks up every view in the inflated layout and wires it. Adapters, done listeners and
        // text watchers are attached to the three name fields, and the labels, date icons and
        // submit buttons all route to onClick.
        lblFoodAllergy = (FontedTextView) inflate.findViewById(R.id.lblFoodAllergy);
        lblFoodAllergy.setOnClickListener(this);

        lblDrugAllergy = (FontedTextView) inflate.findViewById(R.id.lblDrugAllergy);
        lblDrugAllergy.setOnClickListener(this);

        lblEnvironmentAllergy =(FontedTextView)inflate.findViewById(R.id.lblEnvironmentAllergy);
        lblEnvironmentAllergy.setOnClickListener(this);

        txtFoodAllergyDate = (FontedEditText) inflate.findViewById(R.id.txtFoodAllergyDate);
        txtDrugAllergyDate = (FontedEditText) inflate.findViewById(R.id.txtDrugAllergyDate);
        txtEnvtAllergyDate = (FontedEditText) inflate.findViewById(R.id.txtEnvtAllergyDate);

        autoTxtFoodAllergen = (FontedAutoCompleteTextView) inflate.findViewById(R.id.autoTxtFoodAllergen);
        autoTxtDrugAllergen = (FontedAutoCompleteTextView) inflate.findViewById(R.id.autoTxtDrugAllergen);
        autoTxtEnvtAllergen = (FontedAutoCompleteTextView) inflate.findViewById(R.id.autoTxtEnvtAllergen);

        txtReactionTypeFA = (FontedEditText) inflate.findViewById(R.id.txtReactionTypeFA);
        txtReactionTypeDA = (FontedEditText) inflate.findViewById(R.id.txtReactionTypeDA);
        txtReactionTypeEA = (FontedEditText) inflate.findViewById(R.id.txtReactionTypeEA);
        txtTradeName = (FontedEditText) inflate.findViewById(R.id.txtTradeName);

        // Done on the keyboard hides it and empties that field's suggestions.
        autoTxtFoodAllergen.setOnEditorActionListener(doneForFoodListener);
        autoTxtDrugAllergen.setOnEditorActionListener(doneForDrugListener);
        autoTxtEnvtAllergen.setOnEditorActionListener(doneForEnvtListener);

        // The adapters here are the ones created in onCreate, whose data the text watchers replace
        // later.
        autoTxtFoodAllergen.setAdapter(foodAllergenAdapter);
        autoTxtDrugAllergen.setAdapter(genericDataAdapter);
        autoTxtEnvtAllergen.setAdapter(envtAllergenAdapter);

        // From here on, each edit of a name field queries its DAO for fresh suggestions.
        autoTxtFoodAllergen.addTextChangedListener(foodAllergenListener);
        autoTxtDrugAllergen.addTextChangedListener(genericNameListener);
        autoTxtEnvtAllergen.addTextChangedListener(envtAllergenListener);

        // Date icons share onClick, which maps each id to a picker flag.
        btnFoodAllergyDate = (ImageView) inflate.findViewById(R.id.btnFoodAllergyDate);
        btnFoodAllergyDate.setOnClickListener(this);

        btnDrugAllergyDate = (ImageView) inflate.findViewById(R.id.btnDrugAllergyDate);
        btnDrugAllergyDate.setOnClickListener(this);

        btnEnvtAllergyDate = (ImageView)inflate.findViewById(R.id.btnEnvtAllergyDate);
        btnEnvtAllergyDate.setOnClickListener(this);

        // Containers collapsed and expanded by the label cases in onClick.
        tlFDAllergyContainer =(TableLayout)inflate.findViewById(R.id.tlFDAllergyContainer);
        tlDrugAllergyContainer = (TableLayout) inflate.findViewById(R.id.tlDrugAllergyContainer);
        tlEnvtAllergyContainer = (TableLayout)inflate.findViewById(R.id.tlEnvtAllergyContainer);

        // Each submit button leads to its own insert method through onClick.
        btnFASubmit =(Button)inflate.findViewById(R.id.btnFASubmit);
        btnFASubmit.setOnClickListener(this);

        btnDASubmit = (Button) inflate.findViewById(R.id.btnDASubmit);
        btnDASubmit.setOnClickListener(this);

        btnEASubmit = (Button)inflate.findViewById(R.id.btnEASubmit);
        btnEASubmit.setOnClickListener(this);

        // Remove error messages when user hits an editor action key for respective elements
        txtReactionTypeFA.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Clears the reaction field's validation error as soon as the user acts on the
            // keyboard; returning false keeps the default action.
            @Override
            public boolean onEditorAction(TextView txtReactionTypeFA, int id, KeyEvent keyEvent) {
                // The parameter shadows the field name, so the outer instance qualifies the field.
                KMIAllergiesAddFragment.this.txtReactionTypeFA.setError(null);
                return false;
            }
        });
        txtReactionTypeDA.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView txtReactionTypeDA, int id, KeyEvent keyEvent) {
                // Same error-clearing for the drug reaction field.
                KMIAllergiesAddFragment.this.txtReactionTypeDA.setError(null);
                return false;
            }
        });
        txtReactionTypeEA.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView txtReactionTypeEA, int id, KeyEvent keyEvent) {
                // Same error-clearing for the environmental reaction field.
                KMIAllergiesAddFragment.this.txtReactionTypeEA.setError(null);
                return false;
            }
        });
    }

    /**
     * Closes the shared database once the fragment is destroyed; the DAOs hold this handle, so
     * none of them may be used after it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Refreshes the generic name suggestions as the user types
     */
    private TextWatcher genericNameListener = new TextWatcher() {
        // Unused callback; only onTextChanged acts.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Queries with the whole current text on each change, not just the changed range. If
            // the DAO throws, the trace is printed and the previous suggestions remain.
            try {
                genericNameList = genericDAO.getSuggestionsFor(s.toString());
                // The adapter receives the new list before it is notified, so the redraw shows the
                // fresh suggestions.
                genericDataAdapter.setGenericData(genericNameList);
                genericDataAdapter.notifyDataSetChanged();
            } catch (DAOException ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Refreshes the food allergen suggestions as the user types
     */
    private TextWatcher foodAllergenListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            try {
                // Same refresh cycle as genericNameListener, using the food allergen DAO and
                // adapter.
                foodAllergenList = foodAllergenDAO.getSuggestionsFor(s.toString());
                foodAllergenAdapter.setAllergyData(foodAllergenList);
                foodAllergenAdapter.notifyDataSetChanged();
            } catch (DAOException ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Refreshes the environmental allergen suggestions as the user types
     */
    private TextWatcher envtAllergenListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            try {
                // Same refresh cycle, using the environmental allergen DAO and adapter.
                envtAllergenList = envtAllergenDAO.getSuggestionsFor(s.toString());
                envtAllergenAdapter.setAllergyData(envtAllergenList);
                envtAllergenAdapter.notifyDataSetChanged();
            } catch (DAOException ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Single click dispatcher for the three labels, the three date icons and the three submit
     * buttons.
     */
    @Override
    public void onClick(View v) {
        // Both arrow drawables are loaded on each click and used by the label cases below.
        Drawable upArrow = getResources().getDrawable(R.drawable.up_arrow);
        Drawable downArrow = getResources().getDrawable(R.drawable.down_arrow);
        switch (v.getId()) {
            case R.id.lblFoodAllergy:
                // The arrow is chosen from the visibility before the toggle: a visible section is
                // about to collapse, so it gets the down arrow, and a hidden one gets the up
                // arrow.
                lblFoodAllergy.setCompoundDrawablesWithIntrinsicBounds(null, null, (tlFDAllergyContainer.getVisibility() == View.VISIBLE) ? downArrow : upArrow, null);
                lblDrugAllergy.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
                lblEnvironmentAllergy.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
                // Toggles the food section, then hides the other two, so at most one section is
                // open after any label click.
                tlFDAllergyContainer.setVisibility((tlFDAllergyContainer.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
                tlDrugAllergyContainer.setVisibility(tlDrugAllergyContainer.getVisibility());
                tlDrugAllergyContainer.setVisibility(View.GONE);

                tlEnvtAllergyContainer.setVisibility(tlEnvtAllergyContainer.getVisibility());
                tlEnvtAllergyContainer.setVisibility(View.GONE);
                break;

            case R.id.lblDrugAllergy:
                // Same accordion logic for the drug section: its arrow follows the pre-toggle
                // visibility and the food and environmental sections are hidden.
                lblDrugAllergy.setCompoundDrawablesWithIntrinsicBounds(null, null, (tlDrugAllergyContainer.getVisibility() == View.VISIBLE) ? downArrow : upArrow, null);
                tlDrugAllergyContainer.setVisibility(tlDrugAllergyContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                tlFDAllergyContainer.setVisibility(tlFDAllergyContainer.getVisibility());
                tlFDAllergyContainer.setVisibility(View.GONE);

                lblFoodAllergy.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
                lblEnvironmentAllergy.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
                tlEnvtAllergyContainer.setVisibility(tlEnvtAllergyContainer.getVisibility());
                tlEnvtAllergyContainer.setVisibility(View.GONE);
                break;

            case R.id.lblEnvironmentAllergy:
                // Same accordion logic for the environmental section.
                lblEnvironmentAllergy.setCompoundDrawablesWithIntrinsicBounds(null, null, (tlEnvtAllergyContainer.getVisibility() == View.VISIBLE) ? downArrow : upArrow, null);
                lblFoodAllergy.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
                lblDrugAllergy.setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
                tlEnvtAllergyContainer.setVisibility((tlEnvtAllergyContainer.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
                tlFDAllergyContainer.setVisibility(tlFDAllergyContainer.getVisibility());
                tlFDAllergyContainer.setVisibility(View.GONE);
                tlDrugAllergyContainer.setVisibility(tlDrugAllergyContainer.getVisibility());
                tlDrugAllergyContainer.setVisibility(View.GONE);
                break;

            case R.id.btnFoodAllergyDate:
                // Flags 1, 2 and 3 tell onDateSet which date field receives the picked date.
                showDatePickerDialog(1);
                break;

            case R.id.btnDrugAllergyDate:
                showDatePickerDialog(2);
                break;

            case R.id.btnEnvtAllergyDate:
                showDatePickerDialog(3);
                break;

            case R.id.btnFASubmit:
                // The submit cases hand off to the insert methods, which validate first.
                insertFoodAllergyData();
                break;

            case R.id.btnDASubmit:
                insertDrugAllergyData();
                break;

            case R.id.btnEASubmit:
                insertEnvtAllergyData();
                break;
        }
    }

    /**
     * This method used to call anytime when user shows demand to choose date. Before calling to make sure to set
     * right number of flag for what date picker instance has called it.
     *
     * @param flag used for identifying of instance of view which has requested to show a date picker.
     */
    private void showDatePickerDialog(int flag) {
        // The picker opens on today's date.
        final Calendar calendar = Calendar.getInstance();
        // Stored before the dialog is shown, because onDateSet only receives the date and reads
        // this field to pick the target.
        datePickFlag = flag;
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * This method used to insert the values of food allergy add form into an {@link AllergyData} object
     * and save it as a food allergy record of the active user.
     */
    private void insertFoodAllergyData() {
        // Builds the record only when validation, including the free-version limit, passes.
        if (isFoodValidationSuccess()) {
            try {
                // Look up the food allergen by name
                AllergyData foodAllergenData = foodAllergenDAO.findFirstByField("allergen", autoTxtFoodAllergen.getText().toString());

                // Create an instance of regular food allergens
                AllergyData foodAllergyData = new AllergyData();
                // The record takes the form text as entered; the allergy date stays in the
                // dd-MM-yy form produced by onDateSet.
                foodAllergyData.setUserId(user.getUserId());
                foodAllergyData.setAllergyDate(txtFoodAllergyDate.getText().toString());
                foodAllergyData.setAllergen(autoTxtFoodAllergen.getText().toString());
                foodAllergyData.setTypeOfReaction(txtReactionTypeFA.getText().toString());
                // Request date comes from getCurrentDate in the base class, separate from the
                // user-picked allergy date.
                foodAllergyData.setRequestDate(getCurrentDate());
                foodAllergyData.setFresh(true);

                // A return value of -1 is treated as a failed insert, so only other ids count as
                // success.
                long foodAllergyId = foodAllergyDAO.create(foodAllergyData);
                if (foodAllergyId != -1) {
                    shortToast(getString(R.string.data_save_success_msg));
                    clearValuesForFoodAllergy();
                    // After a successful save, warns if the limit is now reached. For example, a
                    // free user saving a third record brings the count to 3, which is at least
                    // MAX_LIMIT, so the go-pro toast shows and the next submit is blocked in
                    // validation.
                    checkForRegularFoodLimitations();
                } else {
                    shortToast(getString(R.string.data_save_error_msg));
                }
            } catch (DAOException e) {
                // A DAO failure shows the same error toast as a -1 insert, and the form keeps its
                // values.
                shortToast(getString(R.string.data_save_error_msg));
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets the food form after a save. Setting the allergen text fires foodAllergenListener, so
     * the list cleared below is the one that watcher just loaded.
     */
    private void clearValuesForFoodAllergy() {
        txtFoodAllergyDate.setText(null);
        txtFoodAllergyDate.setError(null);
        autoTxtFoodAllergen.setText(null);
        autoTxtFoodAllergen.setError(null);
        txtReactionTypeFA.setText(null);
        txtReactionTypeFA.setError(null);
        foodAllergenList.clear();
        foodAllergenAdapter.notifyDataSetChanged();
    }

    /**
     * This method is used to handle validation of the food allergy regular allergy form
     */
    private boolean isFoodValidationSuccess(){
        // Checks date, then allergen, then reaction, stopping at the first empty field, so only
        // one error shows at a time. With all three filled, a free user who already has MAX_LIMIT
        // or more records gets the go-pro dialog and false.
        boolean validationSuccess = false;
        if(isEmpty(txtFoodAllergyDate.getText().toString())){
            // requestFocus only succeeds on a view that is focusable in touch mode, so that is
            // enabled before focusing the field with the error.
            txtFoodAllergyDate.setFocusableInTouchMode(true);
            txtFoodAllergyDate.requestFocus();
            txtFoodAllergyDate.setError(getSpanStringBuilder(getString(R.string.date_of_allergy_reaction_req_err_msg)));
        }else if(isEmpty(autoTxtFoodAllergen.getText().toString())){
            autoTxtFoodAllergen.setFocusableInTouchMode(true);
            autoTxtFoodAllergen.requestFocus();
            autoTxtFoodAllergen.setError(getSpanStringBuilder(getString(R.string.name_of_allergen_req_err_msg)));
        }else if(isEmpty(txtReactionTypeFA.getText().toString())){
            txtReactionTypeFA.setFocusableInTouchMode(true);
            txtReactionTypeFA.requestFocus();
            txtReactionTypeFA.setError(getSpanStringBuilder(getString(R.string.type_of_reaction_req_err_msg)));
        }else {
            // For free version limit is only 3 to add food allergies
            if(getApp().getSettings().isPro() == false && foodAllergyDAO.findAll().size() >=MAX_LIMIT){
                // This branch returns false, so insertFoodAllergyData saves nothing.
                showGoProDialog();
            }else{
                validationSuccess = true;
            }
        }
        // True only when all fields are filled and the limit check passed.
        return validationSuccess;
    }

    /**
     * This method used to insert the values of drug allergy add form into an {@link AllergyData} object
     * and save it as a drug allergy record of the active user.
     */
    private void insertDrugAllergyData(){
        // Unlike the food and environmental forms, no allergen lookup happens and the record is
        // built outside the try, so only create is guarded.
        if(isDrugValidationSuccess()){
            AllergyData drugAllergyData = new AllergyData();
            drugAllergyData.setUserId(user.getUserId());
            drugAllergyData.setAllergyDate(txtDrugAllergyDate.getText().toString());
            // Either the generic or the trade name may be empty; validation requires at least one
            // of them.
            drugAllergyData.setGenericName(autoTxtDrugAllergen.getText().toString());
            drugAllergyData.setTradeName(txtTradeName.getText().toString());
            drugAllergyData.setTypeOfReaction(txtReactionTypeDA.getText().toString());
            drugAllergyData.setRequestDate(getCurrentDate());
            drugAllergyData.setFresh(true);

            try {
                // As in the food form, -1 marks a failed insert.
                long drugAllergyId = drugAllergyDAO.create(drugAllergyData);
                if (drugAllergyId != -1) {
                    shortToast(getString(R.string.data_save_success_msg));
                    clearValuesForDrugAllergy();
                    // Shows the go-pro toast once this save brings a free user to MAX_LIMIT
                    // records.
                    checkForRegularDrugLimitations();
                } else {
                    shortToast(getString(R.string.data_save_error_msg));
                }
            } catch (DAOException e) {
                shortToast(getString(R.string.data_save_error_msg));
                e.printStackTrace();
            }
        }
    }

    /**
     * This method is used to handle validation for drug allergy data
     */
    private boolean isDrugValidationSuccess(){
        // Same order as the food form, except the name step passes when either generic or trade
        // name is filled. For example, only a trade name entered is accepted.
        boolean validationSuccess = false;
        if(isEmpty(txtDrugAllergyDate.getText().toString())){
            txtDrugAllergyDate.setFocusableInTouchMode(true);
            txtDrugAllergyDate.requestFocus();
            txtDrugAllergyDate.setError(getSpanStringBuilder(getString(R.string.date_of_allergy_reaction_req_err_msg)));
        }else if(isEmpty(autoTxtDrugAllergen.getText().toString()) && isEmpty(txtTradeName.getText().toString())){
            // A toast is used instead of a field error because neither name field is required on
            // its own.
            shortToast(getString(R.string.gen_trade_name_req_err_msg));
        }else if(isEmpty(txtReactionTypeDA.getText().toString())){
            txtReactionTypeDA.setFocusableInTouchMode(true);
            txtReactionTypeDA.requestFocus();
            txtReactionTypeDA.setError(getSpanStringBuilder(getString(R.string.type_of_reaction_req_err_msg)));
        }else {
            // For free version limit is only 3 to add drug allergies
            if(getApp().getSettings().isPro() == false && drugAllergyDAO.findAll().size() >=MAX_LIMIT){
                // Free users at or above MAX_LIMIT drug records are blocked here.
                showGoProDialog();
            }else{
                validationSuccess = true;
            }
        }
        // True only when the date, a name and the reaction are filled and the limit check passed.
        return validationSuccess;
    }

    /**
     * This method is used to reset the UI interface after adding drug allergy
     */
    private void clearValuesForDrugAllergy(){
        // Validation never sets an error on the name fields of this form, so only their text is
        // reset.
        txtDrugAllergyDate.setText(null);
        txtDrugAllergyDate.setError(null);
        autoTxtDrugAllergen.setText(null);
        txtTradeName.setText(null);
        txtReactionTypeDA.setText(null);
        txtReactionTypeDA.setError(null);
        // Empties the generic-name suggestions so no dropdown stays after the reset.
        genericNameList.clear();
        genericDataAdapter.notifyDataSetChanged();
    }

    /**
     * This method used to insert the values of environmental allergy add form into an {@link AllergyData}
     * object and save it as an environmental allergy record of the active user.
     */
    private void insertEnvtAllergyData(){
        // Same flow as the food insert, using the environmental DAOs and fields.
        if(isEnvtValidationSuccess()){
            try {
                // Look up the environmental allergen by name
                AllergyData envtAllergenData = envtAllergenDAO.findFirstByField("allergen", autoTxtEnvtAllergen.getText().toString());

                // Create an instance of regular environmental allergens
                AllergyData envtAllergyData = new AllergyData();
                envtAllergyData.setUserId(user.getUserId());
                envtAllergyData.setAllergyDate(txtEnvtAllergyDate.getText().toString());
                envtAllergyData.setAllergen(autoTxtEnvtAllergen.getText().toString());
                envtAllergyData.setTypeOfReaction(txtReactionTypeEA.getText().toString());
                envtAllergyData.setRequestDate(getCurrentDate());
                envtAllergyData.setFresh(true);

                // As in the other forms, -1 marks a failed insert.
                long envtAllergyId = envtAllergyDAO.create(envtAllergyData);
                if (envtAllergyId != -1) {
                    shortToast(getString(R.string.data_save_success_msg));
                    clearValuesForEnvtAllergy();
                    // Warns once the free-version count reaches MAX_LIMIT after this save.
                    checkForRegularEnvtLimitations();
                } else {
                    shortToast(getString(R.string.data_save_error_msg));
                }
            } catch (DAOException e) {
                // On a DAO failure the form keeps its values for a retry.
                shortToast(getString(R.string.data_save_error_msg));
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets the environmental form. Setting the allergen text fires envtAllergenListener, so the
     * list is cleared afterwards.
     */
    private void clearValuesForEnvtAllergy() {
        txtEnvtAllergyDate.setText(null);
        txtEnvtAllergyDate.setError(null);
        autoTxtEnvtAllergen.setText(null);
        autoTxtEnvtAllergen.setError(null);
        txtReactionTypeEA.setText(null);
        txtReactionTypeEA.setError(null);
        envtAllergenList.clear();
        envtAllergenAdapter.notifyDataSetChanged();
    }

    /**
     * This method is used to handle validation of the environment allergy regular allergy form
     */
    private boolean isEnvtValidationSuccess(){
        // Same ordered checks as the food form: date, then allergen, then reaction, then the
        // free-version limit on stored environmental records.
        boolean validationSuccess = false;
        if(isEmpty(txtEnvtAllergyDate.getText().toString())){
            txtEnvtAllergyDate.setFocusableInTouchMode(true);
            txtEnvtAllergyDate.requestFocus();
            txtEnvtAllergyDate.setError(getSpanStringBuilder(getString(R.string.date_of_allergy_reaction_req_err_msg)));
        }else if(isEmpty(autoTxtEnvtAllergen.getText().toString())){
            autoTxtEnvtAllergen.setFocusableInTouchMode(true);
            autoTxtEnvtAllergen.requestFocus();
            autoTxtEnvtAllergen.setError(getSpanStringBuilder(getString(R.string.name_of_allergen_req_err_msg)));
        }else if(isEmpty(txtReactionTypeEA.getText().toString())){
            txtReactionTypeEA.setFocusableInTouchMode(true);
            txtReactionTypeEA.requestFocus();
            txtReactionTypeEA.setError(getSpanStringBuilder(getString(R.string.type_of_reaction_req_err_msg)));
        }else {
            // For free version limit is only 3 to add envt allergies
            if(getApp().getSettings().isPro() == false && envtAllergyDAO.findAll().size() >=MAX_LIMIT){
                // Returns false, so no environmental record is saved for a free user at or over
                // the limit.
                showGoProDialog();
            }else{
                validationSuccess = true;
            }
        }
        // True only when every field is filled and the limit check passed.
        return validationSuccess;
    }

    /**
     * This method is used to check further limitation for food allergens free version
     */
    private void checkForRegularFoodLimitations() {
        // Same condition as in validation, but checked after a save and answered only with a
        // toast, not by blocking.
        if(getApp().getSettings().isPro() == false && foodAllergyDAO.findAll().size() >=MAX_LIMIT){
            longToast(getString(R.string.go_pro_msg));
        }
    }

    /**
     * This method is used to check further limitation for drug allergens free version
     */
    private void checkForRegularDrugLimitations() {
        // Post-save go-pro toast for drug records.
        if(getApp().getSettings().isPro() == false && drugAllergyDAO.findAll().size() >=MAX_LIMIT){
            longToast(getString(R.string.go_pro_msg));
        }
    }

    /**
     * This method is used to check further limitation for environment allergens free version
     */
    private void checkForRegularEnvtLimitations() {
        // Post-save go-pro toast for environmental records.
        if(getApp().getSettings().isPro() == false && envtAllergyDAO.findAll().size() >=MAX_LIMIT){
            longToast(getString(R.string.go_pro_msg));
        }
    }

    /**
     * Empty: selection events need no handling here.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Empty for the same reason.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Receives the picked date for whichever picker datePickFlag names.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

        // The picked date goes through isDateSelectedValid from the base class together with the
        // birth date, which may be null. Rejected dates leave the field unchanged.
        if(isDateSelectedValid(year, monthOfYear, dayOfMonth, getBirthDate())){
            DecimalFormat mFormat= new DecimalFormat("00");
            StringBuilder stringBuilder = new StringBuilder();
            // Builds dd-MM-yy with two digits per part: the zero-based month gets 1 added, so
            // monthOfYear 8 becomes 09, and year 2007 becomes 07 through year%100.
            stringBuilder.append(mFormat.format(dayOfMonth)).append("-").append(mFormat.format(monthOfYear + 1)).append("-").append(mFormat.format(year%100));
            // Writes into the field the flag names and clears its error; any other flag value
            // leaves every field untouched.
            if(datePickFlag==1) {
                txtFoodAllergyDate.setText(stringBuilder.toString());
                txtFoodAllergyDate.setError(null);
            }else if(datePickFlag==2){
                txtDrugAllergyDate.setText(stringBuilder.toString());
                txtDrugAllergyDate.setError(null);
            }else if(datePickFlag==3) {
                txtEnvtAllergyDate.setText(stringBuilder.toString());
                txtEnvtAllergyDate.setError(null);
            }
        }
    }

    /**
     * This method returns {@link LocalDate} object started from birth date of user
     *
     * @return birth date wrapped in {@link LocalDate} object
     */
    private LocalDate getBirthDate() {
        // Returns null when there is no user or no stored birth date.
        LocalDate birthDate = null;
        if (user != null && !isEmpty(user.getDob())) {
            String dobString = user.getDob();
            // The stored birth date is expected as day-month-four-digit-year.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            Date date = null;
            try {
                date = sdf.parse(dobString);
            } catch (ParseException e) {
                // A ParseException is printed and date stays null.
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            // Calendar months are zero-based, so mon gets 1 added for Joda's one-based LocalDate.
            // For example, MONTH 0 becomes month 1.
            int yea = cal.get(Calendar.YEAR);
            int mon = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            birthDate = new LocalDate(yea, mon + 1, day);
        }
        // Null unless a user with a non-empty birth date was loaded.
        return birthDate;
    }
}
