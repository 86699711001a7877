/*
 * Reads the system ANR trace text through a shell cat and extracts the first block for this
 * package. It remembers the line just before that block's command line in the "anr" preferences,
 * so the same block is not returned again.
 */
package com.nornetia.greport;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

//捕获ANRError
public class ReportAnrFile {
    private Context context;
    private String packageName;

    public ReportAnrFile(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    /**
     * Static, so when a read throws, the method returns whatever an earlier call stored, across
     * instances.
     */
    private static String anrContent = "";

    public String getAnrContent() {
        try {
            Process process = Runtime.getRuntime().exec("cat /data/anr/traces.txt");
            anrContent = FilterFileContent(new InputStreamReader(process.getInputStream()));
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        return anrContent;

    }


    /**
     * Keeps the previous line in tempDate; when a line equals "Cmd line: " plus the package name,
     * that previous line becomes the block's key and the first collected line.
     */
    private String FilterFileContent(InputStreamReader isr) {
        String filterContent = "";
        try {
            BufferedReader br = new BufferedReader(isr);

            String line = "";
            List<String> list = new ArrayList<>();
            boolean flag = false;
            String tempDate = "";

            while ((line = br.readLine()) != null) {
                if (("Cmd line: " + packageName).equals(line)) {
                    String date = tempDate;

                    SharedPreferences sp = context.getSharedPreferences("anr", Context.MODE_PRIVATE);
                    // A key equal to the stored one means this block was taken before, so reading
                    // stops with nothing collected and an empty string is returned.
                    if (date.equals(sp.getString("time", ""))) {
                        break;
                    } else {
                        list.add(date);

                        SharedPreferences sharedPreferences = context.getSharedPreferences("anr", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("time", date);
                        editor.commit();
                    }

                    // From the match on, every line, including the command line itself, is
                    // collected until one starting with "----- end".
                    flag = true;
                }
                tempDate = line;
                if (flag) {
                    list.add(line);
                    if (line.startsWith("----- end")) {
                        break;
                    }
                }
            }
            br.close();

            // Each line gets a "\r\n" prefix, so lines A and B give "\r\nA\r\nB" and the result
            // starts with a line break.
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    filterContent += "\r\n" + list.get(i);
                }
            }

        } catch (Exception e) {
            System.out.println("操作出错");
            e.printStackTrace();
        }
        return filterContent;
    }
}
