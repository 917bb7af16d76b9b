package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend server (the API, OAuth and file hosts of
 * zhl.common.utils.UrlConfig): a small HTTP server on 127.0.0.1 that answers from a JSON data file.
 * <p>
 * Data file:
 * <pre>
 * {
 *   "users": [{"user_id": 1001, "phone": "13800000001", "password": "secret",
 *              "sms_code": "123456", "login_token": "...", "access_token": "...", "open_id": "..."}],
 *   "data":  {"group.classmanage.getclasslist": [{"class_id": 1, "class_name": "..."}],
 *             "information.userinfo.getteacherinfo@1001": {...}}
 * }
 * </pre>
 * {@code sms_code}, {@code login_token}, {@code access_token} and {@code open_id} are optional; a preset
 * {@code access_token} is accepted as that user's token. Each API call is named by its
 * {@code op_path} param (without one, by its URL path after {@code /api/}, or after the first
 * segment, with {@code /} read as {@code .}). A call is answered {@code {r, msg, code, t}}: {@code t}
 * is {@code data["op?name=value&..."]} when the request has those params, else
 * {@code data["op@user_id"]} for the signed-in user, else {@code data["op"]} ({@code null} when
 * the key holds null); an op missing from the data answers {@code r = false, code = 404}.
 * <p>
 * Sign-in: {@code .../oauth/token} (grant_type=password, username = phone, password as MD5 hex) answers an
 * OAuth token or HTTP 400 {@code {error, error_description}};
 * {@code message.security.checkverificationcode} (phone, code) checks the user's {@code sms_code}
 * and names the user (uid, code, phone, has_password);
 * {@code information.userinfo.getusertokenbysmscode} (code, uid) checks the user's
 * {@code sms_code}; {@code information.userinfo.getusertokenbylogintoken} (login_token) checks the
 * user's {@code login_token}; {@code information.userinfo.getuseridbytoken} (token) names the
 * token's user. {@code message.security.updatepassword} (old_password, new_password, both MD5
 * hex) checks the old password of the token's user and keeps the new one for later sign-ins.
 * Password recovery ({@code message.security.updateforgetpassword}: user_id, code, new_password) checks the
 * user's {@code sms_code}; it and registration ({@code information.userinfo.submitteacherinfo}: user_id,
 * password) keep the password for the user of {@code user_id}, whose changes they then apply; registration first makes
 * the user's teacher record ({@code information.userinfo.getteacherinfo@user_id}: its user_id and phone) when the data
 * has none. A phone change
 * ({@code message.security.updatephone}: new_phone, code) checks the code of the new number's entry in users
 * and gives the token's user the new phone. Each is then answered as any other op.
 * Third-party sign-in: {@code information.weixinapi.ifhasbindweixinopenid} (open_id)
 * answers a token for the user of that {@code open_id}, else {@code t = null};
 * {@code information.userinfo.submitbindinginfo} (phone, open_id, password if sent) binds the open id to the phone's
 * user, keeps the password and answers a token. A request with an unknown bearer token is answered HTTP 401 (code 401).
 * <p>
 * Changes: {@code "changes": {"op": RULE or [RULE, ...]}} makes the server keep what the app
 * changes, in memory. A RULE names the answer list it changes ({@code "add"}, {@code "update"} or
 * {@code "remove"}: an op key, {@code op@user_id} first, with {@code #field} for a list inside an
 * object answer; an object answer is changed as a list of one), {@code "match": {"field": "param"}}
 * (a param with commas matches each of its values), {@code "set": {"field": "param"}} ({@code "param|MM-dd HH:mm"}: its seconds as that date text, in China time), {@code "fixed": {"field": value}} and, for an add,
 * {@code "id": "field"} (the next free number, which the request's later rules read as the param {@code field}); an add with {@code "copy": "op"} starts from a copy of
 * the first entry of that op's list that {@code match} finds ({@code "copy": {"from": "op", "match": {..}}}
 * when the copy is matched by other params; an update with {@code copy} first takes that entry's fields),
 * and with {@code "answer": "field"} answers
 * only that field of the added or changed record; a rule with {@code "when": {"param": "value"}} applies only to
 * requests (with {@code each}: entries) with those params. A param {@code "name[].field"} reads
 * {@code field} of each entry of a JSON list param as a comma list; a JSON array param matches each of its
 * values. A rule with {@code "each": "name"} applies once for each entry of the JSON list param {@code name},
 * with the entry's fields read as params; an entry that is a plain value (a list of ids) is read as the param {@code name}
 * itself. A rule changes the answer that the request's params pick
 * ({@code op?name=value}) when the data has one. An add to {@code op#field#inner} adds the record to the {@code inner} list of each entry of
 * {@code op#field} that the match picks. A change op answers
 * {@code data["op"]} if the data has it, else the added or changed record ({@code true} for a remove).
 * Filters: {@code "filters": {"op": {"field": "param"}}} answers only the list entries whose field
 * equals the param ({@code "field^"}: starts with it); an absent or empty param does not filter;
 * {@code "#first": true} answers the first matching entry of a list answer (null when none, or the
 * filter's {@code "#else"} value), for an op that answers one record chosen by its params; {@code "field!"}
 * matches entries whose field differs from the param (from each of its values); a param of the
 * filter's {@code "#all"} value (a list's "all" choice) does not filter.
 * Pages: a list answer to a request with {@code page_no} and {@code page_size} (above 0) is only that page of
 * the list, as the app's paged lists ask for it: page 0 holds the first {@code page_size} entries; an object
 * answer has each of its list members cut so (its rows in a list inside it).
 * Nests: {@code "nests": {"op": {"#": "list", "field": "f", "from": "op2", "by": "key"}}} answers each
 * entry of op's list (or of its {@code #} list) with {@code f} holding the entries of op2's list whose
 * {@code key} equals the entry's (nested in turn when op2 has a nest), so one list of records shows
 * through another answer; op2's list is read with the request's params, as a request of op2 would
 * get it (its {@code op2?name=value} answer, its filter).
 * {@code "include": ["more.json"]} merges more data files (relative to this one); the including file's own
 * entries and users win over theirs.
 * {@code "raw": ["op"]} answers those ops with the data itself, without {@code {r, msg, code, t}}, for a
 * host of another API that the same setting points here. A JSON object body gives its fields as params.
 * <p>
 * A GET of an op that the data holds as an object answers that object as it is, without the
 * {@code {r, msg, code, t}} wrapping (plain GETs such as the storage credentials read it so).
 * Files: a GET of {@code /files/NAME} answers the file NAME of the files folder
 * ({@code <data file folder>/files}, or {@link #serve}); a {@code Range: bytes=FIRST-LAST} header gets
 * that part (206). An uploaded file (a multipart file part, or the base64 param {@code base64_str}) is kept
 * in a temporary folder and served as {@code /uploads/NAME}; the param {@code #url} (not journaled) holds
 * that address for the op's change rules, so an upload answers its own file. {@code ${backend}} in an answer is
 * this server's base URL, so data can name files it serves; {@code ${name}} or {@code ${name:default}}
 * is the system property {@code name} when it is set, else the default (the address of another
 * stand-in that a run or test started).
 * <p>
 * Every request (method, path, op, user, params) is appended to the journal: in memory
 * ({@link #journal()}) and as one JSON line a request in the journal file.
 */
public class BackendServer {

    private static final Gson gson = new GsonBuilder().serializeNulls().create();
    private static final Pattern BEARER = Pattern.compile("(?i)bearer\\s+(\\S+)");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final HttpServer http;
    private final JsonArray users;
    private final JsonObject data;
    private final JsonObject changes = new JsonObject();
    private final JsonObject filters = new JsonObject();
    private final JsonObject nests = new JsonObject();
    private final java.util.Set<String> raw = ConcurrentHashMap.newKeySet();
    private File files;
    private final File uploads = Files.createTempDirectory("backend-uploads").toFile();
    private final File journalFile;
    private final List<JsonObject> journal = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();

    private BackendServer(File dataFile, File journalFile, int port) throws IOException {
        users = new JsonArray();
        data = new JsonObject();
        load(dataFile);
        files = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
        for (JsonElement user : users) {
            String preset = text(user.getAsJsonObject(), "access_token");
            if (preset != null) {
                tokens.put(preset, user.getAsJsonObject());
            }
        }
        this.journalFile = journalFile;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Reads a data file and the files it includes into users, data, changes and filters; the file's own entries win. */
    private void load(File dataFile) throws IOException {
        JsonObject all;
        try (Reader in = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            all = JsonParser.parseReader(in).getAsJsonObject();
        }
        if (all.has("users")) {
            users.addAll(all.getAsJsonArray("users"));
        }
        if (all.has("include")) {
            for (JsonElement more : all.getAsJsonArray("include")) {
                load(new File(dataFile.getAbsoluteFile().getParentFile(), more.getAsString()));
            }
        }
        for (String part : new String[] {"data", "changes", "filters", "nests"}) {
            JsonObject into = part.equals("data") ? data : part.equals("changes") ? changes
                    : part.equals("filters") ? filters : nests;
            if (all.has(part)) {
                all.getAsJsonObject(part).entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
            }
        }
        if (all.has("raw")) {
            all.getAsJsonArray("raw").forEach(op -> raw.add(op.getAsString()));
        }
    }

    /** Serves the files of this folder under {@code /files/}. */
    public BackendServer serve(File folder) {
        files = folder;
        return this;
    }

    /** The params of each request of this op received so far, oldest first. */
    public List<JsonObject> requests(String op) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject entry : journal()) {
            if (op.equals(entry.get("op").getAsString())) {
                out.add(entry.getAsJsonObject("params"));
            }
        }
        return out;
    }

    /** Starts on a free port; the journal goes to {@code <data file>.journal.jsonl}. */
    public static BackendServer start(File dataFile) throws IOException {
        return start(dataFile, new File(dataFile.getPath() + ".journal.jsonl"), 0);
    }

    /** Starts on {@code port} (0: a free one), journaling to {@code journalFile}. */
    public static BackendServer start(File dataFile, File journalFile, int port) throws IOException {
        return new BackendServer(dataFile, journalFile, port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The value for {@code -Dbackend.url} (UrlConfig.BACKEND_URL_PROPERTY). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The requests received so far, oldest first. */
    public List<JsonObject> journal() {
        synchronized (journal) {
            return new ArrayList<>(journal);
        }
    }

    public File getJournalFile() {
        return journalFile;
    }

    public void stop() {
        http.stop(0);
    }

    /** {@code BackendServer DATA.json [PORT [JOURNAL]]}: runs until stopped. */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: BackendServer DATA.json [PORT [JOURNAL]]");
            System.exit(2);
        }
        File dataFile = new File(args[0]);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        File journalFile = args.length > 2 ? new File(args[2]) : new File(args[0] + ".journal.jsonl");
        BackendServer server = start(dataFile, journalFile, port);
        System.out.println("backend.url=" + server.getBaseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, byte[]> uploaded = new LinkedHashMap<>();
            Map<String, String> params = readParams(exchange, uploaded);
            String op = params.containsKey("op_path") ? params.get("op_path") : opOfPath(path);
            JsonObject user = null;
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            Matcher bearer = auth == null ? null : BEARER.matcher(auth);
            boolean tokenRejected = false;
            if (bearer != null && bearer.find()) {
                user = tokens.get(bearer.group(1));
                tokenRejected = user == null;
            }
            record(exchange.getRequestMethod(), path, op, user, params);
            keepUploads(uploaded, params);

            if (path.endsWith("/oauth/token")) {
                oauthToken(exchange, params);
            } else if ("GET".equals(exchange.getRequestMethod()) && path.matches("/(files|uploads)/.+")) {
                sendFile(exchange, new File(path.startsWith("/files/") ? files : uploads, path.replaceFirst("^/\\w+/", "")));
            } else if ("GET".equals(exchange.getRequestMethod()) && data.has(op) && data.get(op).isJsonObject()) {
                send(exchange, 200, data.get(op));
            } else if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 404, answer(false, "not found: " + path, 404, JsonNull.INSTANCE));
            } else if (op.endsWith("information.userinfo.getuseridbytoken")) {
                JsonObject owner = tokens.get(first(params, "token", "access_token"));
                send(exchange, 200, owner == null
                        ? answer(false, "token无效", 401, JsonNull.INSTANCE)
                        : answer(true, "", 0, owner.get("user_id")));
            } else if (op.equals("message.security.checkverificationcode")) {
                JsonObject found = findUser("phone", params.get("phone"), "sms_code", params.get("code"));
                JsonObject checked = new JsonObject();
                if (found != null) {
                    checked.add("uid", found.get("user_id"));
                    checked.addProperty("code", params.get("code"));
                    checked.addProperty("phone", params.get("phone"));
                    checked.addProperty("has_password", found.has("password") ? 1 : 0);
                }
                send(exchange, 200, found == null
                        ? answer(false, "验证码错误", 1, JsonNull.INSTANCE)
                        : answer(true, "", 0, checked));
            } else if (op.equals("information.userinfo.getusertokenbysmscode")) {
                JsonObject found = findUser("user_id", params.get("uid"), "sms_code", params.get("code"));
                send(exchange, 200, found == null
                        ? answer(false, "验证码错误", 1, JsonNull.INSTANCE)
                        : answer(true, "", 0, issueToken(found)));
            } else if (op.equals("information.userinfo.getusertokenbylogintoken")) {
                JsonObject found = findUser("login_token", params.get("login_token"), null, null);
                send(exchange, 200, found == null
                        ? answer(false, "登录失败", 1, JsonNull.INSTANCE)
                        : answer(true, "", 0, issueNamedToken(found)));
            } else if (op.equals("information.weixinapi.ifhasbindweixinopenid")) {
                JsonObject found = findUser("open_id", params.get("open_id"), null, null);
                send(exchange, 200, answer(true, "", 0, found == null ? JsonNull.INSTANCE : issueNamedToken(found)));
            } else if (op.equals("information.userinfo.submitbindinginfo")) {
                JsonObject found = findUser("phone", params.get("phone"), null, null);
                if (found != null) {
                    found.addProperty("open_id", params.get("open_id"));
                    if (!first(params, "password").isEmpty()) {
                        setPassword(found, first(params, "password"));
                    }
                }
                send(exchange, 200, found == null
                        ? answer(false, "手机号未注册", 1, JsonNull.INSTANCE)
                        : answer(true, "", 0, issueNamedToken(found)));
            } else if (tokenRejected) {
                send(exchange, 401, answer(false, "登录已失效，请重新登录", 401, JsonNull.INSTANCE));
            } else if (op.equals("message.security.updatepassword") && user != null) {
                boolean known = md5(user).equalsIgnoreCase(first(params, "old_password"));
                if (known) {
                    setPassword(user, first(params, "new_password"));
                }
                send(exchange, 200, known ? answer(true, "", 0, JsonNull.INSTANCE) : answer(false, "原密码错误", 1, JsonNull.INSTANCE));
            } else if (op.equals("message.security.updateforgetpassword")
                    && findUser("user_id", params.get("user_id"), "sms_code", params.get("code")) == null
                    || op.equals("message.security.updatephone")
                    && findUser("phone", params.get("new_phone"), "sms_code", params.get("code")) == null) {
                send(exchange, 200, answer(false, "验证码错误", 1, JsonNull.INSTANCE));
            } else {
                if (op.equals("message.security.updateforgetpassword") || op.equals("information.userinfo.submitteacherinfo")) {
                    // recovery and registration name their user, and set its password (MD5 hex, as sent)
                    user = findUser("user_id", params.get("user_id"), null, null);
                    String password = first(params, "new_password", "password");
                    if (user != null && !password.isEmpty()) {
                        setPassword(user, password);
                    }
                    String teacher = "information.userinfo.getteacherinfo@" + params.get("user_id");
                    if (op.equals("information.userinfo.submitteacherinfo") && user != null && !data.has(teacher)) {
                        // registration makes the user's teacher record, as the server does, before its changes fill it in
                        JsonObject record = new JsonObject();
                        record.add("user_id", user.get("user_id"));
                        record.add("phone", user.get("phone"));
                        data.add(teacher, record);
                    }
                } else if (op.equals("message.security.updatephone") && user != null) {
                    user.addProperty("phone", params.get("new_phone"));
                }
                String uid = user == null ? null : user.get("user_id").getAsString();
                JsonElement changed = changes.has(op) ? change(changes.get(op), uid, params) : null;
                String key = answerKey(op, uid, params);
                if (data.has(key)) {
                    JsonElement t = page(filter(op, nest(op, data.get(key), uid, params), params), params);
                    send(exchange, 200, raw.contains(op) ? t.getAsJsonObject() : answer(true, "", 0, t));
                } else if (changed != null) {
                    send(exchange, 200, answer(true, "", 0, changed));
                } else {
                    send(exchange, 200, answer(false, "没有数据: " + op, 404, JsonNull.INSTANCE));
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, answer(false, "server error: " + e, 500, JsonNull.INSTANCE));
        }
    }

    /** {@code op?name=value&...} whose params all match the request's, else {@link #key}. */
    private String answerKey(String op, String uid, Map<String, String> params) {
        synchronized (data) {
            for (String candidate : data.keySet()) {
                if (candidate.startsWith(op + "?") && paramsMatch(candidate.substring(op.length() + 1), params)) {
                    return candidate;
                }
            }
        }
        return key(op, uid);
    }

    private static boolean paramsMatch(String query, Map<String, String> params) {
        for (String pair : query.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length < 2 || !nameValue[1].equals(params.get(nameValue[0]))) {
                return false;
            }
        }
        return true;
    }

    /** {@code op@uid} when the data has it, else {@code op}. */
    private String key(String op, String uid) {
        return uid != null && data.has(op + "@" + uid) ? op + "@" + uid : op;
    }

    /** Applies one change rule (or an array of them); answers the last record changed, or true. */
    private JsonElement change(JsonElement rules, String uid, Map<String, String> params) {
        JsonElement result = new com.google.gson.JsonPrimitive(true);
        for (JsonElement r : rules.isJsonArray() ? rules.getAsJsonArray() : single(rules)) {
            JsonObject rule = r.getAsJsonObject();
            if (rule.has("each")) {
                JsonObject one = rule.deepCopy();
                String name = one.remove("each").getAsString();
                String each = params.get(name);
                for (JsonElement entry : each == null ? new JsonArray() : JsonParser.parseString(each).getAsJsonArray()) {
                    Map<String, String> entryParams = new LinkedHashMap<>(params);
                    if (entry.isJsonPrimitive()) {
                        entryParams.put(name, entry.getAsString()); // a plain value is the param name itself
                    } else {
                        entry.getAsJsonObject().entrySet().stream().filter(e -> !e.getValue().isJsonNull()).forEach(e -> entryParams.put(e.getKey(),
                                e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
                    }
                    result = change(one, uid, entryParams);
                }
                continue;
            }
            if (rule.has("when") && !rule.getAsJsonObject("when").entrySet().stream()
                    .allMatch(e -> e.getValue().getAsString().equals(params.get(e.getKey())))) {
                continue;
            }
            String action = rule.has("add") ? "add" : rule.has("update") ? "update" : "remove";
            String[] target = rule.get(action).getAsString().split("#", 3);
            String where = target.length > 2 ? target[0] + "#" + target[1] : rule.get(action).getAsString();
            JsonArray list = list(answerKey(target[0], uid, params) + where.substring(target[0].length()), uid);
            synchronized (data) {
                if (action.equals("add")) {
                    JsonObject source = copied(rule, uid, params);
                    JsonObject record = source == null ? new JsonObject() : source.deepCopy();
                    if (rule.has("id")) {
                        long next = 1;
                        for (JsonElement e : list) {
                            JsonElement id = e.getAsJsonObject().get(rule.get("id").getAsString());
                            next = id == null ? next : Math.max(next, id.getAsLong() + 1);
                        }
                        record.addProperty(rule.get("id").getAsString(), next);
                        params.put(rule.get("id").getAsString(), String.valueOf(next)); // the request's later rules see the new id
                    }
                    set(record, rule, params);
                    if (target.length > 2) {
                        for (JsonElement e : list) {
                            JsonObject entry = e.getAsJsonObject();
                            if (matches(entry, rule.getAsJsonObject("match"), params, true)) {
                                if (!entry.has(target[2]) || !entry.get(target[2]).isJsonArray()) {
                                    entry.add(target[2], new JsonArray());
                                }
                                entry.getAsJsonArray(target[2]).add(record.deepCopy());
                            }
                        }
                    } else {
                        list.add(record);
                    }
                    result = answered(record, rule);
                    continue;
                }
                for (int i = list.size() - 1; i >= 0; i--) {
                    JsonObject record = list.get(i).getAsJsonObject();
                    if (!matches(record, rule.getAsJsonObject("match"), params, true)) {
                        continue;
                    }
                    if (action.equals("remove")) {
                        list.remove(i);
                    } else {
                        JsonObject source = copied(rule, uid, params);
                        if (source != null) {
                            source.entrySet().forEach(e -> record.add(e.getKey(), e.getValue().deepCopy()));
                        }
                        set(record, rule, params);
                        result = answered(record, rule);
                    }
                }
            }
        }
        return result;
    }

    /** The first entry of the rule's {@code copy} list that its match finds, or null. */
    private JsonObject copied(JsonObject rule, String uid, Map<String, String> params) {
        if (!rule.has("copy")) {
            return null;
        }
        JsonObject copy = rule.get("copy").isJsonObject() ? rule.getAsJsonObject("copy") : rule;
        String from = copy == rule ? rule.get("copy").getAsString() : copy.get("from").getAsString();
        for (JsonElement e : list(from, uid)) {
            if (matches(e.getAsJsonObject(), copy.getAsJsonObject("match"), params, true)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonElement answered(JsonObject record, JsonObject rule) {
        return rule.has("answer") ? record.get(rule.get("answer").getAsString()) : record;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** The answer list a rule names ({@code op} or {@code op#field}; an object answer is a list of one), made empty when the data lacks it. */
    private JsonArray list(String target, String uid) {
        String[] parts = target.split("#", 2);
        String key = key(parts[0], uid);
        if (parts.length == 1) {
            if (data.has(key) && data.get(key).isJsonObject()) {
                return single(data.get(key)); // an object answer is one record to update
            }
            if (!data.has(key) || !data.get(key).isJsonArray()) {
                data.add(key, new JsonArray());
            }
            return data.getAsJsonArray(key);
        }
        if (!data.has(key) || !data.get(key).isJsonObject()) {
            data.add(key, new JsonObject());
        }
        JsonObject holder = data.getAsJsonObject(key);
        if (!holder.has(parts[1]) || !holder.get(parts[1]).isJsonArray()) {
            holder.add(parts[1], new JsonArray());
        }
        return holder.getAsJsonArray(parts[1]);
    }

    /** Copies the rule's {@code set} params and {@code fixed} values into the record; a number stays a number. */
    private static void set(JsonObject record, JsonObject rule, Map<String, String> params) {
        if (rule.has("set")) {
            for (Map.Entry<String, JsonElement> e : rule.getAsJsonObject("set").entrySet()) {
                String value = param(params, e.getValue().getAsString());
                if (value == null) {
                    continue;
                }
                JsonElement old = record.get(e.getKey());
                if (old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isNumber() && value.matches("-?\\d+(\\.\\d+)?")) {
                    record.addProperty(e.getKey(), new java.math.BigDecimal(value));
                } else if (value.matches("\\[[\\d,\\s]*\\]|\\{\".*\\}")) {
                    record.add(e.getKey(), JsonParser.parseString(value)); // a JSON list of numbers, or a JSON object, is kept as such
                } else {
                    record.addProperty(e.getKey(), value);
                }
            }
        }
        if (rule.has("fixed")) {
            rule.getAsJsonObject("fixed").entrySet().forEach(e -> record.add(e.getKey(), e.getValue()));
        }
    }

    /** True when each named field equals its param (any of a comma-separated list; {@code field^}: a prefix). */
    private static boolean matches(JsonObject record, JsonObject match, Map<String, String> params, boolean strict) {
        if (match == null) {
            return true;
        }
        for (Map.Entry<String, JsonElement> e : match.entrySet()) {
            String value = param(params, e.getValue().getAsString());
            if (value == null || value.isEmpty()) {
                if (strict) {
                    return false;
                }
                continue;
            }
            boolean prefix = e.getKey().endsWith("^");
            boolean differs = e.getKey().endsWith("!");
            String have = text(record, prefix || differs ? e.getKey().substring(0, e.getKey().length() - 1) : e.getKey());
            if (differs) {
                if (java.util.Arrays.asList(value.split(",")).contains(have)) {
                    return false;
                }
                continue;
            }
            boolean any = false;
            for (String one : prefix ? new String[] {value} : value.replaceAll("^\\[(.*)]$", "$1").split(",")) {
                any |= have != null && (prefix ? have.startsWith(one) : have.equals(one.trim().replace("\"", "")));
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    /** The param, or for {@code "name[].field"} the fields of the JSON list param {@code name}, comma-joined. */
    private static String param(Map<String, String> params, String name) {
        int bar = name.indexOf('|');
        if (bar > 0 && params.get(name.substring(0, bar)) != null) { // seconds written as the date text the server gives
            return java.time.format.DateTimeFormatter.ofPattern(name.substring(bar + 1)).withZone(java.time.ZoneId.of("Asia/Shanghai"))
                    .format(java.time.Instant.ofEpochSecond(Long.parseLong(params.get(name.substring(0, bar)))));
        }
        int at = name.indexOf("[].");
        if (at < 0 || params.get(name.substring(0, at)) == null) {
            return params.get(name);
        }
        List<String> values = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(params.get(name.substring(0, at))).getAsJsonArray()) {
            values.add(text(e.getAsJsonObject(), name.substring(at + 3)));
        }
        return String.join(",", values);
    }

    /** The answer with each entry of its list (or {@code #} list) holding the matching entries of the nest's source list. */
    private JsonElement nest(String op, JsonElement answer, String uid, Map<String, String> params) {
        if (!nests.has(op)) {
            return answer;
        }
        JsonObject spec = nests.getAsJsonObject(op);
        JsonElement copy = answer.deepCopy();
        JsonArray list = spec.has("#") && copy.isJsonObject()
                ? copy.getAsJsonObject().getAsJsonArray(spec.get("#").getAsString()) : copy.getAsJsonArray();
        String by = spec.get("by").getAsString();
        synchronized (data) {
            String source = spec.get("from").getAsString();
            JsonArray from = filter(source, nest(source, list(answerKey(source, uid, params), uid), uid, params), params).getAsJsonArray();
            for (JsonElement entry : list) {
                JsonArray inner = new JsonArray();
                for (JsonElement e : from) {
                    String key = text(e.getAsJsonObject(), by);
                    if (key != null && key.equals(text(entry.getAsJsonObject(), by))) {
                        inner.add(e.deepCopy());
                    }
                }
                entry.getAsJsonObject().add(spec.get("field").getAsString(), inner);
            }
        }
        return copy;
    }

    /** The answer with the op's filter applied to its list (or the object's {@code #} list). */
    private JsonElement filter(String op, JsonElement answer, Map<String, String> params) {
        if (!filters.has(op)) {
            return answer;
        }
        JsonObject spec = filters.getAsJsonObject(op).deepCopy();
        JsonElement sub = spec.remove("#");
        JsonElement first = spec.remove("#first");
        JsonElement orElse = spec.remove("#else");
        JsonElement all = spec.remove("#all");
        if (all != null) {
            params = new LinkedHashMap<>(params);
            params.values().removeIf(all.getAsString()::equals);
        }
        JsonElement copy = answer.deepCopy();
        JsonArray list = sub != null && copy.isJsonObject() ? copy.getAsJsonObject().getAsJsonArray(sub.getAsString())
                : copy.isJsonArray() ? copy.getAsJsonArray() : null;
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).isJsonObject() && !matches(list.get(i).getAsJsonObject(), spec, params, false)) {
                    list.remove(i);
                }
            }
        }
        if (first != null && first.getAsBoolean() && copy.isJsonArray()) {
            return list.size() > 0 ? list.get(0) : orElse != null ? orElse : JsonNull.INSTANCE;
        }
        return copy;
    }

    /** A list answer (or each list member of an object answer) cut to the page the params ask for: {@code page_no} (from 0) of {@code page_size} entries. */
    private static JsonElement page(JsonElement answer, Map<String, String> params) {
        String no = params.get("page_no"), size = params.get("page_size");
        if (!(answer.isJsonArray() || answer.isJsonObject()) || no == null || !no.matches("\\d+") || size == null || !size.matches("[1-9]\\d*")) {
            return answer;
        }
        if (answer.isJsonObject()) {
            JsonObject paged = new JsonObject();
            answer.getAsJsonObject().entrySet().forEach(e -> paged.add(e.getKey(), e.getValue().isJsonArray() ? page(e.getValue(), params) : e.getValue()));
            return paged;
        }
        JsonArray page = new JsonArray();
        int first = Integer.parseInt(no) * Integer.parseInt(size), end = Math.min(answer.getAsJsonArray().size(), first + Integer.parseInt(size));
        for (int i = first; i < end; i++) {
            page.add(answer.getAsJsonArray().get(i));
        }
        return page;
    }

    /** Keeps a new password (MD5 hex, as the app sends it) for the user's later sign-ins. */
    private static void setPassword(JsonObject user, String md5) {
        user.remove("password");
        user.addProperty("password_md5", md5);
    }

    /** Keeps each uploaded file (a file part, or the base64 {@code base64_str} param) in the uploads folder; {@code #url} is its address. */
    private void keepUploads(Map<String, byte[]> uploaded, Map<String, String> params) throws IOException {
        if (params.get("base64_str") != null) {
            uploaded.put("base64_str", java.util.Base64.getDecoder().decode(params.get("base64_str")));
        }
        for (Map.Entry<String, byte[]> file : uploaded.entrySet()) {
            String name = UUID.randomUUID() + new File(file.getKey()).getName().replaceFirst("^[^.]*", "");
            Files.write(new File(uploads, name).toPath(), file.getValue());
            params.put("#url", getBaseUrl() + "/uploads/" + name);
        }
    }

    private void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, answer(false, "not found: " + file.getName(), 404, JsonNull.INSTANCE));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        Matcher range = RANGE.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
        if (range.matches()) {
            // A resumed download asks for "bytes=FIRST-LAST" and gets that part (206).
            byte[] all = Files.readAllBytes(file.toPath());
            int first = (int) Math.min(Long.parseLong(range.group(1)), all.length);
            int end = range.group(2).isEmpty() ? all.length : (int) Math.min(Long.parseLong(range.group(2)) + 1, all.length);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + (end - 1) + "/" + all.length);
            exchange.sendResponseHeaders(206, end > first ? end - first : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(all, first, Math.max(end - first, 0));
            }
            return;
        }
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    /** OAuth password grant against the users' phone and password. */
    private void oauthToken(HttpExchange exchange, Map<String, String> params) throws IOException {
        JsonObject found = "password".equals(params.get("grant_type"))
                ? findUser("phone", params.get("username"), null, null) : null;
        if (found != null && (md5(found).isEmpty() || !md5(found).equalsIgnoreCase(params.get("password")))) {
            found = null;
        }
        if (found == null) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "invalid_grant");
            error.addProperty("error_description", "用户名或密码错误");
            send(exchange, 400, error);
        } else {
            send(exchange, 200, issueToken(found));
        }
    }

    private JsonObject issueToken(JsonObject user) {
        String accessToken = UUID.randomUUID().toString();
        tokens.put(accessToken, user);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", accessToken);
        token.addProperty("token_type", "bearer");
        token.addProperty("refresh_token", UUID.randomUUID().toString());
        token.addProperty("expires_in", 7200);
        token.add("user_id", user.get("user_id"));
        return token;
    }

    /** {@link #issueToken} with the access token also under {@code token}, as the token sign-ins answer it. */
    private JsonObject issueNamedToken(JsonObject user) {
        JsonObject token = issueToken(user);
        token.add("token", token.get("access_token"));
        return token;
    }

    /** The user whose {@code key} (and {@code key2}, if given) have these values. */
    private JsonObject findUser(String key, String value, String key2, String value2) {
        if (value == null || (key2 != null && value2 == null)) {
            return null;
        }
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (value.equals(text(user, key)) && (key2 == null || value2.equals(text(user, key2)))) {
                return user;
            }
        }
        return null;
    }

    /** The user's password as the app sends it to a password change (MD5, hex); after a change, the one it sent. */
    private static String md5(JsonObject user) {
        return user.has("password_md5") ? text(user, "password_md5") : user.has("password") ? md5(text(user, "password")) : "";
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String first(Map<String, String> params, String... keys) {
        for (String key : keys) {
            if (params.containsKey(key)) {
                return params.get(key);
            }
        }
        return "";
    }

    private static String opOfPath(String path) {
        int api = path.indexOf("/api/");
        String rest = api >= 0 ? path.substring(api + 5) : path.replaceFirst("^/[^/]*/?", "");
        return rest.replace('/', '.');
    }

    private static JsonObject answer(boolean r, String msg, int code, JsonElement t) {
        JsonObject answer = new JsonObject();
        answer.addProperty("r", r);
        answer.addProperty("msg", msg);
        answer.addProperty("code", code);
        answer.add("t", t == null ? JsonNull.INSTANCE : t);
        return answer;
    }

    private void record(String method, String path, String op, JsonObject user, Map<String, String> params)
            throws IOException {
        JsonObject entry = new JsonObject();
        entry.addProperty("time", System.currentTimeMillis());
        entry.addProperty("method", method);
        entry.addProperty("path", path);
        entry.addProperty("op", op);
        entry.add("user_id", user == null ? JsonNull.INSTANCE : user.get("user_id"));
        entry.add("params", gson.toJsonTree(params));
        journal.add(entry);
        synchronized (journal) {
            try (Writer out = Files.newBufferedWriter(journalFile.toPath(), StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND)) {
                out.write(gson.toJson(entry) + "\n");
            }
        }
    }

    private void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        Matcher property = Pattern.compile("\\$\\{([\\w.]+)(?::([^}]*))?\\}").matcher(gson.toJson(body).replace("${backend}", getBaseUrl()));
        StringBuffer json = new StringBuffer();
        while (property.find()) {
            String value = System.getProperty(property.group(1), property.group(2));
            property.appendReplacement(json, Matcher.quoteReplacement(value == null ? property.group() : value));
        }
        byte[] bytes = property.appendTail(json).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Query string and body params: form-encoded or multipart (a file part is recorded by name and size, its bytes go to uploaded). */
    private static Map<String, String> readParams(HttpExchange exchange, Map<String, byte[]> uploaded) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, params);
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, uploaded);
        } else if (type != null && type.startsWith("application/json") && body.length > 0 && body[0] == '{') {
            JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet().forEach(e ->
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> uploaded) {
        // ISO-8859-1 keeps one char a byte, so file bytes pass through unchanged
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            Matcher m = name.matcher(part.substring(0, split));
            if (!m.find()) {
                continue;
            }
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            if (m.group(2) != null) {
                uploaded.put(m.group(2), content.getBytes(StandardCharsets.ISO_8859_1));
            }
            params.put(m.group(1), m.group(2) != null
                    ? m.group(2) + " (" + content.length() + " bytes)"
                    : new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }
}
