/*
 * Declares query storage operations; the SQLite version returns open cursors for the caller to
 * close, and the status strings it stores drive syncing.
 */
package com.lanrano.askanexpert;

import android.database.Cursor;

public interface QueryDao {

	public long insertQuery(Query queryToInsert);
	
	public Cursor getAllQueries();
	
	public Cursor getQueryById(int queryId);
	
	public void updateStatus(int queryId, String replyStatus);
	
	public Cursor getAskedQueries();
	
	public void deleteQuery(int queryId);
	
	public int countById(int queryId);
}
