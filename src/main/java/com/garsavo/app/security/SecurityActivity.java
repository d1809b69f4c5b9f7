/*
 * Shows the security menu as a four-row list and launches the screen for the tapped row: entrance
 * machine, network phone, monitoring or alarm. Rows are built from parallel arrays of icons,
 * subtitles and titles, each put into a map and bound to the row layout by a SimpleAdapter. The
 * two phone rows open their screen only when the SIP manager is ready and the contacts and
 * accounts permissions are granted. Otherwise they show an error toast and, if the permissions are
 * granted, start the SIP manager with a callback that reports once it has started.
 */
package com.garsavo.app.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import app.garsavo.com.commonlibrary.application.BaseActivity;

import com.garsavo.app.R;
import com.garsavo.app.security.SIP.LinphoneActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.NetphoneCallback;
import unnamed.SipManager;
import unnamed.SkinManager;

public class SecurityActivity extends BaseActivity {
	private ListView listView = null;
	private TextView titleView;
	private String[] titles;
	/**
	 * Parallel to subtitles and titles: index i of each array describes row i, and row position i
	 * selects case i in the click listener.
	 */
	private int[] iconIds = new int[] {
			R.drawable.security_access_control_bg,
			R.drawable.security_voip_bg,
			R.drawable.security_monit_bg,
			R.drawable.security_alarm_bg };

	/**
	 * Bound to the first text field of each row, so that field shows an empty string on every row.
	 */
	private String[] subtitles = { "", "", "", "" };

    List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android throws if a window feature is requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_security);
		// Filled before populateItems, which reads titles[i]; calling it earlier would dereference
		// a null array.
		titles = new String[]{ 
				getResources().getString( R.string.security_machinedoor ),
				getResources().getString( R.string.security_netphone ),
				getResources().getString( R.string.security_monitor),
				getResources().getString( R.string.security_alarm) };
		listView = (ListView) findViewById(R.id.security_lv);
		titleView = (TextView) findViewById(R.id.security_Title);
		// A cache colour hint of 0 is transparent, so the list's scrolling cache shows the window
		// background behind the rows.
		listView.setCacheColorHint(0);
		populateItems();
		// The from-keys match the map keys in populateItems and pair in order with the view IDs:
		// the icon, subtitle, title and the right-arrow drawable.
		SimpleAdapter adapter = new SimpleAdapter(this, items,
				R.layout.item_security_lv, new String[] { "signs", "ones",
						"twos", "right" }, new int[] {
						R.id.item_security_sign, R.id.item_security_txt_one,
						R.id.item_security_txt_two, R.id.item_security_right });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener());
        if(AppUtils.isEnglishConfigured(getApplicationContext())){
        	titleView.setText(AppUtils.translateText(titleView.getText().toString()));
        }
	}

	 /**
	  * Loops over iconIds.length, so subtitles and titles must have at least as many entries, or
	  * indexing throws.
	  */
	 private void populateItems() {
	        Map<String, Object> v = null;
	        for (int i = 0; i < iconIds.length; i++) {
	            v = new HashMap<String, Object>();
	            v.put("signs", iconIds[i]);
	            v.put("ones", subtitles[i]);
	            v.put("twos", titles[i]);
	            v.put("right", R.drawable.right_color);
	            items.add(v);
	        }
	    }
	/**
	 * Returns true only when the result equals 0, the value of PackageManager.PERMISSION_GRANTED,
	 * for either the calling process or this app.
	 */
	public static boolean checkPermission(Context context, String permission){
	    return context.checkCallingOrSelfPermission( permission ) == 0;
	 }
	class ItemClickListener implements AdapterView.OnItemClickListener {

		@SuppressLint("NewApi")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = null;
			switch (position) {
			case 0:
				// All three conditions are needed: a ready SIP manager and both permissions;
				// failing any one falls through to the error toast.
				if (SipManager.getInstance().isReady() && checkPermission(SecurityActivity.this, "android.permission.GET_ACCOUNTS")
                     && checkPermission( SecurityActivity.this, "android.permission.READ_CONTACTS")) {
					intent = new Intent(
							SecurityActivity.this,
							Security_EntranceMachineActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(SecurityActivity.this, getResources().getString(R.string.error_netphone_sever), Toast.LENGTH_SHORT).show();
					// Without both permissions only the error toast appears and the SIP manager is
					// not started.
					if (checkPermission(SecurityActivity.this, "android.permission.GET_ACCOUNTS")
                            && checkPermission( SecurityActivity.this, "android.permission.READ_CONTACTS")) {
						// onStarted sets LinphoneActivity as the SIP manager's main activity and
						// shows a started toast; the user must tap the row again to open the
						// screen.
						SipManager.getInstance().start( getApplicationContext(), new NetphoneCallback(){
							@Override
							public void onStarted() {
								  SipManager.getInstance().setMainActivity(LinphoneActivity.class);
   				    			  Toast.makeText(SecurityActivity.this, getResources().getString(R.string.alarm_netphone_sever), Toast.LENGTH_SHORT).show();
							}});
					}
				}
				break;
			case 1:
				// Same checks and fallback as row 0, but on success it opens the phone screen
				// directly.
				if (SipManager.getInstance().isReady() && checkPermission(SecurityActivity.this, "android.permission.GET_ACCOUNTS")
                        && checkPermission( SecurityActivity.this, "android.permission.READ_CONTACTS") )  {
					intent = new Intent(SecurityActivity.this,
							LinphoneActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(SecurityActivity.this, getResources().getString(R.string.error_netphone_sever), Toast.LENGTH_SHORT).show();
					  if ( checkPermission(SecurityActivity.this, "android.permission.GET_ACCOUNTS")
                              && checkPermission( SecurityActivity.this, "android.permission.READ_CONTACTS")) {
				    			SipManager.getInstance().start( SecurityActivity.this.getApplicationContext(), new NetphoneCallback(){
									@Override
									public void onStarted() {
										  SipManager.getInstance().setMainActivity(LinphoneActivity.class);
				   				    	  Toast.makeText(SecurityActivity.this, getResources().getString(R.string.alarm_netphone_sever), Toast.LENGTH_SHORT).show();
									}});
			    	}
				}
				break;
			case 2:
				// Monitoring and alarm open with no readiness or permission check.
				intent = new Intent(
						SecurityActivity.this,
						MonitoringActivity.class);
				startActivity(intent);
				break;
			case 3:
				intent = new Intent(
						SecurityActivity.this,
						Security_AlarmActivity.class);
				startActivity(intent);
				break;

			default: // 第N项
				break;
			}
		}
	}

	/**
	 * Closes the menu and returns to the previous screen in the task.
	 */
	public void Back(View view) {
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the theme chosen in SkinManager each time the menu resumes.
		setTheme(new SkinManager(this).getThemeName());
	}
}
