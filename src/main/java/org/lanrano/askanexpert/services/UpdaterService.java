/*
 * Loads every asked query from the query store on each start command and copies each row into a
 * Query stamped with language "en" and the device's IMEI and line number. It passes the list to a
 * new SyncQueriesTask when the connection checker reports availability. The store, telephony
 * manager and checker are built in onCreate, which must run before onStartCommand reads them.
 */
package org.lanrano.askanexpert.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.lanrano.askanexpert.AvailabilityCheck;
import com.lanrano.askanexpert.ConnectivityNetworkStatus;
import com.lanrano.askanexpert.Query;
import com.lanrano.askanexpert.QueryDao;
import com.lanrano.askanexpert.SqliteQueryDao;
import com.lanrano.askanexpert.SyncQueriesTask;

import java.util.ArrayList;
import java.util.List;

import org.lanrano.askanexpert.AskAnExpert;

/**
 * Retrieves the stored queries and hands them to a {@link SyncQueriesTask}
 * when a connection is available.
 */
public class UpdaterService extends Service {
	private static final String TAG = UpdaterService.class.getSimpleName();

	/**
	 * Built in onCreate; its cursor of asked queries is read once per start command.
	 */
	private QueryDao queryStore;

	/**
	 * Reused across rows and calls; each row replaces it with a fresh Query before adding, so no
	 * two list entries share an instance.
	 */
	private Query currentQuery;

	private TelephonyManager telephonyManager;

	private AvailabilityCheck connectionChecker;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service runs only through start commands.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		queryStore = new SqliteQueryDao();
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		connectionChecker = new ConnectivityNetworkStatus(
				AskAnExpert.getAppContext());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		List<Query> lstQueries = new ArrayList<Query>();

		final Cursor queries = queryStore.getAskedQueries();

		// moveToFirst returns false on an empty cursor, so the loop is skipped and the list stays
		// empty.
		if (queries.moveToFirst())
			do {
				currentQuery = new Query();
				currentQuery.setId(queries.getInt(queries
						.getColumnIndex("_id")));
				currentQuery
						.setName(queries.getString(queries
								.getColumnIndex("name")));
				currentQuery
						.setEmail(queries.getString(queries
								.getColumnIndex("email")));
				currentQuery
						.setQuery(queries.getString(queries
								.getColumnIndex("query")));
				currentQuery.setQueryDetails(queries.getString(queries
						.getColumnIndex("query_details")));
				currentQuery
						.setWhomToForward(queries.getString(queries
								.getColumnIndex("whom_to_forward")));
				currentQuery.setLanguage("en");
				currentQuery.setImei(telephonyManager.getDeviceId());
				currentQuery.setMobileNo(telephonyManager.getLine1Number());

				lstQueries.add(currentQuery);
			} while (queries.moveToNext());

		// Closed before syncing so the cursor is not held past this call.
		if (!queries.isClosed())
			queries.close();

		// With no stored queries, one Query carrying only the IMEI is still sent; with one or
		// more, the full list goes unchanged.
		if (lstQueries.isEmpty()) {
			currentQuery = new Query();
			currentQuery.setImei(telephonyManager.getDeviceId());
			lstQueries.add(currentQuery);

			// With no connection nothing is sent, and this method schedules no retry.
			if (connectionChecker.isAvailable()) {
				new SyncQueriesTask().execute(lstQueries);
			}
		} else if (connectionChecker.isAvailable()) {
			new SyncQueriesTask().execute(lstQueries);
		}

		return super.onStartCommand(intent, flags, startId);
	}

}
