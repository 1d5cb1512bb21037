// Stand-in for the app's servers (not served): part of the stand-in server in this folder (see
// Server.java). One HTTP request with its query, form and multipart parameters, and the answers.
package com.lordavan.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps an HttpExchange: parameters come from the query string and, for POST, from a
 * form-urlencoded or multipart/form-data body. Multipart file parts keep their bytes.
 */
final class Request {

    /** One multipart part. */
    static final class Part {
        String name;
        String fileName;
        byte[] data;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final HttpExchange exchange;
    final String path;
    private final Map<String, List<String>> mParams = new LinkedHashMap<>();
    private final Map<String, Part> mParts = new LinkedHashMap<>();

    Request(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.path = exchange.getRequestURI().getPath();
        parseUrlEncoded(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = header("Content-Type");
        if (type == null) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, boundaryOf(type));
        }
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** First value of a parameter, or null. */
    String param(String name) {
        List<String> values = mParams.get(name);
        return values == null ? null : values.get(0);
    }

    /** Every value of a repeated parameter; empty when absent. */
    List<String> params(String name) {
        return mParams.getOrDefault(name, new ArrayList<String>());
    }

    /** The multipart part of that name, or null. */
    Part part(String name) {
        return mParts.get(name);
    }

    /**
     * "http://" plus the Host the client used, so the urls handed out reach this server the same
     * way.
     */
    String baseUrl() {
        return "http://" + header("Host");
    }

    // ---- answers ----

    void send(int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    void sendText(int status, String contentType, String text) throws IOException {
        send(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    void sendJson(int status, JsonElement json) throws IOException {
        sendText(status, "application/json; charset=utf-8", GSON.toJson(json));
    }

    /** HTTP 302 to location. */
    void redirect(String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        send(302, null, new byte[0]);
    }

    /** The app's envelope {"code","msg","data","total"}; data may be null. */
    void envelope(int code, String msg, JsonElement data, int total) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        if (data != null) {
            json.add("data", data);
        }
        json.addProperty("total", total);
        sendJson(200, json);
    }

    // ---- parsing ----

    /** Parses name=value pairs joined by &; raw may be null or empty. */
    private void parseUrlEncoded(String raw) {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                add(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private void add(String key, String value) {
        mParams.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    private static String boundaryOf(String contentType) {
        return contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
    }

    /**
     * Splits the body on "--boundary" up to the closing "--boundary--"; each part is headers, an
     * empty line, then content up to the CRLF before the next boundary. Text parts also become
     * parameters.
     */
    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(body, delimiter, 0);
        while (body[pos + delimiter.length] != '-') {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, blankLine, start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            part.name = quoted(headers, "[;\r\n]", "name");
            part.fileName = quoted(headers, "[;\r\n]", "filename");
            part.data = Arrays.copyOfRange(body, headerEnd + blankLine.length, next - 2);
            mParts.put(part.name, part);
            if (part.fileName == null) {
                add(part.name, new String(part.data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    /** The value of name="value" among the pieces of header split on separator, or null. */
    private static String quoted(String header, String separator, String name) {
        for (String piece : header.split(separator)) {
            String p = piece.trim();
            if (p.startsWith(name + "=\"")) {
                return p.substring(name.length() + 2, p.length() - 1);
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /**
     * An OAuth 1.0a value: from the Authorization header (OAuth name="value", ..., percent-encoded),
     * else a parameter (twitter4j sends oauth_callback and oauth_verifier in the body).
     */
    String oauth(String name) {
        String value = quoted(header("Authorization").substring("OAuth ".length()), ",", name);
        return value != null ? decode(value) : param(name);
    }
}
