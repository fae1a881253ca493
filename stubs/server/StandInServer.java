/*
 * Stand-in for the outside servers the plug-in calls by fixed host names: the game's account
 * (user centre), payment, customer-service, statistics ("reyun" launch counting) and usage-tracking
 * servers. Those servers cannot be had here; this one program answers the paths the plug-in's code
 * calls, from its own in-memory state, with the JSON shapes the code's beans read.
 *
 * Run: java stubs/server/StandInServer.java <keystore.p12> <password>
 * It listens on 127.0.0.1 port 80 (HTTP) and 443 (HTTPS with the key in the PKCS12 store), and
 * routes by request path for every host (stubs/hosts maps the code's host names to 127.0.0.1).
 * Every request is printed and recorded; GET /standin/requests?path=<path> answers the recorded
 * requests to that path as a JSON array of {method, host, path, query, body}.
 * JDK only, a single file; each area of the plug-in adds its paths in its own section below.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    /** The one registered game app: the plug-in signs with this secret and AES-encrypts with it. */
    static final String APP_KEY = "10001";
    static final String APP_SECRET = "standin-secret-10001";
    static final Map<String, String> APPS = Map.of(APP_KEY, APP_SECRET);

    interface Route {
        Reply handle(Req req) throws Exception;
    }

    /** Path → route, for every host. */
    static final Map<String, Route> ROUTES = new HashMap<>();
    static final List<Req> RECORDED = new ArrayList<>();

    static void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: java stubs/server/StandInServer.java <keystore.p12> <password>");
            System.exit(2);
        }
        char[] password = args[1].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", StandInServer::dispatch);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.out.println("stand-in server on 127.0.0.1:80 (http) and 127.0.0.1:443 (https)");
    }

    static void dispatch(HttpExchange exchange) {
        try (exchange) {
            Req req = new Req(exchange);
            System.out.println(req.method + " " + req.host + " " + req.path
                    + (req.query.isEmpty() ? "" : "?" + req.query)
                    + (req.body.isEmpty() ? "" : " " + abbreviate(req.body)));
            Reply reply;
            if (req.path.equals("/standin/requests")) {
                reply = recorded(req.param("path"));
            } else if (req.path.startsWith("/standin/")) {
                Route route = ROUTES.get(req.path);
                reply = route == null ? bare(404, "404", "no control path " + req.path, null) : route.handle(req);
            } else {
                synchronized (RECORDED) {
                    RECORDED.add(req);
                }
                Route route = ROUTES.get(req.path);
                try {
                    reply = route == null
                            ? bare(404, "404", "no stand-in for " + req.path, null)
                            : route.handle(req);
                } catch (Exception e) {
                    e.printStackTrace(System.out);
                    reply = bare(500, "500", e.toString(), null);
                }
            }
            System.out.println("  -> " + reply.status + " " + abbreviate(new String(reply.body, StandardCharsets.UTF_8)));
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }

    static Reply recorded(String path) {
        List<Object> list = new ArrayList<>();
        synchronized (RECORDED) {
            for (Req r : RECORDED) {
                if (path == null || r.path.equals(path)) {
                    list.add(obj("method", r.method, "host", r.host, "path", r.path, "query", r.query, "body", r.body));
                }
            }
        }
        return json(200, list);
    }

    // ---- shared helpers ----

    /** One request as it arrived; params = query fields plus form-urlencoded body fields, URL-decoded. */
    static final class Req {
        final String method;
        final String host;
        final String path;
        final String query;
        final String body;
        /** The body's bytes as sent (a multipart upload is binary). */
        final byte[] raw;
        final Map<String, String> params = new LinkedHashMap<>();

        Req(HttpExchange exchange) throws java.io.IOException {
            method = exchange.getRequestMethod();
            String h = exchange.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            path = exchange.getRequestURI().getRawPath();
            String q = exchange.getRequestURI().getRawQuery();
            query = q == null ? "" : q;
            raw = exchange.getRequestBody().readAllBytes();
            body = new String(raw, StandardCharsets.UTF_8);
            params.putAll(parseForm(query));
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseForm(body));
            }
        }

        String param(String name) {
            return params.get(name);
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** "a=1&b=x%26y" → {a=1, b=x&y}, in order. */
    static Map<String, String> parseForm(String form) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** An ordered JSON object from key, value, key, value... */
    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** JSON text of null, strings, numbers, booleans, maps and collections of them. */
    static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, value);
        return sb.toString();
    }

    static void writeJson(StringBuilder sb, Object value) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof Number || value instanceof Boolean) {
            sb.append(value);
        } else if (value instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(sep);
                writeJson(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (value instanceof Collection) {
            sb.append('[');
            String sep = "";
            for (Object o : (Collection<?>) value) {
                sb.append(sep);
                writeJson(sb, o);
                sep = ",";
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : value.toString().toCharArray()) {
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            sb.append('"');
        }
    }

    static Reply json(int httpStatus, Object value) {
        return new Reply(httpStatus, "application/json; charset=utf-8", json(value));
    }

    /** {"result":{"status":..,"info":..,"data":..}} — the wrapper user-centre callers parse (ResultItem of ResponseItem). */
    static Reply wrapped(String status, String info, Object data) {
        return json(200, obj("result", obj("status", status, "info", info, "data", data)));
    }

    /** {"status":..,"info":..,"data":..} — the bare ResponseItem. */
    static Reply bare(int httpStatus, String status, String info, Object data) {
        return json(httpStatus, obj("status", status, "info", info, "data", data));
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /**
     * The client's AES rule: AES/ECB/PKCS5Padding, the 128-bit key is the MD5 digest of the key
     * string's UTF-8 bytes, the ciphertext standard Base64, the plaintext UTF-8.
     */
    static String aesDecrypt(String key, String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(raw, "AES"));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    /**
     * The client's sign rule: keys ascending, without "sign" and the unsigned fields named, "k=v"
     * with the raw (decoded) values joined by "&", the secret appended, MD5 as lower-case hex.
     */
    static String sign(Map<String, String> params, String secret, String... unsigned) throws Exception {
        Map<String, String> signed = new TreeMap<>(params);
        signed.remove("sign");
        for (String name : unsigned) {
            signed.remove(name);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb + secret);
    }

    /** True when the request's app_key is a registered app and its sign matches that app's secret. */
    static boolean signOk(Req req, String... unsigned) throws Exception {
        String secret = APPS.get(req.param("app_key"));
        if (secret == null) {
            return false;
        }
        if (sign(req.params, secret, unsigned).equals(req.param("sign"))) {
            return true;
        }
        // a value the client held as null is sent empty but was left out of its sign
        Map<String, String> sent = new LinkedHashMap<>(req.params);
        sent.values().removeIf(String::isEmpty);
        return sign(sent, secret, unsigned).equals(req.param("sign"));
    }

    static String abbreviate(String s) {
        return s.length() > 1000 ? s.substring(0, 1000) + "..." : s;
    }

    // ---- statistics and usage tracking ----

    /** Launches counted per game and device ("game_code/_deviceid"), and the devices seen at first launch. */
    static final Map<String, Integer> OPENS = new ConcurrentHashMap<>();
    static final Map<String, Boolean> FIRST_OPENS = new ConcurrentHashMap<>();
    static final Pattern JSON_STRING = Pattern.compile("\"(?:[^\"\\\\\\x00-\\x1f]|\\\\.)*\"");
    static final Pattern TRACK_BODY = Pattern.compile(
            "\\s*\\{\\s*\"para\"\\s*:\\s*\\[\\s*(" + JSON_STRING + "\\s*(,\\s*" + JSON_STRING + "\\s*)*)?\\]\\s*\\}\\s*");

    /** Text → how many more track posts holding it to refuse with 503, as a server that is down would. */
    static final Map<String, Integer> TRACK_DOWN = new HashMap<>();

    static {
        route("/reyun/openApp", req -> countOpen(req, false));
        route("/reyun/firstOpenApp", req -> countOpen(req, true));
        route("/sdk/track", StandInServer::track);
        route("/standin/trackdown", req -> { // ?text=T&times=N
            synchronized (TRACK_DOWN) {
                TRACK_DOWN.put(req.param("text"), Integer.parseInt(req.param("times")));
            }
            return bare(200, "200", "ok", null);
        });
    }

    static Reply countOpen(Req req, boolean first) {
        String game = req.param("game_code");
        if (!"GET".equals(req.method) || empty(game)) {
            return bare(400, "400", "GET with game_code expected", null);
        }
        String device = game + "/" + req.param("_deviceid");
        if (first) {
            boolean isNew = FIRST_OPENS.putIfAbsent(device, Boolean.TRUE) == null;
            return bare(200, "200", "ok", obj("first", isNew));
        }
        return bare(200, "200", "ok", obj("opens", OPENS.merge(device, 1, Integer::sum)));
    }

    /** POST {"para":["mq=<table>&data=<record>", ...]}; anything else is refused with 400. */
    static Reply track(Req req) {
        synchronized (TRACK_DOWN) {
            for (Map.Entry<String, Integer> down : TRACK_DOWN.entrySet()) {
                if (down.getValue() > 0 && req.body.contains(down.getKey())) {
                    down.setValue(down.getValue() - 1);
                    return bare(503, "503", "track server down", null);
                }
            }
        }
        if (!"POST".equals(req.method) || !TRACK_BODY.matcher(req.body).matches()) {
            return bare(400, "400", "POST {\"para\":[\"...\"]} expected", null);
        }
        long records = JSON_STRING.matcher(req.body).results().count() - 1; // less the "para" key
        return bare(200, "200", "ok", obj("received", records));
    }



    // ---- user centre ----

    /**
     * The game's accounts, shared by every area: the user centre, pay and customer service read and
     * change the same accounts. Passwords and pay passwords are kept as the user typed them.
     */
    static final class Account {
        final String uid;
        String passport;
        String password = "";
        String phone = "";
        String nickName = "";
        String token = "";
        String payPassword = "";
        String question = "";
        String answer = "";
        /** "0" an ordinary account, "1" a temporary (guest) one. */
        String status = "0";
        /** 3 QQ, 4 Weibo, 5 WeChat, else 0. */
        int flags;
        double balance;

        Account(String uid, String passport) {
            this.uid = uid;
            this.passport = passport;
        }

        /** The user as the plug-in's User bean reads it. */
        Map<String, Object> user() {
            return obj("uid", uid, "token", token, "passport", passport, "userName", passport,
                    "displayPassport", passport, "phone", phone, "phoneBind", phone, "nickName", nickName,
                    "flags", flags, "status", status, "pwdFlag", password.isEmpty() ? "0" : "1",
                    "payPwdFlag", payPassword.isEmpty() ? "0" : "1");
        }
    }

    static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    static final java.util.concurrent.atomic.AtomicLong NEXT_UID = new java.util.concurrent.atomic.AtomicLong(100001);
    /** The last code texted to each phone. */
    static final Map<String, String> SMS = new ConcurrentHashMap<>();
    static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

    static synchronized Account newAccount(String passport) {
        Account a = new Account(String.valueOf(NEXT_UID.getAndIncrement()), passport);
        ACCOUNTS.put(a.uid, a);
        return a;
    }

    static Account byPassport(String passport) {
        for (Account a : ACCOUNTS.values()) {
            if (a.passport.equals(passport)) {
                return a;
            }
        }
        return null;
    }

    static Account byPhone(String phone) {
        for (Account a : ACCOUNTS.values()) {
            if (!empty(phone) && a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    /** A new login token for the account, returned in its user. */
    static Map<String, Object> signIn(Account a) {
        a.token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        return a.user();
    }

    /** Texts a new six-digit code to the phone; a run reads it from the log or /standin/sms. */
    static String sendCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SMS.put(phone, code);
        System.out.println("  SMS to " + phone + ": " + code);
        return code;
    }

    /** True when the code is the last one texted to that phone; a used code is gone. */
    static boolean codeOk(String phone, String code) {
        return !empty(code) && SMS.remove(phone, code);
    }

    /** A field the plug-in AES-encrypts with the app secret (some callers URL-encode it once more). */
    static String secret(Req req, String field) throws Exception {
        String value = req.param(field);
        if (empty(value)) {
            return "";
        }
        if (value.contains("%")) {
            value = URLDecoder.decode(value, StandardCharsets.UTF_8);
        }
        return aesDecrypt(APPS.get(req.param("app_key")), value);
    }

    static Reply badSign() {
        return wrapped("401", "签名错误", null);
    }

    static {
        // control paths for tests and runs: the code last texted to a phone; an account made or changed
        route("/standin/sms", req -> json(200, obj("code", SMS.get(req.param("phone")))));
        route("/standin/account", StandInServer::standInAccount);
        route("/mobile/UserCenter/login", StandInServer::login);
        route("/mobile/UserCenter/uid", StandInServer::userByUid);
    }

    /** GET /standin/account?passport=&password=&phone=&payPassword=&balance=&status=&nickName=&flags=&question=&answer= : makes or changes an account. */
    static Reply standInAccount(Req req) {
        Account a = byPassport(req.param("passport"));
        if (a == null) {
            a = newAccount(req.param("passport"));
        }
        if (req.param("password") != null) a.password = req.param("password");
        if (req.param("phone") != null) a.phone = req.param("phone");
        if (req.param("payPassword") != null) a.payPassword = req.param("payPassword");
        if (req.param("balance") != null) a.balance = Double.parseDouble(req.param("balance"));
        if (req.param("status") != null) a.status = req.param("status");
        if (req.param("nickName") != null) a.nickName = req.param("nickName");
        if (req.param("flags") != null) a.flags = Integer.parseInt(req.param("flags"));
        if (req.param("question") != null) a.question = req.param("question");
        if (req.param("answer") != null) a.answer = req.param("answer");
        return json(200, signIn(a));
    }

    static Reply login(Req req) throws Exception {
        if (!signOk(req, "token_flag", "platform")) {
            return badSign();
        }
        Account a = byPassport(req.param("passport"));
        if (a == null) {
            return wrapped("404", "账号不存在", null);
        }
        if (a.password.isEmpty() || !a.password.equals(secret(req, "password"))) {
            return wrapped("403", "密码错误", null);
        }
        return wrapped("200", "登录成功", signIn(a));
    }

    static Reply userByUid(Req req) throws Exception {
        if (!signOk(req)) {
            return badSign();
        }
        Account a = ACCOUNTS.get(String.valueOf(req.param("uid")));
        return a == null ? wrapped("404", "用户不存在", null) : wrapped("200", "ok", a.user());
    }

    // user centre, passwords: change, set and reset the login password; set the pay password

    static {
        route("/mobile/UserCenter/updatepassword", StandInServer::updatePassword);
        route("/mobile/UserCenter/sendcodepwd", StandInServer::sendCodePwd);
        route("/mobile/UserCenter/resetpassword", StandInServer::resetPassword);
        route("/mobile/UserCenter/sendcodeupdate", StandInServer::sendCodeUpdate);
        route("/mobile/UserCenter/setpaypwd", StandInServer::setPayPwd);
    }

    /** uid, old_password and new_password (AES): the old one must be the account's password. */
    static Reply updatePassword(Req req) throws Exception {
        if (!signOk(req)) {
            return badSign();
        }
        Account a = ACCOUNTS.get(String.valueOf(req.param("uid")));
        if (a == null) {
            return wrapped("404", "用户不存在", null);
        }
        if (a.password.isEmpty() || !a.password.equals(secret(req, "old_password"))) {
            return wrapped("403", "原密码错误", null);
        }
        a.password = secret(req, "new_password");
        return wrapped("200", "密码修改成功", null);
    }

    /** passport (an account name, or the phone itself) and phone: texts a code to the account's bound phone. */
    static Reply sendCodePwd(Req req) throws Exception {
        if (!signOk(req)) {
            return badSign();
        }
        String phone = req.param("phone");
        Account a = byPassport(req.param("passport"));
        if (a == null) {
            a = byPhone(phone);
        }
        if (a == null || empty(phone) || !phone.equals(a.phone)) {
            return wrapped("404", "该手机号未绑定账号", null);
        }
        sendCode(phone);
        return wrapped("200", "验证码已发送", null);
    }

    /** passport (or the phone), code texted to the account's phone, password (AES); isSdkLogin=1 signs in. */
    static Reply resetPassword(Req req) throws Exception {
        if (!signOk(req, "isSdkLogin", "token_flag", "platform")) {
            return badSign();
        }
        Account a = byPassport(req.param("passport"));
        if (a == null) {
            a = byPhone(req.param("passport"));
        }
        if (a == null) {
            return wrapped("404", "账号不存在", null);
        }
        String password = secret(req, "password");
        if (password.length() < 6 || password.length() > 16) {
            return wrapped("402", "密码须为6-16位", null);
        }
        if (!codeOk(a.phone, req.param("code"))) {
            return wrapped("400", "验证码错误或已过期", null);
        }
        a.password = password;
        return wrapped("200", "密码设置成功", "1".equals(req.param("isSdkLogin")) ? signIn(a) : a.user());
    }

    /** uid: texts a code to the account's bound phone. */
    static Reply sendCodeUpdate(Req req) throws Exception {
        if (!signOk(req)) {
            return badSign();
        }
        Account a = ACCOUNTS.get(String.valueOf(req.param("uid")));
        if (a == null || a.phone.isEmpty()) {
            return wrapped("404", "该账号未绑定手机", null);
        }
        sendCode(a.phone);
        return wrapped("200", "验证码已发送", null);
    }

    /** passport, phone, the code texted to that phone, payPassword (AES). */
    static Reply setPayPwd(Req req) throws Exception {
        if (!signOk(req)) {
            return badSign();
        }
        Account a = byPassport(req.param("passport"));
        String phone = req.param("phone");
        if (a == null || empty(phone) || !phone.equals(a.phone)) {
            return wrapped("404", "账号与手机不符", null);
        }
        String payPassword = secret(req, "payPassword");
        if (!payPassword.matches("\\d{6}")) {
            return wrapped("402", "支付密码须为6位数字", null);
        }
        if (!codeOk(phone, req.param("code"))) {
            return wrapped("400", "验证码错误或已过期", null);
        }
        a.payPassword = payPassword;
        return wrapped("200", "支付密码设置成功", null);
    }

    // -- quick guest accounts, one-tap join by SMS, third-party binding --

    /** Guest accounts by the device key they were made for. */
    static final Map<String, String> DEVICES = new ConcurrentHashMap<>();
    /** Join codes whose SMS ("R <code>") reached the gateway number, with the phone that sent it. */
    static final Map<String, String> JOIN_SMS = new ConcurrentHashMap<>();
    /** Third-party users ("opentype:openid") and the accounts they are bound to. */
    static final Map<String, String> OPEN_IDS = new ConcurrentHashMap<>();

    static {
        route("/mobile/UserCenter/realQuickRegister", StandInServer::realQuickRegister);
        route("/mobile/Message/accountSend", StandInServer::accountSend);
        route("/mobile/UserCenter/sdkQuickReg", StandInServer::sdkQuickReg);
        route("/mobile/UserCenter/bindopenid", StandInServer::bindOpenId);
        // control path: an SMS the gateway number received, as the carrier hands it on
        route("/standin/gateway", StandInServer::gateway);
    }

    /** A new guest account (generated name and password, returned in plain) for a device key; the same key again: 415 with that account. */
    static Reply realQuickRegister(Req req) throws Exception {
        if (!signOk(req, "platform")) {
            return badSign();
        }
        String key = req.param("unique_key");
        if (empty(key)) {
            return wrapped("400", "无法识别设备", null);
        }
        synchronized (DEVICES) {
            String uid = DEVICES.get(key);
            if (uid != null) {
                return wrapped("415", "该设备已注册过账号", ACCOUNTS.get(uid).user());
            }
            String passport;
            do {
                passport = "yl" + String.format("%08d", RANDOM.nextInt(100000000));
            } while (byPassport(passport) != null);
            Account a = newAccount(passport);
            a.password = Long.toString(RANDOM.nextLong() >>> 1, 36).substring(0, 8);
            a.status = "1";
            DEVICES.put(key, a.uid);
            Map<String, Object> user = signIn(a);
            user.put("password", a.password);
            return wrapped("200", "注册成功", user);
        }
    }

    /** Texts an account's name and password to a phone, for the account's own name and password only. */
    static Reply accountSend(Req req) throws Exception {
        if (!signOk(req, "platform")) {
            return badSign();
        }
        Account a = ACCOUNTS.get(String.valueOf(req.param("uid")));
        if (a == null || !a.passport.equals(req.param("passport")) || !a.password.equals(secret(req, "password"))) {
            return wrapped("403", "账号或密码错误", null);
        }
        String phone = req.param("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return wrapped("400", "手机号格式错误", null);
        }
        System.out.println("  SMS to " + phone + ": 账号 " + a.passport + " 密码 " + a.password);
        return wrapped("200", "发送成功", null);
    }

    /** The account of the phone that texted "R <code>" to the gateway (made on first use); 404 until that SMS has come. */
    static Reply sdkQuickReg(Req req) throws Exception {
        if (!signOk(req, "token_flag")) {
            return badSign();
        }
        String phone = empty(req.param("code")) ? null : JOIN_SMS.remove(req.param("code"));
        if (phone == null) {
            return wrapped("404", "尚未收到短信", null);
        }
        Account a = byPhone(phone);
        boolean first = a == null;
        if (first) {
            a = newAccount(phone);
            a.phone = phone;
        }
        Map<String, Object> user = signIn(a);
        user.put("isFirstReg", first ? 1 : 0);
        return wrapped("200", "登录成功", user);
    }

    /** GET /standin/gateway?from=PHONE&text=R%20CODE */
    static Reply gateway(Req req) {
        String text = String.valueOf(req.param("text"));
        if (empty(req.param("from")) || !text.startsWith("R ")) {
            return json(400, obj("error", "from and text \"R <code>\" expected"));
        }
        JOIN_SMS.put(text.substring(2).trim(), req.param("from"));
        return json(200, obj("code", text.substring(2).trim(), "from", req.param("from")));
    }

    /** The account bound to a QQ (3), Weibo (4) or WeChat (5) user, made on first sign-in. */
    static Reply bindOpenId(Req req) throws Exception {
        if (!signOk(req, "token_flag")) {
            return badSign();
        }
        String openid = req.param("openid");
        String type = req.param("opentype");
        if (empty(openid) || !"3".equals(type) && !"4".equals(type) && !"5".equals(type)) {
            return wrapped("400", "参数错误", null);
        }
        String key = type + ":" + openid;
        synchronized (OPEN_IDS) {
            Account a = OPEN_IDS.containsKey(key) ? ACCOUNTS.get(OPEN_IDS.get(key)) : null;
            if (a == null) {
                a = newAccount(new String[] {"qq", "wb", "wx"}[Integer.parseInt(type) - 3] + "_" + openid);
                a.flags = Integer.parseInt(type);
                OPEN_IDS.put(key, a.uid);
            }
            return wrapped("200", "登录成功", signIn(a));
        }
    }

    // ---- user centre: login and registration ----

    static {
        route("/mobile/UserCenter/currentAccountType", StandInServer::currentAccountType);
        route("/mobile/UserCenter/tmpAccountLogin", StandInServer::tmpAccountLogin);
        route("/mobile/UserCenter/userRegister", StandInServer::userRegister);
        route("/mobile/UserCenter/sendcodelogin", StandInServer::sendCodeLogin);
        route("/mobile/UserCenter/quickreg", StandInServer::quickReg);
        route("/mobile/UserCenter/checkToken", StandInServer::checkToken);
    }

    /** The account's type ({uid, status}), looked up by uid or else by passport. */
    static Reply currentAccountType(Req req) throws Exception {
        if (!signOk(req, "platform")) {
            return badSign();
        }
        Account a = empty(req.param("uid")) ? byPassport(req.param("passport")) : ACCOUNTS.get(req.param("uid"));
        return a == null ? wrapped("404", "不存在的用户", null) : wrapped("200", "ok", obj("uid", a.uid, "status", a.status));
    }

    /** Login of a temporary (guest) account with the password it was given. */
    static Reply tmpAccountLogin(Req req) throws Exception {
        if (!signOk(req, "token_flag", "platform")) {
            return badSign();
        }
        Account a = byPassport(req.param("passport"));
        if (a == null || !"1".equals(a.status)) {
            return wrapped("404", "账号不存在", null);
        }
        if (a.password.isEmpty() || !a.password.equals(secret(req, "password"))) {
            return wrapped("403", "密码错误", null);
        }
        return wrapped("200", "登录成功", signIn(a));
    }

    /** A new account with a user name and password; a name already taken is refused. */
    static Reply userRegister(Req req) throws Exception {
        if (!signOk(req, "isSdkLogin", "token_flag", "platform")) {
            return badSign();
        }
        String passport = req.param("passport");
        String password = secret(req, "password");
        if (empty(passport) || empty(password)) {
            return wrapped("400", "用户名和密码不能为空", null);
        }
        synchronized (StandInServer.class) {
            if (byPassport(passport) != null) {
                return wrapped("202", "该用户名已被注册", null);
            }
            Account a = newAccount(passport);
            a.password = password;
            return wrapped("200", "注册成功", signIn(a));
        }
    }

    static Reply sendCodeLogin(Req req) throws Exception {
        if (!signOk(req)) {
            return badSign();
        }
        if (empty(req.param("phone"))) {
            return wrapped("400", "手机号不能为空", null);
        }
        sendCode(req.param("phone"));
        return wrapped("200", "验证码已发送", null);
    }

    /** Login by phone and texted code; a phone no account holds yet registers one. */
    static Reply quickReg(Req req) throws Exception {
        if (!signOk(req, "token_flag", "platform")) {
            return badSign();
        }
        String phone = req.param("phone");
        if (!codeOk(phone, secret(req, "code"))) {
            return wrapped("400", "验证码错误或已过期", null);
        }
        synchronized (StandInServer.class) {
            Account a = byPhone(phone);
            boolean first = a == null;
            if (first) {
                a = newAccount(phone);
                a.phone = phone;
            }
            Map<String, Object> user = signIn(a);
            user.put("isFirstReg", first ? 1 : 0);
            return wrapped("200", "登录成功", user);
        }
    }

    /** 200 while the token is the account's latest one. */
    static Reply checkToken(Req req) throws Exception {
        if (!signOk(req, "token_flag")) {
            return badSign();
        }
        Account a = ACCOUNTS.get(String.valueOf(req.param("uid")));
        if (a == null || a.token.isEmpty() || !a.token.equals(req.param("token"))) {
            return wrapped("403", "登录已失效", null);
        }
        return wrapped("200", "ok", null);
    }




    // ---- user centre: Me page, nickname, security question, phone binding, temporary account ----

    /** The phone a bind code was last texted to, per uid: bindphone names only the uid and the code. */
    static final Map<String, String> BIND_PHONE = new ConcurrentHashMap<>();

    static {
        route("/mobile/UserCenter/userInfoUpdate", StandInServer::userInfoUpdate);
        route("/mobile/UserCenter/userinfoByUid", StandInServer::userInfoByUid);
        route("/mobile/UserCenter/securityquestion", StandInServer::securityQuestion);
        route("/mobile/UserCenter/sendcodebind", StandInServer::sendCodeBind);
        route("/mobile/UserCenter/bindphone", StandInServer::bindPhone);
        route("/mobile/UserCenter/verifyCode", StandInServer::verifyCode);
        route("/mobile/UserCenter/tmpAccountAuth", StandInServer::tmpAccountAuth);
    }

    /** A new nickname for the signed-in account (uid and its token); answered bare, as its caller reads it. */
    static Reply userInfoUpdate(Req req) throws Exception {
        Account a = payAccount(req, "uid");
        if (a == null || a.token.isEmpty() || !a.token.equals(req.param("token"))) {
            return bare(200, "403", "登录已失效", null);
        }
        if (empty(req.param("nick_name"))) {
            return bare(200, "400", "昵称不能为空", null);
        }
        a.nickName = req.param("nick_name");
        return bare(200, "200", "修改成功", null);
    }

    /** The user with the security question and its answer, which the plug-in checks itself. */
    static Reply userInfoByUid(Req req) throws Exception {
        Account a = payAccount(req, "uid");
        if (a == null) {
            return wrapped("404", "用户不存在", null);
        }
        Map<String, Object> user = a.user();
        user.put("securityQuestion1", a.question);
        user.put("securityAnswer1", a.answer);
        return wrapped("200", "ok", user);
    }

    static Reply securityQuestion(Req req) throws Exception {
        Account a = payAccount(req, "uid");
        if (a == null) {
            return wrapped("404", "用户不存在", null);
        }
        if (empty(req.param("question")) || empty(req.param("answer"))) {
            return wrapped("400", "请选择问题并填写答案", null);
        }
        a.question = req.param("question");
        a.answer = req.param("answer");
        return wrapped("200", "密保设置成功", null);
    }

    /** Texts a code to the phone the account is to bind; a phone another account holds is refused ("203"). */
    static Reply sendCodeBind(Req req) throws Exception {
        Account a = payAccount(req, "uid");
        String phone = req.param("phone");
        if (a == null) {
            return wrapped("404", "用户不存在", null);
        }
        if (empty(phone) || !phone.matches("1\\d{10}")) {
            return wrapped("400", "手机号格式错误", null);
        }
        Account holder = byPhone(phone);
        if (holder != null && holder != a) {
            return wrapped("203", "该手机已被绑定", null);
        }
        BIND_PHONE.put(a.uid, phone);
        sendCode(phone);
        return wrapped("200", "验证码已发送", null);
    }

    /** Binds the phone the last bind code went to, if the code is right; a password given is set too. */
    static Reply bindPhone(Req req) throws Exception {
        Account a = payAccount(req, "uid");
        if (a == null) {
            return wrapped("404", "用户不存在", null);
        }
        String phone = BIND_PHONE.get(a.uid);
        if (phone == null || !codeOk(phone, req.param("code"))) {
            return wrapped("400", "验证码错误或已过期", null);
        }
        BIND_PHONE.remove(a.uid);
        a.phone = phone;
        String password = secret(req, "password");
        if (!password.isEmpty()) {
            a.password = password;
        }
        return wrapped("200", "绑定成功", a.user());
    }

    static Reply verifyCode(Req req) throws Exception {
        if (!signOk(req)) {
            return badSign();
        }
        if (!codeOk(req.param("phone"), req.param("code"))) {
            return wrapped("400", "验证码错误或已过期", null);
        }
        return wrapped("200", "验证成功", null);
    }

    /** A temporary account takes a name of its own and a password and becomes an ordinary one. */
    static Reply tmpAccountAuth(Req req) throws Exception {
        Account a = payAccount(req, "uid", "platform");
        String passport = req.param("passport");
        if (a == null) {
            return wrapped("404", "用户不存在", null);
        }
        Account holder = byPassport(passport);
        if (holder != null && holder != a) {
            return wrapped("203", "帐号已经被使用", null);
        }
        String password = secret(req, "password");
        if (empty(passport) || password.isEmpty()) {
            return wrapped("400", "请输入帐号和密码", null);
        }
        a.passport = passport;
        a.password = password;
        a.status = "0";
        return wrapped("200", "ok", null);
    }

    // ---- pay ----

    /**
     * A deposit order a pay request opens: money to come in through Alipay, WeChat, a QR gateway
     * or the H5 cashier; for a product, fromBalance is the part the balance pays with it.
     */
    static final class Order {
        final long seq = NEXT_ORDER.incrementAndGet();
        final String id = String.valueOf(System.currentTimeMillis()) + seq;
        final Account account;
        final String goods;
        final double money;
        final double fromBalance;
        /** False for a recharge (itemUseType PAY): the money stays on the balance. */
        final boolean forProduct;
        boolean paid;

        Order(Account account, String goods, double money, double fromBalance, boolean forProduct) {
            this.account = account;
            this.goods = goods;
            this.money = money;
            this.fromBalance = fromBalance;
            this.forProduct = forProduct;
        }
    }

    static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    static final java.util.concurrent.atomic.AtomicLong NEXT_ORDER = new java.util.concurrent.atomic.AtomicLong();
    /** Prepaid cards issued through /standin/card, by card type and number: {password, face value}. */
    static final Map<String, String[]> CARDS = new ConcurrentHashMap<>();
    static final List<String> CARD_TYPES = List.of("JUNNET", "SNDACARD", "ZHENGTU", "QQCARD", "JIUYOU", "YPCARD",
            "NETEASE", "WANMEI", "SOHU", "ZONGYOU", "TELECOM", "SZX", "UNICOM");
    /** The key Alipay order strings are signed with, handed to the plug-in as "pubkey". */
    static String alipayKey;

    static {
        route("/mobile/E/account", StandInServer::payBalance);
        route("/mobile/BillingItemPay/handle", StandInServer::billingItemPay);
        route("/mobile/AliPay/handle", req -> openOrder(req, "userType"));
        route("/mobile/WeChatPay/handle", req -> openOrder(req, "ext", "wechatAppId", "userType"));
        route("/mobile/GateWayPay/handle", req -> openOrder(req));
        route("/mobile/CardPay/handle", StandInServer::cardPay);
        route("/mobile/WeChatCheckPay/handle", StandInServer::checkPay);
        route("/mobile/order/create", StandInServer::createOrder);
        route("/h5/order", StandInServer::orderPage);
        // control paths: an order's money arrives (Alipay, WeChat or the gateway tells the server); a prepaid card is issued
        route("/standin/pay", StandInServer::standInPay);
        route("/standin/card", req -> {
            CARDS.put(req.param("type") + "/" + req.param("number"), new String[] {req.param("password"), req.param("value")});
            return json(200, obj("issued", req.param("type") + "/" + req.param("number")));
        });
    }

    /** The account a signed request names by uid (or the given field), or null. */
    static Account payAccount(Req req, String uidField, String... unsigned) throws Exception {
        return signOk(req, unsigned) ? ACCOUNTS.get(String.valueOf(req.param(uidField))) : null;
    }

    static double amount(Req req, String field) {
        try {
            return empty(req.param(field)) ? 0 : Double.parseDouble(req.param(field));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Why a pay request is refused (a pay password sent and wrong, more taken from the balance than it holds), or null. */
    static String payRefusal(Req req, Account a, double fromBalance) throws Exception {
        if (req.param("payPassword") != null && (a.payPassword.isEmpty() || !a.payPassword.equals(secret(req, "payPassword")))) {
            return "支付密码错误";
        }
        if (fromBalance < 0 || fromBalance > a.balance + 1e-9) {
            return "E币余额不足";
        }
        return null;
    }

    static Reply payBalance(Req req) throws Exception {
        Account a = payAccount(req, "user_id");
        return a == null ? bare(200, "404", "用户不存在或签名错误", null)
                : bare(200, "200", "ok", obj("account_num", String.format("%.2f", a.balance)));
    }





    /** Pays a product from the balance: itemNum is taken off it, and a pay password, when sent, must be right. */
    static Reply billingItemPay(Req req) throws Exception {
        Account a = payAccount(req, "uid");
        double price = amount(req, "itemNum");
        if (a == null || !a.passport.equals(req.param("passport"))) {
            return bare(200, "404", "用户不存在或签名错误", null);
        }
        String refusal = price <= 0 ? "金额错误" : payRefusal(req, a, price);
        if (refusal != null) {
            return bare(200, "403", refusal, null);
        }
        a.balance -= price;
        Order paid = new Order(a, null, 0, price, true);
        paid.paid = true;
        ORDERS.put(paid.id, paid);
        return bare(200, "200", "支付成功", obj("depositOrderId", paid.id));
    }

    /** AliPay, WeChatPay and GateWayPay: opens a deposit order for the money (rmb or money) and answers what the payer needs. */
    static synchronized Reply openOrder(Req req, String... unsigned) throws Exception {
        Account a = payAccount(req, "uid", unsigned);
        double money = amount(req, req.params.containsKey("money") ? "money" : "rmb");
        boolean forProduct = !"PAY".equals(req.param("itemUseType"));
        double fromBalance = forProduct ? amount(req, "itemNum") : 0;
        if (a == null || !a.passport.equals(req.param("passport"))) {
            return bare(200, "404", "用户不存在或签名错误", null);
        }
        String refusal = money <= 0 ? "金额错误" : payRefusal(req, a, fromBalance);
        if (refusal != null) {
            return bare(200, "403", refusal, null);
        }
        Order o = new Order(a, null, money, fromBalance, forProduct);
        ORDERS.put(o.id, o);
        if (req.path.contains("GateWay")) {
            String source = req.param("sourceCode");
            if (!"alipayQrCode".equals(source) && !"wechatQRCode".equals(source)) {
                return bare(200, "400", "不支持的支付方式", null);
            }
            return bare(200, "200", "ok", obj("depositOrderId", o.id, "body", "https://pay-api.example/qr/" + source + "/" + o.id));
        }
        if (req.path.contains("WeChat")) {
            Map<String, Object> pay = obj("appid", req.param("wechatAppId"), "partnerid", "1900000109",
                    "prepayid", "wx" + o.id, "noncestr", Long.toHexString(RANDOM.nextLong()),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay");
            pay.put("sign", md5(json(pay) + APP_SECRET).toUpperCase());
            pay.put("depositOrderId", o.id);
            return bare(200, "200", "ok", pay);
        }
        if (alipayKey == null) {
            java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            alipayKey = Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
        }
        return bare(200, "200", "ok", obj("depositOrderId", o.id, "account", "2088000000000001",
                "seller", "pay@pay-api.example", "notifyUrl", "https://pay-api.example/mobile/AliPay/notify", "pubkey", alipayKey));
    }

    /** A prepaid card issued here, of the chosen face value, credits the balance with it once. */
    static Reply cardPay(Req req) throws Exception {
        Account a = payAccount(req, "uid", "userType");
        if (a == null || !a.passport.equals(req.param("passport"))) {
            return bare(200, "404", "用户不存在或签名错误", null);
        }
        String key = req.param("bank_id") + "/" + req.param("card_number");
        String[] card = CARDS.get(key);
        if (!CARD_TYPES.contains(req.param("bank_id")) || card == null || !card[0].equals(secret(req, "card_pwd"))) {
            return bare(200, "400", "卡号或密码错误", null);
        }
        if (amount(req, "rmb") != Double.parseDouble(card[1])) {
            return bare(200, "400", "卡面额与所选面额不符", null);
        }
        String refusal = payRefusal(req, a, 0);
        if (refusal != null || CARDS.remove(key) == null) {
            return bare(200, "403", refusal == null ? "卡已使用" : refusal, null);
        }
        a.balance += amount(req, "rmb");
        return bare(200, "200", "充值成功，" + card[1] + "元已存入E币", null);
    }

    static Reply checkPay(Req req) {
        Order o = ORDERS.get(String.valueOf(req.param("depositOrderId")));
        return o == null ? bare(200, "404", "订单不存在", null)
                : o.paid ? bare(200, "200", "支付成功", null) : bare(200, "201", "等待支付", null);
    }

    /**
     * GET /standin/pay?depositOrderId= (or ?passport=, the account's latest open order): the order's
     * money has arrived; a product order also takes its balance part.
     */
    static synchronized Reply standInPay(Req req) {
        Order o = ORDERS.get(String.valueOf(req.param("depositOrderId")));
        for (Order open : ORDERS.values()) {
            if (!open.paid && open.account.passport.equals(req.param("passport")) && (o == null || open.seq > o.seq)) {
                o = open;
            }
        }
        if (o == null || o.paid) {
            return json(404, obj("error", o == null ? "no such order" : "already paid"));
        }
        o.paid = true;
        o.account.balance += o.forProduct ? -o.fromBalance : o.money;
        return json(200, obj("depositOrderId", o.id, "paid", true, "balance", o.account.balance));
    }

    /** The H5 cashier: an order for the goods, paid on the page the url opens. */
    static Reply createOrder(Req req) throws Exception {
        Account a = payAccount(req, "uid");
        double money = amount(req, "money");
        if (a == null || !a.passport.equals(req.param("passport"))) {
            return bare(200, "404", "用户不存在或签名错误", null);
        }
        if (money <= 0 || empty(req.param("productOrderId"))) {
            return bare(200, "400", "订单信息不完整", null);
        }
        Order o = new Order(a, req.param("goodsName"), money, 0, true);
        ORDERS.put(o.id, o);
        return bare(200, "200", "ok", obj("url", "https://pay-api.example/h5/order?depositOrderId=" + o.id));
    }

    /** The order page: shows the order; tells the plug-in through its bridge once the order is paid, or cancelled. */
    static Reply orderPage(Req req) {
        Order o = ORDERS.get(String.valueOf(req.param("depositOrderId")));
        if (o == null) {
            return new Reply(404, "text/html; charset=utf-8", "<p>订单不存在</p>");
        }
        String id = json(o.id);
        return new Reply(200, "text/html; charset=utf-8", "<!doctype html><meta charset=\"utf-8\"><title>订单支付</title>"
                + "<p>" + String.valueOf(o.goods).replace("<", "&lt;") + "</p><p>" + o.money + "元</p>"
                + "<button onclick=\"done(301,'支付取消')\">取消支付</button><script>"
                + "function done(c,d){WebViewJavascriptBridge.callHandler('payComplete',{code:c,data:d});}"
                + "var t=setInterval(function(){fetch('/mobile/WeChatCheckPay/handle?depositOrderId='+" + id + ",{method:'POST'})"
                + ".then(function(r){return r.json();}).then(function(j){if(j.status=='200'){clearInterval(t);done(200," + id + ");}});},3000);"
                + "</script>");
    }



    // ---- customer service ----

    /** The FAQ categories the service ships, each with its sub-categories (a FAQ belongs to a sub-category). */
    static final List<Map<String, Object>> KEFU_CATEGORIES = List.of(
            obj("id", "1", "name", "账号问题", "children", List.of(
                    obj("id", "101", "name", "登录异常"), obj("id", "102", "name", "密码找回"))),
            obj("id", "2", "name", "充值问题", "children", List.of(
                    obj("id", "201", "name", "充值未到账"), obj("id", "202", "name", "充值方式"))),
            obj("id", "3", "name", "游戏问题", "children", List.of(
                    obj("id", "301", "name", "游戏故障"), obj("id", "302", "name", "建议反馈"))));

    /** The shipped FAQs by sub-category id. */
    static final Map<String, List<Map<String, Object>>> KEFU_FAQS = Map.of(
            "101", List.of(
                    obj("id", "1", "title", "登录时提示密码错误怎么办？", "content", "请检查大小写和输入法；仍无法登录时，在登录页点“找回密码”用绑定的手机重设。"),
                    obj("id", "2", "title", "账号被提示在别处登录？", "content", "同一账号只能在一台设备上登录，请重新登录并及时修改密码。")),
            "102", List.of(
                    obj("id", "3", "title", "没有绑定手机如何找回密码？", "content", "请提交问题，写明账号、区服和角色名，客服核实后为您重设。")),
            "201", List.of(
                    obj("id", "4", "title", "充值成功但未收到道具？", "content", "到账通常在5分钟内；超过30分钟未到账，请提交问题并附上支付截图。")),
            "202", List.of(
                    obj("id", "5", "title", "支持哪些充值方式？", "content", "支持支付宝、微信、游戏点卡和手机充值卡。")),
            "301", List.of(
                    obj("id", "6", "title", "游戏闪退怎么办？", "content", "请清理后台后重启游戏；仍闪退时，提交问题并附上截图。")),
            "302", List.of());

    /** The game each app is, as the question detail names it. */
    static final Map<String, String> KEFU_GAMES = Map.of(APP_KEY, "示例游戏");

    /** A question a user posted, with the customer service's answer once given. */
    static final class KefuQuestion {
        final String id;
        final String uid;
        final Map<String, String> fields;
        final String game;
        final String createTime;
        final List<String> images = new ArrayList<>();
        String answer = "";

        KefuQuestion(String id, Req req) {
            this.id = id;
            this.uid = req.param("uid");
            this.fields = new LinkedHashMap<>(req.params);
            this.game = KEFU_GAMES.getOrDefault(req.param("app_key"), "");
            this.createTime = java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        }

        String status() {
            return answer.isEmpty() ? "待回复" : "已回复";
        }
    }

    /** An uploaded picture: its owner and bytes; served back by name. */
    record KefuImage(String uid, String name, byte[] bytes) {
    }

    /** Every posted question, oldest first; the ids count up. */
    static final List<KefuQuestion> KEFU_QUESTIONS = new ArrayList<>();
    /** Upload signs handed out by getupsign, each good for one upload, with the uid it was given to. */
    static final Map<String, String> UPLOAD_SIGNS = new ConcurrentHashMap<>();
    /** Uploaded pictures by their submit url. */
    static final Map<String, KefuImage> UPLOADS = new ConcurrentHashMap<>();
    static final String UPLOAD_SHOW_URL = "http://apis.gamevendor.example/public/upload/show?file=";
    /** uid → the HTTP status its next myfaqs call answers with, status "503", as a busy server would. */
    static final Map<String, Integer> KEFU_BUSY = new ConcurrentHashMap<>();

    static {
        route("/mobile/Kefu/categories", req -> !signOk(req) ? kefuBadSign() : kefuList(KEFU_CATEGORIES));
        route("/mobile/Kefu/faqlist", req -> !signOk(req) ? kefuBadSign()
                : kefuList(KEFU_FAQS.getOrDefault(req.param("cateid"), List.of())));
        route("/mobile/Kefu/myfaqs", StandInServer::myFaqs);
        route("/mobile/Kefu/myfaqinfo", StandInServer::myFaqInfo);
        route("/mobile/Kefu/getupsign", StandInServer::upSign);
        route("/mobile/Kefu/postuserfaq", StandInServer::postUserFaq);
        route("/public/upload/v1", StandInServer::upload);
        route("/public/upload/show", StandInServer::showUpload);
        // control path: the customer service answers a question
        route("/standin/kefu/reply", StandInServer::kefuReply);
        route("/standin/kefu/busy", req -> { // ?uid=U&http=503 (a failed request) or 200 (a refused one)
            KEFU_BUSY.put(req.param("uid"), Integer.parseInt(req.param("http")));
            return bare(200, "200", "ok", null);
        });
    }

    static Reply kefuBadSign() {
        return bare(200, "401", "签名错误", null);
    }

    /**
     * A successful list, written with a space after "data": as a pretty-printing server writes it
     * (the plug-in reads a compact empty "data":[] as an empty object, which no list takes).
     */
    static Reply kefuList(List<?> list) {
        String head = json(obj("status", "200", "info", "ok"));
        return new Reply(200, "application/json; charset=utf-8",
                head.substring(0, head.length() - 1) + ",\"data\": " + json(list) + "}");
    }

    /** POST myfaqs: the user's questions, newest first, pageNum (unsigned, default 10) to a page. */
    static Reply myFaqs(Req req) throws Exception {
        if (!signOk(req, "pageNum")) {
            return kefuBadSign();
        }
        if (ACCOUNTS.get(String.valueOf(req.param("uid"))) == null) {
            return bare(200, "404", "用户不存在", null);
        }
        Integer busy = KEFU_BUSY.remove(req.param("uid"));
        if (busy != null) {
            return bare(busy, "503", "服务器繁忙", null);
        }
        int page = Math.max(1, Integer.parseInt(req.params.getOrDefault("page", "1")));
        int size = Math.max(1, Integer.parseInt(req.params.getOrDefault("pageNum", "10")));
        List<Object> rows = new ArrayList<>();
        synchronized (KEFU_QUESTIONS) {
            int skip = (page - 1) * size;
            for (int i = KEFU_QUESTIONS.size() - 1; i >= 0 && rows.size() < size; i--) {
                KefuQuestion q = KEFU_QUESTIONS.get(i);
                if (q.uid.equals(req.param("uid")) && skip-- <= 0) {
                    rows.add(obj("id", q.id, "title", q.fields.get("title"), "create_time", q.createTime, "status", q.status()));
                }
            }
        }
        return kefuList(rows);
    }

    static KefuQuestion kefuQuestion(String id) {
        synchronized (KEFU_QUESTIONS) {
            for (KefuQuestion q : KEFU_QUESTIONS) {
                if (q.id.equals(id)) {
                    return q;
                }
            }
        }
        return null;
    }

    /** POST myfaqinfo?fid=: one question with its answer and the addresses of its pictures. */
    static Reply myFaqInfo(Req req) throws Exception {
        if (!signOk(req)) {
            return kefuBadSign();
        }
        KefuQuestion q = kefuQuestion(req.param("fid"));
        if (q == null) {
            return bare(200, "404", "问题不存在", null);
        }
        List<String> shown = new ArrayList<>();
        for (String image : q.images) {
            shown.add(UPLOAD_SHOW_URL + UPLOADS.get(image).name());
        }
        Map<String, String> f = q.fields;
        return bare(200, "200", "ok", obj("status", q.status(), "answer", q.answer, "title", f.get("title"),
                "create_time", q.createTime, "game", q.game, "server", f.get("serverid"), "rolename", f.get("rolename"),
                "contactname", f.get("contactname"), "description", f.get("description"), "contact", f.get("contact"),
                "images", shown));
    }

    /** POST getupsign?uid=: a sign the user's next picture upload is sent with. */
    static Reply upSign(Req req) throws Exception {
        if (!signOk(req)) {
            return kefuBadSign();
        }
        if (ACCOUNTS.get(String.valueOf(req.param("uid"))) == null) {
            return bare(200, "404", "用户不存在", null);
        }
        String sign = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        UPLOAD_SIGNS.put(sign, req.param("uid"));
        return bare(200, "200", "ok", obj("sign", sign));
    }

    /** Plain-HTTP multipart POST of "sign" (from getupsign, once) and the picture "upfile" (jpg or png). */
    static Reply upload(Req req) {
        Map<String, String> names = new HashMap<>();
        Map<String, byte[]> parts = multipart(req.raw, names);
        String uid = parts.containsKey("sign")
                ? UPLOAD_SIGNS.remove(new String(parts.get("sign"), StandardCharsets.UTF_8)) : null;
        if (uid == null) {
            return bare(200, "401", "上传签名无效", null);
        }
        byte[] file = parts.get("upfile");
        String ext = String.valueOf(names.get("upfile")).replaceFirst(".*\\.", "").toLowerCase();
        if (file == null || file.length == 0 || !List.of("jpg", "jpeg", "png").contains(ext)) {
            return bare(200, "400", "请上传jpg或png格式的图片", null);
        }
        String submit = "kefu/" + java.util.UUID.randomUUID().toString().replace("-", "") + "." + ext;
        KefuImage image = new KefuImage(uid, submit.substring(5), file);
        UPLOADS.put(submit, image);
        return bare(200, "200", "ok", obj("showurl", UPLOAD_SHOW_URL + image.name(), "submiturl", submit));
    }

    /** GET show?file=: an uploaded picture. */
    static Reply showUpload(Req req) {
        for (KefuImage image : UPLOADS.values()) {
            if (image.name().equals(req.param("file"))) {
                return new Reply(200, image.name().endsWith("png") ? "image/png" : "image/jpeg", image.bytes());
            }
        }
        return bare(404, "404", "no such picture", null);
    }

    /** The parts of a multipart/form-data body by field name (the first line is the delimiter); file names into names. */
    static Map<String, byte[]> multipart(byte[] raw, Map<String, String> names) {
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        int eol = body.indexOf("\r\n");
        if (!body.startsWith("--") || eol < 0) {
            return parts;
        }
        String delimiter = "\r\n" + body.substring(0, eol);
        for (String part : ("\r\n" + body).split(Pattern.quote(delimiter))) {
            int blank = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (blank < 0 || !name.find()) {
                continue;
            }
            java.util.regex.Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, blank));
            if (file.find()) {
                names.put(name.group(1), file.group(1));
            }
            parts.put(name.group(1), part.substring(blank + 4).getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    /** POST postuserfaq: the user's question; "images" (unsigned) is the submit url of a picture the user uploaded. */
    static Reply postUserFaq(Req req) throws Exception {
        if (!signOk(req, "images")) {
            return kefuBadSign();
        }
        Account a = ACCOUNTS.get(String.valueOf(req.param("uid")));
        if (a == null || !a.passport.equals(req.param("passport"))) {
            return bare(200, "404", "用户不存在", null);
        }
        for (String field : List.of("cate", "sub_cate", "serverid", "rolename", "contactname", "contact", "title", "description")) {
            if (empty(req.param(field))) {
                return bare(200, "400", "请填写完整的问题信息", null);
            }
        }
        if (!kefuSubCategory(req.param("cate"), req.param("sub_cate"))) {
            return bare(200, "400", "问题分类不存在", null);
        }
        String images = req.param("images");
        KefuImage image = empty(images) ? null : UPLOADS.get(images);
        if (!empty(images) && (image == null || !image.uid().equals(a.uid))) {
            return bare(200, "400", "图片不存在", null);
        }
        synchronized (KEFU_QUESTIONS) {
            KefuQuestion q = new KefuQuestion(String.valueOf(KEFU_QUESTIONS.size() + 1), req);
            if (image != null) {
                q.images.add(images);
            }
            KEFU_QUESTIONS.add(q);
            return bare(200, "200", "问题提交成功", obj("id", q.id));
        }
    }

    static boolean kefuSubCategory(String cate, String subCate) {
        for (Map<String, Object> group : KEFU_CATEGORIES) {
            if (group.get("id").equals(cate)) {
                for (Object child : (List<?>) group.get("children")) {
                    if (((Map<?, ?>) child).get("id").equals(subCate)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** GET /standin/kefu/reply?fid=&answer= : the customer service answers a question. */
    static Reply kefuReply(Req req) {
        KefuQuestion q = kefuQuestion(req.param("fid"));
        if (q == null || empty(req.param("answer"))) {
            return bare(404, "404", "no such question or no answer", null);
        }
        q.answer = req.param("answer");
        return json(200, obj("id", q.id, "status", q.status()));
    }


    // ---- third-party sign-in ----

    /**
     * QQ's, Weibo's and WeChat's authorisation servers: a code (which the provider's page hands the
     * game after its user agreed) is traded for a token, a token for its user. A code stands for one
     * user: the same code names the same openid.
     */
    static final class OpenUser {
        final String openid;
        final String nickname;
        final String clientId;

        OpenUser(String platform, String code, String clientId) throws Exception {
            this.openid = md5(platform + ":" + code).substring(0, 24);
            this.nickname = platform + "用户" + openid.substring(0, 4);
            this.clientId = clientId;
        }
    }

    static final Map<String, OpenUser> OPEN_TOKENS = new ConcurrentHashMap<>();

    /** How many more WeChat user-info requests to refuse with 503, as a server that is down would. */
    static int WEIXIN_DOWN;

    static {
        route("/oauth2.0/token", req -> qqToken(req));
        route("/oauth2.0/me", req -> {
            OpenUser u = OPEN_TOKENS.get(String.valueOf(req.param("access_token")));
            return text(u == null ? "callback( {\"error\":100016,\"error_description\":\"access token check failed\"} );\n"
                    : "callback( " + json(obj("client_id", u.clientId, "openid", u.openid)) + " );\n");
        });
        route("/user/get_user_info", req -> {
            OpenUser u = openUser(req.param("access_token"), req.param("openid"));
            return json(200, u == null ? obj("ret", 100016, "msg", "access token check failed")
                    : obj("ret", 0, "msg", "", "nickname", u.nickname));
        });
        route("/oauth2/access_token", req -> {
            if (!"POST".equals(req.method) || empty(req.param("code")) || empty(req.param("client_id"))) {
                return json(400, obj("error", "invalid_grant", "error_code", 21325));
            }
            OpenUser u = new OpenUser("微博", req.param("code"), req.param("client_id"));
            return json(200, obj("access_token", openToken(u), "expires_in", 157679999, "uid", u.openid));
        });
        route("/2/users/show.json", req -> {
            OpenUser u = openUser(req.param("access_token"), req.param("uid"));
            return u == null ? json(403, obj("error", "invalid_access_token", "error_code", 21332))
                    : json(200, obj("id", u.openid, "idstr", u.openid, "screen_name", u.nickname, "name", u.nickname));
        });
        route("/sns/oauth2/access_token", req -> {
            if (empty(req.param("code")) || empty(req.param("appid")) || !"authorization_code".equals(req.param("grant_type"))) {
                return json(200, obj("errcode", 40029, "errmsg", "invalid code"));
            }
            OpenUser u = new OpenUser("微信", req.param("code"), req.param("appid"));
            return json(200, obj("access_token", openToken(u), "expires_in", 7200, "refresh_token", openToken(u),
                    "openid", u.openid, "scope", "snsapi_login", "unionid", "u" + u.openid));
        });
        route("/standin/weixindown", req -> { // ?times=N
            synchronized (OPEN_TOKENS) {
                WEIXIN_DOWN = Integer.parseInt(req.param("times"));
            }
            return bare(200, "200", "ok", null);
        });
        route("/sns/userinfo", req -> {
            synchronized (OPEN_TOKENS) {
                if (WEIXIN_DOWN > 0) {
                    WEIXIN_DOWN--;
                    return bare(503, "503", "service unavailable", null);
                }
            }
            OpenUser u = openUser(req.param("access_token"), req.param("openid"));
            return json(200, u == null ? obj("errcode", 40001, "errmsg", "invalid credential")
                    : obj("openid", u.openid, "nickname", u.nickname, "unionid", "u" + u.openid));
        });
    }

    static Reply qqToken(Req req) throws Exception {
        if (empty(req.param("code")) || empty(req.param("client_id")) || !"authorization_code".equals(req.param("grant_type"))) {
            return text("callback( {\"error\":100019,\"error_description\":\"code to access token error\"} );\n");
        }
        OpenUser u = new OpenUser("QQ", req.param("code"), req.param("client_id"));
        return text("access_token=" + openToken(u) + "&expires_in=7776000&refresh_token=" + openToken(u));
    }

    static String openToken(OpenUser u) {
        String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        OPEN_TOKENS.put(token, u);
        return token;
    }

    /** The user a token was issued for, if it is the one named. */
    static OpenUser openUser(String token, String openid) {
        OpenUser u = token == null ? null : OPEN_TOKENS.get(token);
        return u != null && u.openid.equals(openid) ? u : null;
    }

    static Reply text(String body) {
        return new Reply(200, "text/plain; charset=utf-8", body);
    }

}
