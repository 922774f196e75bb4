/*
 * Declares answer storage: insert, lookup by query id, and count by server id.
 */
package com.lanrano.askanexpert;

import android.database.Cursor;

public interface AnswerDao {

	public long insertAnswer(Answer answer);
	
	public Cursor getAnswersByQuery(int queryId);
	
	public int countByServerId(int serverUniqueId);
}
