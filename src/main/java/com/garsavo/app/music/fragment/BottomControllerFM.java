/*
 * Shows the bar for radio play: station name, frequency, and next/previous buttons that send play
 * operations through BaMediaClient. The bar listens for messages between onStart and onStop. On
 * resume it fills itself from MusicMainFragment's current source. It updates when a getPlayInfo
 * reply or a NOTIFY of type 0 carries a medium whose mediaSrc contains Fm.
 */
package com.garsavo.app.music.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsavo.app.R;
import com.garsavo.libmedia.bean.BackMessage;
import com.garsavo.libmedia.bean.FMInfo;

import unnamed.BaMediaClient;

public class BottomControllerFM extends Fragment implements MusicMainFragment.MessageListener {
    private ImageView previousButton, nextButton;
    private TextView nameText, freqText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.music_bottom_fm, null);

        this.nameText = (TextView) view.findViewById(R.id.fm_bottom_name);
        this.freqText = (TextView) view.findViewById(R.id.fm_bottom_freq);
        this.nextButton = (ImageView) view.findViewById(R.id.fm_bottom_next);
        this.previousButton = (ImageView) view.findViewById(R.id.fm_bottom_previous);

        // The next and previous requests go out with the tags next and previous. onMessage does
        // not handle those tags, so the text changes only through getPlayInfo or a NOTIFY.
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaMediaClient.getInstance().setPlayOperation(1, "next");
            }
        });

        this.previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaMediaClient.getInstance().setPlayOperation(2, "previous");
            }
        });

        System.out.println("add fm bottom listener");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop.
        MusicMainFragment.getInstance().addListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the station that is already current when the bar appears, without waiting for a
        // reply.
        if (MusicMainFragment.getInstance().currentSource != null && MusicMainFragment.getInstance().currentSource.mediaSrc.contains("Fm")) {
            showFmInfo((FMInfo) MusicMainFragment.getInstance().currentSource);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MusicMainFragment.getInstance().removeListener(this);
    }

    @Override
    public void onMessage(String type, BackMessage message) {
        if (type.equals("getPlayInfo")) {
            // Only media whose mediaSrc contains Fm are cast to FMInfo and shown. Other media
            // leave the text as it was.
            if (MusicMainFragment.playState.getMedia().mediaSrc.contains("Fm")) {
                showFmInfo((FMInfo) MusicMainFragment.playState.getMedia());
            }
        }

        if(type.equals("NOTIFY")){
            if(MusicMainFragment.notifyInfo.NOTIFY == 0){
                if(MusicMainFragment.notifyInfo.getSource().mediaSrc.contains("Fm")){
                    showFmInfo((FMInfo) MusicMainFragment.notifyInfo.getSource());
                }
            }
        }
    }

    /**
     * Fills both text views. The frequency is divided by ten, so a stored 1017 shows as 101.7.
     */
    private void showFmInfo(FMInfo fmInfo) {
        System.out.println("FM Update UI");
        nameText.setText(fmInfo.freqName.toString());
        // The frequency is stored in tenths
        freqText.setText(Float.valueOf(fmInfo.freq) / 10.0f + "");
    }
}
