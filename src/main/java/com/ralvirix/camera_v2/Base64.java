package com.ralvirix.camera_v2;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base64 (RFC 4648, with padding and no line breaks) of a file's bytes.
 */
public class Base64 {

    private Base64() {
    }

    /**
     * Reads the whole file and returns its Base64 text; an unreadable file throws IOException.
     */
    public static String encodeFromFile(String filename) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(filename);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        return android.util.Base64.encodeToString(bytes.toByteArray(), android.util.Base64.NO_WRAP);
    }
}
