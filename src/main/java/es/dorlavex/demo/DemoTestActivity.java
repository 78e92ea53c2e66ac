/*
 * BaseActivity subclass with no layout annotation and an init that does nothing.
 */
package es.dorlavex.demo;

import es.dorlavex.base.BaseActivity;

public class DemoTestActivity extends BaseActivity {

    @Override
    protected void init() {

    }
}
