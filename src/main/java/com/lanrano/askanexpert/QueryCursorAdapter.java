/*
 * Fills each row of the query list from a QueryDetails cursor: a shortened title and details, a
 * colour-coded Pending or Answered label, and the stored date reformatted to month and day.
 * newView only inflates the layout; bindView does all the data work and runs again each time a
 * view is reused for another row.
 */
package com.lanrano.askanexpert;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.lanrano.askanexpert.R;

public class QueryCursorAdapter extends android.support.v4.widget.CursorAdapter {

	String statusText;
	
	public QueryCursorAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.query_list_item, parent, false);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		String statusItem = cursor.getString(cursor.getColumnIndex("status"));
		
		String queryItem = cursor.getString(cursor.getColumnIndex("query"));
		String queryDetailsItem = cursor.getString(cursor.getColumnIndex("query_details"));
		
		// Titles over 25 characters keep their first 24 and gain " ...", so a 30-character title
		// shows as 28 characters.
		if(queryItem.length() > 25)
			queryItem = queryItem.substring(0, 24).concat(" ...");
		
		TextView queryView = (TextView)view.findViewById(R.id.query_view);
		queryView.setText(queryItem);
		
		// Details follow the same rule at 60: a 100-character text becomes its first 59 characters
		// plus " ...", 63 in all.
		if(queryDetailsItem.length() > 60)
			queryDetailsItem = queryDetailsItem.substring(0, 59).concat(" ...");
		
		TextView queryDetailsView = (TextView)view.findViewById(R.id.queryDetails_view);
		queryDetailsView.setText(queryDetailsItem);
		
		TextView queryStatusView = (TextView)view.findViewById(R.id.queryStatus_view);
		// Only asked and sent count as pending; any other status, such as Got reply set by
		// SyncQueriesTask, shows Answered in green.
		if(statusItem.equalsIgnoreCase("asked") || statusItem.equalsIgnoreCase("sent") ){			
			statusText = "Pending";
			queryStatusView.setTextColor(Color.parseColor("#FF0000"));
		}
		else{
			statusText = "Answered";
			queryStatusView.setTextColor(Color.parseColor("#008000"));
		}
		
		queryStatusView.setText(statusText);
		
		
		
		String date = cursor.getString(cursor.getColumnIndex("date"));
		
		Date actualDate = null;
		
		// Stored dates must match this pattern to parse; the same formatter is then switched to a
		// short month name and two-digit day for display.
		SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			actualDate = format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		format.applyPattern("MMM, dd");
		
		String dt = format.format(actualDate);
		
		TextView timeView = (TextView)view.findViewById(R.id.time_view);
		timeView.setText(dt);

	}

}
