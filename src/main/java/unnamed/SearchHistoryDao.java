/*
 * Keeps a list of search terms in tb_music_history through MusicHistoryDbHelper. add stores a term
 * only if exists finds no row with the same value, getAll returns every stored term, and remove
 * deletes all matching rows and then checks again. exists and getAll close the database before
 * returning, so each method reopens it through the helper.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao {
	private MusicHistoryDbHelper helper;
	private SQLiteDatabase db;
	public SearchHistoryDao(Context context) {
		this.helper = new MusicHistoryDbHelper(context);
	}
	
	/**
	 * 添加记录
	 */
	public void add(String searchvalue) {
	    // exists closes the database, which is why it is opened again below before inserting.
	    if(!this.exists(searchvalue))
	    {
	        db = helper.getWritableDatabase();
	        ContentValues values = new ContentValues();
	        values.put("searchvalue", searchvalue);
	        db.insert("tb_music_history", null, values);
	    }
	}

	public boolean exists(String searchvalue)
    {
        db = helper.getWritableDatabase();
        Cursor cursor  = db.query("tb_music_history", null,
                "searchvalue=?",
                new String[] { searchvalue }, null, null, null);
        // moveToNext is true when at least one row matches.
        boolean isExist = cursor.moveToNext();
        cursor.close();
        db.close();
        return isExist;
    }
	/**
	 * 获取全部记录
	 */
	public List<String> getAll() {
		List<String> ret = new ArrayList<String>();
		db = helper.getReadableDatabase();
		Cursor cursor = db.query("tb_music_history", null, null, null, null, null, null);
		while(cursor.moveToNext()){
			ret.add(cursor.getString(cursor.getColumnIndex("searchvalue")));
		}
		cursor.close();
		db.close();
		return ret;
	}

	/**
	 * 删除记录。返回是否删除成功
	 */
	public boolean remove(String word) {
		db = helper.getWritableDatabase();
		db.delete("tb_music_history", "searchvalue=?", new String[] { word });
		// Returns true when no matching row is left, including when none existed before.
		return !this.exists(word);
	}

	public void clear() {
		db = helper.getWritableDatabase();
		db.delete("tb_music_history", null, null);
		
	}

	
}
