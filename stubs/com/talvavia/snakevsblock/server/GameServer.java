/*
 * Stand-in for the game server, which is not rebuilt here, on this machine's loopback: create
 * order stores an order and answers its order_id, the pay platform's notify marks it paid, and
 * check order answers its paid state, in HttpUtil's {code, message, data} shape.
 */
package com.talvavia.snakevsblock.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class GameServer {

    private static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private static final AtomicInteger nextOrder = new AtomicInteger(1);
    private static HttpServer server;
    private static int port;

    /**
     * Starts on a free loopback port, the same one again after stop(), and returns its address.
     */
    public static synchronized String start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        port = server.getAddress().getPort();
        server.createContext("/order/create", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> order = readForm(exchange);
                String orderId = "order" + nextOrder.getAndIncrement();
                order.put("order_id", orderId);
                orders.put(orderId, order);
                JsonObject data = new JsonObject();
                data.addProperty("order_id", orderId);
                reply(exchange, data);
            }
        });
        server.createContext("/order/check", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> order = orders.get(readForm(exchange).get("order_id"));
                if (order == null) {
                    send(exchange, 404, "no such order");
                    return;
                }
                JsonObject data = new JsonObject();
                data.addProperty("order_id", order.get("order_id"));
                data.addProperty("goods_id", order.get("goods_id"));
                data.addProperty("pay_status", order.containsKey("paid") ? 1 : 0);
                reply(exchange, data);
            }
        });
        server.createContext("/pay/ali/notify", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> order = orders.get(readForm(exchange).get("cp_order_id"));
                if (order == null) {
                    send(exchange, 404, "no such order");
                    return;
                }
                order.put("paid", "true");
                send(exchange, 200, "SUCCESS");
            }
        });
        server.start();
        return "http://" + loopback.getHostAddress() + ":" + port;
    }

    public static synchronized void stop() {
        server.stop(0);
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, JsonObject data) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("code", 200);
        json.addProperty("message", "ok");
        json.add("data", data);
        send(exchange, 200, json.toString());
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
