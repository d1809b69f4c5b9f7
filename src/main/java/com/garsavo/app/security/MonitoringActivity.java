/*
 * Hosts the security-camera screens in one activity, swapping five fragment pages inside the
 * monitoring_show container: a home control page, a camera grid, a single-channel view, a record
 * list and a record detail. Each fragment reports user actions back through a listener interface;
 * the activity stores the value it needs (device, connect state, port, selected position, record
 * entry) in fields and then calls showFragment. showFragment reads those fields into argument
 * bundles, so a field must be set before the page that uses it is shown. currentPage holds the
 * page index, and the system back key walks it down one index at a time.
 */
package com.garsavo.app.security;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.garsavo.com.commonlibrary.application.BaseActivity;

import com.garsavo.app.R;

import unnamed.AppUtils;
import unnamed.Camera2;
import unnamed.HikvisionLoginManager;
import unnamed.MonitoringControlFragment;
import unnamed.MonitorFragment;
import unnamed.MonitoringGridFragment;
import unnamed.RecordFileEntry;
import unnamed.RecordFragment;
import unnamed.RecordListFragment;
import unnamed.SkinManager;

/**
 * Implements all five fragment callback interfaces, so every page change goes through showFragment
 * here and no fragment switches pages itself.
 */
public class MonitoringActivity extends BaseActivity implements MonitoringControlFragment.OnDeviceActionListener, MonitoringGridFragment.OnGridActionListener, MonitorFragment.MonitorCallback, RecordFragment.RecordCallback, RecordListFragment.OnRecordSelectListener{
    /**
     * Static, so the last device reported by onDeviceAction is shared across instances and can be
     * read without an activity reference; each new report overwrites it.
     */
    static public Camera2 device;
    private ImageView backButton;
    private FrameLayout container;
    private LinearLayout menuLayout;
    private TextView titleView;
    private FragmentManager fragmentManager;
    private MonitoringControlFragment homeFragment;
    private MonitoringGridFragment monitorFragment;
    private MonitorFragment portFragment;
    private RecordListFragment recordFragment;
    private RecordFragment detailFragment;

    /**
     * Starts equal to INDEX_HOME; onBackPressed treats the INDEX_* values as an ordered sequence
     * from -1 to 3.
     */
    private int currentPage = -1;
    private static final int INDEX_HOME = -1;
    private static final int INDEX_GRID = 0;
    private static final int INDEX_CHANNEL = 1;
    private static final int INDEX_RECORD_LIST = 2;
    private static final int INDEX_RECORD_DETAIL = 3;

    String tag = "aa";
    private long lastTime = 0L;

    /**
     * Set in onCreate and cleared in onDestroy, so isInstanceActive returns true only while
     * an instance is alive.
     */
    private static MonitoringActivity instance;

    public static final boolean isInstanceActive(){
        return instance != null;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitoring);
        instance = this;
        menuLayout=(LinearLayout)findViewById(R.id.monitoring_rgp);
        backButton=(ImageView)findViewById(R.id.monitoring_rgp_e1);
        container = (FrameLayout) findViewById(R.id.monitoring_show);
        titleView = (TextView) findViewById(R.id.monitoring_txt_title);
        backButton = (ImageView)findViewById(R.id.monitoring_rgp_e1);
        backButton.setOnClickListener(new ClickListener());
        // Only the English setting rewrites the layout's title text here; showFragment then sets
        // the title again for each page.
        if(AppUtils.isEnglishConfigured(getApplicationContext())){
        	titleView.setText(AppUtils.translateText(titleView.getText().toString()));
        }
        // The manager must be fetched before the first showFragment call, which begins a
        // transaction on it.
        fragmentManager = getFragmentManager();
        showFragment(INDEX_HOME);
    }


    /**
     * Hides each fragment created so far within the caller's transaction; the null checks are
     * needed because each page's fragment is only created the first time that page is shown.
     */
    @SuppressLint("NewApi")
	private void hideAllFragments(FragmentTransaction fragmentTransaction){
        if(monitorFragment!=null){
            fragmentTransaction.hide(monitorFragment);
        }
        if(portFragment!=null){
            fragmentTransaction.hide(portFragment);
        }
        if(recordFragment!=null){
            fragmentTransaction.hide(recordFragment);

        }
        if(detailFragment!=null){
            fragmentTransaction.hide(detailFragment);
        }
        if(homeFragment!=null){
            fragmentTransaction.hide(homeFragment);

        }
        if(monitorFragment!=null){
            fragmentTransaction.hide(monitorFragment);
        }
    }


    /**
     * Public with a single View parameter, the form the framework needs for an android:onClick
     * handler; it pops one back-stack entry if there is one, otherwise closes the activity.
     */
    public void Back(View view) {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
        } else {
            finish();
        }
    }

    /**
     * Builds one transaction: hide the existing pages, set the title for the requested page,
     * create a new fragment with arguments taken from the activity's fields, place it in the
     * container, then commit.
     */
    @SuppressLint({ "NewApi", "ResourceAsColor" })
	private void showFragment(int index){
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragments(fragmentTransaction);
        // Set before the switch, so it changes even for an index with no matching case, where only
        // the hides are committed.
        currentPage = index;
        switch (index) {
            case INDEX_GRID:
                if(!AppUtils.isEnglishConfigured(getApplicationContext())){
                	titleView.setText(getResources().getString(R.string.security_monitor));
                }else{
                    titleView.setText("Monitor");
                }
                // A new grid fragment is made on each visit; "num" carries the last connect state
                // from onDeviceAction.
                monitorFragment = new MonitoringGridFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("num", connectState);
                monitorFragment.setArguments(bundle);
                // replace removes whatever fragment is in the container, so only the new page
                // stays attached.
                fragmentTransaction.replace(R.id.monitoring_show, monitorFragment);
                break;
            case INDEX_CHANNEL:
                if(!AppUtils.isEnglishConfigured(getApplicationContext())){
                	titleView.setText(getResources().getString(R.string.security_monitor));
                }else{
                    titleView.setText("Monitor");
                }
                portFragment = new MonitorFragment();
                Bundle bundle1 = new Bundle();
                // The port set by onChannelSelected or onChannelBack is passed under "m_Port".
                bundle1.putInt("m_Port", port);
                portFragment.setArguments(bundle1);
                fragmentTransaction.replace(R.id.monitoring_show, portFragment);
                break;
            case INDEX_RECORD_LIST:
                if(!AppUtils.isEnglishConfigured(getApplicationContext())){
                	titleView.setText(getResources().getString(R.string.menu_findrecord));
                }else{
                    titleView.setText("Record");
                }
                recordFragment = new RecordListFragment();
                Bundle bundle2 = new Bundle();
                // Both "num" and "selnum" carry the same selected position; "type" is the page
                // index that asked for the records.
                bundle2.putInt("num", selectedNum);
                bundle2.putInt("selnum", selectedNum);
                bundle2.putInt("type", recordType);
                recordFragment.setArguments(bundle2);
                fragmentTransaction.replace(R.id.monitoring_show, recordFragment);
                break;
            case INDEX_RECORD_DETAIL:
            	if(!AppUtils.isEnglishConfigured(getApplicationContext())){
                	titleView.setText(getResources().getString(R.string.menu_findrecord));
                }else{
                    titleView.setText("Record");
                }
                // The detail page gets no arguments; the chosen entry is stored in the static
                // recordEntry before this runs.
                detailFragment = new RecordFragment();
                fragmentTransaction.replace(R.id.monitoring_show, detailFragment);
                break;

            case INDEX_HOME:
            	if(!AppUtils.isEnglishConfigured(getApplicationContext())){
                	titleView.setText(getResources().getString(R.string.security_monitor));
                }else{
                    titleView.setText("Monitor");
                }
                // The first home display adds into the empty container. Later displays replace it
                // with a fresh MonitoringControlFragment instead of reshowing the hidden one.
                if(homeFragment == null && fragmentManager.findFragmentById(R.id.monitoring_show) == null){
                    homeFragment = new MonitoringControlFragment();
                    fragmentTransaction.add(R.id.monitoring_show, homeFragment);
                    break;
                }
                homeFragment = new MonitoringControlFragment();
                fragmentTransaction.replace(R.id.monitoring_show, homeFragment);

                break;
        }
        // commit schedules the transaction, so the new fragment is not attached yet when this
        // method returns.
        fragmentTransaction.commit();
    }

    /**
     * Public state that showFragment reads into arguments: connectState for the grid, port for the
     * channel view, selectedNum for the record list.
     */
    public int connectState = 0;
    public int port;
    public int selectedNum;
    private int recordType = 0; 

    @Override
    public void onChannelSelected(int channel)
    {
        Log.i("TAG", "on GV click pos:"+channel);
        // The port must be stored first because showFragment reads it into the channel fragment's
        // bundle.
        setPort(channel);
        showFragment(INDEX_CHANNEL);
    }

    class ClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.monitoring_rgp_e1:

                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onExit()
    {
    	showFragment(INDEX_GRID);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        setTheme(new SkinManager(this).getThemeName());

    }
        
    /**
     * Records the calling page as the record type: from the grid (0) type is 0, from the channel
     * view (1) type is 1.
     */
    @Override
    public void onRecordRequested(int pos) {
        selectedNum = pos;
        recordType = currentPage;
        showFragment(INDEX_RECORD_LIST);
    }

    /**
     * Static and overwritten on each selection, so it holds only the most recent entry.
     */
    static public RecordFileEntry recordEntry;
    @Override
    public void onRecordSelected(RecordFileEntry entry) {
        this.recordEntry = entry;
        showFragment(INDEX_RECORD_DETAIL);
    }

    /**
     * Stores the result code and device first; code 0 opens the grid, code 1 shows a
     * connection-error toast, and any other code only updates the fields.
     */
    @Override
    public void onDeviceAction(Camera2 device, int what) {
        connectState = what;
        this.device = device;
        if(what == 0){
            // Goes through the handler, so the grid is shown on a later pass of the looper, not
            // inside this callback.
            handler6.sendEmptyMessage(initialPage);
        } else if(what == 1){
        	 Toast.makeText(getApplicationContext(),getResources().getString(R.string.error_connect_monitor), Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public void onBack()
    {
        showFragment(INDEX_GRID);
    }
    
    /**
     * Stores the port returned by the record flow, then reopens the channel view for it.
     */
    @Override
    public void onChannelBack(int port)
    {
    	this.port = port;
    	showFragment(INDEX_CHANNEL);
    }
    
    @SuppressLint("NewApi")
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Message code 0, the one value handler6 acts on.
     */
    private final int initialPage=0;

    /**
     * Created while the activity is constructed, so it is bound to that thread's looper and
     * showFragment runs there.
     */
    private Handler handler6 = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == 0) {
                showFragment(INDEX_GRID);
            }
        }
    };

    /**
     * Returns from the record detail to the record list, which is rebuilt from the selectedNum and
     * recordType values still stored.
     */
    @Override
    public void onBackRequested() {
        Log.i("MonitorActivity", "From Record Back");
        showFragment(INDEX_RECORD_LIST);
    }


    /**
     * Closes the whole activity, unlike the other callbacks, which only switch pages.
     */
    @Override
    public void onBack2() {
        finish();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The check keeps a newer instance, already set by its own onCreate, from being cleared
        // when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }
        // Calls stopAll on the login manager singleton each time an instance is destroyed.
        HikvisionLoginManager.getInstance().stopAll();
    }
    

    private int pendingPage = 0;


   @Override
	public void onBackRequested2() {
	  // homeFragment is already set by then, so this takes the replace branch and creates a new
	  // MonitoringControlFragment.
	  showFragment(INDEX_HOME);

	}
   /**
    * On the home page the default back handling closes the activity; on any other page it shows
    * the page one index lower, so record detail (3) goes to record list (2) and the grid (0) goes
    * to home (-1).
    */
   @Override
   public void onBackPressed() {
       switch (currentPage){
           case INDEX_HOME:
               super.onBackPressed();
               break;
           default:
               currentPage--;
               showFragment(currentPage);
               break;
       }
   }
}
