/*
 * Opens contact.db at version 1 and creates its single contact table the first time the database
 * is opened. onUpgrade is empty, so a later VERSION would leave the existing table as it is.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ContactDbHelper extends SQLiteOpenHelper{

	public static final String TABLE_CONTACT="tb_contact";
	public static final String DATABASE_NAME="contact.db";
	public static final int VERSION=1;
	public ContactDbHelper(Context context){
		super(context, DATABASE_NAME, null, VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// These column names are the exact strings ContactDao reads and writes, so renaming one
		// here requires the same change there.
		db.execSQL("create table "+TABLE_CONTACT+" (id integer primary key,home_id integer,name varchar(20),serverip varchar(20),port varchar(10),prefix varchar(20),username varchar(20),password varchar(20))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
