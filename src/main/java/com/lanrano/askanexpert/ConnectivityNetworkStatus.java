package com.lanrano.askanexpert;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityNetworkStatus implements AvailabilityCheck {

	private Context context;

	public ConnectivityNetworkStatus(Context context) {
		this.context = context;
	}

	@Override
	public boolean isAvailable() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
