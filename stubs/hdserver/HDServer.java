// Stand-in for the HD platform server (the SDK maker's account and payment server): a small HTTP server on
// 127.0.0.1 serving the addresses the SDK calls. Plain java.net rather than com.sun.net.httpserver, which
// always sends the header name as "Sign" while SignUtils.callbackSign looks for "sign". Accounts, tokens,
// SMS codes, real-name state, orders, coupons and the received logs are kept in memory; orders stay unpaid
// unless a test's own call sets them paid.
package hdserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class HDServer {
    private static final String SETTINGS = "./src/main/assets/common.properties";
    private static final int PAGE_SIZE = 5;
    private static HDServer running;

    private final ServerSocket socket = new ServerSocket();
    private final Thread acceptor;
    private final String host;
    private final String gameId;
    private final String gameSecret;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, Account> accounts = new LinkedHashMap<>(); // by uid
    private final Map<String, String> codes = new HashMap<>(); // phone -> SMS code
    private final List<Order> orders = new ArrayList<>();
    private final List<Coupon> coupons = new ArrayList<>();
    private final List<Map<String, String>> strategyRequests = Collections.synchronizedList(new ArrayList<>());
    private final List<String> eventLogs = Collections.synchronizedList(new ArrayList<>());
    private final List<String> uploadLogs = Collections.synchronizedList(new ArrayList<>());
    private int nextUid = 100001;
    private int nextCoupon = 1;
    private String noticeTitle = "";
    private String noticeContent = "";
    private String noticeStopdate = "";
    private String version = "";
    private String versionUrl = "";
    private JSONObject strategy = JSONObject.parseObject("{\"strategy\":3}");

    private static class Account {
        String uid, username, nickname, token, password;
        String phone = "", name = "", age = "0";
        int type, attestation;
    }

    private static class Order {
        String orderid, uid, goodsprice, ticketids, createdate;
        boolean paid;
    }

    private static class Coupon {
        int id, quota;
        String uid, startdate, stopdate;
        double money;
    }

    private HDServer() throws IOException {
        Properties settings = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(SETTINGS), StandardCharsets.UTF_8)) {
            settings.load(in);
        }
        host = settings.getProperty("hd_host");
        gameId = settings.getProperty("game_id");
        gameSecret = settings.getProperty("game_secret");
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress("127.0.0.1", URI.create(host).getPort()));
        acceptor = daemon(this::accept);
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "HDServer");
        t.setDaemon(true);
        t.start();
        return t;
    }

    public static synchronized HDServer start() {
        if (running == null) {
            try {
                running = new HDServer();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            try {
                running.socket.close();
                running.acceptor.join(); // the port is free once the blocked accept() has let go
            } catch (IOException | InterruptedException e) {
                throw new RuntimeException(e);
            }
            running = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        HDServer server = start();
        System.out.println("HDServer: listening on " + server.host);
        Thread.currentThread().join();
    }

    // ---- test hooks ----

    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public synchronized String lastOrderId() {
        return orders.isEmpty() ? null : orders.get(orders.size() - 1).orderid;
    }

    // marks the order paid; the coupons it used are spent
    public synchronized boolean setOrderPaid(String orderid) {
        Order o = order(orderid);
        if (o == null) {
            return false;
        }
        o.paid = true;
        for (String id : o.ticketids.split(",")) {
            coupons.removeIf(c -> String.valueOf(c.id).equals(id));
        }
        return true;
    }

    // a coupon of `money` for uid, usable from a goods price of `quota` (0: no minimum); returns its id
    public synchronized int addCoupon(String uid, double money, int quota) {
        Coupon c = new Coupon();
        c.id = nextCoupon++;
        c.uid = uid;
        c.money = money;
        c.quota = quota;
        c.startdate = LocalDate.now().toString();
        c.stopdate = LocalDate.now().plusDays(30).toString();
        coupons.add(c);
        return c.id;
    }

    // the notice sent with each login answer (content: the page address, stopdate: millis); init's notice_url
    public synchronized void setNotice(String title, String content, String stopdate) {
        noticeTitle = title;
        noticeContent = content;
        noticeStopdate = stopdate;
    }

    // the version and download address in the init answer
    public synchronized void setVersion(String version, String url) {
        this.version = version;
        this.versionUrl = url;
    }

    // the `result` of the strategy answer, e.g. {"strategy":1,"m":6,"n":3}
    public synchronized void setStrategy(String resultJson) {
        strategy = JSONObject.parseObject(resultJson);
    }

    public List<Map<String, String>> strategyRequests() {
        return strategyRequests;
    }

    public List<String> eventLogs() {
        return eventLogs;
    }

    public List<String> uploadLogs() {
        return uploadLogs;
    }

    // ---- protocol ----

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                daemon(() -> serve(s));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    // one request per connection: "METHOD target HTTP/1.1", headers, a Content-Length body
    private void serve(Socket s) {
        try (Socket c = s) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String line = readLine(in);
            int sp = line.indexOf(' ');
            int end = line.lastIndexOf(' ');
            if (end <= sp) {
                return;
            }
            int length = 0;
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                if (h.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(h.substring(15).trim());
                }
            }
            boolean post = line.startsWith("POST ");
            String target = line.substring(sp + 1, end);
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> p = new HashMap<>();
            if (post) {
                parse(new String(in.readNBytes(length), StandardCharsets.UTF_8), p);
            } else if (q >= 0) {
                parse(target.substring(q + 1), p);
            }
            JSONObject answer;
            synchronized (this) {
                if (post && !requestSign(p).equals(p.get("sign"))) {
                    answer = fail(2, "签名错误");
                } else {
                    answer = answer(path, p);
                }
            }
            String body = answer.toJSONString();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            String head = "HTTP/1.1 " + (answer.getIntValue("status") == 404 ? "404 Not Found" : "200 OK") + "\r\n"
                    + "Content-Type: application/json; charset=utf-8\r\n"
                    + "Content-Length: " + bytes.length + "\r\n"
                    + "sign: " + md5(body + gameId + gameSecret).substring(8, 24) + "\r\n"
                    + "Connection: close\r\n\r\n";
            OutputStream out = c.getOutputStream();
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            System.out.println("HDServer: " + e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                b.write(c);
            }
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    private static void parse(String form, Map<String, String> p) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    // the client's rule (SignUtils.getSignature over RequestParams.toString()): "k=v" pairs that split into
    // exactly two parts, keys sorted, joined with "&", + game_id + game_secret, no line breaks, MD5 chars 8..24
    private String requestSign(Map<String, String> p) {
        StringBuilder all = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("sign")) {
                all.append(all.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        Map<String, String> kept = new HashMap<>();
        List<String> keys = new ArrayList<>();
        for (String pair : all.toString().split("&")) {
            String[] kv = pair.split("=");
            if (kv.length == 2) {
                kept.put(kv[0], kv[1]);
                keys.add(kv[0]);
            }
        }
        Collections.sort(keys);
        StringBuilder s = new StringBuilder();
        for (String k : keys) {
            s.append(s.length() > 0 ? "&" : "").append(k).append('=').append(kept.get(k));
        }
        s.append(gameId).append(gameSecret);
        return md5(s.toString().replaceAll("\n", "").replaceAll("\r", "")).substring(8, 24);
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static JSONObject ok(String info, Object result) {
        return obj("status", 0, "info", info, "result", result);
    }

    private static JSONObject fail(int status, String info) {
        return obj("status", status, "info", info, "result", "");
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    // ---- the addresses ----

    private JSONObject answer(String path, Map<String, String> p) {
        switch (path) {
            case "/GameAPI/sdk/init":
                return ok("", obj("gameid", Integer.parseInt(gameId), "gamename", "HD Game", "window", 0,
                        "account", 1, "service", 1, "welfare", 0, "webview_cache", 0,
                        "servicetel", "", "serviceqq", "", "serviceqqflock", "",
                        "window_url", "", "autonym_url", "", "issue_url", "",
                        "agreement_url", host + "/GameAPI/sdk/protocol.html", "notice_url", noticeContent,
                        "update_and_version", version, "update_and_url", versionUrl));
            case "/GameAPI/sdk/visitor":
                return visitor();
            case "/GameAPI/sdk/login":
                return login(p);
            case "/GameAPI/sdk/sendcode":
                return sendCode(null, p);
            case "/GameAPI/sdk/sendcode2":
                Account a = auth(p);
                return a == null ? badToken() : sendCode(a, p);
            case "/GameAPI/sdk/phonelogin":
                return phoneLogin(p);
            case "/GameAPI/sdk/tokenvalidate":
                a = auth(p);
                return a == null ? badToken() : ok("", info(a));
            case "/GameAPI/sdk/password":
                return password(p);
            case "/GameAPI/sdk/bindphone":
                return bindPhone(p);
            case "/GameAPI/sdk/unbindphone":
                return unbindPhone(p);
            case "/GameAPI/sdk/autonym":
                return autonym(p);
            case "/GameAPI/sdk/order":
                return newOrder(p);
            case "/GameAPI/sdk/ordervalidate":
                Order o = order(p.get("orderid"));
                if (o == null || !o.uid.equals(p.get("uid"))) {
                    return fail(1, "订单不存在");
                }
                return o.paid ? ok("支付成功", "") : fail(1, "订单未支付");
            case "/GameAPI/sdk/orderlist":
                return orderList(p);
            case "/GameAPI/sdk/ticketlist":
                return ticketList(p);
            case "/GameAPI/callback/strategy":
                strategyRequests.add(p);
                return ok("", strategy);
            case "/GameAPI/callback/log/and":
                eventLogs.add(p.get("json"));
                return ok("", "");
            case "/GameStatsHttpLog/write.jsp":
                uploadLogs.add(p.get("log"));
                return ok("", "");
            default:
                return fail(404, "not found: " + path);
        }
    }

    private JSONObject info(Account a) {
        return obj("uid", a.uid, "token", a.token, "username", a.username, "nickname", a.nickname,
                "phone", a.phone, "age", a.age, "name", a.name, "type", a.type, "attestation", a.attestation,
                "notice_title", noticeTitle, "notice_content", noticeContent, "notice_stopdate", noticeStopdate);
    }

    private Account newAccount(String username) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.username = username == null ? "hd" + a.uid : username;
        a.nickname = a.username;
        byte[] b = new byte[16];
        random.nextBytes(b);
        a.token = md5(new String(b, StandardCharsets.ISO_8859_1));
        accounts.put(a.uid, a);
        return a;
    }

    private Account auth(Map<String, String> p) {
        Account a = accounts.get(p.get("uid"));
        return a != null && a.token.equals(p.get("token")) ? a : null;
    }

    private static JSONObject badToken() {
        return fail(1, "登录已失效，请重新登录");
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (!a.phone.isEmpty() && a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    // a code sent to the phone matches; it is used up
    private boolean useCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private JSONObject visitor() {
        return ok("", info(newAccount(null)));
    }

    private JSONObject login(Map<String, String> p) {
        String name = p.get("username");
        for (Account a : accounts.values()) {
            if (a.username.equals(name) || a.phone.equals(name)) {
                if (a.password == null || !a.password.equals(p.get("password"))) {
                    break;
                }
                return ok("", info(a));
            }
        }
        return fail(1, "账号或密码错误");
    }

    // sendType 3: login/register by code, 1: phone to bind (not bound elsewhere), 2: the account's own phone
    private JSONObject sendCode(Account a, Map<String, String> p) {
        String phone = p.get("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail(1, "手机号格式不正确");
        }
        Account owner = byPhone(phone);
        if ("1".equals(p.get("sendType")) && owner != null && owner != a) {
            return fail(1, "该手机号已绑定其他账号");
        }
        if ("2".equals(p.get("sendType")) && owner != a) {
            return fail(1, "手机号与绑定手机不一致");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        // Prints the code rather than texting it to the phone, as the platform server does.
        System.out.println("HDServer: SMS code " + code + " sent to " + phone);
        return ok("验证码已发送", "");
    }

    private JSONObject phoneLogin(Map<String, String> p) {
        String phone = p.get("phone");
        if (!useCode(phone, p.get("code"))) {
            return fail(1, "验证码错误");
        }
        Account a = byPhone(phone);
        if (a == null) {
            a = newAccount(phone);
            a.phone = phone;
            a.type = 2;
        }
        return ok("", info(a));
    }

    private JSONObject password(Map<String, String> p) {
        Account a = auth(p);
        if (a == null) {
            return badToken();
        }
        if (a.phone.isEmpty()) {
            return fail(1, "请先绑定手机");
        }
        String pw = p.get("new_password");
        if (pw == null || pw.isEmpty() || !pw.equals(p.get("new_password2"))) {
            return fail(1, "两次输入的密码不一致");
        }
        if (!useCode(a.phone, p.get("code"))) {
            return fail(1, "验证码错误");
        }
        a.password = pw;
        return ok("密码修改成功", obj("token", a.token));
    }

    private JSONObject bindPhone(Map<String, String> p) {
        Account a = auth(p);
        if (a == null) {
            return badToken();
        }
        String phone = p.get("phone");
        if (!a.phone.isEmpty()) {
            return fail(1, "账号已绑定手机");
        }
        if (byPhone(phone) != null) {
            return fail(1, "该手机号已绑定其他账号");
        }
        if (!useCode(phone, p.get("code"))) {
            return fail(1, "验证码错误");
        }
        a.phone = phone;
        a.type = 2;
        if (p.get("password") != null && !p.get("password").isEmpty()) {
            a.password = p.get("password");
        }
        return ok("绑定成功", info(a));
    }

    private JSONObject unbindPhone(Map<String, String> p) {
        Account a = auth(p);
        if (a == null) {
            return badToken();
        }
        String phone = p.get("phone");
        String newPhone = p.get("new_phone");
        if (a.phone.isEmpty() || !a.phone.equals(phone)) {
            return fail(1, "手机号与绑定手机不一致");
        }
        if (byPhone(newPhone) != null) {
            return fail(1, "该手机号已绑定其他账号");
        }
        if (!p.getOrDefault("code", "").equals(codes.get(phone))
                || !p.getOrDefault("new_code", "").equals(codes.get(newPhone))) {
            return fail(1, "验证码错误");
        }
        codes.remove(phone);
        codes.remove(newPhone);
        a.phone = newPhone;
        return ok("换绑成功", info(a));
    }

    private JSONObject autonym(Map<String, String> p) {
        Account a = auth(p);
        if (a == null) {
            return badToken();
        }
        String name = p.get("name");
        String id = p.get("identity");
        if (name == null || name.trim().isEmpty()) {
            return fail(1, "请输入真实姓名");
        }
        LocalDate birth;
        try {
            if (!id.matches("\\d{17}[\\dXx]")) {
                throw new IllegalArgumentException(id);
            }
            birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (Exception e) {
            return fail(1, "身份证号码不正确");
        }
        a.name = name.trim();
        a.age = String.valueOf(Period.between(birth, LocalDate.now()).getYears());
        a.attestation = 1;
        return ok("实名认证成功", "");
    }

    private Order order(String orderid) {
        for (Order o : orders) {
            if (o.orderid.equals(orderid)) {
                return o;
            }
        }
        return null;
    }

    private JSONObject newOrder(Map<String, String> p) {
        Account a = auth(p);
        if (a == null) {
            return badToken();
        }
        Order o = new Order();
        Date now = new Date();
        o.orderid = new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%04d", orders.size() + 1);
        o.uid = a.uid;
        o.goodsprice = p.getOrDefault("goodsprice", "");
        o.ticketids = p.getOrDefault("ticketids", "");
        o.createdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
        orders.add(o);
        return ok("", obj("orderid", o.orderid));
    }

    // page p (from 1) of the account's orders, newest first, five a page
    private JSONObject orderList(Map<String, String> p) {
        Account a = auth(p);
        if (a == null) {
            return badToken();
        }
        int page;
        try {
            page = Math.max(1, Integer.parseInt(p.get("p")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        List<Order> mine = new ArrayList<>();
        for (Order o : orders) {
            if (o.uid.equals(a.uid)) {
                mine.add(0, o);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            Order o = mine.get(i);
            list.add(obj("orderid", o.orderid, "goodsprice", o.goodsprice, "status", o.paid ? "成功" : "未支付",
                    "createdate", o.createdate));
        }
        return ok("", list);
    }

    // the account's coupons for a goods price; the largest usable one is chosen (result2 sums it up)
    private JSONObject ticketList(Map<String, String> p) {
        Account a = auth(p);
        if (a == null) {
            return badToken();
        }
        double price;
        try {
            price = Double.parseDouble(p.get("goodsprice"));
        } catch (Exception e) {
            price = 0;
        }
        Coupon best = null;
        int usable = 0;
        for (Coupon c : coupons) {
            if (c.uid.equals(a.uid) && price >= c.quota) {
                usable++;
                if (best == null || c.money > best.money) {
                    best = c;
                }
            }
        }
        JSONArray list = new JSONArray();
        for (Coupon c : coupons) {
            if (c.uid.equals(a.uid)) {
                list.add(obj("id", c.id, "money", c.money, "type", c.quota > 0 ? 1 : 0, "quota", c.quota,
                        "notinfo", c.quota > 0 ? "满" + c.quota + "元可用" : "无门槛", "startdate", c.startdate,
                        "stopdate", c.stopdate, "usable", price >= c.quota, "use", c == best));
            }
        }
        JSONObject sum = obj("ticketids", best == null ? "" : String.valueOf(best.id),
                "usemoney", best == null ? 0 : Math.min(best.money, price), "usenumber", best == null ? 0 : 1,
                "alert", usable > 0 ? usable + "张代金券可用" : "", "ticketprice", best == null ? 0 : best.money);
        JSONObject answer = ok("", list);
        answer.put("result2", sum);
        return answer;
    }
}
