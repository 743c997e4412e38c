/*
 * These tests run the sync tasks and the web service directly, without any screen, against the
 * backend replacement. setUp starts the server on a free port, points the app's server address at
 * it, and makes a stored user 41 both the original and the active user. The IOP test uploads two
 * fresh rows with AddIOPTask and empties the table. It then lets GetIOPTask refill the table from
 * the backend, so the same rows travel both ways through the one result intent. The last test
 * reads an error code from a user-details request for an unknown account.
 */
package com.zallator.meddocket.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpServer;
import com.zallator.meddocket.MedDocketApplication;
import com.zallator.meddocket.dao.IOPDAO;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.IOPData;
import com.zallator.meddocket.model.User;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.task.add.AddIOPTask;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.ws.WebService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BackendSyncTest {

	private HttpServer server;
	private Context context;
	private SQLiteDatabase db;

	@Before
	public void startBackend() throws Exception {
		// Port 0 lets the system choose any free port; the port actually bound is read back from
		// getAddress when the server address is built.
		server = BackendServer.start(0);
		context = RuntimeEnvironment.getApplication();
		MedDocketApplication app = (MedDocketApplication) context;
		app.getSettings().setServerAddress("http://127.0.0.1:" + server.getAddress().getPort());
		db = new DatabaseHelper(context).getWritableDatabase();
		UserData user = new UserData();
		user.setUserId(41L);
		user.setUserName("ravi");
		// A user row with id 41 has to exist locally, and both user-id settings are set to 41
		// below, as the IOP rows are created for that user.
		new UserDetailsDAO(context, db).create(user);
		app.getSettings().setOriginalUserId(41L);
		app.getSettings().setActiveUserId(41L);
	}

	@After
	public void stopBackend() {
		server.stop(0);
	}

	@Test
	public void uploadedIopRowsComeBackIntoTheEmptiedTable() throws Exception {
		IOPDAO iopDAO = new IOPDAO(context, db);
		for (String reading : new String[] { "14", "23" }) {
			IOPData iop = new IOPData();
			iop.setUserId(41L);
			iop.setActiveUserId(41L);
			iop.setDateOfExamination("2026-12-01 00:00:00.000");
			iop.setIopR(reading);
			iop.setIopL(reading);
			// Fresh rows are the ones the upload task sends; after it runs, the unuploaded count
			// must drop from 2 to 0.
			iop.setFresh(true);
			iopDAO.create(iop);
		}
		Intent result = new Intent();
		new AddIOPTask(context, result).run();
		assertEquals(0, new IOPDAO(context, new DatabaseHelper(context).getWritableDatabase()).getUnuploadedCount());
		// The upload alone puts no SyncSuccess extra on the shared result intent.
		assertFalse(result.hasExtra("SyncSuccess"));

		db = new DatabaseHelper(context).getWritableDatabase();
		new IOPDAO(context, db).deleteAll();
		// The same result intent is passed on, and the fetch task writes its own message under the
		// IOPTask key.
		new GetIOPTask(context, result).run();
		List<IOPData> back = new IOPDAO(context, new DatabaseHelper(context).getWritableDatabase()).findAll();
		assertEquals(2, back.size());
		assertEquals(context.getString(com.zallator.meddocket.R.string.sync_success_msg), result.getStringExtra("IOPTask"));
	}

	@Test
	public void loginOfUnknownUserAnswersAnErrorCode() throws Exception {
		Map<String, Object> map = new HashMap<>();
		map.put("UserName", "nobody");
		map.put("MobileNo", "9000000000");
		// A name and mobile number never registered on the backend give back a User whose error
		// code is 3.
		User user = (User) new WebService(map, "http://records.example/mobile/RecordsAppService.svc/GetUserDetails/", User.class, 0).getResponseObject();
		assertEquals(3L, user.getErrorCode().longValue());
	}
}
