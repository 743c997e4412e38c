/*
 * Runs a subscription payment inside a WebView and records the outcome. On create it reads the
 * amount, order id and RSA key from the intent extras, encrypts the amount and currency, and loads
 * the user row with primary key 1. It then posts the access code, merchant, billing and delivery
 * fields plus the encrypted value as a form to the gateway start URL. When the response or cancel
 * handler page finishes loading, injected JavaScript passes the page HTML to
 * MyJavaScriptInterface.processHTML. That method picks a status from keywords, marks the user as
 * pro on success, and opens StatusActivity.
 */
package com.zallator.meddocket.ui;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zallator.meddocket.R;
import com.zallator.meddocket.dao.DAOException;
import com.zallator.meddocket.dao.UserDetailsDAO;
import com.zallator.meddocket.model.UserData;
import com.zallator.meddocket.settings.Settings;
import com.zallator.meddocket.util.DatabaseHelper;
import com.zallator.meddocket.util.RSAUtility;
import com.zallator.meddocket.util.ServiceUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SubscriptionWebViewActivity extends BaseActivity {

    private static final String TAG = "SubsctnWebViewActivity";
    private Bundle args;
    /**
     * encVal holds the RSA-encrypted amount and currency string built in onCreate, which is later
     * URL-encoded into the post body.
     */
    private String html, encVal;
    private UserDetailsDAO userDAO;
    private UserData userData;
    /**
     * Writable database shared with userDAO. It is opened once in onCreate and used again when
     * processHTML saves the user.
     */
    private SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscription_webview);
        args = getIntent().getExtras();

        db = new DatabaseHelper(this).getWritableDatabase();
        userDAO = new UserDetailsDAO(this, db);
        try {
            // If the lookup throws, userData stays null and the block further down that posts the
            // payment request is skipped.
            userData = userDAO.findByPrimaryKey(1L);
        } catch (DAOException e) {
            e.printStackTrace();
        }

        StringBuffer vEncVal = new StringBuffer("");
        // args is read without a null check, so the starting intent must carry extras with amount,
        // rsa_key and order_id.
        vEncVal.append(ServiceUtility.addToPostParams("amount", args.getString("amount")));
        vEncVal.append(ServiceUtility.addToPostParams("currency", getString(R.string.currency)));

        // The last character of the joined pairs is cut off before encryption, just as it is for
        // the full post body further down.
        encVal = RSAUtility.encrypt(vEncVal.substring(0, vEncVal.length() - 1), args.getString("rsa_key"));

        WebView webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);

        // JavaScript must be enabled both for the injected javascript: URL and for this bridge,
        // which page script reaches as window.HTMLOUT.
        webview.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "Response Url :" + url);
                // Only the response and cancel handler pages trigger capture, and both run the
                // same script. It wraps the document's inner HTML in a head tag and hands it to
                // processHTML, while other pages are only logged.
                if (url.indexOf("/ccavResponseHandler.aspx") != -1) {
                    webview.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                } else if (url.indexOf("/ccAveCancelHandler.aspx") != -1) {
                    webview.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }
            }

            @Override
            public void onReceivedError(WebView webview, int i, String s, String s1) {
                super.onReceivedError(webview, i, s, s1);
                // s is the error description from the four-argument callback, shown after the
                // fixed prefix.
                Toast.makeText(getApplicationContext(), "Oh no! " + s, Toast.LENGTH_SHORT).show();
            }
        });

        // Without a user row no request is posted, so nothing is loaded into the WebView.
        if (userData != null) {

            StringBuffer params = new StringBuffer();
            params.append(ServiceUtility.addToPostParams("access_code", getString(R.string.access_code)));
            params.append(ServiceUtility.addToPostParams("merchant_id", getString(R.string.merchant_id)));
            params.append(ServiceUtility.addToPostParams("order_id", args.getString("order_id")));
            params.append(ServiceUtility.addToPostParams("redirect_url", "https://records.example/cc/pg/ccavResponseHandler.aspx"));
            params.append(ServiceUtility.addToPostParams("cancel_url", "https://records.example/cc/pg/ccAveCancelHandler.aspx"));
            params.append(ServiceUtility.addToPostParams("language", "EN"));
            params.append(ServiceUtility.addToPostParams("billing_name", userData.getFirstName() + " " + userData.getLastName()));

            // House number, street and locality are joined with no separator and null parts become
            // empty, so 12, null and Park give 12Park. The same string is sent as both billing and
            // delivery address.
            StringBuilder address = new StringBuilder();
            address.append(userData.getHouseNo() != null ? userData.getHouseNo() : "");
            address.append(userData.getStreetName() != null ? userData.getStreetName() : "");
            address.append(userData.getLocality() != null ? userData.getLocality() : "");

            params.append(ServiceUtility.addToPostParams("billing_address", address.toString()));
            params.append(ServiceUtility.addToPostParams("billing_city", userData.getCity() != null ? userData.getCity() : ""));
            params.append(ServiceUtility.addToPostParams("billing_state", userData.getState() != null ? userData.getState() : ""));
            // String.valueOf turns the pincode into text, and a null pincode gives an empty zip
            // field.
            params.append(ServiceUtility.addToPostParams("billing_zip", userData.getPincode() != null ? String.valueOf(userData.getPincode()) : ""));
            params.append(ServiceUtility.addToPostParams("billing_country", userData.getCountry() != null ? userData.getCountry() : ""));
            params.append(ServiceUtility.addToPostParams("billing_tel", userData.getPhoneNoMobile() != null ? userData.getPhoneNoMobile() : ""));
            params.append(ServiceUtility.addToPostParams("billing_email", userData.getEmailId() != null ? userData.getEmailId() : ""));
            params.append(ServiceUtility.addToPostParams("delivery_name", userData.getFirstName() + " " + userData.getLastName()));
            params.append(ServiceUtility.addToPostParams("delivery_address", address.toString()));
            params.append(ServiceUtility.addToPostParams("delivery_city", userData.getCity() != null ? userData.getCity() : ""));
            params.append(ServiceUtility.addToPostParams("delivery_state", userData.getState() != null ? userData.getState() : ""));
            params.append(ServiceUtility.addToPostParams("delivery_zip", userData.getPincode() != null ? String.valueOf(userData.getPincode()) : ""));
            params.append(ServiceUtility.addToPostParams("delivery_country", userData.getCountry() != null ? userData.getCountry() : ""));
            params.append(ServiceUtility.addToPostParams("delivery_tel", userData.getPhoneNoMobile() != null ? userData.getPhoneNoMobile() : ""));
            params.append(ServiceUtility.addToPostParams("merchant_param1", ""));
            params.append(ServiceUtility.addToPostParams("merchant_param2", ""));
            params.append(ServiceUtility.addToPostParams("merchant_param3", ""));
            params.append(ServiceUtility.addToPostParams("merchant_param4", ""));

            try {
                // encVal is URL-encoded as UTF-8 so that reserved characters in it survive inside
                // the form body.
                params.append(ServiceUtility.addToPostParams("enc_val", URLEncoder.encode(encVal, "UTF-8")));
                String vPostParams = params.substring(0, params.length() - 1);

                Log.d(TAG, "https://secure.ccavenue.com/transaction/initTrans");

                // The gateway address passes through Settings.serverUrl, and the form goes as a
                // UTF-8 POST body. An encoding failure and any other exception each show their own
                // short toast.
                webview.postUrl(Settings.serverUrl("https://secure.ccavenue.com/transaction/initTrans"), vPostParams.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                shortToast("Error occured in encryption");
            } catch (Exception e) {
                e.printStackTrace();
                shortToast("Error occured while opening Browser.");
            }
        }
    }

    /**
     * Bridge exposed to page JavaScript as HTMLOUT. The WebView calls processHTML on its own
     * background thread, not the UI thread.
     */
    class MyJavaScriptInterface {
        @JavascriptInterface
        public void processHTML(String html) {
            System.out.println(html);
            Log.d(TAG, html);
            String transStatus;
            String statusCode = "1";
            // Keywords are tested in a fixed order, so a page containing both Failure and Success
            // counts as declined. statusCode is 0 only on success and 1 otherwise.
            if (html.indexOf("Failure") != -1) {
                transStatus = "Transaction Declined!";
            } else if (html.indexOf("Success") != -1) {
                transStatus = "Transaction Successful!";
                statusCode = "0";
                // On success the pro flag is set on both the user row and the app settings. A
                // failed DAO update is only logged, which leaves the settings flag set.
                userData.setPro(true);
                getApp().getSettings().setPro(true);
                try {
                    userDAO.update(userData);
                } catch (DAOException e) {
                    e.printStackTrace();
                }
            } else if (html.indexOf("Aborted") != -1) {
                transStatus = "Transaction Cancelled!";
            } else if (html.indexOf("Invalid") != -1) {
                transStatus = "Transaction Invalid!";
            } else {
                transStatus = "Status Not Known!";
            }

            // Whatever the outcome, the status text and code go to StatusActivity and this
            // activity finishes, so Back does not return to the gateway page.
            longToast(transStatus);
            Intent intent = new Intent(SubscriptionWebViewActivity.this.getApplicationContext(), StatusActivity.class);
            intent.putExtra("transStatus", transStatus);
            intent.putExtra("status_code", statusCode);
            startActivity(intent);
            finish();
        }

    }
}
