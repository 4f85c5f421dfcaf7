/*
 * Checks the full-screen ringtone setting and then the notification ringtone setting. When
 * read-storage permission is missing, each non-empty setting is reset, together with its display
 * name, to an empty string. The task only changes preferences, and it produces no result and no
 * callback.
 */
package com.zenvolio.reminder.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvolio.reminder.database.PreferenceStore;
import com.zenvolio.reminder.database.StoragePermissions;

/**
 * Drops stored custom ringtone choices once read-storage access has been withdrawn. The first
 * parameter must be a Context.
 */
public class ClearUnreadableRingtonesTask extends AsyncTask<Context, Void, Void> {

    @Override
    protected Void doInBackground(Context... contexts) {

        Context context = contexts[0];
        // A fresh PreferenceStore is created on each run, and the context is passed to every
        // getter and setter.
        PreferenceStore db = new PreferenceStore();
        String fullScreenRingtone = db.getFullScreenRingtone(context);

        // A custom ringtone can no longer be played once storage access is gone
        if(fullScreenRingtone != null && !fullScreenRingtone.equalsIgnoreCase("")) {
            if (!StoragePermissions.hasReadStoragePermission(context))
            {
                // The path and the display name are cleared together, so the stored name never
                // describes a ringtone that has been dropped.
                db.setFullScreenRingtone(context,"");
                db.setFullScreenNotificationName(context,"");
            }
        }

        String notificationRingtone =   db.getNotificationRingtone(context);

        // Checked separately from the full-screen ringtone, so either setting can be cleared while
        // the other stays.
        if(notificationRingtone != null && !notificationRingtone.equalsIgnoreCase("")) {
            if (!StoragePermissions.hasReadStoragePermission(context))
            {
                db.setNotificationRingtone(context,"");
                db.setNotificationRingtoneName(context,"");
            }
        }

        return null;
    }
}
