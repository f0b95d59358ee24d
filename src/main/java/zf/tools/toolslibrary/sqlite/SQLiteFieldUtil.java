/*
 * Holds two shared static maps: field classes to column type text, and names to constraint text.
 */
package zf.tools.toolslibrary.sqlite;

import java.util.HashMap;

/**
 * 概述
 * <p/>
 * 字段类型与约束语句的对应关系，由SQLiteMethodUtil.init填充
 */
public class SQLiteFieldUtil {

	/**
	 * The maps are not synchronized, so they should be filled before concurrent reads.
	 */
	public static final HashMap<Class<?>, String> Class2DBType = new HashMap<>();

	public static final HashMap<String, String> FieldParams = new HashMap<>();
}
