/*
 * Helpers for device commands, toast messages and model records; parseModels turns each element of
 * the "model" array in AppConfig.getToken's JSON text into a DeviceRecord.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelUtils {
    /**
     * Returns a new list of the commands whose type id differs from DeviceTypeID, keeping their
     * order; the input list is not changed.
     */
    public static ArrayList<DeviceCommand> filterOut(String DeviceTypeID, List<DeviceCommand> devices) {
        ArrayList<DeviceCommand> filterDevices = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            if (!devices.get(i).getTypeId().equals(DeviceTypeID)) {
                filterDevices.add(devices.get(i));
            }
        }
        return filterDevices;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Each entry's "name" becomes the record id, "type" its type and "id" its group. A missing
     * key, or a token that is not a JSON object with a "model" array, throws JSONException.
     */
    public static List<DeviceRecord> parseModels() throws JSONException {
        JSONObject projectStructures = new JSONObject(AppConfig.getToken());
        List<DeviceRecord> modelList = new ArrayList<>();
        JSONArray modules = projectStructures.getJSONArray("model");
        for (int i = 0; i < modules.length(); i++) {
            JSONObject module = modules.getJSONObject(i);
            String id = module.getString("name");
            String typeId = module.getString("type");
            String code = module.getString("id");
            DeviceRecord model = new DeviceRecord();
            model.setGroup(code);
            model.setId(id);
            model.setType(typeId);
            modelList.add(model);
        }
        return modelList;
    }
}
