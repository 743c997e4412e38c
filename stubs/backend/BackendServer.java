/*
 * Stands in for the app's backend: the record services (AppService.svc, MedDocketAppService.svc,
 * AppServiceAdd.svc, MedDocketAppServiceAdd.svc, RecordsAppService[Add].svc) on every host the
 * app names, the two multipart upload services and the CCAvenue payment pages. Point the app at
 * it with Settings.setServerAddress("http://127.0.0.1:PORT").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small HTTP server on 127.0.0.1 that answers by operation name, the last segment of the URL
 * path in any case. Add calls store what is posted per record kind and account (the posted
 * UserID) and acknowledge each item; Get calls answer with what the account has stored, newest
 * first, paged by Page and Size. Everything is kept in memory by the server instance.
 */
public class BackendServer implements HttpHandler {

    /** The reference lists served by the master calls (JSON, keyed by operation). */
    static final String DATA_FILE = "stubs/backend/reference-data.json";

    /**
     * Operation, record kind and lists. An Add stores the items posted under each list key; a Get
     * answers each list as "Key/CountKey/ErrorKey" with the total before paging under CountKey
     * and 0 under ErrorKey. "=Key" is a single object: the posted body, and the last one stored.
     */
    static final String[] TABLE = {
            "AddVitalStats vitalstats Data", "GetVitalStats vitalstats Data/Row",
            "AddVitalSigns vitalsigns Data", "GetVitalSign vitalsigns Data/Row",
            "AddIOP iop Data", "GetIop iop Data/Row",
            "AddEyeVision eyevision Data", "GetRefractiveErrorList eyevision Data/Row",
            "AddMedicalCondition diagnosis Data", "GetDiagnosisData diagnosis Data/Row",
            "AddMedicationData medication Data", "GetMedication medication Data/Row",
            "AddImmunization immunization Data", "GetImmunization immunization Data/Row",
            "AddVaccinationDue vaccinationdue Data", "GetVaccinationDue vaccinationdue Data/Row",
            "AddMyPlanner planner Data", "GetPlannerData planner Data/Row",
            "AddSingleTest pathology Data", "AddPanelTest pathology Data", "GetPathologyData pathology Data/Row",
            "AddRadiologyImageId radiology Data", "GetRadiologyData radiology Data/Row",
            "AddDemographicData user Data", "AddLastAccessedBy lastaccess Data", "AddAppInfo appinfo =App",
            "AddGrowthChartStd growthchart =GrowthChartStdData", "GetGrowthChartStandard growthchart =GrowthChartStdData",
            "AddEmergencyContacts contacts EContacts",
            "GetAllContacts contacts EContacts HealthCareContacts InsuranceProviderContacts PowerOfAttornyContacts",
            "AddDrugAllergy allergy DrugAllergy", "AddFoodAllergy allergy FoodAllergy",
            "AddEnvironmentalAllergy allergy EnvironmentalAllergy",
            "GetAllAllergy allergy DrugAllergy/DrugAllergyRowCount/DrugErrorCode FoodAllergy/FoodAllergyRowCount/FoodErrorCode"
                    + " EnvironmentalAllergy/EnvironmentalAllergyRowCount/EnvErrorCode",
            "AddOtherImmunization otherimmunization OtherImmunization RabiesVaccination TetanusToxoid TuberculinTest AnimalBites",
            "GetOtherImmunization otherimmunization AnimalBites/AnimalBitesRowCount/ABErrorCode"
                    + " OtherImmunization/OtherImmunizationRowCount/OIErrorCode RabiesVaccination/RabiesRowCount/RVErrorCode"
                    + " TetanusToxoid/TetanusToxoidRowCount/TTErrorCode TuberculinTest/TuberculinTestRowCount/TCTErrorCode",
    };

    /**
     * Static trends: the name charted, the record kind its readings are uploaded under, the list
     * the sync gets them in and the reading's fields (the names the chart reads too).
     */
    static final String[] STATIC_TRENDS = {
            "BloodPressure vitalsigns BloodPressure BloodPressure_Hg BloodPressure_mm",
            "Pulse vitalsigns Pulse PulseInBPM", "Respiratoryrate vitalsigns Respiratoryrate RespirationPerMin",
            "Temperature vitalsigns TemperatureData Temperature", "Height vitalstats Height HeightRatio",
            "Weight vitalstats Weight WeightRatio", "BMI vitalstats BMI BMIRatio",
            "Intraocularpressure iop Intraocularpressure IOP_L IOP_R",
    };

    private static volatile boolean paid;

    private final Map<String, String[]> table = new HashMap<>();
    private final Map<String, JsonElement> reference = new HashMap<>();
    /** "kind|account|list" -> items by "UserID/ID", in the order first stored */
    private final Map<String, Map<String, JsonObject>> store = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private long nextId = 1000;
    private String rsaKey;

    BackendServer() throws IOException {
        for (String row : TABLE) {
            String[] words = row.split(" ");
            table.put(words[0].toLowerCase(Locale.ROOT), words);
        }
        String data = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(data).getAsJsonObject().entrySet()) {
            reference.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue());
        }
    }

    /** Starts a server on 127.0.0.1 at the port (0 takes a free one); getAddress() tells which. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new BackendServer());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** The app version code GetAppVersion reports as the latest; 0 reports the one asked about. */
    private static volatile int latestVersion;

    public static void setLatestVersion(int versionCode) {
        latestVersion = versionCode;
    }

    /** The payment pages report a failed payment until a test sets this. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            byte[] file = files.get(path.substring(7));
            send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
            return;
        }
        String op = path.replaceAll("/+$", "");
        op = op.substring(op.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
        String text = new String(body, StandardCharsets.UTF_8);
        switch (op) {
            case "inittrans": // the gateway: straight on to the merchant's response page
                Matcher redirect = Pattern.compile("redirect_url=([^&]*)").matcher(text);
                String to = redirect.find() ? URLDecoder.decode(redirect.group(1), "UTF-8") : "/ccavResponseHandler.aspx";
                exchange.getResponseHeaders().add("Location", to.replaceFirst("^\\w+://[^/]*", ""));
                send(exchange, 303, "text/html", new byte[0]);
                return;
            case "ccavresponsehandler.aspx":
                html(exchange, paid ? "Success" : "Failure");
                return;
            case "ccavecancelhandler.aspx":
                html(exchange, "Aborted");
                return;
            case "multipleupload":
            case "upload":
                json(exchange, upload(op, exchange, body));
                return;
        }
        if ("GET".equals(exchange.getRequestMethod())) {
            Matcher query = Pattern.compile("(?:^|&)request_body=([^&]*)").matcher(String.valueOf(exchange.getRequestURI().getRawQuery()));
            text = query.find() ? URLDecoder.decode(query.group(1), "UTF-8") : "";
        }
        JsonElement parsed = text.isEmpty() ? null : JsonParser.parseString(text);
        JsonObject req = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        json(exchange, answer(op, req));
    }

    private JsonObject answer(String op, JsonObject req) {
        switch (op) {
            case "getcheckuseremailid":
                return findUser("EmailID", str(req, "EmailID"), null) == null ? base(0, null)
                        : base(1, "This e-mail address is already registered");
            case "adduserfreeappdetails":
                if (findUser("UserName", str(req, "UserName"), null) != null) {
                    JsonObject taken = ack(3);
                    taken.addProperty("Result1", "This user name is already registered");
                    return taken;
                }
                JsonObject done = ack(0);
                done.add("ID", req.get("ID"));
                done.addProperty("UserID", register(req));
                return done;
            case "getuserdetails":
                String account = findUser("UserName", str(req, "UserName"), str(req, "MobileNo"));
                if (account == null) {
                    return base(3, "No account has this user name and mobile number");
                }
                req.addProperty("UserID", Long.parseLong(account));
                return get(new String[]{op, "user", "Data/Row"}, req);
            case "forgotpassword":
                return findUser("UserName", str(req, "UserName"), null) != null ? base(0, null)
                        : base(3, "No account has this user name");
            case "createmeddocketuser":
                long userId = num(req, "UserID") > 0 ? num(req, "UserID") : register(req);
                JsonObject order = base(0, null);
                order.addProperty("UserID", userId);
                order.addProperty("OrderID", "ORD" + (++nextId));
                order.addProperty("Amount", "1.00");
                order.addProperty("MedDocketID", "MD" + userId);
                return order;
            case "getmerchantrsakey":
                JsonObject rsa = base(0, null);
                rsa.addProperty("RSAKey", rsaKey());
                return rsa;
            case "getappversion": // the version asked about is the latest one, unless a test set a newer one
                JsonObject version = base(0, null);
                version.addProperty("AppVersionCode", String.valueOf(Math.max(latestVersion, num(req, "AppVersionCode"))));
                return version;
            case "delinkimeino":
                return base(1, "This device is no longer linked to the account");
            case "addlastlogindate":
                return ack(0);
            case "addgcmregistrationid":
                return base(0, null);
            case "getpathologytrends":
            case "getpathologytrendsstatic":
                return trends(op.endsWith("static"), req);
        }
        String[] row = table.get(op);
        if (row != null) {
            return op.startsWith("add") ? add(row, req) : get(row, req);
        }
        JsonElement data = reference.get(op);
        if (data != null) {
            JsonObject reply = data.getAsJsonObject().deepCopy();
            reply.addProperty("ErrorCode", 0);
            return reply;
        }
        return base(3, "Unknown operation " + op);
    }

    /** Stores each posted item of the row's lists and acknowledges it as the Add tasks read it. */
    private JsonObject add(String[] row, JsonObject req) {
        String kind = row[1];
        JsonArray acks = new JsonArray();
        for (int i = 2; i < row.length; i++) {
            boolean single = row[i].startsWith("=");
            JsonElement posted = single ? req : req.get(row[i]);
            if (posted == null || !(posted.isJsonArray() || single)) {
                continue;
            }
            JsonArray items = single ? new JsonArray() : posted.getAsJsonArray();
            if (single) {
                items.add(posted);
            }
            Map<String, JsonObject> stored = items(kind, num(req, "UserID"), row[i].replace("=", ""));
            for (JsonElement element : items) {
                JsonObject item = element.getAsJsonObject();
                item.remove("fresh"); // the device's not-yet-sent flag: the service keeps no such field
                if (kind.equals("user") && item.has("BloodGroup")) { // answered with its Rh sign, as "B +ve"
                    String rh = str(item, "RhFactor");
                    item.addProperty("BloodGroup", str(item, "BloodGroup") + (rh.equals("1") ? " +ve" : rh.equals("0") ? " -ve" : ""));
                }
                String key = single ? "" : str(item, "UserID") + "/" + str(item, "ID");
                if (kind.equals("radiology")) { // keeps the image id and the files already uploaded
                    JsonObject old = stored.get(key);
                    item.addProperty("ImageId", old != null ? num(old, "ImageId") : ++nextId);
                    item.addProperty("ImageFile", old != null ? str(old, "ImageFile") : "");
                    item.addProperty("PdfFile", old != null ? str(old, "PdfFile") : "");
                }
                if (kind.equals("pathology")) { // the app posts the result as Result1
                    item.add("Result", item.get("Result1"));
                }
                stored.put(key, item);
                JsonObject ack = ack(0);
                ack.add("ID", item.get("ID"));
                ack.add("UserID", item.get(kind.equals("lastaccess") ? "ActiveUserID" : "UserID"));
                ack.add("ImageId", item.get("ImageId"));
                acks.add(ack);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("Data", acks);
        return reply;
    }

    /** Answers each of the row's lists with the account's stored items, newest first and paged. */
    private JsonObject get(String[] row, JsonObject req) {
        JsonObject reply = base(0, null);
        long account = num(req, "UserID");
        reply.addProperty("UserID", account);
        for (int i = 2; i < row.length; i++) {
            String[] keys = row[i].split("/");
            String name = keys[0].replace("=", "");
            List<JsonObject> items = new ArrayList<>(items(row[1], account, name).values());
            Collections.reverse(items);
            if (keys[0].startsWith("=")) {
                if (!items.isEmpty()) {
                    reply.add(name, items.get(0));
                }
                continue;
            }
            int total = items.size();
            int size = (int) num(req, "Size");
            if (size > 0) {
                // Pages count from 0: the sync tasks store page 0, the endless lists then ask for 1, 2...
                int from = (int) Math.min(num(req, "Page") * size, total);
                items = items.subList(from, Math.min(from + size, total));
            }
            JsonArray list = new JsonArray();
            items.forEach(list::add);
            reply.add(name, list);
            if (keys.length > 1) {
                reply.addProperty(keys[1], total);
            }
            if (keys.length > 2) {
                reply.addProperty(keys[2], 0);
            }
        }
        return reply;
    }

    /**
     * Trend points of the uploaded results, dated yyyy-MM-dd and oldest first: pathology results
     * with their ranges and unit, or readings of the static trends. The chart asks for one member
     * (SingleUser) and gets the names it asks under TrendsNameFor and TrendsNameWith, within
     * DateFrom..DateTo when given; the sync gets every member's points (pathology under Data,
     * readings under their lists) and, per member, the names that have points.
     */
    private JsonObject trends(boolean statics, JsonObject req) {
        long account = num(req, "UserID");
        Map<String, List<JsonObject>> points = new java.util.TreeMap<>();
        for (JsonObject item : items("pathology", account, "Data").values()) {
            point(points, str(item, "InvestigationName") + "|pathology|Data", item, str(item, "InvestigationDate"),
                    "Result LowRange HighRange UOM");
        }
        for (String row : STATIC_TRENDS) {
            String[] words = row.split(" ", 4);
            for (JsonObject item : items(words[1], account, "Data").values()) {
                point(points, words[0] + "|static|" + words[2], item, str(item, "DateOfExamination"), words[3]);
            }
        }
        JsonObject reply = base(0, null);
        boolean single = req.has("SingleUser") && req.get("SingleUser").getAsBoolean();
        String[] asked = {"TrendsNameFor", "TrendsNameWith"};
        for (String list : asked) {
            if (single && !str(req, list).isEmpty()) { // a name asked for has a list, empty or not
                list(reply, list);
            }
        }
        JsonArray names = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> entry : points.entrySet()) {
            String[] key = entry.getKey().split("\\|");
            boolean ofKind = key[1].equals(statics ? "static" : "pathology");
            for (JsonObject point : entry.getValue()) {
                String day = str(point, "CreatedDate");
                if (!single) {
                    if (ofKind) {
                        for (String eye : new String[]{"IOP_L", "IOP_R"}) { // the sync's list names them IOP_L1, IOP_R1
                            if (point.has(eye)) {
                                point.add(eye + "1", point.remove(eye));
                            }
                        }
                        list(reply, key[2]).add(point);
                    }
                    JsonObject name = new JsonObject();
                    name.add("UserID", point.get("UserID"));
                    name.addProperty("InvestigationName", key[0]);
                    if (!statics && !names.contains(name)) {
                        names.add(name);
                    }
                    continue;
                }
                for (String list : asked) {
                    if (ofKind && key[0].equals(str(req, list)) && num(point, "UserID") == num(req, "ActiveUserID")
                            && (str(req, "DateFrom").isEmpty() || day.compareTo(str(req, "DateFrom")) >= 0)
                            && (str(req, "DateTo").isEmpty() || day.compareTo(str(req, "DateTo")) <= 0)) {
                        list(reply, list).add(point);
                    }
                }
            }
        }
        if (!statics && !single) {
            reply.add("InvestigationTreands", names);
        }
        return reply;
    }

    /** Adds the item's point (its user, date and the named fields) when each field has a value. */
    private static void point(Map<String, List<JsonObject>> points, String key, JsonObject item, String date,
            String fields) {
        JsonObject point = new JsonObject();
        point.add("UserID", item.get("UserID"));
        point.addProperty("InvestigationName", key.split("\\|")[0]);
        // dd-MM-yyyy as the pathology form keeps it, dd-MM-yy as the vitals forms do, or
        // yyyy-MM-dd with the time after it
        Matcher day = Pattern.compile("(\\d\\d)-(\\d\\d)-(\\d\\d)?(\\d\\d)\\b.*").matcher(date);
        point.addProperty("CreatedDate", day.matches()
                ? (day.group(3) == null ? "20" : day.group(3)) + day.group(4) + "-" + day.group(2) + "-" + day.group(1)
                : date.substring(0, Math.min(10, date.length())));
        for (String field : fields.split(" ")) {
            if (str(item, field).isEmpty() && !field.equals("UOM")) {
                return;
            }
            point.add(field, item.get(field));
        }
        List<JsonObject> list = points.computeIfAbsent(key, k -> new ArrayList<>());
        list.add(point);
        list.sort((a, b) -> str(a, "CreatedDate").compareTo(str(b, "CreatedDate")));
    }

    private static JsonArray list(JsonObject reply, String name) {
        if (!reply.has(name)) {
            reply.add(name, new JsonArray());
        }
        return reply.getAsJsonArray(name);
    }

    /** Keeps an uploaded file and names it in the record it belongs to, or acknowledges the report. */
    private JsonObject upload(String op, HttpExchange exchange, byte[] body) {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]*).*", "$1");
        String name = null;
        byte[] data = null;
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (file.find()) {
                name = file.group(1);
                data = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        if (name == null) {
            return ack(3);
        }
        String id = String.valueOf(++nextId);
        files.put(id, data);
        String[] fields = name.split("~");
        JsonObject reply = ack(0);
        if (op.equals("multipleupload")) { // orig~description~user~active user~device~report id
            files.put("docket/" + fields[2] + "/" + fields[0], data); // served at /files/docket/USER/NAME
            reply.addProperty("ID", Long.parseLong(fields[fields.length - 1]));
            return reply;
        }
        // orig~image id~is report~user~device: the file joins the record's images or reports
        String entry = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + id + "~" + fields[0];
        for (JsonObject record : items("radiology", Long.parseLong(fields[3]), "Data").values()) {
            if (str(record, "ImageId").equals(fields[1])) {
                String list = fields[2].equals("1") ? "PdfFile" : "ImageFile";
                record.addProperty(list, str(record, list).isEmpty() ? entry : str(record, list) + "," + entry);
                return reply;
            }
        }
        return ack(3);
    }

    /** Stores a new account holder and returns the UserID it was given. */
    private long register(JsonObject user) {
        long userId = ++nextId;
        user.addProperty("UserID", userId);
        user.addProperty("ActiveUserID", userId);
        items("user", userId, "Data").put(userId + "/" + str(user, "ID"), user);
        return userId;
    }

    /** The account of the stored user whose field equals value (and mobile number, when given). */
    private String findUser(String field, String value, String mobile) {
        for (Map.Entry<String, Map<String, JsonObject>> entry : store.entrySet()) {
            for (JsonObject user : entry.getValue().values()) {
                if (entry.getKey().startsWith("user|") && !value.isEmpty() && value.equals(str(user, field))
                        && (mobile == null || mobile.equals(str(user, "PhoneNoMobile")))) {
                    return entry.getKey().split("\\|")[1];
                }
            }
        }
        return null;
    }

    private Map<String, JsonObject> items(String kind, long account, String list) {
        return store.computeIfAbsent(kind + "|" + account + "|" + list, k -> new LinkedHashMap<>());
    }

    /** A public key the payment page can encrypt with, as X.509 in Base64. */
    private String rsaKey() {
        if (rsaKey == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                rsaKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return rsaKey;
    }

    private static JsonObject base(int errorCode, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ErrorCode", errorCode);
        reply.addProperty("ErrorMessage", message);
        return reply;
    }

    /** One acknowledgement: the same code for each of the four lists an Add may carry. */
    private static JsonObject ack(int errorCode) {
        JsonObject ack = new JsonObject();
        for (int i = 1; i <= 4; i++) {
            ack.addProperty("ErrorCode" + i, errorCode);
        }
        return ack;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static long num(JsonObject object, String key) {
        String value = str(object, key);
        return value.isEmpty() ? 0 : (long) Double.parseDouble(value);
    }

    private static void html(HttpExchange exchange, String status) throws IOException {
        send(exchange, 200, "text/html", ("<html><body><p>" + status + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** Replies are always sent with status 200: the app reads no other, errors are in the body. */
    private static void json(HttpExchange exchange, JsonObject reply) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
