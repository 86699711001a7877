package com.nornetia.greport;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.nornetia.greport.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/**
 * Saving the ANR record: the ANR text is read when the record is saved; with none for this app (no
 * readable traces file here) no ANR file is listed for upload.
 */
@RunWith(RobolectricTestRunner.class)
public class GReportAnrTest {

    @Test
    public void anrInfoWithoutAnrTextListsNoFile() {
        Context app = RuntimeEnvironment.getApplication();
        RecordSaver.getInstance(app).saveAnrInfo((new Date()).getTime());
        assertEquals("", SPUtils.getGAgentSP(app).getString("CAN_REPORT_ANR_FILES", ""));
    }
}
