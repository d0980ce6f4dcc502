/*
 * Level-gated wrapper over android.util.Log: each method logs only when the static logLevel is at
 * least that method's level. With the default logLevel of 0, every call is suppressed. Setting it
 * to 3 enables error, warn and info but not debug or verbose.
 */
package com.weltanix.adcache;

import android.util.Log;

public class Logger {
    //日志级别：未定义 < error < warn < info < debug < verbose
    public static int logLevel     = 0;
    public static int errorLevel   = 1;
    public static int warnLevel    = 2;
    public static int infoLevel    = 3;
    public static int debugLevel   = 4;
    public static int verboseLevel = 5;
    
    public static void error(String tag, String msg){
        if (logLevel >= errorLevel) {
            Log.e(tag,msg);
        }
    }
    
    public static void warn(String tag, String msg) {
        if (logLevel >= warnLevel) {
            Log.w(tag,msg);
        }
    }
    
    public static void info(String tag, String msg) {
        if(logLevel >= infoLevel){
            Log.i(tag,msg);
        }
    }
    
    public static void debug(String tag, String msg) {
        if(logLevel >= debugLevel){
            Log.d(tag,msg);
        }
    }
    
    public static void verbose(String tag, String msg) {
        if (logLevel >= verboseLevel) {
            Log.v(tag,msg);
        }
    }
}
