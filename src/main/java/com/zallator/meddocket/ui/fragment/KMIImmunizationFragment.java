/*
 * Builds the read-only immunization screen for the active user. onCreate opens a readable
 * database, loads the due vaccinations and resolves the user's id. onCreateView then passes both
 * to the endless due-vaccination adapter, fills the list of other immunization kinds from a string
 * array and adds the childhood schedule as a child fragment. The three section headers share one
 * click handler that leaves at most one section visible. Tapping a kind in the other list starts
 * KMIImmunizationOthersActivity with that kind's tag. The database handle is held from onCreate
 * until onDestroy.
 */
package com.zallator.meddocket.ui.fragment;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.KMIVaccinationDueAdapter;
import com.zallator.meddocket.adapter.endless.EndlessKMIVaccinationDueAdapter;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.dao.VaccinationDAO;
import com.zallator.meddocket.model.VaccineData;
import com.zallator.meddocket.ui.BaseActivity;
import com.zallator.meddocket.ui.KMIImmunizationOthersActivity;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

/**
 * Read-only immunization section of key medical info, in the three sections of
 * KMIImmunizationAddFragment: the vaccinations due, the childhood schedule
 * (KMIImmunizationChildhoodFragment, open at start) and the list of other immunizations, each of
 * which opens KMIImmunizationOthersActivity.
 */
public class KMIImmunizationFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Tags KMIImmunizationOthersActivity picks its fragment by, in the order of
     * R.array.kmi_other_immunizations.
     */
    private static final String[] OTHER_TAGS = {"KMIImmunizationOtherAnimalBitesFragment",
            "KMIImmunizationOtherRabiesVaccinationFragment", "KMIImmunizationOtherTetanusToxoidFragment",
            "KMIImmunizationOtherTuberculinTestFragment", "KMIImmunizationOtherFragment"};

    /**
     * Readable handle that both DAOs in onCreate read through; it is opened in onCreate and closed
     * in onDestroy.
     */
    private SQLiteDatabase db;
    /**
     * Read once in onCreate. The same list object goes to the inner adapter and to the endless
     * wrapper.
     */
    private List<VaccineData> vaccineDue;
    /**
     * Id from the active user's details row. It is passed to the endless adapter beside the
     * original user id from settings.
     */
    private long userId;
    private FontedTextView lblVaccineDue, lblChldImmunization, lblOtherImmune;
    private View flVaccineDueContainer, flChildImmuneContainer;
    private ListView listVaccineDue, listOtherImmunes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).closeProgressDialog();
        // Opened here and closed in onDestroy, as in the other KMI list fragments.
        db = new DatabaseHelper(getActivity()).getReadableDatabase();
        // Loaded before any view exists, so inItViews can build the adapters from it. This call
        // sits outside the try because it declares no DAOException.
        vaccineDue = new VaccinationDAO(getActivity(), db).findAllByUserId(getApp().getSettings().getActiveUserId());
        try {
            // On DAOException userId stays 0 and that is what the endless adapter receives.
            userId = new UserDetailsDAO(getActivity(), db).findByUserId(getApp().getSettings().getActiveUserId()).getUserId();
        } catch (DAOException e) {
            // The failure is only logged, and the screen still opens with the list loaded above.
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_kmi_immunization_layout, container, false);
        inItViews(v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    private void inItViews(View v) {
        lblVaccineDue = (FontedTextView) v.findViewById(R.id.lblVaccineDue);
        lblChldImmunization = (FontedTextView) v.findViewById(R.id.lblChldImmunization);
        lblOtherImmune = (FontedTextView) v.findViewById(R.id.lblOtherImmune);
        flVaccineDueContainer = v.findViewById(R.id.flVaccineDueContainer);
        flChildImmuneContainer = v.findViewById(R.id.flChildImmuneContainer);
        listVaccineDue = (ListView) v.findViewById(R.id.listVaccineDue);
        listOtherImmunes = (ListView) v.findViewById(R.id.listOtherImmunes);
        lblVaccineDue.setOnClickListener(this);
        lblChldImmunization.setOnClickListener(this);
        lblOtherImmune.setOnClickListener(this);

        // The not-found label replaces the list whenever the adapter reports no rows.
        listVaccineDue.setEmptyView(v.findViewById(R.id.lblVaccineDueFNF));
        KMIVaccinationDueAdapter vaccineDueAdapter = new KMIVaccinationDueAdapter(getActivity(),
                R.layout.kmi_vaccination_due_list_item, vaccineDue);
        // The wrapper gets the inner adapter, this fragment, the same list, the original user id,
        // the resolved userId and R.layout.pending.
        listVaccineDue.setAdapter(new EndlessKMIVaccinationDueAdapter<VaccineData>(getActivity(), vaccineDueAdapter,
                this, vaccineDue, getApp().getSettings().getOriginalUserId(), userId, R.layout.pending));

        // Positions in this array match OTHER_TAGS, which onItemClick indexes by the tapped
        // position.
        listOtherImmunes.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.add_new_recd_dialog_list_item,
                R.id.itemText, getResources().getStringArray(R.array.kmi_other_immunizations)));
        listOtherImmunes.setOnItemClickListener(this);

        // The child manager keeps the schedule across view re-creation, so it is added only once.
        if (getChildFragmentManager().findFragmentById(R.id.flChildImmuneContainer) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.flChildImmuneContainer, new KMIImmunizationChildhoodFragment()).commit();
        }
    }

    /**
     * Worked case: the due list is open and the childhood header is tapped. The first call finds
     * its header was not pressed and hides the due list. The second finds its container hidden and
     * shows it. The third keeps the other list hidden.
     */
    @Override
    public void onClick(View v) {
        // Accordion as on the add screen: the pressed section toggles, the other two close.
        toggleSection(lblVaccineDue, flVaccineDueContainer, v);
        toggleSection(lblChldImmunization, flChildImmuneContainer, v);
        toggleSection(lblOtherImmune, listOtherImmunes, v);
    }

    /**
     * The section opens only when its header is the pressed view and the section is not already
     * visible; in every other case it is hidden. The header's right-hand arrow follows the result:
     * up when open, down when closed.
     */
    private void toggleSection(FontedTextView header, View section, View pressed) {
        boolean open = header == pressed && section.getVisibility() != View.VISIBLE;
        section.setVisibility(open ? View.VISIBLE : View.GONE);
        header.setCompoundDrawablesWithIntrinsicBounds(0, 0, open ? R.drawable.up_arrow : R.drawable.down_arrow, 0);
    }

    /**
     * position indexes OTHER_TAGS directly, so the string array must not have more entries than
     * its five tags.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), KMIImmunizationOthersActivity.class);
        intent.putExtra("tag", OTHER_TAGS[position]);
        startActivity(intent);
    }
}
