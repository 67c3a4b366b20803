/*
 * Part of the Salesforce server stand-in, used because no Salesforce org is reachable here: the
 * org's records, loaded from the data file standin/data.json on the classpath and kept in memory
 * while the server runs.
 *
 * The data file holds
 *   "keyPrefixes": object type -> the 3-character id prefix of its records (the known types),
 *   "formulas":    object type -> field -> [{"if": SOQL condition, "value": v}, ..., {"value": v}],
 *                  formula fields computed per query ($User.Id is the querying user),
 *   "records":     object type -> records, each with its "Id".
 * Stand-in-only fields: Document.BodyFile (the body's file under standin/) and User.PhotoDocId
 * (the Document holding the user's photo). In string values "${instanceUrl}" is replaced by the
 * URL the request came in on.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * The records of the org. Not thread-safe: the server handles one request at a time.
 */
final class Org {

    private static final String RESOURCE_DIR = "standin/";
    private static final String INSTANCE_URL_TOKEN = "${instanceUrl}";

    /**
     * One formula branch: the value when the condition holds (null condition: always).
     */
    private static final class Branch {
        final Soql.Condition condition;
        final JsonElement value;

        Branch(Soql.Condition condition, JsonElement value) {
            this.condition = condition;
            this.value = value;
        }
    }

    /**
     * A document's body.
     */
    static final class Body {
        final String contentType;
        final byte[] bytes;

        Body(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final Map<String, String> keyPrefixes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, List<JsonObject>> records = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, Map<String, List<Branch>>> formulas = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, JsonObject> byId = new HashMap<>();
    private final Map<String, String> typeById = new HashMap<>();
    /** Bodies of documents uploaded while the server runs. */
    private final Map<String, byte[]> uploadedBodies = new HashMap<>();
    private long idCounter;

    /**
     * Loads the data file from the classpath.
     */
    static Org load(String resource) throws IOException {
        InputStream in = Org.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IOException(resource + " is not on the classpath");
        }
        JsonObject data;
        try (Reader reader = new InputStreamReader(in, "UTF-8")) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        Org org = new Org();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("keyPrefixes").entrySet()) {
            org.keyPrefixes.put(e.getKey(), e.getValue().getAsString());
            org.records.put(e.getKey(), new ArrayList<JsonObject>());
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("records").entrySet()) {
            for (JsonElement record : e.getValue().getAsJsonArray()) {
                org.insert(e.getKey(), record.getAsJsonObject());
            }
        }
        if (data.has("formulas")) {
            for (Map.Entry<String, JsonElement> type : data.getAsJsonObject("formulas").entrySet()) {
                Map<String, List<Branch>> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (Map.Entry<String, JsonElement> field : type.getValue().getAsJsonObject().entrySet()) {
                    List<Branch> branches = new ArrayList<>();
                    for (JsonElement b : field.getValue().getAsJsonArray()) {
                        JsonObject branch = b.getAsJsonObject();
                        try {
                            Soql.Condition condition = branch.has("if")
                                    ? Soql.parseCondition(branch.get("if").getAsString()) : null;
                            branches.add(new Branch(condition, branch.get("value")));
                        } catch (Soql.SoqlException ex) {
                            throw new IOException("Bad formula " + type.getKey() + "." + field.getKey() + ": " + ex.getMessage());
                        }
                    }
                    fields.put(field.getKey(), branches);
                }
                org.formulas.put(type.getKey(), fields);
            }
        }
        return org;
    }

    private void insert(String type, JsonObject record) {
        String id = record.get("Id").getAsString();
        records.get(type).add(record);
        byId.put(id, record);
        typeById.put(id, type);
    }

    /**
     * @return whether the org has this object type
     */
    boolean knows(String type) {
        return keyPrefixes.containsKey(type);
    }

    /**
     * @return the record with this id, or null
     */
    JsonObject record(String id) {
        return id == null ? null : byId.get(id);
    }

    /**
     * @return the object type of the record with this id, or null
     */
    String typeOf(String id) {
        return id == null ? null : typeById.get(id);
    }

    /**
     * @return the records of a type, in the data file's order followed by those created since
     */
    List<JsonObject> records(String type) {
        List<JsonObject> list = records.get(type);
        return list == null ? new ArrayList<JsonObject>() : list;
    }

    /**
     * The value of a stored field, read ignoring case.
     */
    static JsonElement field(JsonObject record, String name) {
        JsonElement value = record.get(name);
        if (value == null) {
            for (Map.Entry<String, JsonElement> e : record.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    value = e.getValue();
                    break;
                }
            }
        }
        return value == null || value.isJsonNull() ? null : value;
    }

    /**
     * @return the stored text of a field, or null
     */
    static String string(JsonObject record, String name) {
        JsonElement value = field(record, name);
        return value == null ? null : value.getAsString();
    }

    /**
     * Field values as the querying user sees them: formula fields computed, dotted names followed
     * through lookups (Rel__r.F through Rel__c, Rel.F through RelId).
     */
    Soql.Source source(final String userId) {
        return new Soql.Source() {
            @Override
            public JsonElement value(String type, JsonObject record, String name) {
                int dot = name.indexOf('.');
                if (dot < 0) {
                    Map<String, List<Branch>> typeFormulas = formulas.get(type);
                    if (typeFormulas != null && typeFormulas.containsKey(name)) {
                        for (Branch branch : typeFormulas.get(name)) {
                            if (branch.condition == null || branch.condition.test(this, type, record)) {
                                return branch.value;
                            }
                        }
                        return null;
                    }
                    return field(record, name);
                }
                String id = lookupId(this, type, record, name.substring(0, dot));
                JsonObject target = record(id);
                return target == null ? null : value(typeOf(id), target, name.substring(dot + 1));
            }

            @Override
            public String userId() {
                return userId;
            }
        };
    }

    private static String lookupId(Soql.Source source, String type, JsonObject record, String relationship) {
        String lookupField = relationship.toLowerCase(Locale.ROOT).endsWith("__r")
                ? relationship.substring(0, relationship.length() - 3) + "__c"
                : relationship + "Id";
        JsonElement id = source.value(type, record, lookupField);
        return id == null ? null : id.getAsString();
    }

    /**
     * Runs a SOQL query for a user and answers like the REST API's query resource.
     *
     * @param version     the API version of the request, for the records' URLs
     * @param instanceUrl the URL the request came in on
     */
    JsonObject query(String soql, String userId, String version, String instanceUrl)
            throws Soql.SoqlException, SalesforceServer.ApiError {
        Soql query = Soql.parse(soql);
        if (!knows(query.object)) {
            throw new SalesforceServer.ApiError(400, "INVALID_TYPE",
                    "sObject type '" + query.object + "' is not supported.");
        }
        Soql.Source source = source(userId);
        JsonArray out = new JsonArray();
        for (JsonObject record : query.run(source, records(query.object))) {
            JsonObject row = new JsonObject();
            row.add("attributes", attributes(query.object, record, version));
            for (String field : query.fields) {
                select(source, query.object, record, field, row, version, instanceUrl);
            }
            out.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalSize", out.size());
        // All matching rows come at once with done true. The REST API returns large results in
        // batches, with done false and a nextRecordsUrl until the last batch.
        result.addProperty("done", true);
        result.add("records", out);
        return result;
    }

    private static JsonObject attributes(String type, JsonObject record, String version) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("type", type);
        attributes.addProperty("url", "/services/data/" + version + "/sobjects/" + type + "/"
                + record.get("Id").getAsString());
        return attributes;
    }

    /**
     * Puts one selected field into the row; a dotted field nests under its relationship name,
     * which is null when the lookup is empty.
     */
    private void select(Soql.Source source, String type, JsonObject record, String field, JsonObject row,
                        String version, String instanceUrl) {
        int dot = field.indexOf('.');
        if (dot < 0) {
            String name = storedName(record, field);
            JsonElement value = source.value(type, record, field);
            row.add(name, value == null ? JsonNull.INSTANCE : expand(value, instanceUrl));
            return;
        }
        String relationship = field.substring(0, dot);
        String id = lookupId(source, type, record, relationship);
        JsonObject target = record(id);
        if (target == null) {
            row.add(relationship, JsonNull.INSTANCE);
            return;
        }
        JsonObject child = row.getAsJsonObject(relationship);
        if (child == null) {
            child = new JsonObject();
            child.add("attributes", attributes(typeOf(id), target, version));
            row.add(relationship, child);
        }
        select(source, typeOf(id), target, field.substring(dot + 1), child, version, instanceUrl);
    }

    /**
     * The field's name as the data spells it, else as the query does.
     */
    private static String storedName(JsonObject record, String field) {
        for (Map.Entry<String, JsonElement> e : record.entrySet()) {
            if (e.getKey().equalsIgnoreCase(field)) {
                return e.getKey();
            }
        }
        return field;
    }

    /**
     * A copy of the value with "${instanceUrl}" in its strings replaced.
     */
    private static JsonElement expand(JsonElement value, String instanceUrl) {
        if (value.isJsonPrimitive()) {
            JsonPrimitive p = value.getAsJsonPrimitive();
            if (p.isString() && p.getAsString().contains(INSTANCE_URL_TOKEN)) {
                return new JsonPrimitive(p.getAsString().replace(INSTANCE_URL_TOKEN, instanceUrl));
            }
            return p;
        }
        if (value.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
                copy.add(e.getKey(), expand(e.getValue(), instanceUrl));
            }
            return copy;
        }
        if (value.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement e : value.getAsJsonArray()) {
                copy.add(expand(e, instanceUrl));
            }
            return copy;
        }
        return value;
    }

    /**
     * Creates a record of a known type with the given fields, created by the user now.
     *
     * @return the new record's id
     */
    String create(String type, JsonObject fields, String userId) throws SalesforceServer.ApiError {
        if (!knows(type)) {
            throw new SalesforceServer.ApiError(404, "NOT_FOUND", "The requested resource does not exist");
        }
        String canonicalType = type;
        for (String known : keyPrefixes.keySet()) {
            if (known.equalsIgnoreCase(type)) {
                canonicalType = known;
            }
        }
        JsonObject record = new JsonObject();
        String id = newId(canonicalType);
        record.addProperty("Id", id);
        // Fields are copied as named, with no check against the object's fields. The REST API
        // rejects a field the object lacks with INVALID_FIELD.
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            if (!e.getKey().equalsIgnoreCase("Id") && !e.getKey().equals("attributes")) {
                record.add(e.getKey(), e.getValue());
            }
        }
        // Salesforce also fills LastModifiedDate, LastModifiedById and SystemModstamp on insert.
        // Here LastModifiedDate stays unset until an update.
        record.addProperty("CreatedById", userId);
        record.addProperty("CreatedDate", now());
        insert(canonicalType, record);
        return id;
    }

    /**
     * Merges the fields into the record of that type and id.
     */
    void update(String type, String id, JsonObject fields) throws SalesforceServer.ApiError {
        JsonObject record = record(id);
        if (record == null || !typeOf(id).equalsIgnoreCase(type)) {
            throw new SalesforceServer.ApiError(404, "NOT_FOUND", "The requested resource does not exist");
        }
        // As in create, unknown field names are stored, where the REST API would reject them.
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            if (!e.getKey().equalsIgnoreCase("Id") && !e.getKey().equals("attributes")) {
                record.add(storedName(record, e.getKey()), e.getValue());
            }
        }
        record.addProperty("LastModifiedDate", now());
    }

    /**
     * Deletes a record.
     */
    void delete(String id) {
        JsonObject record = byId.remove(id);
        String type = typeById.remove(id);
        if (record != null) {
            records.get(type).remove(record);
        }
    }

    /**
     * Keeps an uploaded file as a new Document.
     *
     * @return the document's id
     */
    String addDocument(String name, String contentType, byte[] bytes, String userId) throws SalesforceServer.ApiError {
        JsonObject fields = new JsonObject();
        fields.addProperty("Name", name);
        fields.addProperty("ContentType", contentType);
        int dot = name.lastIndexOf('.');
        fields.addProperty("Type", dot < 0 ? null : name.substring(dot + 1).toLowerCase(Locale.ROOT));
        String id = create("Document", fields, userId);
        uploadedBodies.put(id, bytes);
        return id;
    }

    /**
     * @return the body of the Document with this id, or null if there is none
     */
    Body documentBody(String id) throws IOException {
        JsonObject document = record(id);
        if (document == null || !"Document".equalsIgnoreCase(typeOf(id))) {
            return null;
        }
        String contentType = string(document, "ContentType");
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        if (uploadedBodies.containsKey(id)) {
            return new Body(contentType, uploadedBodies.get(id));
        }
        String file = string(document, "BodyFile");
        InputStream in = file == null ? null : Org.class.getClassLoader().getResourceAsStream(RESOURCE_DIR + file);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new Body(contentType, bytes.toByteArray());
        } finally {
            in.close();
        }
    }

    /**
     * A new id of the type's key prefix: 15 characters and Salesforce's 3-character case suffix.
     */
    private String newId(String type) {
        String id;
        do {
            id = keyPrefixes.get(type) + "Qy1" + String.format(Locale.ROOT, "%09d", ++idCounter);
        } while (byId.containsKey(caseSafe(id)));
        return caseSafe(id);
    }

    private static String caseSafe(String id15) {
        StringBuilder id = new StringBuilder(id15);
        for (int chunk = 0; chunk < 3; chunk++) {
            int flags = 0;
            for (int i = 0; i < 5; i++) {
                char c = id15.charAt(chunk * 5 + i);
                if (c >= 'A' && c <= 'Z') {
                    flags |= 1 << i;
                }
            }
            id.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ012345".charAt(flags));
        }
        return id.toString();
    }

    /**
     * The current time as the REST API writes date-times, e.g. "2027-03-10T09:00:00.000+0000".
     */
    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
