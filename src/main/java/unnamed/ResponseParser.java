/*
 * Reads fields out of server responses whose JSON is nested inside strings. The outer object's
 * content is JSON text, its message is the text of a JSON array, and the first array element's
 * status is again JSON text holding the device readings. Each reader reparses that whole chain
 * from the raw response and keeps no state, so the methods can be called in any order. Failures
 * never reach the caller: the getters fall back to null ("off" for the switch), and the has checks
 * fall back to false. getStatusMap combines the two, running a has check before reading each
 * field.
 */
package unnamed;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应数据解析类
 *
 */
public class ResponseParser {
	
	/**
	 * 判断返回消息的 msgtype 是否为 34001
	 */
	public boolean isStatusMessage(String response){
		// Parses only the outer object and the content text, never message, so it also works on
		// responses that carry no device array. A missing content or msgtype key throws inside the
		// try and gives false.
		try {
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			
			JSONObject contentObj=new JSONObject(content);
			String msgtype=contentObj.getString("msgtype");
			// Plain string comparison: content text {"msgtype":"34001"} gives true, while "12003"
			// or any other value gives false.
			if(msgtype.equals("34001")){
				return true;
			}else{
				return false;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	//将报文中的devieid解出来
		public String getDeviceId(String response){
			// Walks to content, then parses message as the text of a JSON array, and returns
			// deviceid from the first element only. Later elements are ignored.
			try{
				JSONObject json = new JSONObject(response);
				String content=json.getString("content");
				JSONObject contentObj=new JSONObject(content);
				String message=contentObj.getString("message");
				JSONArray messageObj=new JSONArray(message);
				JSONObject obj = messageObj.getJSONObject(0);
				return obj.getString("deviceid");
			}catch(JSONException e){
				// An empty array makes getJSONObject(0) throw, and so does a missing key. Either
				// way the trace is printed and null comes back.
				e.printStackTrace();
			}
			return null;
		}

	/**
	 * 获取开关状态
	 */
	public String getSwitchState(String response){
		// Follows the same chain as getDeviceId one level deeper: the first element's status is
		// itself JSON text and is parsed once more before switch is read.
		try {
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");
			JSONObject st=new JSONObject(status);
			return st.getString("switch");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The fallback is "off", not null, so a response that cannot be read looks to the caller
		// just like a device that reports off.
		return "off";
	}

	/**
	 * get device status
	 */
	public Map<String,String> getStatusMap(String response){
		// st is parsed once and used for the values, but each of the 21 has checks below reparses
		// the full response on its own. A single call therefore parses the response 22 times.
		try {
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");
			JSONObject st=new JSONObject(status);

			// A HashMap, so iteration order does not follow the order of the checks below. Only
			// fields whose check passes get an entry; absent fields are missing rather than mapped
			// to null.
			Map<String,String> statusMap=new HashMap<String,String>();

			// A check can pass because its word appears somewhere in the status text even though
			// st has no such key. getString then throws, and the catch discards every entry
			// gathered so far and returns null.
			if(hasSwitch(response)){
				String swi=st.getString("switch");
				statusMap.put("switch",swi);
			}
			if(hasRgb(response)){
				String rgb=st.getString("RGB");
				statusMap.put("RGB",rgb);
			}
			if(hasPercent(response)){
				String percent=st.getString("percent");
				statusMap.put("percent",percent);
			}
			if(hasPosition(response)){
				String position=st.getString("position");
				statusMap.put("position",position);
			}
			if(hasAngle(response)){
				String angle=st.getString("angle");
				statusMap.put("angle",angle);
			}
			if(hasBright(response)){
				String bright=st.getString("bright");
				statusMap.put("bright",bright);
			}
			if(hasTemperature(response)){
				String temperature=st.getString("temperature");
				statusMap.put("temperature",temperature);
			}
			if(hasOutTemperature(response)){
				String outTemperature=st.getString("outTemperature");
				statusMap.put("outTemperature",outTemperature);
			}
			if(hasCurrent(response)){
				// current is logged under tag TAG before it is stored.
				Log.i("TAG",st.getString("current"));
				String current=st.getString("current");
				statusMap.put("current",current);
			}
			// From here on, most map keys are renamed to upper case: c6h6 is stored as C6H6 and
			// pm25 as PM25. The fields from switch through current, and humidity, keep their
			// status spelling.
			if(hasC6h6(response)){
				String c6h6=st.getString("c6h6");
				statusMap.put("C6H6",c6h6);
			}
			if(hasCh4(response)){
				String ch4=st.getString("ch4");
				statusMap.put("CH4",ch4);
			}
			if(hasCo(response)){
				String co=st.getString("co");
				statusMap.put("CO",co);
			}
			if(hasCo2(response)){
				String co2=st.getString("co2");
				statusMap.put("CO2",co2);
			}
			if(hasHcho(response)){
				String hcho=st.getString("hcho");
				statusMap.put("HCHO",hcho);
			}
			if(hasHumidity(response)){
				String h=st.getString("humidity");
				statusMap.put("humidity",h);
			}
			if(hasN2(response)){
				String n2=st.getString("n2");
				statusMap.put("N2",n2);
			}
			if(hasNh3(response)){
				String nh3=st.getString("nh3");
				statusMap.put("NH3",nh3);
			}
			if(hasO3(response)){
				String o3=st.getString("o3");
				statusMap.put("O3",o3);
			}
			if(hasPm10(response)){
				String pm10=st.getString("pm10");
				statusMap.put("PM10",pm10);
			}
			if(hasPm25(response)){
				String pm25=st.getString("pm25");
				statusMap.put("PM25",pm25);
			}
			if(hasTovc(response)){
				String tovc=st.getString("tovc");
				statusMap.put("TOVC",tovc);
			}
			// Example: status {"switch":"on","pm25":"35"} passes only the switch and pm25 checks,
			// which yields a map holding switch=on and PM25=35.
			return statusMap;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached when the chain itself cannot be read or a matched key is missing. Callers then
		// get null, not an empty map, and must check for it.
		return null;
	}

	/**
	 * Reads the exact key RGB from the first element's status. JSON keys are case-sensitive, so a
	 * status written with rgb gives null.
	 */
	public String getRgb(String response){
		try{
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");
			JSONObject st=new JSONObject(status);
			return st.getString("RGB");
		}catch(JSONException e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads percent from the first element's status, and gives null when the key is absent or any
	 * step of the chain fails.
	 */
	public String getPercent(String response){
		try{
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");
			JSONObject st=new JSONObject(status);
			return st.getString("percent");
		}catch(JSONException e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Parses message from its text form. getMessageAngle reads the same key through getJSONArray
	 * and also guards against an empty array.
	 */
	public String getAngle(String response){
		try{
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");
			JSONObject st=new JSONObject(status);
			return st.getString("angle");
		}catch(JSONException e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获得温度
	 */
	public String getTemperature(String response){
		try{
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");
			JSONObject st=new JSONObject(status);
			return st.getString("temperature");
		}catch(JSONException e){
			e.printStackTrace();
		}
		return null;
	}

	public String getOutTemperature(String response){
		try{
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");
			JSONObject st=new JSONObject(status);
			return st.getString("outTemperature");
		}catch(JSONException e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 判断有没开关
	 */
	public boolean hasSwitch(String response){
		try {
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");
			JSONObject st=new JSONObject(status);
			String swi=st.toString();
			return swi.indexOf("switch")==-1?false:true;
		}catch (JSONException e ) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean hasRgb(String response){
		try{
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");
			JSONObject st=new JSONObject(status);
			String rgb=st.toString();
			// Needs upper-case RGB: status {"rgb":"1"} serializes without that text and gives
			// false.
			return rgb.indexOf("RGB")==-1?false:true;
		}catch(JSONException e){
			e.printStackTrace();
		}
		return false;
	}

	public boolean hasPercent(String response){
		try{
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");
			JSONObject st=new JSONObject(status);
			String percent=st.toString();
			return percent.indexOf("percent")==-1?false:true;
		}catch(JSONException e){
			e.printStackTrace();
		}
		return false;
	}

	public boolean hasAngle(String response){
		try{
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");
			JSONObject st=new JSONObject(status);
			String angle=st.toString();
			return angle.indexOf("angle")==-1?false:true;
		}catch(JSONException e){
			e.printStackTrace();
		}
		return false;
	}

	public boolean hasPosition(String response){
		try{
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");
			JSONObject st=new JSONObject(status);
			String angle=st.toString();
			// getStatusMap runs this check before reading position. getMessagePosition reads the
			// same key without any such check.
			return angle.indexOf("position")==-1?false:true;
		}catch(JSONException e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 判断温度
	 */
	public boolean hasTemperature(String response){
		try {
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");
			JSONObject st=new JSONObject(status);
			String temper=st.toString();
			// Case keeps the two temperature keys apart. In status {"outTemperature":"5"} the word
			// has a capital T, so indexOf("temperature") finds nothing and this returns false.
			return temper.indexOf("temperature")==-1?false:true;
		}catch (JSONException e ) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 判断光强
	 */
	public boolean hasBright(String response){
		try {
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");

			JSONObject st=new JSONObject(status);
			String bright=st.toString();
			// No getter in this class reads bright; getStatusMap reads it only after this check
			// passes.
			return bright.indexOf("bright")==-1?false:true;
		}catch (JSONException e ) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean hasOutTemperature(String response){
		try {
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");

			JSONObject st=new JSONObject(status);
			String out_t=st.toString();
			return out_t.indexOf("outTemperature")==-1?false:true;
		}catch (JSONException e ) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * From this check on, the catch takes any Exception rather than just JSONException. It logs
	 * the text with Log.i under tag TAG instead of printing a stack trace, and the result is still
	 * false.
	 */
	public boolean hasCurrent(String response){
		try {
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");

			JSONObject st=new JSONObject(status);
			String current=st.toString();
			return current.indexOf("current")==-1?false:true;
		}catch (Exception  e ) {
			Log.i("TAG",e.toString());
		}
		return false;
	}

	public boolean hasHumidity(String response){
		try {
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");

			JSONObject st=new JSONObject(status);
			String current=st.toString();
			// humidity keeps its lower-case name as a map key, unlike the gas readings around it.
			return current.indexOf("humidity")==-1?false:true;
		}catch (Exception  e ) {
			Log.i("TAG",e.toString());
		}
		return false;
	}

	public boolean hasHcho(String response){
		try {
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");

			JSONObject st=new JSONObject(status);
			String current=st.toString();
			return current.indexOf("hcho")==-1?false:true;
		}catch (Exception  e ) {
			Log.i("TAG",e.toString());
		}
		return false;
	}

	public boolean hasC6h6(String response){
		try {
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");

			JSONObject st=new JSONObject(status);
			String current=st.toString();
			return current.indexOf("c6h6")==-1?false:true;
		}catch (Exception  e ) {
			Log.i("TAG",e.toString());
		}
		return false;
	}

	public boolean hasCo(String response){
		try {
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");

			JSONObject st=new JSONObject(status);
			String current=st.toString();
			// This check calls st.has, an exact key lookup, instead of a substring search. So
			// status {"co2":"400"} gives false here, while hasCo2 gives true.
			return st.has("co");
		}catch (Exception  e ) {
			Log.i("TAG",e.toString());
		}
		return false;
	}

	public boolean hasCo2(String response){
		try {
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");

			JSONObject st=new JSONObject(status);
			String current=st.toString();
			// Substring test: true for any status text containing co2, whether as a key or
			// elsewhere.
			return current.indexOf("co2")==-1?false:true;
		}catch (Exception  e ) {
			Log.i("TAG",e.toString());
		}
		return false;
	}

	public boolean hasO3(String response){
		try {
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");

			JSONObject st=new JSONObject(status);
			String current=st.toString();
			// Searches for lower-case o3; getStatusMap then reads o3 and files it under O3.
			return current.indexOf("o3")==-1?false:true;
		}catch (Exception  e ) {
			Log.i("TAG",e.toString());
		}
		return false;
	}

	public boolean hasPm25(String response){
		try {
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");

			JSONObject st=new JSONObject(status);
			String current=st.toString();
			// Looks for pm25 written with no dot or underscore, so a key spelled any other way is
			// not found.
			return current.indexOf("pm25")==-1?false:true;
		}catch (Exception  e ) {
			Log.i("TAG",e.toString());
		}
		return false;
	}

	public boolean hasPm10(String response){
		try {
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");

			JSONObject st=new JSONObject(status);
			String current=st.toString();
			return current.indexOf("pm10")==-1?false:true;
		}catch (Exception  e ) {
			Log.i("TAG",e.toString());
		}
		return false;
	}

	public boolean hasN2(String response){
		try {
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");

			JSONObject st=new JSONObject(status);
			String current=st.toString();
			// Substring test for n2; getStatusMap stores the value under N2.
			return current.indexOf("n2")==-1?false:true;
		}catch (Exception  e ) {
			Log.i("TAG",e.toString());
		}
		return false;
	}

	public boolean hasNh3(String response){
		try {
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");

			JSONObject st=new JSONObject(status);
			String current=st.toString();
			return current.indexOf("nh3")==-1?false:true;
		}catch (Exception  e ) {
			Log.i("TAG",e.toString());
		}
		return false;
	}

	public boolean hasTovc(String response){
		try {
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");

			JSONObject st=new JSONObject(status);
			String current=st.toString();
			return current.indexOf("tovc")==-1?false:true;
		}catch (Exception  e ) {
			Log.i("TAG",e.toString());
		}
		return false;
	}

	public boolean hasCh4(String response){
		try {
			JSONObject json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			String message=contentObj.getString("message");
			JSONArray messageObj=new JSONArray(message);
			JSONObject obj = messageObj.getJSONObject(0);
			String status = obj.getString("status");

			JSONObject st=new JSONObject(status);
			String current=st.toString();
			return current.indexOf("ch4")==-1?false:true;
		}catch (Exception  e ) {
			Log.i("TAG",e.toString());
		}
		return false;
	}

	public String getMessagePosition(String response){
		JSONObject json=null;
		try {
			json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			// Unlike the other readers, this takes message with getJSONArray instead of parsing it
			// from its string form. It therefore needs message to be readable as an array value
			// inside content.
			JSONArray message=contentObj.getJSONArray("message");
			// An empty array skips the read and falls through to null without throwing. The other
			// getters reach their fallback only after getJSONObject(0) fails.
			if (message.length()>0){
				JSONObject messageObj=message.getJSONObject(0);
				String status=messageObj.getString("status");
				JSONObject status_str=new JSONObject(status);
				return status_str.getString("position");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getMessageAngle(String response){
		JSONObject json=null;
		try {
			json = new JSONObject(response);
			String content=json.getString("content");
			JSONObject contentObj=new JSONObject(content);
			// Same path as getMessagePosition but reads angle. It returns null for an empty array,
			// a missing key or any parse failure.
			JSONArray message=contentObj.getJSONArray("message");
			if (message.length()>0){
				JSONObject messageObj=message.getJSONObject(0);
				String status=messageObj.getString("status");
				JSONObject status_str=new JSONObject(status);
				return status_str.getString("angle");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
