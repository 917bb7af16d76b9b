// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: a SELECT over one
// entity table, with a parameterised WHERE, ORDER BY, LIMIT and OFFSET.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {

    private final Class<?> entityType;
    private WhereBuilder where;
    private final List<String> orderBy = new ArrayList<>();
    private int limit;
    private int offset;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.where = whereBuilder;
        return this;
    }

    public Selector where(String column, String op, Object value) {
        this.where = WhereBuilder.b(column, op, value);
        return this;
    }

    public Selector and(String column, String op, Object value) {
        if (where == null) {
            return where(column, op, value);
        }
        where.and(column, op, value);
        return this;
    }

    public Selector or(String column, String op, Object value) {
        if (where == null) {
            return where(column, op, value);
        }
        where.or(column, op, value);
        return this;
    }

    public Selector orderBy(String column) {
        return orderBy(column, false);
    }

    public Selector orderBy(String column, boolean desc) {
        orderBy.add('"' + column.replace("\"", "") + '"' + (desc ? " DESC" : " ASC"));
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    public WhereBuilder getWhere() {
        return where;
    }

    /**
     * SQL after "FROM table": the WHERE with '?' parameters, ORDER BY, LIMIT, OFFSET.
     */
    public String toClause() {
        // Only the part after FROM is built, with each value left as a '?' for getArgs, whereas
        // xUtils 2 builds the whole SELECT in Selector.toString with the values written into the
        // SQL.
        StringBuilder sql = new StringBuilder();
        if (where != null && where.getWhereItemSize() > 0) {
            sql.append(" WHERE ").append(where.toSql());
        }
        if (!orderBy.isEmpty()) {
            sql.append(" ORDER BY ").append(android.text.TextUtils.join(", ", orderBy));
        }
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
        }
        return sql.toString();
    }

    public String[] getArgs() {
        return where == null ? new String[0] : where.getArgs();
    }
}
