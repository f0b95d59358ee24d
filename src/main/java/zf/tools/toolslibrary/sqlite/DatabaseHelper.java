/*
 * Opens the named database at the given version. onCreate and onUpgrade do nothing, so a version
 * change leaves existing tables and data as they are.
 */
package zf.tools.toolslibrary.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 概述
 * <p/>
 * 打开应用的数据库；表由DBAdapter按需创建
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
