package app.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonUtils {

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * 解析json字符串为对象
     * @param json 待解析字符串
     * @param typeOfT 泛型
     * @return 解析的对象
     */
    public static <T> T fromJson2(String json, Type typeOfT) {
        return new Gson().fromJson(json, typeOfT);
    }

    /**
     * 将对象序列化为json字符串
     * @param object 预序列化的对象
     * @return 字符串结果
     */
    public static <T> String toJson2(T object) {
        return new Gson().toJson(object);
    }

    /**
     * 将列表序列化为json字符串
     * @param list 预序列化的列表
     * @return 字符串结果
     */
    public static <T> String listToJson(List<T> list) {
        return new Gson().toJson(list);
    }

    /**
     * 解析json字符串为集合
     * @param json 待解析字符串
     * @param clazz 数组类型
     * @return 解析的集合
     */
    public static <T> List<T> fromJsonList(String json, Class<T[]> clazz) {
        T[] arr = new Gson().fromJson(json, clazz);
        return arr == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(arr));
    }

    /**
     * Map转Json请求body数据
     * @param params 预转换的集合
     * @return json类型的请求body数据
     */
    public static RequestBody buildJsonBody(Map<String, Object> params) {
        return RequestBody.create(toJson2(params), JSON_MEDIA_TYPE);
    }

}
