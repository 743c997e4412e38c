/*
 * Lets the active user view and edit the demographic and health fields of their stored UserData
 * record: blood group with RH factor, hypertension, diabetes and smoking risk factors, Australia
 * antigen, G6PD, HIV, and haemoglobinopathies with a thalassemia subtype. onCreate opens a
 * writable database, loads the record through UserDetailsDAO and builds every spinner adapter from
 * string-array resources. onCreateView then binds the views and copies the stored codes into
 * labels, icons and spinner positions, so onCreate must have run first. In onClick, headers work
 * as an accordion, and each add button maps the selected captions to stored codes through
 * choiceMap, writes the whole record back with update and refreshes its summary label.
 */
package com.zallator.meddocket.ui.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.SpinnerAdapter;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.ui.BaseActivity;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedTextView;
import com.zallator.meddocket.ws.WebServiceCallCompleteListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click, spinner-selection and web-service listener; every view registered in
 * inItViews reports back here, so one switch on the view id routes all header and button taps.
 */
public class KMIDemographicsAddFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemSelectedListener, WebServiceCallCompleteListener {

    private static final int ADD_DEMOGRAPHIC_DATA_RESPONSE = 111;
    /**
     * Collapsible panels, one per section; onClick keeps at most one of them VISIBLE at a time.
     */
    private LinearLayout llbldGrContainer, llRiskFactorContainer, llAusiAntigenContainer, llG6pdContainer, llHivContainer, llHaemoContainer;
    private Button btnBldGrAdd, btnAusiAntigenAdd, btnAddG6pd, btnAddHiv, btnHemoAdd, btnAddRiskFactors;
    /**
     * Summary labels for each section; most also act as clickable accordion headers, while
     * txtArrow only carries the risk-factor header's arrow and lblThalassemia is only shown or
     * hidden.
     */
    private FontedTextView lblBldGr, lblRiskFactor, lblAusiAntigen, lblG6pd, lblHiv, lblHaemo, txtArrow, lblThalassemia;
    private Spinner spnBldGroup, spnRHFactor, spnHyper, spnDiabetic, spnSmoker,
            spnAusiAnti, spnG6pd, spnHiv, spnHemo, spnThalassemia;
    /**
     * The single record loaded in onCreate; each add method changes some of its fields in place
     * and then passes the whole object to userDAO.update, so edits from earlier saves stay on it
     * for later ones.
     */
    private UserData data;
    private UserDetailsDAO userDAO;
    /**
     * shortStatus is read at index code + 1, so a missing code (-1) reads index 0 and code 2 reads
     * index 3; thalassemia and thalassemiaIds are parallel lists, where a caption's index in the
     * first gives its id in the second.
     */
    private List<String> shortStatus, bloodGr, haemoglobinopathies, thalassemia, thalassemiaIds;
    private String[] status, answers, diabeticAnswers, smokeAnswer;
    /**
     * Translates spinner captions into the string codes stored on the record; any caption not in
     * the map, like "Select One", gives null.
     */
    private HashMap<String, String> choiceMap;
    private ArrayAdapter<String> bloodGrAdapter, rhFactorAdapter, hypertensiveAdapter, diabeticAdapter
            , smokerAdapter, ausiAntigenAdapter, g6pdAdapter, hivAdapter, haemoglobinAdapter, thalassemiaAdapter;
    private LinearLayout llRiskFactor;
    /**
     * Writable handle opened in onCreate, shared with userDAO and closed in onDestroy.
     */
    private SQLiteDatabase db;
    private ImageView imgHypertension, imgDiabetic, imgSmoker;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Loads the record and builds the adapters here rather than in onCreateView, so that
        // populateItems can read both as soon as the view is inflated.
        super.onCreate(savedInstanceState);

        // The DAO gets this same handle, so closing db in onDestroy also ends the DAO's access.
        DatabaseHelper mdbh = new DatabaseHelper(getActivity());

        // open database in write mode
        db = mdbh.getWritableDatabase();

        userDAO = new UserDetailsDAO(getActivity(), db);

        try {
            // The record is looked up by the active user id from the app settings; if the DAO
            // throws, the stack trace is printed and data stays as it was.
            data = userDAO.findByUserId(getApp().getSettings().getActiveUserId());
        } catch (DAOException e) {
            e.printStackTrace();
        }

        choiceMap = new HashMap<String, String>();
        // Several captions share a code, so codes only make sense per field: "I Don't Know" and
        // "ExSmoker" both store "2", and "Positive"/"Yes" both store "1".
        choiceMap.put("Yes", "1");
        choiceMap.put("No", "0");
        choiceMap.put("I Don't Know", "2");
        choiceMap.put("ExSmoker", "2");
        choiceMap.put("Positive", "1");
        choiceMap.put("Negative", "0");
        choiceMap.put("Select One", null);
        // Diabetes types use codes 1, 3 and 4 and skip 2, because 2 already means "I Don't Know"
        // on the same diabetic field; the icon logic below treats 1, 3 and 4 alike.
        choiceMap.put("Type 1 (insulin dependent)", "1");
        choiceMap.put("Type 2 (not insulin dependent)", "3");
        choiceMap.put("Prediabetes", "4");
        // shortStatus is used only to render coded values in labels, never as a spinner source.
        shortStatus = Arrays.asList(getResources().getStringArray(R.array.short_status));
        bloodGr = Arrays.asList(getResources().getStringArray(R.array.bld_group));
        // Each spinner uses the same row layout and text view id; only the backing array differs.
        bloodGrAdapter = new SpinnerAdapter<String>(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText, bloodGr);
        status = getResources().getStringArray(R.array.status);
        // One status array backs the RH factor, Australia antigen, G6PD and HIV spinners, so those
        // four share the same caption order.
        rhFactorAdapter = new SpinnerAdapter<String>(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText, status);
        answers = getResources().getStringArray(R.array.answers);
        diabeticAnswers = getResources().getStringArray(R.array.diabetic_answers);
        hypertensiveAdapter = new SpinnerAdapter<String>(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText, answers);
        diabeticAdapter = new SpinnerAdapter<String>(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText, diabeticAnswers);
        smokeAnswer = getResources().getStringArray(R.array.smokeAnswer);
        smokerAdapter = new SpinnerAdapter<String>(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText, smokeAnswer);
        ausiAntigenAdapter = new SpinnerAdapter<String>(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText, status);
        g6pdAdapter = new SpinnerAdapter<String>(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText, status);
        hivAdapter = new SpinnerAdapter<String>(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText, status);
        haemoglobinopathies = Arrays.asList(getResources().getStringArray(R.array.haemoglobinopathies));
        haemoglobinAdapter = new SpinnerAdapter<String>(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText, haemoglobinopathies);
        thalassemia = Arrays.asList(getResources().getStringArray(R.array.thalassemia));
        // thalassemia_ids must stay the same length and order as thalassemia, since
        // addHemoglobinopathies turns a caption's index into an id by position.
        thalassemiaIds = Arrays.asList(getResources().getStringArray(R.array.thalassemia_ids));
        thalassemiaAdapter = new SpinnerAdapter<String>(getActivity(), R.layout.add_new_recd_dialog_list_item, R.id.itemText, thalassemia);
        ((BaseActivity) getActivity()).closeProgressDialog();
    }

    /**
     * Builds the views from the record each time the view is created, so a recreated view shows
     * the last saved values held in data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_demographics_add_info_layout, container,
                false);
        // inItViews must come first: populateItems writes to the label, image and spinner fields
        // that it assigns.
        inItViews(view);
        populateItems();
        return view;
    }

    /**
     * Closes the database opened in onCreate; after this, any DAO call on the shared handle would
     * fail.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Binds every view, registers this fragment as the click and item-selected listener, and
     * attaches the adapters built in onCreate.
     */
    public void inItViews(View rootView) {

        txtArrow = (FontedTextView) rootView.findViewById(R.id.txtArrow);
        lblBldGr = (FontedTextView) rootView.findViewById(R.id.lblBldGr);
        // Section labels double as headers: tapping one toggles its panel through onClick.
        lblBldGr.setOnClickListener(this);
        btnBldGrAdd = (Button) rootView.findViewById(R.id.btnBldGrAdd);
        btnBldGrAdd.setOnClickListener(this);
        llRiskFactor = (LinearLayout) rootView.findViewById(R.id.llRiskFactor);
        // For risk factors the whole row llRiskFactor is the header, not lblRiskFactor, and
        // txtArrow shows its arrow.
        llRiskFactor.setOnClickListener(this);
        lblRiskFactor = (FontedTextView) rootView.findViewById(R.id.lblRiskFactor);
        btnAddRiskFactors = (Button) rootView.findViewById(R.id.btnAddRiskFactors);
        btnAddRiskFactors.setOnClickListener(this);
        lblAusiAntigen = (FontedTextView) rootView.findViewById(R.id.lblAusiAntigen);
        lblAusiAntigen.setOnClickListener(this);
        btnAusiAntigenAdd = (Button) rootView.findViewById(R.id.btnAusiAntigenAdd);
        btnAusiAntigenAdd.setOnClickListener(this);
        lblG6pd = (FontedTextView) rootView.findViewById(R.id.lblG6pd);
        lblG6pd.setOnClickListener(this);
        btnAddG6pd = (Button) rootView.findViewById(R.id.btnAddG6pd);
        btnAddG6pd.setOnClickListener(this);
        lblHiv = (FontedTextView) rootView.findViewById(R.id.lblHiv);
        lblHiv.setOnClickListener(this);
        btnAddHiv = (Button) rootView.findViewById(R.id.btnAddHiv);
        btnAddHiv.setOnClickListener(this);
        lblHaemo = (FontedTextView) rootView.findViewById(R.id.lblHaemo);
        lblHaemo.setOnClickListener(this);
        btnHemoAdd = (Button) rootView.findViewById(R.id.btnHemoAdd);
        btnHemoAdd.setOnClickListener(this);

        // Icons stay as the layout defines them until populateItems or addRiskFactors picks an
        // image for a stored code.
        imgHypertension = (ImageView) rootView.findViewById(R.id.imgHypertension);
        imgDiabetic = (ImageView) rootView.findViewById(R.id.imgDiabetic);
        imgSmoker = (ImageView) rootView.findViewById(R.id.imgSmoker);

        llbldGrContainer = (LinearLayout) rootView
                .findViewById(R.id.llbldGrContainer);
        llRiskFactorContainer = (LinearLayout) rootView
                .findViewById(R.id.llRiskFactorContainer);

        llAusiAntigenContainer = (LinearLayout) rootView
                .findViewById(R.id.llAusiAntigenContainer);
        llG6pdContainer = (LinearLayout) rootView
                .findViewById(R.id.llG6pdContainer);
        llHivContainer = (LinearLayout) rootView
                .findViewById(R.id.llHivContainer);
        llHaemoContainer = (LinearLayout) rootView
                .findViewById(R.id.llHaemoContainer);


        // Each spinner gets an item-selected listener, but onItemSelected only reacts to spnHemo;
        // the other selections are read only when an add button is pressed.
        spnBldGroup = (Spinner) rootView.findViewById(R.id.spnBldGroup);
        spnBldGroup.setAdapter(bloodGrAdapter);
        spnBldGroup.setOnItemSelectedListener(this);
        spnRHFactor = (Spinner) rootView.findViewById(R.id.spnRHFactor);
        spnRHFactor.setAdapter(rhFactorAdapter);
        spnRHFactor.setOnItemSelectedListener(this);
        spnHyper = (Spinner) rootView.findViewById(R.id.spnHyper);
        spnHyper.setAdapter(hypertensiveAdapter);
        spnHyper.setOnItemSelectedListener(this);
        spnDiabetic = (Spinner) rootView.findViewById(R.id.spnDiabetic);
        spnDiabetic.setAdapter(diabeticAdapter);
        spnDiabetic.setOnItemSelectedListener(this);
        spnSmoker = (Spinner) rootView.findViewById(R.id.spnSmoker);
        spnSmoker.setAdapter(smokerAdapter);
        spnSmoker.setOnItemSelectedListener(this);

        spnAusiAnti = (Spinner) rootView.findViewById(R.id.spnAusiAnti);
        spnAusiAnti.setAdapter(ausiAntigenAdapter);
        spnAusiAnti.setOnItemSelectedListener(this);
        spnG6pd = (Spinner) rootView.findViewById(R.id.spnG6pd);
        spnG6pd.setAdapter(g6pdAdapter);
        spnG6pd.setOnItemSelectedListener(this);
        spnHiv = (Spinner) rootView.findViewById(R.id.spnHiv);
        spnHiv.setAdapter(hivAdapter);
        spnHiv.setOnItemSelectedListener(this);
        spnHemo = (Spinner) rootView.findViewById(R.id.spnHemo);
        spnHemo.setAdapter(haemoglobinAdapter);
        spnHemo.setOnItemSelectedListener(this);
        // The thalassemia label and spinner are shown only while spnHemo has "Thalassemia"
        // selected.
        lblThalassemia = (FontedTextView) rootView.findViewById(R.id.lblThalassemia);
        spnThalassemia = (Spinner) rootView.findViewById(R.id.spnThalassemia);
        spnThalassemia.setAdapter(thalassemiaAdapter);
        spnThalassemia.setOnItemSelectedListener(this);
    }

    /**
     * Renders stored codes in three ways: as summary labels through shortStatus, as risk-factor
     * icons, and as spinner positions, where most positions are the code plus one so that a
     * missing code lands on position 0.
     */
    public void populateItems() {
        // RH factor 1 reads shortStatus.get(2), and 0 reads shortStatus.get(1); a null factor or
        // blood group fills its slot with an empty string.
        lblBldGr.setText(String.format(getString(R.string.lbl_formated_blood_group), data.getBloodGroup() != null ? data.getBloodGroup() : "", data.getRhFactor() != null ? shortStatus.get(data.getRhFactor() + 1) : ""));
        // A null code is replaced by "-1" before parsing, so it reads shortStatus.get(0); a stored
        // "2" reads shortStatus.get(3). G6PD and HIV below follow the same rule.
        lblAusiAntigen.setText(String.format(getString(R.string.lbl_formated_australia_antigen), shortStatus.get(Integer.parseInt(data.getAustraliaAntigen() != null ? data.getAustraliaAntigen() : "-1") + 1)));
        lblG6pd.setText(String.format(getString(R.string.lbl_formated_g6pd), shortStatus.get(Integer.parseInt(data.getG6pd() != null ? data.getG6pd() : "-1") + 1)));
        lblHiv.setText(String.format(getString(R.string.lbl_formated_hiv), shortStatus.get(Integer.parseInt(data.getHiv() != null ? data.getHiv() : "-1") + 1)));
        // The thalassemia subtype is preferred when it is non-empty and not "2"; otherwise the
        // haemoglobinopathy caption is shown, or an empty string when both are empty.
        lblHaemo.setText(String.format(getString(R.string.lbl_formated_hemoglobinopathies), (!isEmpty(data.getThalassemia()) && !data.getThalassemia().equals("2")) ? data.getThalassemia() : (!isEmpty(data.getHaemoglobinopathies()) ? data.getHaemoglobinopathies() : "")));
        // "1" shows the hypertension icon and "2" the question-mark variant; any other code leaves
        // the icon as the layout defines it.
        if (data.getHypertensive() != null && data.getHypertensive().equals("1")) {
            imgHypertension.setVisibility(View.VISIBLE);
            imgHypertension.setImageResource(R.drawable.hypertension);
        } else if (data.getHypertensive() != null && data.getHypertensive().equals("2")) {
            imgHypertension.setVisibility(View.VISIBLE);
            imgHypertension.setImageResource(R.drawable.que_hypertension);
        }

        // Codes 1, 3 and 4 (the three diabetes types) share one icon, while "2" gets the
        // question-mark icon.
        if (data.getDiabetic() != null && (data.getDiabetic().equals("1") || data.getDiabetic().equals("3") || data.getDiabetic().equals("4"))) {
            imgDiabetic.setVisibility(View.VISIBLE);
            imgDiabetic.setImageResource(R.drawable.diabetic);
        } else if (data.getDiabetic() != null && data.getDiabetic().equals("2")) {
            imgDiabetic.setVisibility(View.VISIBLE);
            imgDiabetic.setImageResource(R.drawable.que_diabetic);
        }

        // "1" picks the smoker image and "2" (ExSmoker) the ex-smoker image.
        if (data.getSmoker() != null && data.getSmoker().equals("1")) {
            imgSmoker.setVisibility(View.VISIBLE);
            imgSmoker.setImageResource(R.drawable.smoker);
        } else if (data.getSmoker() != null && data.getSmoker().equals("2")) {
            imgSmoker.setVisibility(View.VISIBLE);
            imgSmoker.setImageResource(R.drawable.exsmoker);
        }

        // indexOf gives -1 for a null or unknown blood group, which falls back to position 0.
        spnBldGroup.setSelection(bloodGr.indexOf(data.getBloodGroup()) == -1 ? 0 : bloodGr.indexOf(data.getBloodGroup()));
        // Factor 0 selects position 1 and factor 1 selects position 2; null selects position 0.
        spnRHFactor.setSelection(data.getRhFactor() != null ? data.getRhFactor() + 1 : 0);
        // Position is code + 1: hypertensive "2" selects position 3, and null becomes -1 and
        // selects 0. Diabetic "3" and "4" on the next line select positions 4 and 5.
        spnHyper.setSelection(Integer.parseInt(data.getHypertensive() != null ? data.getHypertensive() : "-1") + 1);
        spnDiabetic.setSelection(Integer.parseInt(data.getDiabetic() != null ? data.getDiabetic() : "-1") + 1);
        spnSmoker.setSelection(Integer.parseInt(data.getSmoker() != null ? data.getSmoker() : "-1") + 1);
        // Code "2" is treated like null here, so it selects position 0, while the label above
        // still shows shortStatus.get(3) for it. G6PD and HIV follow the same rule.
        spnAusiAnti.setSelection(Integer.parseInt((data.getAustraliaAntigen() != null && !data.getAustraliaAntigen().equals("2")) ? data.getAustraliaAntigen() : "-1") + 1);
        spnG6pd.setSelection(Integer.parseInt((data.getG6pd() != null && !data.getG6pd().equals("2")) ? data.getG6pd() : "-1") + 1);
        spnHiv.setSelection(Integer.parseInt((data.getHiv() != null && !data.getHiv().equals("2")) ? data.getHiv() : "-1") + 1);
        // A stored caption is looked up in the haemoglobinopathies list by value; null selects
        // position 0.
        spnHemo.setSelection(data.getHaemoglobinopathies() != null ? haemoglobinopathies.indexOf(data.getHaemoglobinopathies()) : 0);
        // The id is matched as text: thalassemiaId 5 is looked up as "5", and a null id becomes
        // "null", is not found and selects position 0.
        spnThalassemia.setSelection(thalassemiaIds.indexOf(String.valueOf(data.getThalassemiaId())) != -1 ? thalassemiaIds.indexOf(String.valueOf(data.getThalassemiaId())) : 0);
        // setSelection has already set the selected item, so this can decide visibility now rather
        // than wait for onItemSelected.
        lblThalassemia.setVisibility((spnHemo.getSelectedItem() != null && spnHemo.getSelectedItem().equals("Thalassemia")) ? View.VISIBLE : View.INVISIBLE);
        spnThalassemia.setVisibility((spnHemo.getSelectedItem() != null && spnHemo.getSelectedItem().equals("Thalassemia")) ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Header taps run an accordion: the tapped panel toggles, every other panel is set GONE, and
     * every other arrow is reset to point down. Add-button taps save their own section.
     */
    @Override
    public void onClick(View v) {
        // Both arrows are loaded on every click, including button clicks that use neither.
        Drawable upDrawable = getResources().getDrawable(R.drawable.up_arrow);
        Drawable donwDrawable = getResources().getDrawable(R.drawable.down_arrow);
        // Each header case reads its panel's visibility for the arrow before it flips that panel,
        // so an open panel gets the down arrow as it closes and a closed one the up arrow as it
        // opens.
        switch (v.getId()) {
            case R.id.btnBldGrAdd:
                addBldGroup();
                break;
            case R.id.btnAusiAntigenAdd:
                addAusiAntigen();
                break;
            case R.id.btnAddG6pd:
                addG6pd();
                break;
            case R.id.btnAddHiv:
                addHiv();
                break;
            case R.id.btnHemoAdd:
                addHemoglobinopathies();
                break;
            case R.id.llRiskFactor:
                // The risk-factor header sets its arrow on txtArrow, not on a label.
                txtArrow.setCompoundDrawablesWithIntrinsicBounds(null, null, llRiskFactorContainer.getVisibility() == View.VISIBLE ? donwDrawable : upDrawable, null);
                lblAusiAntigen.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                lblG6pd.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                lblHiv.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                lblHaemo.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                lblBldGr.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                // Toggles only this panel; the lines after force the other five panels closed,
                // whatever their state.
                llRiskFactorContainer.setVisibility(llRiskFactorContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                llbldGrContainer.setVisibility(View.GONE);
                llAusiAntigenContainer.setVisibility(View.GONE);
                llG6pdContainer.setVisibility(View.GONE);
                llHivContainer.setVisibility(View.GONE);
                llHaemoContainer.setVisibility(View.GONE);
                break;
            case R.id.lblBldGr:
                // The blood-group label is both header and arrow holder; the other four labels and
                // txtArrow are reset to the down arrow.
                lblBldGr.setCompoundDrawablesWithIntrinsicBounds(null, null, llbldGrContainer.getVisibility() == View.VISIBLE ? donwDrawable : upDrawable, null);
                txtArrow.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                lblAusiAntigen.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                lblG6pd.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                lblHiv.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                lblHaemo.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                // The same toggle-then-close-others order repeats in each header case below, with
                // the roles of panel and label swapped.
                llbldGrContainer.setVisibility(llbldGrContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                llRiskFactorContainer.setVisibility(View.GONE);
                llAusiAntigenContainer.setVisibility(View.GONE);
                llG6pdContainer.setVisibility(View.GONE);
                llHivContainer.setVisibility(View.GONE);
                llHaemoContainer.setVisibility(View.GONE);
                break;
            case R.id.lblAusiAntigen:
                lblAusiAntigen.setCompoundDrawablesWithIntrinsicBounds(null, null, llAusiAntigenContainer.getVisibility() == View.VISIBLE ? donwDrawable : upDrawable, null);
                lblG6pd.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                lblHiv.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                lblHaemo.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                lblBldGr.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                txtArrow.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                llAusiAntigenContainer.setVisibility(llAusiAntigenContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                llbldGrContainer.setVisibility(View.GONE);
                llG6pdContainer.setVisibility(View.GONE);
                llHivContainer.setVisibility(View.GONE);
                llHaemoContainer.setVisibility(View.GONE);
                llRiskFactorContainer.setVisibility(View.GONE);
                break;
            case R.id.lblG6pd:
                lblG6pd.setCompoundDrawablesWithIntrinsicBounds(null, null, llG6pdContainer.getVisibility() == View.VISIBLE ? donwDrawable : upDrawable, null);
                lblHiv.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                lblHaemo.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                lblBldGr.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                txtArrow.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                lblAusiAntigen.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                llG6pdContainer.setVisibility(llG6pdContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                llbldGrContainer.setVisibility(View.GONE);
                llRiskFactorContainer.setVisibility(View.GONE);
                llAusiAntigenContainer.setVisibility(View.GONE);
                llHivContainer.setVisibility(View.GONE);
                llHaemoContainer.setVisibility(View.GONE);
                break;
            case R.id.lblHiv:
                lblHiv.setCompoundDrawablesWithIntrinsicBounds(null, null, llHivContainer.getVisibility() == View.VISIBLE ? donwDrawable : upDrawable, null);
                lblHaemo.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                lblBldGr.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                txtArrow.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                lblAusiAntigen.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                lblG6pd.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                llHivContainer.setVisibility(llHivContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                llbldGrContainer.setVisibility(View.GONE);
                llRiskFactorContainer.setVisibility(View.GONE);
                llAusiAntigenContainer.setVisibility(View.GONE);
                llG6pdContainer.setVisibility(View.GONE);
                llHaemoContainer.setVisibility(View.GONE);
                break;
            case R.id.lblHaemo:
                lblHaemo.setCompoundDrawablesWithIntrinsicBounds(null, null, llHaemoContainer.getVisibility() == View.VISIBLE ? donwDrawable : upDrawable, null);
                lblBldGr.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                txtArrow.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                lblAusiAntigen.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                lblG6pd.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                lblHiv.setCompoundDrawablesWithIntrinsicBounds(null, null, donwDrawable, null);
                llHaemoContainer.setVisibility(llHaemoContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                llbldGrContainer.setVisibility(View.GONE);
                llRiskFactorContainer.setVisibility(View.GONE);
                llAusiAntigenContainer.setVisibility(View.GONE);
                llG6pdContainer.setVisibility(View.GONE);
                llHivContainer.setVisibility(View.GONE);
                break;
            // The risk-factor save button shares this switch with the headers but only saves; it
            // does not touch any panel.
            case R.id.btnAddRiskFactors:
                addRiskFactors();
                break;
        }

    }


    /**
     * Saves the blood group and RH factor. The label is refreshed only when update does not return
     * -1, so a failed save leaves the old text on screen while the new values remain on data.
     */
    private void addBldGroup() {
        // "Select One" stores null instead of the caption.
        data.setBloodGroup(spnBldGroup.getSelectedItem().equals("Select One") ? null : String.valueOf(spnBldGroup.getSelectedItem()));
        // The caption goes through choiceMap and then Integer.parseInt: "Positive" stores 1 and
        // "Negative" stores 0; "Select One", or any caption not in the map, stores -1.
        data.setRhFactor(choiceMap.get(spnRHFactor.getSelectedItem()) != null ? Integer.parseInt(choiceMap.get(spnRHFactor.getSelectedItem())) : -1);
        // Every save stamps the current date and sets the fresh flag before update, in each add
        // method.
        data.setModifiedDate(getCurrentDate());
        data.setFresh(true);
        try {
            // update returning -1 counts as failure; a DAOException gets the same error toast.
            if (userDAO.update(data) != -1) {
                shortToast(getString(R.string.data_save_success_msg));
                // The RH factor is read back at index code + 1, so a stored -1 shows
                // shortStatus.get(0).
                lblBldGr.setText(String.format(getString(R.string.lbl_formated_blood_group), data.getBloodGroup(), shortStatus.get(data.getRhFactor() + 1)));
            } else {
                shortToast(getString(R.string.data_save_error_msg));
            }
        } catch (DAOException e) {
            shortToast(getString(R.string.data_save_error_msg));
            e.printStackTrace();
        }
    }

    /**
     * Saves the three risk-factor codes and redraws their icons from the new codes; the icons
     * change before update runs, whatever its result.
     */
    private void addRiskFactors() {
        // Each caption goes through choiceMap: "Yes" stores "1", "I Don't Know" "2", and "Select
        // One" or an unmapped caption null.
        data.setHypertensive(choiceMap.get(spnHyper.getSelectedItem()));
        data.setDiabetic(choiceMap.get(spnDiabetic.getSelectedItem()));
        data.setSmoker(choiceMap.get(spnSmoker.getSelectedItem()));
        // The if-chains below decide the final state of both icons; these two lines are
        // overwritten on every path.
        imgHypertension.setVisibility((data.getHypertensive() != null && data.getHypertensive().equals("1")) ? View.VISIBLE : View.GONE);
        imgDiabetic.setVisibility((data.getDiabetic() != null && data.getDiabetic().equals("1")) ? View.VISIBLE : View.GONE);
        // Unlike populateItems, each chain here has an else that hides the icon, so clearing a
        // factor also removes its icon.
        if (data.getHypertensive() != null && data.getHypertensive().equals("1")) {
            imgHypertension.setVisibility(View.VISIBLE);
            imgHypertension.setImageResource(R.drawable.hypertension);
        } else if (data.getHypertensive() != null && data.getHypertensive().equals("2")) {
            imgHypertension.setVisibility(View.VISIBLE);
            imgHypertension.setImageResource(R.drawable.que_hypertension);
        } else {
            imgHypertension.setVisibility(View.GONE);
        }

        // Codes "1", "3" and "4" share the diabetic icon, "2" gets the question-mark icon, and
        // anything else hides it.
        if (data.getDiabetic() != null && (data.getDiabetic().equals("1") || data.getDiabetic().equals("3") || data.getDiabetic().equals("4"))) {
            imgDiabetic.setVisibility(View.VISIBLE);
            imgDiabetic.setImageResource(R.drawable.diabetic);
        } else if (data.getDiabetic() != null && data.getDiabetic().equals("2")) {
            imgDiabetic.setVisibility(View.VISIBLE);
            imgDiabetic.setImageResource(R.drawable.que_diabetic);
        } else {
            imgDiabetic.setVisibility(View.GONE);
        }

        // "1" shows the smoker image, "2" (ExSmoker) the ex-smoker image, and any other code hides
        // the icon.
        if (data.getSmoker() != null && data.getSmoker().equals("1")) {
            imgSmoker.setVisibility(View.VISIBLE);
            imgSmoker.setImageResource(R.drawable.smoker);
        } else if (data.getSmoker() != null && data.getSmoker().equals("2")) {
            imgSmoker.setVisibility(View.VISIBLE);
            imgSmoker.setImageResource(R.drawable.exsmoker);
        } else {
            imgSmoker.setVisibility(View.GONE);
        }

        // Stamped and flagged after the icons are drawn, just before update.
        data.setModifiedDate(getCurrentDate());
        data.setFresh(true);
        try {
            if (userDAO.update(data) != -1) {
                shortToast(getString(R.string.data_save_success_msg));
            } else {
                shortToast(getString(R.string.data_save_error_msg));
            }
        } catch (DAOException e) {
            shortToast(getString(R.string.data_save_error_msg));
            e.printStackTrace();
        }
    }

    /**
     * Saves the Australia antigen code taken from its spinner caption; the label is refreshed only
     * on a successful update.
     */
    private void addAusiAntigen() {
        // "Positive" stores "1", "Negative" "0", "I Don't Know" "2", and "Select One" null.
        data.setAustraliaAntigen(choiceMap.get(spnAusiAnti.getSelectedItem()));
        data.setModifiedDate(getCurrentDate());
        data.setFresh(true);
        try {
            if (userDAO.update(data) != -1) {
                shortToast(getString(R.string.data_save_success_msg));
                // A stored null is rendered as -1, that is shortStatus.get(0); "2" is rendered as
                // shortStatus.get(3).
                lblAusiAntigen.setText(String.format(getString(R.string.lbl_formated_australia_antigen), shortStatus.get(Integer.parseInt(data.getAustraliaAntigen() != null ? data.getAustraliaAntigen() : "-1") + 1)));
            } else {
                shortToast(getString(R.string.data_save_error_msg));
            }
        } catch (DAOException e) {
            shortToast(getString(R.string.data_save_error_msg));
            e.printStackTrace();
        }
    }

    /**
     * Same flow as addAusiAntigen for the G6PD field: map the caption, stamp, update, then refresh
     * the label at index code + 1.
     */
    private void addG6pd() {
        data.setG6pd(choiceMap.get(spnG6pd.getSelectedItem()));
        data.setModifiedDate(getCurrentDate());
        data.setFresh(true);
        try {
            if (userDAO.update(data) != -1) {
                shortToast(getString(R.string.data_save_success_msg));
                lblG6pd.setText(String.format(getString(R.string.lbl_formated_g6pd), shortStatus.get(Integer.parseInt(data.getG6pd() != null ? data.getG6pd() : "-1") + 1)));
            } else {
                shortToast(getString(R.string.data_save_error_msg));
            }
        } catch (DAOException e) {
            shortToast(getString(R.string.data_save_error_msg));
            e.printStackTrace();
        }
    }

    /**
     * Same flow as addAusiAntigen for the HIV field.
     */
    private void addHiv() {
        data.setHiv(choiceMap.get(spnHiv.getSelectedItem()));
        data.setModifiedDate(getCurrentDate());
        data.setFresh(true);
        try {
            if (userDAO.update(data) != -1) {
                shortToast(getString(R.string.data_save_success_msg));
                lblHiv.setText(String.format(getString(R.string.lbl_formated_hiv), shortStatus.get(Integer.parseInt(data.getHiv() != null ? data.getHiv() : "-1") + 1)));
            } else {
                shortToast(getString(R.string.data_save_error_msg));
            }
        } catch (DAOException e) {
            shortToast(getString(R.string.data_save_error_msg));
            e.printStackTrace();
        }
    }

    /**
     * Saves the haemoglobinopathy choice; only the "Thalassemia" branch changes the thalassemia
     * id, so choosing another condition leaves any previous id on the record.
     */
    private void addHemoglobinopathies() {
        // String.valueOf keeps the comparison from throwing when the spinner has no selected item,
        // because it yields "null".
        if (String.valueOf(spnHemo.getSelectedItem()).equals("Thalassemia")) {
            data.setHaemoglobinopathies(String.valueOf(spnHemo.getSelectedItem()));
            // The subtype caption is stored as text, and its id comes from the parallel list: a
            // subtype at index 3 of thalassemia stores thalassemiaIds.get(3) as an Integer.
            data.setThalassemia(String.valueOf(spnThalassemia.getSelectedItem()).equals("Select One") ? null : String.valueOf(spnThalassemia.getSelectedItem()));
            // With the subtype still on "Select One", no id is stored, as with the subtype caption.
            data.setThalassemiaId(!String.valueOf(spnThalassemia.getSelectedItem()).equals("Select One") ? Integer.valueOf(thalassemiaIds.get(thalassemia.indexOf(String.valueOf(spnThalassemia.getSelectedItem())))) : null);
        } else {
            // Outside the thalassemia branch, the condition caption is written to both the
            // thalassemia and haemoglobinopathies fields, and "Select One" clears both.
            data.setThalassemia(String.valueOf(spnHemo.getSelectedItem()).equals("Select One") ? null : String.valueOf(spnHemo.getSelectedItem()));
            data.setHaemoglobinopathies(!String.valueOf(spnHemo.getSelectedItem()).equals("Select One") ? String.valueOf(spnHemo.getSelectedItem()) : null);
        }
        data.setModifiedDate(getCurrentDate());
        data.setFresh(true);
        try {
            if (userDAO.update(data) != -1) {
                shortToast(getString(R.string.data_save_success_msg));
                // When "Thalassemia" was saved, the label shows the subtype caption, or an empty
                // string while the subtype spinner is at position 0; otherwise it shows the saved
                // condition or an empty string.
                lblHaemo.setText(String.format(getString(R.string.lbl_formated_hemoglobinopathies), (data.getHaemoglobinopathies() != null && data.getHaemoglobinopathies().equals("Thalassemia")) ? (spnThalassemia.getSelectedItemPosition() == 0 ? "" : (String.valueOf(spnThalassemia.getSelectedItem()))) : ((data.getHaemoglobinopathies() != null ? data.getHaemoglobinopathies() : ""))));
            } else {
                shortToast(getString(R.string.data_save_error_msg));
            }
        } catch (DAOException e) {
            shortToast(getString(R.string.data_save_error_msg));
            e.printStackTrace();
        }
    }

    /**
     * Copies identity, contact and account fields (id, names, password, addresses, phones,
     * implants, organ donor flag, authentication) from the loaded record onto the given object and
     * returns that same object; demographic fields are not copied.
     */
    private UserData setUserData(UserData data) {
        data.setId(this.data.getId());
        data.setMedDocketId(this.data.getMedDocketId());
        data.setUserName(this.data.getUserName());
        data.setPassword(this.data.getPassword());
        data.setFirstName(this.data.getFirstName());
        data.setMiddleName(this.data.getMiddleName());
        data.setLastName(this.data.getLastName());
        data.setGender(this.data.getGender());
        data.setDob(this.data.getDob());
        data.setAge(this.data.getAge());
        data.setProfilePhoto(this.data.getProfilePhoto());
        data.setCurrentAddress(this.data.getCurrentAddress());
        data.setPermanentAddress(this.data.getPermanentAddress());
        data.setEmailId(this.data.getEmailId());
        data.setPhoneNoOffice(this.data.getPhoneNoOffice());
        data.setPhoneNoResidence(this.data.getPhoneNoResidence());
        data.setPhoneNoMobile(this.data.getPhoneNoMobile());
        data.setImplants(this.data.getImplants());
        data.setOrganDonar(this.data.getOrganDonar());
        data.setAuthenticated(this.data.getAuthenticated());
        return data;
    }

    /**
     * Only the haemoglobinopathy spinner drives live UI; the thalassemia controls follow its
     * selection.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == spnHemo.getId()) {
            // INVISIBLE rather than GONE keeps their space in the layout, so the rows below do not
            // move when the subtype appears.
            lblThalassemia.setVisibility(spnHemo.getSelectedItem().equals("Thalassemia") ? View.VISIBLE : View.INVISIBLE);
            spnThalassemia.setVisibility(!spnHemo.getSelectedItem().equals("Thalassemia") ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Web-service callback: returns early when the fragment is no longer attached and does nothing
     * else.
     */
    @Override
    public void onCallComplete(Object o, int id) {
        if (!isAdded()) {
            return;
        }
    }

    /**
     * Web-service error callback; the error code is ignored.
     */
    @Override
    public void onError(String err_code) {
    }
}
