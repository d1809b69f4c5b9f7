/*
 * Lists the records from ModelUtils.parseModels() whose type is "0". Each row shows the record id
 * next to its translated name, prefixed with "/". Tapping a row runs that record's group through
 * CommandSender2 with "61". loadItems fills items and the parallel data maps before the adapter is
 * set, and clicks index items by the same row position. A click turns the visible rows gray and
 * highlights the tapped row in a colour chosen from the "skin_type" preference; in beta mode it
 * shows a toast instead of highlighting and running the scene.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garsavo.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

@SuppressLint("NewApi")
public class ScenePageFragment extends Fragment {

    private ListView listView;
    private ItemAdapter adapter;
    /**
     * One map per filtered record with the keys "engs" and "chis", in the same order as items, so
     * a row position indexes both.
     */
    List<Map<String, Object>> data = new ArrayList<>();
    private String[] chineseNames;
    private String[] englishNames;
    private List<DeviceRecord> items;
    private SharedPreferences preferences;
    /**
     * Used only to check whether a scene call's response counts as success.
     */
    private MessageClient parser = new MessageClient();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_qjms__contextualmodel,
                null);
        // Must run before the adapter is created, because the adapter reads data for its count and
        // rows.
        loadItems();
        listView = (ListView) rootView.findViewById(R.id.qjms_contex_lv);
        listView.setDividerHeight(0);
        // A cache colour hint of 0 makes it transparent.
        listView.setCacheColorHint(0);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener());
        return rootView;
    }

    /**
     * 加载items
     */
    private void loadItems() {
        try {
            // If parsing throws a JSONException, the stack trace is printed and nothing is added
            // to data.
            List<DeviceRecord> srcItems = ModelUtils.parseModels();
            items = filterItems(srcItems);
            englishNames = new String[items.size()];
            chineseNames = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                // The translation is looked up by record id. For example, a non-empty translation
                // "Y" becomes "/Y", and an empty one leaves the name as "".
                if (!DeviceManager.translateTypeName(items.get(i).getId()).equals("")) {
                    englishNames[i] = "/" + DeviceManager.translateTypeName(items.get(i).getId());
                } else {
                    englishNames[i] = "";
                }
                // The record id is shown unchanged as the main label.
                chineseNames[i] = items.get(i).getId();
            }
            for (int i = 0; i < chineseNames.length; i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("engs", englishNames[i]);
                map.put("chis", chineseNames[i]);
                data.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 过滤items 去掉非情景模式的record
     */
    private List<DeviceRecord> filterItems(List<DeviceRecord> srcItems) {
        List<DeviceRecord> items = new ArrayList<>();
        for (int i = 0; i < srcItems.size(); i++) {
            // Keeps only records whose getType() is "0", in their original order.
            if (srcItems.get(i).getType().equals("0")) {
                items.add(srcItems.get(i));
            }
        }
        return items;
    }

    /**
     * Item点击事件
     * 1. 改变界面状态，如字体颜色
     * 2. 执行对应情景模式
     */
    class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // 初始化所有item 只有所点击的变成高亮
            TextView tv = (TextView) parent.getChildAt(position - listView.getFirstVisiblePosition()).findViewById(R.id.item_qjms_contex_txt_chi);
            TextView tv2 = (TextView) parent.getChildAt(position - listView.getFirstVisiblePosition()).findViewById(R.id.item_qjms_contex_txt_eng);
            // Loops over every data entry, but getChildAt returns null past the visible children,
            // so the null check skips rows that are not on screen.
            for (int i = 0; i < data.size(); i++) {
                System.out.println(((TextView) view.findViewById(R.id.item_qjms_contex_txt_chi)).getText());
                View child = parent.getChildAt(i);
                if (child != null) {
                    ((TextView) child.findViewById(R.id.item_qjms_contex_txt_chi)).setTextColor(Color.rgb(151, 151, 151));
                    ((TextView) child.findViewById(R.id.item_qjms_contex_txt_eng)).setTextColor(Color.rgb(204, 204, 204));
                }
            }
            if (!SettingsStore.getInstance().isBeta()) {
                // 获取当前皮肤颜色
                preferences = getActivity().getSharedPreferences("skinSetting", Context.MODE_PRIVATE);
                // Defaults to 0 when the preference is unset. A skin value outside 0 to 3 leaves
                // the tapped row gray.
                int skinType = preferences.getInt("skin_type", 0);
                if (skinType == 0) {
                    tv.setTextColor(Color.rgb(244, 128, 5));
                    tv2.setTextColor(Color.rgb(244, 128, 5));
                } else if (skinType == 1) {
                    tv.setTextColor(Color.rgb(108, 112, 131));
                    tv2.setTextColor(Color.rgb(108, 112, 131));
                } else if (skinType == 2) {
                    tv.setTextColor(Color.rgb(41, 48, 155));
                    tv2.setTextColor(Color.rgb(41, 48, 155));
                } else if (skinType == 3) {
                    tv.setTextColor(Color.rgb(48, 48, 48));
                    tv2.setTextColor(Color.rgb(48, 48, 48));
                }
                // 执行对应情景
                final String groupName = items.get(position).getGroup();
                System.out.println("调用情景模式" + groupName);
                new CommandSender2().onControlResult(groupName, "61",new ResponseCallback() {

                    @Override
                    public void onSuccess(String res) {
                        // A success is only logged; responses the parser rejects and errors are
                        // not shown to the user.
                        if (parser.isSuccessResult(res)) {
                            System.out.println("调用情景模式" + groupName + "成功");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        System.out.println("调用情景模式失败");
                    }
                });
            } else {
                ModelUtils.showToast(getActivity().getApplicationContext(), getResources().getString(R.string.alarm_no_regist));
            }
        }

    }

    /**
     * 情景模式适配器
     */
    class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"NewApi", "ViewHolder"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is never reused.
            View contexModelItem = View.inflate(getActivity().getApplicationContext(), R.layout.item_qjms_contex_lv, null);
            final Map<String, Object> bean = data.get(position);
            TextView contex_eng = (TextView) contexModelItem.findViewById(R.id.item_qjms_contex_txt_eng);
            TextView contex_chi = (TextView) contexModelItem.findViewById(R.id.item_qjms_contex_txt_chi);
            contex_eng.setText(bean.get("engs").toString());
            contex_chi.setText(bean.get("chis").toString());
            return contexModelItem;
        }

    }

}
