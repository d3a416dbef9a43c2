/*
 * Defines the SQLite schema for alarms. The open helper creates the alarms table at schema version
 * 9. On upgrade from an older version it adds the columns that later versions introduced and keeps
 * the existing rows. Each upgrade step is guarded by oldVersion, so a database at version 6
 * receives all three steps in order, while one at version 8 receives only the last.
 */
package com.android.superdeskclock;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veldalin.clock.utils.AppLogger;

/**
 * Creates the alarms database and upgrades older versions of it
 * by adding the missing columns.
 */
public class AlarmDatabaseHelper extends SQLiteOpenHelper {  
    private static final String DATABASE_NAME = "alarms.db";  
    /**
     * Raising this value makes the helper call onUpgrade on existing databases. Any new column
     * must appear both in onCreate and in a new oldVersion guard there.
     */
    private static final int DATABASE_VERSION = 9; 

    public AlarmDatabaseHelper(Context context) {    
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override    
    public void onCreate(SQLiteDatabase db) {     
        // The column defaults here match the ones the upgrade steps use, so fresh and upgraded
        // databases give the same values for rows that omit those columns.
        db.execSQL("CREATE TABLE alarms ("     
                        +   "_id INTEGER PRIMARY KEY," 
                        +   "hour INTEGER, "     
                        +   "minutes INTEGER, "     
                        +   "daysofweek INTEGER, "     
                        +   "alarmtime INTEGER, "     
                        +   "enabled INTEGER, "     
                        +   "vibrate INTEGER, "     
                        +   "message TEXT, "     
                        +   "alert TEXT, "   
                        +   "times INTEGER, " 
                        +   "interval INTEGER,"
                        +   "sex INTEGER," 
                        +   "createtime INTEGER,"
                        +   "follow INTEGER default 1,"
                        +   "volume INTEGER default 7,"
                        +   "type INTEGER default 1,"
                        +   "alarmCustomId INTEGER default 0 "
                        +   ");");
    } 

    @Override   
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {   
        AppLogger.logDebug("A", "Upgrading alarms database from version "     
                         + oldVersion + " to "     
                         + newVersion + ", which will destroy all old data");   
        // The guards are separate ifs, not else-if, so each one runs for every older version:
        // upgrading from 6 adds follow and volume, then type, then alarmCustomId.
        if(oldVersion<7) {
         db.execSQL("alter table alarms add column follow int default 1");
         db.execSQL("alter table alarms add  column volume int default 7 ");
        }
        if(oldVersion<8) {
            db.execSQL("alter table alarms add column type INTEGER default 1");
         }
        if (oldVersion < 9) {
            db.execSQL("alter table alarms add column alarmCustomId INTEGER default 0");
        }
    }
}
