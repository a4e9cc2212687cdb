package cn.seldenor.thirdlibrary.shilibiaojumaster.citySelectLibrary.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The city database. It is created on first open and filled from the city list the app ships
 * in assets/current_city.json: table "city" with the name, its pinyin and the area code.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "city.db";
    private static final int DB_VERSION = 1;
    private static final String CITY_FILE = "current_city.json";

    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE city (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, pinyin TEXT, quhao TEXT)");
        try {
            JSONArray cities = new JSONArray(readAsset(CITY_FILE));
            for (int i = 0; i < cities.length(); i++) {
                JSONObject city = cities.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("name", city.optString("name"));
                values.put("pinyin", city.optString("pinyi"));
                values.put("quhao", city.optString("quhao"));
                db.insert("city", null, values);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS city");
        onCreate(db);
    }

    private String readAsset(String fileName) throws IOException {
        InputStream in = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
