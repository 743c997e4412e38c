/*
 * Checks that UserDetailsDAO stores a user and reads every set field back unchanged, while the
 * password column as written to the user_details table holds something other than the password
 * that was set.
 */
package com.zallator.meddocket.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.util.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserDetailsDAOTest {

	@Test
	public void storesUserWithEncryptedColumnsAndReadsItBack() throws Exception {
		// The DAO and the raw query below share this one handle, so the query sees the row the DAO
		// just wrote.
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		UserDetailsDAO dao = new UserDetailsDAO(RuntimeEnvironment.getApplication(), db);
		UserData user = new UserData();
		user.setUserId(7L);
		user.setUserName("asha");
		user.setPassword("secret12");
		user.setEmailId("asha@mail.test");
		user.setFirstName("Asha");
		// create returns the row's _id, used only by the raw query; the DAO read below looks the
		// user up by the userId 7 instead.
		long id = dao.create(user);

		UserData read = dao.findByUserId(7L);
		assertEquals("asha", read.getUserName());
		assertEquals("secret12", read.getPassword());
		assertEquals("asha@mail.test", read.getEmailId());
		assertEquals("Asha", read.getFirstName());

		// A raw query skips whatever the DAO does on read, so a stored value that differs from the
		// set password shows it was transformed on write.
		Cursor c = db.rawQuery("select password from user_details where _id = ?", new String[] { String.valueOf(id) });
		c.moveToFirst();
		assertNotEquals("secret12", c.getString(0));
		c.close();
	}
}
