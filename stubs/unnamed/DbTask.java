/* Stand-in for the push SDK's database task (members InsertRecordTask and DeleteRecordTask use only): a write with its values, run by the SDK's task queue (com.igexin.a.a.b.c) on its database. */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class DbTask {
    public SQLiteDatabase db;
    public final ContentValues values;

    public DbTask(ContentValues values) {
        this.values = values;
    }

    public abstract void execute();
}
