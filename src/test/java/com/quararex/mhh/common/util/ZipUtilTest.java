/*
 * Builds a small zip under the name mhh_weex.zip in the app's download folder, unpacks it with
 * ZipUtil into that folder, and reads back the file. The unpacked page must appear under a
 * mhh_weex folder named after the zip, with its own js folder inside and its bytes unchanged.
 */
package com.quararex.mhh.common.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quararex.mcommon.notification.download.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The weex package as the update unpacks it: mhh_weex.zip in the download folder goes into its
 * own mhh_weex folder there, where the weex pages are looked up.
 */
@RunWith(RobolectricTestRunner.class)
public class ZipUtilTest {

    @Test
    public void unpacksAPackageWithFolderEntries() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File zip = new File(DownloadManager.getFilePath("mhh_weex.zip", app));
        // The download folder may not exist in a fresh test environment.
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // A bare folder entry comes first, so unzip must create the js folder instead of
            // writing it as a file.
            out.putNextEntry(new ZipEntry("js/"));
            out.closeEntry();
            out.putNextEntry(new ZipEntry("js/gmmnotice.js"));
            out.write("notice".getBytes("UTF-8"));
            out.closeEntry();
        }

        // The target is the download folder itself; the mhh_weex level in the path checked below
        // must come from unzip.
        ZipUtil.unzip(zip.getPath(), DownloadManager.getDownloadPath(app), true);

        File page = new File(DownloadManager.getFilePath("mhh_weex" + File.separator + "js" + File.separator + "gmmnotice.js", app));
        // The entry's bytes, read as UTF-8, must come out as the text written into the zip.
        assertEquals("notice", new String(Files.readAllBytes(page.toPath()), Charset.forName("UTF-8")));
    }
}
