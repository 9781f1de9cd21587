/*
 * Each HTTPS request goes through handle, which decodes Basic credentials, then records them and
 * calls answer while holding the class lock that also guards every static list and map; send calls
 * answer under the same lock without recording. answer routes by path to a report download,
 * authenticate or a BASE endpoint, and checks the method. A Failure becomes its own status, and
 * malformed JSON or a bad number becomes 400. Any other RuntimeException becomes 500. Each error
 * comes back as status/message JSON. Patients and tests are keyed by the lower-cased Basic user,
 * so another user sees none of them.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's backend, which cannot be had: the server at GlobalVar.getBaseUrl() (the 18
 * endpoints the app calls, and the report downloads at the ReportPath it hands out) and the outside
 * sign-in service of ErrorMessages.getApiService() (its authenticate). HTTPS on 127.0.0.1 on a free
 * port, with the key store server.p12 beside this file; its certificate (SAN server.example,
 * localhost, 127.0.0.1) is the app's raw resource 0x7f0f0000 (server_certificate).
 *
 * It keeps what it is sent (doctors, patients, synced tests, per doctor = the Basic user) and answers
 * from it. It records the Basic credentials of every request and enforces none.
 *
 * start() sets britero.baseUrl and britero.signInUrl (and the sign-in account britero.signInId and
 * britero.signInPassword, unless given), and makes the JVM's default HTTPS clients (the
 * report downloads' plain HurlStack, Retrofit's OkHttp) trust the certificate as well as the usual roots.
 */
public final class BackendServer {
    static final String BASE = "/Patient/Common/";
    static final String SIGN_IN = "/SignIn/";
    static final String REPORTS = "/Reports/";
    static final String NO_DATA = "No data found.";
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final String[] FAMILIES = {"Foot-Vibration", "Foot-Therma-Sense", "Foot-Monofilament"};
    private static final String[] FAMILY_KEYS = {"TestHisoryDetails", "TestHisoryDetailsThermaSense", "TestHisoryDetailsMonofilament"};

    private static HttpsServer http;
    private static String origin;

    private static final List<JsonObject> doctors = new ArrayList<>();
    /** Keyed by doctor (lower-case mail) and MobileNumber, which is also the patient's AssignedId. */
    private static final Map<String, JsonObject> patients = new LinkedHashMap<>();
    private static final List<Test> tests = new ArrayList<>();
    private static final List<Report> reports = new ArrayList<>();
    private static final List<String[]> credentials = new ArrayList<>();
    private static final List<JsonObject> signIns = new ArrayList<>();
    private static JsonObject appInfo;

    /** One synced test row (as the app sent it, plus the server's Id) of one patient of one doctor. */
    private record Test(String owner, String mobile, JsonObject row) {
    }

    /** What a ReportPath stands for; the PDF is made from the rows that match it when it is fetched. */
    private record Report(String owner, String mobile, String date, String type, String note) {
    }

    private record Reply(int status, String type, byte[] body) {
    }

    /** An answer with an error status. */
    private static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private BackendServer() {
    }

    /**
     * Starts on a free port with an empty store (or returns the running one's base URL), sets
     * britero.baseUrl, britero.signInUrl, the sign-in account (unless given) and the JVM's default
     * trust. Returns the base URL.
     */
    public static synchronized String start() throws IOException, GeneralSecurityException {
        if (http != null) {
            return baseUrl();
        }
        doctors.clear();
        patients.clear();
        tests.clear();
        reports.clear();
        credentials.clear();
        signIns.clear();
        publishAppVersion(1, false, "");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(System.getProperty("user.dir"), "stubs/host/server/server.p12"))) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);
        // Robolectric puts Conscrypt first for each test; the JDK's TLS, if chosen here (before that), can then no longer
        // set itself up (its EC group table fails under Conscrypt's parameters), so it does so now.
        serverContext.createSSLEngine();
        trust(keys);
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        http.createContext("/", BackendServer::handle);
        http.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "backend-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        origin = "https://127.0.0.1:" + http.getAddress().getPort();
        System.setProperty("britero.baseUrl", baseUrl());
        System.setProperty("britero.signInUrl", signInUrl());
        System.setProperty("britero.signInId", System.getProperty("britero.signInId", "demo.user"));
        System.setProperty("britero.signInPassword", System.getProperty("britero.signInPassword", "PASSWORD_PLACEHOLDER"));
        return baseUrl();
    }

    public static String baseUrl() {
        return origin + BASE;
    }

    public static String signInUrl() {
        return origin + SIGN_IN;
    }

    /** The decoded Basic credentials ("user:password") of each request to an endpoint starting so (e.g. "v9/update-doctor"). */
    public static synchronized List<String> credentials(String endpoint) {
        List<String> found = new ArrayList<>();
        for (String[] entry : credentials) {
            if (entry[0].startsWith(BASE + endpoint) || entry[0].startsWith(endpoint)) {
                found.add(entry[1] + ":" + entry[2]);
            }
        }
        return found;
    }

    public static synchronized List<JsonObject> doctors() {
        return copies(doctors);
    }

    public static synchronized List<JsonObject> patients() {
        return copies(patients.values());
    }

    /** The synced test rows, each with the server's Id. */
    public static synchronized List<JsonObject> tests() {
        List<JsonObject> rows = new ArrayList<>();
        for (Test test : tests) {
            rows.add(test.row.deepCopy());
        }
        return rows;
    }

    /** The bodies the sign-in service's authenticate received. */
    public static synchronized List<JsonObject> signIns() {
        return copies(signIns);
    }

    /** The release HomeApi/AppInfo announces; at start, the app's own versionCode 1, not forced. */
    public static synchronized void publishAppVersion(int versionCode, boolean forceUpdate, String message) {
        appInfo = new JsonObject();
        appInfo.addProperty("appVersionCode", versionCode);
        appInfo.addProperty("forceUpdate", forceUpdate);
        appInfo.addProperty("msg", message);
    }

    /** Answers one request as if it came over HTTPS, unrecorded (e.g. to register a doctor before a test); returns the reply text. */
    public static synchronized String send(String method, String endpoint, String body, String user, String password) {
        String[] parts = endpoint.split("\\?", 2);
        return new String(answer(method, BASE + parts[0], query(parts.length > 1 ? parts[1] : null), body, user, password).body,
                StandardCharsets.UTF_8);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String user = "";
            String password = "";
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization != null && authorization.startsWith("Basic ")) {
                String pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
                user = pair.contains(":") ? pair.substring(0, pair.indexOf(':')) : pair;
                password = pair.contains(":") ? pair.substring(pair.indexOf(':') + 1) : "";
            }
            Reply reply;
            synchronized (BackendServer.class) {
                if (authorization != null) {
                    credentials.add(new String[]{path, user, password});
                }
                reply = answer(exchange.getRequestMethod(), path, query(exchange.getRequestURI().getRawQuery()), body, user, password);
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.getResponseHeaders().set("Cache-Control", "no-cache");
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            exchange.getResponseBody().write(reply.body);
        } finally {
            exchange.close();
        }
    }

    private static Reply answer(String method, String path, Map<String, String> q, String body, String user, String password) {
        try {
            if (path.startsWith(REPORTS)) {
                expect(method, "GET");
                return download(path.substring(REPORTS.length()));
            }
            if (path.equals(SIGN_IN + "authenticate")) {
                expect(method, "POST");
                return json(200, authenticate(object(body)));
            }
            if (!path.startsWith(BASE)) {
                throw new Failure(404, "Not found: " + path);
            }
            String endpoint = path.substring(BASE.length());
            String owner = user.toLowerCase();
            JsonObject reply = switch (endpoint) {
                case "v8/CheckUserExists" -> checkUserExists(post(method, body));
                case "v6/Postuser" -> postUser(post(method, body));
                case "HomeApi/AppInfo" -> get(method, appInfo.deepCopy());
                case "v9/update-doctor" -> updateDoctor(post(method, body), owner);
                case "v9/update-patient" -> updatePatient(post(method, body), owner);
                case "v6/SyncUserHistory", "v2/syncuserhistory" -> syncUserHistory(post(method, body), owner);
                case "v7/patient/ShowReport" -> get(method, reportPath(owner, need(q, "assignid"), need(q, "TestDate"), q.get("testType"), ""));
                case "v6/ShowRport", "v4/ShowRport" -> get(method, reportPath(owner, need(q, "mobileNo"), need(q, "TestDate"), q.get("testType"), ""));
                case "v2/getShareReport" -> shareReport(post(method, body), owner);
                case "v9/TestHistoryByDateAndLegType" -> historyByLeg(post(method, body), q, owner, false);
                case "v2/TestHistoryByDateAndLegType" -> historyByLeg(post(method, body), q, owner, true);
                case "v6/getSearchTestHistory" -> search(post(method, body), owner, false);
                case "v6/getSearchTestHistoryByName" -> search(post(method, body), owner, true);
                case "HomeApi/TestHistoryByDate" -> historyByDate(post(method, body), q, owner);
                case "v6/getHistoryDashboard" -> get(method, dashboard(owner));
                default -> {
                    String[] parts = endpoint.split("/");
                    if (parts.length == 4 && endpoint.startsWith("v7/patient/")) {
                        yield get(method, patientLogin(parts[2].toLowerCase(), parts[3]));
                    }
                    throw new Failure(404, "Not found: " + endpoint);
                }
            };
            return json(200, reply);
        } catch (Failure e) {
            return json(e.status, message("false", e.getMessage()));
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            return json(400, message("false", "Malformed request: " + e.getMessage()));
        } catch (RuntimeException e) {
            return json(500, message("false", "Server error: " + e));
        }
    }

    // ---- doctors ----

    private static JsonObject checkUserExists(JsonObject body) {
        JsonObject doctor = doctor(text(body, "docmailId").toLowerCase());
        JsonObject reply = new JsonObject();
        if (doctor != null && text(doctor, "DeviceNo").equals(text(body, "DeviceNo"))) {
            reply.addProperty("Message", "Success");
            reply.add("UserData", doctor.deepCopy());
        } else {
            reply.addProperty("Message", "User does not exist");
            reply.add("UserData", new JsonObject());
        }
        return reply;
    }

    private static JsonObject postUser(JsonObject body) {
        String mail = text(body, "docmailId");
        if (mail.isEmpty() || text(body, "DeviceNo").isEmpty()) {
            throw new Failure(400, "docmailId and DeviceNo are required");
        }
        JsonObject reply = new JsonObject();
        if (doctor(mail.toLowerCase()) != null) {
            reply.addProperty("Message", "User already exists");
            return reply;
        }
        JsonObject doctor = new JsonObject();
        doctor.addProperty("Id", String.valueOf(doctors.size() + 1));
        for (String key : new String[]{"doctornme", "ClinicName", "ClinicAddress", "docmobileno", "docmailId", "Qualification", "DeviceNo"}) {
            doctor.addProperty(key, text(body, key));
        }
        doctors.add(doctor);
        reply.addProperty("Message", "User registered successfully");
        return reply;
    }

    private static JsonObject updateDoctor(JsonObject body, String owner) {
        JsonObject doctor = doctor(owner);
        if (doctor == null) {
            return message("false", "Doctor not found");
        }
        for (String key : new String[]{"doctornme", "docmobileno", "ClinicName", "ClinicAddress", "Qualification"}) {
            if (body.has(key)) {
                doctor.addProperty(key, text(body, key));
            }
        }
        return message("true", "Profile updated");
    }

    private static JsonObject doctor(String mail) {
        for (JsonObject doctor : doctors) {
            if (text(doctor, "docmailId").equalsIgnoreCase(mail)) {
                return doctor;
            }
        }
        return null;
    }

    // ---- patients ----

    private static JsonObject updatePatient(JsonObject body, String owner) {
        JsonArray users = array(body, "users");
        for (JsonElement user : users) {
            savePatient(owner, user.getAsJsonObject());
        }
        return message("true", users.size() + " patient(s) saved");
    }

    private static void savePatient(String owner, JsonObject sent) {
        String mobile = text(sent, "MobileNumber");
        if (mobile.isEmpty()) {
            throw new Failure(400, "MobileNumber is required");
        }
        JsonObject patient = patients.computeIfAbsent(owner + "\n" + mobile, k -> new JsonObject());
        for (String key : new String[]{"FullName", "MobileNumber", "DateOfBirth", "City", "HistoryStatus", "gender", "ocupation", "doe",
                "weight", "height", "bmi", "diabetistype", "ulcerhistory", "underMedication", "medicationMessage"}) {
            if (sent.has(key) && !sent.get(key).isJsonNull()) {
                patient.addProperty(key, text(sent, key));
            }
        }
    }

    private static JsonObject patientLogin(String owner, String assignedId) {
        JsonObject patient = patients.get(owner + "\n" + assignedId);
        JsonObject reply = new JsonObject();
        if (patient == null) {
            reply.addProperty("Status", "false");
            reply.addProperty("Message", "Patient not found");
            return reply;
        }
        JsonObject data = new JsonObject();
        String[][] names = {{"AssignedId", "MobileNumber"}, {"FullName", "FullName"}, {"DateOfBirth", "DateOfBirth"}, {"City", "City"},
                {"HistoryStatus", "HistoryStatus"}, {"Gender", "gender"}, {"Occupation", "ocupation"}, {"Doe", "doe"}, {"Weight", "weight"},
                {"Height", "height"}, {"Bmi", "bmi"}, {"DiabetesType", "diabetistype"}, {"UlcerHistory", "ulcerhistory"}};
        for (String[] name : names) {
            data.addProperty(name[0], text(patient, name[1]));
        }
        reply.addProperty("Status", "true");
        reply.addProperty("Message", "Success");
        reply.add("Data", data);
        return reply;
    }

    // ---- synced tests ----

    private static JsonObject syncUserHistory(JsonObject body, String owner) {
        int added = 0;
        for (JsonElement element : array(body, "Users")) {
            JsonObject user = element.getAsJsonObject();
            String doctor = owner.isEmpty() ? text(user, "docmailId").toLowerCase() : owner;
            savePatient(doctor, user);
            String mobile = text(user, "MobileNumber");
            String[][] lists = {{"Position", "Foot-Vibration"}, {"positionThermaSense", "Foot-Therma-Sense"}, {"positionMonofilament", "Foot-Monofilament"}};
            for (String[] list : lists) {
                if (!user.has(list[0])) {
                    continue;
                }
                for (JsonElement item : array(user, list[0])) {
                    JsonObject row = item.getAsJsonObject().deepCopy();
                    if (!row.has("TestDate")) {
                        row.addProperty("TestDate", text(user, "TestDate"));
                    }
                    if (!row.has("PosFromType")) {
                        row.addProperty("PosFromType", list[1]);
                    }
                    boolean known = false;
                    for (Test test : tests) {
                        JsonObject stored = test.row.deepCopy();
                        stored.remove("Id");
                        known |= test.owner.equals(doctor) && test.mobile.equals(mobile) && stored.equals(row);
                    }
                    if (!known) {
                        row.addProperty("Id", String.valueOf(tests.size() + 1));
                        tests.add(new Test(doctor, mobile, row));
                        added++;
                    }
                }
            }
        }
        JsonObject reply = message("true", added + " test(s) synced");
        reply.addProperty("Message", added + " test(s) synced");
        return reply;
    }

    private static List<Test> rows(String owner, Predicate<Test> filter) {
        List<Test> found = new ArrayList<>();
        for (Test test : tests) {
            if (test.owner.equals(owner) && filter.test(test)) {
                found.add(test);
            }
        }
        return found;
    }

    private static boolean isType(Test test, String types) {
        if (types == null || types.isEmpty()) {
            return true;
        }
        for (String type : types.split(",")) {
            if (type.trim().equalsIgnoreCase(text(test.row, "PosFromType"))) {
                return true;
            }
        }
        return false;
    }

    private static String date(Test test) {
        String date = text(test.row, "TestDate");
        return date.length() > 10 ? date.substring(0, 10) : date;
    }

    private static JsonObject historyByLeg(JsonObject body, Map<String, String> q, String owner, boolean penis) {
        String mobile = need(q, "mobileNo");
        String date = need(q, "TestDate");
        String leg = need(q, "LegType");
        String type = need(q, "testType");
        List<Test> found = rows(owner, t -> t.mobile.equals(mobile) && date(t).equals(date)
                && text(t.row, "LegType").equalsIgnoreCase(leg) && isType(t, type));
        JsonObject reply = new JsonObject();
        if (penis) {
            JsonArray details = new JsonArray();
            for (Test test : found) {
                // PenisTestReportPojo's fields start in lower case (position1, vpt, testDate...).
                JsonObject row = new JsonObject();
                for (Map.Entry<String, JsonElement> entry : test.row.entrySet()) {
                    String key = entry.getKey();
                    row.add(key.equals(key.toUpperCase()) ? key.toLowerCase() : Character.toLowerCase(key.charAt(0)) + key.substring(1), entry.getValue());
                }
                details.add(row);
            }
            reply.add("testHisoryDetails", details);
            return reply;
        }
        for (int i = 0; i < FAMILIES.length; i++) {
            JsonArray details = new JsonArray();
            for (Test test : found) {
                if (isType(test, FAMILIES[i])) {
                    details.add(test.row.deepCopy());
                }
            }
            reply.add(FAMILY_KEYS[i], details);
        }
        // The app never sends temperature rows, so the server holds none.
        reply.add("TestHisoryDetailsTemperatureHot", new JsonArray());
        reply.add("TestHisoryDetailsTemperatureCold", new JsonArray());
        JsonObject patient = patients.get(owner + "\n" + mobile);
        if (patient != null) {
            JsonObject details = new JsonObject();
            for (String key : new String[]{"FullName", "gender", "DateOfBirth", "MobileNumber"}) {
                details.addProperty(key, text(patient, key));
            }
            reply.add("Patient", details);
        }
        JsonObject doctor = doctor(owner);
        if (doctor != null) {
            JsonObject details = new JsonObject();
            for (String key : new String[]{"doctornme", "docmobileno", "ClinicName", "ClinicAddress"}) {
                details.addProperty(key, text(doctor, key));
            }
            reply.add("Doctors", details);
        }
        return reply;
    }

    /** One entry per patient and test date (or per test date and type when byType), newest first. */
    private static List<List<Test>> entries(List<Test> found, boolean byType) {
        Map<String, List<Test>> groups = new LinkedHashMap<>();
        for (Test test : found) {
            String key = date(test) + "\n" + test.mobile + (byType ? "\n" + text(test.row, "PosFromType") : "");
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(test);
        }
        List<List<Test>> entries = new ArrayList<>(groups.values());
        entries.sort(Comparator.comparing((List<Test> e) -> date(e.get(0))).reversed().thenComparing(e -> name(e.get(0))));
        return entries;
    }

    private static JsonArray testTypes(List<Test> entry) {
        Map<String, Set<String>> legs = new LinkedHashMap<>();
        for (Test test : entry) {
            legs.computeIfAbsent(text(test.row, "PosFromType"), k -> new LinkedHashSet<>()).add(text(test.row, "LegType"));
        }
        JsonArray types = new JsonArray();
        for (Map.Entry<String, Set<String>> type : legs.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("name", type.getKey());
            item.addProperty("testTag", type.getKey().toLowerCase().replace('-', '_'));
            item.addProperty("message", String.join(", ", type.getValue()));
            types.add(item);
        }
        return types;
    }

    private static String typeNames(List<Test> entry) {
        Set<String> names = new LinkedHashSet<>();
        for (Test test : entry) {
            names.add(text(test.row, "PosFromType"));
        }
        return String.join(",", names);
    }

    private static String name(Test test) {
        JsonObject patient = patients.get(test.owner + "\n" + test.mobile);
        return patient == null ? "" : text(patient, "FullName");
    }

    private static JsonObject search(JsonObject body, String owner, boolean byName) {
        int page = Integer.parseInt(text(body, "pageIndex").isEmpty() ? "0" : text(body, "pageIndex"));
        String type = text(body, "testType");
        String phone = text(body, "phoneNumber");
        String from = text(body, "fromDate");
        String to = text(body, "toDate");
        String name = text(body, "patientName").toLowerCase();
        List<List<Test>> entries = entries(rows(owner, t -> isType(t, type)
                && (byName ? name(t).toLowerCase().contains(name)
                : (phone.isEmpty() || t.mobile.equals(phone)) && (from.isEmpty() || date(t).compareTo(from) >= 0) && (to.isEmpty() || date(t).compareTo(to) <= 0))), false);
        JsonArray history = new JsonArray();
        Set<String> people = new LinkedHashSet<>();
        for (int i = 0; i < entries.size(); i++) {
            List<Test> entry = entries.get(i);
            people.add(entry.get(0).mobile);
            if (i / 10 == page) {
                JsonObject item = new JsonObject();
                item.addProperty("name", name(entry.get(0)));
                item.addProperty("testDate", date(entry.get(0)));
                item.addProperty("phoneNumber", entry.get(0).mobile);
                item.addProperty("testType", typeNames(entry));
                item.add("testTypes", testTypes(entry));
                history.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("testHisory", history);
        data.addProperty("totalCount", entries.size());
        data.addProperty("totalPatient", people.size());
        JsonObject reply = message("Success", history.size() + " record(s)");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject historyByDate(JsonObject body, Map<String, String> q, String owner) {
        String mobile = need(q, "mobileNo");
        String from = need(q, "FromDate");
        String to = need(q, "ToDate");
        JsonArray history = new JsonArray();
        for (List<Test> entry : entries(rows(owner, t -> t.mobile.equals(mobile) && date(t).compareTo(from) >= 0 && date(t).compareTo(to) <= 0), true)) {
            JsonObject item = new JsonObject();
            item.addProperty("Name", name(entry.get(0)));
            item.addProperty("TestDate", date(entry.get(0)));
            item.addProperty("PhoneNumber", mobile);
            item.addProperty("phoneNumber", mobile);
            item.addProperty("testType", typeNames(entry));
            item.add("testTypes", testTypes(entry));
            history.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("TestHisory", history);
        return reply;
    }

    private static JsonObject dashboard(String owner) {
        String today = LocalDate.now().toString();
        Set<String> todaysPatients = new LinkedHashSet<>();
        Set<String> allPatients = new LinkedHashSet<>();
        int todaysReports = 0;
        List<List<Test>> entries = entries(rows(owner, t -> true), false);
        for (List<Test> entry : entries) {
            allPatients.add(entry.get(0).mobile);
            if (date(entry.get(0)).equals(today)) {
                todaysPatients.add(entry.get(0).mobile);
                todaysReports++;
            }
        }
        for (String key : patients.keySet()) {
            if (key.startsWith(owner + "\n")) {
                allPatients.add(key.substring(owner.length() + 1));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("todaysPatients", todaysPatients.size());
        data.addProperty("todaysReport", todaysReports);
        data.addProperty("totalPatients", allPatients.size());
        data.addProperty("totalReports", entries.size());
        JsonObject reply = message("Success", "Success");
        reply.add("data", data);
        return reply;
    }

    // ---- reports ----

    private static JsonObject shareReport(JsonObject body, String owner) {
        return reportPath(owner, text(body, "phonenumber"), text(body, "testdate"), text(body, "testType"), text(body, "Message"));
    }

    private static JsonObject reportPath(String owner, String mobile, String date, String type, String note) {
        Report report = new Report(owner, mobile, date, type, note);
        JsonObject reply = new JsonObject();
        if (reportRows(report).isEmpty()) {
            reply.addProperty("ReportPath", NO_DATA);
        } else {
            reports.add(report);
            reply.addProperty("ReportPath", origin + REPORTS + reports.size() + ".pdf");
        }
        return reply;
    }

    private static List<Test> reportRows(Report report) {
        return rows(report.owner, t -> t.mobile.equals(report.mobile) && date(t).equals(report.date) && isType(t, report.type));
    }

    private static Reply download(String file) {
        int number = Integer.parseInt(file.replace(".pdf", ""));
        if (number < 1 || number > reports.size()) {
            throw new Failure(404, "No such report");
        }
        Report report = reports.get(number - 1);
        JsonObject patient = patients.get(report.owner + "\n" + report.mobile);
        JsonObject doctor = doctor(report.owner);
        List<String> lines = new ArrayList<>();
        lines.add("Test report");
        lines.add("Patient: " + (patient == null ? "" : text(patient, "FullName")) + " (" + report.mobile + ")");
        if (patient != null) {
            lines.add("Date of birth: " + text(patient, "DateOfBirth") + "   Gender: " + text(patient, "gender"));
        }
        if (doctor != null) {
            lines.add("Doctor: " + text(doctor, "doctornme") + ", " + text(doctor, "ClinicName") + ", " + text(doctor, "ClinicAddress"));
        }
        lines.add("Test date: " + report.date);
        if (!report.note.isEmpty()) {
            lines.add("Note: " + report.note);
        }
        lines.add("");
        for (Test test : reportRows(report)) {
            StringBuilder line = new StringBuilder(text(test.row, "PosFromType") + ", " + text(test.row, "LegType") + ":");
            for (int i = 1; i <= 7; i++) {
                if (test.row.has("Position" + i)) {
                    line.append(" P").append(i).append(' ').append(text(test.row, "Position" + i));
                }
            }
            lines.add(line.append("  VPT ").append(text(test.row, "VPT")).toString());
        }
        return new Reply(200, "application/pdf", ReportPdf.write(lines));
    }

    // ---- sign-in service ----

    private static JsonObject authenticate(JsonObject body) {
        if (text(body, "id").isEmpty()) {
            throw new Failure(400, "id is required");
        }
        signIns.add(body.deepCopy());
        JsonObject reply = message("true", "Authenticated");
        reply.addProperty("id", text(body, "id"));
        return reply;
    }

    // ---- plumbing ----

    private static void expect(String method, String wanted) {
        if (!method.equals(wanted)) {
            throw new Failure(405, method + " not allowed here");
        }
    }

    private static JsonObject post(String method, String body) {
        expect(method, "POST");
        return object(body);
    }

    private static JsonObject get(String method, JsonObject reply) {
        expect(method, "GET");
        return reply;
    }

    private static JsonObject object(String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private static JsonArray array(JsonObject object, String key) {
        if (!object.has(key) || !object.get(key).isJsonArray()) {
            throw new Failure(400, key + " must be an array");
        }
        return object.getAsJsonArray(key);
    }

    /** The value as text; "" when the key is missing or null. */
    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static String need(Map<String, String> q, String key) {
        String value = q.get(key);
        if (value == null) {
            throw new Failure(400, key + " is required");
        }
        return value;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    private static JsonObject message(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    private static Reply json(int status, JsonObject reply) {
        return new Reply(status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static List<JsonObject> copies(Iterable<JsonObject> objects) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject object : objects) {
            copies.add(object.deepCopy());
        }
        return copies;
    }

    /** Makes the JVM's default HTTPS clients trust the certificate besides the JDK's own roots. */
    private static void trust(KeyStore keys) throws IOException, GeneralSecurityException {
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = Files.newInputStream(Path.of(System.getProperty("java.home"), "lib", "security", "cacerts"))) {
            trust.load(in, null);
        }
        trust.setCertificateEntry("britero-stand-in", keys.getCertificate("server"));
        Path file = Files.createTempFile("britero-trust", ".p12");
        file.toFile().deleteOnExit();
        try (OutputStream out = Files.newOutputStream(file)) {
            trust.store(out, PASSWORD);
        }
        // Read by every TrustManagerFactory initialised with no key store (OkHttp builds one per client).
        System.setProperty("javax.net.ssl.trustStore", file.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType());
        // The default socket factory may already exist, so it is replaced too.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
    }
}
