/*
 * Shows diagnostic log entries from the local database as a two-column table of module name and
 * result. onCreate sets up the action bar, opens a writable database, builds the logs DAO on it
 * and sets the layout before initResources fills the table. That order matters because the DAO
 * needs the open handle and initResources needs log_table from the layout. The table gets a header
 * row, the add-task rows, a second header row, then the get-task rows. The handle is closed in
 * onDestroy, and any menu selection finishes the activity.
 */
package com.zallator.meddocket.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.LogsDAO;
import com.zallator.meddocket.model.Logs;
import com.zallator.meddocket.util.DatabaseHelper;

import java.util.List;

public class ErrorLogActivity extends BaseActivity{

	private  static final String TAG = "ErrorLogActivity";
	
	/**
	 * Opened in onCreate and shared with logsDAO; closed in onDestroy if it is still open.
	 */
	private SQLiteDatabase db;
	private ActionBar actionBar;
	private LogsDAO logsDAO;
	private TableLayout logTable;
	Bundle args;
	Cursor cursor;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		actionBar = getSupportActionBar();

		actionBar.setDisplayHomeAsUpEnabled(true);
		
		actionBar.setTitle(getString(R.string.dignostic_logs_title));
		
		actionBar.setHomeButtonEnabled(true);

		// The DAO built next runs its queries on this handle, so the handle must be opened first.
		db = new DatabaseHelper(this).getWritableDatabase();

		logsDAO = new LogsDAO(this, db);

		// Must come before initResources, which looks up log_table in this layout.
		setContentView(R.layout.add_error_log);
		
		try{
			initResources();
		}catch(Exception e){
			Log.e(TAG, "onCreate"+e.getMessage());
		}
		

	}

	private void initResources() {
		
		try{
			
			  logTable = (TableLayout) findViewById(R.id.log_table);
		     
		     	// Header row for the add-task section: dark blue background with white labels
		     	// padded 5 px on every side.
		     	TableRow tableRow1 = new TableRow(this);
		     	tableRow1.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_blue));
		     	tableRow1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		     	
		     	TextView moduleName = new TextView(this);
		     	moduleName.setText(R.string.module_name);
		     	moduleName.setTextColor(ContextCompat.getColor(this, R.color.white));
		     	moduleName.setPadding(5, 5, 5, 5);
		     	tableRow1.addView(moduleName);
		     	
		     	TextView reslt = new TextView(this);
		     	reslt.setText(R.string.module_result);
		     	reslt.toString();
		     	reslt.setTextColor(ContextCompat.getColor(this, R.color.white));
		     	reslt.setPadding(5, 5, 5, 5);
		     	tableRow1.addView(reslt);
		     	
		     	// Rows appear in the order they are added, so each header goes in before its data
		     	// rows.
		     	logTable.addView(tableRow1,new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		     	
			     	// One row per add-task entry, in the order the DAO returns them; an empty list
			     	// leaves only the header.
			     	List<Logs> logsList = logsDAO.findAllAddTask();
			     					
			     	for (Logs logs : logsList) {
						
			     		logTable.addView(setAddModule(logs.getModuleName(), logs.getResult()),
			     				new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
						
					}
			     	
			     	// This second header separates the get-task entries below from the add-task
			     	// entries above.
			     	TableRow tableRow2 = new TableRow(this);
			     	tableRow2.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_blue));
			     	tableRow2.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			     	
			     	TextView moduleName2 = new TextView(this);
			     	moduleName2.setText(R.string.get_module_name);
			     	moduleName2.setTextColor(ContextCompat.getColor(this, R.color.white));
			     	moduleName2.setPadding(5, 5, 5, 5);
			     	tableRow2.addView(moduleName2);
			     	
			     	TextView reslt2 = new TextView(this);
			     	reslt2.setText(R.string.get_module_result);
			     	reslt2.toString();
			     	reslt2.setTextColor(ContextCompat.getColor(this, R.color.white));
			     	reslt2.setPadding(5, 5, 5, 5);
			     	tableRow2.addView(reslt2);
			     	
			     	logTable.addView(tableRow2,new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
			     	
			     	// Get-task entries also go through setAddModule, so both sections share one
			     	// row style.
			     	List<Logs> getlogsList = logsDAO.findAllGetTask();
			     	
			     	for (Logs logs : getlogsList) {
						
			     		logTable.addView(setAddModule(logs.getModuleName(), logs.getResult()),
			     				new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
						
					}
		     	
		
		}catch(Exception e){
			
			// If a step fails partway, the rows added so far stay in the table and the failure is
			// only logged.
			Log.e(TAG,"oninitResources"+e.getMessage());
			
		}
		
		
	}

	/**
	 * Builds one data row with the name and result as white text; the name cell gets 2 px left and
	 * 5 px right padding, and the result cell gets none. If an exception is thrown, it is logged
	 * and the row is still returned, possibly with fewer cells.
	 */
	public TableRow setAddModule(String mName, String mresult){
    	
		  TableRow tr = new TableRow(this);

		  try{
		  
		  tr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
			    LayoutParams.WRAP_CONTENT));
			  TextView moduleName = new TextView(this);
			  moduleName.setText(mName);
			  moduleName.setPadding(2, 0, 5, 0);
			  moduleName.setTextColor(ContextCompat.getColor(this, R.color.white));
			  tr.addView(moduleName);
			
			  TextView result = new TextView(this);
			  result.setText(mresult);
			  result.setTextColor(ContextCompat.getColor(this, R.color.white));
			  tr.addView(result);
			  
			  
		  }catch(Exception e){
			  
			  Log.e(TAG, "setAddModule :- "+e.getMessage());
			  
		  }
	
		return tr;
	    }

	/**
	 * Builds a row with the same layout as setAddModule; only the log message on failure differs.
	 */
	public TableRow setGetModule(String mName, String mresult){
    
  TableRow tr1 = new TableRow(this);
  
  try{
  
	  tr1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
		    LayoutParams.WRAP_CONTENT));
	  
	  TextView moduleName1 = new TextView(this);
	  moduleName1.setText(mName);
	  moduleName1.setPadding(2, 0, 5, 0);
	  moduleName1.setTextColor(ContextCompat.getColor(this, R.color.white));
	  tr1.addView(moduleName1);
	
	  TextView result1 = new TextView(this);
	  result1.setText(mresult);
	  result1.setTextColor(ContextCompat.getColor(this, R.color.white));
	  tr1.addView(result1);
  }catch(Exception e){
	   
	  Log.e(TAG, "setGetModule :- "+e.getMessage());
	  
  }


return tr1;
    }

	/**
	 * Adds the active user's name as a disabled item and a Home item with the launcher icon, both
	 * shown in the action bar when there is room.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuItemCompat.setShowAsAction(menu.add(getApp().getSettings().getActiveUserName())
				.setEnabled(false),MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);

		MenuItemCompat.setShowAsAction(
				menu.add("Home").setIcon(R.drawable.ic_launcher),
				MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);

		return true;
	}

	/**
	 * Every item, including Up and Home, closes the screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		finish();

		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (db != null && db.isOpen()) {
			db.close();
		}
	}
	
	}
