package com.taobao.accs.utl;

/**
 * Stand-in for Umeng push's ACCS log switch (native libraries, cannot load here).
 */
public class ALog {

    private static boolean printLog;

    public static void setPrintLog(boolean print) {
        printLog = print;
    }
}
