/*
 * Stand-in for the app's server, which can't be had here: a small working replacement of its
 * contract (register, login, scenic-spot search, configs; see the README), on loopback only.
 * Accounts and issued tokens are kept in memory; spots and configs come from stubs/data.json.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class StubServer {

    private static final Gson GSON = new Gson();

    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Data data;

    private static class Data {
        Map<String, String> configs;
        List<String> scenicspots;
    }

    private StubServer(Data data) {
        this.data = data;
    }

    /**
     * Serves on 127.0.0.1 at port (0: any free one), with the data file read from the working
     * directory, the project's root.
     */
    public static HttpServer start(int port) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8);
        StubServer stub = new StubServer(GSON.fromJson(json, Data.class));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.getInteger("stub.port", 8080));
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject body = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        String token = exchange.getRequestHeaders().getFirst("token");
        byte[] answer = GSON.toJson(answer(exchange.getRequestURI().getPath(), body, token)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private Map<String, Object> answer(String path, JsonObject body, String token) {
        switch (path) {
            case "/xly/webcloud/user/register": {
                String account = field(body, "account");
                String password = field(body, "password");
                if (account.isEmpty() || password.isEmpty()) {
                    return result(400, "账号和密码不能为空", null);
                }
                if (passwords.putIfAbsent(account, password) != null) {
                    return result(400, "账号已存在", null);
                }
                return result(200, "注册成功", null);
            }
            case "/xly/webcloud/user/login": {
                if (!field(body, "password").equals(passwords.get(field(body, "account")))) {
                    return result(400, "账号或密码错误", null);
                }
                String newToken = UUID.randomUUID().toString();
                tokens.add(newToken);
                return result(200, "登录成功", Collections.singletonMap("token", newToken));
            }
            case "/xly/webcloud/mapvr/search_scenicspots": {
                if (token == null || !tokens.contains(token)) {
                    return result(900, "登录信息过期", null);
                }
                String keyword = field(body, "keyword");
                List<Map<String, String>> spots = data.scenicspots.stream().filter(name -> name.contains(keyword))
                        .map(name -> Collections.singletonMap("name", name)).collect(Collectors.toList());
                int pageSize = body.get("pageSize").getAsInt();
                int from = Math.min(spots.size(), (body.get("pageIndex").getAsInt() - 1) * pageSize);
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("total", spots.size());
                page.put("list", spots.subList(from, Math.min(spots.size(), from + pageSize)));
                return result(200, "成功", page);
            }
            case "/xly/webcloud/config/configs":
                return result(200, "成功", data.configs);
            default:
                return result(404, "接口不存在", null);
        }
    }

    private static String field(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Map<String, Object> result(int code, String message, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("message", message);
        result.put("data", data);
        return result;
    }
}
