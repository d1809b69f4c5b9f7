/*
 * Wraps one device channel's live view. A network real-play handle feeds its stream through
 * RealDataCallback into a local decoding port, and that port renders on a bound SurfaceView.
 * Sound, volume, snapshots, PTZ control and two-way talk all work on top of the same port.
 * bindSurface records the channel and surface, then starts a looper thread that calls
 * startRealPlay and registers the data callback on the new handle. Talk uses the fixed ports 99
 * and 100 and its own encoder handles, which stopTalk releases. The static picHandle is shared by
 * the disconnect and reconnect callbacks, which stop and restart picture loading.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.company.CodecSDK.ICodecSDK;
import com.company.NetSDK.CB_fDisConnect;
import com.company.NetSDK.CB_fHaveReConnect;
import com.company.NetSDK.CB_fRealDataCallBackEx;
import com.company.NetSDK.CB_pfAudioDataCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.LOG_SET_PRINT_INFO;
import com.company.NetSDK.NET_PARAM;
import com.company.NetSDK.NET_SPEAK_PARAM;
import com.company.NetSDK.NET_TALK_TRANSFER_PARAM;
import com.company.NetSDK.SDKDEV_TALKFORMAT_LIST;
import com.company.PlaySDK.IPlaySDK;

import java.io.File;

@SuppressLint({ "UseValueOf", "SdCardPath" })
public class LivePlayer {
	// Channel passed to RealPlayEx; it is set by bindSurface, so bindSurface must run before any
	// start.
	private int realPlayChannel;
	// Stays -1 until the first successful sound start reads the port's volume; after that the
	// saved value is reapplied on each later start or sound toggle.
	private int volume;
	private SurfaceHolder holder;
	SurfaceView surfaceView;
	RealDataCallback realDataCallback;
	// Decoding port taken once in the constructor and shared by live play, snapshots and sound
	// control.
	int playPort;
	// 0 means no live stream is held; stopIfActive, capturePicture and toggleSound check it before
	// touching the port.
	long realHandle;
	// Flipped by toggleSound, which returns its new value.
	private boolean soundOn = true;
	// When true, stopRealPlay stops saving on realHandle before it stops the stream itself.
	private boolean saving;
	// Holds the last StopRealPlayEx result, which startRealPlay reads when deciding whether to
	// request a handle.
	private boolean realPlaying;
	// Static so the static disconnect and reconnect callbacks can reach it; 0 means no picture
	// loading is active.
	private static long picHandle = 0;
	
	// The entry at talkFormatIndex gives the encode type, sample rate and bit depth that
	// startTalk, openTalkAudio and AudioDataCallback read.
	SDKDEV_TALKFORMAT_LIST talkFormat = new SDKDEV_TALKFORMAT_LIST();
	// 0 while no talk session is open; AudioDataCallback ignores audio whose handle differs from
	// this one.
	long talkHandle = 0;
	int talkFormatIndex = 0;
	
	// Set by startTalk for the matching encode type, then released and zeroed by stopTalk.
	long aacEncHandle = 0;
	long amrEncHandle = 0;
    // Registered through INetSDK.Init. On a lost connection it stops any active picture loading
    // and zeroes picHandle, so a later reconnect starts from a clean handle.
    public static class DisconnectCallback implements CB_fDisConnect {
        @Override
        public void invoke(long lLoginID, String pchDVRIP, int nDVRPort) {
        	NetSdkLoginHelper.logInfo("DISCONNECTED_BROAST lanalyHandle:" + picHandle);
        	if(0 != picHandle){
				INetSDK.StopLoadPic(picHandle);
        		picHandle = 0;
        	}
        }
    }
    // Runs after an automatic reconnect and restarts picture loading for NetSdkLoginHelper.loginId
    // with a new PicUploadCallback, storing the new handle in picHandle.
    public static class ReconnectCallback implements CB_fHaveReConnect {
		@Override
		public void invoke(long lLoginID, String pchDVRIP, int nDVRPort) {
	    	NetSdkLoginHelper.logInfo("DISCONNECTED_BROAST AUTOCONNECTED_BROAST:" + picHandle);
	        PicUploadCallback fAnalyzerDataCallBack = new PicUploadCallback();
	        picHandle = INetSDK.RealLoadPictureEx(NetSdkLoginHelper.loginId, 0, 1, true, fAnalyzerDataCallBack, 0);
		}
    }
	// Takes a free decoding port that this player keeps for its lifetime, and initialises the
	// network SDK with the disconnect and reconnect handlers before any play call.
	public LivePlayer() {
		volume = -1;
		realDataCallback = new RealDataCallback();
		playPort = IPlaySDK.PLAYGetFreePort();
		realHandle = 0;
		saving = false;
		realPlaying = false;
    	INetSDK.Init(new DisconnectCallback());
        INetSDK.SetConnectTime(4000, 3);
        INetSDK.SetAutoReconnect(new ReconnectCallback());
	}

	public long getRealHandle() {
		return realHandle;
	}
	
	// Loads the native libraries, opens SDK file logging and initialises the SDK again. Only the
	// Init result is returned; the logging and network-parameter calls are not checked.
	public boolean initSdk() {
		INetSDK.LoadLibrarys();
    	LOG_SET_PRINT_INFO log = new LOG_SET_PRINT_INFO();
    	log.bSetFilePath = true;
        String sdk_file_path = new String("/mnt/sdcard/sdk_log.log");
        // Copies the path into the szLogFilePath array. The count is the string length, which
        // equals the byte count because every character of this path is single-byte.
        System.arraycopy(sdk_file_path.getBytes(), 0, log.szLogFilePath, 0, sdk_file_path.length());
    	INetSDK.LogOpen(log);
    	
        boolean init = INetSDK.Init(new DisconnectCallback());
        INetSDK.SetConnectTime(4000, 3);
        NET_PARAM param = new NET_PARAM();
        param.nWaittime = 3000;
        param.nSearchRecordTime = 30000;
        INetSDK.SetNetworkParam(param);
        return init;
    }

	// Records the channel and surface that startRealPlay and surfaceCreated use later.
	public void bindSurface(SurfaceView surfaceView, int channelNumber) {
		realPlayChannel = channelNumber;
		this.surfaceView = surfaceView;
		holder = this.surfaceView.getHolder();
		
		this.surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				Log.d("[playsdk]surface", "surfaceDestroyed");
			}
			
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				Log.d("[playsdk]surface", "surfaceCreated");
				// Runs each time the surface is rebuilt, so the port is handed the view again
				// after it returns from the background.
				IPlaySDK.b(playPort, LivePlayer.this.surfaceView);
			}
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				Log.d("[playsdk]surface", "surfaceChanged");
			}
		});
		
        // Live play starts on a new thread that prepares a Looper and then loops, so the thread
        // stays alive after setup for as long as its looper runs.
        new Thread(new Runnable(){
        	public void run() {
		        Looper.prepare();
		        if(startRealPlay(0)){
			        // A fresh callback object is registered on the handle that startRealPlay has
			        // just stored.
			        realDataCallback = new RealDataCallback();
			        if(realHandle!=0){
			        	INetSDK.SetRealDataCallBackEx(realHandle, realDataCallback, 1);
			        }
		        }
		        Looper.loop();
        	}
        }).start();
    }
	
	// Returns false without any SDK call when no handle is held; otherwise it returns the result
	// of stopRealPlay.
	public boolean stopIfActive() {
		if (0 != realHandle) {
			return stopRealPlay();
		}
		return false;
	}
	
    // Returns true only when a handle is held, the stream opens, the IPlaySDK.a call returns
    // nonzero and sound starts.
    public boolean startRealPlay(int streamType) {
        // A new RealPlayEx handle is requested when none is held or when realPlaying is true.
        // stopRealPlay stores the StopRealPlayEx result in realPlaying and clears realHandle on success. After
        // a successful stop the next start opens a new handle; after a failed stop the old handle
        // is reused.
        if(0 == realHandle || realPlaying) {
        	realHandle = INetSDK.RealPlayEx(NetSdkLoginHelper.loginId, realPlayChannel, streamType);
        }
		Log.i("Main", "lRealHandle:" + realHandle);
        if(0 == realHandle) {
            NetSdkLoginHelper.logError("failed !");
            return false;
        }
        // Opens the port in stream mode with a 2*1024*1024 = 2,097,152 byte buffer. Each later
        // failure closes what was opened on the port before returning false.
        boolean bSuccess = IPlaySDK.PLAYOpenStream( playPort, null, 0, 2*1024*1024 ) == 0 ? false : true;
        if(bSuccess) {
        	bSuccess = IPlaySDK.a(playPort, surfaceView) == 0 ? false : true; 
          	if(bSuccess) {
          		bSuccess = (IPlaySDK.PLAYPlaySoundShare(playPort) == 0 ? false : true);
          		if(!bSuccess) {
                    IPlaySDK.PLAYStop(playPort);
                    IPlaySDK.PLAYCloseStream(playPort);
            		return false;
          		} else {
          			// The first successful start captures the port's current volume; later starts
          			// restore that saved value instead.
          			if (-1 == volume) {
              			volume = IPlaySDK.PLAYGetVolume(playPort);
          			} else {
              			IPlaySDK.PLAYSetVolume(playPort, volume);
          			}
          		}
          	}else{
                IPlaySDK.PLAYCloseStream(playPort);
        		return false;
          	}
        }
        else{
        	return false;
        }
        return true;
    }
 
    // Local playback is torn down before the network stream, and saving stops while its handle is
    // still valid. realHandle is cleared when the stop succeeds or an exception is thrown.
    public boolean stopRealPlay() {
        try {
            IPlaySDK.PLAYStop(playPort);
            IPlaySDK.PLAYStopSoundShare(playPort);
            IPlaySDK.PLAYCloseStream(playPort);
            if (saving){
            	INetSDK.StopSaveRealData(realHandle);
            	saving = false;
            }
            realPlaying = INetSDK.StopRealPlayEx(realHandle);
            if (realPlaying) {
            	realHandle = 0;
            }
            return realPlaying;
        } catch (Exception e) {
            e.printStackTrace();
        	realHandle = 0;
            return false;
        }
    }
	// Writes the current frame to loginUrl + millis + ".bmp", for example 12345.bmp when millis is
	// 12345. loginUrl is used as a directory and joined as is, so it must end with a separator.
	public boolean capturePicture() {
		if (0 != realHandle) {
			long millis = System.currentTimeMillis();
			// ensureFile leaves an empty file with the same name that PLAYCatchPicEx then writes;
			// both calls use the one millis value so the names match.
			if (!ensureFile(SettingsStore.getInstance().getLoginUrl(), millis + ".bmp")) {
				return false;
			}
			if (IPlaySDK.PLAYCatchPicEx(playPort, SettingsStore.getInstance().getLoginUrl() + millis + ".bmp", 0) == 0) {
				return false;
			}
        	return true;
		}
		return false;
	}
	
	// pathname is joined to filename as is, so it must end with a separator. An existing file is
	// deleted and recreated empty. An exception from mkdirs is printed, and the method goes on; one
	// from createNewFile is printed, and the method returns false.
	public static boolean ensureFile(String pathname, String filename) {
		File dir = new File(pathname);
		if (!dir.exists()) {
			try {
				// When mkdirs fails, the method returns false before any file is touched.
				if(!dir.mkdirs()) {
					System.out.println("App can't create path " + pathname);
				    return false;
				}
			} catch ( Exception e ) {
				e.printStackTrace();
			} 
		    
		}
		File file = new File(pathname + filename);
		if (file.exists()) {
			// Deleting the old file first lets createNewFile succeed for a name that already
			// existed.
			file.delete();
		}
		try {
            if(!file.createNewFile()) {
                NetSdkLoginHelper.logInfo("App can't create file " + pathname + filename);
            	return false;
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            return false;
        }
		return true;
	}

	// Does nothing when no stream is held and returns the unchanged flag. Turning sound back on
	// reapplies the saved volume, or reads it if none has been saved yet.
	public boolean toggleSound() {
		if (0 != realHandle) {
			if (soundOn) {
	            IPlaySDK.PLAYStopSoundShare(playPort);
	            soundOn = false;
	            System.out.println("sound false");
			} else {
				IPlaySDK.PLAYPlaySoundShare(playPort);
	            soundOn = true;
	            System.out.println("sound on");
				if (-1 == volume) {
	    			volume = IPlaySDK.PLAYGetVolume(playPort);
				} else {
	    			IPlaySDK.PLAYSetVolume(playPort, volume);
				}
			}
		}
		return soundOn;
	}

	   // Passes data of type 0 into playPort and drops every other type.
	   public class RealDataCallback implements CB_fRealDataCallBackEx
	   {
			@Override
			public void invoke(long lRealHandle, int dwDataType, byte[] pBuffer, int dwBufSize, int param) {
				switch(dwDataType) {
				case 0:
					IPlaySDK.PLAYInputData(playPort, pBuffer, pBuffer.length);
					break;
				default:
					break;
				}
			}
	   }

	// A press and a release send the same PTZ command for the shared login, differing only in the
	// final flag: false on ACTION_DOWN, true on ACTION_UP. No other action sends anything, and the
	// method always returns false.
	public boolean controlPtz(MotionEvent event, int command, int key, byte speed, byte speedEx) {
		byte neg = 0;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	INetSDK.SDKPTZControl(NetSdkLoginHelper.loginId, command, key, speed, speedEx, neg, false);
        	break;
        case MotionEvent.ACTION_UP:
        	INetSDK.SDKPTZControl(NetSdkLoginHelper.loginId, command, key, speed, speedEx, neg, true);
        	break;
        }
		return false;
	}

	// Sets up an encoder for the chosen encode type, then sets device modes 2 (with the talk
	// format), 1, 11 and 7 in that order, returning false at the first failure. Only after that
	// does it open the talk handle and local audio; if the audio fails, it stops the handle again.
	public boolean startTalk() {
		if(talkFormat.type[talkFormatIndex].encodeType == 8) {
			aacEncHandle = ICodecSDK.AACEncInit(); // Init Encoder handle
			if(0 == aacEncHandle) {
				return false;
			}
			AacFormat stAACFormat = new AacFormat(); // Set Parameter of the enc format
			stAACFormat.sampleRate = talkFormat.type[talkFormatIndex].dwSampleRate;
			stAACFormat.channels = 2;
			stAACFormat.bitRate = 64000;
			// AACEncSetFormat returns a handle that replaces the one from AACEncInit; 0 means the
			// format was not set.
			long formattedHandle = ICodecSDK.AACEncSetFormat(stAACFormat, aacEncHandle);
			if(0 == formattedHandle) {
				return false;
			}
			aacEncHandle = formattedHandle;
		}
		
		if(talkFormat.type[talkFormatIndex].encodeType == 3) {
			amrEncHandle = ICodecSDK.amrEncInit(); // Init Encoder handle
			if(0 == amrEncHandle) {
				return false;
			}
			AmrFormat stAmrFormat = new AmrFormat();
			stAmrFormat.mode = 0;
			stAmrFormat.channels = 1;
			// amrEncSetFormat signals success with 0, unlike the AAC call, which returns a handle.
			if (ICodecSDK.amrEncSetFormat(amrEncHandle, stAmrFormat) != 0) {
				return false;
			}
		}
		
		if(!INetSDK.SetDeviceMode(NetSdkLoginHelper.loginId, 2, talkFormat.type[talkFormatIndex])) {
			return false;
		}
		NetSdkLoginHelper.logInfo("Set Code Type Success");

		if(!INetSDK.SetDeviceMode(NetSdkLoginHelper.loginId, 1, null)) {
			return false;
		}
		
		NetSdkLoginHelper.logInfo("Set Server Mode Success");
		
		NET_TALK_TRANSFER_PARAM param = new NET_TALK_TRANSFER_PARAM();
		if(!INetSDK.SetDeviceMode(NetSdkLoginHelper.loginId, 11, param)) {
			return false;
		}
		NetSdkLoginHelper.logInfo("Set Transfer Mode Success");
		
		NET_SPEAK_PARAM pSpeakParam = new NET_SPEAK_PARAM();
		pSpeakParam.nSpeakerChannel = 0;
		pSpeakParam.nMode = 0;
		pSpeakParam.nEnableWait = 0;
		if(!INetSDK.SetDeviceMode(NetSdkLoginHelper.loginId, 7, pSpeakParam)) {
			return false;
		}
		NetSdkLoginHelper.logInfo("Set Speak Mode Success");
		
		AudioDataCallback audioDataCallback = new AudioDataCallback();
		talkHandle = INetSDK.StartTalkEx(NetSdkLoginHelper.loginId, audioDataCallback);
		if(0 != talkHandle) {
			if(!openTalkAudio()) {
				INetSDK.StopTalkEx(talkHandle);
				return false;
			} else {
				return true;
			}
		} else {
			NetSdkLoginHelper.logError("Open talk failed!");
			return false;
		}
	}
	
	// Uses port 100 for encode type 0 and 99 otherwise, the same fixed numbers that
	// AudioDataCallback and stopTalk use. The record input size is 320 for types 3 to 5, 640*2 =
	// 1280 for type 2 and 1024 otherwise. A 48000 sample rate overrides any of these with
	// 1024*3+768 = 3840.
	private boolean openTalkAudio() {
		boolean bSuccess = false;
		int nPlayPort = 99;
		if(talkFormat.type[talkFormatIndex].encodeType == 0) {
			nPlayPort = 100;
		} else {
			nPlayPort = 99;
		}
		
		int nInputSize = 1024;
		switch(talkFormat.type[talkFormatIndex].encodeType) {
		case 3:
		case 4:
		case 5:
			nInputSize = 320;
			break;
		case 2:
			nInputSize = 640*2;
			break;
		case 8:
			nInputSize = 1024;
			break;
		}
		
		if(talkFormat.type[talkFormatIndex].dwSampleRate == 48000 ) {
			nInputSize = 1024*3+768;
		}
		
		// Opens the talk port with a 1024*1024 byte buffer; each later failure closes the port
		// again.
		bSuccess = IPlaySDK.PLAYOpenStream(nPlayPort, null, 0, 1024*1024) == 0 ? false : true;
		if(bSuccess) {
			bSuccess = IPlaySDK.a(nPlayPort, null) == 0 ? false : true;
			if(bSuccess) {
				IPlaySDK.PLAYPlaySoundShare(nPlayPort);
				AudioRecordCallback audioRecordCallback = new AudioRecordCallback();
				bSuccess = IPlaySDK.PLAYOpenAudioRecord(audioRecordCallback, talkFormat.type[talkFormatIndex].nAudioBit,
						talkFormat.type[talkFormatIndex].dwSampleRate, nInputSize, 0L) == 0? false : true;
				if(!bSuccess) {
					IPlaySDK.PLAYStopSoundShare(nPlayPort);
					IPlaySDK.PLAYStop(nPlayPort);
					IPlaySDK.PLAYCloseStream(nPlayPort);
				}
			} else {
				IPlaySDK.PLAYCloseStream(nPlayPort);
			}
		}
		return bSuccess;
	}
	
	// The talk ports are stopped and closed only if closing the audio recording succeeds. When a
	// talk handle is held, the returned value is the StopTalkEx result; otherwise it is the
	// recording-close result. Both encoders are released either way.
	public boolean stopTalk() {
		boolean bSuccess = false;
		bSuccess = IPlaySDK.PLAYCloseAudioRecord() == 0 ? false : true;
		if(bSuccess) {
    		IPlaySDK.PLAYStop(100);
    		IPlaySDK.PLAYStop(99);
    		IPlaySDK.PLAYStopSoundShare(100);
    		IPlaySDK.PLAYStopSoundShare(99);
    		IPlaySDK.PLAYCloseStream(100);
    		IPlaySDK.PLAYCloseStream(99);
		}

		if(0 != talkHandle) {
			bSuccess = INetSDK.StopTalkEx(talkHandle);
			if(bSuccess) {
				talkHandle = 0;
			}
		}
		
		if(0 != aacEncHandle) {
			ICodecSDK.AACEncDeInit(aacEncHandle);
			aacEncHandle = 0;
		}
		
		if(0 != amrEncHandle) {
			ICodecSDK.amrEncDeInit(amrEncHandle);
			amrEncHandle = 0;
		}
		
		return bSuccess;
	}
	
    public class AudioRecordCallback implements AudioCallbacks.RecordListener {
    }

	// Plays device audio only when it carries the current talk handle and flag 1. For encode type
	// 0, adding 0x80 to each byte flips its top bit (0x10 becomes 0x90 and 0x90 wraps to 0x10)
	// before the data goes to port 100.
	public class AudioDataCallback implements CB_pfAudioDataCallBack {
		@Override
		public void invoke(long lTalkHandle, byte[] pDataBuf, byte bDataFlag) {
            NetSdkLoginHelper.logInfo("AudioDataCallBack received " + bDataFlag);
			if(talkHandle == lTalkHandle && 1 == bDataFlag) {
				int nPlayPort = 99;
				if(talkFormat.type[talkFormatIndex].encodeType == 0) {
					nPlayPort = 100;
					for(int i = 0;i < pDataBuf.length;i++) {
						pDataBuf[i]+= ((byte)0x80);
					}
				}
				IPlaySDK.PLAYInputData(nPlayPort, pDataBuf, pDataBuf.length);
			}
		}
	}
}
