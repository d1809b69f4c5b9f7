/*
 * A database task that writes its ContentValues into table ral with replace, so a conflicting row
 * is overwritten instead of failing.
 */
package unnamed;

import android.content.ContentValues;

class InsertRecordTask extends DbTask {
    final RecordStore owner;

    InsertRecordTask(RecordStore owner, ContentValues c) {
        super(c);
        this.owner = owner;
    }

    @Override
    public void execute() {
        db.replace("ral", null, values);
    }
}
