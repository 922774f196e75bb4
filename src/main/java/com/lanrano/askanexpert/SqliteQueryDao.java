/*
 * Reads and writes user queries in the QueryDetails table using the writable database shared
 * through DatabaseHelper. Methods that return a cursor hand it open to the caller, while the two
 * count methods close theirs. Status values written here are read back by getAskedQueries and by
 * QueryCursorAdapter.
 */
package com.lanrano.askanexpert;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SqliteQueryDao implements QueryDao{

	private SQLiteDatabase database = null;
	
	public SqliteQueryDao(){
		database = DatabaseHelper.getInstance().getWritableDatabase();
	}
	
	@Override
	public long insertQuery(Query q) {
		
		
		ContentValues values = new ContentValues();

		long rowId = 0;
		
		values.put("name",q.getName());
		values.put("email", q.getEmail());
		values.put("query", q.getQuery());
		values.put("query_details", q.getQueryDetails());
		values.put("whom_to_forward", q.getWhomToForward());
		values.put("status", q.getStatus());
		values.put("language", q.getLanguage());
		// imei and mobileNo have no columns in QueryDetails and are not written here.
		values.put("date", q.getDate());
					
		// Returns the new row id, or -1 if the insert fails.
		rowId = database.insert("QueryDetails", null, values);
				
		
		return rowId;
	}

	@Override
	public Cursor getAllQueries() {
		// datetime() parses the stored text so the newest rows come first; dates in the yyyy-MM-dd
		// HH:mm:ss form that QueryCursorAdapter reads sort correctly, while unparseable ones yield
		// NULL and sort last.
		Cursor cursor = database.rawQuery("Select * from QueryDetails order by datetime(date) desc", null);
		return cursor;
	}

	@Override
	public Cursor getQueryById(int queryId) {
		
		Cursor cursor = database.rawQuery("Select qd.query, qd.query_details, qd.whom_to_forward, qd.status, qd.date from QueryDetails qd "
				+ " where qd._id = ?", new String[] {String.valueOf(queryId)});
		
		
		return cursor;
	}

	@Override
	public void updateStatus(int queryId, String status) {
		ContentValues cv = new ContentValues();
		   cv.put("status", status);
		   
		   // An id that matches no row, such as the default -1, updates nothing and raises no
		   // error.
		   database.update("QueryDetails", cv, "_id" +" ="+queryId, null);
	}

	@Override
	public Cursor getAskedQueries() {

		// Selects only rows still in their initial asked state, which neither task has yet marked
		// sent.
		Cursor cursor = database.rawQuery("Select * from QueryDetails where status = 'asked'", null);
		return cursor;
	}

	@Override
	public void deleteQuery(int queryId) {
		String deleteQuery = "Delete from QueryDetails where _id = "+queryId;
		// With foreign keys on, as DatabaseHelper.onOpen sets for writable connections, this also
		// removes the query's stored answers.
		database.execSQL(deleteQuery);
		
	}

	@Override
	public int countById(int queryId) {
		
		Cursor cursor = database.query("QueryDetails", null, "_id = ?", new String[]{String.valueOf(queryId)}, null, null, null);
		int count = cursor.getCount();
		
		cursor.close();
		return count;
	}

}
