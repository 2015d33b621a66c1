/*
 * Drains a stream into memory in 4 KB reads and decodes the bytes as UTF-8 text.
 */
package com.obdafen.qcloudsdk.net.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a response stream to its end as UTF-8 text and closes it.
 */
public class StreamTools {

    private StreamTools() {
    }

    public static String readStream(InputStream in) throws IOException {
        // Taking in as a resource closes the caller's stream on return and on a failed read alike.
        try (InputStream input = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
