/*
 * Maps objects of a bean class onto rows of one SQLite table by reflection, treating each declared
 * field as the column of the same name. A constructor takes or opens a database, derives the table
 * name from the class, and may create the table. insert and update copy field values into
 * ContentValues through putValue, and find reads rows back into new instances through getValue.
 * The key-based delete, update and find variants locate the key column through getPKField, which
 * reads the bean's getFieldConstraint map. With the default isAutoCloseDB each database operation
 * closes the database in its finally block, so the adapter serves a single operation before its
 * database is closed.
 */
package zf.tools.toolslibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class DBAdapter<T extends IBean> {

	/**
	 * These defaults apply to each constructor that does not take the matching flag.
	 */
	protected static final boolean DEFAULT_ISAUTOCREATETABLE = true;
	private static final boolean DEFAULT_ISAUTOCLOSEDB = true;
	/**
	 * Supplies the declared fields to map and the no-argument instances to fill. It is fixed at
	 * construction, as is tableName.
	 */
	private Class<T> tClass = null;
	private String tableName = "";
	private SQLiteDatabase db = null;
	/**
	 * When true, insert, delete, update and findData each close db after running.
	 */
	private boolean isAutoCloseDB = DEFAULT_ISAUTOCLOSEDB;
	private boolean isAutoCreateTable = DEFAULT_ISAUTOCREATETABLE;

	private DBAdapter() {
	}

	/**
	 * Opens the database file at dbPath, or creates it if missing.
	 */
	public DBAdapter(String dbPath, Class<T> tClass)
			throws SQLException, IllegalAccessException,
			InstantiationException {
		this(SQLiteDatabase.openOrCreateDatabase(dbPath, null), tClass, DEFAULT_ISAUTOCLOSEDB, DEFAULT_ISAUTOCREATETABLE);
	}

	public DBAdapter(String dbPath, Class<T> tClass, boolean isAutoCloseDB)
			throws SQLException, IllegalAccessException,
			InstantiationException {
		this(SQLiteDatabase.openOrCreateDatabase(dbPath, null), tClass, isAutoCloseDB, DEFAULT_ISAUTOCREATETABLE);
	}

	/**
	 * Uses the helper's writable database, which close later closes as well.
	 */
	public DBAdapter(DatabaseHelper databaseHelper, Class<T> tClass)
			throws SQLException, IllegalAccessException,
			InstantiationException {
		this(databaseHelper.getWritableDatabase(), tClass, DEFAULT_ISAUTOCLOSEDB, DEFAULT_ISAUTOCREATETABLE);
	}

	public DBAdapter(DatabaseHelper databaseHelper, Class<T> tClass, boolean isAutoCloseDB)
			throws SQLException, IllegalAccessException,
			InstantiationException {
		this(databaseHelper.getWritableDatabase(), tClass, isAutoCloseDB, DEFAULT_ISAUTOCREATETABLE);
	}

	public DBAdapter(DatabaseHelper databaseHelper, Class<T> tClass, boolean isAutoCloseDB, boolean isAutoCreateTable)
			throws SQLException, IllegalAccessException,
			InstantiationException {
		this(databaseHelper.getWritableDatabase(), tClass, isAutoCloseDB,isAutoCreateTable);
	}

	public DBAdapter(SQLiteDatabase db, Class<T> tClass)
			throws SQLException, IllegalAccessException,
			InstantiationException {
		this(db, tClass, DEFAULT_ISAUTOCLOSEDB, DEFAULT_ISAUTOCREATETABLE);
	}


	public DBAdapter(SQLiteDatabase db, Class<T> tClass, boolean isAutoCloseDB)
			throws SQLException, IllegalAccessException,
			InstantiationException {
		this(db, tClass, isAutoCloseDB, DEFAULT_ISAUTOCREATETABLE);
	}


	/**
	 * Every other constructor ends here. The table name is derived from the class before anything
	 * else. The table is created only when isAutoCreateTable is true and hasTable finds none, so
	 * an existing table is kept as it is.
	 */
	public DBAdapter(SQLiteDatabase db, Class<T> tClass, boolean isAutoCloseDB, boolean isAutoCreateTable)
			throws SQLException, IllegalAccessException,
			InstantiationException {
		this();
		this.db = db;

		this.tClass = tClass;
		tableName = SQLiteMethodUtil.getTableNameByClass(tClass);
		this.isAutoCloseDB = isAutoCloseDB;
		this.isAutoCreateTable = isAutoCreateTable;
		SQLiteMethodUtil.init();
		if (isAutoCreateTable && !SQLiteMethodUtil.hasTable(db, tClass)) {
			SQLiteMethodUtil.createTable(db, tClass);
		}
	}

	public void beginTransaction() {
		db.beginTransaction();
	}

	/**
	 * The transaction is always marked successful before it ends, so a begin and end pair commits
	 * its work. This class offers no path that rolls it back.
	 */
	public void endTransaction() {
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert reports a failure.
	 */
	public long insert(T t) {
		long rowID = -1;
		try {
			ContentValues cv = new ContentValues();
			putValue(cv, t, true, false);
			rowID = db.insert(tableName, null, cv);
		} finally {
			if (isAutoCloseDB) {
				close();
			}
		}
		return rowID;
	}

	/**
	 * The insert and update flags choose which constraint drops a field. Fields that have no
	 * constraint entry are always considered.
	 */
	private void putValue(ContentValues cv, T t, boolean insert, boolean update) {
		Field[] field = tClass.getDeclaredFields();
		HashMap<String, String[]> hConstraint = null;
		if (t instanceof IBean) {
			hConstraint = t.getFieldConstraint();
		}
		for (Field f : field) {
			f.setAccessible(true);
			boolean hasPut = true;
			String fieldName = f.getName();

			if (hConstraint != null) {
				String[] constraints = hConstraint.get(f.getName());
				if (constraints != null) {
					// Example: a field "id" whose constraints hold both the auto-increment and
					// primary key markers is left out on insert, so the database assigns it. It is
					// also left out on update, so the key column is never rewritten.
					for (int i = 0; i < constraints.length; i++) {
						if (hasPut) {
							if (constraints[i].equals(SQLiteConstant.FIELDCONSTRAINT_KEY_AUTOINCREMENT)) {// 自增
								if (insert) {
									hasPut = false;
									break;
								}
							} else if (constraints[i].equals(SQLiteConstant.FIELDCONSTRAINT_KEY_PRIMARYKEY)) {// 主键
								if (update) {
									hasPut = false;
									break;
								}
							}
						} else
							break;
					}
				}
			}
			if (hasPut) {
				try {
					Object o = f.get(t);
					// Values are stored as text from toString, e.g. 5 as "5" and true as "true",
					// and a byte array as its bytes. Null, empty and "null" (any case) are left
					// out, so the column gets its default on insert and stays unchanged on update.
					if (o instanceof byte[]) {
						cv.put(fieldName, (byte[]) o);
					} else if (o != null) {
						String value = o.toString();
						if (!"".equals(value)
								&& !"null".equalsIgnoreCase(value))
							cv.put(fieldName, value);
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public int delete(T t) {
		int rowCount = 0;
		String[] PKs = getPKField(t);
		// PKs holds the key column name and value. Example: key "id" with value 7 becomes
		// delete("id=?", {"7"}). Without a key field, 0 is returned and the database is not
		// touched.
		if (PKs[0] != null && !PKs[0].equals("")) {
			rowCount = delete(PKs[0] + "=?", new String[] { PKs[1] });
		}
		return rowCount;
	}

	/**
	 * The key column comes from a fresh instance of the class, and pkObject's toString is the
	 * argument, so 7 and "7" match the same rows.
	 */
	public int delete(Object pkObject) {
		int rowCount = 0;
		String[] PKs = getPKField(null);
		if (PKs[0] != null && !PKs[0].equals("")) {
			rowCount = delete(PKs[0] + "=?", new String[] { pkObject.toString() });
		}
		return rowCount;
	}

	/**
	 * Returns the count from SQLiteDatabase.delete. A null whereClause deletes every row.
	 */
	public int delete(String whereClause, String[] whereArgs) {
		int rowCount = 0;
		try {
			rowCount = db.delete(tableName, whereClause, whereArgs);
		} finally {
			if (isAutoCloseDB) {
				close();
			}
		}
		return rowCount;
	}

	public int update(T t) {
		int rowCount = 0;
		String[] PKs = getPKField(t);
		if (PKs[0] != null && !PKs[0].equals("")) {
			rowCount = update(t, PKs[0] + "=?", new String[] { PKs[1] });
		}
		return rowCount;
	}

	/**
	 * Fields are copied as on insert, but the primary key is left out. Null, empty and "null"
	 * fields are also left out, so their columns keep their current values.
	 */
	public int update(T t, String whereClause, String[] whereArgs) {
		int rowCount = 0;
		try {
			ContentValues cv = new ContentValues();
			putValue(cv, t, false, true);
			rowCount = db.update(tableName, cv, whereClause, whereArgs);
		} finally {
			if (isAutoCloseDB) {
				close();
			}
		}
		return rowCount;
	}

	public Cursor findData(boolean distinct, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		Cursor c = null;
		try {
			c = db.query(distinct, tableName, columns, selection,
					selectionArgs, groupBy, having, orderBy, limit);
			// The returned cursor is already moved to its first row.
			c.moveToFirst();
		} finally {
			if (isAutoCloseDB) {
				close();
			}
		}
		return c;
	}

	/**
	 * Makes one instance per row through the class's no-argument constructor and fills it by
	 * getValue. The cursor is closed in finally, and no rows give an empty list.
	 */
	public ArrayList<T> find(boolean distinct, String[] columns, String selection, String[] selectionArgs, String groupBy,
							 String having, String orderBy, String limit)
			throws IllegalAccessException, InstantiationException {
		ArrayList<T> list = new ArrayList<T>();
		Cursor c = null;
		try {
			c = findData(distinct, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
			int count = c.getCount();
			for (int i = 0; i < count; i++) {
				T t = tClass.newInstance();
				c.moveToPosition(i);
				getValue(c, t);
				list.add(t);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	/**
	 * The cursor belongs to the caller: it is not closed here, and it is left on its last row.
	 */
	public ArrayList<T> find(Cursor cursor) throws InstantiationException, IllegalAccessException {
		ArrayList<T> list = new ArrayList<T>();
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            T t = tClass.newInstance();
            cursor.moveToPosition(i);
            getValue(cursor, t);
            list.add(t);
        }
		return list;
	}

	/**
	 * Each field reads the column named after it. A missing column (index -1) leaves the field at
	 * its current value, and fields of types not listed below are never set.
	 */
	private void getValue(Cursor c, T t) {
		Field[] field = tClass.getDeclaredFields();
		for (Field f : field) {
			f.setAccessible(true);
			Class<?> type = f.getType();
			try {
				if (type == int.class) {
					int index = c.getColumnIndex(f.getName());
					if (index > -1)
						f.setInt(t, c.getInt(index));
				} else if (type == Integer.class) {
					int index = c.getColumnIndex(f.getName());
					if (index > -1)
						f.set(t, new Integer(c.getInt(index)));
				} else if (type == float.class) {
					int index = c.getColumnIndex(f.getName());
					if (index > -1)
						f.setFloat(t, c.getFloat(index));
				} else if (type == Float.class) {
					int index = c.getColumnIndex(f.getName());
					if (index > -1)
						f.set(t, new Float(c.getFloat(index)));
				} else if (type == short.class) {
					int index = c.getColumnIndex(f.getName());
					if (index > -1)
						f.setShort(t, c.getShort(index));
				} else if (type == Short.class) {
					int index = c.getColumnIndex(f.getName());
					if (index > -1)
						f.set(t, new Short(c.getShort(index)));
				} else if (type == long.class) {
					int index = c.getColumnIndex(f.getName());
					if (index > -1)
						f.setLong(t, c.getLong(index));
				} else if (type == Long.class) {
					int index = c.getColumnIndex(f.getName());
					if (index > -1)
						f.set(t, new Long(c.getLong(index)));
				} else if (type == double.class) {
					int index = c.getColumnIndex(f.getName());
					if (index > -1)
						f.setDouble(t, c.getDouble(index));
				} else if (type == Double.class) {
					int index = c.getColumnIndex(f.getName());
					if (index > -1)
						f.set(t, new Double(c.getDouble(index)));
				} else if (type == boolean.class) {
					// Booleans are read as text and matched as "true" or "false" in any case. Any
					// other text, such as "1", leaves the field unchanged.
					int index = c.getColumnIndex(f.getName());
					if (index > -1) {
						String value = c.getString(index);
						if (value != null && !"".equals(value)
								&& !"null".equalsIgnoreCase(value)) {
							if ("true".equalsIgnoreCase(value))
								f.setBoolean(t, true);
							else if ("false".equalsIgnoreCase(value))
								f.setBoolean(t, false);
						}
					}
				} else if (type == Boolean.class) {
					int index = c.getColumnIndex(f.getName());
					if (index > -1) {
						String value = c.getString(index);
						if (value != null && !"".equals(value)
								&& !"null".equalsIgnoreCase(value)) {
							if ("true".equalsIgnoreCase(value))
								f.set(t, new Boolean(true));
							else if ("false".equalsIgnoreCase(value))
								f.set(t, new Boolean(false));
						}
					}
				} else if (type == String.class) {
					int index = c.getColumnIndex(f.getName());
					if (index > -1)
						f.set(t, c.getString(index));
				} else if (type == byte[].class || type == Byte[].class) {
					int index = c.getColumnIndex(f.getName());
					if (index > -1)
						f.set(t, c.getBlob(index));
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the first row whose key equals pkObject's string form, or null. It also returns null
	 * when the class has no key field.
	 */
	public T find(Object pkObject) throws IllegalAccessException,
	        InstantiationException {
		T t = null;
		String[] PKs = getPKField(null);
		if (PKs[0] != null && !PKs[0].equals("")) {
			ArrayList<T> list = find(false, null, PKs[0]+"=?", new String[]{pkObject.toString()}, null, null, null,null);
			if (list.size() > 0)
				t = list.get(0);
		}
		return t;
	}
	
	/**
	 * Reads every row of the table, in no set order.
	 */
	public ArrayList<T> findAll() throws IllegalAccessException, InstantiationException {
		return find(false, null, null, null, null, null, null, null);
	}

	/**
	 * 
	 * @param t
	 * @return String[0]:PK field name;String[1]:PK field value
	 */
	public String[] getPKField(T t) {
		// Index 0 holds the key column name and index 1 its value as a string. Both stay null when
		// no field carries the primary key constraint.
		String[] PKs = new String[2];
		T ti = t;
		try {
			if(ti==null){
				// With no bean given, a fresh instance is used only for its constraint map, so
				// PKs[1] stays null.
				ti = tClass.newInstance();
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		HashMap<String, String[]> hConstraint = null;
		if (ti instanceof IBean) {
			hConstraint = ((IBean) ti).getFieldConstraint();
		}
		if (hConstraint != null) {
			Set<String> names = hConstraint.keySet();
			Iterator<String> it = names.iterator();
			// The first key found with the primary key constraint wins. The map is a HashMap, so
			// which one is found first among several is unspecified.
			while (it.hasNext()) {
				String name = it.next();
				String[] constraints = hConstraint.get(name);
				if (constraints != null) {
					for (int i = 0; i < constraints.length; i++) {
						if (constraints[i].equals(SQLiteConstant.FIELDCONSTRAINT_KEY_PRIMARYKEY)) {// 主键
							PKs[0] = name;
							if (t != null) {
								try {
									Field f = t.getClass().getDeclaredField(
											name);
									f.setAccessible(true);
									// The key's value is its field's toString, so an int field
									// holding 7 gives "7".
									PKs[1] = f.get(t).toString();
								} catch (SecurityException e) {
									e.printStackTrace();
								} catch (NoSuchFieldException e) {
									e.printStackTrace();
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								} catch (IllegalAccessException e) {
									e.printStackTrace();
								}
							}
							return PKs;
						}
					}
				}
			}
		}
		return PKs;
	}
	
	/**
	 * Closes the database this adapter holds, including one passed in by the caller or obtained
	 * from a helper.
	 */
	public void close() {
		db.close();
	}

}
