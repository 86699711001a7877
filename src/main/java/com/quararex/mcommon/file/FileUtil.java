package com.quararex.mcommon.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(File file) {
        // A null or missing file leaves nothing to do.
        if (file == null || !file.exists()) return;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles gives null when the folder can't be read. Its content then stays in place.
            if (children != null) {
                // Children go first, since File.delete removes only an empty folder.
                for (File c : children) deleteFile(c);
            }
        }
        file.delete();
    }

    /** Copies a file; 0 when done, -1 when it fails. */
    public static int copyFile(String from, String to) {
        if (from == null || to == null || !new File(from).isFile()) return -1;
        File dest = new File(to);
        File parent = dest.getParentFile();
        // Missing parent folders are made so the output stream can be opened.
        if (parent != null && !parent.exists()) parent.mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(dest);
            // The copy runs in 8 KB chunks, and n is the byte count of each read.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return 0;
        } catch (IOException e) {
            return -1;
        } finally {
            // Each stream is closed on its own, so a failing close of one still lets the other
            // close.
            try { if (in != null) in.close(); } catch (IOException ignored) { }
            try { if (out != null) out.close(); } catch (IOException ignored) { }
        }
    }

    /** The last part of a path or url, without a query. */
    public static String getFileName(String path) {
        if (path == null) return "";
        String p = path;
        // The path is cut at the first '?', so "a/b.png?x=1" gives "b.png".
        int q = p.indexOf('?');
        if (q >= 0) p = p.substring(0, q);
        int slash = p.lastIndexOf('/');
        return slash >= 0 ? p.substring(slash + 1) : p;
    }

    /** The text after the last dot of a name ("" when none). */
    public static String getExtensionName(String name) {
        if (name == null) return "";
        int dot = name.lastIndexOf('.');
        // A trailing dot gives "": "a." has no extension, and "a.tar.gz" gives "gz".
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1) : "";
    }
}
