/*
 * Uploads a batch of queries as one JSON document in the background, then on the UI thread marks
 * them sent and saves any new expert answers the server returns. uploadQueries returns a two-item
 * list of the raw reply and the JSON it sent. handleSyncResult re-reads that sent JSON to find
 * which local ids to mark, parses the reply's parallel answer arrays, and inserts each answer not
 * already stored. queryDao is set in the background step and used in the result step, relying on
 * AsyncTask running them in that order.
 */
package com.lanrano.askanexpert;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.lanrano.askanexpert.AskAnExpert;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncQueriesTask extends AsyncTask<List<Query>, Void, List>{

	private static final String TAG = SyncQueriesTask.class.getSimpleName();
	private QueryDao queryDao;
	private List results;
	private Query currentQuery;
	
	@Override
	protected List doInBackground(List<Query>... params) {
		return uploadQueries(params);
	}

	@Override
	protected void onPostExecute(List result) {
	
		handleSyncResult(result);
	}
	
	protected List uploadQueries(List<Query>... params){
		
		JSONObject jsonToSend = new JSONObject ();
		JSONObject jsonMain = new JSONObject ();
		JSONArray queriesArray = new JSONArray();
		results = new ArrayList();
		queryDao = new SqliteQueryDao();
		
		InputStream inputStream = null;
		String data = "";
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost("https://services.example/askanexpert/androidAddJson.php");
		
		HttpEntity entity = null;
			
			// Each query becomes one object in queriesArray, using the same keys AddQueryTask
			// posts as form fields.
			for(int i=0; i<params[0].size(); i++){
				
				currentQuery = params[0].get(i);
				
			    try {
			    	jsonToSend.put("aId", currentQuery.getId());
					jsonToSend.put("uname", currentQuery.getName());
					jsonToSend.put("email", currentQuery.getEmail());
					jsonToSend.put("query", currentQuery.getQuery());
					jsonToSend.put("queryDetails", currentQuery.getQueryDetails());
					jsonToSend.put("whomToForward", currentQuery.getWhomToForward());
					jsonToSend.put("language", currentQuery.getLanguage());
					jsonToSend.put("imei", currentQuery.getImei());
					jsonToSend.put("MobileNo", currentQuery.getMobileNo());
					
					queriesArray.put(jsonToSend);
					
					// A fresh object is needed for each query because the array keeps a reference
					// to the one just added; reusing it would let later puts change earlier
					// entries.
					jsonToSend = new JSONObject();
		    	}
		    	catch (JSONException exception){
		    		exception.printStackTrace();
		    	}
		    }
			
			try {
				// The whole batch is wrapped under the key queries and sent as the single form
				// field json.
				jsonMain.put("queries", queriesArray);

				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("json", jsonMain.toString()));
				
				UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(
						nameValuePair);
				httpPost.setEntity(urlEntity);

				HttpResponse response = httpClient.execute(httpPost);

				entity = response.getEntity();

				inputStream = entity.getContent();

				BufferedReader bReader = new BufferedReader(
						new InputStreamReader(inputStream));
				String line = "";
				while ((line = bReader.readLine()) != null) {
					data += line;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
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
			
			results.add(data);
			// The sent JSON travels back with the reply so handleSyncResult knows which ids were
			// uploaded without holding the input list.
			results.add(jsonMain.toString());

			return results;
	}
	
	protected void handleSyncResult(List response){
		super.onPostExecute(response);
		
		int qId = -1, total = 0;
		Answer ans;
		AnswerDao answerDao = new SqliteAnswerDao();
		
		try{
			
			JSONObject jsonObject = new JSONObject((String)response.get(1));
			
			JSONArray jsonMainNode = jsonObject.getJSONArray("queries");
			// The reply must itself be a JSON object; an empty or non-JSON body, as left by a
			// failed request, throws here before any query is marked sent, and the catch then
			// skips both toasts.
			JSONObject jsonResponse = new JSONObject((String)response.get(0));
			
			for (int i = 0; i < jsonMainNode.length(); i++) {
			
				// getString returns aId as text even though it was put as a number, so it is
				// parsed back; queries with the default -1 id are not updated.
				qId = Integer.parseInt(jsonMainNode.getJSONObject(i).getString("aId"));
				if(qId > 0) {
					queryDao.updateStatus(qId, "sent");
				}
			}
			System.out.println("The resobject is **"+jsonResponse);
			System.out.println("The resobject getstring is **"+jsonResponse.getString("call"));
			
			// These five arrays are read in parallel by index, so entry i of each describes the
			// same answer; all five must exist or a JSONException ends processing, and maxObj is
			// taken from unique_id alone.
			JSONArray uniqueIdObj = jsonResponse.getJSONArray("unique_id");
			JSONArray queryObj = jsonResponse.getJSONArray("a_queryId");
			JSONArray answersObj = jsonResponse.getJSONArray("answers");
			JSONArray expertsObj = jsonResponse.getJSONArray("experts");
			JSONArray repliedOnObj = jsonResponse.getJSONArray("replied_on");
			
			  int maxObj = uniqueIdObj.length();
			System.out.println("The maxObj length is **"+maxObj);
			  // Answers are processed only when call is success and at least one unique_id is
			  // present.
			  if( jsonResponse!= null && jsonResponse.getString("call").equalsIgnoreCase("success") && maxObj > 0) {
					 
			      for (int i = 0; i < maxObj; i++) {			    	   
				    	   
				    	   // For example, with a_queryId [3, 7] and unique_id [501, 502], an
				    	   // answer is saved for query 3 only if query 3 exists locally and no
				    	   // stored answer has server id 501; the same check then runs for 7 and
				    	   // 502.
				    	   if(queryDao.countById(Integer.parseInt(queryObj.getString(i))) > 0){
				    		  
				    	   if(answerDao.countByServerId(Integer.parseInt(uniqueIdObj.getString(i))) <= 0)
				    	   {
				    		   
				    		   
				    		   	ans = new Answer();
								// insertAnswer does not store this id, so the table still assigns
								// its own _id.
								ans.setId(1);
						     	ans.setQueryId(Integer.parseInt(queryObj.getString(i)));
							 	ans.setServerUniqueId(Integer.parseInt(uniqueIdObj.getString(i)));
							   	ans.setAnswer(answersObj.getString(i));
							   	ans.setExpertName(expertsObj.getString(i));
							    ans.setReplyDate(repliedOnObj.getString(i));
				  	
			
				  	answerDao.insertAnswer(ans);
				    
					// Got reply is neither asked nor sent, so QueryCursorAdapter then shows the
					// query as Answered.
					queryDao.updateStatus(Integer.parseInt(queryObj.getString(i)), "Got reply");
			    	   
					   total++;
				       System.out.println("The tStatus is **"+jsonResponse);
				  	   } 
				       }
			   } 
			  }
	
		    // total counts answers actually inserted; a reply that repeats already-stored answers
		    // leaves it at zero and shows the nothing-to-update message.
		    if( total != 0) {
		    	
				Toast.makeText(AskAnExpert.getAppContext(), "Successfully got answers", Toast.LENGTH_LONG).show();
				
				Intent intent = new Intent();
				intent.setAction("AskAnExpert.NEW_ANSWER");
				// Sent only when something was inserted, so receivers of AskAnExpert.NEW_ANSWER
				// can reload their answers.
				AskAnExpert.getAppContext().sendBroadcast(intent);
				
			
				
		    } else
		    	Toast.makeText(AskAnExpert.getAppContext(), "Nothing to update in the database", Toast.LENGTH_LONG).show();
		
		} catch (JSONException ex) {
			ex.printStackTrace();
		} 
		
	}
}
