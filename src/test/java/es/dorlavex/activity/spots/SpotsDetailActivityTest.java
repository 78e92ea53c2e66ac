/*
 * Opens H5 screens from the package screen and checks the address each WebView loaded. The guide
 * page opens with the guide's id and detail type. Its phone call through the page bridge and the
 * sheet's first option yield a dial intent with a tel: address, and the bridge's back call
 * finishes the screen. The spot's introduction page opens at its shop id.
 */
package es.dorlavex.activity.spots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import es.dorlavex.R;

/** The H5 pages the package screen opens: a guide's, driver's or photographer's detail and the spot's introduction. */
public class SpotsDetailActivityTest extends SpotsTest {

    @Test // SP-4
    public void aGuidesDetailPageOpensAtItsAddressCallsAndGoesBack() {
        TouristSpotActivity spot = openSpot();
        tapItem(spot.findViewById(R.id.rv_recommend_personnel), 0, 0);  // 陈导
        SpotsDetailActivity detail = reach(spot, SpotsDetailActivity.class);
        // The WebView is looked up only after the web container exists.
        waitFor(() -> detail.findViewById(R.id.ll_web) != null);
        assertEquals(backend.baseUrl() + "h5/spots_detail/spots_detail?detailId=1&detailType=1", shadowOf(web(detail)).getLastLoadedUrl());

        page(detail).callDetailPhone("13800000001");               // the page's 电话 link
        // The sheet's first option dials the number rather than calling it.
        sheet(detail, "联系电话").findViewById(R.id.tv_sel1).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
        page(detail).onBackPageFromSpotsDetail();                  // the page's back arrow
        assertTrue(detail.isFinishing());
    }

    @Test // SP-5
    public void theSpotsIntroductionPageOpensAtItsAddress() {
        TouristSpotActivity spot = openSpot();
        spot.findViewById(R.id.tv_introduce).performClick();
        ScenicIntroduceActivity intro = reach(spot, ScenicIntroduceActivity.class);
        waitFor(() -> intro.findViewById(R.id.ll_web) != null);
        // The introduction page is addressed by its shop id, here 1.
        assertEquals(backend.baseUrl() + "h5/shoper/shoper?shoperId=1", shadowOf(web(intro)).getLastLoadedUrl());
    }
}
