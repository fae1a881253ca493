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
        final Map<String, String> params = new LinkedHashMap<>();

        Req(HttpExchange exchange) throws java.io.IOException {
            method = exchange.getRequestMethod();
            String h = exchange.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            path = exchange.getRequestURI().getRawPath();
            String q = exchange.getRequestURI().getRawQuery();
            query = q == null ? "" : q;
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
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
            this.status = status;
            this.type = type;
            this.body = body.getBytes(StandardCharsets.UTF_8);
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

    static {
        route("/reyun/openApp", req -> countOpen(req, false));
        route("/reyun/firstOpenApp", req -> countOpen(req, true));
        route("/sdk/track", StandInServer::track);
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

    /** GET /standin/account?passport=&password=&phone=&payPassword=&balance=&status= : makes or changes an account. */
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




    // ---- pay ----



    // ---- customer service ----



    // ---- third-party sign-in ----



}
