/*
 * Shows the active user's IOP records as a list and opens a detail dialog when a row is tapped.
 * onCreate opens a readable database, loads the records and the user id through two DAOs, and then
 * closes the host activity's progress dialog. onCreateView wraps the loaded list in an IOPAdapter,
 * which is in turn wrapped by the EndlessIOPAdapter set on the ListView, and both adapters get the
 * same list instance. The database stays open for the fragment's life and is closed in onDestroy.
 */
package com.zallator.meddocket.ui.fragment.vitalstats;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zallator.meddocket.R;
import com.zallator.meddocket.adapter.endless.EndlessIOPAdapter;
import com.zallator.meddocket.adapter.vitalstats.IOPAdapter;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.IOPDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.IOPData;
import com.zallator.meddocket.ui.BaseActivity;
import com.zallator.meddocket.ui.fragment.BaseFragment;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.view.FontedTextView;

import java.util.List;

public class IOPFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
	private ListView listIOP;
	private FontedTextView lblFNF;
	/**
	 * Opened in onCreate and shared by both DAOs; this fragment closes it in onDestroy.
	 */
	private SQLiteDatabase db;
	private List<IOPData> iopDataList;
	private IOPAdapter iopAdapter;
	private EndlessIOPAdapter<IOPData> endlessIOPAdapter;
	private IOPDAO iopDAO;
	private UserDetailsDAO userDetailsDAO;
	/**
	 * Stays 0 if the lookup in onCreate throws.
	 */
	private long userId;

	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		DatabaseHelper helper = new DatabaseHelper(getActivity());
		db = helper.getReadableDatabase();
		iopDAO = new IOPDAO(getActivity(), db);
		userDetailsDAO = new UserDetailsDAO(getActivity(), db);
		
		// Both lookups key on the active user id. If either throws DAOException, the trace is
		// printed and any field not yet assigned keeps its default, so the views are still built.
		try 
		{
			iopDataList = iopDAO.findAllByUserId(getApp().getSettings().getActiveUserId());
			userId = userDetailsDAO.findByUserId(getApp().getSettings().getActiveUserId()).getUserId();
		} catch (DAOException e) 
		{
			e.printStackTrace();
		}
		
		((BaseActivity) getActivity()).closeProgressDialog();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// onCreate runs before this, so iopDataList and userId are already loaded when the
		// adapters are built here.
		View view = inflater.inflate(R.layout.fragment_iop_layout, container, false);
		inItViews(view);
		return view;
	}
	
	
	private void inItViews(View view)
	{
		lblFNF = (FontedTextView) view.findViewById(R.id.lblFNF);
		listIOP = (ListView) view.findViewById(R.id.listIOP);
		// lblFNF is shown in place of the list whenever the adapter reports no rows.
		listIOP.setEmptyView(lblFNF);
		
		iopAdapter = new IOPAdapter(getActivity(), R.layout.iop_list_item, iopDataList);
		
		// Receives the inner adapter, this fragment, the same list, the original user id, the
		// active user's id and a pending-row layout.
		endlessIOPAdapter = new EndlessIOPAdapter<IOPData>(getActivity(), iopAdapter, this, iopDataList, getApp().getSettings().getOriginalUserId(),
				userId, R.layout.pending);
		
		listIOP.setAdapter(endlessIOPAdapter);
		
		listIOP.setOnItemClickListener(this);
	}

	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if(db != null && db.isOpen()) 
		{
			db.close();
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// The clicked item comes from the list's adapter and must be an IOPData, or the cast
		// throws.
		showDetails((IOPData) parent.getItemAtPosition(position));
	}
	
	
	public void showDetails(IOPData iopData)
	{
		Dialog dialog = new Dialog(getActivity());
		// A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Android requires window features to be requested before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.iop_dialog_layout);
		
		FontedTextView txtRight = (FontedTextView) dialog.findViewById(R.id.txtResultRight);
		FontedTextView txtLeft = (FontedTextView) dialog.findViewById(R.id.txtResultLeft);
		FontedTextView txtRightIntp = (FontedTextView) dialog.findViewById(R.id.txtResultRightIntp);
		FontedTextView txtLeftIntp = (FontedTextView) dialog.findViewById(R.id.txtResultLeftIntp);
		
		txtRight.setText(iopData.getIopR());
		txtLeft.setText(iopData.getIopL());
		txtRightIntp.setText(iopData.getIopRIntp());
		txtLeftIntp.setText(iopData.getIopLIntp());
		
		// Each eye's reading and interpretation get one colour, chosen by that eye's
		// interpretation text.
		setIOPInterpretationColor(txtRight, txtRightIntp, iopData.getIopRIntp());
		setIOPInterpretationColor(txtLeft, txtLeftIntp, iopData.getIopLIntp());
		
		dialog.show();
	}
	
	
	private void setIOPInterpretationColor(FontedTextView txtResult, FontedTextView txtInterpretation, String iopInterpretation)
	{
		// Matching is exact and case-sensitive. "Normal" gives white, "Ocular hypertension" gives
		// red, and both "Ocular Hypotony" and "Ocular hypotension" give orange. Null, empty or any
		// other text, such as "normal", leaves the layout's colours unchanged.
		if(!TextUtils.isEmpty(iopInterpretation))
		{
			if(iopInterpretation.equals("Normal"))
			{
				txtResult.setTextColor(getResources().getColor(R.color.white));
				txtInterpretation.setTextColor(getResources().getColor(R.color.white));
			}
			else if(iopInterpretation.equals("Ocular hypertension"))
			{
				txtResult.setTextColor(getResources().getColor(R.color.red));
				txtInterpretation.setTextColor(getResources().getColor(R.color.red));
			}
			else if(iopInterpretation.equals("Ocular Hypotony"))
			{
				txtResult.setTextColor(getResources().getColor(R.color.md_orange));
				txtInterpretation.setTextColor(getResources().getColor(R.color.md_orange));
			}
			else if(iopInterpretation.equals("Ocular hypotension"))
			{
				txtResult.setTextColor(getResources().getColor(R.color.md_orange));
				txtInterpretation.setTextColor(getResources().getColor(R.color.md_orange));
			}
		}
	}
}
