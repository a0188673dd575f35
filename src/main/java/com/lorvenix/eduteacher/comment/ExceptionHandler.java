/*
 * Catches any exception that no other handler caught, logs it, then hands it on. The handler that
 * was in place before this one wins; only when there was none does this class end the process
 * itself.
 */
package com.lorvenix.eduteacher.comment;

import android.os.Process;
import android.util.Log;

import com.lorvenix.eduteacher.app.SchoolTeacher;

/**
 * 未捕获异常：先记日志，再交给原来的默认处理器；没有的话结束进程
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    public ExceptionHandler() {
        // 在 setDefaultUncaughtExceptionHandler 之前创建，这里拿到的是原来的处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The log line comes first so the trace is recorded even if the handler passed to below
        // ends the process.
        Log.e(SchoolTeacher.Tag, "uncaught exception in thread " + thread.getName(), ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // With no earlier handler, nothing else would end the process, so it is killed here.
            // System.exit(1) after the kill only matters if the kill has not taken effect yet.
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }
}
