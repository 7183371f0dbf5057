/*
 * Writes a map of mixed-type values into a named private preferences file in one commit, and reads
 * a whole file back as a map. saveSharedPreference picks the typed put method from each value's
 * runtime class. The same keys can then be read later with the matching typed getter, or seen as
 * boxed values in the map returned by getSharedPreference.
 */
package cn.alleria.gameplatfrom.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Stateless helpers: each call opens the file by name, so saving and reading must use the same
 * fileName.
 */
public class SharedPreferenceUtils{

    /****************************************************************
     * 功能描述：保存SharedPreference信息
     *
     * @param ctx 上下文对象
     * @param fileName文件名 *
     * @param pairs要保存的键值对 *
     * @return 是否成功
     ****************************************************************/
    public static boolean saveSharedPreference(Context ctx,String fileName,
                                               Map<String,Object> pairs){
        // 1 获取到SharedPreferences对象
        SharedPreferences sp = ctx.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        // 2 获取到Editor对象
        SharedPreferences.Editor editor = sp.edit();
        // 3 遍历pairs，将其内容放入到editor对象中
        for (Map.Entry<String,Object> entry : pairs.entrySet()){
            // A value of any other type, such as Double or null, matches no branch and is skipped
            // without error; commit still writes the remaining entries.
            Object obj = entry.getValue();
            if (obj instanceof Integer){
                editor.putInt(entry.getKey(), (Integer) obj);
            }else if (obj instanceof Float){
                editor.putFloat(entry.getKey(), (Float) obj);
            }else if (obj instanceof Long){
                editor.putLong(entry.getKey(), (Long) obj);
            }else if (obj instanceof Boolean){
                editor.putBoolean(entry.getKey(), (Boolean) obj);
            }else if (obj instanceof String){
                editor.putString(entry.getKey(), (String) obj);
            }
        }
        // 4 提交editor对象
        return editor.commit();
    }

    /****************************************************************
     * 功能描述：获取SharedPreference信息
     *
     * @param ctx 上下文对象
     * @param fileName文件名 *
     * @return Map对象
     ****************************************************************/
    public static Map<String,Object> getSharedPreference(Context ctx,
                                                         String fileName){
        // 1 获取到SharedPreferences对象
        SharedPreferences sp = ctx.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        // 2 获取到Map对象
        Map<String,Object> sharedPreferenceMap = (Map<String,Object>) sp
                .getAll();
        // 3 返回Map对象
        return sharedPreferenceMap;
    }
}
