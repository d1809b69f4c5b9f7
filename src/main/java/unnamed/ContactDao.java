/*
 * Reads and writes rows of the contact table in ContactDbHelper's database, looking most of them
 * up by username. Each method opens the database, runs one query, insert or update, and closes the
 * database before it returns, so the shared database field only holds the handle of the call in
 * progress. The helper is built from SettingsStore's context when the DAO is constructed, so that
 * context must be set before a ContactDao is created.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ContactDao {

	/**
	 * Built once per DAO instance from the context SettingsStore holds at construction time.
	 */
	private ContactDbHelper helper=new ContactDbHelper(SettingsStore.getInstance().getContext());
	
	private SQLiteDatabase database;
	
	public Contact findContact(String user){
		database = helper.getWritableDatabase();
		Cursor cursor = database.query(ContactDbHelper.TABLE_CONTACT, null, "username=?", new String[]{user}, null, null, null);
		// The body returns on the first row, so if several rows share a username only the first
		// one read is used. With no match the loop is skipped and null is returned after both the
		// cursor and the database are closed.
		while(cursor.moveToNext()){
			int id=cursor.getInt(cursor.getColumnIndex("home_id"));
			String name=cursor.getString(cursor.getColumnIndex("name"));
			String ip=cursor.getString(cursor.getColumnIndex("serverip"));
			String port=cursor.getString(cursor.getColumnIndex("port"));
			String prefix=cursor.getString(cursor.getColumnIndex("prefix"));
			String password=cursor.getString(cursor.getColumnIndex("password"));
			// These closes must come before the return, because the return leaves the method
			// before the closes after the loop.
			cursor.close();
			database.close();
			return new Contact(id, name, prefix, user, password, ip, port);
		}
		cursor.close();
		database.close();
		return null;
	}
	
	public List<Contact> listContacts(){
		database = helper.getWritableDatabase();
		List<Contact> contacts=new ArrayList<Contact>();
		Cursor cursor = database.query(ContactDbHelper.TABLE_CONTACT, null, null, null, null, null, null);
		// Every row becomes a Contact. An empty table yields an empty list, never null.
		while(cursor.moveToNext()){
			int id=cursor.getInt(cursor.getColumnIndex("home_id"));
			String name=cursor.getString(cursor.getColumnIndex("name"));
			String ip=cursor.getString(cursor.getColumnIndex("serverip"));
			String port=cursor.getString(cursor.getColumnIndex("port"));
			String prefix=cursor.getString(cursor.getColumnIndex("prefix"));
			String username=cursor.getString(cursor.getColumnIndex("username"));
			String password=cursor.getString(cursor.getColumnIndex("password"));
			contacts.add(new Contact(id, name, prefix, username, password, ip, port));
		}
		cursor.close();
		database.close();
		return contacts;		
	}
	
	public void updateContact(Contact contact){
		database = helper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("name",contact.getName());
		values.put("password",contact.getPassword());
		values.put("prefix",contact.getPrefix());
		values.put("serverip",contact.getServerIp());
		values.put("port",contact.getPort());
		values.put("home_id",contact.getHomeId());
		// Overwrites every stored field except username on the rows whose username matches; the
		// username is the key and is not rewritten. If no row matches, nothing changes and no row
		// is inserted.
		database.update(ContactDbHelper.TABLE_CONTACT, values, "username=?", new String[]{contact.getUsername()});
		database.close();
	}
	
	public void renameContact(String user,String name){
		System.out.println("update:"+user+" to:"+name);
		database = helper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("name",name);		
		// Only the name column changes; the other fields of the matching rows stay as they were.
		database.update(ContactDbHelper.TABLE_CONTACT, values, "username=?", new String[]{user});
		database.close();
	}
	
	public void insertContact(Contact contact){
		database = helper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("home_id",contact.getHomeId());
		values.put("name",contact.getName());
		values.put("serverip",contact.getServerIp());
		values.put("port",contact.getPort());
		values.put("prefix",contact.getPrefix());
		values.put("username",contact.getUsername());
		values.put("password",contact.getPassword());
		// The id column is not supplied, so SQLite assigns it because it is declared integer
		// primary key. Repeated inserts with the same username create duplicate rows.
		database.insert(ContactDbHelper.TABLE_CONTACT, null, values);
		database.close();
	}
	
	public void updateUsername(String username,String name){
		database = helper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("username",username);
		// Matches on name rather than username, so every row with that name receives the same new
		// username.
		database.update(ContactDbHelper.TABLE_CONTACT, values, "name=?", new String[]{name});
		database.close();
	}
	
	public boolean existsByName(String name){
		database=helper.getWritableDatabase();
		Cursor cursor = database.query(ContactDbHelper.TABLE_CONTACT, null, "name=?", new String[]{name}, null, null, null);
		// The body runs at most once; reaching it means at least one row has this name.
		while(cursor.moveToNext()){
			cursor.close();
			database.close();
			return true;
		}
		cursor.close();
		database.close();
		return false;
	}
}
