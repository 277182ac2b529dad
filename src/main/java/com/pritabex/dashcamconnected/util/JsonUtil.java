/*
 * Converts maps and lists to org.json objects or JSON strings, logging inputs and results through
 * DebugMsg. convertToJsonObject copies only String and JSONArray values. mapToJsonString passes
 * its output through replaceJsonchar, which returns it unchanged.
 */
package com.pritabex.dashcamconnected.util;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    private static final String LOG_TAG = "JsonUtil";

    /**
     * Values of any other type, null included, are skipped, so {"a":"x","b":5} becomes {"a":"x"};
     * a JSONException only prints its trace and leaves that key out.
     */
    public static JSONObject convertToJsonObject(Map<String, Object> params){

        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {

            String key = entry.getKey();
            if(entry.getValue() instanceof String) {
                String value = (String)entry.getValue();
                try {
                    jsonObject.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if(entry.getValue() instanceof JSONArray) {
                JSONArray value = (JSONArray)entry.getValue();
                try{
                    jsonObject.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }

    public static String replaceJsonchar(String param){
    	return param;
    }

    /**
     * Adds the strings in list order, producing a JSON array such as ["a","b"].
     */
    public static JSONArray arrayToJsonString(ArrayList<String> list){

        DebugMsg.Companion.d(LOG_TAG, "arrayToJsonString(" + list + ")");
        JSONArray json = new JSONArray();
        for(int i = 0; i < list.size(); i++) {
            String data = list.get(i);
            json.put(data);
        }
        return json;
    }

    public static String mapToJsonString(Map<String, String> map){
    	
    	DebugMsg.Companion.d(LOG_TAG, "mapToJsonString(" + map + ")");
      	// JSONObject escapes keys and values when it serializes, e.g. {"k":"v"}.
      	String result = (new JSONObject(map)).toString();
    	result = replaceJsonchar(result);
    	DebugMsg.Companion.d(LOG_TAG, "result = " +  result);
    	return result;
    }

    public static String arrayMapToJsonString(ArrayList<Map<String, String>> list){

        DebugMsg.Companion.d(LOG_TAG, "arrayToJsonString(" + list + ")");
        // The collection constructor wraps each map as a JSON object, so a list of one map gives
        // [{"k":"v"}].
        JSONArray json = new JSONArray(list);
        String result = json.toString();
        DebugMsg.Companion.d(LOG_TAG, "result = " + result);
        return result;
    }
}
