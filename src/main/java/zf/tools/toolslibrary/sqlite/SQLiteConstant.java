/*
 * Keys naming column constraints; SQLiteMethodUtil.init maps each key to the SQL clause used in
 * table creation.
 */
package zf.tools.toolslibrary.sqlite;

/**
 * 概述
 * <p/>
 * 常量
 */
public class SQLiteConstant {

	public static final String FIELDCONSTRAINT_KEY_PRIMARYKEY = "_pk";
	public static final String FIELDCONSTRAINT_KEY_AUTOINCREMENT = "_a";
	public static final String FIELDCONSTRAINT_KEY_NOTNULL = "_nu";

}
