/*
 * Describes a database by name and MIME type, both supplied by subclasses.
 */
package com.zenvolio.reminder.d.database;

public abstract class DbConfig {
    DbConfig(String databaseName) {
    }

    public abstract String databaseName();
    public abstract String mimeType();
}
