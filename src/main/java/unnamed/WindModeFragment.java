/*
 * Lists thirteen air-quality entries in a two-row grid that scrolls sideways. Names come partly
 * from string resources and partly from literal labels. They are joined by index with the fixed
 * degrees and units arrays into maps, which WindAdapter reads by the keys "what", "degree" and
 * "danwei". The shown values are the constants in degrees; deviceId is read but not used for them.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsavo.app.R;
import com.garsavo.app.three.view.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WindModeFragment extends Fragment {
    private String deviceId = "";
    private RecyclerView recyclerView;
    private WindAdapter adapter;
    private String[] labels;
    /**
     * Entry i of degrees, units and labels describes one row. If degrees or units is shorter than
     * labels, populateItems throws.
     */
    private int[] degrees = {10, 16, 10, 20, 12, 12, 12, 12, 12, 12, 12, 12, 12};
    private String[] units = {"℃", "%", "mg/m3", "mg/m3", "mg/m3", "%", "mg/m3", "\u03bcg/m3",
            "mg/m3", "mg/m3", "mg/m3", "mg/m3", "mg/m3"};
    /**
     * populateItems appends to this list and never clears it, so each call adds another thirteen
     * maps.
     */
    private List<Map<String, Object>> dataItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        deviceId = getArguments().getString("id");
        View windview = inflater.inflate(R.layout.three_wind_mode, null);
        recyclerView = (RecyclerView) windview.findViewById(R.id.three_wind_gv);
        populateItems();
        // A span count of 2 with HORIZONTAL orientation makes the spans rows, so items fill two
        // rows and scroll sideways.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
        recyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity(), 0));
        recyclerView.setAdapter(adapter = new WindAdapter());
        return windview;
    }

    private void populateItems() {
        // 资源只能在碎片附加后读取
        labels = new String[]{getResources().getString(R.string.wind_temp), getResources().getString(R.string.wind_humidity),
                getResources().getString(R.string.wind_formaldehyde), getResources().getString(R.string.wind_benzene),
                "CO", "CO2", "O3", "PM2.5", "PM10",
                getResources().getString(R.string.wind_nitrogen), getResources().getString(R.string.wind_ammonia),
                "TVOC", getResources().getString(R.string.wind_methane)};
        // The loop runs over labels.length, so labels decides how many rows are built.
        for (int i = 0; i < labels.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("what", labels[i]);
            map.put("degree", degrees[i]);
            map.put("danwei", units[i]);
            dataItems.add(map);
        }
    }

    class WindViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView valueText;
        private TextView unitText;

        public WindViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.item_hjkz_wind_contr_t1);
            valueText = (TextView) view.findViewById(R.id.item_hjkz_wind_contr_t2);
            unitText = (TextView) view.findViewById(R.id.item_hjkz_wind_contr_t3);
        }
    }

    class WindAdapter extends RecyclerView.Adapter {
        private WindAdapter() {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((WindViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The viewType is ignored because every row uses the same layout.
            return createHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            // The count comes straight from dataItems, so rows added by a later populateItems call
            // appear here too.
            return dataItems.size();
        }

        public void bindItem(WindViewHolder holder, int position) {
            // Values are Integer or String, and toString turns a degree of 16 into the text "16".
            Map windMap = (Map) dataItems.get(position);
            holder.nameText.setText(windMap.get("what").toString());
            holder.valueText.setText(windMap.get("degree").toString());
            holder.unitText.setText(windMap.get("danwei").toString());
        }

        public WindViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflating against parent with attachToRoot false keeps the row's layout params while
            // leaving RecyclerView to add the view itself.
            return new WindViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_hjkz_wind_control_lv, parent, false));
        }
    }
}
