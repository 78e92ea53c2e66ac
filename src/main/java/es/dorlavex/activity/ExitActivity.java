/*
 * Finishes straight away in init, so it never shows content of its own.
 */
package es.dorlavex.activity;

import es.dorlavex.base.BaseActivity;

/**
 * 退出应用：BaseActivity.exit() 以 CLEAR_TASK 启动本页，任务栈中只剩本页，关闭后应用退出
 */
public class ExitActivity extends BaseActivity {

    @Override
    protected void init() {
        finish();
    }
}
