/*
 * Loads the active user's record once in onCreate and renders it into a demographics screen: name,
 * birth date, age and gender, contact numbers, risk factors, blood group and a group of optional
 * status rows. displayData fills each label and hides a label, its heading view and sometimes its
 * row container when the value is null or a hiding code. isMoreVisible decides whether the toggle
 * label for the extra section appears at all, and onClick expands or collapses llOtherData using
 * isCollapseOtherData. The arguments Bundle must carry "title" for the action bar, and the
 * database opened in onCreate is closed in onDestroy.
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
import android.widget.TextView;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.ui.BaseActivity;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedTextView;

import java.util.Arrays;
import java.util.List;

public class KMIDemographicsFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout llOtherData;
    private FontedTextView lblOtherData, lblName, lblDOB, lblAgeGender, lblContactInfo, lblRiskFactors, lblBldGroup,
            lblAusiAntigen, lblG6pd, lblHiv, lblHemoglobinopathies, lblImplants, lblOrganDonor;
    private String title;
    private Bundle args;
    /**
     * True while llOtherData is collapsed; it is set to true in onCreate, so the first tap on the
     * toggle label expands the section.
     */
    private boolean isCollapseOtherData;
    /**
     * Row containers that are hidden together with their label and heading when a value is absent;
     * llG6pdHiv is shared by two values.
     */
    private LinearLayout llAusiAntigen, llG6pdHiv, llHemo, llImplants, llOrganDonor;
    private UserDetailsDAO userDAO;
    private SQLiteDatabase db;
    private static final long primaryKey = 1;
    /**
     * Strings from R.array.short_status, indexed by the rh factor plus one when the blood group
     * text is built.
     */
    private List<String> shortStatus;
    /**
     * Stays null when the lookup throws; displayData then leaves every view as inflated.
     */
    private UserData user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle; getString on a null Bundle would
        // throw here.
        args = getArguments();
        title = args.getString("title");
        shortStatus = Arrays.asList(getResources().getStringArray(
                R.array.short_status));
        db = new DatabaseHelper(getActivity()).getReadableDatabase();
        userDAO = new UserDetailsDAO(getActivity(), db);
        // A DAOException is only printed, so the screen still opens without user data.
        try {
            user = userDAO.findByUserId(getApp().getSettings().getActiveUserId());
        } catch (DAOException e) {
            e.printStackTrace();
        }
        isCollapseOtherData = true;
        ((BaseActivity) getActivity()).closeProgressDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_demographics_info_layout,
                container, false);
        inItViews(rootView);
        // displayData writes into the fields that inItViews binds, so it must run after it.
        displayData(rootView);
        getActionBar().setTitle(title);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    public void inItViews(View view) {
        llOtherData = (LinearLayout) view.findViewById(R.id.llOtherData);
        lblOtherData = (FontedTextView) view.findViewById(R.id.lblOtherData);
        lblOtherData.setOnClickListener(this);
        lblName = (FontedTextView) view.findViewById(R.id.lblName);
        lblDOB = (FontedTextView) view.findViewById(R.id.lblDOB);
        lblAgeGender = (FontedTextView) view.findViewById(R.id.lblAgeGender);
        lblContactInfo = (FontedTextView) view.findViewById(R.id.lblContactInfo);
        lblRiskFactors = (FontedTextView) view.findViewById(R.id.lblRiskFactors);
        lblBldGroup = (FontedTextView) view.findViewById(R.id.lblBldGroup);
        lblAusiAntigen = (FontedTextView) view.findViewById(R.id.lblAusiAntigen);
        lblG6pd = (FontedTextView) view.findViewById(R.id.lblG6pd);
        lblHiv = (FontedTextView) view.findViewById(R.id.lblHiv);
        lblHemoglobinopathies = (FontedTextView) view.findViewById(R.id.lblHemoglobinopathies);
        lblImplants = (FontedTextView) view.findViewById(R.id.lblImplants);
        lblOrganDonor = (FontedTextView) view.findViewById(R.id.lblOrganDonor);
        llAusiAntigen = (LinearLayout) view.findViewById(R.id.llAusiAntigen);
        llG6pdHiv = (LinearLayout) view.findViewById(R.id.llG6pdHiv);
        llHemo = (LinearLayout) view.findViewById(R.id.llHemo);
        llImplants = (LinearLayout) view.findViewById(R.id.llImplants);
        llOrganDonor = (LinearLayout) view.findViewById(R.id.llOrganDonor);
    }

    public void displayData(View rootView) {
        if (user != null) {
            // Each risk factor is appended with a trailing comma, and the smoker label is appended
            // without one. For example, hypertensive "1", diabetic "3" and smoker null give
            // "lbl_hypertension,lbl_diabetes,", and the trailing comma is removed further down.
            StringBuilder sbRiskFactors = new StringBuilder();
            sbRiskFactors.append(user.getHypertensive() != null
                    && user.getHypertensive().equals("1") ? getString(R.string.lbl_hypertension) + "," : "");
            // Only the diabetic codes "1", "3" and "4" add the diabetes label; any other value, or
            // null, adds nothing.
            sbRiskFactors.append((user.getDiabetic() != null && (user
                    .getDiabetic().equals("1")
                    || user.getDiabetic().equals("3") || user.getDiabetic()
                    .equals("4"))) ? getString(R.string.lbl_diabetes) + "," : "");
            // Smoker code "1" appends the smoker label and "2" appends the ex-smoker label; these
            // two cases cannot both apply.
            if (user.getSmoker() != null && user.getSmoker().equals("1")) {
                sbRiskFactors.append(getString(R.string.lbl_smoker));
            } else if (user.getSmoker() != null && user.getSmoker().equals("2")) {
                sbRiskFactors.append(getString(R.string.lbl_ex_smoker));
            }
            String riskFactors = sbRiskFactors.toString();
            // Each present first or middle name is followed by a space. First "A", middle null and
            // last "B" give "A B"; a null last name leaves a trailing space.
            StringBuilder sbName = new StringBuilder();
            sbName.append((user.getFirstName() != null) ? user.getFirstName()
                    + " " : "");
            sbName.append((user.getMiddleName() != null) ? user.getMiddleName()
                    + " " : "");
            sbName.append((user.getLastName() != null) ? user.getLastName()
                    : "");
            // Removes at most one trailing comma, so "x,y," becomes "x,y".
            if (riskFactors.endsWith(",")) {
                riskFactors = riskFactors.substring(0, riskFactors.length() - 1);
            }
            lblName.setText(sbName.toString());
            lblDOB.setText((user.getDob() != null) ? user.getDob() : "");
            StringBuilder sbAgeGender = new StringBuilder();
            sbAgeGender.append((user.getAge() != null) ? user.getAge() : "");
            // The slash is always written, so age null and gender "M" give "/M", and both null
            // give "/".
            sbAgeGender.append("/");
            sbAgeGender.append((user.getGender() != null) ? user.getGender()
                    : "");
            lblAgeGender.setText(sbAgeGender.toString());
            // A non-null mobile number is shown alone; otherwise residence and office are joined
            // with a comma.
            if (user.getPhoneNoMobile() != null) {
                lblContactInfo.setText(user.getPhoneNoMobile());
            } else {
                StringBuilder sbContactNo = new StringBuilder();
                sbContactNo
                        .append((user.getPhoneNoResidence() != null) ? user.getPhoneNoResidence()
                                : "");
                sbContactNo.append(",");
                sbContactNo.append((user.getPhoneNoOffice() != null) ? user.getPhoneNoOffice()
                        : "");
                String contactNo = sbContactNo.toString();
                // Residence "123" with office null gives "123," and is trimmed to "123". Residence
                // null with office "456" keeps ",456", since only a trailing comma is removed.
                if (contactNo.endsWith(",")) {
                    contactNo = contactNo.substring(0, contactNo.length() - 1);
                }
                lblContactInfo.setText(contactNo);
            }
            // An empty risk-factor string hides both the value label and its heading view.
            if (riskFactors != null && (!TextUtils.isEmpty(riskFactors))) {
                lblRiskFactors.setText(riskFactors);
            } else {
                lblRiskFactors.setVisibility(View.GONE);
                rootView.findViewById(R.id.riskFactors).setVisibility(View.GONE);
            }
            StringBuilder sbBldGroup = new StringBuilder();
            if (user.getBloodGroup() != null) {
                sbBldGroup.append(user.getBloodGroup());
                // The rh suffix is added only for a non-null rh factor of at most 2; it reads
                // shortStatus at rhFactor + 1, so rh factor 0 reads index 1.
                if (user.getRhFactor() != null && user.getRhFactor() <= 2) {
                    sbBldGroup.append(" ");
                    sbBldGroup.append(shortStatus.get(user.getRhFactor() + 1));
                }
                lblBldGroup.setText(sbBldGroup.toString());
            } else {
                lblBldGroup.setVisibility(View.GONE);
                rootView.findViewById(R.id.bldGroup).setVisibility(View.GONE);
            }
            // Code "2" hides the label and its heading but leaves llAusiAntigen visible; null
            // hides all three. The text is the negative label only for "0", and the positive label
            // for any other value.
            if (user.getAustraliaAntigen() != null) {
                lblAusiAntigen.setVisibility(user.getAustraliaAntigen()
                        .equals("2") ? View.GONE : View.VISIBLE);
                rootView.findViewById(R.id.ausiAntigen).setVisibility(
                        user.getAustraliaAntigen().equals("2") ? View.GONE
                                : View.VISIBLE);
                lblAusiAntigen.setText(String
                        .valueOf(user.getAustraliaAntigen()).equals("0") ? getString(R.string.lbl_negative)
                        : getString(R.string.lbl_positive));
            } else {
                lblAusiAntigen.setVisibility(View.GONE);
                rootView.findViewById(R.id.ausiAntigen).setVisibility(View.GONE);
                llAusiAntigen.setVisibility(View.GONE);
            }
            // Unlike the block above, here the positive label is shown only for "1" and the
            // negative label for every other value; "2" hides the label and heading.
            if (user.getG6pd() != null) {
                lblG6pd.setVisibility(user.getG6pd().equals("2") ? View.GONE
                        : View.VISIBLE);
                rootView.findViewById(R.id.g6pd).setVisibility(
                        user.getG6pd().equals("2") ? View.GONE
                                : View.VISIBLE);
                lblG6pd.setText(String
                        .valueOf(user.getG6pd()).equals("1") ? getString(R.string.lbl_positive)
                        : getString(R.string.lbl_negative));
            } else {
                lblG6pd.setVisibility(View.GONE);
                rootView.findViewById(R.id.g6pd).setVisibility(View.GONE);
            }
            // Same rules as the block above: "2" hides, "1" reads positive, and anything else
            // reads negative.
            if (user.getHiv() != null) {
                lblHiv.setVisibility(String.valueOf(user.getHiv()).equals("2") ? View.GONE : View.VISIBLE);
                rootView.findViewById(R.id.hiv).setVisibility(String.valueOf(user.getHiv()).equals("2") ? View.GONE : View.VISIBLE);
                lblHiv.setText(String.valueOf(user
                        .getHiv()).equals("1") ? getString(R.string.lbl_positive)
                        : getString(R.string.lbl_negative));
            } else {
                lblHiv.setVisibility(View.GONE);
                rootView.findViewById(R.id.hiv).setVisibility(View.GONE);
            }
            // The shared row is hidden only when both values are null; if both are "2", the row
            // stays visible with its contents hidden.
            if (user.getG6pd() == null && user.getHiv() == null) {
                llG6pdHiv.setVisibility(View.GONE);
            }
            // The stored value is shown as-is; null or "2" hides the label, its heading and
            // llHemo.
            if (user.getThalassemia() != null
                    && (!user.getThalassemia().equals("2"))) {
                lblHemoglobinopathies.setText(user.getThalassemia());
            } else {
                lblHemoglobinopathies.setVisibility(View.GONE);
                rootView.findViewById(R.id.hemoglobinopathies).setVisibility(View.GONE);
                llHemo.setVisibility(View.GONE);
            }
            // Same rule for implants: the raw value is displayed, and null or "2" hides the label,
            // heading and llImplants.
            if (user.getImplants() != null
                    && (!user.getImplants().equals("2"))) {
                lblImplants.setText(user.getImplants());
            } else {
                lblImplants.setVisibility(View.GONE);
                rootView.findViewById(R.id.implants).setVisibility(View.GONE);
                llImplants.setVisibility(View.GONE);
            }
            // Both "0" and "2" hide the organ-donor label, heading and row; any other non-null
            // value is shown as text.
            if (user.getOrganDonar() != null && !user.getOrganDonar().equals("0") && !user.getOrganDonar().equals("2")) {
                lblOrganDonor.setText(String.valueOf(user
                        .getOrganDonar()));
            } else {
                lblOrganDonor.setVisibility(View.GONE);
                rootView.findViewById(R.id.organDonor).setVisibility(View.GONE);
                llOrganDonor.setVisibility(View.GONE);
            }
            // The toggle label appears only if at least one optional value passed its display
            // check.
            lblOtherData.setVisibility(isMoreVisible() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns true if any of the six optional values would be shown, using the same null and code
     * checks that displayData uses to hide them. It reads user directly, so callers must ensure
     * user is non-null; its one caller is inside displayData's non-null branch.
     */
    public boolean isMoreVisible() {
        boolean isVisible = false;
        if (user.getAustraliaAntigen() != null &&
                (!user.getAustraliaAntigen().equals("2"))) {
            isVisible = true;
        }
        if (user.getG6pd() != null &&
                (!user.getG6pd().equals("2"))) {
            isVisible = true;
        }
        if (user.getHiv() != null &&
                (!user.getHiv().equals("2"))) {
            isVisible = true;
        }
        if (user.getThalassemia() != null &&
                (!user.getThalassemia().equals("2"))) {
            isVisible = true;
        }
        if (user.getImplants() != null &&
                (!user.getImplants().equals("2"))) {
            isVisible = true;
        }
        if (user.getOrganDonar() != null && !user.getOrganDonar().equals("0") && !user.getOrganDonar().equals("2")) {
            isVisible = true;
        }

        return isVisible;
    }

    /**
     * Both arrow drawables are loaded on every click, and only the toggle label has this listener.
     * Expanding sets the less text, shows llOtherData and puts the up arrow on the label's right;
     * collapsing reverses all three and flips isCollapseOtherData back.
     */
    @Override
    public void onClick(View v) {
        Drawable img_Up = getResources().getDrawable(R.drawable.up_arrow);
        Drawable img_Down = getResources().getDrawable(R.drawable.down_arrow);
        switch (v.getId()) {
            case R.id.lblOtherData:
                if (isCollapseOtherData) {
                    lblOtherData.setText(getString(R.string.lbl_less));
                    llOtherData.setVisibility(View.VISIBLE);
                    ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(
                            null, null, img_Up, null);
                    isCollapseOtherData = false;
                } else {
                    lblOtherData.setText(getString(R.string.lbl_more));
                    llOtherData.setVisibility(View.GONE);
                    ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(
                            null, null, img_Down, null);
                    isCollapseOtherData = true;
                }

                break;
        }
    }
}
