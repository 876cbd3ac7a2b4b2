/*
 * Stand-in for the SDK's platform server, which is not available here. A JDK HttpServer on
 * 127.0.0.1 (ephemeral port) that answers the SDK's actions from its own in-memory state, as JSON
 * {"code":…,"msg":…,"data":{…}} (code 0 = success). Tests and the README's start command use it.
 */
package com.s.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlatformServer {

    /** One account: its uid and real-name state ("0" unverified, "1" verified). */
    private static final class Account {
        String uid;
        String realNameStatus = "0";
        String idCard;
    }

    private final HttpServer server;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> accountsByUid = new HashMap<>();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private int nextUid = 10001;
    private int nextOrder = 1;

    public PlatformServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The parameters of every request received for this action, in order. */
    public synchronized List<Map<String, String>> received(String action) {
        return new ArrayList<>(received.getOrDefault(action, new ArrayList<>()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream in = exchange.getRequestBody()) {
            parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
        }
        String reply;
        synchronized (this) {
            received.computeIfAbsent(action, k -> new ArrayList<>()).add(params);
            reply = answer(action, params);
        }
        byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The reply for one action, or null (HTTP 404) for an action the server does not know. */
    private String answer(String action, Map<String, String> p) {
        try {
            switch (action) {
                case "login":
                    return login(p.getOrDefault("account", ""));
                case "antiaddiction": {
                    Account account = accountsByUid.get(p.get("uid"));
                    return account == null ? reply(10002, "用户不存在", null)
                            : reply(0, "ok", new JSONObject().put("real_name_status", account.realNameStatus));
                }
                case "idcardadd":
                    return idCardAdd(p);
                case "order":
                    return order(p);
                case "role":
                case "netreport":
                    return reply(0, "ok", null);
                default:
                    return null;
            }
        } catch (JSONException e) {
            return reply(500, e.toString(), null);
        }
    }

    private String login(String name) throws JSONException {
        if (!name.matches("[A-Za-z0-9_]{3,20}")) {
            return reply(10001, "帐号格式不正确", null);
        }
        Account account = accounts.get(name);
        if (account == null) {
            account = new Account();
            account.uid = String.valueOf(nextUid++);
            accounts.put(name, account);
            accountsByUid.put(account.uid, account);
        }
        return reply(0, "ok", new JSONObject()
                .put("userId", account.uid)
                .put("platformUserId", "demo_" + name)
                .put("platformId", "demo")
                .put("token", UUID.randomUUID().toString()));
    }

    private String idCardAdd(Map<String, String> p) throws JSONException {
        Account account = accountsByUid.get(p.get("uid"));
        String idCard = p.getOrDefault("idcard", "");
        if (account == null) {
            return reply(10002, "用户不存在", null);
        }
        if (p.getOrDefault("name", "").isEmpty() || idCard.length() != 18) {
            return reply(10003, "实名信息不正确", null);
        }
        for (Account other : accounts.values()) {
            if (other != account && idCard.equalsIgnoreCase(other.idCard)) {
                return reply(10004, "该身份证已被使用", null);
            }
        }
        account.idCard = idCard;
        account.realNameStatus = "1";
        return reply(0, "ok", new JSONObject().put("real_name_status", account.realNameStatus));
    }

    private String order(Map<String, String> p) throws JSONException {
        BigDecimal price;
        int count;
        try {
            price = new BigDecimal(p.getOrDefault("productPrice", ""));
            count = Integer.parseInt(p.getOrDefault("productCount", "1"));
        } catch (NumberFormatException e) {
            price = BigDecimal.ZERO;
            count = 1;
        }
        if (price.signum() <= 0 || count <= 0) {
            return reply(30001, "商品价格不正确", new JSONObject().put("title", "下单失败"));
        }
        return reply(0, "ok", new JSONObject()
                .put("orderId", "O" + (nextOrder++))
                .put("amount", price.multiply(BigDecimal.valueOf(count)).toPlainString()));
    }

    private static String reply(int code, String msg, JSONObject data) {
        try {
            return new JSONObject().put("code", code).put("msg", msg)
                    .put("data", data == null ? new JSONObject() : data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
