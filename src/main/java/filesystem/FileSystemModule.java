/*
 * Helpers for file operations: turning a file uri into a File, flattening HTTP headers into a
 * Bundle, and hashing a file's contents with MD5 into hex.
 */
package filesystem;

import android.net.Uri;
import android.os.Bundle;
import http.Headers;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileSystemModule {
    public static File fileFromUri(Uri uri) throws IOException {
        // Any other scheme, or none at all, is rejected with an IOException that names the uri.
        if (!"file".equals(uri.getScheme())) {
            throw new IOException("Location '" + uri + "' is not a file uri.");
        }
        return new File(uri.getPath());
    }

    // Repeated header names are joined into one value, separated by ", ".
    public static Bundle translateHeaders(FileSystemModule module, Headers headers) {
        Bundle result = new Bundle();
        for (int i = 0; i < headers.size(); i++) {
            String name = headers.name(i);
            String earlier = result.getString(name);
            // For example, two Accept headers "a" and "b" end up as "a, b".
            result.putString(name, earlier == null ? headers.value(i) : earlier + ", " + headers.value(i));
        }
        return result;
    }

    public static String md5Of(FileSystemModule module, File file) throws IOException {
        // Try-with-resources closes the file even when reading or hashing throws.
        try (InputStream input = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lowercase hex digits, so the 16-byte MD5 digest gives 32
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            // A platform without MD5 is reported as an IOException, so callers handle a single
            // exception type.
            throw new IOException(e);
        }
    }
}
