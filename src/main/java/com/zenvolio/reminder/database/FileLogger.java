/*
 * Appends a timestamped entry to a per-day text file in a folder at the root of external storage,
 * and does nothing when the app lacks write permission. A single lazily created instance holds no
 * state, so each writeLog call opens, appends to and closes the file on its own. Failures inside
 * the write are printed and swallowed, so callers never see an exception from it.
 */
package com.zenvolio.reminder.database;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLogger {

    private static FileLogger instance = null;

    private FileLogger() {

    }

    public static FileLogger getInstance() {
        if (instance == null) {
            instance = new FileLogger();
        }

        return instance;
    }

    public void writeLog(final Context context, boolean debugOnly, String log) {

        // Returns without any signal to the caller, so entries are dropped for as long as the
        // permission is missing.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        // debugOnly only changes spacing and filters nothing. When true, the entry starts with
        // three newlines instead of one, which leaves two blank lines above it.
        String finalLog = (debugOnly ? "\n\n" : "") + "\n" + currentTime() + " - " + log;

        BufferedWriter out = null;
        FileWriter fw = null;

        try {

            String filepath = Environment.getExternalStorageDirectory() +
                    File.separator + "Water Call";

            File folder = new File(filepath);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            // one log file per day
            File file = new File(folder, currentDate() + ".txt");

            if (!file.exists()) {
                file.createNewFile();
            }

            // The true flag opens the file in append mode, so earlier entries from the same day
            // are kept.
            fw = new FileWriter(file.getAbsoluteFile(), true);
            out = new BufferedWriter(fw);
            out.write(finalLog);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            // Closing the BufferedWriter flushes the buffered text and also closes fw. The second
            // close then has no effect.
            try {
                if (out != null) {
                    out.close();
                }

                if (fw != null) {
                    fw.close();
                }
            } catch (IOException _e) {
                _e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("SpellCheckingInspection")
    private static String currentTime() {
        // "HH" counts hours 0–23, so times just after midnight show as 00:xx:xx.
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }

    private String currentDate() {
        // Uses the device locale, so the month name in the file name follows the language setting.
        // Times always use the US locale.
        return new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault()).format(new Date());
    }
}
