/*
 * Supplies a fixed database name and the SQLite MIME type; both methods return constants.
 */
package com.zenvolio.reminder.d.database;

public class ZenvolioDbConfig extends DbConfig {
    public ZenvolioDbConfig(String databaseName) {
        super(databaseName);
    }
    @Override
    public String mimeType() {
        return "application/x-sqlite3";
    }

    @Override
    public String databaseName() {
        return "watercalldb";
    }
}
