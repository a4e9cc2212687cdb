/*
 * Installs itself as the default uncaught-exception handler while keeping the earlier one. On a
 * crash it builds one text report from the time, the app version, the device and the stack trace,
 * logs it, writes it to its own file, and only then passes the exception to the earlier handler.
 */
package cn.seldenor.shilibiaojumaster.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uncaught-exception handler: writes the crash (time, app version, device and stack trace) to a
 * file in the app's "crash" files directory and to the log, then hands the exception on to the
 * handler that was installed before, which ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Call once, before any crash: report building and saving both read mContext, which only this
     * method sets.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String report = buildReport(ex);
        Log.e(TAG, report);
        saveReport(report);
        // With no earlier handler, the exception goes no further than this report.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private String buildReport(Throwable ex) {
        StringBuilder sb = new StringBuilder();
        sb.append("time=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())).append('\n');
        // If the version lookup fails, the versionName line is left out and the report goes on.
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            sb.append("versionName=").append(pi.versionName).append('\n');
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sb.append("model=").append(Build.MODEL).append('\n');
        sb.append("sdk=").append(Build.VERSION.SDK_INT).append('\n');
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();
        sb.append(writer.toString());
        return sb.toString();
    }

    private void saveReport(String report) {
        File dir = new File(mContext.getFilesDir(), "crash");
        // If the directory cannot be made, the FileWriter below throws and the report is kept only
        // in the log.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names go down to the second, so a second crash in the same second replaces the earlier
        // file.
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date()) + ".log";
        try (FileWriter fw = new FileWriter(new File(dir, name))) {
            fw.write(report);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
