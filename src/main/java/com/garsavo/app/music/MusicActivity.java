/*
 * Hosts the music screens as fragments in one container: a device list as page 0 and a music main
 * page as page 1, with page -1 ending the activity. onCreate checks the home settings and finishes
 * at once when music is not available here; otherwise it shows page 0. Choosing a room through
 * onRoomSelected moves to page 1. Going back, by the back key or Back(View), steps one page down
 * unless an installed BackInterceptor reports a step of zero or more. A static instance gives
 * access to the running activity and its public subtitle methods.
 */
package com.garsavo.app.music;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.garsavo.com.commonlibrary.application.BaseFragmentActivity;

import com.garsavo.app.R;
import com.garsavo.app.music.fragment.DeviceListFragment;
import com.garsavo.app.music.fragment.MusicMainFragment;
import com.garsavo.app.music.pojo.MusicHost;
import com.garsavo.libmedia.bean.Room;

import com.facebook.drawee.backends.pipeline.Fresco;
import unnamed.SettingsStore;

public class MusicActivity extends BaseFragmentActivity implements DeviceListFragment.OnRoomSelectListener {

    /**
     * Holds the most recently created activity. Cleared when that activity is destroyed.
     */
    private static MusicActivity instance;
    FrameLayout showContainer;

    /**
     * Page shown now; it stays -1 until showPage first runs.
     */
    private int currentPage = -1;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;

    private LinearLayout subtitleBar;
    private TextView monitorText;
    /**
     * Stays 0 until the runnable posted in onCreate runs after layout.
     */
    private int subtitleHeight;

    /**
     * A step of zero or more means the interceptor dealt with back itself, and the activity keeps
     * its current page.
     */
    public interface BackInterceptor {
        /*
         * 返回值小于0时由Activity处理返回
         */
        int getBackStep();
    }

    private BackInterceptor backInterceptor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.initialize(getApplication());
        //切换家居 || 不是当前的家
        if (SettingsStore.getInstance().isBeta()||SettingsStore.getInstance().getCurrentIndex()!=1){
            Toast.makeText(MusicActivity.this, getResources().getString(R.string.music_not_in_house), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_bgmusic);
        instance = this;


        showContainer = (FrameLayout) findViewById(R.id.bgmusic_show);

        subtitleBar = (LinearLayout) findViewById(R.id.bgmusic_subtitle);
        monitorText = (TextView) findViewById(R.id.bgmusic_rgp_txtmonitoring);


        fragmentManager = getSupportFragmentManager();
        // fragmentManager has to be assigned first because showPage begins a transaction on it.
        showPage(0);


        // Posted so it runs after the first layout pass, when the measured height is known;
        // reading it straight away in onCreate would give 0.
        subtitleBar.post(new Runnable() {

            @Override
            public void run() {
                subtitleBar.getMeasuredWidth();
                subtitleHeight = subtitleBar.getMeasuredHeight();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer activity may already have taken instance; clearing it only when it still points
        // here keeps that newer reference.
        if (instance == this) {
            instance = null;
        }
    }

    public static MusicActivity getInstance() {
        return instance;
    }

    // 0: 设备列表, 1: 音乐主界面, -1: 结束
    private void showPage(int page) {
        currentPage = page;
        String title = "";
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Page 1 hides the subtitle bar. Other pages show it, and the empty title makes
        // setSubtitle fall back to the music title string.
        if (page == 1) {
            setSubtitle(false, "");
        } else {
            setSubtitle(true, title);
        }

        switch (page){
            case 0:
                currentFragment=new DeviceListFragment();
                break;
            case 1:
                currentFragment=new MusicMainFragment();
                break;
            // Reached by stepping back from page 0.
            case -1:
                finish();
                break;
        }
        ft.replace(R.id.bgmusic_show, currentFragment).commit();
    }


    public int getSubtitleHeight() {
        return subtitleHeight;
    }

    public void setSubtitle(boolean visible, String str) {
        if (visible) {
            subtitleBar.setVisibility(View.VISIBLE);
        } else {
            subtitleBar.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty covers both null and "", so either one shows the music_title string.
        if (!TextUtils.isEmpty(str)) {
            monitorText.setText(str);
        } else {
            monitorText.setText(getResources().getString(R.string.music_title));
        }
    }

    public void setBackInterceptor(BackInterceptor backInterceptor) {
        this.backInterceptor = backInterceptor;
    }

    /**
     * From page 1 this shows page 0 again; from page 0 it calls showPage(-1), which finishes.
     * While an interceptor reports a step of zero or more, nothing happens.
     */
    public void Back(View view){
        if (currentPage == -1) {
            finish();
        } else if (backInterceptor == null || backInterceptor.getBackStep() < 0) {
            showPage(currentPage - 1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false in every case, after switching pages only when the key is back and no
        // interceptor claims it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && (backInterceptor == null || backInterceptor.getBackStep() < 0)) {

            showPage(currentPage - 1);

        }
        return false;
    }

    @Override
    public void onRoomSelected(MusicHost host, Room room) {
        // host and room are not used here; any selection opens page 1 with a new
        // MusicMainFragment.
        showPage(1);
    }
}
