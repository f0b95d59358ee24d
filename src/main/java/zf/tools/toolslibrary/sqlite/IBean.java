/*
 * Lets DBAdapter map each field name to that field's constraint strings.
 */
package zf.tools.toolslibrary.sqlite;

import java.util.HashMap;

public interface IBean {

	/**
	 * _pk：主键，_a:自增
	 */
	public HashMap<String, String[]> getFieldConstraint();
}
