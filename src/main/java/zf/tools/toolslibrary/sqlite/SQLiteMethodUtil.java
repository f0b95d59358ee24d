/*
 * Builds and runs SQLite table definitions from Java classes by reflection. init fills the shared
 * type and constraint maps in SQLiteFieldUtil, and those lookups depend on it having run before
 * any table SQL is built. getCreateTableSQL turns a class's declared fields into columns, adding
 * constraints read from an IBean instance. createTable, createTables and updateTable execute that
 * SQL on a SQLiteDatabase, and hasTable queries sqlite_master so existing tables can be skipped.
 * Table names always come from the class's simple name.
 */
package zf.tools.toolslibrary.sqlite;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 概述
 * <p/>
 * SQLite 常用方法
 */
public class SQLiteMethodUtil {

	/**
	 * Boolean types are stored as TEXT and byte arrays as BLOB; a field type not listed here gets
	 * no mapping when the SQL is built.
	 */
	public static void init() {
		// 设定数据类型对应关系
		SQLiteFieldUtil.Class2DBType.put(Integer.class, "INTEGER");
		SQLiteFieldUtil.Class2DBType.put(int.class, "INTEGER");
		SQLiteFieldUtil.Class2DBType.put(Float.class, "FLOAT");
		SQLiteFieldUtil.Class2DBType.put(float.class, "FLOAT");
		SQLiteFieldUtil.Class2DBType.put(Short.class, "SHORT");
		SQLiteFieldUtil.Class2DBType.put(short.class, "SHORT");
		SQLiteFieldUtil.Class2DBType.put(Long.class, "LONG");
		SQLiteFieldUtil.Class2DBType.put(long.class, "LONG");
		SQLiteFieldUtil.Class2DBType.put(Double.class, "DOUBLE");
		SQLiteFieldUtil.Class2DBType.put(double.class, "DOUBLE");
		SQLiteFieldUtil.Class2DBType.put(Boolean.class, "TEXT");
		SQLiteFieldUtil.Class2DBType.put(boolean.class, "TEXT");
		SQLiteFieldUtil.Class2DBType.put(String.class, "TEXT");
		SQLiteFieldUtil.Class2DBType.put(Byte[].class, "BLOB");
		SQLiteFieldUtil.Class2DBType.put(byte[].class, "BLOB");
		// 设定类型约束参数语句
		SQLiteFieldUtil.FieldParams.put(SQLiteConstant.FIELDCONSTRAINT_KEY_PRIMARYKEY, "primary key");
		SQLiteFieldUtil.FieldParams.put(SQLiteConstant.FIELDCONSTRAINT_KEY_AUTOINCREMENT, "autoincrement");
		SQLiteFieldUtil.FieldParams.put(SQLiteConstant.FIELDCONSTRAINT_KEY_NOTNULL, "NOT NULL");
	}

	/**
	 * 获得建表的语句
	 *
	 * @param t
	 * @return
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public static String getCreateTableSQL(Class<?> t) throws IllegalAccessException, InstantiationException {
		// Example: a class Person with int id and String name, whose constraint map gives id
		// {"_pk","_a"}, yields create table Person(id INTEGER primary key autoincrement ,name TEXT
		// ).
		StringBuilder sb = new StringBuilder();
		sb.append("create table ");
		sb.append(getTableNameByClass(t));
		sb.append("(");
		HashMap<String, String[]> hmFieldConstraint = null;
		// 获得IBean接口对象，获取类变量约束
		Object Obj = t.newInstance();
		if (Obj instanceof IBean) {
			hmFieldConstraint = ((IBean) Obj).getFieldConstraint();
		}
		// Every declared field becomes a column, including static and private ones, in the order
		// reflection returns, which Java does not fix; inherited fields are not included.
		for (Field f : t.getDeclaredFields()) {
			f.setAccessible(true);
			Class<?> fieldType = f.getType();
			sb.append(f.getName());
			sb.append(" ");
			sb.append(SQLiteFieldUtil.Class2DBType.get(fieldType));//变量的对应数据类型
			sb.append(" ");
			// 判断是否有类变量约束
			if (hmFieldConstraint != null) {
				String[] t_strFieldConstraint = hmFieldConstraint.get(f.getName());
				for (int i = 0; t_strFieldConstraint != null && i < t_strFieldConstraint.length; i++) {
					sb.append(SQLiteFieldUtil.FieldParams.get(t_strFieldConstraint[i]));//变量的对应数据语句
					sb.append(" ");
				}
			}
			sb.append(",");
		}
		// Drops the trailing comma after the last column; a class with no declared fields has no
		// comma, so lastIndexOf gives -1 and deleteCharAt throws.
		sb.deleteCharAt(sb.lastIndexOf(","));
		sb.append(")");
		return sb.toString();
	}

	/**
	 * 批量建表,返回创建的表个数
	 *
	 * @param db
	 * @param tables
	 * @return
	 * @throws SQLException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public static int createTables(SQLiteDatabase db, Class<?>[] tables) throws SQLException, IllegalAccessException, InstantiationException {
		// count rises for every class handled, including ones skipped because their table exists.
		// A null array returns 0, and an exception stops the loop with the earlier tables already
		// created.
		int count = 0;
		if (tables != null) {
			for (Class<?> clss : tables) {
				createTable(db, clss);
				count++;
			}
		}

		return count;
	}

	/**
	 * 建表
	 *
	 * @param db
	 * @param cls
	 * @throws SQLException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public static void createTable(SQLiteDatabase db, Class<?> cls) throws SQLException, IllegalAccessException, InstantiationException {
		createTable(db, cls, true);
	}

	/**
	 * 建表
	 *
	 * @param db
	 * @param cls
	 * @param bCheckExistSameName 是否检查有同名表，true，已存在不创建，false，直接创建
	 * @throws SQLException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public static void createTable(SQLiteDatabase db, Class<?> cls, boolean bCheckExistSameName) throws SQLException, IllegalAccessException, InstantiationException {
		String table = SQLiteMethodUtil.getTableNameByClass(cls);
		// With the check off, the statement has no if not exists, so execSQL on an existing table
		// name fails with SQLException.
		if (bCheckExistSameName && SQLiteMethodUtil.hasTable(db, table)) {
			return;
		}
		db.execSQL(SQLiteMethodUtil.getCreateTableSQL(cls));
	}

	/**
	 * 更新表(更新表语句与建表相同，先删除原表)
	 *
	 * @param db
	 * @param cls
	 * @throws SQLException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public static void updateTable(SQLiteDatabase db, Class<?> cls) throws SQLException, IllegalAccessException, InstantiationException {
		// Dropping first discards all existing rows; the table is rebuilt empty to match the
		// class's current fields.
		db.execSQL("drop table if exists " + SQLiteMethodUtil.getTableNameByClass(cls));
		db.execSQL(SQLiteMethodUtil.getCreateTableSQL(cls));
	}

	/**
	 * 根据表名判断并是否存在该表
	 *
	 * @param db
	 * @param sTableName
	 */
	public static boolean hasTable(SQLiteDatabase db, String sTableName) {
		// count(*) always yields one row, so getInt(0) is the number of tables with exactly this
		// name; the name is bound as an argument rather than joined into the SQL text.
		String sql = "select count(*) as c from sqlite_master where type='table' and name=?";
		Cursor cursor = db.rawQuery(sql, new String[]{sTableName});
		boolean exists = false;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			int icount = cursor.getInt(0);
			if (icount > 0) {
				exists = true;
			}
			cursor.close();
		}
		return exists;
	}

	/**
	 * 根据类判断是否存在表
	 *
	 * @param db
	 * @param cla
	 */
	public static boolean hasTable(SQLiteDatabase db, Class<?> cla) {
		String tableName = getTableNameByClass(cla);
		return hasTable(db, tableName);
	}

	/**
	 * 根据类名确定表名
	 *
	 * @param cls
	 * @return
	 */
	public static String getTableNameByClass(Class<?> cls) {
		String table = null;
		// Two classes with the same simple name in different packages map to the same table.
		table = cls.getSimpleName();
		return table;
	}
}
