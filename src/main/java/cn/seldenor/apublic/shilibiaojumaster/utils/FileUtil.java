package cn.seldenor.apublic.shilibiaojumaster.utils;

import android.content.Context;
import android.os.Environment;

import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * 缓存目录: "shilibiaojumaster_cache" on the external storage; the update apk and copied
     * pictures are kept here.
     */
    public static String getDefaultCacheDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Constant.APK_DIR;
    }

    /**
     * 身份证拍照的输出文件 (pic.jpg in the app's files directory; each picture replaces the last).
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /**
     * Copies the stream into dir/fileName (dir is created if needed, an existing file replaced),
     * closes the stream and returns the file's path.
     */
    public static String saveFile(String dir, String fileName, InputStream in) throws FileNotFoundException {
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File file = new File(dirFile, fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }
}
