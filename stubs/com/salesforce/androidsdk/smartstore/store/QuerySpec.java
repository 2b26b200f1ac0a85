/*
 * Stand-in for the Salesforce Mobile SDK class com.salesforce.androidsdk.smartstore.store.QuerySpec:
 * the description of one SmartStore query (all entries, an exact match, or smart SQL) with its page
 * size.
 */
package com.salesforce.androidsdk.smartstore.store;

/**
 * Built through the static builders only; SmartStore.query runs it one page at a time.
 */
public class QuerySpec {

    /**
     * Sort direction of the order path.
     */
    public enum Order {
        ascending
    }

    enum QueryType {
        all, exact, smart
    }

    final QueryType queryType;
    final String soupName;
    final String path;
    final String matchKey;
    final String orderPath;
    final Order order;
    final String smartSql;
    final int pageSize;

    private QuerySpec(QueryType queryType, String soupName, String path, String matchKey, String orderPath,
                      Order order, String smartSql, int pageSize) {
        this.queryType = queryType;
        this.soupName = soupName;
        this.path = path;
        this.matchKey = matchKey;
        this.orderPath = orderPath;
        this.order = order;
        this.smartSql = smartSql;
        this.pageSize = pageSize;
    }

    /**
     * Every entry of the soup, sorted by orderPath. The result rows are the entries themselves.
     */
    public static QuerySpec buildAllQuerySpec(String soupName, String orderPath, Order order, int pageSize) {
        return new QuerySpec(QueryType.all, soupName, null, null, orderPath, order, null, pageSize);
    }

    /**
     * The entries whose value at path equals matchKey, compared as text. A null orderPath keeps
     * the order in which the entries were created.
     */
    public static QuerySpec buildExactQuerySpec(String soupName, String path, String matchKey, String orderPath,
                                                Order order, int pageSize) {
        return new QuerySpec(QueryType.exact, soupName, path, matchKey, orderPath, order, null, pageSize);
    }

    /**
     * A smart SQL query: SQL where {soup} names a soup and {soup:path} a value of its entries.
     * Each result row is an array of the selected columns.
     */
    public static QuerySpec buildSmartQuerySpec(String smartSql, int pageSize) {
        return new QuerySpec(QueryType.smart, null, null, null, null, null, smartSql, pageSize);
    }
}
