// Stand-in for the app's own server (the back end behind app/UrlCenter.java): a small working replacement, JDK only.
// Run from the project root: java stubs/server/StubServer.java [port]   (default 9001, listens on 127.0.0.1)
// State (users, SMS codes, orders, records) lives in memory; seed data: stubs/data/server_seed.txt,
// dramas: stubs/data/djx_catalogue.tsv. Parameters come as a form body or query string; a user is named by "uid".
// Every reply is {"code":200,"msg":"...","data":...}; a wrong request gets 400 (bad or missing field),
// 401 (unknown user) or 404 (unknown path or order) with a Chinese message. The one file it serves is the new
// version's apk at the seed's download path: a small placeholder body stands for it.
// The SMS stand-in prints each code it "sends" with its phone number on the console.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.*;

/**
 * Each request runs through one handler. exchange merges query and body parameters, handle chooses
 * the work by path and changes the in-memory maps, and envelope wraps the result as JSON that json
 * writes by hand. main must read both data files before the server starts, because exchange and
 * handle read seed and dramas.
 */
public class StubServer {
    static class User {
        String uid, key, nickname, signDay = "", alipayId = "", authTarget = "";
        int gold, withdrawal;
        long balance, vipEnd; // balance in fen, vipEnd in ms (0 = never VIP)
        List<Object> vipRecords = new ArrayList<>(), payouts = new ArrayList<>();
    }

    static class Order {
        String uid, subject;
        long fen;
        String[] plan; // null = balance recharge
        boolean paid;
    }

    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    record Reply(String msg, Object data) {}

    static final Map<String, User> users = new HashMap<>(), byKey = new HashMap<>();
    static final Map<String, String> smsCodes = new HashMap<>();
    static final Map<String, Order> orders = new HashMap<>();
    static final List<String> feedbacks = new ArrayList<>();
    static final Map<String, List<String>> seed = new LinkedHashMap<>(); // "plan 1" -> fields; "category 男频" -> children
    static final Map<String, String[]> dramas = new LinkedHashMap<>();  // id -> catalogue fields
    static final SecureRandom rnd = new SecureRandom();
    static long counter;

    public static void main(String[] args) throws Exception {
        for (String line : Files.readAllLines(Path.of("stubs/data/server_seed.txt"))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t");
            boolean named = f[0].equals("category") || f[0].equals("plan");
            seed.put(named ? f[0] + " " + f[1] : f[0], List.of(f).subList(named ? 2 : 1, f.length));
        }
        for (String line : Files.readAllLines(Path.of("stubs/data/djx_catalogue.tsv"))) {
            if (!line.isBlank() && !line.startsWith("#")) dramas.put(line.split("\t")[0], line.split("\t"));
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9001;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::exchange); // default executor: one thread, so no locking
        server.start();
        System.out.println("stub server on http://127.0.0.1:" + port + "/");
    }

    static void exchange(HttpExchange ex) throws java.io.IOException {
        String body, type = "application/json;charset=utf-8";
        List<String> version = seed.get("version");
        if (ex.getRequestURI().getPath().substring(1).equals(version.get(1))) {
            body = "placeholder apk, versionCode " + version.get(0);
            type = "application/vnd.android.package-archive";
        } else try {
            Map<String, String> p = params(ex.getRequestURI().getRawQuery());
            p.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            Reply r = handle(ex.getRequestURI().getPath().substring(1), p, base);
            body = envelope(200, r.msg(), r.data());
        } catch (Fail f) {
            body = envelope(f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = envelope(500, "服务器内部错误", null);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    static Reply handle(String path, Map<String, String> p, String base) {
        if (path.startsWith("tb-user-model/code/")) {
            String phone = path.substring("tb-user-model/code/".length());
            if (!phone.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
            String code = String.format("%06d", rnd.nextInt(1_000_000));
            smsCodes.put(phone, code); // stand-in for the SMS: the code comes back in data and on the console
            System.out.println("SMS to " + phone + ": " + code);
            return new Reply("验证码已发送", code);
        }
        User u;
        switch (path) {
            case "tb-user-model/login": {
                String phone = need(p, "phone", "手机号"), code = need(p, "code", "验证码");
                if (!smsCodes.containsKey(phone)) throw new Fail(400, "请先获取验证码");
                if (!smsCodes.get(phone).equals(code)) throw new Fail(400, "验证码错误");
                smsCodes.remove(phone);
                return login("phone:" + phone, "用户" + phone.substring(7));
            }
            case "wx/login": { // the code the WeChat SDK hands over stands for the WeChat account here
                String code = need(p, "code", "微信授权码");
                return login("wx:" + code, "微信用户" + tail(code));
            }
            case "QQ/login": {
                String openid = need(p, "openid", "openid");
                return login("qq:" + openid, "QQ用户" + tail(openid));
            }
            case "tb-user-model/getInfo":
                return ok(info(user(p)));
            case "tb-user-model/uservip":
                u = user(p);
                return ok(obj("isVip", u.vipEnd > System.currentTimeMillis() ? 1 : 0, "endTime", u.vipEnd == 0 ? "" : time(u.vipEnd)));
            case "tb-vip-model/list": {
                List<Object> list = new ArrayList<>();
                for (String id : List.of("1", "2", "3")) {
                    List<String> f = plan(id);
                    list.add(obj("id", Integer.parseInt(id), "privilege", f.get(0), "price", Double.parseDouble(f.get(1)), "datetime", Integer.parseInt(f.get(2))));
                }
                return ok(list);
            }
            case "tb-vip-model/select":
                return ok(user(p).vipRecords);
            case "alipay/pay":
                return ok(order(user(p), p, base));
            case "alipay/notify": // what Alipay's side calls once an order is paid
                return notify(p);
            case "alipay/alilogin":
                u = user(p);
                u.authTarget = "T" + (++counter) + rnd.nextInt(1000);
                return ok("apiname=com.alipay.account.auth&app_id=stub&method=alipay.open.auth.sdk.code.get&scope=kuaijie&target_id=" + u.authTarget);
            case "alipay/alicode": {
                u = user(p);
                need(p, "auth_code", "授权码");
                String aliId = need(p, "user_id", "支付宝用户id");
                if (u.authTarget.isEmpty()) throw new Fail(400, "请先获取授权信息");
                u.authTarget = "";
                u.alipayId = aliId;
                return new Reply("授权成功", obj("user_id", aliId, "nick_name", "支付宝用户" + tail(aliId)));
            }
            case "alipay/cashwithdrawal": {
                u = user(p);
                if (!need(p, "user_id", "支付宝账号").equals(u.alipayId)) throw new Fail(400, "支付宝账号未授权");
                long fen = fen(need(p, "money", "提现金额"));
                if (fen <= 0) throw new Fail(400, "提现金额不正确");
                if (fen == 30 && u.withdrawal == 1) throw new Fail(400, "0.3元仅可提现一次");
                if (fen > u.balance) throw new Fail(400, "余额不足,当前可提现" + yuan(u.balance) + "元");
                u.balance -= fen;
                if (fen == 30) u.withdrawal = 1;
                u.payouts.add(0, obj("orderNumber", "TX" + System.currentTimeMillis() + (++counter), "account", u.alipayId, "money", yuan(fen), "time", time(System.currentTimeMillis())));
                return new Reply("提现成功", info(u));
            }
            case "tb-payouts/getlist":
                return ok(user(p).payouts);
            case "tb-user-model/remove":
                u = user(p);
                users.remove(u.uid);
                byKey.remove(u.key);
                return new Reply("注销成功", u.uid);
            case "Feedback/feedback":
                feedbacks.add(p.getOrDefault("uid", "") + "\t" + need(p, "content", "反馈内容"));
                return new Reply("反馈成功,感谢您的意见", feedbacks.size());
            case "tb-serve/serveSelect":
                return ok(obj("servePhone", seed.get("phone").get(0)));
            case "QRCode/urlcode":
                return ok(base + "share" + (users.containsKey(p.get("uid")) ? "?inviter=" + p.get("uid") : ""));
            case "app-update/update": {
                List<String> v = seed.get("version");
                return ok(List.of(obj("version", v.get(0), "url", base + v.get(1), "state", Integer.parseInt(v.get(2)), "text", v.get(3))));
            }
            case "tb-video-detail-model/sendCategory": {
                List<Object> list = new ArrayList<>();
                seed.forEach((k, children) -> {
                    if (!k.startsWith("category ")) return;
                    List<Object> c = new ArrayList<>();
                    for (String name : children) c.add(obj("name", name, "check", false));
                    list.add(obj("name", k.substring(9), "children", c));
                });
                return ok(obj("list", list));
            }
            case "tb-video-detail-model/sendCategoryId": {
                String category = need(p, "category", "分类");
                if (seed.entrySet().stream().noneMatch(e -> e.getKey().startsWith("category ") && e.getValue().contains(category))) {
                    throw new Fail(400, "分类不存在");
                }
                List<Object> list = new ArrayList<>();
                for (String[] d : dramas.values()) {
                    if (d[4].equals(category)) list.add(obj("shortplayId", Long.parseLong(d[0]), "title", d[1], "category_name", d[4], "cover_image", ""));
                }
                return ok(obj("list", list));
            }
            case "tb-video-detail-model/newhotSearch": {
                List<Object> list = new ArrayList<>();
                for (String id : seed.get("hot")) {
                    String[] d = dramas.get(id);
                    if (d != null) list.add(obj("shortplayId", Long.parseLong(d[0]), "title", d[1], "total", Integer.parseInt(d[2]),
                            "channel", Integer.parseInt(d[3]), "categoryName", d[4], "desc", d[5], "coverImage", ""));
                }
                return ok(list);
            }
            case "tb-sign-model/newSgin":
                u = user(p);
                if (LocalDate.now().toString().equals(u.signDay)) throw new Fail(400, "今日已签到,明天再来吧");
                u.signDay = LocalDate.now().toString();
                u.gold += Integer.parseInt(seed.get("sign").get(0));
                return new Reply("签到成功", info(u));
            case "tb-user-model/addcoins": // every 10000 coins become 1 元 of balance
                u = user(p);
                if (u.gold < 10000) throw new Fail(400, "金币不足10000,无法兑换");
                u.balance += u.gold / 10000 * 100L;
                u.gold %= 10000;
                return new Reply("兑换成功", info(u));
            default:
                throw new Fail(404, "接口不存在: " + path);
        }
    }

    static Reply login(String key, String nickname) {
        User u = byKey.get(key);
        if (u == null) { // first login creates the account
            u = new User();
            u.uid = "u" + (100000 + ++counter) + rnd.nextInt(1000);
            u.key = key;
            u.nickname = nickname;
            u.balance = fen(seed.get("newuser").get(0));
            users.put(u.uid, u);
            byKey.put(key, u);
        }
        return new Reply("登录成功", obj("nickname", u.nickname, "head", "", "gold", u.gold, "surplus", yuan(u.balance), "duration", 0, "uid", u.uid));
    }

    static String order(User u, Map<String, String> p, String base) {
        Order o = new Order();
        o.uid = u.uid;
        o.subject = need(p, "subject", "订单标题");
        o.fen = fen(need(p, "price", "支付金额"));
        if (o.fen <= 0) throw new Fail(400, "支付金额不正确");
        String level = p.getOrDefault("level", "0");
        for (String id : List.of("1", "2", "3")) { // level 1-3 names a plan, level 0 a plan by its title, else a recharge
            if (level.equals(id) || level.equals("0") && plan(id).get(0).equals(o.subject)) o.plan = plan(id).toArray(new String[0]);
        }
        if (o.plan == null && !level.equals("0")) throw new Fail(400, "套餐不存在");
        if (o.plan != null && fen(o.plan[1]) != o.fen) throw new Fail(400, "支付金额与套餐不符");
        String no = "ORD" + System.currentTimeMillis() + (++counter);
        orders.put(no, o);
        // The order string puts out_trade_no, total_amount and subject at the top level and
        // carries no sign. Alipay's own alipay.trade.app.pay order string puts these fields in
        // biz_content and must be signed.
        return "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + no + "&total_amount=" + yuan(o.fen)
                + "&subject=" + URLEncoder.encode(o.subject, StandardCharsets.UTF_8)
                + "&notify_url=" + URLEncoder.encode(base + "alipay/notify", StandardCharsets.UTF_8);
    }

    /**
     * Any caller is accepted here without a signature check. Alipay's asynchronous notifications
     * carry sign and sign_type for the merchant server to verify.
     */
    static Reply notify(Map<String, String> p) {
        Order o = orders.get(need(p, "out_trade_no", "订单号"));
        if (o == null) throw new Fail(404, "订单不存在");
        if (o.paid) throw new Fail(400, "订单已支付");
        if (!List.of("TRADE_SUCCESS", "TRADE_FINISHED").contains(p.get("trade_status"))) throw new Fail(400, "订单未支付");
        if (fen(need(p, "total_amount", "支付金额")) != o.fen) throw new Fail(400, "支付金额与订单不符");
        User u = users.get(o.uid);
        if (u == null) throw new Fail(401, "用户不存在,请先登录");
        o.paid = true;
        long now = System.currentTimeMillis();
        if (o.plan == null) {
            u.balance += o.fen;
        } else {
            int days = Integer.parseInt(o.plan[2]);
            u.vipEnd = Math.max(now, u.vipEnd) + days * 86_400_000L;
            u.vipRecords.add(0, obj("type", o.plan[0], "day", String.valueOf(days), "money", yuan(o.fen), "rechargetime", time(now)));
        }
        return ok("success");
    }

    static User user(Map<String, String> p) {
        User u = users.get(p.get("uid"));
        if (u == null) throw new Fail(401, "用户不存在,请先登录");
        return u;
    }

    static Map<String, Object> info(User u) {
        return obj("gold", u.gold, "surplus", yuan(u.balance), "withdrawal", u.withdrawal, "frequency", yuan(u.balance));
    }

    static List<String> plan(String id) {
        return seed.get("plan " + id);
    }

    static String need(Map<String, String> p, String key, String label) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new Fail(400, label + "不能为空");
        return v.trim();
    }

    static long fen(String yuan) {
        try {
            return Math.round(Double.parseDouble(yuan) * 100);
        } catch (NumberFormatException e) {
            throw new Fail(400, "金额格式不正确");
        }
    }

    static double yuan(long fen) {
        return fen / 100.0;
    }

    static String tail(String s) {
        return s.substring(Math.max(0, s.length() - 4));
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(ms));
    }

    static Reply ok(Object data) {
        return new Reply("请求成功", data);
    }

    static Map<String, String> params(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    // --- hand-written JSON ---
    static String envelope(int code, String msg, Object data) {
        return json(obj("code", code, "msg", msg, "data", data));
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String json(Object v) {
        if (v == null || v instanceof Number || v instanceof Boolean) return String.valueOf(v);
        if (v instanceof Map<?, ?> m) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            m.forEach((k, x) -> j.add(json(k) + ":" + json(x)));
            return j.toString();
        }
        if (v instanceof Collection<?> c) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            for (Object x : c) j.add(json(x));
            return j.toString();
        }
        StringBuilder b = new StringBuilder("\"");
        for (char ch : v.toString().toCharArray()) {
            if (ch == '"' || ch == '\\') b.append('\\').append(ch);
            else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
            else b.append(ch);
        }
        return b.append('"').toString();
    }
}
