/*
 * Pairs two string arrays from resources by index into NotificationText items, or picks one entry
 * at random from one of them. One Random is shared across all calls.
 */
package com.zenvolio.reminder.database.helper;

import android.content.Context;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.model.NotificationText;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The water-importance items: the whole list for the importance screen, or one of them for the
 * reminder notification and the full-screen reminder.
 */
public class ImportanceFacts {

    private static final Random RANDOM = new Random();

    /**
     * A new list of NotificationText items, which the caller may add ads to.
     */
    public static List<Object> getItems(Context context) {
        String[] titles = context.getResources().getStringArray(R.array.water_importance_titles);
        String[] texts = context.getResources().getStringArray(R.array.water_importance_texts);
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // texts is read at each title's index, so it must be at least as long as titles; any
            // extra texts are ignored.
            items.add(new NotificationText(titles[i], texts[i]));
        }
        return items;
    }

    /**
     * The text of one item, picked at random.
     */
    public static String getRandomText(Context context) {
        String[] texts = context.getResources().getStringArray(R.array.water_importance_texts);
        // nextInt needs a positive bound, so an empty array throws here.
        return texts[RANDOM.nextInt(texts.length)];
    }

    /**
     * The title of one item, picked at random.
     */
    public static String getRandomTitle(Context context) {
        String[] titles = context.getResources().getStringArray(R.array.water_importance_titles);
        // The pick is independent of getRandomText, so a title and a text from separate calls need
        // not belong to the same item.
        return titles[RANDOM.nextInt(titles.length)];
    }
}
