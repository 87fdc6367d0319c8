/*
 * Stand-in for the app's API server, which can't be had: a small HTTP server on 127.0.0.1 that serves the app's
 * documents (the tab bar, each screen's feed) from the data files under apiserver/data, with "{{base}}" in them
 * replaced by its own address, and keeps the state that POST and DELETE change: the favorites, and the coupons used
 * (here, or earlier on the device and migrated). Used coupons show as used, with their use time, in the coupon
 * documents it serves. It issues ADIDs (see bigBang) and notes the X-ADID that requests carry. The analytics batches
 * that the app uploads are kept in memory (analyticsBatches()). Files
 * that the documents link to (a book's page images, ...) are served as they are from the same data folder
 * ("/images/book/b1/1.png" is apiserver/data/images/book/b1/1.png). An EC product list is searched as the shop
 * would: its products are filtered and sorted by the query (see ecProductList). The web pages that documents name
 * are served from there too, as text/html ("/pages/terms.html" is apiserver/data/pages/terms.html).
 *
 * Run alone: java -cp <stubs classes and gson> apiserver.ApiServer [port]
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer implements Closeable {
    public static final int DEFAULT_PORT = 18765;

    private static final Pattern FAVORITE = Pattern.compile("/api/favorite(?:/([^/]+))?");
    private static final Pattern COUPON_USE = Pattern.compile("/api/coupon/([^/]+)/use");
    private static final String COUPON_MIGRATE = "/api/coupon/migrate";
    private static final String COUPON_USED = "http://localhost/#!/coupon?used";
    private static final String COUPON_USE_TIME = "http://localhost/#!/coupon?action_use_time";
    private static final String ANALYTICS = "/api/analytics";
    private static final String BIG_BANG = "/api/app/bigbang";
    private static final Pattern FILE = Pattern.compile("/.+\\.(png|jpg|mp4|m4a|pdf)");
    private static final Map<String, String> FILE_TYPES =
            Map.of("png", "image/png", "jpg", "image/jpeg", "mp4", "video/mp4", "m4a", "audio/mp4", "pdf", "application/pdf");
    private static final Pattern EC_PRODUCT_LIST = Pattern.compile("/api/v1\\.1/tab/ecconnect/[^/]+");

    private final HttpServer server;
    private final Set<String> favorites = ConcurrentHashMap.newKeySet();
    /** Used coupons and when they were used (ISO 8601). */
    private final Map<String, String> usedCoupons = new ConcurrentHashMap<>();
    private final List<JsonObject> analyticsBatches = new CopyOnWriteArrayList<>();
    /** The ADIDs issued, by device: its X-UDID, and its X-UUID after a slash when it sent one. */
    private final Map<String, String> adids = new ConcurrentHashMap<>();
    /** The X-ADID header of the last request for each path that carried one. */
    private final Map<String, String> sentAdids = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer apiServer = new ApiServer(port);
        apiServer.server.start();
        return apiServer;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The analytics batches received so far, oldest first: {"header": {...}, "events": [...]} each. */
    public List<JsonObject> analyticsBatches() {
        return Collections.unmodifiableList(analyticsBatches);
    }

    /** The ADIDs issued so far, by device (see bigBang). */
    public Map<String, String> adids() {
        return Collections.unmodifiableMap(adids);
    }

    /** The ADID that the last request for each path carried in its X-ADID header, by path. */
    public Map<String, String> sentAdids() {
        return Collections.unmodifiableMap(sentAdids);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String sentAdid = exchange.getRequestHeaders().getFirst("X-ADID");
        if (sentAdid != null) {
            sentAdids.put(path, sentAdid);
        }
        Matcher favorite = FAVORITE.matcher(path);
        Matcher couponUse = COUPON_USE.matcher(path);
        Matcher file = FILE.matcher(path);
        if (favorite.matches()) {
            String id = favorite.group(1);
            if (id == null && !method.equals("GET")) {
                // the form the app's older code posts: id=<favorite id>
                id = formValue(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8), "id");
            }
            if (id == null && method.equals("GET")) {
                Map<String, Boolean> ids = new TreeMap<>();
                for (String each : favorites) {
                    ids.put(each, true);
                }
                send(exchange, 200, "application/json", gson.toJson(ids));
            } else if (id != null && method.equals("POST")) {
                favorites.add(id);
                send(exchange, 200, "text/plain", "ok");
            } else if (id != null && method.equals("DELETE")) {
                favorites.remove(id);
                send(exchange, 200, "text/plain", "ok");
            } else {
                send(exchange, 405, "text/plain", method);
            }
        } else if (couponUse.matches() && method.equals("POST")) {
            usedCoupons.put(couponUse.group(1), Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
            send(exchange, 200, "text/plain", "ok");
        } else if (path.equals(COUPON_MIGRATE) && method.equals("POST")) {
            JsonArray requests = JsonParser.parseString(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonArray();
            for (JsonElement request : requests) {
                JsonObject usage = request.getAsJsonObject();
                usedCoupons.put(usage.get("urn").getAsString(), usage.get("last_used").getAsString());
            }
            send(exchange, 200, "text/plain", "ok");
        } else if (path.equals(ANALYTICS) && method.equals("POST")) {
            analyticsBatches.add(JsonParser.parseString(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject());
            send(exchange, 200, "text/plain", "ok");
        } else if (path.equals(BIG_BANG) && method.equals("POST")) {
            bigBang(exchange);
        } else if (file.matches() && method.equals("GET")) {
            byte[] body = file(path);
            if (body == null) {
                send(exchange, 404, "text/plain", path);
            } else {
                send(exchange, 200, FILE_TYPES.get(file.group(1)), body);
            }
        } else if (method.equals("GET")) {
            String document = document(path);
            if (document == null) {
                send(exchange, 404, "text/plain", path);
                return;
            }
            if (path.startsWith("/api/coupon")) {
                document = markUsedCoupons(document);
            }
            if (EC_PRODUCT_LIST.matcher(path).matches()) {
                document = ecProductList(document, query(exchange.getRequestURI().getRawQuery()));
            }
            byte[] body = document.getBytes(StandardCharsets.UTF_8);
            String etag = '"' + sha256(body) + '"';
            exchange.getResponseHeaders().set("ETag", etag);
            exchange.getResponseHeaders().set("Cache-Control", "max-age=0");
            if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
                exchange.sendResponseHeaders(304, -1);
            } else {
                send(exchange, 200, path.endsWith(".html") ? "text/html; charset=utf-8" : "application/json; charset=utf-8", body);
            }
        } else {
            send(exchange, 405, "text/plain", method);
        }
    }

    /**
     * Hands out the device's ADID: {"adid": "..."}. A device is its X-UDID, or, once that UDID is taken, the UDID with
     * the X-UUID the app then makes. A UDID that already has an ADID is taken: asked for again without an X-UUID (a
     * reinstall or a copy of the device's data), it answers 409 Conflict. A UDID with an X-UUID gets the same ADID
     * every time.
     */
    private synchronized void bigBang(HttpExchange exchange) throws IOException {
        String udid = exchange.getRequestHeaders().getFirst("X-UDID");
        String uuid = exchange.getRequestHeaders().getFirst("X-UUID");
        if (udid == null || udid.isEmpty()) {
            send(exchange, 400, "text/plain", "X-UDID");
            return;
        }
        String device = uuid == null || uuid.isEmpty() ? udid : udid + "/" + uuid;
        if (device.equals(udid) && adids.containsKey(udid)) {
            send(exchange, 409, "text/plain", "UDID taken");
            return;
        }
        String adid = adids.computeIfAbsent(device, each -> "adid-" + (adids.size() + 1));
        JsonObject body = new JsonObject();
        body.addProperty("adid", adid);
        send(exchange, 200, "application/json", gson.toJson(body));
    }

    /** The data file of a path ("/api/tabbar" is apiserver/data/api/tabbar.json, a page its .html file), or null. */
    private String document(String path) throws IOException {
        String name = path.replaceAll("^/+|/+$", "");
        if (name.isEmpty() || name.contains("..")) {
            return null;
        }
        try (InputStream in = ApiServer.class.getResourceAsStream("data/" + name + (name.endsWith(".html") ? "" : ".json"))) {
            if (in == null) {
                return null;
            }
            return new String(read(in), StandardCharsets.UTF_8).replace("{{base}}", baseUrl());
        }
    }

    /** The file of a path, as it is ("/images/a.png" is apiserver/data/images/a.png), or null. */
    private byte[] file(String path) throws IOException {
        if (path.contains("..")) {
            return null;
        }
        try (InputStream in = ApiServer.class.getResourceAsStream("data" + path)) {
            return in == null ? null : read(in);
        }
    }

    /** Adds the "used" setting to the coupon feed and entries whose id is a used coupon. */
    private String markUsedCoupons(String document) {
        JsonObject root = JsonParser.parseString(document).getAsJsonObject();
        JsonObject feed = root.getAsJsonObject("feed");
        markIfUsed(feed);
        if (feed.has("entry")) {
            for (JsonElement entry : feed.getAsJsonArray("entry")) {
                markIfUsed(entry.getAsJsonObject());
            }
        }
        return gson.toJson(root);
    }

    private void markIfUsed(JsonObject item) {
        String usedAt = item.has("id") ? usedCoupons.get(item.get("id").getAsString()) : null;
        if (usedAt == null) {
            return;
        }
        if (!item.has("category")) {
            item.add("category", new JsonArray());
        }
        JsonObject used = new JsonObject();
        used.addProperty("_scheme", COUPON_USED);
        used.addProperty("_term", "1");
        item.getAsJsonArray("category").add(used);
        JsonObject useTime = new JsonObject();
        useTime.addProperty("_scheme", COUPON_USE_TIME);
        useTime.addProperty("_term", usedAt);
        item.getAsJsonArray("category").add(useTime);
    }

    /**
     * The products of an EC list document that match the search query, in its order: name (part of the product's
     * name), category_id, color_ids, size_ids (each one of the product's category_ids, color_ids, size_ids),
     * min_price, max_price (against price_value), is_sale=true, in_stock=true; sort.item=price sorts by price_value
     * (sort.order asc or desc). All results are on page 1; a later page is empty. count and count_text tell how many
     * match. category_ids, color_ids, size_ids and price_value are the stand-in's own fields.
     */
    private String ecProductList(String document, Map<String, String> query) {
        JsonObject root = JsonParser.parseString(document).getAsJsonObject();
        List<JsonObject> matches = new java.util.ArrayList<>();
        for (JsonElement element : root.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            long price = product.has("price_value") ? product.get("price_value").getAsLong() : 0;
            if ((query.containsKey("name") && !product.get("name").getAsString().toLowerCase().contains(query.get("name").toLowerCase()))
                    || !hasValue(product, "category_ids", query.get("category_id"))
                    || !hasValue(product, "color_ids", query.get("color_ids"))
                    || !hasValue(product, "size_ids", query.get("size_ids"))
                    || (query.containsKey("min_price") && price < Long.parseLong(query.get("min_price")))
                    || (query.containsKey("max_price") && price > Long.parseLong(query.get("max_price")))
                    || ("true".equals(query.get("is_sale")) && !product.getAsJsonObject("status").get("is_sale").getAsBoolean())
                    || ("true".equals(query.get("in_stock")) && product.getAsJsonObject("stock").get("quantity").getAsInt() <= 0)) {
                continue;
            }
            matches.add(product);
        }
        if ("price".equals(query.get("sort.item"))) {
            java.util.Comparator<JsonObject> byPrice = java.util.Comparator.comparingLong(p -> p.get("price_value").getAsLong());
            matches.sort("desc".equals(query.get("sort.order")) ? byPrice.reversed() : byPrice);
        }
        JsonArray products = new JsonArray();
        if (Integer.parseInt(query.getOrDefault("page", "1")) <= 1) {
            matches.forEach(products::add);
        }
        root.add("products", products);
        JsonObject index = new JsonObject();
        index.addProperty("start", products.size() == 0 ? 0 : 1);
        index.addProperty("end", products.size());
        root.add("index", index);
        root.addProperty("count", matches.size());
        root.addProperty("count_text", matches.size() + (matches.size() == 1 ? " item" : " items"));
        return gson.toJson(root);
    }

    private static boolean hasValue(JsonObject product, String field, String value) {
        if (value == null) {
            return true;
        }
        if (product.has(field)) {
            for (JsonElement each : product.getAsJsonArray(field)) {
                if (each.getAsString().equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new TreeMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                values.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length == 2 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static String formValue(String form, String name) {
        for (String pair : form.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2 && URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String sha256(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer apiServer = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("API stand-in on " + apiServer.baseUrl());
    }
}
