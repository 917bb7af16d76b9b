// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: a WHERE clause whose
// values are kept apart as SQL parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class WhereBuilder {

    private static final Set<String> OPERATORS = java.util.Collections.unmodifiableSet(new java.util.HashSet<>(
            java.util.Arrays.asList("=", "!=", "<>", "<", "<=", ">", ">=", "like", "LIKE", "is", "IS", "is not", "IS NOT")));

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().append(null, column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        return append("AND", column, op, value);
    }

    public WhereBuilder or(String column, String op, Object value) {
        return append("OR", column, op, value);
    }

    private WhereBuilder append(String join, String column, String op, Object value) {
        // Only the listed comparison operators pass; xUtils 2 also takes IN, NOT IN and BETWEEN,
        // which throw here.
        if (!OPERATORS.contains(op)) {
            throw new IllegalArgumentException("unsupported operator " + op);
        }
        if (sql.length() > 0 && join != null) {
            sql.append(' ').append(join).append(' ');
        }
        sql.append('"').append(column.replace("\"", "")).append("\" ");
        if (value == null) {
            sql.append(op.equals("=") || op.equalsIgnoreCase("is") ? "IS NULL" : "IS NOT NULL");
        } else {
            sql.append(op).append(" ?");
            args.add(value instanceof Boolean ? (((Boolean) value) ? 1 : 0) : value);
        }
        return this;
    }

    public int getWhereItemSize() {
        // Gives 1 for any non-empty clause, not the count of conditions that xUtils 2 returns.
        return sql.length() == 0 ? 0 : 1;
    }

    /**
     * The clause with '?' for each value, or "" when empty.
     */
    public String toSql() {
        return sql.toString();
    }

    public String[] getArgs() {
        String[] result = new String[args.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = String.valueOf(args.get(i));
        }
        return result;
    }

    @Override
    public String toString() {
        return toSql();
    }
}
