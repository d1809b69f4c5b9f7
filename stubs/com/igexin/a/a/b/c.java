/* Stand-in for the push SDK's database task queue (its obfuscated name, as RecordStore calls it). The SDK's database file is not to be had: each task runs at once on an
   in-memory database that holds the record table RecordStore writes. */
package com.igexin.a.a.b;

import android.database.sqlite.SQLiteDatabase;

import unnamed.DbTask;

public class c {
    private static c instance;
    private SQLiteDatabase db;

    public static synchronized c b() {
        if (instance == null) instance = new c();
        return instance;
    }

    public synchronized void a(DbTask task, boolean unusedA, boolean unusedB) {
        if (db == null) {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table if not exists ral (id integer primary key, data blob, type integer, time integer)");
        }
        task.db = db;
        task.execute();
    }
}
