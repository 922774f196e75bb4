/*
 * Posts one user query to a remote form endpoint in the background and reports the outcome with a
 * toast on the UI thread. sendQuery runs from doInBackground, encodes the first query's fields as
 * form parameters, and returns a two-item list holding the reply text and the query's local id.
 * onPostExecute passes that list to handleResult, which marks the local row sent when the reply
 * says success. queryDao is created in sendQuery and read in handleResult, so the two must run in
 * that order, which AsyncTask guarantees.
 */
package com.lanrano.askanexpert;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.lanrano.askanexpert.AskAnExpert;

public class AddQueryTask extends AsyncTask<List<Query>, Void, List>{

	private static final String TAG = AddQueryTask.class.getSimpleName();
	private QueryDao queryDao;
	/**
	 * Rebuilt on each sendQuery call: index 0 holds the server reply text and index 1 the local
	 * query id as a string.
	 */
	private List results;
	
	@Override
	protected List doInBackground(List<Query>... params) {
		
		return sendQuery(params);
	}
	
	@Override
	protected void onPostExecute(List response) {
		handleResult(response);
	}
	
	protected List sendQuery(List<Query>... params) {

		results = new ArrayList();
		queryDao = new SqliteQueryDao();
		String data = "";
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost("https://services.example/askanexpert/androidAddQuery.php");
		
		HttpEntity entity = null;
		InputStream inputStream = null;

		try {

			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			// Only element 0 of the first list is sent, so the caller must pass a non-empty list;
			// the aId value is the same id handleResult later uses for the status update.
			nameValuePair.add(new BasicNameValuePair("aId", String.valueOf(params[0].get(0).getId())));
			nameValuePair.add(new BasicNameValuePair("uname", params[0].get(0).getName()));
			nameValuePair.add(new BasicNameValuePair("email", params[0].get(0).getEmail()));
			nameValuePair.add(new BasicNameValuePair("query", params[0].get(0).getQuery()));
			nameValuePair.add(new BasicNameValuePair("queryDetails", params[0].get(0).getQueryDetails()));
			nameValuePair.add(new BasicNameValuePair("whomToForward", params[0].get(0).getWhomToForward()));
			nameValuePair.add(new BasicNameValuePair("language", params[0].get(0).getLanguage()));
			nameValuePair.add(new BasicNameValuePair("imei", params[0].get(0).getImei()));
			nameValuePair.add(new BasicNameValuePair("MobileNo", params[0].get(0).getMobileNo()));
			
			UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(
					nameValuePair);
			httpPost.setEntity(urlEntity);

			HttpResponse response = httpClient.execute(httpPost);

			entity = response.getEntity();

			inputStream = entity.getContent();

			BufferedReader bReader = new BufferedReader(
					new InputStreamReader(inputStream));
			String line = "";
			// Lines are joined with no separator, so a reply of success followed by a newline
			// arrives as plain success.
			while ((line = bReader.readLine()) != null) {
				data += line;
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			httpClient.getConnectionManager().shutdown();
		}
		
		// data stays empty when the request throws, and handleResult then treats it as neither
		// fail nor success.
		results.add(data);
		results.add(String.valueOf(params[0].get(0).getId()));

		return results;
	}
	
	protected void handleResult(List response){
		super.onPostExecute(response);

		System.out.println("The data from the serveris.." + (String)response.get(0));
		
		// The reply is trimmed and compared ignoring case, so " SUCCESS " counts as success; any
		// other text, including an empty body, falls to the last branch.
		if (((String)response.get(0)).trim().equalsIgnoreCase("fail")) {
	
			Toast.makeText(AskAnExpert.getAppContext(),
					"We are unable to process the request.", Toast.LENGTH_LONG)
					.show();
		} else if (((String)response.get(0)).trim().equalsIgnoreCase("success")) {
				// response.get(1) is the id added in sendQuery; a query never saved keeps id -1,
				// which matches no row, so nothing is updated.
				queryDao.updateStatus(Integer.parseInt((String)response.get(1)), "sent");
			Toast.makeText(AskAnExpert.getAppContext(),
					
					"Your query is added to our database. We will be in touch with you soon ....", Toast.LENGTH_LONG)
					.show();
	
		} else {
			Toast.makeText(AskAnExpert.getAppContext(),
					"We are unable to process the request --.", Toast.LENGTH_LONG)
					.show();
		}

	}
}
