package cn.privitro.chargerbt.utils;

import com.elvishew.xlog.XLog;

/**
 * 全局异常捕获：logs an uncaught exception with XLog, then hands it to the handler that was there
 * before.
 */
public class OtherExceptionsHandler implements Thread.UncaughtExceptionHandler {
    private static final OtherExceptionsHandler INSTANCE = new OtherExceptionsHandler();
    /**
     * Null if no handler was set before init(); the exception is then only logged.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private OtherExceptionsHandler() {
    }

    public static OtherExceptionsHandler getInstance() {
        return INSTANCE;
    }

    public void init() {
        // A second init must not make this handler its own predecessor.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Logs before handing on, so the record is made even if the previous handler ends the
        // process.
        XLog.e("未捕获的异常，线程：" + thread.getName(), throwable);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
