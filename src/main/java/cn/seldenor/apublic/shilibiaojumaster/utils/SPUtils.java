/*
 * Stores and reads values in an app-private SharedPreferences file, which is FILE_NAME unless a
 * fileName is passed. Strings and boxed primitives go through put and get, which choose the typed
 * editor call or getter from the runtime class of the value or the default. Serializable objects
 * go through putBean and getBean as Base64 text of their Java serialisation. Every write ends in
 * SharedPreferencesCompat.apply, which calls Editor.apply through reflection when the method was
 * found and commit otherwise. remove, clear, contains and getAll have no fileName overload and act
 * only on FILE_NAME.
 */
package cn.seldenor.apublic.shilibiaojumaster.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * SharedPreferences封装工具类
 *
 */

public class SPUtils {
    /**
     * Used by every overload without a fileName, and the only file that remove, clear, contains
     * and getAll touch.
     */
    public static final String FILE_NAME = "shilibiaojumaster_master";

    /**
     * 保存对象
     *
     * @param context 上下文
     * @param key     键
     * @param object  值
     */
    public static void putBean(Context context, String key, Object object) {
        putBean(context, FILE_NAME, key, object);
    }

    /**
     * 保存对象
     *
     * @param context  上下文
     * @param fileName 文件名
     * @param key      键
     * @param object   值
     */
    public static void putBean(Context context, String fileName, String key, Object object) {
        // A value that is not Serializable, including null, throws IllegalArgumentException before
        // anything is written. An IOException while serialising is printed and nothing is stored.
        if (object instanceof Serializable) {
            try {
                // 保存对象
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                // writeObject serialises the whole object graph, so every object reachable through
                // non-transient fields must be Serializable too. Otherwise
                // NotSerializableException, an IOException, lands in the catch below.
                oos.writeObject(object);
                // 将对象存放在SharedPreferences
                String objectBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
                // 获得SharedPreferences的实例 fileName是文件名
                SharedPreferences sp = context.getSharedPreferences(fileName,
                        Context.MODE_PRIVATE);
                // 获得Editor 实例
                SharedPreferences.Editor editor = sp.edit();
                // 将objectBase64存入SharedPreferences中
                editor.putString(key, objectBase64);
                // 提交修改
                SharedPreferencesCompat.apply(editor);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            throw new IllegalArgumentException("the obj must implement Serializble");
        }
    }

    /**
     * 获取保存的Object对象
     *
     * @param context 上下文
     * @param key     键
     * @return 值
     */
    public static Object getBean(Context context, String key) {
        return getBean(context, FILE_NAME, key);
    }

    /**
     * 获取保存的Object对象
     *
     * @param context  上下文
     * @param fileName 文件名
     * @param key      键
     * @return 值
     */
    public static Object getBean(Context context, String fileName, String key) {
        Object obj = null;
        try {
            // 获得SharedPreferences的实例 fileName是文件名
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            // 获取保存到SharedPreferences的Base64字符串
            String objectBase64 = sp.getString(key, "");
            // A missing key and a stored empty string both give null here, before any decoding.
            if (objectBase64.equals("")) {
                return null;
            }
            // 将Base64字符串解析成一个byte类型的数组
            byte[] output = Base64.decode(objectBase64.getBytes(), Base64.NO_PADDING);
            ByteArrayInputStream bais = new ByteArrayInputStream(output);
            // 返回反序列化得到的对象
            ObjectInputStream ois = new ObjectInputStream(bais);
            obj = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Typed Object, so the caller casts it to the type it stored.
        return obj;
    }

    /**
     * 保存数据
     *
     * @param context 上下文
     * @param key     键
     * @param object  值
     */
    public static void put(Context context, String key, Object object) {
        put(context, FILE_NAME, key, object);
    }

    /**
     * 保存数据
     *
     * @param context  上下文
     * @param fileName 文件名
     * @param key      键
     * @param object   值
     */
    public static void put(Context context, String fileName, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // The runtime class picks the editor call. Integer 5 goes to putInt. Double 2.5 falls to
        // the last branch and is stored as the string "2.5", so a later get with a Double default
        // returns null. A null value reaches object.toString() and throws NullPointerException.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }

        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取数据
     *
     * @param context 上下文
     * @param key     键
     * @param object  默认值
     */
    public static Object get(Context context, String key, Object object) {
        return get(context, FILE_NAME, key, object);
    }

    /**
     * 获取数据
     *
     * @param context  上下文
     * @param fileName 文件名
     * @param key      键
     * @param object   默认值
     */
    public static Object get(Context context, String fileName, String key, Object object) {

        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // The default's class picks the getter, so it has to match how the key was stored.
        // SharedPreferences throws ClassCastException when, for example, getInt meets a stored
        // String. Any other default type, including null, returns null without reading the file.
        if (object instanceof String) {
            return sp.getString(key, (String) object);
        } else if (object instanceof Integer) {
            return sp.getInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            return sp.getFloat(key, (Float) object);
        } else if (object instanceof Long) {
            return sp.getLong(key, (Long) object);
        } else {
            return null;
        }
    }

    /**
     * 移除指定key的值
     *
     * @param context 上下文
     * @param key     键
     */
    public static void remove(Context context, String key) {
        // Unlike put and get, this has no fileName overload, so a key saved in another file is
        // left alone.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 所有的值都做一遍清空
     *
     * @param context 上下文
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查看是否存在，某个指定的key
     *
     * @param context 上下文
     * @param key     键
     * @return 是否存在
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // True for a key of any type, including a Base64 bean written by putBean.
        return sp.contains(key);
    }

    /**
     * 拿到所有存在的值
     *
     * @param context 上下文
     * @return map 结果
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Values come back as the types they were stored with; beans appear as their Base64
        // strings.
        return sp.getAll();
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the nested class is first used, and shared by every later write.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         *
         * @return 反射
         */
        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> clz = SharedPreferences.Editor.class;
                // getMethod finds only a public apply on the Editor interface. When it is absent,
                // the null result makes apply below fall back to commit.
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         *
         * @param editor 编辑器
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {

                    // Editor.apply updates the in-memory values at once and writes to disk in the
                    // background, so the caller does not wait for the write.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // Reached only when no apply method was found or invoking it threw. commit writes
            // synchronously.
            editor.commit();
        }
    }
}
