/*
 * Shows a list of the configured device types, then a fixed music row, plus an optional 3D entry,
 * and opens a screen for whichever row is tapped. onCreate sets up the views and calls
 * loadDevices, which fills the shared devices and items lists. It then binds items to the ListView
 * through a SimpleAdapter and attaches ItemClickListener. The listener relies on devices to tell
 * device rows from the music row.
 */
package com.garsavo.app.intelligent;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.garsavo.com.commonlibrary.application.BaseActivity;

import com.garsavo.app.R;
import com.garsavo.app.music.MusicActivity;
import com.garsavo.app.profile.ProfilesActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppPaths;
import unnamed.DeviceUtils;
import unnamed.ConfigParser;
import unnamed.AppUtils;
import unnamed.DeviceManager;
import unnamed.DeviceType;
import unnamed.SkinManager;

//主界面适配
@SuppressLint("NewApi")
public class InlligentControlActivity extends BaseActivity {

    /**
     * Sized to the device count in loadDevices; index i lines up with devices and with the row at
     * position i.
     */
    private String[] firstTexts;
    private String[] secondTexts;
    private int[] icons;
    private TextView titleView;

	private ListView listView = null;

	/**
	 * Device types in list order; a row position below its size is a device, and the position
	 * equal to its size is the music row.
	 */
	List<DeviceType> devices;
	List<Map<String,Object>> items=new ArrayList<>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Requested before setContentView, since window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_zhi_neng_kong_zhi);
		
		listView=(ListView)findViewById(R.id.znkz_lv);

		TextView threeView=(TextView) findViewById(R.id.tv_3d);
		//新版本上文件不存在时不显示3D入口
		if(Build.VERSION.SDK_INT>20&&!new File(AppPaths.basePath+"obj2/villa.html").exists()){
			threeView.setVisibility(View.GONE);
		}

		//标题适配
		titleView=(TextView)findViewById(R.id.znkz_tvTitle);
        // Only in an English setup is the layout's title text run through translateText and
        // replaced.
        if (AppUtils.isEnglishConfigured(getApplicationContext())) {
            titleView.setText(AppUtils.translateText(titleView.getText().toString()));
		}
		threeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				DeviceUtils.openHtml(InlligentControlActivity.this, "obj2/villa.html");
			}
		});
		listView.setCacheColorHint(0);//无拖动黑色缓冲区
		//添加listView的适配器，第一次加载根据devices加入items加设备图片和设备名称
        loadDevices();
		// The four keys map in order to the four row views, so every map built in loadDevices
		// holds all four keys.
		SimpleAdapter adapter=new SimpleAdapter(this,items, R.layout.item_znkz_lv,
				new String[]{"signs","ones","twos","right"},
				new int[]{R.id.item_znkz_sign,R.id.item_znkz_txt_one,R.id.item_znkz_txt_two,R.id.item_znkz_right});
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new ItemClickListener());
	}

	/**
	 * Appends one map per device type to items, then one music map last. With three device types,
	 * items gets four rows: positions 0 to 2 for devices and 3 for music. If ConfigParser returns
	 * no types, the method returns early, so even the music row is skipped and the list stays
	 * empty. items is appended to, not cleared.
	 */
	private void loadDevices(){

        devices = new ArrayList<>();
        devices= ConfigParser.loadDeviceTypes();

		if(devices.size()==0){
			return;
		}
		Map<String,Object> item;
		
		firstTexts=new String[devices.size()];
		secondTexts=new String[devices.size()];
		icons=new int[devices.size()];
		for (int i = 0; i < icons.length; i++) {
			Log.e("TAG", "------------->"+devices.get(i).getId());
			Log.e("TAG", "------------->"+devices.get(i).getName());
			secondTexts[i]= devices.get(i).getName();
			icons[i]= DeviceManager.resolveModeIcon(devices.get(i).getId(), true, "typeinfo");
			item=new HashMap<>();
			item.put("signs", icons[i]);
			item.put("ones", firstTexts[i]);
			item.put("twos", secondTexts[i]);
			item.put("right", R.drawable.in_arrow);
			items.add(item);
		}
		// The music row is always added after every device row, which the position check in
		// ItemClickListener depends on.
		item=new HashMap<>();
		item.put("signs", R.drawable.type_music0);
		item.put("ones", "");
		item.put("twos", getResources().getString(R.string.music_title));
		item.put("right", R.drawable.in_arrow);
		items.add(item);
	}
	@Override
	public void onResume(){
		super.onResume();
		// The theme is looked up again on every resume.
		SkinManager skinManager=new SkinManager(this);
		setTheme(skinManager.getThemeName());
	}

	public void Back(View view){
		finish();
	}
	//点击事件
	class ItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			//如果为音乐执行跳转
			if(position>=devices.size()){
				// With three devices, tapping position 3 lands here, and 3 is passed as the
				// location extra.
				System.out.println("jump to music");
				Intent intent=new Intent(InlligentControlActivity.this,MusicActivity.class);
				intent.putExtra("location", position);
				startActivity(intent);

			//级联标志为1时进入设备页
			}else if(devices.get(position).getCascadeFlag()
					.equals("1")){
				// The row position is passed on and equals the device type's index in devices.
				Intent intent=new Intent(InlligentControlActivity.this,InfrestrutureActivity.class);
				intent.putExtra("location", position);
				startActivity(intent);
			}else{
				// Any cascade flag other than "1" opens the profiles screen without extras.
				Intent intent=new Intent(InlligentControlActivity.this,ProfilesActivity.class);
				startActivity(intent);
			}
			
		}
		
	}
}
