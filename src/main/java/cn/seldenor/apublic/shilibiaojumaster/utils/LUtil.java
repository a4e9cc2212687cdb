/*
 * Debug logging helper that writes to logcat with the caller's file, line and method prepended,
 * and saves text, streams or exception traces to files under a folder on external storage. The
 * static isDebug flag gates all output, and init replaces that flag and the default tag for every
 * later call. The e overloads funnel into e(tag, msg), which finds the caller by walking the
 * current thread's stack. The saveLog overloads funnel into the four-argument version that does
 * the file write.
 */
package cn.seldenor.apublic.shilibiaojumaster.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class LUtil {
    static final String LOG_DIR = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "shilibiaojumaster_log";

    /**
     * Defaults to true, so logging stays on until init is called with false.
     */
    private static boolean isDebug = true;//to close log set it false.
    /**
     * Used whenever e is called with a null or empty tag.
     */
    private static String mTag = "hcb";

    /**
     * Sets the default tag and the debug switch.
     */
    public static void init(String tag, boolean isDebug) {
        LUtil.isDebug = isDebug;
        LUtil.mTag = tag;
    }

    public static void e() {
        e("");
    }

    public static void e(String msg) {
        if (!isDebug) return;
        e(null, msg);
    }

    public static void e(String tag, String msg) {
        if (!isDebug) return;
        StackTraceElement caller = getTagetStackTraceElement();
        Log.e(getWithTag(tag), "(" + caller.getFileName() + ":"
                + caller.getLineNumber() + ")" + caller.getMethodName() + "::"
                + msg);
    }

    private static String getWithTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            return tag;
        } else {
            return mTag;
        }
    }

    private static StackTraceElement getTagetStackTraceElement() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        StackTraceElement result = null;
        boolean flag = false;
        for (StackTraceElement e : trace) {
            /*-
             * 调用者是紧跟在LUtil栈帧之后的第一个非LUtil栈帧
             * 即:前一个是LUtil,后一个不是LUtil
             */
            boolean isIlezu = e.getClassName().equals(LUtil.class.getName());
            if (flag && !isIlezu) {
                return e;
            }
            // flag records whether the previous frame belonged to LUtil. Frames above the first
            // LUtil frame, such as getStackTrace itself, are therefore never returned.
            flag = isIlezu;
        }
        return result;
    }

    public static boolean saveLog(String saveName, String text, boolean append) {
        return saveLog(LOG_DIR, saveName, new ByteArrayInputStream(
                text.getBytes()), append);
    }

    public static boolean saveLog(String saveName, String text, String append,
                                  boolean append2) {
        return saveLog(saveName, text,
                new ByteArrayInputStream(append.getBytes()), append2);
    }

    public static boolean saveLog(String saveName, InputStream in,
                                  boolean append) {
        return saveLog(LOG_DIR, saveName, in, append);
    }

    public static boolean saveLog(String dir, String saveName, InputStream in,
                                  boolean append) {
        if (!isDebug)
            return false;
        if (mkdirIfNotFound(dir)) {
            OutputStream out = null;
            try {
                // The append flag is passed to FileOutputStream, so false truncates an existing
                // file of that name and true adds to its end.
                out = new FileOutputStream(new File(dir, saveName), append);
                // Copies in 1024-byte chunks until read returns -1; true is returned only after
                // the whole stream is copied and both streams are closed.
                byte[] bts = new byte[1024];
                int length = -1;
                while ((length = in.read(bts)) != -1) {
                    out.write(bts, 0, length);
                }
                in.close();
                out.close();
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached when logging is off, the folder can't be created, or opening or copying throws.
        return false;
    }

    public static boolean saveException(String name, Throwable er) {
        if (!isDebug)
            return false;
        StringBuffer sb = new StringBuffer();
        Writer writer = new StringWriter();
        PrintWriter pWriter = new PrintWriter(writer);
        Throwable ex = er;
        ex.printStackTrace(pWriter);
        // Walks the cause chain, printing each cause's trace into the same writer after the
        // top-level trace.
        Throwable parent = er.getCause();
        while (parent != null) {
            parent.printStackTrace(pWriter);
            parent = parent.getCause();
        }
        pWriter.flush();
        pWriter.close();
        String result = writer.toString();
        // Prefixes blank lines and a yyyy-MM-dd HH:mm:ss timestamp so that entries appended to the
        // same file are separated and dated.
        result = sb.append("\n\nException:" + formatUTC(System.currentTimeMillis(), null) + "\n").append(result).toString();
        if (isDebug) {
            LUtil.e("REDIS_", result);
        }
        // Always appends, to the file called name inside LOG_DIR.
        return saveLog(name, result, true);
    }

    public static String formatUTC(long millis, String pattern) {
        // A null or empty pattern falls back to the default. A pattern that SimpleDateFormat
        // rejects leaves sdf null, and the method then returns the text NULL. No time zone is set,
        // so the formatter's default zone applies.
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = null;
        try {
            sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            sdf.applyPattern(pattern);
        } catch (Throwable e) {
        }
        return sdf == null ? "NULL" : sdf.format(millis);
    }

    public static boolean mkdirIfNotFound(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return false;
        }
        File file = new File(dir);
        // mkdirs returns false when the folder already exists, so isDirectory makes an existing
        // folder count as success; a path taken by a regular file gives false.
        return file.mkdirs() || file.isDirectory();
    }
}
