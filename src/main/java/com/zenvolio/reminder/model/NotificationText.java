/*
 * An immutable title and body pair. Both are stored exactly as passed, null included.
 */
package com.zenvolio.reminder.model;

/**
 * A title with its text.
 */
public class NotificationText {

    private final String title;
    private final String text;

    public NotificationText(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
