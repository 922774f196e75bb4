/*
 * Stores and reads expert answers in the AnswerDetails table through the writable database shared
 * by DatabaseHelper.
 */
package com.lanrano.askanexpert;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SqliteAnswerDao implements AnswerDao{

	private static final String TAG = SqliteAnswerDao.class.getSimpleName();
	
	private SQLiteDatabase database = null;
	
	public SqliteAnswerDao(){
		database = DatabaseHelper.getInstance().getWritableDatabase();
	}
	@Override
	public long insertAnswer(Answer a) {
		
		ContentValues values = new ContentValues();
		
		long insertId = 0;
		
		values.put("query_id", a.getQueryId());
		values.put("expertname", a.getExpertName());
		values.put("answer", a.getAnswer());
		values.put("reply_date", a.getReplyDate());
		// server_unique_id is the value countByServerId checks, which lets SyncQueriesTask skip
		// answers it has already saved.
		values.put("server_unique_id", a.getServerUniqueId());
					
		// Returns the new row id, or -1 if the insert fails.
		insertId = database.insert("AnswerDetails", null, values);
				
		
		return insertId;
	}

	@Override
	public Cursor getAnswersByQuery(int queryId) {
		
		// Returns only expertname, answer and reply_date, with no _id column; the caller owns the
		// cursor and must close it.
		Cursor cursor = database.rawQuery("Select ad.expertname, ad.answer, ad.reply_date from AnswerDetails ad "
				+ " where ad.query_id = ?", new String[] {String.valueOf(queryId)});
		return cursor;
	}

	@Override
	public int countByServerId(int serverUniqueId) {

		// A count of zero means no answer with this server id is stored yet.
		Cursor cursor = database.query("AnswerDetails", null, "server_unique_id = ?", new String[]{String.valueOf(serverUniqueId)}, null, null, null);
		
		int count = cursor.getCount();
		
		cursor.close();
		return count;
	}

}
