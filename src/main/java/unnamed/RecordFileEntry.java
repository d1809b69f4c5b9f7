/*
 * Holds one recording found by either device SDK in a common form: the file name, plus start and
 * end times as six-element int arrays ordered year, month, day, hour, minute, second. That is the
 * layout HikPlaybackManager.togglePlayback reads. Each constructor keeps only its own source
 * struct and leaves the other field null.
 */
package unnamed;

import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.hikvision.netsdk.NET_DVR_FINDDATA_V30;

import java.io.Serializable;

public class RecordFileEntry implements Serializable {

    private NET_RECORDFILE_INFO recordInfo;
    private NET_DVR_FINDDATA_V30 findData;
    private String fileName;//录像文件名称
    /**
     * The getters return these arrays themselves, so a caller that edits one changes this entry.
     */
    private int[] startTime;
    private int[] endTime;

    public RecordFileEntry(NET_DVR_FINDDATA_V30 findData) {
        this.findData = findData;//海康录像查询结构体
        this.fileName =findData.sFileName.toString();
        startTime = new int[]{findData.struStartTime.dwYear,findData.struStartTime.dwMonth,findData.struStartTime.dwDay,
                findData.struStartTime.dwHour,findData.struStartTime.dwMinute,findData.struStartTime.dwSecond};
        endTime = new int[]{findData.struStopTime.dwYear,findData.struStopTime.dwMonth,findData.struStopTime.dwDay,
                findData.struStopTime.dwHour,findData.struStopTime.dwMinute,findData.struStopTime.dwSecond};
    }

    /**
     * The source time fields are cast to int before they are stored in the arrays.
     */
    public RecordFileEntry(NET_RECORDFILE_INFO recordInfo) {
        this.recordInfo = recordInfo;
        this.fileName = recordInfo.filename.toString();
        startTime = new int[]{(int)recordInfo.starttime.dwYear,(int)recordInfo.starttime.dwMonth,(int)recordInfo.starttime.dwDay,
                (int)recordInfo.starttime.dwHour,(int)recordInfo.starttime.dwMinute,(int)recordInfo.starttime.dwSecond};
        endTime = new int[]{(int)recordInfo.endtime.dwYear,(int)recordInfo.endtime.dwMonth,(int)recordInfo.endtime.dwDay,
                (int)recordInfo.endtime.dwHour,(int)recordInfo.endtime.dwMinute,(int)recordInfo.endtime.dwSecond};
    }

    public int[] getStartTime() {
        return startTime;
    }

    public int[] getEndTime() {
        return endTime;
    }

    /**
     * Returns null for entries built from NET_DVR_FINDDATA_V30.
     */
    public NET_RECORDFILE_INFO getRecordInfo() {
        return recordInfo;
    }
}
