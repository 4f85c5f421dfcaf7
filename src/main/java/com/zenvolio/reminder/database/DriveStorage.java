/*
 * Wraps a Drive client given at construction. Each method builds and runs one blocking Drive
 * request inside a Callable on AsyncTask's shared thread pool. An exception thrown there fails the
 * returned Task instead of reaching the caller. Only the appDataFolder space is used.
 */
package com.zenvolio.reminder.database;

import android.os.AsyncTask;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Backup files in the app's own app-data space on Google Drive. Each call runs the Drive client off
 * the main thread and reports through a Task, whose listeners run on the main thread.
 */
public class DriveStorage {

    private final Drive drive;

    public DriveStorage(Drive drive) {
        this.drive = drive;
    }

    /**
     * The Drive client's root URL: the system property drive.rootUrl, by default a Drive server on
     * this machine.
     */
    public static String getRootUrl() {
        // The default applies only when the property is unset.
        return System.getProperty("drive.rootUrl", "http://127.0.0.1:8181/");
    }

    /**
     * The backup files, newest first.
     */
    public Task<FileList> listFiles() {
        return Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, new Callable<FileList>() {
            @Override
            public FileList call() throws Exception {
                // Lists only appDataFolder, so files elsewhere in the user's Drive are not
                // returned.
                return drive.files().list().setSpaces("appDataFolder").setOrderBy("modifiedTime desc").execute();
            }
        });
    }

    /**
     * Uploads the local file under the given name and MIME type and gives the new file's id.
     */
    public Task<String> uploadFile(final String name, final String localPath, final String mimeType) {
        return Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, new Callable<String>() {
            @Override
            public String call() throws Exception {
                File metadata = new File().setName(name).setMimeType(mimeType)
                        .setParents(Collections.singletonList("appDataFolder"));
                FileContent content = new FileContent(mimeType, new java.io.File(localPath));
                // setFields("id") asks for just the id in the response, which is all getId needs.
                return drive.files().create(metadata, content).setFields("id").execute().getId();
            }
        });
    }

    /**
     * Downloads the file into localPath.
     */
    public Task<Void> downloadFile(final String fileId, final String localPath) {
        return Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The local file is created or truncated before the download starts, and the
                // finally block closes it even when the download throws.
                OutputStream out = new FileOutputStream(localPath);
                try {
                    drive.files().get(fileId).executeMediaAndDownloadTo(out);
                } finally {
                    out.close();
                }
                return null;
            }
        });
    }
}
