/*
 * Builds the immunization entry screen. It loads the active user's details through a readable
 * SQLite database and creates three helpers, for childhood immunizations, vaccinations due and
 * other immunizations, then binds each helper to the inflated layout. The three section labels
 * work as an accordion: tapping one toggles its own container and collapses the other two, and a
 * right-side arrow shows the state. The database and helpers are created in onCreate, wired in
 * onCreateView and released in onDestroy, so they rely on that lifecycle order to stay valid.
 */
package com.zallator.meddocket.ui.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.ui.BaseActivity;
import com.zallator.meddocket.ui.fragmentview.KMIImmunizationChildhoodAddFragment;
import com.zallator.meddocket.ui.fragmentview.KMIImmunizationOtherAddFragment;
import com.zallator.meddocket.ui.fragmentview.KMIImmunizationVaccinationDueAddFragment;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class KMIImmunizationAddFragment extends BaseFragment implements View.OnClickListener {
    private static final int AGE_LIMIT = 18;
    /**
     * Opened in onCreate and shared with the DAO; it is closed only in onDestroy.
     */
    private SQLiteDatabase db;
    private UserDetailsDAO userDetailsDAO;
    /**
     * Stays null if the lookup throws a DAOException, because the exception is only printed.
     */
    private UserData user;
    private FontedTextView lblChldImmunization,lblOtherImmune,lblVaccineDue;
    private TableLayout tlVaccineDueContainer,tlChildImmuneContainer;
    private LinearLayout llOtherImmunesContainer;
    private KMIImmunizationChildhoodAddFragment childhoodImmune;
    private KMIImmunizationVaccinationDueAddFragment vaccineDue;
    private KMIImmunizationOtherAddFragment otherImmune;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         db = new DatabaseHelper(getActivity()).getReadableDatabase();
        userDetailsDAO = new UserDetailsDAO(getActivity(),db);
        try {
            // The active user id is read from the app settings. A failed lookup is logged and does
            // not stop the fragment from being created.
            user = userDetailsDAO.findByUserId(getApp().getSettings().getActiveUserId());
        } catch (DAOException e) {
            e.printStackTrace();
        }
        // The helpers are built here, before any view exists, so that onCreateView can hand each
        // of them the inflated layout.
        childhoodImmune = new KMIImmunizationChildhoodAddFragment(getActivity());
        vaccineDue = new KMIImmunizationVaccinationDueAddFragment(getActivity());
        otherImmune = new KMIImmunizationOtherAddFragment(getActivity());
        ((BaseActivity) getActivity()).closeProgressDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_kmi_immunization_add_layout, container,false);
        // Labels and containers must be looked up before populateItems attaches listeners and
        // before onClick reads their visibility.
        inItViews(v);
        // All three helpers bind to the same inflated view.
        vaccineDue.inItView(v);
        childhoodImmune.inItView(v);
        otherImmune.inItView(v);
        populateItems();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helpers release their resources first. The database opened in onCreate is then
        // closed only if it is still open.
        vaccineDue.releaseResource();
        childhoodImmune.releaseResource();
        otherImmune.releaseResource();
        if(db != null && db.isOpen()){
            db.close();
        }
    }

    public void inItViews(View v)  {
        lblChldImmunization = (FontedTextView)v.findViewById(R.id.lblChldImmunization);
        lblOtherImmune = (FontedTextView)v.findViewById(R.id.lblOtherImmune);
        lblVaccineDue = (FontedTextView)v.findViewById(R.id.lblVaccineDue);
        tlVaccineDueContainer = (TableLayout) v.findViewById(R.id.tlVaccineDueContainer);
        llOtherImmunesContainer = (LinearLayout) v.findViewById(R.id.llOtherImmunesContainer);
        tlChildImmuneContainer = (TableLayout) v.findViewById(R.id.tlChildImmuneContainer);
    }

    /**
     * Only registers this fragment as the click listener on the three section labels, so that
     * onClick receives every tap on them.
     */
    public void populateItems(){
        lblChldImmunization.setOnClickListener(this);
        lblOtherImmune.setOnClickListener(this);
        lblVaccineDue.setOnClickListener(this);
    }

    /**
     * Returns the whole years from a dd-MM-yyyy date to today. It returns 0 for a null, empty or
     * unparsable string, because the catch blocks only print the error.
     */
    public int getAge(String dd_MM_yyyy){

        int age = 0;
        if ( dd_MM_yyyy!= null && !TextUtils.isEmpty(dd_MM_yyyy)) {
            SimpleDateFormat sdf  = new SimpleDateFormat("dd-MM-yyyy");
            try {
                Date date = sdf.parse(dd_MM_yyyy.trim());
                Calendar dob = Calendar.getInstance();
                dob.setTime(date);
                Calendar today = Calendar.getInstance();
                // Starts from the year difference and subtracts one if this year's birthday has
                // not come yet. For example, with today in month 3 and a birth month of 7 thirty
                // years back, 30 becomes 29. The same month with an earlier day also subtracts
                // one, and on the birthday itself nothing is subtracted.
                age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
                if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)) {
                    age--;
                }
                else if (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                        && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH)) {
                    age--;
                }
            } catch (ParseException pe) {
                pe.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return age;
    }

    @Override
    public void onClick(View v) {
        // Both arrows are loaded on each click. Up marks the section about to be open, and down
        // marks a closed one.
        Drawable up_arrow = this.getResources().getDrawable(R.drawable.up_arrow);
        Drawable down_arrow = this.getResources().getDrawable(R.drawable.down_arrow);
        switch (v.getId()){
            case R.id.lblVaccineDue:
                // The arrow is chosen from the visibility before the toggle, so a section that is
                // visible now gets the down arrow as it collapses.
                if(tlVaccineDueContainer.getVisibility() == View.VISIBLE){
                    lblVaccineDue.setCompoundDrawablesWithIntrinsicBounds(null, null, down_arrow, null);
                }else {
                    lblVaccineDue.setCompoundDrawablesWithIntrinsicBounds(null, null, up_arrow, null);
                }
                lblChldImmunization.setCompoundDrawablesWithIntrinsicBounds(null,null,down_arrow,null);
                lblOtherImmune.setCompoundDrawablesWithIntrinsicBounds(null,null,down_arrow,null);

                // Toggles this section and hides the other two, so after a click at most this
                // section is shown.
                tlVaccineDueContainer.setVisibility(tlVaccineDueContainer.getVisibility() == View.VISIBLE ? View.GONE :View.VISIBLE);
                tlChildImmuneContainer.setVisibility(View.GONE);
                llOtherImmunesContainer.setVisibility(View.GONE);
                break;
            case R.id.lblChldImmunization:
                if(tlChildImmuneContainer.getVisibility() == View.VISIBLE){
                    lblChldImmunization.setCompoundDrawablesWithIntrinsicBounds(null, null, down_arrow, null);
                }else {
                    lblChldImmunization.setCompoundDrawablesWithIntrinsicBounds(null, null, up_arrow, null);
                }
                lblOtherImmune.setCompoundDrawablesWithIntrinsicBounds(null,null,down_arrow,null);
                lblVaccineDue.setCompoundDrawablesWithIntrinsicBounds(null,null,down_arrow,null);
                // The same accordion step as the vaccines-due case, applied to the childhood
                // container.
                tlChildImmuneContainer.setVisibility(tlChildImmuneContainer.getVisibility() == View.VISIBLE ? View.GONE :View.VISIBLE);
                llOtherImmunesContainer.setVisibility(View.GONE);
                tlVaccineDueContainer.setVisibility(View.GONE);
                break;
            case R.id.lblOtherImmune:
                if(llOtherImmunesContainer.getVisibility() == View.VISIBLE){
                    lblOtherImmune.setCompoundDrawablesWithIntrinsicBounds(null, null, down_arrow, null);
                }else {
                    lblOtherImmune.setCompoundDrawablesWithIntrinsicBounds(null, null, up_arrow, null);
                }
                lblVaccineDue.setCompoundDrawablesWithIntrinsicBounds(null,null,down_arrow,null);
                lblChldImmunization.setCompoundDrawablesWithIntrinsicBounds(null,null,down_arrow,null);
                // The same step for the other-immunizations container, which is a LinearLayout
                // rather than a TableLayout.
                llOtherImmunesContainer.setVisibility(llOtherImmunesContainer.getVisibility() == View.VISIBLE ? View.GONE :View.VISIBLE);
                tlVaccineDueContainer.setVisibility(View.GONE);
                tlChildImmuneContainer.setVisibility(View.GONE);
                break;
        }
    }
}
