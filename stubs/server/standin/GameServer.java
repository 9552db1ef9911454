// Stand-in of the game's backend: a small HTTP server on loopback that speaks the app's envelope
// (signed headers, AES-encrypted "data") and answers from users, songs, rewards and rounds kept in memory.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public class GameServer {
    private static final String AES_KEY = "YOUR_AES_KEY_PLACEHOLDER";
    private static final String SIGN_KEY = "YOUR_SIGNATURE_KEY";
    /** Headers the app signs, named as it sends them. */
    private static final String[] SIGNED = {"apiVersion", "appId", "appVersion", "channelId", "clientId",
            "device", "fid", "imei", "nonce", "oaid", "timestamp"};
    /** Paths answered without a token. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("/api/account/deviceLogin",
            "/api/account/sms", "/api/account/wechatLogin", "/api/account/mobileLogin", "/api/app/version",
            "/api/task/remark", "/api/app/aggreement"));
    private static final int BEAN_RATE = 1000, INGOT_RATE = 10000;
    private static final int ANSWER_BEAN = 20, ROUND_BEAN = 10, BOX_BEAN = 100, BOX_TARGET = 5, BOX_LIMIT = 10;
    private static final int NEWGIFT_INGOT = 3000, VIDEO_INGOT = 500, VIDEO_LIMIT = 20, VIDEO_COOLDOWN = 30;
    private static final int SPEED_TIME = 60, PK_TIME = 90;
    /** Withdrawal tiers: amount in yuan, withdrawals allowed, whether a video comes first. */
    private static final double[] TIER_AMOUNT = {0.3, 0.5, 1, 5, 10, 20};
    private static final int[] TIER_COUNT = {1, 2, 3, 3, 2, 1};
    private static final int[] TIER_AD = {0, 1, 0, 1, 1, 1};

    private static GameServer running;

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<Song> songs;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    /** Logged-in accounts by "wx:" + auth code or "tel:" + mobile. */
    private final Map<String, User> accounts = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Round> rounds = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 10000;
    private int forceUpdate;
    private String versionNo = "1.0.1";
    private int transferStatus = 1;
    private String lastSmsCode;
    private User lastUser;

    /** Starts the server on 127.0.0.1 and a free port, or returns the one already running. */
    public static synchronized GameServer start() {
        if (running == null) {
            try {
                running = new GameServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    public static void main(String[] args) {
        System.out.println("[standin] game server at " + start().url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The address of each song's clip, for the host's media player. */
    public List<String> clipUrls() {
        List<String> urls = new ArrayList<>();
        for (Song s : songs) urls.add(url() + "/clip/" + s.id + ".wav");
        return urls;
    }

    public void stop() {
        synchronized (GameServer.class) {
            http.stop(0);
            if (running == this) running = null;
        }
    }

    public synchronized User user(String token) {
        return tokens.get(token);
    }

    /** The user of the last login of any kind. */
    public synchronized User lastUser() {
        return lastUser;
    }

    public synchronized String lastSmsCode() {
        return lastSmsCode;
    }

    public synchronized void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public synchronized void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    /** Status given to the next withdrawals' transfers: 1 in review, 3 paid, 4 failed (refunded). */
    public synchronized void setTransferStatus(int transferStatus) {
        this.transferStatus = transferStatus;
    }

    public static final class User {
        public final String id;
        public final int status;
        public String nickName = "", avatar = "", birthday = "", wxOpenId = "";
        public int sex, userTag, bean, ingot;
        public final List<String> feedback = new ArrayList<>();
        final int[] tiers = TIER_COUNT.clone();
        final List<Map<String, Object>> records = new ArrayList<>();
        int box, boxesClaimed, videos, transfers, served;
        int totalRight, totalWrong, roundRight, roundAll, speedRight, speedAll, maxRoundEven, maxSpeedEven;
        boolean newgift;
        long videoReadyAt;

        User(String id, int status) {
            this.id = id;
            this.status = status;
        }
    }

    static final class Song {
        String id;
        String[] options;
        int answer;
    }

    static final class Round {
        final String id, kind;
        final User owner;
        Song current;
        int served, right, aRight, bRight;
        boolean over, paused;

        Round(String id, String kind, User owner) {
            this.id = id;
            this.kind = kind;
            this.owner = owner;
        }
    }

    private interface Handler {
        /** Returns the reply data: a String travels in the clear (HTML), anything else as encrypted JSON. */
        Object answer(User u, JsonObject p, HttpExchange ex);
    }

    private static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private GameServer() throws IOException {
        songs = loadSongs();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);

        routes.put("/api/account/deviceLogin", (u, p, ex) -> login(newUser(0)));
        routes.put("/api/account/wechatLogin", (u, p, ex) -> {
            String code = need(p, "code", "微信授权失败");
            User w = account("wx:" + code);
            w.wxOpenId = "wx_" + code;
            return login(w);
        });
        routes.put("/api/account/sms", (u, p, ex) -> {
            String mobile = phone(p);
            // The code is only printed and kept for lastSmsCode(); no text message is sent to the
            // mobile.
            lastSmsCode = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
            smsCodes.put(mobile, lastSmsCode);
            System.out.println("[standin] SMS code for " + mobile + ": " + lastSmsCode);
            return null;
        });
        routes.put("/api/account/mobileLogin", (u, p, ex) -> {
            String mobile = phone(p);
            if (!str(p, "code").equals(smsCodes.get(mobile))) throw refuse("验证码错误");
            smsCodes.remove(mobile);
            return login(account("tel:" + mobile));
        });
        routes.put("/api/account/logout", (u, p, ex) -> {
            tokens.values().removeIf(v -> v == u);
            return null;
        });
        routes.put("/api/account/delete", (u, p, ex) -> {
            tokens.values().removeIf(v -> v == u);
            accounts.values().removeIf(v -> v == u);
            return null;
        });
        routes.put("/api/account/info", (u, p, ex) -> info(u));
        routes.put("/api/account/update", (u, p, ex) -> {
            u.nickName = need(p, "nickName", "请输入昵称");
            if (p.has("avatar")) u.avatar = str(p, "avatar");
            if (p.has("birthday")) u.birthday = str(p, "birthday");
            u.sex = num(p, "sex", u.sex);
            return info(u);
        });
        routes.put("/api/account/bindWechat", (u, p, ex) -> {
            u.wxOpenId = "wx_" + need(p, "code", "微信授权失败");
            return info(u);
        });
        routes.put("/api/account/feedback", (u, p, ex) -> {
            u.feedback.add(need(p, "content", "请输入需反馈/帮助的内容") + " / " + str(p, "mobile"));
            return null;
        });
        routes.put("/api/account/withdraw", (u, p, ex) -> withdraw(u, p));
        routes.put("/api/account/ingotRecord", (u, p, ex) -> {
            int page = num(p, "page", 1), size = num(p, "size", 10);
            if (page < 1 || size < 1) throw refuse("分页参数错误");
            int from = Math.min((page - 1) * size, u.records.size());
            return obj("list", u.records.subList(from, Math.min(from + size, u.records.size())));
        });
        routes.put("/api/account/total", (u, p, ex) -> stats(u));
        routes.put("/api/music/total", (u, p, ex) -> stats(u));

        routes.put("/api/app/version", (u, p, ex) -> obj("remark", "修复已知问题，猜歌体验更流畅",
                "downloadUrl", url() + "/apk/guesong-" + versionNo + ".apk", "versionNo", versionNo,
                "currentVersionNo", ex.getRequestHeaders().getFirst("appVersion"), "adMutileNum", 3, "isAd", 1,
                "isEarning", 0, "appStatus", 0, "forceUpdate", forceUpdate));
        // The rule text as a JSON string literal: RuleDialog drops its quotes.
        routes.put("/api/task/remark", (u, p, ex) -> gson.toJson("<p>1、听歌后从三个选项中选出歌名，猜对得" + ANSWER_BEAN + "音浪。</p>"
                + "<p>2、累计猜对" + BOX_TARGET + "首可开启音浪宝箱，得" + BOX_BEAN + "音浪，每日" + BOX_LIMIT + "次。</p>"
                + "<p>3、看视频可领红包，每日" + VIDEO_LIMIT + "次；红包余额可在钱包中提现。</p>"));
        routes.put("/api/app/aggreement", (u, p, ex) -> {
            String code = str(p, "code");
            if (code.equals("user_greement")) return "<p>服务协议</p><p>使用本应用即表示你同意遵守本协议及相关规则。</p>";
            if (code.equals("privacy_greement")) return "<p>隐私政策</p><p>我们仅为提供猜歌、奖励与提现服务收集必要的信息。</p>";
            throw refuse("协议不存在");
        });

        routes.put("/api/task/account", (u, p, ex) -> obj("bean", u.bean, "beanRate", BEAN_RATE, "ingot", u.ingot,
                "ingotRate", INGOT_RATE, "isReceveFirstReward", u.newgift ? 1 : 2));
        routes.put("/api/task/single", (u, p, ex) -> {
            switch (str(p, "code")) {
                case "piggyBank": return piggyBank(u);
                case "txIngot": return obj("status", u.videos >= VIDEO_LIMIT ? 2 : 1, "isAd", 1, "times", cooldown(u));
                case "flowScreen": return obj("screenStatus", 1, "flowStatus", 1);
                case "selfAd": return obj("name", "精品应用推荐", "remark", "下载体验，发现更多好玩", "icon", "",
                        "options", Arrays.asList(
                                obj("appName", "节拍小镇", "subTitle", "跟着节拍敲鼓点", "logo", "", "appId", "com.example.beattown"),
                                obj("appName", "词语接龙馆", "subTitle", "一字接一字", "logo", "", "appId", "com.example.wordchain")));
                case "newgift": return obj("status", u.newgift ? 2 : 1, "hasReceive", 0, "code", "newgift",
                        "amount", yuan(NEWGIFT_INGOT));
                case "answerRight": return box(u);
                default: throw refuse("任务不存在");
            }
        });
        routes.put("/api/task/receive", (u, p, ex) -> receive(u, p));
        routes.put("/api/task/setIngoting", (u, p, ex) -> null);

        routes.put("/api/music/get", (u, p, ex) -> music(songs.get(u.served++ % songs.size()), u.served % 5 == 0));
        routes.put("/api/music/answer", (u, p, ex) -> {
            boolean right = check(song(str(p, "id")), p);
            count(u, right);
            if (right) {
                u.bean += ANSWER_BEAN;
                if (u.box < BOX_TARGET) u.box++;
            }
            return obj("isRight", right ? 1 : 0, "bean", right ? ANSWER_BEAN : 0, "isAd", u.videos < VIDEO_LIMIT ? 1 : 0);
        });
        for (String kind : new String[]{"single", "speed", "pk"}) {
            routes.put("/api/music/" + kind + "/create", (u, p, ex) -> {
                Round r = new Round(kind.charAt(0) + String.valueOf(++nextId), kind, u);
                rounds.put(r.id, r);
                Map<String, Object> out = obj("id", r.id);
                if (kind.equals("speed")) out.put("speedTime", SPEED_TIME);
                if (kind.equals("pk")) out.put("pkTime", PK_TIME);
                return out;
            });
            routes.put("/api/music/" + kind + "/music", (u, p, ex) -> {
                Round r = round(u, p, kind);
                r.current = songs.get(r.served++ % songs.size());
                return music(r.current, false);
            });
        }
        routes.put("/api/music/single/answer", (u, p, ex) -> {
            Round r = round(u, p, "single");
            boolean right = check(r.current, p);
            r.current = null;
            count(u, right);
            u.roundAll++;
            if (right) {
                r.right++;
                u.roundRight++;
                u.bean += ROUND_BEAN;
                u.maxRoundEven = Math.max(u.maxRoundEven, r.right);
            } else {
                r.over = true;
            }
            return obj("isRight", right ? 1 : 0, "bean", right ? ROUND_BEAN : 0);
        });
        routes.put("/api/music/speed/answer", (u, p, ex) -> {
            Round r = round(u, p, "speed");
            boolean right = check(r.current, p);
            r.current = null;
            count(u, right);
            u.speedAll++;
            if (right) {
                r.right++;
                u.speedRight++;
                u.bean += ROUND_BEAN;
                u.maxSpeedEven = Math.max(u.maxSpeedEven, r.right);
            }
            return obj("isRight", right ? 1 : 0, "bean", right ? ROUND_BEAN : 0);
        });
        routes.put("/api/music/pk/answer", (u, p, ex) -> {
            Round r = round(u, p, "pk");
            String side = str(p, "type");
            if (r.paused) throw refuse("对局已暂停");
            if (!side.equals("a") && !side.equals("b")) throw refuse("答题方错误");
            boolean right = check(r.current, p);
            if (right) {
                r.current = null;
                if (side.equals("a")) r.aRight++;
                else r.bRight++;
            }
            return obj("isRight", right ? 1 : 0, "aRight", r.aRight, "bRight", r.bRight);
        });
        routes.put("/api/music/pk/pause", (u, p, ex) -> {
            round(u, p, "pk").paused = true;
            return null;
        });
        routes.put("/api/music/pk/restart", (u, p, ex) -> {
            round(u, p, "pk").paused = false;
            return null;
        });
        http.start();
    }

    private static List<Song> loadSongs() throws IOException {
        Path file = Paths.get("stubs/server/standin/songs.json");
        InputStream in = Files.exists(file) ? Files.newInputStream(file) : GameServer.class.getResourceAsStream("songs.json");
        try (Reader reader = new InputStreamReader(in, UTF_8)) {
            return Arrays.asList(new Gson().fromJson(reader, Song[].class));
        }
    }

    // ---------------------------------------------------------------- envelope

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] body;
        if (path.startsWith("/clip/")) {
            Song s = song(path.substring(6).replace(".wav", ""));
            status = s == null ? 404 : 200;
            body = s == null ? new byte[0] : wav(songs.indexOf(s));
            type = "audio/wav";
        } else if (path.startsWith("/apk/")) {
            // The download is 256 KiB of random bytes seeded by the path's hash, not an
            // installable package.
            body = new byte[256 * 1024];
            new Random(path.hashCode()).nextBytes(body);
            type = "application/vnd.android.package-archive";
        } else {
            body = gson.toJson(api(ex, path)).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> api(HttpExchange ex, String path) {
        Handler handler = routes.get(path);
        if (handler == null) return obj("code", 404, "msg", "接口不存在", "data", "");
        String json;
        try {
            json = requestJson(ex);
        } catch (Exception e) {
            return obj("code", 400, "msg", "数据解析失败", "data", "");
        }
        JsonObject p = json == null ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
        if (!md5(signText(ex, json, p)).equals(ex.getRequestHeaders().getFirst("signature"))) {
            System.out.println("[standin] bad signature on " + path);
            return obj("code", 403, "msg", "签名错误", "data", "");
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        User u = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        if (u == null && !OPEN.contains(path)) return obj("code", 401, "msg", "请先登录", "data", "");
        try {
            Object data = handler.answer(u, p, ex);
            return obj("code", 200, "msg", "操作成功", "data",
                    data instanceof String ? data : data == null ? "" : crypt(Cipher.ENCRYPT_MODE, gson.toJson(data)));
        } catch (Refused r) {
            return obj("code", r.code, "msg", r.getMessage(), "data", "");
        } catch (RuntimeException e) {
            e.printStackTrace();
            return obj("code", 500, "msg", "服务器异常：" + e, "data", "");
        }
    }

    /** The decrypted request JSON: GET query param data (URL-encoded twice), POST body {"data": ...}; null if none. */
    private static String requestJson(HttpExchange ex) throws IOException {
        String data = null;
        if ("GET".equals(ex.getRequestMethod())) {
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("data=")) data = URLDecoder.decode(pair.substring(5), UTF_8);
            }
        } else {
            String text = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            JsonElement body = text.isEmpty() ? null : JsonParser.parseString(text);
            if (body != null && body.isJsonObject() && body.getAsJsonObject().has("data")) {
                data = body.getAsJsonObject().get("data").getAsString();
            }
        }
        return data == null ? null : crypt(Cipher.DECRYPT_MODE, data);
    }

    /** What the app's interceptor signs: sorted headers and, for GET, the sorted params; for POST the JSON text. */
    private static String signText(HttpExchange ex, String json, JsonObject p) {
        TreeMap<String, String> headers = new TreeMap<>();
        for (String name : SIGNED) {
            String value = ex.getRequestHeaders().getFirst(name);
            if (value != null) headers.put(name, value);
        }
        String headerSign = flat(headers.toString()) + "&key=" + SIGN_KEY;
        if (!"GET".equals(ex.getRequestMethod())) return (json != null ? json : "{}") + "&" + headerSign;
        if (p.size() == 0) return headerSign;
        TreeMap<String, String> params = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : p.entrySet()) params.put(e.getKey(), e.getValue().getAsString());
        return flat(params.toString()) + "&" + headerSign;
    }

    private static String flat(String map) {
        return map.replace(",", "&").replace("{", "").replace("}", "").replace(" ", "");
    }

    /** AES/ECB with the app's key: encrypts to URL-encoded Base64, or decrypts that form back to text. */
    private static String crypt(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(AES_KEY.getBytes(UTF_8), "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return URLEncoder.encode(Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(UTF_8))), UTF_8);
            }
            if (text.contains("%")) text = URLDecoder.decode(text, UTF_8);
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // The platform charset, as the app's AESECB.MD5 uses; the tests run both in one JVM.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- state

    private User newUser(int status) {
        User u = new User(String.valueOf(++nextId), status);
        if (status == 1) u.nickName = "用户" + u.id;
        return u;
    }

    private User account(String key) {
        return accounts.computeIfAbsent(key, k -> newUser(1));
    }

    private Map<String, Object> login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        lastUser = u;
        return obj("accessToken", token, "clientId", "c" + u.id,
                "userInfo", obj("id", u.id, "status", u.status, "wxOpenId", u.wxOpenId, "avatar", u.avatar));
    }

    private static Map<String, Object> info(User u) {
        return obj("id", u.id, "nickName", u.nickName, "avatar", u.avatar, "birthday", u.birthday,
                "wxOpenId", u.wxOpenId, "sex", u.sex, "userTag", u.userTag);
    }

    private Map<String, Object> stats(User u) {
        return obj("totalRight", u.totalRight, "totalWrong", u.totalWrong,
                "rightRate", rate(u.totalRight, u.totalRight + u.totalWrong), "maxRoundEven", u.maxRoundEven,
                "roundRate", rate(u.roundRight, u.roundAll), "speedRate", rate(u.speedRight, u.speedAll),
                "maxSpeedEven", u.maxSpeedEven, "dau", new HashSet<>(tokens.values()).size());
    }

    private Map<String, Object> music(Song s, boolean popScreen) {
        return obj("music", obj("id", s.id, "idx", s.answer, "item1", s.options[0], "item2", s.options[1],
                "item3", s.options[2], "url", url() + "/clip/" + s.id + ".wav"), "answerPopScreen", popScreen ? 1 : 0);
    }

    private Song song(String id) {
        return songs.stream().filter(s -> s.id.equals(id)).findFirst().orElse(null);
    }

    private static boolean check(Song s, JsonObject p) {
        if (s == null || !s.id.equals(str(p, "id"))) throw refuse("题目已失效");
        return s.options[s.answer].equals(str(p, "answer"));
    }

    private static void count(User u, boolean right) {
        if (right) u.totalRight++;
        else u.totalWrong++;
    }

    private Round round(User u, JsonObject p, String kind) {
        Round r = rounds.get(str(p, "recordId"));
        if (r == null || r.owner != u || !r.kind.equals(kind)) throw refuse("对局不存在");
        if (r.over) throw refuse("本轮已结束");
        return r;
    }

    private static Map<String, Object> box(User u) {
        boolean done = u.boxesClaimed >= BOX_LIMIT, full = !done && u.box >= BOX_TARGET;
        return obj("targetNum", BOX_TARGET, "currentNum", done || full ? 0 : BOX_TARGET - u.box,
                "rewardNum", full ? 1 : 0, "status", done || full ? 2 : 1);
    }

    private static int cooldown(User u) {
        return (int) Math.max(0, (u.videoReadyAt - System.currentTimeMillis() + 999) / 1000);
    }

    private Map<String, Object> receive(User u, JsonObject p) {
        String code = str(p, "code");
        switch (code) {
            case "answerRight":
                if ((int) box(u).get("rewardNum") == 0) throw refuse("宝箱还未集满");
                u.box = 0;
                u.boxesClaimed++;
                u.bean += BOX_BEAN;
                return reward(u, BOX_BEAN, 0);
            case "newgift":
                if (u.newgift) throw refuse("新人红包已领取");
                u.newgift = true;
                return reward(u, 0, income(u, "新人红包", NEWGIFT_INGOT));
            case "openIngot":
            case "txIngot":
                if (!"1".equals(str(p, "isViewAd"))) throw refuse("请先观看视频");
                // The videos and boxesClaimed counts are never reset, so these daily limits last
                // for as long as the server runs.
                if (u.videos >= VIDEO_LIMIT) throw refuse("今日看视频次数已达上限，明日再来");
                if (code.equals("txIngot")) {
                    if (cooldown(u) > 0) throw refuse("视频冷却中，请" + cooldown(u) + "秒后再试");
                    u.videoReadyAt = System.currentTimeMillis() + VIDEO_COOLDOWN * 1000L;
                }
                u.videos++;
                return reward(u, 0, income(u, "看视频领红包", VIDEO_INGOT));
            default:
                throw refuse("任务不存在");
        }
    }

    private static Map<String, Object> reward(User u, int bean, int ingot) {
        int more = u.videos < VIDEO_LIMIT ? 1 : 0;
        return obj("bean", bean, "ingot", ingot, "amount", yuan(ingot), "isProceedViewAd", more, "isAd", more,
                "adNum", VIDEO_LIMIT - u.videos, "isTx", 1);
    }

    private static int income(User u, String name, int ingot) {
        u.ingot += ingot;
        u.records.add(0, obj("name", name, "createTime", now(), "ingot", ingot));
        return ingot;
    }

    private static Map<String, Object> piggyBank(User u) {
        List<Object> options = new ArrayList<>();
        boolean able = false;
        for (int i = 0; i < TIER_AMOUNT.length; i++) {
            options.add(obj("optionId", i + 1, "amount", TIER_AMOUNT[i], "txNumber", u.tiers[i], "isAd", TIER_AD[i]));
            able |= u.tiers[i] > 0;
        }
        return obj("code", "piggyBank", "isAbleTx", able ? 1 : 0, "lockOption", 1, "transferNum", u.transfers,
                "dayClear", 0, "options", options, "isEnd", able ? 0 : 1,
                "remark", "1、红包余额满" + TIER_AMOUNT[0] + "元即可提现，到账微信零钱。\n"
                        + "2、每档金额有提现次数，需按档次从低到高提现。\n3、部分档次需先观看一段视频。",
                "failRemark", "1、微信未实名认证或账户异常时提现会失败。\n2、失败的提现金额会退回红包余额。");
    }

    private Map<String, Object> withdraw(User u, JsonObject p) {
        int i = num(p, "optionId", 0) - 1;
        if (!"piggyBank".equals(str(p, "code")) || i < 0 || i >= TIER_AMOUNT.length) throw refuse("提现档次不存在");
        if (u.tiers[i] <= 0) throw refuse("提现次数已用完");
        if (i > 0 && u.tiers[i - 1] > 0) throw refuse("请先提现上一档金额");
        int cost = (int) Math.round(TIER_AMOUNT[i] * INGOT_RATE);
        if (u.ingot < cost) throw refuse("红包余额不足");
        if (u.wxOpenId.isEmpty()) throw refuse("请先绑定微信");
        u.tiers[i]--;
        u.transfers++;
        // No payment is made: the record takes the status set by setTransferStatus, and with 4 the
        // cost stays in the balance.
        u.ingot -= transferStatus == 4 ? 0 : cost;
        Map<String, Object> record = obj("name", "提现", "createTime", now(), "ingot", -cost,
                "transfer", obj("status", transferStatus));
        u.records.add(0, record);
        return record;
    }

    // ---------------------------------------------------------------- helpers

    private static Refused refuse(String msg) {
        return new Refused(400, msg);
    }

    private static String str(JsonObject p, String key) {
        return p.has(key) ? p.get(key).getAsString() : "";
    }

    private static int num(JsonObject p, String key, int def) {
        try {
            return p.has(key) ? p.get(key).getAsInt() : def;
        } catch (NumberFormatException e) {
            throw refuse("参数" + key + "错误");
        }
    }

    private static String need(JsonObject p, String key, String msg) {
        String value = str(p, key).trim();
        if (value.isEmpty()) throw refuse(msg);
        return value;
    }

    private static String phone(JsonObject p) {
        String mobile = str(p, "mobile");
        if (!mobile.matches("1\\d{10}")) throw refuse(mobile.isEmpty() ? "请输入手机号" : "请输入正确的手机号");
        return mobile;
    }

    private static double rate(int part, int all) {
        return all == 0 ? 0 : (double) part / all;
    }

    private static String yuan(int ingot) {
        return String.format(Locale.ROOT, "%.2f", ingot / (double) INGOT_RATE);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    /** A 1.5 s sine tone, 8 kHz 16-bit mono; each song a whole tone higher than the one before. */
    private static byte[] wav(int index) {
        int rate = 8000, samples = rate * 3 / 2;
        double hz = 262 * Math.pow(2, index / 6.0);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(UTF_8)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(UTF_8))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes(UTF_8)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / rate)));
        return b.array();
    }
}
