package com.taobao.accs.utl;

/**
 * Stand-in for Umeng push's ACCS log switch (native libraries, cannot load here): no
 * channel logs here, so the switch has nothing to turn.
 */
public class ALog {

    public static void setPrintLog(boolean print) {
    }
}
