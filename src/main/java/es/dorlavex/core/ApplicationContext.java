package es.dorlavex.core;

import android.content.Context;

/**
 * 全局上下文与全局状态
 */
public class ApplicationContext {
    /** 应用上下文（MyApp.onCreate 中赋值） */
    public static Context application;
    /** 主页底部当前选中的按钮id */
    public static int groupBtnId;
}
