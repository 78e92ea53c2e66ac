package com.taobao.accs.utl;

/**
 * Stand-in for Umeng push's ACCS log switch (native libraries, cannot load here): no
 * channel logs here, so the switch is only kept.
 */
public class ALog {

    public static boolean isPrintLog;
}
