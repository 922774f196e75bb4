/*
 * Opens the app's SQLite database through one shared helper and creates the QueryDetails and
 * AnswerDetails tables, with each answer tied to its query by a cascading foreign key.
 */
package com.lanrano.askanexpert;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.lanrano.askanexpert.AskAnExpert;

public class DatabaseHelper extends SQLiteOpenHelper{

	private static final String TAG = DatabaseHelper.class.getName();
	public static DatabaseHelper instance = null;

    public DatabaseHelper(){
		// Schema version 9; raising it makes Android call onUpgrade on the next open.
		super(AskAnExpert.getAppContext(), "askanexpert", null, 9);
	}
    
    /**
     * Synchronized so that concurrent first calls cannot build two helpers.
     */
    public static synchronized DatabaseHelper getInstance() {
        if(instance == null)
         instance = new DatabaseHelper();
        return instance;
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
			
		String answerTableCreationQuery = "CREATE TABLE IF NOT EXISTS AnswerDetails(_id integer primary key AUTOINCREMENT NOT NULL, query_id text, expertname text, answer text, reply_date text, server_unique_id integer,  FOREIGN KEY(query_id) REFERENCES QueryDetails(_id) on delete cascade )";
		db.execSQL(answerTableCreationQuery);
		
		String queryTableCreationQuery = "CREATE TABLE IF NOT EXISTS QueryDetails(_id integer primary key AUTOINCREMENT NOT NULL, name text, email text, query text, query_details text, whom_to_forward text, status text, date text, language text)";
		db.execSQL(queryTableCreationQuery);
	}
	
	public void onOpen(SQLiteDatabase db)	{
        super.onOpen(db);
        if (!db.isReadOnly()) {
            // Enable foreign key constraints
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both CREATE statements use IF NOT EXISTS, so an upgrade adds any missing table but
		// leaves existing tables and their columns unchanged.
		onCreate(db);
		
	}

}
