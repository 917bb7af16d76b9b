// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: a small SQLite object
// store. Each entity class is one table (named by @Table or by the class name with '.' -> '_'),
// its plain fields (numbers, booleans, strings, dates, byte arrays) are the columns, the @Id field
// (or a field "id"/"_id") is the key. All values go into the SQL as parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final Map<String, DbUtils> instances = new HashMap<>();
    private static final Map<Class<?>, TableInfo> tableInfos = new HashMap<>();

    private final SQLiteDatabase database;
    private final Set<Class<?>> checkedTables = new HashSet<>();
    /** Whether a batch write runs in one transaction (all or nothing). */
    private boolean allowTransaction = true;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context, String dbName) {
        return create(context, dbName, 1, null);
    }

    /**
     * dbName is a file name in the app's database folder, or an absolute path. One instance per
     * file. When the stored version differs from version, listener is told and the version kept.
     */
    public static synchronized DbUtils create(Context context, String dbName, int version, DbUpgradeListener listener) {
        File file = dbName.startsWith("/") ? new File(dbName) : context.getApplicationContext().getDatabasePath(dbName);
        String key = file.getAbsolutePath();
        DbUtils db = instances.get(key);
        if (db == null) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            db = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
            instances.put(key, db);
        }
        int oldVersion = db.database.getVersion();
        if (oldVersion != version) {
            // With no listener the tables are kept and only the version changes, whereas xUtils 2
            // drops every table when it has no upgrade listener.
            if (listener != null && oldVersion != 0) {
                listener.onUpgrade(db, oldVersion, version);
            }
            db.database.setVersion(version);
        }
        return db;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    // ---- tables ------------------------------------------------------------------------------

    static final class TableInfo {
        String name;
        Field id;
        boolean autoIncrement;
        final List<Field> columns = new ArrayList<>();
    }

    private static boolean isColumnType(Class<?> type) {
        return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
                || type == Boolean.class || type == Character.class || type == Date.class
                || type == java.sql.Date.class || type == byte[].class;
    }

    static synchronized TableInfo tableInfo(Class<?> type) {
        TableInfo info = tableInfos.get(type);
        if (info != null) {
            return info;
        }
        info = new TableInfo();
        Table table = type.getAnnotation(Table.class);
        info.name = table != null && table.name().length() > 0 ? table.name() : type.getName().replace('.', '_').replace('$', '_');
        Field fallbackId = null;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || field.getAnnotation(com.lidroid.xutils.db.annotation.Transient.class) != null
                        || !isColumnType(field.getType())) {
                    continue;
                }
                field.setAccessible(true);
                if (field.getAnnotation(Id.class) != null) {
                    info.id = field;
                } else if (fallbackId == null && (field.getName().equals("id") || field.getName().equals("_id"))) {
                    fallbackId = field;
                }
                info.columns.add(field);
            }
        }
        if (info.id == null) {
            info.id = fallbackId;
        }
        if (info.id == null) {
            throw new IllegalArgumentException(type.getName() + " has no @Id field");
        }
        Class<?> idType = info.id.getType();
        info.autoIncrement = info.id.getAnnotation(NoAutoIncrement.class) == null
                && (idType == int.class || idType == long.class || idType == Integer.class || idType == Long.class);
        tableInfos.put(type, info);
        return info;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }

    private synchronized TableInfo ensureTable(Class<?> type) throws DbException {
        TableInfo info = tableInfo(type);
        if (checkedTables.contains(type)) {
            return info;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(info.name)).append(" (");
        for (int i = 0; i < info.columns.size(); i++) {
            Field field = info.columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
            if (field == info.id) {
                sql.append(info.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        sql.append(')');
        execNonQuery(sql.toString());
        checkedTables.add(type);
        return info;
    }

    // ---- values ------------------------------------------------------------------------------

    private static void put(ContentValues values, String name, Object value) {
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof Boolean) {
            values.put(name, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(name, ((Date) value).getTime());
        } else if (value instanceof byte[]) {
            values.put(name, (byte[]) value);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(name, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(name, ((Number) value).longValue());
        } else {
            values.put(name, value.toString());
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (cursor.isNull(index)) {
            return type.isPrimitive() ? (type == boolean.class ? (Object) false : defaultPrimitive(type)) : null;
        }
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        if (type == Date.class) return new Date(cursor.getLong(index));
        if (type == java.sql.Date.class) return new java.sql.Date(cursor.getLong(index));
        if (type == byte[].class) return cursor.getBlob(index);
        return cursor.getString(index);
    }

    private static Object defaultPrimitive(Class<?> type) {
        if (type == char.class) return '\0';
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == long.class) return 0L;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        return 0;
    }

    private static boolean isUnsetId(Object id) {
        return id == null || (id instanceof Number && ((Number) id).longValue() == 0L);
    }

    private static Object get(Field field, Object entity) throws DbException {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    // ---- writes ------------------------------------------------------------------------------

    /**
     * Inserts entity; an auto-increment id of 0 is assigned by SQLite and written back.
     */
    public void save(Object entity) throws DbException {
        // The generated id is set on the entity here as well; in xUtils 2 only saveBindingId does
        // that, and save leaves the id untouched.
        write(entity, false);
    }

    /**
     * Inserts entity, or replaces the row with the same id.
     */
    public void saveOrUpdate(Object entity) throws DbException {
        write(entity, true);
    }

    public void replace(Object entity) throws DbException {
        write(entity, true);
    }

    /**
     * Writes like replace, so a missing row is inserted and a 0 auto-increment id makes a new one;
     * xUtils 2's update runs an SQL UPDATE on the existing row only.
     */
    public void update(Object entity) throws DbException {
        write(entity, true);
    }

    public void saveAll(List<?> entities) throws DbException {
        writeAll(entities, false);
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        writeAll(entities, true);
    }

    public void replaceAll(List<?> entities) throws DbException {
        writeAll(entities, true);
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    private void writeAll(List<?> entities, boolean replace) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        if (!allowTransaction) {
            for (Object entity : entities) {
                write(entity, replace);
            }
            return;
        }
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                write(entity, replace);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    private void write(Object entity, boolean replace) throws DbException {
        if (entity == null) {
            return;
        }
        TableInfo info = ensureTable(entity.getClass());
        ContentValues values = new ContentValues();
        Object idValue = get(info.id, entity);
        boolean generateId = info.autoIncrement && isUnsetId(idValue);
        for (Field field : info.columns) {
            if (field == info.id && generateId) {
                continue;
            }
            put(values, field.getName(), get(field, entity));
        }
        try {
            long rowId = replace
                    ? database.insertWithOnConflict(quote(info.name), null, values, SQLiteDatabase.CONFLICT_REPLACE)
                    : database.insertOrThrow(quote(info.name), null, values);
            if (rowId == -1) {
                throw new DbException("insert into " + info.name + " failed");
            }
            if (generateId) {
                Class<?> idType = info.id.getType();
                info.id.set(entity, idType == int.class || idType == Integer.class ? (Object) (int) rowId : (Object) rowId);
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void delete(Object entity) throws DbException {
        if (entity == null) {
            return;
        }
        TableInfo info = tableInfo(entity.getClass());
        deleteById(entity.getClass(), get(info.id, entity));
    }

    public void deleteById(Class<?> type, Object id) throws DbException {
        delete(type, WhereBuilder.b(tableInfo(type).id.getName(), "=", id));
    }

    public void delete(Class<?> type, WhereBuilder where) throws DbException {
        TableInfo info = ensureTable(type);
        try {
            database.delete(quote(info.name), where == null || where.getWhereItemSize() == 0 ? null : where.toSql(),
                    where == null ? null : where.getArgs());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> type) throws DbException {
        delete(type, null);
    }

    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        for (Object entity : entities) {
            delete(entity);
        }
    }

    // ---- reads -------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<T> type = (Class<T>) selector.getEntityType();
        // A missing table is created, so the result is an empty list; xUtils 2's findAll returns
        // null when the table does not exist yet.
        TableInfo info = ensureTable(type);
        List<T> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM " + quote(info.name) + selector.toClause(), selector.getArgs());
            while (cursor.moveToNext()) {
                T entity = newInstance(type);
                for (Field field : info.columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        field.set(entity, read(cursor, index, field.getType()));
                    }
                }
                result.add(entity);
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public <T> List<T> findAll(Class<T> type) throws DbException {
        return findAll(Selector.from(type));
    }

    /**
     * The first row the selector finds, or null.
     */
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findFirst(Class<T> type) throws DbException {
        return findFirst(Selector.from(type));
    }

    public <T> T findById(Class<T> type, Object id) throws DbException {
        return findFirst(Selector.from(type).where(tableInfo(type).id.getName(), "=", id));
    }

    public long count(Selector selector) throws DbException {
        return findAll(selector).size();
    }

    private static <T> T newInstance(Class<T> type) throws Exception {
        java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
