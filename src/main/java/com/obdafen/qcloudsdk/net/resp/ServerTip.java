package com.obdafen.qcloudsdk.net.resp;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

/**
 * The outcome of one request as the server (or HttpHandler for a failure of its own) reports it:
 * errorCode (200 is success), the message to show, the success flag and the result as JSON text.
 */
public class ServerTip implements Serializable {

    public int errorCode;
    public String message;
    public boolean state;
    /** The envelope's "result" node as JSON text (a string node as its plain text). */
    @JsonAdapter(JsonText.class)
    public String result;

    public ServerTip() {
    }

    public ServerTip(int errorCode, String message, boolean state, String result) {
        this.errorCode = errorCode;
        this.message = message;
        this.state = state;
        this.result = result;
    }

    /** Reads any JSON node into a String as its text. */
    public static class JsonText extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            JsonElement node = JsonParser.parseReader(in);
            if (node.isJsonNull()) {
                return null;
            }
            return node.isJsonPrimitive() ? node.getAsString() : node.toString();
        }
    }
}
