/*
 * A lazily created singleton implementing DbCallback whose create, upgrade and downgrade hooks all
 * do nothing; it also holds a HashMap and a RecordIndex instance.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class SimpleDbCallback implements DbCallback {

	private static SimpleDbCallback instance = null;

	private Map map = new HashMap<>();

	RecordIndex cache = new RecordIndex();

	private SimpleDbCallback() {

	}

	public static SimpleDbCallback getInstance() {
		if (instance == null) {
			instance = new SimpleDbCallback();
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db) {

	}


	@Override
	public void onDowngrade(SQLiteDatabase db) {

	}
}
