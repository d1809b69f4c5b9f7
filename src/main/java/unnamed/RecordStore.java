/*
 * Process-wide store of message records, kept in a list in memory and paired with insert and
 * delete tasks for table ral. add applies an overall cap of 47 and per-type caps, then appends the
 * record and hands off an insert task. remove drops a record from the list and hands off a delete
 * task. onUpgrade loads existing rows back into the list and removes any row more than a day old.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordStore implements DbCallback {

	/**
	 * Because this is a CopyOnWriteArrayList, the loops in countByType and findById iterate over a
	 * snapshot, even if add or remove change the list meanwhile.
	 */
	private List records = new CopyOnWriteArrayList();

	private static RecordStore instance = null;

	private RecordStore() {
	}

	private int countByType(int type) {
		int count = 0;
		for (Object r : records) {
			if (((MessageRecord) r).getType() == type) {
				count++;
			}
		}
		return count;
	}

	public static RecordStore getInstance() {
		if (instance == null) {
			instance = new RecordStore();
		}
		return instance;
	}

	private MessageRecord findById(long id) {
		for (Object r : records) {
			if (((MessageRecord) r).getId() == id) {
				return (MessageRecord) r;
			}
		}
		return null;
	}


	private static ContentValues toContentValues(MessageRecord record) {
		ContentValues values = new ContentValues();
		values.put("id", record.getId());
		// The data string is stored as DataCodec.encode of its bytes; onUpgrade reads it back
		// through DataCodec.decode.
		values.put("data", DataCodec.encode(record.getData().getBytes()));
		values.put("type", record.getType());
		values.put("time", record.getTime());
		return values;
	}


	public void add(MessageRecord record) {
		// The per-type caps add up to 47 (1+3+30+3+10), which matches the overall cap. Other
		// types, such as 4, are limited only by the overall cap. A second type-1 record, for
		// example, returns here silently.
		if (records.size() >= 47 || record == null) {
			return;
		}
		// per-type limits on the number of stored records
		switch (record.getType()) {
			case 1:
				if (countByType(1) >= 1) {
					return;
				}
				break;
			case 2:
				if (countByType(2) >= 3) {
					return;
				}
				break;
			case 3:
				if (countByType(3) >= 30) {
					return;
				}
				break;
			case 5:
				if (countByType(5) >= 3) {
					return;
				}
				break;
			case 6:
				if (countByType(6) >= 10) {
					return;
				}
				break;
		}
		records.add(record);
		com.igexin.a.a.b.c.b().a(new InsertRecordTask(this, toContentValues(record)), true, false);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	public boolean remove(long id) {
		MessageRecord r = findById(id);
		if (r != null) {
			records.remove(r);
			com.igexin.a.a.b.c.b().a(new DeleteRecordTask(this, toContentValues(r), id), true, false);
			return true;
		}
		return false;
	}

	public List getRecords() {
		return records;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db) {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select id,data,type,time from ral", null);
			long t = System.currentTimeMillis();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					long id = cursor.getLong(0);
					// Rows are appended directly, bypassing the caps in add. An expired row is
					// first added and then removed by id, and remove also hands off its delete
					// task; an exception stops loading but keeps the rows already added.
					byte type = (byte) cursor.getInt(2);
					long time = cursor.getLong(3);
					records.add(new MessageRecord(id, new String(DataCodec.decode(cursor.getBlob(1))), type, time));
					// records older than one day are dropped
					if (t - time > 86400000L) {
						remove(id);
					}
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db) {

	}
}
