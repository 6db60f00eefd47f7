/*
 * Shows the list of push messages the server has stored for the current user. onCreate sets up the
 * screen and calls ReadMyPushMessage, which builds the GetMyPushMessage URL and runs
 * ReadMyPushMessage_AsyncTask. The download happens in doInBackground. onPostExecute then copies
 * each entry of _MyPushData into mylist as a map keyed l_date, l_title and l_message.
 * ListViewAdapter reads those maps by position to fill each row, and the home button only closes
 * the activity.
 */
package kr.ac.privemex.yuhan;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPushList extends Activity implements View.OnClickListener {

	private ListView listview;

	private ArrayList<HashMap<String, Object>> mylist; // 리스트로 보여줄 데이터를 담은 arraylist
	private ListViewAdapter mAdapter; // 커스텀 어댑터
	LCCommon LC = new LCCommon();

	public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		
		LC.LayoutConnection(MyPushList.this);
		// Adds this activity to the shared Main.actList and hands LC that same list.
		Main.actList.add(MyPushList.this);
		LC.actLists = Main.actList;
		
		listview = (ListView) findViewById(android.R.id.list);
		// mylist starts empty and is filled only when the download finishes; until then the list
		// view has no adapter.
		mylist = new ArrayList<HashMap<String, Object>>();
		
		Button homeBtn = (Button)findViewById(R.id.homeBtn);
		homeBtn.setOnClickListener(this);
		
		ReadMyPushMessage();
	}
	
	private void ReadMyPushMessage(){
		
		String LIBRARY_URL = ((LibtechGlobal)getApplicationContext()).LIBRARY_URL;

		// The user id from LC.GetUserRead passes through LC.TxtEncodeer and then
		// LC.GetSpongeEncryptString before it becomes the Userid parameter.
		String getMyMsgEndPointUrl = "/PushService/GetMyPushMessage?Userid="+LC.GetSpongeEncryptString(LC.TxtEncodeer(LC.GetUserRead(MyPushList.this, "userid")));

		String callUrl = LIBRARY_URL + getMyMsgEndPointUrl;
		
		ReadMyPushMessage_AsyncTask task = new ReadMyPushMessage_AsyncTask();
		task.execute(callUrl);
	}
	
	private class ReadMyPushMessage_AsyncTask extends AsyncTask<String, Integer, JSONObject> {
		
		JSONObject jsonobject = null;
		
		protected JSONObject doInBackground(String... urls) {  
			try {
				// Any exception leaves jsonobject null, which onPostExecute treats as a failed
				// download and answers with the error toast.
				jsonobject = JSONmethod.downloadUrl(urls[0], MyPushList.this);
			} catch (Exception e) {  
				Log.d("Background Task", e.toString());    
			}
			return jsonobject;
		}  

		protected void onPostExecute(JSONObject result) {
			if(result != null){
				try{
					JSONArray array = result.getJSONArray("_MyPushData");

					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							HashMap<String, Object> pushmap = new HashMap<String, Object>();

							JSONObject obj = array.getJSONObject(i);
							// getString throws JSONException for a missing key; that exception
							// lands in the catch below and shows the same error toast as a failed
							// download.
							String date = obj.getString("PushStringId");
							String title = obj.getString("PushStringTitle");
							String message = obj.getString("PushStringMessage");

							// Keeps the first 16 characters of PushStringId and turns every "시"
							// into ":" to form the displayed date.
							date = date.substring(0, 16);
							date = date.replace("시", ":");
							pushmap.put("l_date",date);
							pushmap.put("l_title",title);	
							pushmap.put("l_message",message);
							mylist.add(pushmap);
						}

						// The adapter keeps a reference to mylist itself, not a copy, so it shows
						// whatever mylist holds.
						mAdapter = new ListViewAdapter(MyPushList.this, mylist);

						mAdapter.notifyDataSetChanged();
						listview.setAdapter(mAdapter);
					}
				}catch(JSONException e){
					Toast.makeText(MyPushList.this, getString(R.string.errPushList), Toast.LENGTH_SHORT).show();
				}

			}else{
				Toast.makeText(MyPushList.this, getString(R.string.errPushList), Toast.LENGTH_SHORT).show();
			}
		}
	} 
	
	public class ListViewAdapter extends BaseAdapter {

		/**
		 * Overwritten in the constructor with the caller's list.
		 */
		private List<HashMap<String, Object>> mData = new ArrayList<HashMap<String, Object>>();

		public ListViewAdapter(Context ctx, List<HashMap<String, Object>> mdata) {
			mData = mdata;
		}

		public int getCount() {
			return mData.size();
		}

		public Object getItem(int position) {
			// Returns the position rather than the map; rows read mData directly in getView.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh row is inflated on every call; the convertView passed in is not reused.
			convertView = getLayoutInflater().inflate(R.layout.pushmsglistview, parent, false);

			TextView l_date = (TextView) convertView.findViewById(R.id.text_pushDate);
			TextView l_title = (TextView) convertView.findViewById(R.id.text_pushtitle);
			TextView l_message = (TextView) convertView.findViewById(R.id.text_pushmessage);

			l_date.setText((String) mData.get(position).get("l_date"));
			l_title.setText((String) mData.get(position).get("l_title"));
			l_message.setText((String) mData.get(position).get("l_message"));
			
			return convertView;
		}
	}
	
	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.homeBtn){
			finish();
		}
	}
}
