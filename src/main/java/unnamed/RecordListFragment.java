/*
 * Lists the recorded segments of one channel for a chosen day and hands a chosen segment, or a
 * back request, to the host activity, which onAttach requires to implement OnRecordSelectListener.
 * onCreateView seeds the selected year, month and day from today's date, fills three PickerViews
 * and wires the listeners. Picker selections rewrite those three strings, and a change of year or
 * month rebuilds the day list. The time button searches with the selected date, the channel from
 * the "selnum" argument and MonitoringActivity's login handle, and RecordAdapter renders each
 * result with its start, end and elapsed time. The adapter, the search and onHiddenChanged all
 * share the records field.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.garsavo.com.commonlibrary.View.timepicker.PickerView;

import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.garsavo.app.R;
import com.garsavo.app.security.MonitoringActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class RecordListFragment extends Fragment{
	private ListView listView;
	private ImageView backButton;
	private Button timeButton;
	private TextView timeText;
	private LinearLayout pickerLayout;
	private LinearLayout confirmLayout;
	private TextView cancelText;
	private TextView okText;
	private PickerView yearPicker,monthPicker,dayPicker;
	
	private String selectedYear;
	private String selectedMonth;
	private String selectedDay;
	
	private List<RecordFileEntry> records = new ArrayList<RecordFileEntry>(); 
	private View rootView;
	private RecordAdapter adapter;
	private OnRecordSelectListener recordListener;
	private final String listTag = "recordlist";
	private int selectedIndex=0;
    /**
     * Stays -1 until onCreateView reads the "selnum" argument; the monitoring_back button and
     * every search use it.
     */
    private int channelNum = -1;
    private NET_RECORDFILE_INFO recordInfos[] = new NET_RECORDFILE_INFO[100];
    private ImageView monitoringBackButton;
	
    public interface OnRecordSelectListener{
    	void onRecordSelected(RecordFileEntry record);

    	void onChannelBack(int chnNum);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_monitoring__record_list, null);
		channelNum = this.getArguments().getInt("selnum");
		findViews();
		String now = RecordListFragment.currentDate();
		timeText.setHint(now);
		// Splitting on "/" relies on the yyyy/M/d pattern from currentDate, which gives year,
		// month and day in that order.
		String[] times = now.split("/");
		selectedYear = times[0];
		selectedMonth = times[1];
		selectedDay = times[2];
		// Skin indexes 0 to 3 pick a time-button background; any other value keeps the one from
		// the layout.
		final SharedPreferences sp = getActivity().getSharedPreferences("skinSetting", Context.MODE_PRIVATE);
		int skinIndex = sp.getInt("skin_type", 0);
		if(skinIndex == 0){
			timeButton.setBackgroundResource(R.drawable.monitoring_record_select);
		}else if(skinIndex == 1){
			timeButton.setBackgroundResource(R.drawable.monitoring_record_select1);
		}else if(skinIndex == 2){
			timeButton.setBackgroundResource(R.drawable.monitoring_record_select2);
		}else if(skinIndex == 3){
			timeButton.setBackgroundResource(R.drawable.monitoring_record_select3);
		}
		initPickerData();
		bindListeners();
		return rootView;
	}
	
	/**
	 * The M and d fields are not zero-padded, which matches the unpadded strings that
	 * initPickerData builds, so the pickers' setSelected and dayList.contains can match today's
	 * values.
	 */
	public static String currentDate(){
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d");
		return sdf.format(date);
	}
	
	private void bindListeners() {
		timeButton.setOnClickListener(new ControlClickListener());
		timeText.setOnClickListener(new ControlClickListener());
		// The month picker's listener writes selectedMonth and rebuilds the lists; the day
		// picker's listener only writes selectedDay.
		yearPicker.setOnSelectListener(new YearPickListener());
		monthPicker.setOnSelectListener(new DayPickListener());
		dayPicker.setOnSelectListener(new MonthPickListener());
		cancelText.setOnClickListener(new ControlClickListener());
		okText.setOnClickListener(new ControlClickListener());
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This back button reports the activity's port, while the monitoring_back case in
				// ControlClickListener reports channelNum.
				recordListener.onChannelBack(((MonitoringActivity)getActivity()).getPort());
			}
		});
		monitoringBackButton.setOnClickListener(new ControlClickListener());
	}

	private void findViews() {
		listView = (ListView) rootView.findViewById(R.id.monitoring_record_lv);
		timeButton = (Button) rootView.findViewById(R.id.monitoring_record_btnTime);
		backButton = (ImageView) rootView.findViewById(R.id.monitoring_record_list_back);
		timeText = (TextView) rootView .findViewById(R.id.monitoring_record_tvTime);
		pickerLayout = (LinearLayout) rootView.findViewById(R.id.monitoring_recordlist_l1);
		confirmLayout = (LinearLayout) rootView.findViewById(R.id.monitoring_recordlist_l2);
		cancelText = (TextView) rootView.findViewById(R.id.monitoring_recordlist_cancle);
		okText = (TextView) rootView.findViewById(R.id.monitoring_recordlist_ok);
		yearPicker = (PickerView) rootView.findViewById(R.id.year_pv);
		monthPicker = (PickerView) rootView.findViewById(R.id.month_pv);
		dayPicker = (PickerView) rootView.findViewById(R.id.date_pv);
		// This view is found in the activity's layout rather than rootView, and onHiddenChanged
		// binds its listener again each time the fragment is shown.
		monitoringBackButton = (ImageView) getActivity().findViewById(R.id.monitoring_back);
	}
	
	
	/**
	 * Years run from 2000 to 2027, and months 1 to 12 are added only on the year-2000 pass, so
	 * each month appears once. Days are built only for the selected year and month: 31 for months
	 * 1, 3, 5, 7, 8, 10 and 12, 29 or 28 for month 2 depending on year%4, and 30 otherwise. If the
	 * selected year is outside the loop range, the day picker gets an empty list.
	 */
	private void initPickerData() {
		List<String> yearList = new ArrayList<String>();
		List<String> monthList = new ArrayList<String>();
		List<String> dayList = new ArrayList<String>();
		int year;
		int month;
		for (year=2000;year<2028;year++) {
			yearList.add(""+year);
			for (month=1;month<13;month++) {
				if (year == 2000) monthList.add(""+month);
				// The day picker offers the days of the selected year and month.
				if (!(""+year).equals(selectedYear) || !(""+month).equals(selectedMonth)) continue;
				dayList.clear();
				if(month==1||month==3||month==5||month==7||month==8||month==10||month==12){
					for (int a=1;a<32;a++){
						dayList.add(""+a);
					}
				}else if(month==2&&year%4!=0){
					for (int a=1;a<29;a++){
						dayList.add(""+a);
					}
				}else if(month==2&&year%4==0){
					for (int a=1;a<30;a++){
						dayList.add(""+a);
					}
				}else{
					for (int a=1;a<31;a++){
						dayList.add(""+a);
					}
				}
				// Clamps a day the new month lacks. Example: day "31" with month "4" becomes "30",
				// and day "30" with month "2" and year "2001" becomes "28".
				if (!dayList.contains(selectedDay)) selectedDay = dayList.get(dayList.size() - 1);
			}
		}
		yearPicker.setData(yearList);
		monthPicker.setData(monthList);
		dayPicker.setData(dayList);
		yearPicker.setSelected(selectedYear);
		monthPicker.setSelected(selectedMonth);
		dayPicker.setSelected(selectedDay);
	}
	
	/**
	 * Replaces the records reference with the search result. A new adapter is set only when
	 * results exist; an existing adapter reads the field on every call, so it picks up the new
	 * list when the caller notifies it.
	 */
	private void loadRecords(){
		records = HikvisionLoginManager.getInstance().searchRecords(selectedYear, selectedMonth, selectedDay, this.channelNum, MonitoringActivity.device.getLoginHandle());
		if(records.size() != 0){
			adapter = new RecordAdapter();
			listView.setAdapter(adapter);
		}
	}
	
	class RecordAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			RecordViewHolder holder;
			if (convertView == null) { 
				holder = new RecordViewHolder();
				convertView = View.inflate(getActivity(), R.layout.item_monitoring_record_lv, null);
				holder.startText = (TextView) convertView.findViewById(R.id.item_monitoring_record_t1);
				holder.endText = (TextView) convertView.findViewById(R.id.item_monitoring_record_t2);
				holder.durationText = (TextView) convertView.findViewById(R.id.item_monitoring_record_t3);
				holder.lookButton = (Button) convertView.findViewById(R.id.item_monitoring_record_btnLook);
				convertView.setTag(holder);
			}else {
				holder = (RecordViewHolder) convertView.getTag();
			}
			
		    // The array only supplies its length of 2, so colorPos is position % 2: odd rows get
		    // the tinted colour and even rows plain white.
		    int colorPos = position % new int[]{android.R.color.white, R.color.drakwhite}.length;
		    if (colorPos == 1) {
		        convertView.setBackgroundColor(Color.rgb(252, 249, 246));
		    }else{
		        convertView.setBackgroundColor(Color.WHITE);
		    }
		    final RecordFileEntry record = records.get(position);
			// Entries 3, 4 and 5 of the time arrays are rendered as hours, minutes and seconds,
			// each padded by formatTwoDigits.
			holder.startText.setText(formatTwoDigits(record.getStartTime()[3]) + ":"+
			formatTwoDigits(record.getStartTime()[4])+":"+formatTwoDigits(record.getStartTime()[5]));
			holder.endText.setText(formatTwoDigits(record.getEndTime()[3])+":"+
			formatTwoDigits(record.getEndTime()[4])+":"+formatTwoDigits(record.getEndTime()[5]));
			int startHour = record.getStartTime()[3];
			int endHour = record.getEndTime()[3];
			int startMinute = record.getStartTime()[4];
			int endMinute = record.getEndTime()[4];
			int startSecond = record.getStartTime()[5];
			int endSecond = record.getEndTime()[5];
			// Borrow a minute / an hour when the end value is below the start value
			if (isBorrow(endSecond, startSecond)) {
				endMinute--;
			}
			if (isBorrow(endMinute, startMinute)) {
				endHour--;
			}
			holder.durationText.setText(hourDiff(endHour, startHour)+":"+minuteDiff(endMinute, startMinute)+":"+minuteDiff(endSecond, startSecond));
			
			
			
			final int[] start = {
					record.getStartTime()[0],record.getStartTime()[1],record.getStartTime()[2],record.getStartTime()[3],record.getStartTime()[4],record.getStartTime()[5]
			};
			final int[] end = {
					record.getEndTime()[0],record.getEndTime()[1],record.getEndTime()[2],record.getEndTime()[3],record.getEndTime()[4],record.getEndTime()[5]
			};
			holder.lookButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					recordListener.onRecordSelected(record);
				}
			});
			// Skin 0 gets its own look button, and skins 1 to 3 share the purple one.
			final SharedPreferences sp = getActivity().getSharedPreferences("skinSetting", Context.MODE_PRIVATE);
			int skinIndex = sp.getInt("skin_type", 0);
			if(skinIndex == 0){
				holder.lookButton.setBackgroundResource(R.drawable.monitoring_record_look);
			}else if(skinIndex == 1){
				holder.lookButton.setBackgroundResource(R.drawable.monitoring_record_look_purple);
			}else if(skinIndex == 2){
				holder.lookButton.setBackgroundResource(R.drawable.monitoring_record_look_purple);
			}else if(skinIndex == 3){
				holder.lookButton.setBackgroundResource(R.drawable.monitoring_record_look_purple);
			}

			return convertView;
		}
	}
	
	final class RecordViewHolder{
		TextView startText;
		TextView endText;
		TextView durationText;
		Button lookButton;
	}
	
	/**
	 * Returns a-b wrapped into 0..59; it is also used for seconds. Example: (10, 50) gives 60-40 =
	 * 20.
	 */
	private int minuteDiff(int a,int b){
		int c = a-b;
		return (c<0)?(60-(b-a)):c;
	}
	
	/**
	 * Returns a-b wrapped into 0..23, so a segment that crosses midnight, such as 23 to 1, gives
	 * 24-22 = 2.
	 */
	private int hourDiff(int a,int b){
		int c = a-b;
		return (c<0)?(24-(b-a)):c;
	}
	
	private boolean isBorrow(int a ,int b){
		int c = a-b;
		return (c<0);
	}
	
	/**
	 * Pads 0 to 9 with a leading zero; 10 and above are returned as they are.
	 */
	private String formatTwoDigits(int s){
		return (s>9)?(""+s):("0"+s);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			recordListener = (OnRecordSelectListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + 
					"**** must implement OnArticleSelectedListener");
		}
	}


	/**
	 * Each time the fragment is shown again, the current list is emptied, so rows only reappear
	 * after another time-button search. Without an adapter, one is created over the current
	 * records list.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(hidden == false){
			if(adapter != null){
				records.clear();
				adapter.notifyDataSetChanged();
			}else{
				adapter = new RecordAdapter();
				listView.setAdapter(adapter);
			}
			
			monitoringBackButton.setOnClickListener(new ControlClickListener());
		}
	}

	/**
	 * One class serves several views and dispatches on the clicked view's id.
	 */
	class ControlClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.monitoring_back:
				recordListener.onChannelBack(channelNum);
				break;
			case R.id.monitoring_record_btnTime:
				records.clear();
				loadRecords();
				
				// loadRecords sets no new adapter when the search is empty, so this refresh makes
				// an existing adapter show the new empty list.
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
				
				break;
			case R.id.monitoring_record_tvTime:
				// When pickerLayout is visible, it is hidden and confirmLayout slides in;
				// otherwise confirmLayout slides out and pickerLayout returns.
				if (pickerLayout.getVisibility() == View.VISIBLE) {
					Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),R.anim.abc_slide_in_bottom);
					confirmLayout.setAnimation(animation);
					pickerLayout.setVisibility(View.GONE);
					confirmLayout.setVisibility(View.VISIBLE);
				}else {
					Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),R.anim.abc_slide_out_bottom);
					confirmLayout.setAnimation(animation);
					confirmLayout.setVisibility(View.GONE);
					pickerLayout.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.monitoring_recordlist_cancle:
				Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),R.anim.abc_slide_out_bottom);
				confirmLayout.setAnimation(animation);
				confirmLayout.setVisibility(View.GONE);
				pickerLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.monitoring_recordlist_ok:
				// Fills in fixed fallbacks for a missing part and shows the chosen date only as
				// the hint; nothing is searched until the time button is pressed.
				timeText.setHint("");
				if(selectedYear==null||"".equals(selectedYear)){
					selectedYear="2016";
				}
				if(selectedMonth==null||"".equals(selectedMonth)){
					selectedMonth="7";
				}
				if(selectedDay==null||"".equals(selectedDay)){
					selectedDay="15";
				}
				timeText.setHint(selectedYear+"/"+selectedMonth+"/"+selectedDay);
				Animation animation2 = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),R.anim.abc_slide_out_bottom);
				confirmLayout.setAnimation(animation2);
				confirmLayout.setVisibility(View.GONE);
				pickerLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

	}
	
	/**
	 * A new year changes the day count of month 2, so the lists are rebuilt and selectedDay may be
	 * clamped.
	 */
	class YearPickListener implements PickerView.OnSelectListener {
		@Override
		public void onSelect(String text) {
			selectedYear = text;
			initPickerData();
		}
	}

	class DayPickListener implements PickerView.OnSelectListener {

		@Override
		public void onSelect(String text) {
			selectedMonth = text;
			initPickerData();
		}
	}
	
	/**
	 * Only the day string is stored; the other lists do not depend on the day, so nothing is
	 * rebuilt.
	 */
	class MonthPickListener implements PickerView.OnSelectListener {

		@Override
		public void onSelect(String text) {
			selectedDay = text;
		}
	}
}
