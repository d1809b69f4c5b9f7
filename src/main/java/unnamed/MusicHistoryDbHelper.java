/*
 * Opens the SQLite database musichistory.db at version 1, creating tb_music_history on first use
 * with an integer id key and a searchvalue text column; onUpgrade changes nothing.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MusicHistoryDbHelper extends SQLiteOpenHelper {

	public MusicHistoryDbHelper(Context context) {
		super(context, "musichistory.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table tb_music_history (id integer primary key,searchvalue varchar(20))");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
