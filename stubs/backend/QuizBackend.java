/*
 * Stands in for the quiz REST backend that com.pelsavia.quizmo.Utils.RestApi talks to (the "/quiz/..."
 * server behind the app's base URLs), which cannot be had here. Written from the app's calls: it
 * serves every path and method RestApi declares on loopback, keeps in memory what the app sends
 * (profiles, quizzes, questions, answer sheets, votes, favourites, flags, groups, shares, tags,
 * backups) and computes every answer from that. Version and model lists come from
 * stubs/backend/backend-data.json (system property "quizmo.backend.data" overrides the path).
 * Callers are known by the Authorization header holding the sign-in stand-in's
 * id token "uid:..|email:..|name:..|phone:.." (see stubs/com/google/firebase/auth/FirebaseUser.java).
 *
 * Run: mvn -B compile exec:java [-Dexec.args=PORT]    (default 8088, 0 = any free port)
 * In tests: QuizBackend b = QuizBackend.start(0); System.setProperty("quizmo.api", b.url()); ... b.stop();
 * Launch data: b.data().getAsJsonObject("version").addProperty("planned_down", true);
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class QuizBackend {

    private final HttpServer server;
    private final JsonObject data;

    // ---- state, per instance ----
    private final Map<String, Integer> userNo = new HashMap<>();          // uid -> numeric user id
    private final Map<String, User> seen = new HashMap<>();               // uid -> last token seen
    private final Map<String, JsonObject> makers = new LinkedHashMap<>(); // uid -> maker profile
    private final Map<String, JsonObject> takers = new LinkedHashMap<>(); // uid -> taker profile
    private final Map<Long, JsonObject> quizzes = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> questions = new LinkedHashMap<>();
    private final List<JsonObject> sheets = new ArrayList<>();
    private final Map<String, JsonObject> groups = new LinkedHashMap<>();
    private final Map<String, Integer> votes = new HashMap<>();           // uid|quizId -> 1 up, 2 down
    private final Set<String> pending = new HashSet<>();                  // uid|quizId: quiz saved (favourite)
    private final Set<String> favQuestions = new LinkedHashSet<>();       // uid|questionId
    private final Set<String> flags = new HashSet<>();                    // uid|questionId
    private final Set<String> linked = new HashSet<>();                   // uid|quizId opened by link or id
    private final Map<String, JsonArray> backups = new HashMap<>();       // uid|storage -> rows
    private long nextQuiz = 1;
    private int nextQuestion = 1, nextSheet = 1, nextGroup = 1;

    private QuizBackend(int port) throws IOException {
        data = loadData();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::exchange);
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port). */
    public static QuizBackend start(int port) throws IOException {
        QuizBackend b = new QuizBackend(port);
        b.server.start();
        return b;
    }

    /** Root URL with the trailing "/" Retrofit needs, e.g. http://127.0.0.1:8088/ */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The shipped data, live: "version" (GET /quiz/version/) and "model" (GET /quiz/model/). */
    public JsonObject data() {
        return data;
    }

    /** The stored maker and taker profiles by uid, as the app sent them (null if none). */
    public JsonObject maker(String uid) {
        return makers.get(uid);
    }

    public JsonObject taker(String uid) {
        return takers.get(uid);
    }

    public static void main(String[] args) throws IOException {
        QuizBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println(b.url());
    }

    private static JsonObject loadData() throws IOException {
        Path p = Paths.get(System.getProperty("quizmo.backend.data", "stubs/backend/backend-data.json"));
        if (Files.isRegularFile(p)) {
            return JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        InputStream in = QuizBackend.class.getResourceAsStream("backend-data.json");
        if (in == null) throw new IOException("backend data not found: " + p.toAbsolutePath());
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    // =====================================================================================
    // HTTP plumbing
    // =====================================================================================

    /** An error answer: status plus the {"detail": ...} body Gson/ErrorResponse reads. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String detail) {
            super(detail);
            this.code = code;
        }
    }

    private static final class User {
        String uid, email, name, phone;
    }

    private static final class Req {
        String method, path;
        Map<String, String> q = new HashMap<>();
        Map<String, String> parts = new LinkedHashMap<>();
        JsonObject body = new JsonObject();
        User user;

        boolean has(String k) {
            return q.containsKey(k);
        }

        Integer qi(String k) {
            String v = q.get(k);
            if (v == null || v.isEmpty() || v.equals("null")) return null;
            try {
                return Integer.valueOf(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail(400, k + ": A valid integer is required.");
            }
        }

        Boolean qb(String k) {
            String v = q.get(k);
            if (v == null || v.isEmpty()) return null;
            return v.equalsIgnoreCase("true") || v.equals("1");
        }

        User me() {
            if (user == null) throw new Fail(401, "Authentication credentials were not provided.");
            return user;
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        int code = 200;
        JsonElement out;
        try {
            synchronized (this) {
                out = route(read(ex));
            }
        } catch (Fail f) {
            code = f.code;
            out = obj("detail", f.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            out = obj("detail", "Server error: " + e);
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        r.path = ex.getRequestURI().getPath();
        if (!r.path.endsWith("/")) r.path += "/";
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = dec(i < 0 ? kv : kv.substring(0, i));
                r.q.put(k, i < 0 ? "" : dec(kv.substring(i + 1)));
            }
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String ctype = ex.getRequestHeaders().getFirst("Content-Type");
        if (ctype != null && ctype.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            r.parts = multipart(body, ctype);
        } else if (body.length > 0) {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) r.body = e.getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(400, "JSON parse error - " + e.getMessage());
            }
        }
        String token = ex.getRequestHeaders().getFirst("Authorization");
        if (token != null && !token.isEmpty()) r.user = user(token);
        return r;
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Reads the token format of the sign-in stand-in; anything else is refused. */
    private User user(String token) {
        Map<String, String> f = new HashMap<>();
        for (String field : token.split("\\|")) {
            int i = field.indexOf(':');
            if (i > 0) {
                try {
                    f.put(field.substring(0, i), dec(field.substring(i + 1)));
                } catch (IllegalArgumentException e) {
                    throw new Fail(401, "Invalid token.");
                }
            }
        }
        String uid = f.get("uid");
        if (uid == null || uid.isEmpty()) throw new Fail(401, "Invalid token.");
        User u = new User();
        u.uid = uid;
        u.email = f.getOrDefault("email", "");
        u.name = f.getOrDefault("name", "");
        u.phone = f.getOrDefault("phone", "");
        seen.put(uid, u);
        userNo.computeIfAbsent(uid, k -> userNo.size() + 1);
        return u;
    }

    /** multipart/form-data: part name from Content-Disposition, value as text. */
    private static Map<String, String> multipart(byte[] body, String ctype) {
        Map<String, String> parts = new LinkedHashMap<>();
        String boundary = null;
        for (String p : ctype.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) throw new Fail(400, "Multipart form parse error - no boundary.");
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        for (String chunk : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int h = chunk.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = chunk.substring(0, h), value = chunk.substring(h + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String name = null, partType = null;
            for (String line : head.split("\r\n")) {
                String low = line.toLowerCase(Locale.ROOT);
                if (low.startsWith("content-disposition:")) {
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(line);
                    if (m.find()) name = m.group(1);
                } else if (low.startsWith("content-type:")) {
                    partType = low.substring(13).trim();
                }
            }
            if (name != null) parts.put(name, partValue(partType, value));
        }
        return parts;
    }

    /** A RequestBody part is raw text; an int/String @Part went through Gson, so it is JSON. */
    private static String partValue(String type, String v) {
        boolean json = type != null && type.contains("json");
        if (json || (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\""))) {
            try {
                JsonElement e = JsonParser.parseString(v);
                if (e.isJsonNull()) return null;
                if (e.isJsonPrimitive()) return e.getAsString();
            } catch (RuntimeException ignored) {
                // not JSON after all: keep the text
            }
        }
        return v;
    }

    // =====================================================================================
    // Dispatcher
    // =====================================================================================

    private JsonElement route(Req r) {
        String m = r.method;
        switch (r.path) {
            case "/quiz/version/":
                if (m.equals("GET")) return data.getAsJsonObject("version").deepCopy();
                break;
            case "/quiz/model/":
                if (m.equals("GET")) return data.getAsJsonObject("model").deepCopy();
                break;
            case "/quiz/updateQuizMaker/":
                if (m.equals("POST")) return updateProfile(r, makers, MAKER_PARTS);
                break;
            case "/quiz/updateQuizTaker/":
                if (m.equals("POST")) return updateProfile(r, takers, TAKER_PARTS);
                break;
            case "/quiz/getQuizMaker/":
                if (m.equals("GET")) return getMaker(r);
                break;
            case "/quiz/getQuizTaker/":
                if (m.equals("GET")) return getTaker(r);
                break;
            case "/quiz/updateQuiz/":
                if (m.equals("POST")) return r.has("delete") ? deleteQuiz(r) : updateQuiz(r);
                break;
            case "/quiz/getQuiz/":
                if (m.equals("GET")) return getQuiz(r);
                break;
            case "/quiz/myquiz/copy/":
                if (m.equals("POST")) return copyQuiz(r);
                break;
            case "/quiz/getMyQuizSummary/":
                if (m.equals("GET")) return quizSummary(r);
                break;
            case "/quiz/updateQuestion/":
                if (m.equals("POST")) return updateQuestion(r);
                break;
            case "/quiz/getQuestion/":
                if (m.equals("GET")) return getQuestions(r);
                break;
            case "/quiz/group/":
                if (m.equals("GET")) return r.q.get("group_id") != null ? groupMembers(r) : groupList(r);
                if (m.equals("POST")) return r.body.has("user_emails") || r.body.has("group_id") ? addMembers(r) : createGroup(r);
                if (m.equals("DELETE")) return deleteGroup(r);
                break;
            case "/quiz/share/":
                if (m.equals("GET")) return shareInfo(r);
                if (m.equals("POST") || m.equals("DELETE")) return share(r);
                break;
            case "/quiz/tag/":
                if (m.equals("GET")) return tags(r);
                if (m.equals("POST") || m.equals("DELETE")) return editTag(r, m.equals("POST"));
                break;
            case "/quiz/updateAnswerSheet/":
                if (m.equals("POST")) return submit(r);
                break;
            case "/quiz/getAnswerSheet/":
                if (m.equals("GET")) return answerSheet(r);
                break;
            case "/quiz/getScore/":
                if (m.equals("GET")) return scores(r);
                break;
            case "/quiz/getRank/":
                if (m.equals("GET")) return rank(r);
                break;
            case "/quiz/getMyQuizParticipation/":
                if (m.equals("GET")) return participation(r);
                break;
            case "/quiz/getMyQuizAnswerDetail/":
                if (m.equals("GET")) return answerDetail(r);
                break;
            case "/quiz/updateVote/":
                if (m.equals("POST")) return vote(r);
                break;
            case "/quiz/updateFavourite/":
                if (m.equals("POST")) return favourite(r);
                break;
            case "/quiz/updateFavouriteQuestion/":
                if (m.equals("POST")) return favouriteQuestion(r, obj("response", "success"));
                break;
            case "/quiz/updateFlag/":
                if (m.equals("POST")) return flag(r);
                break;
            case "/quiz/backUpMobile/":
                if (m.equals("POST")) return postBackup(r);
                if (m.equals("GET")) return getBackup(r);
                break;
            default:
                throw new Fail(404, "Not found.");
        }
        throw new Fail(405, "Method \"" + m + "\" not allowed.");
    }

    // =====================================================================================
    // Profiles
    // =====================================================================================

    // multipart part name -> profile key
    private static final String[][] MAKER_PARTS = {{"phone_number", "phoneNumber"}, {"salutation", "salutation"},
            {"name", "name"}, {"email", "email"}, {"profession", "profession"}, {"address", "address"},
            {"organization", "organization"}, {"image", "image"}, {"notification_token", "notification_token"}};
    private static final String[][] TAKER_PARTS = {{"salutation", "salutation"}, {"phone_number", "phoneNumber"},
            {"name", "name"}, {"email", "email"}, {"address", "address"}, {"grade", "grade"},
            {"school_name", "school_name"}, {"image", "image"}, {"notification_token", "notification_token"},
            {"identity_no", "identity_no"}};

    /** Stores the parts sent; a profile exists once any part other than the push token came. */
    private JsonElement updateProfile(Req r, Map<String, JsonObject> store, String[][] names) {
        User u = r.me();
        JsonObject p = store.computeIfAbsent(u.uid, k -> new JsonObject());
        boolean fields = false;
        for (String[] n : names) {
            if (!r.parts.containsKey(n[0])) continue;
            String v = r.parts.get(n[0]);
            if (n[0].equals("salutation")) {
                p.add("salutation", num(salutationId(v)));
            } else {
                p.addProperty(n[1], v);
            }
            if (!n[0].equals("notification_token")) fields = true;
        }
        if (fields && !p.has("created")) {
            p.addProperty("created", true);
            if (str(p, "email") == null && !u.email.isEmpty()) p.addProperty("email", u.email);
            if (str(p, "name") == null && !u.name.isEmpty()) p.addProperty("name", u.name);
            if (str(p, "phoneNumber") == null && !u.phone.isEmpty()) p.addProperty("phoneNumber", u.phone);
        }
        return obj("response", "success");
    }

    private Integer salutationId(String v) {
        if (v == null || v.trim().isEmpty()) return null;
        try {
            return Integer.valueOf(v.trim());
        } catch (NumberFormatException e) {
            for (JsonElement s : data.getAsJsonObject("model").getAsJsonArray("salutaions")) {
                if (v.trim().equalsIgnoreCase(str(s.getAsJsonObject(), "title"))) return s.getAsJsonObject().get("id").getAsInt();
            }
            return null;
        }
    }

    private static boolean exists(JsonObject profile) {
        return profile != null && profile.has("created");
    }

    private JsonObject makerPayload(String uid) {
        JsonObject p = makers.get(uid);
        int up = 0, down = 0, part = 0, published = 0;
        for (JsonObject q : quizzes.values()) {
            if (!uid.equals(str(q, "maker"))) continue;
            up += votesOf(q, 1);
            down += votesOf(q, 2);
            part += participants(q).size();
            if (bool(q, "published")) published++;
        }
        JsonObject o = pick(p, "name", "phoneNumber", "email", "profession", "address", "organization", "image", "salutation");
        o.addProperty("id", userNo.get(uid));
        o.addProperty("upvote", up);
        o.addProperty("downvote", down);
        o.addProperty("participation", part);
        o.addProperty("published_quiz", published);
        o.addProperty("score", up + down == 0 ? 0.0 : round2(5.0 * up / (up + down)));
        return o;
    }

    /** getQuizMakerDetails (self, paging) and makerDetails (id of a quiz's maker). */
    private JsonElement getMaker(Req r) {
        User u = r.me();
        Integer id = r.qi("id");
        String uid = id == null ? u.uid : uidOf(id);
        if (uid == null || !exists(makers.get(uid))) throw new Fail(404, "Quiz maker not found.");
        JsonArray list = arr(makerPayload(uid));
        return obj("Payload", list, "MetaData", meta(1, 0, 1));
    }

    /** getQuizTakerSelfDetails: {"metaData", "payload"} (lower case in QuizTakerProfileDetails). */
    private JsonElement getTaker(Req r) {
        User u = r.me();
        JsonObject p = takers.get(u.uid);
        if (!exists(p)) throw new Fail(404, "Quiz taker not found.");
        JsonObject o = pick(p, "salutation", "name", "phoneNumber", "email", "address", "school_name", "identity_no", "image", "grade");
        o.addProperty("id", userNo.get(u.uid));
        o.add("age", JsonNull.INSTANCE);
        return obj("metaData", meta(1, 0, 1), "payload", arr(o));
    }

    private String uidOf(int no) {
        for (Map.Entry<String, Integer> e : userNo.entrySet()) if (e.getValue() == no) return e.getKey();
        return null;
    }

    /** Every e-mail the user is known by (token, taker and maker profiles), lower case. */
    private Set<String> emailsOf(String uid) {
        Set<String> s = new HashSet<>();
        User u = seen.get(uid);
        if (u != null && !u.email.isEmpty()) s.add(u.email.toLowerCase(Locale.ROOT));
        for (JsonObject p : new JsonObject[]{takers.get(uid), makers.get(uid)}) {
            String e = p == null ? null : str(p, "email");
            if (e != null && !e.isEmpty()) s.add(e.toLowerCase(Locale.ROOT));
        }
        return s;
    }

    private String uidByEmail(String email) {
        String e = email.trim().toLowerCase(Locale.ROOT);
        for (String uid : userNo.keySet()) if (emailsOf(uid).contains(e)) return uid;
        return null;
    }

    /** Display name: taker profile, maker profile, token, then e-mail or phone. */
    private String nameOf(String uid) {
        for (JsonObject p : new JsonObject[]{takers.get(uid), makers.get(uid)}) {
            String n = p == null ? null : str(p, "name");
            if (n != null && !n.isEmpty()) return n;
        }
        User u = seen.get(uid);
        if (u == null) return "";
        return !u.name.isEmpty() ? u.name : !u.email.isEmpty() ? u.email : u.phone;
    }

    // =====================================================================================
    // Quizzes
    // =====================================================================================

    private static final String[] QUIZ_FIELDS = {"name", "grade", "subject", "question_type", "points_per_question",
            "expire_date", "topic", "published", "privilege", "attempt_limit", "negative_percent", "pass_percent",
            "schedule_start_time", "schedule_end_time", "time_allowed"};

    /** Creates (no quiz_id) or updates a quiz; only keys sent change, null_params keys are cleared. */
    private JsonElement updateQuiz(Req r) {
        User u = r.me();
        JsonObject b = r.body;
        Long id = lng(b, "quiz_id");
        JsonObject q;
        String said;
        if (id == null) {
            String name = str(b, "name");
            if (name == null || name.trim().isEmpty()) throw new Fail(400, "name: This field may not be blank.");
            id = nextQuiz++;
            q = obj("id", id, "maker", u.uid, "quiz_share_id", newShareId(), "privilege", 0, "published", false,
                    "points_per_question", 1, "question_type", 1, "created", OffsetDateTime.now().toString());
            q.add("tags", new JsonArray());
            q.add("groups", new JsonArray());
            q.add("users", new JsonArray());
            quizzes.put(id, q);
            said = "Quiz created";
        } else {
            q = ownQuiz(u, id);
            said = "Quiz updated";
        }
        for (String f : QUIZ_FIELDS) {
            JsonElement v = b.get(f);
            if (v == null || v.isJsonNull()) continue;
            if (f.equals("expire_date")) v = num(normDate(v.getAsString()));
            q.add(f, v);
        }
        if (b.has("ui_flag") && b.get("ui_flag").isJsonObject()) {
            JsonObject flag = q.has("ui_flag") ? q.getAsJsonObject("ui_flag") : new JsonObject();
            for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("ui_flag").entrySet()) {
                if (!e.getValue().isJsonNull() && !e.getKey().equals("additionalProperties")) flag.add(e.getKey(), e.getValue());
            }
            q.add("ui_flag", flag);
        }
        if (b.has("null_params") && b.get("null_params").isJsonObject()) {
            for (String k : b.getAsJsonObject("null_params").keySet()) {
                if (List.of(QUIZ_FIELDS).contains(k)) q.remove(k);
            }
        }
        return obj("response", said, "quiz_id", id);
    }

    private JsonElement deleteQuiz(Req r) {
        User u = r.me();
        Long id = lng(r.body, "quiz_id");
        if (id == null) throw new Fail(400, "quiz_id: This field is required.");
        ownQuiz(u, id);
        quizzes.remove(id);
        questions.values().removeIf(x -> id.equals(lng(x, "quiz")));
        return obj("response", "Quiz deleted", "quiz_id", id);
    }

    private JsonObject ownQuiz(User u, Long id) {
        JsonObject q = id == null ? null : quizzes.get(id);
        if (q == null) throw new Fail(404, "Quiz not found.");
        if (!u.uid.equals(str(q, "maker"))) throw new Fail(403, "You do not have permission to perform this action.");
        return q;
    }

    private String newShareId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    /** POST /quiz/myquiz/copy/ {quiz_id}: a new unpublished quiz with copies of the questions. */
    private JsonElement copyQuiz(Req r) {
        User u = r.me();
        Long id = lng(r.body, "quiz_id");
        JsonObject src = id == null ? null : quizzes.get(id);
        if (src == null) throw new Fail(404, "Quiz not found.");
        if (!u.uid.equals(str(src, "maker")) && !canOpen(src, u)) throw new Fail(403, "You can not copy this quiz.");
        List<JsonObject> qs = questionsOf(id);
        if (qs.isEmpty()) throw new Fail(400, "A quiz should have minimum one question to copy.");
        long nid = nextQuiz++;
        JsonObject c = src.deepCopy();
        c.addProperty("id", nid);
        c.addProperty("maker", u.uid);
        c.addProperty("name", str(src, "name") + " (copy)");
        c.addProperty("quiz_share_id", newShareId());
        c.addProperty("published", false);
        c.addProperty("created", OffsetDateTime.now().toString());
        c.add("groups", new JsonArray());
        c.add("users", new JsonArray());
        quizzes.put(nid, c);
        for (JsonObject x : qs) {
            JsonObject y = x.deepCopy();
            y.addProperty("id", nextQuestion);
            y.addProperty("quiz", nid);
            questions.put(nextQuestion++, y);
        }
        return obj("quiz_id", nid);
    }

    private JsonElement quizSummary(Req r) {
        User u = r.me();
        Boolean published = r.qb("published");
        Integer privilege = r.qi("privilege");
        JsonArray list = new JsonArray();
        for (JsonObject q : quizzes.values()) {
            if (!u.uid.equals(str(q, "maker"))) continue;
            if (published != null && bool(q, "published") != published) continue;
            if (privilege != null && intOr(q, "privilege", 0) != privilege) continue;
            list.add(obj("quiz_id", lng(q, "id"), "name", str(q, "name"), "quiz_share_id", str(q, "quiz_share_id"),
                    "published", bool(q, "published"), "privilege", intOr(q, "privilege", 0),
                    "number_of_questions", questionsOf(lng(q, "id")).size(), "participation", participants(q).size(),
                    "upvote", votesOf(q, 1), "downvote", votesOf(q, 2)));
        }
        return obj("Payload", list, "metaData", meta(list.size(), 0, list.size()));
    }

    /**
     * GET /quiz/getQuiz/: "self" lists the caller's own quizzes (maker); "guest" lists published
     * public quizzes without a user; otherwise the quizzes the caller (taker) may see. Filters:
     * share_id, quiz_id, privilege, search_str, tag, attempted, favourite; order: newest first, or
     * by up-votes with "top" / "sort"; then the start..end window (end exclusive).
     */
    private JsonElement getQuiz(Req r) {
        User u = r.has("guest") ? r.user : r.me();
        boolean self = r.has("self") && !r.has("guest");
        String shareId = r.q.get("share_id");
        Integer quizId = r.qi("quiz_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject q : quizzes.values()) {
            boolean direct = (shareId != null && shareId.equals(str(q, "quiz_share_id"))) || (quizId != null && quizId.equals(intOr(q, "id", -1)));
            if (shareId != null || quizId != null) {
                if (!direct) continue;
                if (self ? !u.uid.equals(str(q, "maker")) : !canOpen(q, u)) continue;
                if (!self && u != null) linked.add(key(u.uid, lng(q, "id")));
            } else if (self) {
                if (!u.uid.equals(str(q, "maker"))) continue;
            } else if (r.has("guest")) {
                if (!bool(q, "published") || intOr(q, "privilege", 0) != 0) continue;
            } else if (!canSee(q, u)) {
                continue;
            }
            list.add(q);
        }
        Integer privilege = r.qi("privilege");
        Boolean attempted = r.qb("attempted"), favourite = r.qb("favourite");
        String search = r.q.get("search_str"), tag = r.q.get("tag");
        list.removeIf(q -> privilege != null && intOr(q, "privilege", 0) != privilege);
        list.removeIf(q -> attempted != null && u != null && attempted != !mySheets(u.uid, lng(q, "id")).isEmpty());
        list.removeIf(q -> favourite != null && u != null && favourite != pending.contains(key(u.uid, lng(q, "id"))));
        list.removeIf(q -> search != null && !search.isEmpty() && !matches(q, search));
        list.removeIf(q -> tag != null && !tag.isEmpty() && !tagsOf(q).contains(tag.toLowerCase(Locale.ROOT)));
        list.sort(Comparator.comparingLong((JsonObject q) -> lng(q, "id")).reversed());
        Integer top = r.qi("top");
        String sort = r.q.get("sort");
        if (top != null || (sort != null && sort.toLowerCase(Locale.ROOT).contains("vote"))) {
            boolean down = sort != null && sort.toLowerCase(Locale.ROOT).contains("down");
            list.sort(Comparator.comparingInt((JsonObject q) -> votesOf(q, down ? 2 : 1)).reversed());
        }
        if (top != null && list.size() > top) list = new ArrayList<>(list.subList(0, Math.max(0, top)));
        int[] w = window(r, list.size());
        JsonArray out = new JsonArray();
        for (JsonObject q : list.subList(w[0], w[1])) out.add(quizView(q, self ? null : u));
        // "quizDetails" feeds GetQuizListForMaker, "Payload"/"MetaData" the guest and taker lists
        return obj("quizDetails", out, "Payload", out, "MetaData", meta(list.size(), w[0], w[1]));
    }

    private boolean matches(JsonObject q, String s) {
        String n = s.toLowerCase(Locale.ROOT);
        String hay = String.join("\n", String.valueOf(str(q, "name")), String.valueOf(str(q, "topic")),
                String.valueOf(modelName("subjects", "subject", q.get("subject"))), nameOf(str(q, "maker")),
                String.join("\n", tagsOf(q))).toLowerCase(Locale.ROOT);
        return hay.contains(n) || n.equals(String.valueOf(lng(q, "id")));
    }

    /** In taker lists: published and (public, or link quiz the user reached, or shared to them). */
    private boolean canSee(JsonObject q, User u) {
        if (!bool(q, "published")) return false;
        if (u != null && u.uid.equals(str(q, "maker"))) return true;
        int p = intOr(q, "privilege", 0);
        if (p == 0) return true;
        if (u == null) return false;
        long id = lng(q, "id");
        if (p == 1) {
            return linked.contains(key(u.uid, id)) || pending.contains(key(u.uid, id)) || !mySheets(u.uid, id).isEmpty();
        }
        return sharedTo(q, u.uid);
    }

    /** Reached directly (share link or id): published, and not a group quiz of others' groups. */
    private boolean canOpen(JsonObject q, User u) {
        if (u != null && u.uid.equals(str(q, "maker"))) return true;
        if (!bool(q, "published")) return false;
        return intOr(q, "privilege", 0) != 2 || (u != null && sharedTo(q, u.uid));
    }

    private boolean sharedTo(JsonObject q, String uid) {
        Set<String> mine = emailsOf(uid);
        for (JsonElement e : q.getAsJsonArray("users")) if (mine.contains(e.getAsString().toLowerCase(Locale.ROOT))) return true;
        for (JsonElement g : q.getAsJsonArray("groups")) {
            JsonObject group = groups.get(g.getAsString());
            if (group == null) continue;
            for (JsonElement e : group.getAsJsonArray("members")) if (mine.contains(e.getAsString())) return true;
        }
        return false;
    }

    /** The quiz as QuizDetails / QuizDetailsForTaker read it; taker fields when a viewer is given. */
    private JsonObject quizView(JsonObject q, User viewer) {
        long id = lng(q, "id");
        String maker = str(q, "maker");
        JsonObject o = pick(q, "name", "topic", "quiz_share_id", "expire_date", "time_allowed", "pass_percent",
                "attempt_limit", "negative_percent", "schedule_start_time", "schedule_end_time", "points_per_question");
        o.addProperty("id", id);
        o.addProperty("grade", modelName("grades", "grade", q.get("grade")));
        o.addProperty("subject", modelName("subjects", "subject", q.get("subject")));
        o.addProperty("privilege", intOr(q, "privilege", 0));
        o.addProperty("question_type", intOr(q, "question_type", 1));
        o.addProperty("quizMaker", userNo.get(maker));
        o.addProperty("maker_name", nameOf(maker));
        o.addProperty("number_of_questions", questionsOf(id).size());
        o.addProperty("upvote", votesOf(q, 1));
        o.addProperty("downvote", votesOf(q, 2));
        o.addProperty("participation", participants(q).size());
        o.addProperty("published", bool(q, "published"));
        o.addProperty("show_details", false);
        OffsetDateTime now = OffsetDateTime.now(), start = time(str(q, "schedule_start_time")), end = time(str(q, "schedule_end_time"));
        boolean live = bool(q, "published") && (start == null || !now.isBefore(start)) && (end == null || !now.isAfter(end));
        o.addProperty("live", live);
        o.add("time_to_live", bool(q, "published") && start != null && now.isBefore(start)
                ? new JsonPrimitive(ChronoUnit.SECONDS.between(now, start)) : JsonNull.INSTANCE);
        o.add("ui_flag", q.has("ui_flag") ? q.get("ui_flag").deepCopy() : obj("showRank", true));
        o.add("tags", q.getAsJsonArray("tags").deepCopy());
        if (viewer == null) {
            o.addProperty("attempt_count", sheetsOf(id).size());
        } else {
            o.addProperty("attempt_count", mySheets(viewer.uid, id).size());
            o.addProperty("attempted", !mySheets(viewer.uid, id).isEmpty());
            o.addProperty("vote", votes.getOrDefault(key(viewer.uid, id), 0));
            o.addProperty("favourite", pending.contains(key(viewer.uid, id)));
            o.addProperty("flag", 0);
        }
        return o;
    }

    private String modelName(String list, String field, JsonElement id) {
        if (id == null || id.isJsonNull()) return null;
        for (JsonElement e : data.getAsJsonObject("model").getAsJsonArray(list)) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("id").getAsString().equals(id.getAsString())) return str(m, field);
        }
        return null;
    }

    private List<String> tagsOf(JsonObject q) {
        List<String> t = new ArrayList<>();
        for (JsonElement e : q.getAsJsonArray("tags")) t.add(e.getAsString().toLowerCase(Locale.ROOT));
        return t;
    }

    private int votesOf(JsonObject q, int kind) {
        String suffix = "|" + lng(q, "id");
        int n = 0;
        for (Map.Entry<String, Integer> e : votes.entrySet()) if (e.getKey().endsWith(suffix) && e.getValue() == kind) n++;
        return n;
    }

    // =====================================================================================
    // Questions
    // =====================================================================================

    private List<JsonObject> questionsOf(Long quizId) {
        return questions.values().stream().filter(x -> quizId != null && quizId.equals(lng(x, "quiz"))).collect(Collectors.toList());
    }

    /** JSON: create (no question_id), update, or delete (?delete); multipart: attach an image path. */
    private JsonElement updateQuestion(Req r) {
        User u = r.me();
        JsonObject b = r.body;
        if (!r.parts.isEmpty()) {
            b = new JsonObject();
            for (Map.Entry<String, String> e : r.parts.entrySet()) b.addProperty(e.getKey(), e.getValue());
        }
        Integer qid = b.has("question_id") && !b.get("question_id").isJsonNull() ? b.get("question_id").getAsInt() : null;
        if (qid == null && r.has("delete")) throw new Fail(400, "question_id: This field is required.");
        if (qid == null) {
            JsonObject quiz = ownQuiz(u, lng(b, "quiz_id"));
            String text = str(b, "question");
            if (text == null || text.trim().isEmpty()) throw new Fail(400, "question: This field may not be blank.");
            if (!b.has("answers") || !b.get("answers").isJsonObject()) throw new Fail(400, "answers: This field is required.");
            qid = nextQuestion++;
            JsonObject x = obj("id", qid, "quiz", lng(quiz, "id"), "question", text, "explanation", str(b, "explanation"),
                    "point", b.has("point") && !b.get("point").isJsonNull() ? b.get("point").getAsInt() : intOr(quiz, "points_per_question", 1),
                    "image", str(b, "image"));
            x.add("answers", b.get("answers"));
            x.add("right_ans_key", b.has("right_ans_key") && b.get("right_ans_key").isJsonArray() ? b.get("right_ans_key") : new JsonArray());
            questions.put(qid, x);
            return obj("question_id", qid, "response", "Question created");
        }
        JsonObject x = questions.get(qid);
        if (x == null) throw new Fail(404, "Question not found.");
        ownQuiz(u, lng(x, "quiz"));
        if (r.has("delete")) {
            questions.remove(qid);
            return obj("question_id", qid, "response", "Question deleted");
        }
        for (String f : new String[]{"question", "answers", "right_ans_key", "explanation", "point", "image"}) {
            if (b.has(f) && !b.get(f).isJsonNull()) x.add(f, b.get(f));
        }
        return obj("question_id", qid, "response", "Question updated");
    }

    /** Maker list (self), taker list (quiz) or the caller's favourite questions (favourite). */
    private JsonElement getQuestions(Req r) {
        User u = r.me();
        if (r.has("favourite")) {
            JsonArray out = new JsonArray();
            for (String k : favQuestions) {
                if (!k.startsWith(u.uid + "|")) continue;
                JsonObject x = questions.get(Integer.valueOf(k.substring(u.uid.length() + 1)));
                if (x != null) out.add(takerQuestion(x, u));
            }
            return obj("Payload", out, "MetaData", meta(out.size(), 0, out.size()));
        }
        Integer quizId = r.qi("quiz");
        JsonObject quiz = quizId == null ? null : quizzes.get((long) quizId);
        if (quiz == null) throw new Fail(404, "Quiz not found.");
        List<JsonObject> all = questionsOf(lng(quiz, "id"));
        if (r.has("self")) {
            ownQuiz(u, lng(quiz, "id"));
            if (all.isEmpty()) throw new Fail(404, "No questions found.");
            int[] w = window(r, all.size());
            JsonArray out = new JsonArray();
            for (JsonObject x : all.subList(w[0], w[1])) {
                JsonObject o = pick(x, "id", "quiz", "question", "explanation", "point", "image");
                o.add("answers", x.get("answers").deepCopy());
                o.add("right_ans_key", x.get("right_ans_key").deepCopy());
                out.add(o);
            }
            return obj("Payload", out, "MetaData", meta(all.size(), w[0], w[1]));
        }
        if (!canOpen(quiz, u)) throw new Fail(403, "This quiz is not available.");
        linked.add(key(u.uid, lng(quiz, "id")));
        JsonArray out = new JsonArray();
        for (JsonObject x : all) out.add(takerQuestion(x, u));
        return obj("Payload", out, "MetaData", meta(out.size(), 0, out.size()));
    }

    private JsonObject takerQuestion(JsonObject x, User u) {
        int id = x.get("id").getAsInt();
        JsonObject o = pick(x, "id", "quiz", "question", "explanation", "point", "image");
        o.add("answers", x.get("answers").deepCopy());
        o.add("right_ans_key", x.get("right_ans_key").deepCopy());
        o.addProperty("flag", (int) flags.stream().filter(k -> k.endsWith("|" + id)).count());
        o.addProperty("my_flag", flags.contains(key(u.uid, id)));
        o.addProperty("favourite", favQuestions.contains(key(u.uid, id)));
        return o;
    }

    // =====================================================================================
    // Answer sheets, scores, ranks, participation
    // =====================================================================================

    /** POST /quiz/updateAnswerSheet/ {quiz_id, answer_sheet: {questionId: answer key | true/false}}. */
    private JsonElement submit(Req r) {
        User u = r.me();
        Long id = lng(r.body, "quiz_id");
        JsonObject quiz = id == null ? null : quizzes.get(id);
        if (quiz == null) throw new Fail(404, "Quiz not found.");
        if (!canOpen(quiz, u)) throw new Fail(403, "This quiz is not available.");
        JsonObject view = quizView(quiz, u);
        if (!view.get("live").getAsBoolean()) throw new Fail(403, "This quiz is not live.");
        Long limit = lng(quiz, "attempt_limit");
        if (limit != null && mySheets(u.uid, id).size() >= limit) throw new Fail(403, "Maximum number of attempts exhausted.");
        JsonObject answers = r.body.has("answer_sheet") && r.body.get("answer_sheet").isJsonObject()
                ? r.body.getAsJsonObject("answer_sheet") : new JsonObject();
        JsonObject s = mark(quiz, answers);
        s.addProperty("id", nextSheet++);
        s.addProperty("quiz", id);
        s.addProperty("uid", u.uid);
        s.add("answer_sheet", answers);
        s.addProperty("submit_date", OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString());
        sheets.add(s);
        linked.add(key(u.uid, id));
        return obj("response", "Answer sheet submitted", "answer_sheet_id", s.get("id"), "score", s.get("score"));
    }

    /** Marks a sheet: right/wrong counts, points, negative marks, percentage and pass. */
    private JsonObject mark(JsonObject quiz, JsonObject answers) {
        Long neg = lng(quiz, "negative_percent"), pass = lng(quiz, "pass_percent");
        int right = 0, wrong = 0;
        double score = 0, max = 0, minus = 0;
        for (JsonObject x : questionsOf(lng(quiz, "id"))) {
            double point = intOr(x, "point", intOr(quiz, "points_per_question", 1));
            max += point;
            JsonElement a = answers.get(x.get("id").getAsString());
            if (a != null && !a.isJsonNull() && rightKeys(x).contains(a.getAsString())) {
                right++;
                score += point;
            } else {
                wrong++;
                if (a != null && !a.isJsonNull() && neg != null) minus += point * neg / 100.0;
            }
        }
        score = round2(score - minus);
        double pct = max > 0 ? round2(score * 100 / max) : 0;
        JsonObject s = obj("right", right, "wrong", wrong, "score", score, "max", max, "percentage_score", pct);
        s.add("negative_marks", neg == null ? JsonNull.INSTANCE : new JsonPrimitive(round2(minus)));
        s.add("is_passed", pass == null ? JsonNull.INSTANCE : new JsonPrimitive(pct >= pass));
        return s;
    }

    private static Set<String> rightKeys(JsonObject x) {
        Set<String> s = new HashSet<>();
        for (JsonElement e : x.getAsJsonArray("right_ans_key")) if (!e.isJsonNull()) s.add(e.getAsString());
        return s;
    }

    private List<JsonObject> sheetsOf(long quizId) {
        return sheets.stream().filter(s -> lng(s, "quiz") == quizId).collect(Collectors.toList());
    }

    private List<JsonObject> mySheets(String uid, long quizId) {
        return sheets.stream().filter(s -> lng(s, "quiz") == quizId && uid.equals(str(s, "uid"))).collect(Collectors.toList());
    }

    /** Latest sheet of each participant, in order of first submission. */
    private List<JsonObject> participants(JsonObject quiz) {
        Map<String, JsonObject> last = new LinkedHashMap<>();
        for (JsonObject s : sheetsOf(lng(quiz, "id"))) last.put(str(s, "uid"), s);
        return new ArrayList<>(last.values());
    }

    /** Answers can be reviewed unless the quiz is gone or (shared quizzes) its deadline is not over. */
    private JsonElement answerSheet(Req r) {
        User u = r.me();
        Integer id = r.qi("quiz");
        JsonObject quiz = id == null ? null : quizzes.get((long) id);
        if (quiz == null) throw new Fail(400, "This quiz has been deleted.");
        List<JsonObject> mine = mySheets(u.uid, id);
        if (mine.isEmpty()) throw new Fail(404, "Answer sheet not found.");
        LocalDate expire = date(str(quiz, "expire_date"));
        if (intOr(quiz, "privilege", 0) != 0 && expire != null && !LocalDate.now().isAfter(expire)) {
            throw new Fail(400, "The deadline for this quiz is not yet over.");
        }
        JsonObject s = mine.get(mine.size() - 1);
        return obj("answer_sheet", s.get("answer_sheet").deepCopy(), "score", Math.round(s.get("score").getAsDouble()),
                "submitDate", str(s, "submit_date"), "right", s.get("right"), "wrong", s.get("wrong"));
    }

    /** The caller's history: latest sheet per quiz still there (QuizTakerAttenededQuizResponse). */
    private JsonElement scores(Req r) {
        User u = r.me();
        Map<Long, JsonObject> last = new LinkedHashMap<>();
        for (JsonObject s : sheets) if (u.uid.equals(str(s, "uid")) && quizzes.containsKey(lng(s, "quiz"))) last.put(lng(s, "quiz"), s);
        JsonArray out = new JsonArray();
        long max = 0;
        for (JsonObject s : last.values()) {
            long score = Math.round(s.get("score").getAsDouble());
            max = Math.max(max, score);
            out.add(obj("quiz", quizView(quizzes.get(lng(s, "quiz")), u), "score", score, "submitDate", str(s, "submit_date")));
        }
        return obj("Payload", out, "MetaData", obj("TotalCount", out.size(), "StartInd", 0, "EndInd", out.size(), "MaxScore", max));
    }

    /** Rank list from each participant's latest sheet; the caller's own figures on top. */
    private JsonElement rank(Req r) {
        User u = r.me();
        Integer id = r.qi("quiz");
        JsonObject quiz = id == null ? null : quizzes.get((long) id);
        if (quiz == null) throw new Fail(404, "Quiz not found.");
        List<JsonObject> mine = mySheets(u.uid, id);
        if (mine.isEmpty()) throw new Fail(404, "You have not attempted this quiz.");
        List<JsonObject> all = participants(quiz);
        all.sort(Comparator.comparingDouble((JsonObject s) -> s.get("score").getAsDouble()).reversed());
        Integer top = r.qi("top");
        boolean show = !quiz.has("ui_flag") || !quiz.getAsJsonObject("ui_flag").has("showRank")
                || quiz.getAsJsonObject("ui_flag").get("showRank").isJsonNull() || quiz.getAsJsonObject("ui_flag").get("showRank").getAsBoolean();
        JsonArray payload = new JsonArray();
        int yourRank = 0;
        for (int i = 0; i < all.size(); i++) {
            JsonObject s = all.get(i);
            int rk = 1;
            while (rk - 1 < i && all.get(rk - 1).get("score").getAsDouble() > s.get("score").getAsDouble()) rk++;
            String uid = str(s, "uid");
            if (uid.equals(u.uid)) yourRank = rk;
            if ((show && (top == null || i < top)) || uid.equals(u.uid)) {
                JsonObject row = pick(s, "score", "percentage_score", "negative_marks", "is_passed");
                row.addProperty("participant", nameOf(uid));
                row.addProperty("rank", rk);
                row.addProperty("attempt_count", mySheets(uid, id).size());
                payload.add(row);
            }
        }
        JsonObject me = mine.get(mine.size() - 1);
        return obj("your_rank", yourRank, "your_score", me.get("score"), "submit_date", str(me, "submit_date"),
                "your_right_ans", me.get("right"), "your_wrong_ans", me.get("wrong"), "percentage_score", me.get("percentage_score"),
                "negative_marks", me.get("negative_marks"), "is_passed", me.get("is_passed"), "attempt_count", mine.size(),
                "payload", payload);
    }

    /** The maker's report: one row per participant (latest attempt); id is the answer sheet id. */
    private JsonElement participation(Req r) {
        User u = r.me();
        Integer id = r.qi("quiz");
        JsonObject quiz = ownQuiz(u, id == null ? null : (long) id);
        Integer privilege = r.qi("privilege");
        JsonArray out = new JsonArray();
        if (privilege == null || privilege == intOr(quiz, "privilege", 0)) {
            for (JsonObject s : participants(quiz)) {
                String uid = str(s, "uid");
                JsonObject row = pick(s, "id", "right", "wrong", "score", "percentage_score", "negative_marks", "is_passed");
                row.addProperty("participant", nameOf(uid));
                row.addProperty("identity_no", takers.containsKey(uid) ? str(takers.get(uid), "identity_no") : null);
                row.addProperty("attempt_count", mySheets(uid, id).size());
                out.add(row);
            }
        }
        return obj("Payload", out);
    }

    /** One sheet question by question: correct answer text(s), selected text, picture. */
    private JsonElement answerDetail(Req r) {
        User u = r.me();
        Integer sid = r.qi("ans_sheet");
        JsonObject s = sheets.stream().filter(x -> sid != null && sid == x.get("id").getAsInt()).findFirst().orElse(null);
        if (s == null) throw new Fail(404, "Answer sheet not found.");
        JsonObject quiz = quizzes.get(lng(s, "quiz"));
        if (quiz == null) throw new Fail(404, "Quiz not found.");
        if (!u.uid.equals(str(quiz, "maker")) && !u.uid.equals(str(s, "uid"))) throw new Fail(403, "You do not have permission to perform this action.");
        JsonObject answers = s.getAsJsonObject("answer_sheet");
        JsonArray out = new JsonArray();
        for (JsonObject x : questionsOf(lng(quiz, "id"))) {
            JsonObject texts = x.getAsJsonObject("answers");
            boolean mcq = intOr(quiz, "question_type", 1) == 1;
            List<String> correct = new ArrayList<>();
            for (String k : rightKeys(x)) correct.add(mcq && texts.has(k) ? texts.get(k).getAsString() : k);
            JsonElement a = answers.get(x.get("id").getAsString());
            String sel = a == null || a.isJsonNull() ? "" : mcq && texts.has(a.getAsString()) ? texts.get(a.getAsString()).getAsString() : a.getAsString();
            out.add(obj("question", str(x, "question"), "correct", String.join(" or ", correct), "selected", sel, "image", str(x, "image")));
        }
        return obj("Payload", out, "MetaData", obj("participant", nameOf(str(s, "uid")), "quiz", str(quiz, "name"),
                "score", s.get("score"), "right", s.get("right"), "wrong", s.get("wrong")));
    }

    // =====================================================================================
    // Votes, favourites, flags
    // =====================================================================================

    private JsonElement vote(Req r) {
        User u = r.me();
        Long id = lng(r.body, "quiz_id");
        if (id == null || !quizzes.containsKey(id)) throw new Fail(404, "Quiz not found.");
        Integer v = r.body.has("vote") && !r.body.get("vote").isJsonNull() ? r.body.get("vote").getAsInt() : 0;
        if (v == 1 || v == 2) votes.put(key(u.uid, id), v);
        else votes.remove(key(u.uid, id));
        return obj("quiz_id", id, "vote", v);
    }

    /** {quiz_id, favourite}: the quiz saved for later (pending); {question_id, favourite}: a question. */
    private JsonElement favourite(Req r) {
        User u = r.me();
        if (r.body.has("question_id")) return favouriteQuestion(r, obj("response", "success"));
        Long id = lng(r.body, "quiz_id");
        if (id == null || !quizzes.containsKey(id)) throw new Fail(404, "Quiz not found.");
        if (bool(r.body, "favourite")) pending.add(key(u.uid, id));
        else pending.remove(key(u.uid, id));
        return obj("response", "success", "quiz_id", id, "favourite", bool(r.body, "favourite"));
    }

    private JsonElement favouriteQuestion(Req r, JsonObject reply) {
        User u = r.me();
        Integer qid = r.body.has("question_id") && !r.body.get("question_id").isJsonNull() ? r.body.get("question_id").getAsInt() : null;
        if (qid == null || !questions.containsKey(qid)) throw new Fail(404, "Question not found.");
        if (bool(r.body, "favourite")) favQuestions.add(key(u.uid, qid));
        else favQuestions.remove(key(u.uid, qid));
        return reply;
    }

    private JsonElement flag(Req r) {
        User u = r.me();
        Integer qid = r.body.has("question_id") && !r.body.get("question_id").isJsonNull() ? r.body.get("question_id").getAsInt() : null;
        if (qid == null || !questions.containsKey(qid)) throw new Fail(404, "Question not found.");
        boolean on = bool(r.body, "flag");
        if (on) flags.add(key(u.uid, qid));
        else flags.remove(key(u.uid, qid));
        return obj("question_id", qid, "flag", on);
    }

    // =====================================================================================
    // Groups and sharing
    // =====================================================================================

    private JsonElement groupList(Req r) {
        User u = r.me();
        JsonArray out = new JsonArray();
        for (JsonObject g : groups.values()) {
            if (u.uid.equals(str(g, "owner"))) {
                out.add(obj("group_id", str(g, "group_id"), "name", str(g, "name"), "member_count", g.getAsJsonArray("members").size()));
            }
        }
        return obj("Payload", out);
    }

    private JsonObject ownGroup(User u, String id) {
        JsonObject g = id == null ? null : groups.get(id);
        if (g == null) throw new Fail(404, "Group not found.");
        if (!u.uid.equals(str(g, "owner"))) throw new Fail(403, "You do not have permission to perform this action.");
        return g;
    }

    private JsonElement groupMembers(Req r) {
        JsonObject g = ownGroup(r.me(), r.q.get("group_id"));
        JsonArray out = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("members")) {
            String uid = uidByEmail(e.getAsString());
            JsonObject p = uid == null ? null : takers.containsKey(uid) ? takers.get(uid) : makers.get(uid);
            out.add(obj("email", e.getAsString(), "name", uid == null ? null : nameOf(uid), "image", p == null ? null : str(p, "image")));
        }
        return obj("Payload", out);
    }

    private JsonElement createGroup(Req r) {
        User u = r.me();
        String name = str(r.body, "name");
        if (name == null || name.trim().isEmpty()) throw new Fail(400, "name: This field may not be blank.");
        String id = "G" + (nextGroup++);
        JsonObject g = obj("group_id", id, "name", name.trim(), "owner", u.uid);
        g.add("members", new JsonArray());
        groups.put(id, g);
        return obj("group_id", id);
    }

    /** Adds members by e-mail; every address must belong to a user the server knows. */
    private JsonElement addMembers(Req r) {
        JsonObject g = ownGroup(r.me(), str(r.body, "group_id"));
        List<String> emails = strings(r.body.get("user_emails"));
        if (emails.isEmpty()) throw new Fail(400, "user_emails: This field is required.");
        for (String e : emails) {
            if (!e.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "Enter a valid email address.");
            if (uidByEmail(e) == null) throw new Fail(404, "Member does not exist.");
        }
        JsonArray members = g.getAsJsonArray("members");
        for (String e : emails) {
            JsonPrimitive p = new JsonPrimitive(e.trim().toLowerCase(Locale.ROOT));
            if (!members.contains(p)) members.add(p);
        }
        return obj("group_id", str(g, "group_id"), "user_emails", arr(emails.toArray()));
    }

    /** With user_emails: removes those members; without: deletes the group (and its shares). */
    private JsonElement deleteGroup(Req r) {
        String id = str(r.body, "group_id");
        JsonObject g = ownGroup(r.me(), id);
        if (r.body.has("user_emails")) {
            List<String> emails = strings(r.body.get("user_emails"));
            JsonArray keep = new JsonArray();
            for (JsonElement e : g.getAsJsonArray("members")) {
                if (emails.stream().noneMatch(x -> x.trim().equalsIgnoreCase(e.getAsString()))) keep.add(e);
            }
            g.add("members", keep);
            return obj("group_id", id, "user_emails", arr(emails.toArray()));
        }
        groups.remove(id);
        for (JsonObject q : quizzes.values()) q.getAsJsonArray("groups").remove(new JsonPrimitive(id));
        return obj("group_id", id);
    }

    private JsonObject quizByShareId(User u, String shareId) {
        for (JsonObject q : quizzes.values()) {
            if (shareId != null && (shareId.equals(str(q, "quiz_share_id")) || shareId.equals(String.valueOf(lng(q, "id"))))) {
                return ownQuiz(u, lng(q, "id"));
            }
        }
        throw new Fail(404, "Quiz not found.");
    }

    /** GET /quiz/share/?quiz_id=<quiz_share_id>: the groups (and users) a quiz is shared to. */
    private JsonElement shareInfo(Req r) {
        JsonObject q = quizByShareId(r.me(), r.q.get("quiz_id"));
        JsonArray gs = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("groups")) {
            JsonObject g = groups.get(e.getAsString());
            gs.add(obj("group_id", e.getAsString(), "name", g == null ? null : str(g, "name")));
        }
        return obj("Payload", obj("groups", gs, "users", q.getAsJsonArray("users").deepCopy()));
    }

    /**
     * POST and DELETE both carry the whole list the quiz is to be shared to (the app sends the
     * list minus the unticked group on DELETE), so both set the share list to what is sent.
     */
    private JsonElement share(Req r) {
        User u = r.me();
        JsonObject q = quizByShareId(u, str(r.body, "quiz_share_id"));
        JsonArray gs = new JsonArray();
        for (String id : new LinkedHashSet<>(strings(r.body.get("groups")))) {
            JsonObject g = groups.get(id);
            if (g != null && u.uid.equals(str(g, "owner"))) gs.add(id);
        }
        q.add("groups", gs);
        if (r.body.has("users") && !r.body.get("users").isJsonNull()) {
            JsonArray us = new JsonArray();
            for (String e : new LinkedHashSet<>(strings(r.body.get("users")))) us.add(e.trim().toLowerCase(Locale.ROOT));
            q.add("users", us);
        }
        Integer p = r.body.has("privilege") && !r.body.get("privilege").isJsonNull() ? r.body.get("privilege").getAsInt() : null;
        if (p != null) q.addProperty("privilege", p);
        return obj("quiz_share_id", str(q, "quiz_share_id"), "groups", gs.deepCopy(), "users", q.getAsJsonArray("users").deepCopy(),
                "privilege", intOr(q, "privilege", 0));
    }

    // =====================================================================================
    // Tags
    // =====================================================================================

    /** startWith: tags of all quizzes that start with it; top: the most used tags of live quizzes. */
    private JsonElement tags(Req r) {
        r.me();
        String start = r.q.get("startWith");
        Integer top = r.qi("top");
        Map<String, Integer> count = new LinkedHashMap<>();
        for (JsonObject q : quizzes.values()) {
            if (top != null && !bool(q, "published")) continue;
            for (JsonElement e : q.getAsJsonArray("tags")) count.merge(e.getAsString(), 1, Integer::sum);
        }
        List<String> list = new ArrayList<>(count.keySet());
        if (start != null) list.removeIf(t -> !t.toLowerCase(Locale.ROOT).startsWith(start.toLowerCase(Locale.ROOT)));
        if (top != null) {
            list.sort(Comparator.comparingInt((String t) -> count.get(t)).reversed());
            if (list.size() > top) list = list.subList(0, Math.max(0, top));
        }
        JsonArray out = new JsonArray();
        for (String t : list) out.add(obj("tag", t));
        return obj("Payload", out);
    }

    private JsonElement editTag(Req r, boolean add) {
        User u = r.me();
        JsonObject q = ownQuiz(u, lng(r.body, "quiz_id"));
        String tag = str(r.body, "tag");
        if (tag == null || tag.trim().isEmpty()) throw new Fail(400, "tag: This field may not be blank.");
        tag = tag.trim();
        JsonArray tags = q.getAsJsonArray("tags");
        JsonArray keep = new JsonArray();
        for (JsonElement e : tags) if (!e.getAsString().equalsIgnoreCase(tag)) keep.add(e);
        if (add) {
            if (keep.size() >= 5) throw new Fail(400, "You can add maximum 5 tags.");
            keep.add(tag);
        }
        q.add("tags", keep);
        return obj("tag", tag, "quiz_id", lng(q, "id"));
    }

    // =====================================================================================
    // Backups
    // =====================================================================================

    /** POST /quiz/backUpMobile/?storage=..: replaces the caller's rows kept under that storage. */
    private JsonElement postBackup(Req r) {
        User u = r.me();
        String storage = r.q.get("storage");
        if (storage == null || storage.isEmpty()) throw new Fail(400, "storage: This field is required.");
        JsonArray rows = r.body.has("data") && r.body.get("data").isJsonArray() ? r.body.getAsJsonArray("data") : new JsonArray();
        backups.put(u.uid + "|" + storage, rows);
        return obj("response", "success", "count", rows.size());
    }

    private JsonElement getBackup(Req r) {
        User u = r.me();
        JsonArray rows = backups.get(u.uid + "|" + r.q.get("storage"));
        if (rows == null || rows.size() == 0) throw new Fail(404, "No backup found.");
        return obj("data", rows.deepCopy());
    }

    // =====================================================================================
    // JSON and value helpers
    // =====================================================================================

    private static String key(String uid, Object id) {
        return uid + "|" + id;
    }

    private static int[] window(Req r, int size) {
        Integer s = r.qi("start"), e = r.qi("end");
        int a = Math.max(0, Math.min(s == null ? 0 : s, size));
        int b = Math.max(a, Math.min(e == null ? size : e, size));
        return new int[]{a, b};
    }

    private static JsonObject meta(int total, int start, int end) {
        return obj("totalCount", total, "startInd", start, "endInd", end);
    }

    /** Builds an object from key, value pairs (null becomes JSON null). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], num(kv[i + 1]));
        return o;
    }

    private static JsonElement num(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(String.valueOf(v));
    }

    private static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object i : items) a.add(num(i));
        return a;
    }

    /** A copy of the named keys (missing ones become null). */
    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, src != null && src.has(k) ? src.get(k).deepCopy() : JsonNull.INSTANCE);
        return o;
    }

    private static List<String> strings(JsonElement e) {
        List<String> l = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) l.add(x.getAsString());
        return l;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Long lng(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return null;
        try {
            return e.getAsLong();
        } catch (RuntimeException x) {
            throw new Fail(400, k + ": A valid integer is required.");
        }
    }

    private static int intOr(JsonObject o, String k, int dflt) {
        Long v = lng(o, k);
        return v == null ? dflt : v.intValue();
    }

    private static boolean bool(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && !e.isJsonNull() && (e.getAsString().equalsIgnoreCase("true") || e.getAsString().equals("1"));
    }

    private static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /** Expiry dates are kept as yyyy-MM-dd; dd/MM/yyyy (sent on privilege changes) is converted. */
    private static String normDate(String s) {
        if (s == null || s.isEmpty() || s.equals("null")) return null;
        LocalDate d = date(s);
        return d == null ? s : d.toString();
    }

    private static LocalDate date(String s) {
        if (s == null) return null;
        for (String f : new String[]{"yyyy-MM-dd", "dd/MM/yyyy"}) {
            try {
                return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s, DateTimeFormatter.ofPattern(f));
            } catch (RuntimeException ignored) {
                // try the next pattern
            }
        }
        return null;
    }

    /** Schedule times: ISO 8601 with offset (the app's pickers), or local date-time. */
    private static OffsetDateTime time(String s) {
        if (s == null) return null;
        try {
            return OffsetDateTime.parse(s);
        } catch (RuntimeException e) {
            try {
                return LocalDateTime.parse(s).atZone(ZoneId.systemDefault()).toOffsetDateTime();
            } catch (RuntimeException e2) {
                return null;
            }
        }
    }
}
