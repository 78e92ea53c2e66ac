/*
 * Screen opened when a push notification is tapped: it shows its layout, and for each message
 * handed to onMessage it logs the "body" extra at error level, writing "null" when that extra is
 * absent.
 */
package es.dorlavex.activity.push;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.umeng.message.UmengNotifyClickActivity;

import es.dorlavex.R;

/**
 * @描述 友盟推送打开通行的Activity
 */
public class UmengPushActivity extends UmengNotifyClickActivity {


    public static final String TAG = UmengPushActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_umeng_push);
    }


    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Log.e(TAG, String.valueOf(body));
    }
}
