/*
 * Stand-in for the Salesforce Mobile SDK's RestResponse, used because the SDK is not served here.
 * It wraps the okhttp response that RestClient.sendSync got.
 */
package com.salesforce.androidsdk.rest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The answer to a {@link RestRequest}. The body is read once, either by consume/asString/asJSON*
 * (kept in memory afterwards) or as a stream by {@link #asInputStream()}.
 */
public class RestResponse {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Response response;
    private byte[] responseAsBytes;
    private Charset charset;

    public RestResponse(Response response) {
        this.response = response;
    }

    public int getStatusCode() {
        return response.code();
    }

    /**
     * @return true for a 2xx status
     */
    public boolean isSuccess() {
        return response.isSuccessful();
    }

    /**
     * Reads the whole body and frees the connection; the body stays available in memory.
     */
    private synchronized void consume() throws IOException {
        if (responseAsBytes != null) {
            return;
        }
        ResponseBody body = response.body();
        if (body == null) {
            responseAsBytes = new byte[0];
            charset = UTF8;
            return;
        }
        try {
            MediaType contentType = body.contentType();
            charset = contentType == null ? UTF8 : contentType.charset(UTF8);
            responseAsBytes = body.bytes();
        } finally {
            body.close();
        }
    }

    /**
     * Like {@link #consume()}, but a failure to read leaves an empty body instead of throwing.
     */
    public void consumeQuietly() {
        try {
            consume();
        } catch (IOException e) {
            responseAsBytes = new byte[0];
            charset = UTF8;
        }
    }

    /**
     * @return the body as text, "" for an empty body
     */
    public String asString() throws IOException {
        consume();
        return new String(responseAsBytes, charset);
    }

    public JSONObject asJSONObject() throws JSONException, IOException {
        return new JSONObject(asString());
    }

    /**
     * @return the body as a stream: straight from the connection (the caller reads and closes it)
     *         unless the body was already consumed
     */
    public InputStream asInputStream() throws IOException {
        if (responseAsBytes != null) {
            return new ByteArrayInputStream(responseAsBytes);
        }
        ResponseBody body = response.body();
        return body == null ? new ByteArrayInputStream(new byte[0]) : body.byteStream();
    }
}
