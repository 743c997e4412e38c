/*
 * Screen that only runs the base activity's creation step and sets no layout of its own.
 */
package com.zallator.meddocket.ui;

import android.os.Bundle;

public class AddNewRecordsActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
