/*
 * Salesforce server stand-in, used because no Salesforce org is reachable here: a small HTTP server
 * on this machine that answers the REST calls the app makes, computing every answer from the
 * sample data (standin/data.json on the classpath, see Org) and the request:
 *   GET    /services/data/<v>/query?q=<SOQL>
 *   POST   /services/data/<v>/sobjects/<Type>                  create, 201 {id, success, errors}
 *   PATCH  /services/data/<v>/sobjects/<Type>/<id>             update, 204
 *   GET    /services/data/<v>/sobjects/Document/<id>/Body      the document's bytes
 *   GET    /services/data/<v>/chatter/feeds/record/<id>/feed-items   POST: new text post
 *   GET    /services/data/<v>/chatter/feed-items/<id>
 *   GET    /services/data/<v>/chatter/feed-items/<id>/comments       POST: new comment
 *   POST   /services/data/<v>/chatter/feed-items/<id>/likes          like
 *   DELETE /services/data/<v>/chatter/likes/<likeId>                 unlike
 *   GET    /services/data/<v>/chatter/feed-items/<id>/poll           POST or PATCH: vote (myChoiceId)
 *   GET    /services/data/<v>/chatter/users/me/photo                 POST multipart "fileUpload": new photo
 *   POST   /services/data/<v>/connect/notifications/push             kept, see pushNotifications()
 * Requests need "Authorization: Bearer <token>" (or "OAuth <token>") with the accessToken of
 * salesforce-standin.properties, which is the session of the user named there. Errors come as the
 * REST API's [{"message", "errorCode"}]. Request bodies may be JSON or form-encoded.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server. {@code SalesforceServer server = SalesforceServer.start(); ... server.stop();}
 */
public final class SalesforceServer {

    /**
     * The settings shared with the SDK stand-in: instanceUrl (whose host and port the server
     * listens on), userId and accessToken (that user's session).
     */
    public static final String SETTINGS = "salesforce-standin.properties";
    /**
     * The sample data.
     */
    public static final String DATA = "standin/data.json";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** Writes nulls too, as the REST API does. */
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String JSON = "application/json;charset=UTF-8";
    private static final String V = "/services/data/(v\\d+\\.\\d+)";

    private static final Pattern QUERY = Pattern.compile(V + "/query/?");
    private static final Pattern DOCUMENT_BODY = Pattern.compile(V + "/sobjects/Document/([^/]+)/Body");
    private static final Pattern SOBJECTS = Pattern.compile(V + "/sobjects/([^/]+)");
    private static final Pattern SOBJECT = Pattern.compile(V + "/sobjects/([^/]+)/([^/]+)");
    private static final Pattern RECORD_FEED = Pattern.compile(V + "/chatter/feeds/record/([^/]+)/feed-items");
    private static final Pattern FEED_ITEM = Pattern.compile(V + "/chatter/feed-items/([^/]+)");
    private static final Pattern COMMENTS = Pattern.compile(V + "/chatter/feed-items/([^/]+)/comments");
    private static final Pattern LIKES = Pattern.compile(V + "/chatter/feed-items/([^/]+)/likes");
    private static final Pattern LIKE = Pattern.compile(V + "/chatter/likes/([^/]+)");
    private static final Pattern POLL = Pattern.compile(V + "/chatter/feed-items/([^/]+)/poll");
    private static final Pattern PHOTO = Pattern.compile(V + "/chatter/users/([^/]+)/photo");
    private static final Pattern PUSH = Pattern.compile(V + "/connect/notifications/push");

    /**
     * An error answer of the REST API.
     */
    static final class ApiError extends Exception {
        final int status;
        final String errorCode;

        ApiError(int status, String errorCode, String message) {
            super(message);
            this.status = status;
            this.errorCode = errorCode;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Org org;
    private final Chatter chatter;
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private final List<String> pushNotifications = new ArrayList<>();

    private SalesforceServer(URI instanceUrl, Org org) throws IOException {
        this.org = org;
        this.chatter = new Chatter(org);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "salesforce-standin");
                thread.setDaemon(true);
                return thread;
            }
        });
        http = HttpServer.create(new InetSocketAddress(instanceUrl.getHost(), instanceUrl.getPort()), 0);
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                SalesforceServer.this.handle(exchange);
            }
        });
    }

    /**
     * Loads the sample data and starts listening on the host and port of the settings' instance
     * URL.
     */
    public static SalesforceServer start() throws IOException {
        Properties settings = new Properties();
        InputStream in = SalesforceServer.class.getClassLoader().getResourceAsStream(SETTINGS);
        if (in == null) {
            throw new IOException(SETTINGS + " is not on the classpath");
        }
        try {
            settings.load(in);
        } finally {
            in.close();
        }
        SalesforceServer server = new SalesforceServer(URI.create(settings.getProperty("instanceUrl")), Org.load(DATA));
        // This stub accepts only the one access token from the settings file, always as that
        // file's user, and never expires it, unlike Salesforce, which accepts any valid token
        // issued by OAuth login and rejects it with 401 INVALID_SESSION_ID once the session ends.
        server.sessions.put(settings.getProperty("accessToken"), settings.getProperty("userId"));
        server.http.start();
        return server;
    }

    /**
     * Stops listening; the data changed while running is dropped.
     */
    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * @return the push notifications posted so far, oldest first, each as JSON
     *         {"appName", "namespace", "userIds", "payload": {...}}
     */
    public List<String> pushNotifications() {
        synchronized (org) {
            return Collections.unmodifiableList(new ArrayList<>(pushNotifications));
        }
    }

    /**
     * One answer: status, content type and body (null for none).
     */
    private static final class Answer {
        final int status;
        final String contentType;
        final byte[] body;

        Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Answer json(int status, JsonElement json) {
            return new Answer(status, JSON, GSON.toJson(json).getBytes(UTF8));
        }

        static Answer error(int status, String errorCode, String message) {
            JsonObject error = new JsonObject();
            error.addProperty("message", message);
            error.addProperty("errorCode", errorCode);
            JsonArray errors = new JsonArray();
            errors.add(error);
            return json(status, errors);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            String userId = sessions.get(token(exchange.getRequestHeaders().getFirst("Authorization")));
            if (userId == null) {
                answer = Answer.error(401, "INVALID_SESSION_ID", "Session expired or invalid");
            } else {
                Request request = new Request(exchange);
                synchronized (org) {
                    answer = route(request, userId);
                }
            }
        } catch (ApiError e) {
            answer = Answer.error(e.status, e.errorCode, e.getMessage());
        } catch (Soql.SoqlException e) {
            answer = Answer.error(400, "MALFORMED_QUERY", e.getMessage());
        } catch (Exception e) {
            answer = Answer.error(500, "UNKNOWN_EXCEPTION", String.valueOf(e));
        }
        try {
            if (answer.body == null) {
                exchange.sendResponseHeaders(answer.status, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", answer.contentType);
                exchange.sendResponseHeaders(answer.status, answer.body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer.body);
                out.close();
            }
        } finally {
            exchange.close();
        }
    }

    private static String token(String authorization) {
        if (authorization == null) {
            return null;
        }
        for (String scheme : new String[]{"Bearer ", "OAuth "}) {
            if (authorization.regionMatches(true, 0, scheme, 0, scheme.length())) {
                return authorization.substring(scheme.length()).trim();
            }
        }
        return null;
    }

    private Answer route(Request r, String userId) throws Exception {
        Matcher m;
        if ((m = r.match(QUERY)) != null) {
            r.allow("GET");
            String q = r.param("q");
            if (q == null) {
                throw new ApiError(400, "MALFORMED_QUERY", "A query string has to be specified");
            }
            return Answer.json(200, org.query(q, userId, m.group(1), r.instanceUrl));
        }
        if ((m = r.match(DOCUMENT_BODY)) != null) {
            r.allow("GET");
            Org.Body body = org.documentBody(m.group(2));
            if (body == null) {
                throw notFound();
            }
            return new Answer(200, body.contentType, body.bytes);
        }
        if ((m = r.match(SOBJECTS)) != null) {
            // A GET here gives 405 in this stub, unlike Salesforce, where a GET on the sObject
            // type URL returns that object's basic information; only create by POST is served.
            r.allow("POST");
            String id = org.create(m.group(2), r.json(), userId);
            JsonObject result = new JsonObject();
            result.addProperty("id", id);
            result.addProperty("success", true);
            result.add("errors", new JsonArray());
            return Answer.json(201, result);
        }
        if ((m = r.match(SOBJECT)) != null) {
            // Only PATCH updates are served in this stub; a GET or DELETE on a record URL gives
            // 405, unlike Salesforce, which returns the record's fields on GET and deletes the
            // record on DELETE.
            r.allow("PATCH");
            org.update(m.group(2), m.group(3), r.json());
            return new Answer(204, null, null);
        }
        if ((m = r.match(RECORD_FEED)) != null) {
            if (r.allow("GET", "POST").equals("GET")) {
                return Answer.json(200, chatter.feed(m.group(2), userId, m.group(1), r.instanceUrl));
            }
            return Answer.json(201, chatter.post(m.group(2), r.text(), userId, m.group(1), r.instanceUrl));
        }
        if ((m = r.match(FEED_ITEM)) != null) {
            // Only GET is served here; a DELETE of a feed item gives 405 in this stub, unlike the
            // Chatter REST API, which deletes the item.
            r.allow("GET");
            return Answer.json(200, chatter.item(m.group(2), userId, m.group(1), r.instanceUrl));
        }
        if ((m = r.match(COMMENTS)) != null) {
            if (r.allow("GET", "POST").equals("GET")) {
                return Answer.json(200, chatter.comments(m.group(2), m.group(1), r.instanceUrl));
            }
            return Answer.json(201, chatter.comment(m.group(2), r.text(), userId, m.group(1), r.instanceUrl));
        }
        if ((m = r.match(LIKES)) != null) {
            r.allow("POST");
            return Answer.json(201, chatter.like(m.group(2), userId, m.group(1), r.instanceUrl));
        }
        if ((m = r.match(LIKE)) != null) {
            r.allow("DELETE");
            chatter.unlike(m.group(2));
            return new Answer(204, null, null);
        }
        if ((m = r.match(POLL)) != null) {
            if (r.allow("GET", "POST", "PATCH").equals("GET")) {
                return Answer.json(200, chatter.poll(m.group(2), userId));
            }
            return Answer.json(200, chatter.vote(m.group(2), r.param("myChoiceId"), userId));
        }
        if ((m = r.match(PHOTO)) != null) {
            String photoUserId = m.group(2).equals("me") ? userId : m.group(2);
            if (r.allow("GET", "POST").equals("GET")) {
                return Answer.json(200, chatter.photo(photoUserId, m.group(1), r.instanceUrl));
            }
            if (!photoUserId.equals(userId)) {
                throw new ApiError(403, "INSUFFICIENT_ACCESS", "You can only change your own photo");
            }
            Part file = r.parts.get("fileUpload");
            if (file == null) {
                throw new ApiError(400, "INVALID_API_INPUT", "Missing required input: fileUpload");
            }
            return Answer.json(201, chatter.setPhoto(userId, file.fileName, file.contentType, file.bytes,
                    m.group(1), r.instanceUrl));
        }
        if (r.match(PUSH) != null) {
            r.allow("POST");
            JsonObject notification = r.json();
            // The notification is only kept in memory for pushNotifications() and is never
            // delivered to any device, unlike Salesforce, which sends it to the devices of the
            // listed users.
            pushNotifications.add(GSON.toJson(notification));
            return Answer.json(201, notification);
        }
        throw notFound();
    }

    private static ApiError notFound() {
        return new ApiError(404, "NOT_FOUND", "The requested resource does not exist");
    }

    /**
     * A file part of a multipart body.
     */
    private static final class Part {
        String fileName;
        String contentType;
        byte[] bytes;
    }

    /**
     * A request: method, path, the instance URL it came in on, and its parameters, from the query
     * string and a form-encoded body, or its JSON body, or its multipart parts.
     */
    private static final class Request {
        final String method;
        final String path;
        final String instanceUrl;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Part> parts = new LinkedHashMap<>();
        JsonObject jsonBody;

        Request(HttpExchange exchange) throws IOException, ApiError {
            method = exchange.getRequestMethod().toUpperCase();
            path = exchange.getRequestURI().getPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            // The instance URL is always built with http from the Host header, unlike Salesforce,
            // whose instance URLs use https, so record and photo URLs in answers point back at
            // this local server.
            instanceUrl = "http://" + (host != null ? host : "localhost:" + exchange.getLocalAddress().getPort());
            parseForm(exchange.getRequestURI().getRawQuery());

            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            String type = contentType == null ? "" : contentType.toLowerCase();
            if (body.length == 0) {
                return;
            }
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, UTF8));
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, contentType);
            } else {
                try {
                    JsonElement json = new JsonParser().parse(new String(body, UTF8));
                    if (!json.isJsonObject()) {
                        throw new IllegalStateException();
                    }
                    jsonBody = json.getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new ApiError(400, "JSON_PARSER_ERROR", "The request body is not a JSON object");
                }
            }
        }

        Matcher match(Pattern pattern) {
            Matcher m = pattern.matcher(path);
            return m.matches() ? m : null;
        }

        /**
         * @return the request's method if it is one of the allowed
         */
        String allow(String... methods) throws ApiError {
            for (String allowed : methods) {
                if (allowed.equals(method)) {
                    return method;
                }
            }
            StringBuilder list = new StringBuilder();
            for (String allowed : methods) {
                list.append(list.length() == 0 ? "" : ",").append(allowed);
            }
            throw new ApiError(405, "METHOD_NOT_ALLOWED", "HTTP Method '" + method + "' not allowed. Allowed are " + list);
        }

        /**
         * A parameter from the query string, the form or the JSON body.
         */
        String param(String name) {
            if (params.containsKey(name)) {
                return params.get(name);
            }
            if (jsonBody != null && jsonBody.has(name) && jsonBody.get(name).isJsonPrimitive()) {
                return jsonBody.get(name).getAsString();
            }
            return null;
        }

        /**
         * The text of a post or comment: the "text" parameter, or the message segments of the
         * "body" (a JSON body's object, or a form field holding that object as JSON).
         */
        String text() {
            JsonObject json = json();
            if (json.has("text") && json.get("text").isJsonPrimitive()) {
                return json.get("text").getAsString();
            }
            if (json.has("body") && json.get("body").isJsonObject()
                    && json.getAsJsonObject("body").has("messageSegments")) {
                StringBuilder text = new StringBuilder();
                for (JsonElement segment : json.getAsJsonObject("body").getAsJsonArray("messageSegments")) {
                    JsonElement segmentText = segment.getAsJsonObject().get("text");
                    if (segmentText != null && segmentText.isJsonPrimitive()) {
                        text.append(segmentText.getAsString());
                    }
                }
                return text.toString();
            }
            return null;
        }

        /**
         * The body as a JSON object; form fields become properties, and a form value that is a
         * JSON object or array (a non-string value sent as a form field) is nested as such.
         */
        JsonObject json() {
            if (jsonBody != null) {
                return jsonBody;
            }
            JsonObject json = new JsonObject();
            for (Map.Entry<String, String> e : params.entrySet()) {
                json.add(e.getKey(), formValue(e.getValue()));
            }
            return json;
        }

        private static JsonElement formValue(String value) {
            String trimmed = value.trim();
            if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                try {
                    // Gson's adapter reads strictly, so only real JSON is nested.
                    return GSON.getAdapter(JsonElement.class).fromJson(trimmed);
                } catch (IOException | RuntimeException e) {
                    // plain text after all
                }
            }
            return new JsonPrimitive(value);
        }

        private void parseForm(String form) throws UnsupportedEncodingException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(name, value);
            }
        }

        private void parseMultipart(byte[] body, String contentType) throws ApiError {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
            if (!b.find()) {
                throw new ApiError(400, "INVALID_MULTIPART_REQUEST", "No boundary in " + contentType);
            }
            byte[] delimiter = ("--" + b.group(1)).getBytes(UTF8);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headersStart = start + delimiter.length + 2;
                int next = indexOf(body, delimiter, headersStart);
                if (next < 0 || headersStart > body.length) {
                    break;
                }
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), headersStart);
                if (headersEnd < 0 || headersEnd > next) {
                    break;
                }
                String headers = new String(body, headersStart, headersEnd - headersStart, UTF8);
                byte[] content = new byte[next - 2 - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
                if (name.find()) {
                    if (fileName.find()) {
                        Part part = new Part();
                        part.fileName = fileName.group(1);
                        part.contentType = type.find() ? type.group(1).trim() : "application/octet-stream";
                        part.bytes = content;
                        parts.put(name.group(1), part);
                    } else {
                        params.put(name.group(1), new String(content, UTF8));
                    }
                }
                start = next;
            }
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
