/*
 * Stand-in for the SDK's sign-in and billing server, which is not rebuilt: a small loopback HTTP
 * server that speaks its protocol. Requests come as o (AES text of the params under the app key)
 * and t (the IV seed); answers are CommonResp JSON whose result is AES text again, computed from
 * what was sent. It makes one account per device, creates orders and checks the pay sign, and
 * never reports an order paid. Play logs and push ids are kept for a run to read.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velraria.mid_common.utils.AesUtil;
import com.velraria.mid_common.utils.Md5Util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkServer {
    public final String base;
    public final List<Map<String, String>> playLogs = new CopyOnWriteArrayList<>();
    public final List<String> vivoRegIds = new CopyOnWriteArrayList<>();
    private final String appKey;
    private final HttpServer server;
    private final Map<String, JsonObject> accountsByDevice = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> accountsByUid = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final Set<String> cancelled = ConcurrentHashMap.newKeySet();
    private final AtomicInteger counter = new AtomicInteger(100000);

    /**
     * Port 0 takes a free one.
     */
    public SdkServer(String appKey, int port) throws IOException {
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            respond(exchange);
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    private void respond(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery(), true);
        String[] parts = path.split("/");
        String body;
        String type = "application/json";
        if (path.startsWith("/sdk/")) {
            String plain = AesUtil.Decrypt(query.get("o"), appKey, query.get("t"));
            body = plain == null ? error("403", "请求无法解密") : sdk(parts[2], parse(plain, false));
        } else if (path.equals("/pay/prepare")) {
            body = prepare(query);
        } else if (path.equals("/service/index")) {
            type = "text/html; charset=utf-8";
            body = page("客服中心", "用户 " + query.get("uid") + "，游戏 " + query.get("gid") + "，区服 " + query.get("sid")
                    + "，角色 " + query.get("rolename") + "（" + query.get("roleid") + "）"
                    + "<form>问题截图：<input type=\"file\" accept=\"image/*\"></form>");
        } else if (path.startsWith("/page/") || path.equals("/html/privacy_policy")) {
            type = "text/html; charset=utf-8";
            body = page(parts[parts.length - 1], "本页为服务端替身提供的" + parts[parts.length - 1] + "页面。"
                    + "<a href=\"" + base + "/html/privacy_policy\">隐私政策</a>");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String sdk(String endpoint, Map<String, String> params) {
        JsonObject result = new JsonObject();
        switch (endpoint) {
            case "init":
                result.addProperty("login_status", 1);
                result.addProperty("is_pay", 1);
                break;
            case "protocol":
                result.addProperty("agreement_url", base + "/page/agreement");
                result.addProperty("privacy_url", base + "/page/privacy");
                result.addProperty("guide_rrl", base + "/page/guide");
                result.addProperty("fcm_url", base + "/page/fcm");
                break;
            case "login":
                String device = params.getOrDefault("imei", "");
                if (device.isEmpty() || device.equals("null")) {
                    return error("400", "设备信息缺失");
                }
                result = accountsByDevice.computeIfAbsent(device, d -> newAccount());
                break;
            case "account":
                JsonObject account = account(params);
                if (account == null) {
                    return error("401", "账号信息有误");
                }
                if ("1".equals(params.get("type"))) {
                    cancelled.add(params.get("uid"));
                } else {
                    result = account.deepCopy();
                }
                result.addProperty("is_add", cancelled.contains(params.get("uid")) ? "1" : "0");
                break;
            case "pay":
                if (account(params) == null) {
                    return error("401", "用户未登录");
                }
                int money = params.getOrDefault("money", "").matches("[1-9][0-9]*") ? Integer.parseInt(params.get("money")) : 0;
                if (money <= 0) {
                    return error("400", "金额错误");
                }
                String orderId = "O" + counter.incrementAndGet();
                orders.put(orderId, params);
                result.addProperty("resource_id", "R" + orderId);
                result.addProperty("bili", "10");
                result.addProperty("action", "order");
                result.addProperty("pay_action", "prepare");
                result.addProperty("pay_entrance", "sdk");
                result.addProperty("paychannel", params.get("from"));
                result.addProperty("payurl", base + "/pay/prepare");
                result.addProperty("order_id", orderId);
                result.addProperty("callback_url", base + "/pay/notify");
                result.addProperty("product_name", params.get("product_name"));
                break;
            case "playlog":
                playLogs.add(params);
                return "{\"errno\":\"200\",\"msg\":\"ok\"}";
            case "vivo":
                vivoRegIds.add(params.get("vivopush_regid"));
                return "{\"errno\":\"200\",\"msg\":\"ok\"}";
            default:
                return error("404", "未知接口");
        }
        String t = String.valueOf(System.currentTimeMillis());
        JsonObject aes = new JsonObject();
        try {
            aes.addProperty("o", AesUtil.Encrypt(result.toString(), appKey, t));
        } catch (Exception e) {
            return error("500", e.toString());
        }
        aes.addProperty("t", t);
        JsonObject resp = new JsonObject();
        resp.addProperty("errno", "200");
        resp.addProperty("msg", "ok");
        resp.add("result", aes);
        return resp.toString();
    }

    private JsonObject newAccount() {
        String uid = String.valueOf(counter.incrementAndGet());
        JsonObject account = new JsonObject();
        account.addProperty("uid", uid);
        account.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        account.addProperty("jauid", "ja" + uid);
        account.addProperty("user_name", "player" + uid);
        account.addProperty("aes_key", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        accountsByUid.put(uid, account);
        return account;
    }

    /**
     * The account whose uid and token the params carry, or null.
     */
    private JsonObject account(Map<String, String> params) {
        JsonObject account = accountsByUid.get(params.getOrDefault("uid", ""));
        if (account == null || !account.get("token").getAsString().equals(params.get("token"))) {
            return null;
        }
        return account;
    }

    /**
     * The second pay step: plain params signed with the app key. Answers an OrderInfo.
     */
    private String prepare(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!entry.getKey().equals("sign") && !entry.getValue().isEmpty()) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        JsonObject info = new JsonObject();
        Map<String, String> order = orders.get(params.getOrDefault("wp_pid", ""));
        if (!Md5Util.MD5(text + "key=" + appKey).equals(params.get("sign"))) {
            info.addProperty("code", 1);
            info.addProperty("msg", "签名错误");
        } else if (order == null || !String.valueOf(Math.round(Double.parseDouble(params.get("pay_rmb")) * 100)).equals(order.get("money"))) {
            info.addProperty("code", 2);
            info.addProperty("msg", "订单不存在或金额不符");
        } else {
            JsonObject data = new JsonObject();
            data.addProperty("order_id", params.get("wp_pid"));
            data.addProperty("cp_order_id", params.get("app_order_id"));
            data.addProperty("amt", params.get("pay_rmb"));
            data.addProperty("amount", order.get("money"));
            data.addProperty("product_id", params.get("product_id"));
            data.addProperty("product_name", params.get("product_name"));
            data.addProperty("subject", params.get("subject"));
            data.addProperty("uid", params.get("uid"));
            data.addProperty("notify_url", params.get("callback_url"));
            data.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
            info.addProperty("code", 0);
            info.addProperty("f_id", params.get("wp_pid"));
            info.add("data", data);
        }
        return info.toString();
    }

    private static String error(String errno, String msg) {
        JsonObject resp = new JsonObject();
        resp.addProperty("errno", errno);
        resp.addProperty("msg", msg);
        return resp.toString();
    }

    private static String page(String title, String html) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + html + "</p></body></html>";
    }

    /**
     * Splits a=1&b=2, skipping empty pieces; values are URL-decoded when asked.
     */
    private static Map<String, String> parse(String text, boolean decode) {
        Map<String, String> values = new TreeMap<>();
        if (text == null) {
            return values;
        }
        for (String piece : text.split("&")) {
            int eq = piece.indexOf('=');
            if (eq > 0) {
                String value = piece.substring(eq + 1);
                values.put(piece.substring(0, eq), decode ? URLDecoder.decode(value, StandardCharsets.UTF_8) : value);
            }
        }
        return values;
    }
}
