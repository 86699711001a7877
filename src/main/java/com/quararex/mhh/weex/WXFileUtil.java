/*
 * Reads a whole file at a path into a UTF-8 string by copying it in 4 KB chunks into an in-memory
 * buffer; a failed open or read is logged and yields an empty string.
 */
package com.quararex.mhh.weex;

import android.content.Context;

import com.quararex.mcommon.util.L;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a downloaded weex bundle for rendering.
 */
public class WXFileUtil {

    /**
     * The file's text (UTF-8), or "" when it can't be read.
     */
    public static String loadFileContent(String filePath, Context context) {
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 only at end of file and may fill less than the buffer, so only the
            // first n bytes are copied.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            L.e("WXFileUtil", "read failed " + filePath, e);
            return "";
        } finally {
            // in is still null when opening failed; a close error is ignored because the result is
            // already settled.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
