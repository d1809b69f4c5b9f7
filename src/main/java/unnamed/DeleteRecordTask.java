/*
 * A database task that deletes the row of table ral whose id column matches the id given at
 * construction.
 */
package unnamed;

import android.content.ContentValues;

class DeleteRecordTask extends DbTask {
    final RecordStore owner;
    final long id;

    DeleteRecordTask(RecordStore owner, ContentValues c, long id) {
        super(c);
        this.owner = owner;
        this.id = id;
    }

    @Override
    public void execute() {
        db.delete("ral", "id=?", new String[]{String.valueOf(id)});
    }
}
