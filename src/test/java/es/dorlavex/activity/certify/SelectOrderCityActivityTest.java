package es.dorlavex.activity.certify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;

/** The province and city picker: the server's city tree, and the city of my location handed back to the screen that asked. */
public class SelectOrderCityActivityTest extends CertifyRun {

    // CM-1
    @Test
    public void listsTheServersCitiesAndHandsMyLocationsCityBack() {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            MainActivity main = c.get();
            ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);  // the scenic detail page
            main.findViewById(R.id.tv_start_city).performClick();                 // 出发城市
            Intent asked = nextIntent(main, SelectOrderCityActivity.class);
            SelectOrderCityActivity picker = Robolectric.buildActivity(SelectOrderCityActivity.class, asked).setup().get();
            assertEquals("选择旅行城市", ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
            // cityRow fails unless 乐山市 gets listed, which shows the server's tree is the one used.
            JoinUsActivityTest.cityRow(picker, "乐山市");  // a city only the server's tree has

            picker.findViewById(R.id.ll_location).performClick();  // 定位: the device is in Zhongshan
            // Locating is asynchronous, and the picker closes once it has the city.
            waitFor(picker::isFinishing);
            // The picker's result goes back to the main screen as the system would deliver it.
            shadowOf(main).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            // Province and city are joined without "市".
            assertEquals("广东中山", ((TextView) main.findViewById(R.id.tv_start_city)).getText().toString());
            assertEquals(442000, shadowOf(picker).getResultIntent().getIntExtra("cityId", 0));
        }
    }
}
