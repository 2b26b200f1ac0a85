/*
 * Stand-in for the Salesforce Mobile SDK class com.salesforce.androidsdk.smartstore.store.SmartSqlHelper:
 * turns smart SQL into the SQL of this store's SQLite tables, and reports smart SQL it cannot turn.
 */
package com.salesforce.androidsdk.smartstore.store;

import java.util.List;

/**
 * Smart SQL is SQL in which {soup} stands for a soup's table and {soup:path} for the value at a
 * path of its entries ({soup:_soup} is the whole entry, {soup:_soupEntryId} its id).
 */
public class SmartSqlHelper {

    /**
     * Thrown when smart SQL names a soup that is not registered, or is not well formed.
     */
    public static class SmartSqlException extends RuntimeException {
        public SmartSqlException(String message) {
            super(message);
        }
    }

    /**
     * Returns the SQL for smartSql. The JSON paths it reads go into args, in the order of their
     * placeholders. Text inside quotes is copied as it is.
     */
    static String convert(SmartStore store, String smartSql, List<String> args) {
        StringBuilder sql = new StringBuilder();
        int i = 0;
        while (i < smartSql.length()) {
            char c = smartSql.charAt(i);
            if (c == '\'') {
                // A literal runs to the next lone quote; a doubled quote stays inside it.
                int end = i + 1;
                while (end < smartSql.length()) {
                    if (smartSql.charAt(end) == '\'') {
                        if (end + 1 < smartSql.length() && smartSql.charAt(end + 1) == '\'') {
                            end += 2;
                            continue;
                        }
                        break;
                    }
                    end++;
                }
                if (end >= smartSql.length())
                    throw new SmartSqlException("Unterminated literal in: " + smartSql);
                sql.append(smartSql, i, end + 1);
                i = end + 1;
            } else if (c == '{') {
                int end = smartSql.indexOf('}', i);
                if (end < 0)
                    throw new SmartSqlException("Unterminated {} in: " + smartSql);
                String inner = smartSql.substring(i + 1, end);
                int colon = inner.indexOf(':');
                String soupName = colon < 0 ? inner : inner.substring(0, colon);
                String table = store.tableOf(soupName);
                if (table == null)
                    throw new SmartSqlException("Unknown soup " + soupName + " in: " + smartSql);
                sql.append(colon < 0 ? table : SmartStore.pathExpression(table, inner.substring(colon + 1), args));
                i = end + 1;
            } else {
                sql.append(c);
                i++;
            }
        }
        return sql.toString();
    }
}
