/*
 * Reads a packaged asset fully into memory and decodes it as UTF-8; try-with-resources closes the
 * stream even when a read throws.
 */
package com.evtaren.app.commons;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class AssetsHelper {

    /**
     * The whole asset as UTF-8 text.
     */
    public static String assetToString(Context context, String assetName) throws IOException {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 4096-byte chunks until read returns -1; a 10000-byte asset takes reads of
            // 4096, 4096 and 1808.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
