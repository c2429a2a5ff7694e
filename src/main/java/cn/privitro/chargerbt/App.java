/*
 * Runs one-time setup when the application process starts: xUtils is initialised with debug off,
 * XLog is configured, and then a global exception handler is installed. The log level follows
 * BuildConfig.DEBUG, so it is ALL in debug builds and NONE otherwise. Logs always go to logcat.
 * They also go to daily files in the app's external "logs" directory when write-storage permission
 * is granted.
 */
package cn.privitro.chargerbt;

import android.app.Application;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import cn.privitro.chargerbt.utils.OtherExceptionsHandler;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

import java.io.File;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.xutils.x;

public class App extends Application {
    /**
     * Tag attached to every XLog entry through the configuration built in initLog.
     */
    private final String LOGTAG = "ChargerBT";
    // app数据库版本
    private final int DB_VERSION = 1;

    public App() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        x.Ext.setDebug(false);

        initLog();

        /**
         * 全局异常捕获
         */
        OtherExceptionsHandler.getInstance().init();
    }


    /**
     * 初始化日志
     */
    private void initLog() {
        // With DEBUG false, as in this release BuildConfig, LogLevel.NONE drops every log line
        // regardless of printer.
        LogConfiguration config = new LogConfiguration.Builder()
                .logLevel(BuildConfig.DEBUG ? LogLevel.ALL             // 指定日志级别，低于该级别的日志将不会被打印
                        : LogLevel.NONE)
                .tag(LOGTAG).enableThreadInfo().enableStackTrace(1).enableBorder()// 指定 tag，打印线程信息、调用栈和边框
                .build();

        Printer androidPrinter = new AndroidPrinter(true);             // 通过 android.util.Log 打印日志的打印器

        int permissionCheckStorage = ContextCompat.checkSelfPermission(getBaseContext(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // File logging is set up only when storage permission is granted and shared storage is
        // available (getExternalFilesDir is null otherwise); else logs go to logcat alone.
        File file = permissionCheckStorage == PackageManager.PERMISSION_GRANTED ? getExternalFilesDir("logs") : null;
        if (file != null) {
            if (!file.exists()) {
                file.mkdirs();
            }
            Printer filePrinter = new FilePrinter                          // 打印日志到文件的打印器
                    .Builder(file.getPath())                                       // 指定保存日志文件的路径
                    .fileNameGenerator(new DateFileNameGenerator()) // 指定日志文件名生成器，默认为 ChangelessFileNameGenerator("log")
                    .backupStrategy(new NeverBackupStrategy())
                    .cleanStrategy(logFile -> {
                        // Starts false, so a file whose name cannot be parsed as yyyy-MM-dd ends
                        // up in the catch and is kept rather than deleted.
                        boolean isBefore = false;
                        try {
                            /*
                            根据文件名判断是否需要删除文件
                            判断此文件名的日期是否在30天前的日期之前.
                             */
                            String fileName = logFile.getName();
                            // A file dated 31 days ago parses to a time before now minus 30 days
                            // and is removed. One dated 29 days ago is kept.
                            DateTime nameDateTime = DateTime.parse(fileName, DateTimeFormat.forPattern("yyyy-MM-dd")); // 文件名日期
                            //删除很久之前的日志
                            isBefore = nameDateTime.isBefore(DateTime.now().minusDays(30));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return isBefore;
                    })
                    .build();
            // Each log entry is sent to both printers, the file printer and logcat.
            XLog.init(config, filePrinter, androidPrinter);
            XLog.i("Log has init");
        } else {
            // Storage is unavailable or the permission is denied, so logging goes to logcat alone.
            XLog.init(config, androidPrinter);
        }
    }
}
