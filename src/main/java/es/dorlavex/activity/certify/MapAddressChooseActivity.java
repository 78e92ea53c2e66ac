/*
 * Lets the user type an address and returns it with coordinates read from the saved "Sp_Location"
 * map. init parses the coordinates and prefills the field with the saved city name. Confirming a
 * non-empty address sets RESULT_OK with the three extras and closes the page. Back closes without
 * setting a result.
 */
package es.dorlavex.activity.certify;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import es.dorlavex.R;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.utils.ToastUtils;

import java.util.LinkedHashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择地址：以当前定位(Sp_Location)为坐标，填写地址后返回 "address"、"latitude"、"longitude"
 */
@ContentView(R.layout.activity_map_address_choose)
public class MapAddressChooseActivity extends BaseActivity {
    @ViewInject(R.id.et_address)
    EditText etAddress;

    /**
     * These stay 0 unless both saved values are present, so a missing location returns 0, 0.
     */
    private double latitude = 0;
    private double longitude = 0;

    @Override
    protected void init() {
        LinkedHashMap<String, String> sp = SharedPreferencesUtils.getMap("Sp_Location");
        // Both keys must be non-empty before parsing. parseDouble throws NumberFormatException on
        // a stored value that is not a number.
        if (!TextUtils.isEmpty(sp.get("latitude")) && !TextUtils.isEmpty(sp.get("longitude"))) {
            latitude = Double.parseDouble(sp.get("latitude"));
            longitude = Double.parseDouble(sp.get("longitude"));
        }
        if (!TextUtils.isEmpty(sp.get("cityName"))) {
            etAddress.setText(sp.get("cityName"));
            // Moves the cursor to the end of the prefilled text.
            etAddress.setSelection(etAddress.length());
        }
    }

    @Event(R.id.tv_confirm)
    private void onConfirm(View view) {
        // trim() makes input of only spaces count as empty.
        String address = etAddress.getText().toString().trim();
        if (address.isEmpty()) {
            ToastUtils.showToastMsg(getString(R.string.screens_input_address));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("address", address);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Event(R.id.tv_back)
    private void onBack(View view) {
        finish();
    }
}
