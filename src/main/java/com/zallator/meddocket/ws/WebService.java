/*
 * Sends one HTTP or HTTPS request per call and turns the server's reply into a model object, an
 * array of models or a raw string. Each getResponse method resolves the stored url through
 * Settings.serverUrl, then uses fetchStreamSecurely when the result starts with "https" and
 * fetchStream otherwise. Both fetch methods either put the header and params into GET query
 * parameters or post a JSON body, and they return the body stream only for status 200. The
 * constructor fixes the method, body source and mapper, and setters toggle debug logging and
 * timeouts before a call. Most network and certificate errors are logged and become a null stream,
 * while an HTTPS timeout becomes a small JSON error body.
 */
package com.zallator.meddocket.ws;

import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.zallator.meddocket.model.WsModel;
import com.zallator.meddocket.settings.Settings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h2>WebService</h2>
 * <p>The WebService method is used to make all the requests used for networking like a server request.</p>
 *
 * @param <T> WebService responses are mapped by Gson to model objects. This is a generic representation of those model objects.
 */
public class WebService<T extends WsModel> implements IWebService<T> {

    /**
     * Milliseconds, so 12 seconds. It is applied as both the connect and the read timeout, but
     * only in the HTTPS paths and only when connTimeout is true.
     */
    public static final int SERVER_CONNECT_TIMEOUT = 12000;
    private static final String REQUEST_THUMBNAIL = "thumbnail";
    /**
     * Query parameter names under which the JSON of requestHeader and params is appended to the
     * URL. Only the GET branches send that built URL.
     */
    private static final String REQUEST_HEADER = "request_header";
    private static final String REQUEST_BODY = "request_body";
    private static final String REQUEST_PAGING = "request_paging";
    static final String TAG = "WebService";
    private static final Logger logger = Logger.getLogger(WebService.class);
    /**
     * The fetch methods compare type only against TYPE_GET, so any other value, not just
     * TYPE_POST, is sent as a POST.
     */
    public static final int TYPE_GET = 0;
    public static final int TYPE_POST = 1;
    private String url;
    /**
     * Request fields. GET serializes them into the request_body parameter, and POST uses them as
     * the body only when both modelList and model are null.
     */
    private Map<String, Object> params;
    private Map<String, String> paging;
    /**
     * Serialized with Gson into the request_header query parameter. When null it serializes as the
     * JSON literal null.
     */
    private Map<String, String> requestHeader;
    /**
     * POST body source when modelList is null. It wins over params.
     */
    private WsModel model;
    /**
     * POST body source with the highest precedence. When non-null, model and params are ignored
     * for the body.
     */
    private List modelList;
    /**
     * Target class handed to Gson. For getResponseArray it must be an array class, because the
     * result is cast to T[].
     */
    private Class<?> mapper;
    private String username;
    private String password;
    private boolean auth;
    private boolean debug;
    private boolean hasImageAttachment;
    private boolean cleanUrl;
    /**
     * Gates the SERVER_CONNECT_TIMEOUT settings in fetchStreamSecurely. The plain HTTP path never
     * sets timeouts.
     */
    private boolean connTimeout;
    private boolean pagingEnabled;
    private String imageBytes;

    /**
     * Each constructor overwrites this, so the TYPE_GET initializer only matters if a constructor
     * leaves it unset.
     */
    int type = TYPE_GET;
    private boolean isUAT;// when set, HTTPS GET calls trust the UAT certificate

    /**
     * Defaults to POST, so params become the JSON body unless a model is added later.
     */
    public WebService(Map<String, Object> params, String url, Class<?> mapper) {
        setParams(params);
        this.url = url;
        this.mapper = mapper;
        this.type = TYPE_POST;
    }

    /**
     * Same as the three-argument form, but the caller picks TYPE_GET or TYPE_POST.
     */
    public WebService(Map<String, Object> params, String url, Class<?> mapper, int method_type) {
        setParams(params);
        this.url = url;
        this.mapper = mapper;
        this.type = method_type;
    }

    /**
     * Stores paging and marks paging as enabled. The request-building code shown sends only header
     * and params, not paging.
     */
    public WebService(Map<String, Object> params, Map<String, String> paging, String url, Class<?> mapper) {
        setParams(params);
        this.paging = paging;
        this.url = url;
        this.mapper = mapper;
        this.type = TYPE_POST;
        pagingEnabled = true;
    }

    public WebService(Map<String, Object> params, Map<String, String> paging, String url, Class<?> mapper, int method_type) {
        setParams(params);
        this.paging = paging;
        this.url = url;
        this.mapper = mapper;
        this.type = method_type;
        pagingEnabled = true;
    }

    /**
     * Records an image payload string and flags the attachment, in addition to the paging setup.
     * The request is always POST here.
     */
    public WebService(Map<String, Object> params, Map<String, String> paging, String image_bytes, String url, Class<?> mapper) {
        setParams(params);
        this.paging = paging;
        this.url = url;
        this.mapper = mapper;
        this.type = TYPE_POST;
        pagingEnabled = true;
        hasImageAttachment = true;
        imageBytes = image_bytes;
    }

    //Constructor without Params
    public WebService(String url, Class<?> clazz) {
        // params stays null until setParams or addParam, so a GET sends request_body as JSON null
        // and a POST body is the text "null".
        this.url = url;
        this.mapper = clazz;
        this.type = TYPE_POST;
    }

    public WebService(String url, Class<?> clazz, int method_type) {
        this.url = url;
        this.mapper = clazz;
        this.type = method_type;
    }

    //Constructors with a request model
    public WebService(List modelList, String url, Class<?> clazz, int method_type) {
        // A non-null modelList is serialized as the POST body ahead of model and params.
        this.modelList = modelList;
        this.url = url;
        this.mapper = clazz;
        this.type = method_type;
    }

    /**
     * The model replaces params as the POST body, but params, still null here, continue to fill
     * request_body on GET.
     */
    public WebService(WsModel model, String url, Class<?> clazz, int method_type) {
        this.model = model;
        this.url = url;
        this.mapper = clazz;
        this.type = method_type;
    }

    /**
     * Parses the response into an array via the mapper. Parse failures are logged and caught, and
     * the method returns null instead of throwing. Connection failures inside the fetch methods
     * are also logged there rather than thrown.
     */
    @Override
    @SuppressWarnings("unchecked")
    public T[] getResponseArray() throws IOException, JsonSyntaxException, IllegalStateException, OpendroidException {

        BufferedInputStream bis;

        // Reassigns the field to the resolved URL, so a second call on the same instance feeds the
        // already-resolved value through Settings.serverUrl again.
        url = Settings.serverUrl(url);
        if (url.startsWith("https")) {
            bis = new BufferedInputStream(fetchStreamSecurely(url));
        } else {
            bis = new BufferedInputStream(fetchStream(url));
        }

        // Reading the body for the log consumes the stream. A fresh stream is then rebuilt from
        // the string's bytes so Gson still has the full body to parse.
        if (isDebug()) {
            String debugResponse = readInputStreamAsString(bis);
            Log.d(TAG, "DEBUG : " + debugResponse);
            bis = new BufferedInputStream(new ByteArrayInputStream(debugResponse.getBytes()));
        }

        Gson gson = new Gson();
        InputStreamReader reader = new InputStreamReader(bis);
        JsonReader jReader = new JsonReader(reader);
        // Lenient mode lets Gson accept JSON that a strict reader would reject, such as unquoted
        // names or single-quoted strings.
        jReader.setLenient(true);

        T[] response = null;
        try {
            // Unchecked cast that relies on mapper being an array type whose component matches T.
            // A non-array mapper fails at this cast, not inside Gson.
            response = (T[]) gson.fromJson(jReader, mapper);
        } catch (JsonSyntaxException jse) {
            logger.error(jse);
            Log.e(TAG, "JSE : " + jse.getMessage());
            Log.e(TAG, "CAUSE : " + jse.getCause());
            Log.e(TAG, "CLASS : " + jse.getClass());
            response = null;
        }
        Log.d("TAG", "Response:  " + response);
        return response;
    }

    /**
     * Same fetch and debug steps as getResponseArray, but a JsonSyntaxException from Gson
     * propagates to the caller instead of becoming null.
     */
    @Override
    public T getResponseObject() throws IOException, JsonSyntaxException, IllegalStateException {

        BufferedInputStream bis;

        url = Settings.serverUrl(url);
        if (url.startsWith("https")) {
            bis = new BufferedInputStream(fetchStreamSecurely(url));
        } else {
            bis = new BufferedInputStream(fetchStream(url));
        }

        if (isDebug()) {
            String debugResponse = readInputStreamAsString(bis);
            Log.d(TAG, "DEBUG : " + debugResponse);
            bis = new BufferedInputStream(new ByteArrayInputStream(debugResponse.getBytes()));
        }

        Gson gson = new Gson();
        InputStreamReader reader = new InputStreamReader(bis);
        JsonReader jReader = new JsonReader(reader);
        jReader.setLenient(true);

        T response = gson.fromJson(jReader, mapper);
        return response;
    }

    /**
     * Reads the whole response as a string and logs it when the debug flag is enabled
     */
    @Override
    public String getResponseString() throws IOException {
        // The raw stream is read fully into a string exactly once, so unlike the parsing methods
        // no rebuilt stream is needed for debug logging.
        InputStream bis;
        url = Settings.serverUrl(url);
        if (url.startsWith("https")) {
            bis = fetchStreamSecurely(url);
        } else {
            bis = fetchStream(url);
        }
        String response = readInputStreamAsString(bis);
        if (isDebug()) {
            Log.d(TAG, response);
        }
        return response;
    }

    /**
     * Copies the stream one byte at a time into an in-memory buffer until read returns -1. It then
     * decodes the bytes with the platform default charset. An empty stream gives an empty string.
     */
    public static String readInputStreamAsString(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        BufferedInputStream bis = new BufferedInputStream(in);

        int result = bis.read();
        while (result != -1) {
            buf.write((byte) result);
            result = bis.read();
        }
        return buf.toString();
    }

    /**
     * Internally called method for executing web service request
     *
     * @param url of the web service
     * @return an open stream with response
     */
    private InputStream fetchStream(String url) {
        // Plain HTTP path. It opens the connection with default settings and no timeouts, and
        // hands status checking to fetchResponse.
        InputStream response = null;

        Uri.Builder urlBuilder = Uri.parse(url).buildUpon();

        urlBuilder.appendQueryParameter(REQUEST_HEADER, ConvertJsonToObject.toJSON(requestHeader));
        urlBuilder.appendQueryParameter(REQUEST_BODY, ConvertJsonToObject.toJSON(getParams()));

        // Only the exact TYPE_GET value takes this branch. Every other type falls to POST.
        if (type == WebService.TYPE_GET) {
            Log.d(TAG, "IN GET");
            url = urlBuilder.build().toString();
            try {
                URL getURL = null;
                getURL = new URL(url);
                HttpURLConnection urlConnection = (HttpURLConnection) getURL.openConnection();
                // The GET path sends no body, so connecting and then asking fetchResponse for the
                // status is enough to complete the request.
                urlConnection.connect();
                response = fetchResponse(urlConnection);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                logger.error(e);
            } catch (IOException e) {
                e.printStackTrace();
                logger.error(e);
            }
        } else {
            Log.d(TAG, "IN POST");
            String postData = null;
            try {
                // Body precedence is modelList, then model, then params. Each is serialized with a
                // new Gson instance, once for the log and once for the payload.
                if (modelList != null) {
                    Log.d(TAG, new Gson().toJson(modelList));
                    postData = new Gson().toJson(modelList);
                } else {
                    Log.d(TAG, new Gson().toJson(model != null ? model : getParams()));
                    postData = new Gson().toJson(model != null ? model : getParams());
                }
                URL object = new URL(url);
                HttpURLConnection urlConnection = (HttpURLConnection) object.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                // The body must be written, flushed and closed before fetchResponse asks for the
                // status code. Reading the status first would commit the request without the body.
                OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
                out.write(postData);
                out.flush();
                out.close();
                response = fetchResponse(urlConnection);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                logger.error(e);
            } catch (IOException e) {
                e.printStackTrace();
                logger.error(e);
            } catch (Exception e) {
                // This broad catch means any runtime failure while building or sending the POST
                // also ends as a logged error and a null stream.
                e.printStackTrace();
                logger.error(e);
            }
        }
        return response;
    }

    /**
     * Builds an SSL context that trusts the certificate stored in the Download folder
     *
     * @return the SSL context, or null if it could not be built
     */
    private SSLContext getSSLSocketFactory() {
        SSLContext context = null;

        CertificateFactory cf = null;
        InputStream caInput = null;
        try {
            // An X.509 factory is required to parse the .cer file into a Certificate object.
            cf = CertificateFactory.getInstance("X.509");
            File fileStorage = new File(Environment.getExternalStorageDirectory() + "/Download");
            File fileCert = new File(fileStorage, "AppServiceCert.cer");

            caInput = new BufferedInputStream(new FileInputStream(fileCert));
            Certificate ca = cf.generateCertificate(caInput);
            // The cast assumes the generated certificate is X.509, which holds for certificates
            // produced by this factory type.
            System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null arguments initializes an empty keystore. setCertificateEntry
            // throws KeyStoreException on a keystore that was never loaded.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // The trust manager built from this keystore accepts only chains that lead to the
            // single certificate stored under alias "ca".
            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager
            context = SSLContext.getInstance("TLS");
            // A null key manager means no client certificate is offered, and a null SecureRandom
            // lets the provider use its default.
            context.init(null, tmf.getTrustManagers(), null);

        } catch (CertificateException e) {
            e.printStackTrace();
            logger.error(e);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            logger.error(e);
        } catch (KeyStoreException e) {
            e.printStackTrace();
            logger.error(e);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            logger.error(e);
        } catch (IOException e) {
            e.printStackTrace();
            logger.error(e);
        } catch (KeyManagementException e) {
            e.printStackTrace();
            logger.error(e);
        } finally {
            // Closes the certificate file on both the success and the failure paths. Any step that
            // failed earlier leaves context null, and null is returned.
            if (caInput != null) {
                try {
                    caInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    logger.error(e);
                }
            }
        }
        return context;
    }

    // Secure webservice call
    private InputStream fetchStreamSecurely(String url) {

        // HTTPS counterpart of fetchStream. It adds optional timeouts, optional custom trust for
        // GET, and a synthetic error body on timeout.
        InputStream response = null;

        Uri.Builder urlBuilder = Uri.parse(url).buildUpon();

        urlBuilder.appendQueryParameter(REQUEST_HEADER, ConvertJsonToObject.toJSON(requestHeader));
        urlBuilder.appendQueryParameter(REQUEST_BODY, ConvertJsonToObject.toJSON(getParams()));

        // Logs the outgoing header and body JSON before the request. The body line is skipped when
        // params is null.
        if (debug) {
            Log.d(TAG, "DEBUG : REQUEST_HEADER: " + ConvertJsonToObject.toJSON(requestHeader));
            if (getParams() != null) {
                Log.d(TAG, "DEBUG : REQUEST_BODY: " + ConvertJsonToObject.toJSON(getParams()));
            }
        }

        if (type == WebService.TYPE_GET) {
            Log.d(TAG, "IN GET");
            url = urlBuilder.build().toString();
            try {
                URL getURL = null;

                getURL = new URL(url);

                // The cast holds because callers reach this method only for URLs beginning with
                // "https".
                HttpsURLConnection urlConnection = (HttpsURLConnection) getURL.openConnection();

                //setting timeout, if it is needed to be set.
                if (isConnTimeout()) {
                    urlConnection.setConnectTimeout(SERVER_CONNECT_TIMEOUT);
                    urlConnection.setReadTimeout(SERVER_CONNECT_TIMEOUT);
                }

                // Only the GET branch swaps in the socket factory from getSSLSocketFactory. The
                // POST branch always uses the default trust store.
                if (isUAT) {// if call is of UAT type, you would needs proper SSL socket factory
                    urlConnection.setSSLSocketFactory(getSSLSocketFactory().getSocketFactory());
                }

                urlConnection.connect();
                response = fetchResponse(urlConnection);
            } catch (SocketTimeoutException e) {
                JSONObject errorJson = new JSONObject();
                try {
                    errorJson.put("ErrorCode", "7");
                    errorJson.put("ErrorMessage", "Server connection timeout occured");

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    logger.error(e1);
                }
                e.printStackTrace();
                logger.error(e);
                return new ByteArrayInputStream(errorJson.toString().getBytes());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                logger.error(e);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                logger.error(e);
            } catch (IOException e) {
                e.printStackTrace();
                logger.error(e);
            }
        } else {
            Log.d(TAG, "IN POST");
            String postData = null;
            try {
                if (modelList != null) {
                    Log.d(TAG, new Gson().toJson(modelList));
                    postData = new Gson().toJson(modelList);
                } else {
                    Log.d(TAG, new Gson().toJson(model != null ? model : getParams()));
                    postData = new Gson().toJson(model != null ? model : getParams());
                }
                // As in fetchStream, POST uses the URL without the built query parameters.
                URL object = new URL(url);
                HttpsURLConnection urlConnection = (HttpsURLConnection) object.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                //toSetTimeOut
                if (isConnTimeout()) {
                    urlConnection.setConnectTimeout(SERVER_CONNECT_TIMEOUT);
                    urlConnection.setReadTimeout(SERVER_CONNECT_TIMEOUT);
                }
                OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
                out.write(postData);
                out.flush();
                out.close();
                response = fetchResponse(urlConnection);
            } catch (SocketTimeoutException socketTimeoutException) {
                JSONObject errorJson = new JSONObject();
                try {
                    errorJson.put("ErrorCode", "7");
                    errorJson.put("ErrorMessage", "Server connection timeout occured");

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    logger.error(e1);
                }
                socketTimeoutException.printStackTrace();
                logger.error(socketTimeoutException);
                return new ByteArrayInputStream(errorJson.toString().getBytes());
            } catch (UnsupportedEncodingException ue) {
                ue.printStackTrace();
                logger.error(ue);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                logger.error(e);
            } catch (IOException e) {
                e.printStackTrace();
                logger.error(e);
            } catch (Exception e) {
                e.printStackTrace();
                logger.error(e);
            }
        }
        return response;
    }

    /**
     * Calling getResponseCode sends the request if it has not been sent yet. Only exactly 200
     * yields the body stream, so 201, 204 or 404 all return null, as does an IOException.
     */
    private InputStream fetchResponse(HttpURLConnection urlConnection) {
        try {
            Log.d(getClass().getSimpleName(), "Status " + urlConnection.getResponseCode() + " for URL " + urlConnection.getURL());
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return urlConnection.getInputStream();
            }
        } catch (IOException e) {
            e.printStackTrace();
            logger.error(e);
        }
        return null;
    }

    /**
     * Java picks this overload at compile time when the argument's static type is
     * HttpsURLConnection, as it is in fetchStreamSecurely. The plain HttpURLConnection variable in
     * fetchStream selects the other overload.
     */
    private InputStream fetchResponse(HttpsURLConnection urlConnection) {
        try {
            Log.d(getClass().getSimpleName(), "Status " + urlConnection.getResponseCode() + " for URL " + urlConnection.getURL());
            if (urlConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                return urlConnection.getInputStream();
            }
        } catch (IOException e) {
            e.printStackTrace();
            logger.error(e);
        }
        return null;
    }

    public boolean isAuth() {
        return auth;
    }

    public void needsAuth(boolean auth) {
        this.auth = auth;
    }

    public void setAuthCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isCleanUrl() {
        return cleanUrl;
    }

    public void setCleanUrl(boolean cleanString) {
        this.cleanUrl = cleanString;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    /**
     * Creates a HashMap when no map exists yet. A map given through setParams or a constructor is
     * stored by reference, so this put changes the caller's map and throws if that map is
     * unmodifiable.
     */
    public void addParam(String paramName, String paramValue) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(paramName, paramValue);
    }

    public boolean isConnTimeout() {
        return connTimeout;
    }

    public void setConnTimeout(boolean connTimeout) {
        this.connTimeout = connTimeout;
    }

    /**
     * Despite the name, the only method turns an object into a JSON string. It backs the
     * request_header and request_body query parameters.
     */
    public static class ConvertJsonToObject {

        /**
         * One shared Gson instance is reused for every toJSON call across all WebService
         * instances.
         */
        private static Gson gson = new GsonBuilder().create();

        public static final <T> String toJSON(T object) {
            return gson.toJson(object);
        }

    }

}
