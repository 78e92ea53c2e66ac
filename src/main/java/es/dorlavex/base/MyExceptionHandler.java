/*
 * Uncaught-exception handler that logs the throwable and ends the process.
 */
package es.dorlavex.base;

import android.util.Log;

public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("Exception", "uncaughtException: ", ex);
        // Exits the whole process with status 2 after logging.
        System.exit(2);
    }
}
