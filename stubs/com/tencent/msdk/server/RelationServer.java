// Stand-in for the relation calls of Tencent's MSDK server (which no run here can reach): a small
// HTTP server on 127.0.0.1 that answers the profile picture requests from their JSON bodies, each
// picture URL being this server's own address, the platform and the open id.
package com.tencent.msdk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class RelationServer implements HttpHandler {
    private final HttpServer server;

    /** The JSON body of the last request answered, or null. */
    public volatile JsonObject lastRequest;

    public RelationServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
    }

    public RelationServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL, ending in "/", that the relation paths go under. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String pictureUrl(String platform, String openId) {
        return url() + "picture/" + platform + "/" + openId;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject body;
        try (InputStream in = exchange.getRequestBody()) {
            body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            send(exchange, 400, "{\"error\":\"the body is not a JSON object\"}");
            return;
        }
        JsonObject answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), body);
        } catch (RuntimeException e) {
            send(exchange, 400, "{\"error\":\"the body lacks the ids\"}");
            return;
        }
        if (answer == null) {
            send(exchange, 404, "{\"error\":\"no such call\"}");
            return;
        }
        lastRequest = body;
        send(exchange, 200, answer.toString());
    }

    private JsonObject answer(String path, JsonObject body) {
        JsonObject answer = new JsonObject();
        switch (path) {
            case "/relation/qqprofile/":
                answer.addProperty("picture100", pictureUrl("qq", body.get("openid").getAsString()));
                return answer;
            case "/relation/qqstrange_profile/":
                answer.add("lists", profiles(body.getAsJsonArray("vcopenid"), "qqpicture100", "qq"));
                return answer;
            case "/relation/wxprofile/":
                answer.add("lists", profiles(body.getAsJsonArray("openids"), "picture", "wx"));
                return answer;
            default:
                return null;
        }
    }

    private JsonArray profiles(JsonArray openIds, String pictureKey, String platform) {
        JsonArray lists = new JsonArray();
        for (JsonElement openId : openIds) {
            JsonObject profile = new JsonObject();
            profile.addProperty("openid", openId.getAsString());
            profile.addProperty(pictureKey, pictureUrl(platform, openId.getAsString()));
            lists.add(profile);
        }
        return lists;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
