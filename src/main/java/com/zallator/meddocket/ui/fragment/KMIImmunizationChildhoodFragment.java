/*
 * Shows the active user's childhood immunization record as a table, with one row per vaccine and
 * one cell per dose. onCreate opens a readable database, builds an ImmunizationDAO on it and loads
 * the record for the active user id into the immunization field. onCreateView then inflates the
 * screen, binds the table and the not-found label, and calls one display method per vaccine in a
 * fixed order. Each display method inflates the same row layout, fills the name and dose cells,
 * greys out doses whose taken flag is set, and appends the row to the table. The database stays
 * open from onCreate until onDestroy closes it.
 */
package com.zallator.meddocket.ui.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.ImmunizationDAO;
import com.zallator.meddocket.model.BCG;
import com.zallator.meddocket.model.DPT;
import com.zallator.meddocket.model.HIB;
import com.zallator.meddocket.model.HPV;
import com.zallator.meddocket.model.Hepatitis;
import com.zallator.meddocket.model.IPV;
import com.zallator.meddocket.model.ImmunizationData;
import com.zallator.meddocket.model.Influenza;
import com.zallator.meddocket.model.MMR;
import com.zallator.meddocket.model.Measles;
import com.zallator.meddocket.model.OPV;
import com.zallator.meddocket.model.Pneumococcal;
import com.zallator.meddocket.model.Rotaviral;
import com.zallator.meddocket.model.Tdap;
import com.zallator.meddocket.model.Typhoid;
import com.zallator.meddocket.model.Varicella;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedTextView;

public class KMIImmunizationChildhoodFragment extends BaseFragment {

    /**
     * Table that receives one appended row per vaccine. initViews rebinds it each time the view is
     * created, so the display methods add rows to the layout currently being built.
     */
    private TableLayout tlContainer;
    /**
     * Label made visible only when no record was loaded. When data exists it is never touched, so
     * it keeps whatever visibility the layout gives it.
     */
    private FontedTextView lblFNF;

    /**
     * Opened in onCreate and closed in onDestroy. The DAO was built on this same handle, so the
     * DAO cannot be used once onDestroy has run.
     */
    private SQLiteDatabase db;
    private ImmunizationDAO immunizationDAO;
    /**
     * Record for the active user, read once in onCreate. It is null when the lookup threw a
     * DAOException, and onCreateView then shows the not-found label instead of rows.
     */
    private ImmunizationData immunization;

    /**
     * Inflater built from the host activity in onCreate and used by every display method to create
     * rows. Inside onCreateView, the inflater parameter shadows this field for the outer layout
     * only.
     */
    private LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an attached activity. It is set here because onCreate runs before onCreateView, so
        // every display method finds it ready.
        inflater = LayoutInflater.from(getActivity());

        // A readable handle is enough because this fragment only reads. The helper object is not
        // kept; only the database it returns is stored.
        db = new DatabaseHelper(getActivity()).getReadableDatabase();
        immunizationDAO = new ImmunizationDAO(getActivity(), db);
        try {
            // The user id comes from the app settings. The query runs during onCreate, so the
            // record is in place before onCreateView builds the rows.
            immunization = immunizationDAO.findByUserId(getApp().getSettings().getActiveUserId());
        } catch (DAOException e) {
            // A failed lookup is only printed. immunization keeps its null value, and the screen
            // falls back to the not-found label.
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without being attached, because the fragment framework adds the
        // returned view to the container itself.
        View v = inflater.inflate(R.layout.fragment_kmi_childhood_immunization_layout, container, false);
        // Must run before the display calls, since they all append to tlContainer.
        initViews(v);
        // Each display method checks its own argument. A record that lacks some vaccines still
        // shows the others; a vaccine whose object is null simply gets no row.
        if (immunization != null) {
            // Rows appear in call order because addView appends. Reordering these calls reorders
            // the table.
            displayData(immunization.getBcg());
            displayData(immunization.getDpt());
            // The same Hepatitis object feeds two rows: hepatitis A with two doses, then hepatitis
            // B with three.
            displayHepatitisAData(immunization.getHepatitis());
            displayHepatitisBData(immunization.getHepatitis());
            displayData(immunization.getHib());
            displayData(immunization.getHpv());
            displayData(immunization.getIpv());
            displayData(immunization.getInfluenza());
            displayData(immunization.getMmr());
            displayData(immunization.getMeasles());
            displayData(immunization.getOpv());
            displayData(immunization.getPneumococcal());
            displayData(immunization.getRotaviral());
            displayData(immunization.getTyphoid());
            displayData(immunization.getVaricella());
            displayData(immunization.getTdap());
        }else{
            // Reached only when the record is null, so no rows are added and the table stays as
            // the layout defines it.
            lblFNF.setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Only rebinds the two view fields from the given root, and it must run before any display
     * call. Passing a root that lacks these ids leaves the fields null.
     */
    public void initViews(View v) {
        tlContainer = (TableLayout) v.findViewById(R.id.tlContainer);
        lblFNF = (FontedTextView) v.findViewById(R.id.lblFNF);
    }

    /**
     * Every display method follows one pattern: inflate a fresh row, look up only as many dose
     * cells as the vaccine has, set the name from a string resource, set each dose text and grey
     * it when its taken flag is set, then append the row. BCG fills a single cell, so cells 2 to 5
     * keep whatever the row layout gives them.
     */
    public void displayData(BCG bcg){
        if(bcg != null){
            // Inflated with a null parent, so the row is not attached until addView below. Each
            // call creates a new row, so calling a method twice adds two rows.
            View view = inflater.inflate(R.layout.row_kmi_childhood_immunization_table_item, null);

            FontedTextView lblName = (FontedTextView) view.findViewById(R.id.lblName);
            FontedTextView lblDose1 = (FontedTextView) view.findViewById(R.id.lblDose1);

            lblName.setText(getString(R.string.header_bcg));

            // The text is set before the colour check, so the dose value shows whether or not it
            // is taken.
            lblDose1.setText(bcg.getBcg1());
            // A null flag or "0" keeps the layout's text colour, while any other string, such as
            // "1", switches it to light grey. The null test comes first so that equals is never
            // called on null.
            if(bcg.getBcg1Taken() != null && !bcg.getBcg1Taken().equals("0")){
                // Only the colour changes; the dose text stays, so a taken dose reads as greyed
                // rather than hidden.
                lblDose1.setTextColor(getResources().getColor(R.color.light_grey));
            }

            // Appended only after all cells are filled, so the row joins the table complete.
            tlContainer.addView(view);
        }
    }

    /**
     * Fills all five dose cells, the most of any row here. Each dose is tested against its own
     * flag, so dose 2 can be grey while dose 3 is not.
     */
    public void displayData(DPT dpt){
        if(dpt != null){
            View view = inflater.inflate(R.layout.row_kmi_childhood_immunization_table_item, null);

            FontedTextView lblName = (FontedTextView) view.findViewById(R.id.lblName);
            FontedTextView lblDose1 = (FontedTextView) view.findViewById(R.id.lblDose1);
            FontedTextView lblDose2 = (FontedTextView) view.findViewById(R.id.lblDose2);
            FontedTextView lblDose3 = (FontedTextView) view.findViewById(R.id.lblDose3);
            FontedTextView lblDose4 = (FontedTextView) view.findViewById(R.id.lblDose4);
            FontedTextView lblDose5 = (FontedTextView) view.findViewById(R.id.lblDose5);

            lblName.setText(getString(R.string.header_dpt));

            lblDose1.setText(dpt.getDpt1());
            if(dpt.getDpt1Taken() != null && !dpt.getDpt1Taken().equals("0")){
                lblDose1.setTextColor(getResources().getColor(R.color.light_grey));
            }

            lblDose2.setText(dpt.getDpt2());
            if( dpt.getDpt2Taken() != null &&  !dpt.getDpt2Taken().equals("0")){
                lblDose2.setTextColor(getResources().getColor(R.color.light_grey));
            }

            lblDose3.setText(dpt.getDpt3());
            if( dpt.getDpt3Taken() != null && !dpt.getDpt3Taken().equals("0")){
                lblDose3.setTextColor(getResources().getColor(R.color.light_grey));
            }

            lblDose4.setText(dpt.getDpt4());
            if(dpt.getDpt4Taken() != null &&  !dpt.getDpt4Taken().equals("0")){
                lblDose4.setTextColor(getResources().getColor(R.color.light_grey));
            }

            lblDose5.setText(dpt.getDpt5());
            if(dpt.getDpt5Taken() != null &&  !dpt.getDpt5Taken().equals("0")){
                lblDose5.setTextColor(getResources().getColor(R.color.light_grey));
            }

            tlContainer.addView(view);
        }
    }

    /**
     * Reads only the A getters of the shared Hepatitis object and fills two cells. The B doses get
     * their own row in displayHepatitisBData.
     */
    public void displayHepatitisAData(Hepatitis hepatitis){
        if(hepatitis != null){
            View view = inflater.inflate(R.layout.row_kmi_childhood_immunization_table_item, null);

            FontedTextView lblName = (FontedTextView) view.findViewById(R.id.lblName);
            FontedTextView lblDose1 = (FontedTextView) view.findViewById(R.id.lblDose1);
            FontedTextView lblDose2 = (FontedTextView) view.findViewById(R.id.lblDose2);

            lblName.setText(getString(R.string.header_hepatitis_a));

            lblDose1.setText(hepatitis.getHepatitisA1());
            if(hepatitis.getHepatitisA1Taken() != null && !hepatitis.getHepatitisA1Taken().equals("0")){
                lblDose1.setTextColor(getResources().getColor(R.color.light_grey));
            }

            lblDose2.setText(hepatitis.getHepatitisA2());
            if(hepatitis.getHepatitisA2Taken() != null && !hepatitis.getHepatitisA2Taken().equals("0")){
                lblDose2.setTextColor(getResources().getColor(R.color.light_grey));
            }
            tlContainer.addView(view);
        }
    }

    /**
     * Reads the B getters of the same Hepatitis object into three cells. A null Hepatitis skips
     * both this row and the A row.
     */
    public void displayHepatitisBData(Hepatitis hepatitis){
        if(hepatitis != null){
            View view = inflater.inflate(R.layout.row_kmi_childhood_immunization_table_item, null);

            FontedTextView lblName = (FontedTextView) view.findViewById(R.id.lblName);
            FontedTextView lblDose1 = (FontedTextView) view.findViewById(R.id.lblDose1);
            FontedTextView lblDose2 = (FontedTextView) view.findViewById(R.id.lblDose2);
            FontedTextView lblDose3 = (FontedTextView) view.findViewById(R.id.lblDose3);

            // Uses the resource-id overload of setText, which resolves the string just as
            // getString does in the other rows.
            lblName.setText(R.string.header_hepatitis_b);

            lblDose1.setText(hepatitis.getHepatitisB1());
            if(hepatitis.getHepatitisB1Taken() != null && !hepatitis.getHepatitisB1Taken().equals("0")){
                lblDose1.setTextColor(getResources().getColor(R.color.light_grey));
            }

            lblDose2.setText(hepatitis.getHepatitisB2());
            if( hepatitis.getHepatitisB2Taken() != null &&  !hepatitis.getHepatitisB2Taken().equals("0")){
                lblDose2.setTextColor(getResources().getColor(R.color.light_grey));
            }

            lblDose3.setText(hepatitis.getHepatitisB3());
            if( hepatitis.getHepatitisB3Taken() != null && !hepatitis.getHepatitisB3Taken().equals("0")){
                lblDose3.setTextColor(getResources().getColor(R.color.light_grey));
            }
            tlContainer.addView(view);
        }
    }

    /**
     * Four dose cells, each greyed independently when its taken flag is neither null nor "0"; cell
     * 5 is left as the layout defines it.
     */
    public void displayData(HIB hib){
        if(hib != null){
            View view = inflater.inflate(R.layout.row_kmi_childhood_immunization_table_item, null);

            FontedTextView lblName = (FontedTextView) view.findViewById(R.id.lblName);
            FontedTextView lblDose1 = (FontedTextView) view.findViewById(R.id.lblDose1);
            FontedTextView lblDose2 = (FontedTextView) view.findViewById(R.id.lblDose2);
            FontedTextView lblDose3 = (FontedTextView) view.findViewById(R.id.lblDose3);
            FontedTextView lblDose4 = (FontedTextView) view.findViewById(R.id.lblDose4);

            lblName.setText(getString(R.string.header_hib));

            lblDose1.setText(hib.getHib1());
            if(hib.getHib1Taken() != null && !hib.getHib1Taken().equals("0")){
                lblDose1.setTextColor(getResources().getColor(R.color.light_grey));
            }

            lblDose2.setText(hib.getHib2());
            if(hib.getHib2Taken() != null && !hib.getHib2Taken().equals("0")){
                lblDose2.setTextColor(getResources().getColor(R.color.light_grey));
            }

            lblDose3.setText(hib.getHib3());
            if( hib.getHib3Taken() != null && !hib.getHib3Taken().equals("0")){
                lblDose3.setTextColor(getResources().getColor(R.color.light_grey));
            }

            lblDose4.setText(hib.getHib4());
            if(hib.getHib4Taken() != null && !hib.getHib4Taken().equals("0")){
                lblDose4.setTextColor(getResources().getColor(R.color.light_grey));
            }

            tlContainer.addView(view);
        }
    }

    /**
     * Three dose cells; cells 4 and 5 are not looked up and keep their layout content.
     */
    public void displayData(HPV hpv){
        if(hpv != null){
            View view = inflater.inflate(R.layout.row_kmi_childhood_immunization_table_item, null);

            FontedTextView lblName = (FontedTextView) view.findViewById(R.id.lblName);
            FontedTextView lblDose1 = (FontedTextView) view.findViewById(R.id.lblDose1);
            FontedTextView lblDose2 = (FontedTextView) view.findViewById(R.id.lblDose2);
            FontedTextView lblDose3 = (FontedTextView) view.findViewById(R.id.lblDose3);

            lblName.setText(getString(R.string.header_hpv));

            lblDose1.setText(hpv.getHpv1());
            if(hpv.getHpv1Taken() != null &&  !hpv.getHpv1Taken().equals("0")){
                lblDose1.setTextColor(getResources().getColor(R.color.light_grey));
            }

            lblDose2.setText(hpv.getHpv2());
            if(hpv.getHpv2Taken() != null &&  !hpv.getHpv2Taken().equals("0")){
                lblDose2.setTextColor(getResources().getColor(R.color.light_grey));
            }

            lblDose3.setText(hpv.getHpv3());
            if(hpv.getHpv3Taken() != null &&  !hpv.getHpv3Taken().equals("0")){
                lblDose3.setTextColor(getResources().getColor(R.color.light_grey));
            }

            tlContainer.addView(view);
        }
    }

    /**
     * Four dose cells, following the same fill-then-grey order as the other rows.
     */
    public void displayData(IPV ipv){
        if(ipv != null){
            View view = inflater.inflate(R.layout.row_kmi_childhood_immunization_table_item, null);

            FontedTextView lblName = (FontedTextView) view.findViewById(R.id.lblName);
            FontedTextView lblDose1 = (FontedTextView) view.findViewById(R.id.lblDose1);
            FontedTextView lblDose2 = (FontedTextView) view.findViewById(R.id.lblDose2);
            FontedTextView lblDose3 = (FontedTextView) view.findViewById(R.id.lblDose3);
            FontedTextView lblDose4 = (FontedTextView) view.findViewById(R.id.lblDose4);

            lblName.setText(getString(R.string.header_ipv));

            lblDose1.setText(ipv.getIpv1());
            if(ipv.getIpv1Taken() != null && !ipv.getIpv1Taken().equals("0")){
                lblDose1.setTextColor(getResources().getColor(R.color.light_grey));
            }

            lblDose2.setText(ipv.getIpv2());
            if(ipv.getIpv2Taken() != null && !ipv.getIpv2Taken().equals("0")){
                lblDose2.setTextColor(getResources().getColor(R.color.light_grey));
            }

            lblDose3.setText(ipv.getIpv3());
            if( ipv.getIpv3Taken() != null && !ipv.getIpv3Taken().equals("0")){
                lblDose3.setTextColor(getResources().getColor(R.color.light_grey));
            }

            lblDose4.setText(ipv.getIpv4());
            if(ipv.getIpv4Taken() != null && !ipv.getIpv4Taken().equals("0")){
                lblDose4.setTextColor(getResources().getColor(R.color.light_grey));
            }

            tlContainer.addView(view);
        }
    }

    /**
     * Two dose cells; for example, influenza1Taken "1" with influenza2Taken "0" greys dose 1 and
     * leaves dose 2 in its normal colour.
     */
    public void displayData(Influenza influenza){
        if(influenza != null){
            View view = inflater.inflate(R.layout.row_kmi_childhood_immunization_table_item, null);

            FontedTextView lblName = (FontedTextView) view.findViewById(R.id.lblName);
            FontedTextView lblDose1 = (FontedTextView) view.findViewById(R.id.lblDose1);
            FontedTextView lblDose2 = (FontedTextView) view.findViewById(R.id.lblDose2);

            lblName.setText(getString(R.string.header_influenza));

            lblDose1.setText(influenza.getInfluenza1());
            if(influenza.getInfluenza1Taken() != null && !influenza.getInfluenza1Taken().equals("0")){
                lblDose1.setTextColor(getResources().getColor(R.color.light_grey));
            }

            lblDose2.setText(influenza.getInfluenza2());
            if(influenza.getInfluenza2Taken() != null && !influenza.getInfluenza2Taken().equals("0")){
                lblDose2.setTextColor(getResources().getColor(R.color.light_grey));
            }
            tlContainer.addView(view);
        }
    }

    /**
     * Two dose cells, filled and coloured independently.
     */
    public void displayData(MMR mmr){
        if(mmr != null){
            View view = inflater.inflate(R.layout.row_kmi_childhood_immunization_table_item, null);

            FontedTextView lblName = (FontedTextView) view.findViewById(R.id.lblName);
            FontedTextView lblDose1 = (FontedTextView) view.findViewById(R.id.lblDose1);
            FontedTextView lblDose2 = (FontedTextView) view.findViewById(R.id.lblDose2);

            lblName.setText(getString(R.string.header_mmr));

            lblDose1.setText(mmr.getMmr1());
            if(mmr.getMmr1Taken() != null && !mmr.getMmr1Taken().equals("0")){
                lblDose1.setTextColor(getResources().getColor(R.color.light_grey));
            }

            lblDose2.setText(mmr.getMmr2());
            if(mmr.getMmr2Taken() != null && !mmr.getMmr2Taken().equals("0")){
                lblDose2.setTextColor(getResources().getColor(R.color.light_grey));
            }
            tlContainer.addView(view);
        }
    }

    /**
     * A single dose cell, as in the BCG row.
     */
    public void displayData(Measles measles){
        if(measles != null){
            View view = inflater.inflate(R.layout.row_kmi_childhood_immunization_table_item, null);

            FontedTextView lblName = (FontedTextView) view.findViewById(R.id.lblName);
            FontedTextView lblDose1 = (FontedTextView) view.findViewById(R.id.lblDose1);

            lblName.setText(getString(R.string.header_measles));

            lblDose1.setText(measles.getMeasles1());
            if(measles.getMeasles1Taken() != null && !measles.getMeasles1Taken().equals("0")){
                lblDose1.setTextColor(getResources().getColor(R.color.light_grey));
            }
            tlContainer.addView(view);
        }
    }

    /**
     * Four dose cells, each checked against its own taken flag.
     */
    public void displayData(OPV opv){
        if(opv != null){
            View view = inflater.inflate(R.layout.row_kmi_childhood_immunization_table_item, null);

            FontedTextView lblName = (FontedTextView) view.findViewById(R.id.lblName);
            FontedTextView lblDose1 = (FontedTextView) view.findViewById(R.id.lblDose1);
            FontedTextView lblDose2 = (FontedTextView) view.findViewById(R.id.lblDose2);
            FontedTextView lblDose3 = (FontedTextView) view.findViewById(R.id.lblDose3);
            FontedTextView lblDose4 = (FontedTextView) view.findViewById(R.id.lblDose4);

            lblName.setText(getString(R.string.header_opv));

            lblDose1.setText(opv.getOpv1());
            if(opv.getOpv1Taken() != null && !opv.getOpv1Taken().equals("0")){
                lblDose1.setTextColor(getResources().getColor(R.color.light_grey));
            }

            lblDose2.setText(opv.getOpv2());
            if( opv.getOpv2Taken() != null &&  !opv.getOpv2Taken().equals("0")){
                lblDose2.setTextColor(getResources().getColor(R.color.light_grey));
            }

            lblDose3.setText(opv.getOpv3());
            if( opv.getOpv3Taken() != null &&  !opv.getOpv3Taken().equals("0")){
                lblDose3.setTextColor(getResources().getColor(R.color.light_grey));
            }

            lblDose4.setText(opv.getOpv4());
            if(opv.getOpv4Taken() != null &&  !opv.getOpv4Taken().equals("0")){
                lblDose4.setTextColor(getResources().getColor(R.color.light_grey));
            }

            tlContainer.addView(view);
        }
    }

    /**
     * Four dose cells; with all four taken flags null, every dose keeps the default colour.
     */
    public void displayData(Pneumococcal pneumococcal){
        if(pneumococcal != null){
            View view = inflater.inflate(R.layout.row_kmi_childhood_immunization_table_item, null);

            FontedTextView lblName = (FontedTextView) view.findViewById(R.id.lblName);
            FontedTextView lblDose1 = (FontedTextView) view.findViewById(R.id.lblDose1);
            FontedTextView lblDose2 = (FontedTextView) view.findViewById(R.id.lblDose2);
            FontedTextView lblDose3 = (FontedTextView) view.findViewById(R.id.lblDose3);
            FontedTextView lblDose4 = (FontedTextView) view.findViewById(R.id.lblDose4);

            lblName.setText(getString(R.string.header_pneumococcal));

            lblDose1.setText(pneumococcal.getPneumococcal1());
            if(pneumococcal.getPneumococcal1Taken() != null && !pneumococcal.getPneumococcal1Taken().equals("0")){
                lblDose1.setTextColor(getResources().getColor(R.color.light_grey));
            }

            lblDose2.setText(pneumococcal.getPneumococcal2());
            if(pneumococcal.getPneumococcal2Taken() != null && !pneumococcal.getPneumococcal2Taken().equals("0")){
                lblDose2.setTextColor(getResources().getColor(R.color.light_grey));
            }

            lblDose3.setText(pneumococcal.getPneumococcal3());
            if(pneumococcal.getPneumococcal3Taken() != null && !pneumococcal.getPneumococcal3Taken().equals("0")){
                lblDose3.setTextColor(getResources().getColor(R.color.light_grey));
            }

            lblDose4.setText(pneumococcal.getPneumococcal4());
            if(pneumococcal.getPneumococcal4Taken() != null && !pneumococcal.getPneumococcal4Taken().equals("0")){
                lblDose4.setTextColor(getResources().getColor(R.color.light_grey));
            }

            tlContainer.addView(view);
        }
    }

    /**
     * Three dose cells, filled in order one to three.
     */
    public void displayData(Rotaviral rotaviral){
        if(rotaviral != null){
            View view = inflater.inflate(R.layout.row_kmi_childhood_immunization_table_item, null);

            FontedTextView lblName = (FontedTextView) view.findViewById(R.id.lblName);
            FontedTextView lblDose1 = (FontedTextView) view.findViewById(R.id.lblDose1);
            FontedTextView lblDose2 = (FontedTextView) view.findViewById(R.id.lblDose2);
            FontedTextView lblDose3 = (FontedTextView) view.findViewById(R.id.lblDose3);

            lblName.setText(getString(R.string.header_rotaviral));

            lblDose1.setText(rotaviral.getRotaviral1());
            if(rotaviral.getRotaviral1Taken() != null && !rotaviral.getRotaviral1Taken().equals("0")){
                lblDose1.setTextColor(getResources().getColor(R.color.light_grey));
            }

            lblDose2.setText(rotaviral.getRotaviral2());
            if(rotaviral.getRotaviral2Taken() != null && !rotaviral.getRotaviral2Taken().equals("0")){
                lblDose2.setTextColor(getResources().getColor(R.color.light_grey));
            }

            lblDose3.setText(rotaviral.getRotaviral3());
            if(rotaviral.getRotaviral3Taken() != null && !rotaviral.getRotaviral3Taken().equals("0")){
                lblDose3.setTextColor(getResources().getColor(R.color.light_grey));
            }

            tlContainer.addView(view);
        }
    }

    /**
     * Two dose cells, following the shared row pattern.
     */
    public void displayData(Typhoid typhoid){
        if(typhoid != null){
            View view = inflater.inflate(R.layout.row_kmi_childhood_immunization_table_item, null);

            FontedTextView lblName = (FontedTextView) view.findViewById(R.id.lblName);
            FontedTextView lblDose1 = (FontedTextView) view.findViewById(R.id.lblDose1);
            FontedTextView lblDose2 = (FontedTextView) view.findViewById(R.id.lblDose2);

            lblName.setText(getString(R.string.header_typhoid));

            lblDose1.setText(typhoid.getTyphoid1());
            if(typhoid.getTyphoid1Taken() != null && !typhoid.getTyphoid1Taken().equals("0")){
                lblDose1.setTextColor(getResources().getColor(R.color.light_grey));
            }

            lblDose2.setText(typhoid.getTyphoid2());
            if(typhoid.getTyphoid2Taken() != null && !typhoid.getTyphoid2Taken().equals("0")){
                lblDose2.setTextColor(getResources().getColor(R.color.light_grey));
            }
            tlContainer.addView(view);
        }
    }

    /**
     * Two dose cells, following the shared row pattern.
     */
    public void displayData(Varicella varicella){
        if(varicella != null){
            View view = inflater.inflate(R.layout.row_kmi_childhood_immunization_table_item, null);

            FontedTextView lblName = (FontedTextView) view.findViewById(R.id.lblName);
            FontedTextView lblDose1 = (FontedTextView) view.findViewById(R.id.lblDose1);
            FontedTextView lblDose2 = (FontedTextView) view.findViewById(R.id.lblDose2);

            lblName.setText(getString(R.string.header_varicella));

            lblDose1.setText(varicella.getVaricella1());
            if(varicella.getVaricella1Taken() != null && !varicella.getVaricella1Taken().equals("0")){
                lblDose1.setTextColor(getResources().getColor(R.color.light_grey));
            }

            lblDose2.setText(varicella.getVaricella2());
            if(varicella.getVaricella2Taken() != null && !varicella.getVaricella2Taken().equals("0")){
                lblDose2.setTextColor(getResources().getColor(R.color.light_grey));
            }
            tlContainer.addView(view);
        }
    }

    /**
     * A single dose cell, added last because onCreateView calls it last.
     */
    public void displayData(Tdap tdap){
        if(tdap != null){
            View view = inflater.inflate(R.layout.row_kmi_childhood_immunization_table_item, null);

            FontedTextView lblName = (FontedTextView) view.findViewById(R.id.lblName);
            FontedTextView lblDose1 = (FontedTextView) view.findViewById(R.id.lblDose1);

            lblName.setText(getString(R.string.header_tdap));

            if(tdap != null){
                lblDose1.setText(tdap.getTdap1());
                if(tdap.getTdap1Taken() != null && !tdap.getTdap1Taken().equals("0")){
                    lblDose1.setTextColor(getResources().getColor(R.color.light_grey));
                }
            }
            tlContainer.addView(view);
        }
    }

    /**
     * Runs in onDestroy rather than onDestroyView, so the connection outlives any recreation of
     * the view. The isOpen check means a handle that is already closed is not closed again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }
}
