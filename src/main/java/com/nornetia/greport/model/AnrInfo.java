/*
 * On construction, reads the ANR text that ReportAnrFile returns for this app's package name, and
 * exposes that text as a key-value list.
 */
package com.nornetia.greport.model;

import android.content.Context;

import com.nornetia.greport.Kv;
import com.nornetia.greport.Kvable;
import com.nornetia.greport.ReportAnrFile;

import java.util.ArrayList;
import java.util.List;

public class AnrInfo implements Kvable {

    public static final class Key {
        public static final String anr_content = "anr_content";
    }

    public String anr_content = "";
    public String package_name;

    public AnrInfo(Context context) {
			package_name = context.getPackageName();
			ReportAnrFile reportAnr=new ReportAnrFile(context, package_name);
			anr_content = reportAnr.getAnrContent();
    }

    @Override
    public List<Kv> toKvList() {
        List<Kv> kvList = new ArrayList<Kv>();
        // An empty ANR text yields an empty list rather than an entry with an empty value.
        if (!"".equals(anr_content)) {
            kvList.add(new Kv(Key.anr_content, anr_content));
        }
        return kvList;
    }

}
