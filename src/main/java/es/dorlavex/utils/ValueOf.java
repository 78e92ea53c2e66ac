/*
 * Lenient conversions from an arbitrary object, mostly by parsing its trimmed toString text, that
 * return a fallback instead of throwing: null input gives the default, and so does a parse
 * failure.
 */
package es.dorlavex.utils;

import java.text.DecimalFormat;

public class ValueOf {
    public static String toString(Object obj){
        String result="";
        try {
            // A null obj throws here and the exception is swallowed, giving "".
            result=obj.toString();
        }catch(Exception e){

        }
        return result;
    }
    public static double toDouble(Object obj){
        return toDouble(obj,0);
    }
    public static double toDouble(Object obj,int defaultValue){
        if(obj==null)return defaultValue;
        double d=0;
        try{
            // Accepts anything Double.valueOf parses, such as "1e3" or "NaN".
            d=Double.valueOf(obj.toString().trim());
        }catch(Exception e){
            d=defaultValue;
        }
        return d;
    }
    public static long toLong(Object obj,long defaultValue){
        if(obj==null)return defaultValue;
        long l=defaultValue;
        try{
            String text=obj.toString().trim();
            // Everything from the last dot on is dropped, truncating toward zero: "12.9" gives 12
            // and "-0.5" gives 0, while ".5" leaves an empty string and falls back to the default.
            if(text.contains(".")){
                text=text.substring(0,text.lastIndexOf("."));
            }
            l=Long.valueOf(text);
        }catch(Exception e){

        }
        return l;
    }
    public static long toLong(Object obj){
        return toLong(obj,0);
    }
    /**
     * The long default is widened to float when used.
     */
    public static float toFloat(Object obj,long defaultValue){
        if(obj==null)return defaultValue;
        float f;
        try{
            String text=obj.toString().trim();
            f=Float.valueOf(text);
        }catch(Exception e){
            f=defaultValue;
        }
        return f;
    }
    public static float toFloat(Object obj){
        return toFloat(obj,0);
    }
    public static int toInt(Object obj,int defaultValue){
        if(obj==null)return defaultValue;
        int i=defaultValue;
        try{
            String text=obj.toString().trim();

            // Same truncation as toLong; "1.2.3" keeps "1.2", which fails to parse and returns the
            // default, as does text beyond the int range.
            if(text.contains(".")){
                text=text.substring(0,text.lastIndexOf("."));
            }
            i=Integer.valueOf(text);
        }catch(Exception e){

        }
        return i;
    }
    public static int toInt(Object obj){
        return toInt(obj,0);
    }
    public static boolean toBoolean(Object obj){
        return toBoolean(obj,false);
    }
    public static boolean toBoolean(Object obj,boolean defaultValue){
        if(obj==null)return defaultValue;
        boolean b=defaultValue;
        try{
            // Only the exact, case-sensitive text "false" gives false; "FALSE", "0" or "no" all
            // give true.
            b="false".equals(obj.toString().trim().trim())?false:true;
        }catch(Exception e){

        }
        return b;
    }
    public static String toDoubleText(Object obj){
        // Rounds to two places with DecimalFormat's default half-even mode, e.g. "3.14159" gives
        // "3.14"; unparseable input gives "0.00".
        return new DecimalFormat("0.00").format(toDouble(obj));
    }

    public static <T> T to(Object obj, T defaultValue) {
        if (obj == null) {
            return defaultValue;
        }
        // The cast is unchecked, so a type mismatch throws only where the caller uses the result.
        return (T) obj;
    }
}
