package cn.fenmerix.fly.base;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Every server reply: {status, showMessage, dataId, data, rows, pagination}. Status "1" is
 * success. Only the three strings are read by Gson; data, rows and pagination are taken from the
 * raw body kept by setResult, since their shape differs per endpoint.
 */
public class JsonResult {
    private String status;
    private String showMessage;
    private String dataId;
    private transient String result;

    public boolean isSuccess() {
        return "1".equals(status);
    }

    public String getStatus() {
        return status;
    }

    public String getShowMessage() {
        return showMessage;
    }

    public String getDataId() {
        return dataId;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * The whole reply; an empty object when the body is no JSON object.
     */
    public JSONObject getResult() {
        try {
            return new JSONObject(result);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * The reply's data as an object; an empty object when data is absent or no object.
     */
    public JSONObject getData() {
        JSONObject data = getResult().optJSONObject("data");
        return data == null ? new JSONObject() : data;
    }

    public <T> T toBean(Class<T> clazz) {
        return toBean(clazz, "data");
    }

    public <T> T toBean(Class<T> clazz, String key) {
        JsonElement element = get(key);
        return element == null ? null : new Gson().fromJson(element, clazz);
    }

    public <T> ArrayList<T> toList(Class<T> clazz) {
        return toList(clazz, "data");
    }

    /**
     * The array under key, or an empty list when there is none.
     */
    public <T> ArrayList<T> toList(Class<T> clazz, String key) {
        JsonElement element = get(key);
        if (element == null || !element.isJsonArray()) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(element, TypeToken.getParameterized(ArrayList.class, clazz).getType());
    }

    private JsonElement get(String key) {
        try {
            JsonObject root = JsonParser.parseString(result).getAsJsonObject();
            JsonElement element = root.get(key);
            return element == null || element.isJsonNull() ? null : element;
        } catch (Exception e) {
            return null;
        }
    }
}
