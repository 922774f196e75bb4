package org.lanrano.askanexpert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lanrano.askanexpert.AddQueryTask;
import com.lanrano.askanexpert.ConnectivityNetworkStatus;
import com.lanrano.askanexpert.Query;
import com.lanrano.askanexpert.QueryCursorAdapter;
import com.lanrano.askanexpert.QueryDao;
import com.lanrano.askanexpert.SqliteAnswerDao;
import com.lanrano.askanexpert.SqliteQueryDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.lanrano.askanexpert.services.UpdaterService;

/**
 * The launcher screen: asks a question, lists the stored ones and shows a question's answers.
 */
public class MainActivity extends Activity {

	private QueryDao queryDao;

	private QueryCursorAdapter adapter;

	private final BroadcastReceiver newAnswerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		queryDao = new SqliteQueryDao();
		adapter = new QueryCursorAdapter(this, queryDao.getAllQueries(), 0);
		ListView list = (ListView) findViewById(R.id.queries_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showQuery((int) id);
			}
		});
		registerReceiver(newAnswerReceiver, new IntentFilter("AskAnExpert.NEW_ANSWER"));
		startService(new Intent(this, UpdaterService.class));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(newAnswerReceiver);
		adapter.changeCursor(null);
		super.onDestroy();
	}

	public void askQuery(View button) {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		Query query = new Query();
		query.setName(text(R.id.name_edit));
		query.setEmail(text(R.id.email_edit));
		query.setQuery(text(R.id.query_edit));
		query.setQueryDetails(text(R.id.details_edit));
		query.setWhomToForward(text(R.id.forward_edit));
		query.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		query.setImei(telephonyManager.getDeviceId());
		query.setMobileNo(telephonyManager.getLine1Number());
		query.setId((int) queryDao.insertQuery(query));

		if (new ConnectivityNetworkStatus(this).isAvailable()) {
			List<Query> queries = new ArrayList<Query>();
			queries.add(query);
			new AddQueryTask().execute(queries);
		}
		refresh();
	}

	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString();
	}

	private void refresh() {
		adapter.changeCursor(queryDao.getAllQueries());
	}

	private void showQuery(final int queryId) {
		Cursor query = queryDao.getQueryById(queryId);
		query.moveToFirst();
		StringBuilder message = new StringBuilder(query.getString(query.getColumnIndex("query_details")));
		Cursor answers = new SqliteAnswerDao().getAnswersByQuery(queryId);
		while (answers.moveToNext())
			message.append("\n\n").append(answers.getString(0)).append(": ").append(answers.getString(1))
					.append("\n").append(answers.getString(2));
		answers.close();

		new AlertDialog.Builder(this).setTitle(query.getString(query.getColumnIndex("query")))
				.setMessage(message)
				.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						queryDao.deleteQuery(queryId);
						refresh();
					}
				}).setNegativeButton("Close", null).show();
		query.close();
	}
}
