/*
 * Declares three hooks that each take a SQLiteDatabase: create, upgrade and downgrade.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public interface DbCallback {
	 void onCreate(SQLiteDatabase db);

	public  void onUpgrade(SQLiteDatabase db);

	public  void onDowngrade(SQLiteDatabase db);
}
