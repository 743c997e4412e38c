package com.zallator.meddocket.ui;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.util.JavaMD5DES;
import com.zallator.meddocket.util.PasswordValidator;
import com.zallator.meddocket.view.FontedEditText;

/**
 * Changes the active user's password: the current one must match the stored one, and the new one
 * passes the same checks as at registration.
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Minimum new password length; e.g. a 5-character password fails with the minimum-characters
     * message.
     */
    private static final int PASSWORD_CHAR_LIMIT = 6;

    private FontedEditText txtCurrentPwd;
    private FontedEditText txtPassword;
    private FontedEditText txtRetypPwd;
    private SQLiteDatabase db;
    private UserDetailsDAO userDAO;
    private UserData user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        // Assumes the theme supplies an action bar; without one getSupportActionBar() returns null
        // and this line throws.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.title_change_pwd));

        setContentView(R.layout.activity_change_password);

        // One writable connection for the screen's lifetime, closed in onDestroy; the DAO shares
        // it.
        db = new DatabaseHelper(this).getWritableDatabase();
        userDAO = new UserDetailsDAO(this, db);
        try {
            // The DAO decrypts the stored password on read.
            user = userDAO.findByUserId(getApp().getSettings().getOriginalUserId());
        } catch (DAOException e) {
            // On failure user stays null, and validation then reports the current password as
            // incorrect instead of crashing.
            e.printStackTrace();
        }

        txtCurrentPwd = (FontedEditText) findViewById(R.id.txtCurrentPwd);
        txtPassword = (FontedEditText) findViewById(R.id.txtPassword);
        txtRetypPwd = (FontedEditText) findViewById(R.id.txtRetypPwd);
        Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the DAO's connection is closed and must not be used.
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The only item is Up, which closes this screen.
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (isValidationSuccess()) {
            // The DAO encrypts the password on write; fresh sends the record with the next sync.
            user.setPassword(txtPassword.getText().toString());
            user.setFresh(true);
            try {
                // -1 means the row was not updated; the screen stays open so the user can retry.
                if (userDAO.update(user) != -1) {
                    shortToast(getString(R.string.pwd_changed_msg));
                    finish();
                } else {
                    shortToast(getString(R.string.data_save_error_msg));
                }
            } catch (DAOException e) {
                shortToast(getString(R.string.data_save_error_msg));
                e.printStackTrace();
            }
        }
    }

    /**
     * Fields are checked top to bottom and only the first failure is shown, with focus moved to
     * it. The new password is checked in the order and with the messages of the registration.
     */
    private boolean isValidationSuccess() {
        String newPwd = txtPassword.getText().toString();
        // The empty check comes before the match so an empty field gets the "required" message
        // rather than "incorrect".
        if (isEmpty(txtCurrentPwd.getText().toString())) {
            showError(txtCurrentPwd, getString(R.string.pwd_req_err_msg));
        } else if (user == null || !txtCurrentPwd.getText().toString().equals(user.getPassword())) {
            showError(txtCurrentPwd, getString(R.string.current_pwd_incorrect_err_msg));
        } else if (isEmpty(newPwd)) {
            showError(txtPassword, getString(R.string.pwd_req_err_msg));
        } else if (newPwd.length() < PASSWORD_CHAR_LIMIT) {
            showError(txtPassword, getString(R.string.pwd_min_char_req_err_msg));
        } else if (!PasswordValidator.validate(newPwd)) {
            showError(txtPassword, getString(R.string.invalid_pwd_err_msg));
        } else if (isEmpty(txtRetypPwd.getText().toString())) {
            showError(txtRetypPwd, getString(R.string.retype_pwd_err_msg));
        } else if (!newPwd.equals(txtRetypPwd.getText().toString())) {
            showError(txtRetypPwd, getString(R.string.pwd_no_match_err_msg));
        } else if (isEmpty(JavaMD5DES.encrypt(newPwd))) {
            shortToast(getString(R.string.pwd_encry_err_msg));
        } else {
            return true;
        }
        return false;
    }

    private void showError(FontedEditText field, String msg) {
        // Needed for requestFocus to take effect in touch mode, so the error popup opens on this
        // field.
        field.setFocusableInTouchMode(true);
        field.requestFocus();
        field.setError(msg);
    }
}
