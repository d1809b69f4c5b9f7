/*
 * Handles analyzer picture events from the picture loading that LivePlayer starts after a
 * reconnect. For three alarm types it logs plate, vehicle and time details, then writes the
 * event's picture bytes to a fixed file per type under /mnt/sdcard/NetSDK/. Any other type only
 * logs "pic uploaded!". info holds the plate and logo text from the latest type-24 event.
 */
package unnamed;

import com.company.NetSDK.CB_fAnalyzerDataCallBack;
import com.company.NetSDK.DEV_EVENT_TRAFFICGATE_INFO;
import com.company.NetSDK.DEV_EVENT_TRAFFICJUNCTION_INFO;
import com.company.NetSDK.DEV_EVENT_TRAFFIC_MANUALSNAP_INFO;

import java.io.FileOutputStream;

public class PicUploadCallback implements CB_fAnalyzerDataCallBack
{
    /**
     * Overwritten by each type-24 event; the other types leave it unchanged.
     */
    String info = new String("");
    @Override
    public void invoke(long lAnalyzerHandle, int dwAlarmType, Object pAlarmInfo, byte[] pBuffer, int dwBufSize, int dwUser, int nSequence) {
    	NetSdkLoginHelper.logInfo("pic uploaded!");
        // pAlarmInfo is cast to the structure for its dwAlarmType, so an object of another class
        // throws ClassCastException.
        switch (dwAlarmType) {
            case 24:  {
            	DEV_EVENT_TRAFFICGATE_INFO msg = (DEV_EVENT_TRAFFICGATE_INFO) pAlarmInfo;
            	
            	NetSdkLoginHelper.logInfo("DevicePicUpload EVENT_IVS_TRAFFICGATE plate color:\uff1a " + msg.stuObject.rgbaMainColor+ "plate type: " + (new String(msg.szVehicleType)));
            	// trim removes the trailing NUL characters left in the byte arrays, because
            	// String.trim treats any character up to a space as whitespace.
            	this.info = ("Plate Number " + (new String(msg.stuObject.szText).trim()) + "; " + 
                		"Auto Logos "+ (new String(msg.stuVehicle.szText).trim()) 
                		);
            	NetSdkLoginHelper.logInfo("Year: " + msg.UTC.dwYear+ "mon: " + msg.UTC.dwMonth+ "day: " + msg.UTC.dwDay+"hour: " + msg.UTC.dwHour);
            	String fname = "";
            	// fname stays empty when createFile fails, and then no picture is written for this
            	// event.
            	if(NetSdkLoginHelper.createFile("/mnt/sdcard/NetSDK/", "trafficgate.jpg")) {
            		fname = "/mnt/sdcard/NetSDK/trafficgate.jpg";
            	}
            	if( "" != fname) {
					try {
	            		// Appends dwBufSize bytes of pBuffer; close runs in finally, and any
	            		// exception is printed and dropped so the callback returns normally.
	            		FileOutputStream fose = new FileOutputStream(fname, true);
	            		try {
	             			fose.write(pBuffer, 0, dwBufSize);
	            		} finally {
	            			fose.close();
	            		}
					} catch (Exception e) {
						e.printStackTrace();
					}
            	}
            	break;  
            }
            case 23:
            {
            	// Follows the same steps as type 24, but takes plate color, type and number from
            	// stTrafficCar and writes trafficJunction.jpg; info is not changed.
            	DEV_EVENT_TRAFFICJUNCTION_INFO msg = (DEV_EVENT_TRAFFICJUNCTION_INFO) pAlarmInfo;

            	NetSdkLoginHelper.logInfo("DevicePicUpload EVENT_IVS_TRAFFICJUNCTION plate color:\uff1a " + (new String(msg.stTrafficCar.szPlateColor)).trim()+ "plate type: " + (new String(msg.stTrafficCar.szPlateType)).trim() + 
            			" vehicle number: " + (new String(msg.stTrafficCar.szPlateNumber)).trim());
            	NetSdkLoginHelper.logInfo("Year: " + msg.UTC.dwYear+ "mon: " + msg.UTC.dwMonth+ "day: " + msg.UTC.dwDay+"hour: " + msg.UTC.dwHour);
            	String fname = "";
            	if(NetSdkLoginHelper.createFile("/mnt/sdcard/NetSDK/", "trafficJunction.jpg")) {
            		fname = "/mnt/sdcard/NetSDK/trafficJunction.jpg";
            	}
            	if( "" != fname) {
					try {
	            		FileOutputStream fose = new FileOutputStream(fname, true);
	            		try {
	             			fose.write(pBuffer, 0, dwBufSize);
	            		} finally {
	            			fose.close();
	            		}
					} catch (Exception e) {
						e.printStackTrace();
					}
            	}
            	break;
            }
            case 280:
            {
            	// Follows the same steps again, logging the plate strings untrimmed along with the
            	// vehicle color, and writes trafficManualSnap.jpg.
            	DEV_EVENT_TRAFFIC_MANUALSNAP_INFO msg = (DEV_EVENT_TRAFFIC_MANUALSNAP_INFO) pAlarmInfo;
            	
            	NetSdkLoginHelper.logInfo("DevicePicUpload DEV_EVENT_TRAFFIC_MANUALSNAP_INFO plate color:\uff1a " + (new String(msg.stTrafficCar.szPlateColor))+ "plate type: " + (new String(msg.stTrafficCar.szPlateType)) + "Vehicle color:" + msg.stuVehicle.rgbaMainColor + 
            			" vehicle number: " + (new String(msg.stTrafficCar.szPlateNumber)));
            	NetSdkLoginHelper.logInfo("Year: " + msg.UTC.dwYear+ "mon: " + msg.UTC.dwMonth+ "day: " + msg.UTC.dwDay+"hour: " + msg.UTC.dwHour);
            	
           	String fname = "";
            	if(NetSdkLoginHelper.createFile("/mnt/sdcard/NetSDK/", "trafficManualSnap.jpg")) {
            		fname = "/mnt/sdcard/NetSDK/trafficManualSnap.jpg";
            	}
            	if( "" != fname) {
					try {
	            		FileOutputStream fose = new FileOutputStream(fname, true);
	            		try {
	             			fose.write(pBuffer, 0, dwBufSize);
	            		} finally {
	            			fose.close();
	            		}
					} catch (Exception e) {
						e.printStackTrace();
					}
            	}
            	break;
            }
        }
    }
};
