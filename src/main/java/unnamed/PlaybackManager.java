/*
 * Drives recorded-video playback for two back ends chosen by a mode value. Mode 0 delegates to
 * HikPlaybackManager, and mode 1 plays a record file through INetSDK into an IPlaySDK port.
 * Callers use a lazily created singleton; startPlayback stores the listener and surface on it and
 * registers it as the surface callback. Later seek, pause, resume and stop calls must pass the
 * same mode. In mode 1, DataCallback feeds stream data into playPort, and DownloadPosCallback
 * records the total size, reports progress and stops playback when the download size is -1.
 */
package unnamed;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.company.NetSDK.CB_fDataCallBack;
import com.company.NetSDK.CB_fDownLoadPosCallBack;
import com.company.NetSDK.INetSDK;
import com.company.PlaySDK.IPlaySDK;
import com.hikvision.netsdk.HCNetSDK;

import java.text.SimpleDateFormat;

public class PlaybackManager implements SurfaceHolder.Callback {
	private static LivePlayer[] managers;
	private String tag = "RecordManager";
	private static PlaybackManager instance;
	private ConnectionListener2 listener;
	/**
	 * Static; it is -1 until a mode-1 start takes a free port, and stop(1) releases it.
	 */
	private static int playPort = -1;
	private SurfaceView surfaceView;
    /**
     * 0 while no mode-1 playback is open; checkState reports mode-1 playback as active while it is
     * nonzero.
     */
    private static long playHandle;
	private PlaybackManager()  {}
	/**
	 * Creates the shared instance on the first call and returns it on every call after that.
	 */
	public static PlaybackManager getInstance() {
		if (instance == null) {
			instance = new PlaybackManager();
		}
		return instance;
	}

    DownloadPosCallback posCallback = new DownloadPosCallback();
    DataCallback dataCallback = new DataCallback();
    /**
     * Last total size reported by DownloadPosCallback; seekTo divides by it.
     */
    private long downloadPos = 0;
    /**
     * Record length in whole seconds, set by openRecordFile; it keeps its earlier value if parsing
     * fails.
     */
    private long duration = 0;

	/**
	 * Fields are set on the singleton rather than on this, so the shared state is configured
	 * whichever instance is used. setFixedSize pins the buffer to the view's current size, which
	 * is 0 by 0 if the view has not yet been laid out.
	 */
	public void startPlayback(SurfaceView surfaceView, RecordFileEntry file, int mode, ConnectionListener2 cl) {
        PlaybackManager.getInstance().listener = cl;
		
		PlaybackManager.getInstance().surfaceView = surfaceView;
		surfaceView.getHolder().addCallback(PlaybackManager.getInstance());
		surfaceView.getHolder().setFixedSize(surfaceView.getWidth(), surfaceView.getHeight());
		
		if (mode == 0) {
			// fileFindHandle doubles as the mode flag that surfaceCreated and surfaceDestroyed
			// read to pick a back end.
			HikPlaybackManager.getInstance().fileFindHandle = 0;
			HikPlaybackManager.getInstance().setSurfaceHolder(surfaceView.getHolder());
			if (HikPlaybackManager.getInstance().findByRange(file.getStartTime(), file.getEndTime()) < 0) {
                PlaybackManager.getInstance().listener.onStart();
			} else {
				if (HikPlaybackManager.getInstance().startPlayback()) {
                    PlaybackManager.getInstance().listener.onError();
				}
			}
		} else if (mode == 1) { 
			HikPlaybackManager.getInstance().fileFindHandle = 1;
			System.out.println("DH Record");
			// Each mode-1 start takes a new free port, which stop(1) releases.
			playPort = IPlaySDK.PLAYGetFreePort();
			startRecordPlay(file);
		}
	}
	
	/**
	 * Mode 0 passes current and overall to togglePlayback and treats a nonnegative result as
	 * success. Mode 1 only checks whether a playback handle is held, and any other mode returns
	 * false.
	 */
	public boolean checkState(Camera2 currentCam, int[] current, int[] overall) {
		if (currentCam.getMode() == 0) {
			return (HikPlaybackManager.getInstance().togglePlayback(current, overall) >= 0 ? true : false);
		} else if (currentCam.getMode() == 1) {
			return (0 != playHandle ? true : false);
		}
		return false;
	}
	
	private void startRecordPlay(RecordFileEntry file) {
  		boolean bSuccess = IPlaySDK.PLAYOpenStream(playPort, null, 0, 2*1024*1024) == 0 ? false : true;
		IPlaySDK.PLAYSetStreamOpenMode(playPort, 1);
  		if( bSuccess ) {
			bSuccess = IPlaySDK.a(playPort, PlaybackManager.getInstance().surfaceView) == 0 ? false : true;
  			if( bSuccess ) {
  				bSuccess = IPlaySDK.PLAYPlaySoundShare(playPort) == 0 ? false : true;
  				if( !bSuccess ) {
                    IPlaySDK.PLAYStop(playPort);
                    IPlaySDK.PLAYCloseStream(playPort);
  				} else {
					if (openRecordFile(file)) {
                        PlaybackManager.getInstance().listener.onError();
					} else {
                        PlaybackManager.getInstance().listener.onStart();
					}
				}
  			} else {
                IPlaySDK.PLAYCloseStream(playPort);
  			}
  		} else {
            PlaybackManager.getInstance().listener.onStart();
  		}
	}
	
    /**
     * Starts network playback with the position and data callbacks, then sets duration to end
     * minus start in seconds. Each time is formatted as yyyy/MM/dd HH:mm:ss and parsed in the
     * default time zone; 10:00:00 to 10:10:00 on the same day gives 600. A parse failure is
     * printed, and the method still returns true because the handle is open.
     */
    private boolean openRecordFile(RecordFileEntry file) {
        playHandle =  INetSDK.PlayBackByRecordFileEx(NetSdkLoginHelper.loginId, file.getRecordInfo(), posCallback, dataCallback);
        if(0 == playHandle) {
        	return false;
        }
        try {
			String date = String.format("%04d/%02d/%02d %02d:%02d:%02d", 
					file.getRecordInfo().starttime.dwYear, file.getRecordInfo().starttime.dwMonth, file.getRecordInfo().starttime.dwDay,
					file.getRecordInfo().starttime.dwHour, file.getRecordInfo().starttime.dwMinute, file.getRecordInfo().starttime.dwSecond);
	        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	        long start = simpleDateFormat1.parse(date).getTime()/1000;
	        
			date = String.format("%04d/%02d/%02d %02d:%02d:%02d", 
					file.getRecordInfo().endtime.dwYear, file.getRecordInfo().endtime.dwMonth, file.getRecordInfo().endtime.dwDay,
					file.getRecordInfo().endtime.dwHour, file.getRecordInfo().endtime.dwMinute, file.getRecordInfo().endtime.dwSecond);
	        simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	        long end = simpleDateFormat1.parse(date).getTime()/1000;
	        duration = end - start;
		} catch (Exception e) {
			e.printStackTrace();
		}
        return true;
    }
    
    /**
     * In mode 0, offset is taken as milliseconds and added to the time of day in current[3..5],
     * read as hours, minutes and seconds. Offset 5000 with 01:02:03 gives 5000 + 3,723,000 =
     * 3,728,000. Playback is stopped before the new start, and onStop2 is sent when that stop
     * returns true.
     */
    public void seekTo(int offset, int[] current, int[] overall, int recordMode) {
    	if (recordMode == 0) {
    		if (HikPlaybackManager.getInstance().stopPlayback()) {
                PlaybackManager.getInstance().listener.onStop2();
    		}
    		offset += current[3]*3600*1000 + current[4]*60*1000 + current[5]*1000;
    		if (HikPlaybackManager.getInstance().playbackByProgress(offset, current, overall)) {
                PlaybackManager.getInstance().listener.onError();
    		}
    	} else if (recordMode == 1) {
    		if(0 == playHandle) {
    			return;
    		}
    		// After a successful seek, port buffers 1 and 3 are reset.
    		if(INetSDK.SeekPlayBack(playHandle, -1, offset)) {
		  		// Maps offset to a play time as the fraction offset/downloadPos of duration, in
		  		// ms. With duration 600, offset 512 and downloadPos 1024 this sets 300,000 ms.
		  		// The play time is left unset while downloadPos is still 0.
		  		if (downloadPos != 0) {
		  			// duration is a long, so the product is computed in long and cannot overflow
		  			// int before the division; only the quotient is cast.
		  			IPlaySDK.PLAYSetPlayedTimeEx(playPort, (int)(duration*offset*1000/downloadPos));
		  		}
		  		IPlaySDK.PLAYResetBuffer(playPort, 1);
		  		IPlaySDK.PLAYResetBuffer(playPort, 3);
    		}
    	}
    }
    
    /**
     * Mode 1 pauses the port with flag 1, and resume clears it with 0; mode 0 delegates, and any
     * other mode does nothing.
     */
    public void pause(int recordMode) {
    	if (recordMode == 0) {
    		HikPlaybackManager.getInstance().pausePlayback();
    	} else if (recordMode == 1) {
		    IPlaySDK.PLAYPause(playPort, (short) 1);
    	}
    }
    
    public void resume(int recordMode) {
    	if (recordMode == 0) {
    		HikPlaybackManager.getInstance().resumePlayback();
    	} else if (recordMode == 1) {
    		IPlaySDK.PLAYPause(playPort, (short) 0);
    	}
    }
    
    public void fastForward(int recordMode) {
    	if (recordMode == 0) {
    		HikPlaybackManager.getInstance().stopSound();
    	}
    }
    
    public void slowDown(int recordMode) {
    	if (recordMode == 0) {
    		HikPlaybackManager.getInstance().playSound();
    	}
    }
    
    
    /**
     * Mode 1 closes the network playback before the local port and then releases the port, so a
     * new startPlayback must take a port before the next mode-1 play. Mode 0 only delegates.
     */
    public void stop(int recordMode) {
		if (recordMode == 1) {
            INetSDK.StopPlayBack(playHandle);
            playHandle = 0;
		    IPlaySDK.PLAYStopSoundShare(playPort);
		    IPlaySDK.PLAYStop(playPort);
		    IPlaySDK.PLAYCloseStream(playPort);
		    IPlaySDK.PLAYReleasePort(playPort);
		} else if (recordMode == 0) {
    		HikPlaybackManager.getInstance().stopPlayback();
		}
	}
	
	/**
	 * Mode 0 moves existing playback onto the new surface only when a find handle exists and the
	 * surface is valid, then sizes it to the view. Mode 1 calls IPlaySDK.b with the port and view,
	 * as LivePlayer does when its surface is created.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
        if (HikPlaybackManager.getInstance().fileFindHandle == 0) {
    	    if(! HikPlaybackManager.getInstance().hasFindHandle()) {
    	    	return;
    	    }
    	    if( true == holder.getSurface().isValid() ) {
    	    	if(!HikPlaybackManager.getInstance().updatePlaybackSurface()) {
    	    		Log.e(tag, "Player setVideoWindow failed!");
    	    	}
    	    }
    		holder.setFixedSize(surfaceView.getWidth(), surfaceView.getHeight());
    		holder.setSizeFromLayout();
        } else {
        	IPlaySDK.b(playPort, surfaceView);
        }
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Sets the buffer to the view's size on every change, ignoring the width and height passed
		// in.
		holder.setFixedSize(surfaceView.getWidth(), surfaceView.getHeight());
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
        if (HikPlaybackManager.getInstance().fileFindHandle == 0) {
    	    if(! HikPlaybackManager.getInstance().hasFindHandle()) {
    	    	return;
    	    }
    	    if( true == holder.getSurface().isValid() ) {
    	    	// Passing null detaches mode-0 playback from the surface that is going away; a -1
    	    	// result is logged as a failure. Mode 1 does nothing here.
    	    	if(-1 == HCNetSDK.getInstance().NET_DVR_PlayBackSurfaceChanged(HikPlaybackManager.getInstance().playbackId, 0, null)) {
    	    		Log.e(tag, "Player setVideoWindow failed!");
    	    	}
    	    }
        }
	}
	
	/**
	 * Stores the total size, not the downloaded amount, in downloadPos and reports it on each
	 * call. When dwDownLoadSize is -1, stop(1) runs on a new thread rather than on the callback's
	 * own thread, and only if a handle is still held at that moment.
	 */
	class DownloadPosCallback implements CB_fDownLoadPosCallBack {
		private DownloadPosCallback(){
		}
		@Override
		public void invoke(long lFileIndex, int dwTotalSize, int dwDownLoadSize) {
            downloadPos = dwTotalSize;
            PlaybackManager.getInstance().listener.onProgress(downloadPos);
            if(-1 == dwDownLoadSize) {
            	new Thread(new Runnable() {
					@Override
					public void run() {
			            if(0 != playHandle) {
			            	stop(1);
			            }
					}
				}).start();
            }
		}
	}
	
	/**
	 * Returns the PLAYInputData result for type-0 data and 0 for any other type, which is not
	 * passed on.
	 */
	class DataCallback implements CB_fDataCallBack
	{
		private DataCallback(){
		}
		@Override
		public int invoke(long lRealHandle, int dwDataType, byte[] pBuffer,
				int dwBufSize) {
			int bResult = 0;
			switch(dwDataType) {
			case 0:
				bResult = IPlaySDK.PLAYInputData(playPort, pBuffer, pBuffer.length);
				break;
			default:
				break;
			}
			return bResult;
		}
	}
}
