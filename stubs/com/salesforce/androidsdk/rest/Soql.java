/*
 * Part of the stand-in for the company's Salesforce org (see SalesforceOrg): the SOQL the app
 * sends, parsed and evaluated over the org's stored records.
 */
package com.salesforce.androidsdk.rest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One query: SELECT field, Parent__r.Field, … FROM Type [WHERE condition]. Conditions: =, != (or
 * &lt;&gt;), IN (value, …), IN (SELECT field FROM Type [WHERE …]), AND, OR, parentheses; values are
 * 'strings', numbers, true, false and null. Keywords and names are matched ignoring case, and so
 * are string comparisons.
 */
final class Soql {

    private final List<String> fields;
    private final String from;
    private final Condition where;

    private Soql(List<String> fields, String from, Condition where) {
        this.fields = fields;
        this.from = from;
        this.where = where;
    }

    static Soql parse(String text) throws SalesforceOrg.OrgError {
        Parser parser = new Parser(text);
        Soql query = parser.query();
        // Only the clauses this parser knows may appear, so a query with ORDER BY, LIMIT, GROUP BY
        // or OFFSET ends here with MALFORMED_QUERY, unlike the real org, which accepts those
        // clauses.
        parser.expect(Kind.END, null);
        return query;
    }

    /**
     * The matching records, each with the selected fields; a parent path comes back nested under
     * its relationship name ({"Owner": {"Name": …}}), or as null when the lookup is empty.
     */
    JSONArray run(SalesforceOrg org) throws SalesforceOrg.OrgError {
        JSONArray result = new JSONArray();
        try {
            for (JSONObject record : matching(org)) {
                // Each row holds only the selected fields, with no "attributes" entry; records
                // from the real REST query API carry one with their type and URL.
                JSONObject row = new JSONObject();
                for (String field : fields) {
                    select(org, row, record, field.split("\\."), 0);
                }
                result.put(row);
            }
        } catch (JSONException e) {
            throw new SalesforceOrg.OrgError(500, "UNKNOWN_EXCEPTION", e.getMessage());
        }
        return result;
    }

    private List<JSONObject> matching(SalesforceOrg org) throws SalesforceOrg.OrgError {
        List<JSONObject> list = new ArrayList<>();
        // A type with no stored records gives no rows here, where the real org answers a type it
        // does not know with INVALID_TYPE.
        for (JSONObject record : org.records(from)) {
            if (where == null || where.test(org, record)) {
                list.add(record);
            }
        }
        return list;
    }

    private static void select(SalesforceOrg org, JSONObject row, JSONObject record, String[] path, int i) throws JSONException {
        if (i == path.length - 1) {
            // A field the record lacks comes back as null, where the real org rejects a query
            // naming a field that does not exist.
            Object value = SalesforceOrg.field(record, path[i]);
            row.put(org.fieldName(record, path[i]), value == null ? JSONObject.NULL : value);
            return;
        }
        String relationship = relationship(record, path[i]);
        JSONObject parent = org.byId(SalesforceOrg.field(record, lookupField(path[i])));
        if (parent == null) {
            if (!row.has(relationship)) {
                row.put(relationship, JSONObject.NULL);
            }
            return;
        }
        JSONObject nested = row.optJSONObject(relationship);
        if (nested == null) {
            nested = new JSONObject();
            row.put(relationship, nested);
        }
        select(org, nested, parent, path, i + 1);
    }

    /**
     * The value at a field path, following parents through their lookup Id; null when empty.
     */
    private static Object resolve(SalesforceOrg org, JSONObject record, String path) {
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length - 1 && record != null; i++) {
            record = org.byId(SalesforceOrg.field(record, lookupField(parts[i])));
        }
        return record == null ? null : SalesforceOrg.field(record, parts[parts.length - 1]);
    }

    /**
     * The lookup field behind a relationship name: X__r is held in X__c, a standard one (Owner)
     * in its Id field (OwnerId).
     */
    private static String lookupField(String relationship) {
        if (relationship.toLowerCase(Locale.ROOT).endsWith("__r")) {
            return relationship.substring(0, relationship.length() - 1) + "c";
        }
        return relationship + "Id";
    }

    /**
     * The relationship name spelled as the record's lookup field is.
     */
    private static String relationship(JSONObject record, String relationship) {
        String key = SalesforceOrg.key(record, lookupField(relationship));
        if (key == null) {
            return relationship;
        }
        return key.toLowerCase(Locale.ROOT).endsWith("__c") ? key.substring(0, key.length() - 1) + "r"
                : key.substring(0, key.length() - 2);
    }

    /**
     * Whether a stored value equals a literal (a String, BigDecimal, Boolean or null).
     */
    private static boolean equal(Object value, Object literal) {
        if (literal == null || value == null) {
            return literal == value;
        }
        if (literal instanceof BigDecimal) {
            try {
                return new BigDecimal(value.toString()).compareTo((BigDecimal) literal) == 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return value.toString().equalsIgnoreCase(literal.toString());
    }

    private interface Condition {
        boolean test(SalesforceOrg org, JSONObject record) throws SalesforceOrg.OrgError;
    }

    private static final class Or implements Condition {
        final List<Condition> parts = new ArrayList<>();

        @Override
        public boolean test(SalesforceOrg org, JSONObject record) throws SalesforceOrg.OrgError {
            for (Condition part : parts) {
                if (part.test(org, record)) {
                    return true;
                }
            }
            return false;
        }
    }

    private static final class And implements Condition {
        final List<Condition> parts = new ArrayList<>();

        @Override
        public boolean test(SalesforceOrg org, JSONObject record) throws SalesforceOrg.OrgError {
            for (Condition part : parts) {
                if (!part.test(org, record)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * path = literal, path != literal, path IN (literals) or path IN (SELECT …); the semi-join
     * runs once per query.
     */
    private static final class Comparison implements Condition {
        final String path;
        final boolean negated;
        final List<Object> literals;
        final Soql subquery;
        private boolean fetched;

        Comparison(String path, boolean negated, List<Object> literals, Soql subquery) {
            this.path = path;
            this.negated = negated;
            this.literals = literals;
            this.subquery = subquery;
        }

        @Override
        public boolean test(SalesforceOrg org, JSONObject record) throws SalesforceOrg.OrgError {
            if (subquery != null && !fetched) {
                fetched = true;
                for (JSONObject row : subquery.matching(org)) {
                    Object value = resolve(org, row, subquery.fields.get(0));
                    if (value != null) {
                        literals.add(value.toString());
                    }
                }
            }
            Object value = resolve(org, record, path);
            for (Object literal : literals) {
                if (equal(value, literal)) {
                    return !negated;
                }
            }
            return negated;
        }
    }

    private enum Kind {
        WORD, STRING, NUMBER, SYMBOL, END
    }

    private static final class Token {
        final Kind kind;
        final String text;

        Token(Kind kind, String text) {
            this.kind = kind;
            this.text = text;
        }

        boolean is(Kind kind, String text) {
            return this.kind == kind && (text == null || this.text.equalsIgnoreCase(text));
        }
    }

    private static final class Parser {
        private final String source;
        private final List<Token> tokens = new ArrayList<>();
        private int pos;

        Parser(String source) throws SalesforceOrg.OrgError {
            this.source = source;
            int i = 0;
            while (i < source.length()) {
                char c = source.charAt(i);
                if (Character.isWhitespace(c)) {
                    i++;
                } else if (Character.isLetter(c) || c == '_') {
                    int start = i;
                    while (i < source.length() && (Character.isLetterOrDigit(source.charAt(i)) || source.charAt(i) == '_' || source.charAt(i) == '.')) {
                        i++;
                    }
                    tokens.add(new Token(Kind.WORD, source.substring(start, i)));
                } else if (Character.isDigit(c) || (c == '-' && i + 1 < source.length() && Character.isDigit(source.charAt(i + 1)))) {
                    int start = i++;
                    while (i < source.length() && (Character.isDigit(source.charAt(i)) || source.charAt(i) == '.')) {
                        i++;
                    }
                    tokens.add(new Token(Kind.NUMBER, source.substring(start, i)));
                } else if (c == '\'') {
                    StringBuilder text = new StringBuilder();
                    i++;
                    while (i < source.length() && source.charAt(i) != '\'') {
                        char d = source.charAt(i++);
                        if (d == '\\' && i < source.length()) {
                            d = source.charAt(i++);
                            d = d == 'n' ? '\n' : d == 't' ? '\t' : d == 'r' ? '\r' : d;
                        }
                        text.append(d);
                    }
                    if (i++ >= source.length()) {
                        throw malformed("unterminated string");
                    }
                    tokens.add(new Token(Kind.STRING, text.toString()));
                } else if (source.startsWith("!=", i) || source.startsWith("<>", i)) {
                    tokens.add(new Token(Kind.SYMBOL, "!="));
                    i += 2;
                } else if ("(),=".indexOf(c) >= 0) {
                    tokens.add(new Token(Kind.SYMBOL, String.valueOf(c)));
                    i++;
                } else {
                    // Only (, ), comma, =, != and <> are tokens, so <, >, <=, >= fail here, though
                    // real SOQL accepts them.
                    throw malformed("unexpected character '" + c + "'");
                }
            }
            tokens.add(new Token(Kind.END, ""));
        }

        Soql query() throws SalesforceOrg.OrgError {
            expect(Kind.WORD, "select");
            List<String> fields = new ArrayList<>();
            do {
                fields.add(name());
            } while (accept(Kind.SYMBOL, ","));
            expect(Kind.WORD, "from");
            String from = name();
            Condition where = accept(Kind.WORD, "where") ? or() : null;
            return new Soql(fields, from, where);
        }

        private Condition or() throws SalesforceOrg.OrgError {
            Or or = new Or();
            do {
                or.parts.add(and());
            } while (accept(Kind.WORD, "or"));
            return or.parts.size() == 1 ? or.parts.get(0) : or;
        }

        private Condition and() throws SalesforceOrg.OrgError {
            And and = new And();
            do {
                and.parts.add(primary());
            } while (accept(Kind.WORD, "and"));
            return and.parts.size() == 1 ? and.parts.get(0) : and;
        }

        private Condition primary() throws SalesforceOrg.OrgError {
            if (accept(Kind.SYMBOL, "(")) {
                Condition inner = or();
                expect(Kind.SYMBOL, ")");
                return inner;
            }
            String path = name();
            List<Object> literals = new ArrayList<>();
            if (accept(Kind.SYMBOL, "=")) {
                literals.add(literal());
                return new Comparison(path, false, literals, null);
            }
            if (accept(Kind.SYMBOL, "!=")) {
                literals.add(literal());
                return new Comparison(path, true, literals, null);
            }
            // Only a plain IN follows a name, so NOT IN, LIKE, INCLUDES and EXCLUDES are rejected
            // as malformed, unlike real SOQL.
            expect(Kind.WORD, "in");
            expect(Kind.SYMBOL, "(");
            Soql subquery = null;
            if (peek().is(Kind.WORD, "select")) {
                subquery = query();
                if (subquery.fields.size() != 1) {
                    throw malformed("a semi-join selects one field");
                }
            } else {
                do {
                    literals.add(literal());
                } while (accept(Kind.SYMBOL, ","));
            }
            expect(Kind.SYMBOL, ")");
            return new Comparison(path, false, literals, subquery);
        }

        private Object literal() throws SalesforceOrg.OrgError {
            Token token = next();
            if (token.kind == Kind.STRING) {
                return token.text;
            }
            if (token.kind == Kind.NUMBER) {
                try {
                    return new BigDecimal(token.text);
                } catch (NumberFormatException e) {
                    throw malformed("bad number " + token.text);
                }
            }
            if (token.is(Kind.WORD, "true") || token.is(Kind.WORD, "false")) {
                return Boolean.valueOf(token.text.toLowerCase(Locale.ROOT));
            }
            if (token.is(Kind.WORD, "null")) {
                return null;
            }
            throw malformed("unexpected token: '" + token.text + "'");
        }

        private String name() throws SalesforceOrg.OrgError {
            Token token = next();
            if (token.kind != Kind.WORD || token.text.startsWith(".") || token.text.endsWith(".") || token.text.contains("..")) {
                throw malformed("unexpected token: '" + token.text + "'");
            }
            return token.text;
        }

        private Token peek() {
            return tokens.get(pos);
        }

        private Token next() {
            Token token = tokens.get(pos);
            if (token.kind != Kind.END) {
                pos++;
            }
            return token;
        }

        private boolean accept(Kind kind, String text) {
            if (peek().is(kind, text)) {
                pos++;
                return true;
            }
            return false;
        }

        void expect(Kind kind, String text) throws SalesforceOrg.OrgError {
            if (!accept(kind, text)) {
                throw malformed("unexpected token: '" + peek().text + "'" + (text == null ? "" : ", expected " + text));
            }
        }

        private SalesforceOrg.OrgError malformed(String reason) {
            return new SalesforceOrg.OrgError(400, "MALFORMED_QUERY", reason + " in: " + source);
        }
    }
}
