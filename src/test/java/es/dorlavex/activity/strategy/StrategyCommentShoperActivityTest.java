/*
 * Tests the merchant review screen reached from the Strategy tab's page. One test sends a full
 * review with stars, spend, text and one photo; the photo goes through the upload service and the
 * review lands in the backend. The other test checks that a review missing its spend or its stars
 * is refused. review() does the navigation and also prepares the upload service, so each test
 * calls it first. rate() turns a star count into a tap on the rating bar, and the upload field
 * carries the service controller until the test starts the service with the intent the screen
 * sent.
 */
package es.dorlavex.activity.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import backend.Stored;
import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.service.UploadService;

/** ST-7: a merchant reviewed from its page (rating, spend, text, a photo), then the merchants recommended next. */
public class StrategyCommentShoperActivityTest extends AppTest {
    /**
     * Set in review(). The full-review test later runs its onStartCommand with the intent the
     * screen started.
     */
    private ServiceController<UploadService> upload;

    /** From the Strategy tab, 中山 chosen in its page, to merchant 1's page and its review screen. */
    private StrategyCommentShoperActivity review() {
        // the system's part: the upload service the review screen binds, and later starts
        upload = Robolectric.buildService(UploadService.class).create();
        // Robolectric hands this binder to any bindService for UploadService, so the screen's bind
        // connects to this very service instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), UploadService.class), upload.get().onBind(null));
        MainActivity main = logIn("alin", "123456").get();
        main.findViewById(R.id.tab_strategy).performClick();
        waitFor(() -> main.findViewById(R.id.ll_web) != null);
        // The city is chosen through the page's interface object, as the H5 page would do, before
        // any merchant is opened.
        page(main).changeStrategyIndexCityInfo("中山", "442000");
        page(main).toStrategyShoper("1");
        StrategyShoperActivity shop = next(main, StrategyShoperActivity.class);
        page(shop).toCommentShoper("石岐乳鸽总店", "1");
        StrategyCommentShoperActivity a = next(shop, StrategyCommentShoperActivity.class);
        assertEquals("石岐乳鸽总店", text(a, R.id.tv_name));
        return a;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void rate(View bar, int stars) {
        // x falls one pixel inside the last wanted star. For a 500-pixel bar and 4 stars: 500 / 5
        // * 4 - 1 = 399, just left of where the fifth star begins.
        float x = bar.getWidth() / 5f * stars - 1;
        // A down and an up at the same point make a tap; a y of 1 keeps it inside the bar's top
        // edge.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
    }

    // ST-7
    @Test
    public void aReviewWithAPhotoIsStoredThenOtherMerchantsAreRecommended() throws Exception {
        StrategyCommentShoperActivity a = review();
        // Four stars must show the 满意 label.
        rate(a.findViewById(R.id.m_ratingBar), 4);
        assertEquals("满意", text(a, R.id.tv_satisfied_text));
        ((EditText) a.findViewById(R.id.et_price)).setText("68");
        ((EditText) a.findViewById(R.id.et_content)).setText("乳鸽皮脆肉嫩");
        // the add tile opens the gallery, which hands back the photo picked there
        RecyclerView grid = a.findViewById(R.id.rv_image);
        // The grid's first child is the add tile. The wait below expects the adapter count to
        // reach two once the picked photo is in.
        grid.getChildAt(0).performClick();
        File photo = new File(a.getCacheDir(), "pigeon.jpg");
        // Six bytes are written, the same length the download of the stored photo must return.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3});
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        picked.setMimeType("image/jpeg");
        // The gallery itself is not run: its result listener is called directly with the one
        // picked file, as the gallery would do on return.
        PictureSelectionConfig.listener.onResult(new ArrayList<>(Collections.singletonList(picked)));
        waitFor(() -> grid.getAdapter().getItemCount() == 2);

        a.findViewById(R.id.btn_commit).performClick();
        Intent started = null;  // the service was bound, then started with the photo
        // Only the last started service intent is kept. It is handed to the service controller so
        // that the upload actually runs.
        for (Intent i; (i = shadowOf(a).getNextStartedService()) != null; ) started = i;
        // Passes flags 0 and start id 1 to onStartCommand.
        upload.withIntent(started).startCommand(0, 1);
        waitFor(a::isFinishing);
        // The predicate matches every row, so this takes the table's first comment.
        JsonObject stored = Stored.find(backend, "business_comments", o -> true).get(0);
        // The fields are joined with spaces, so one assertion checks the user, the merchant, four
        // stars, spend 68, the text and a single photo.
        assertEquals("101 1 4 68 乳鸽皮脆肉嫩 1", stored.get("user_id") + " " + stored.get("business_id") + " " + stored.get("appraise")
                + " " + stored.get("consume") + " " + stored.get("content").getAsString() + " " + stored.getAsJsonArray("photo_url").size());
        String key = stored.getAsJsonArray("photo_url").get(0).getAsString();
        // Fetching the stored key from the backend's media path shows the bytes themselves were
        // uploaded, not only the key recorded.
        try (InputStream in = new URL(backend.baseUrl() + "media/" + key).openStream()) {
            assertEquals(6, in.readAllBytes().length);
        }

        // the merchants of 中山 not yet reviewed; one of them opens its page
        StrategyCommentFinshActivity done = next(a, StrategyCommentFinshActivity.class);
        RecyclerView list = done.findViewById(R.id.rv_list);
        // Both other 中山 merchants must be listed, and the merchant just reviewed must not be.
        waitFor(() -> texts(list).contains("沙溪凉茶老铺|") && texts(list).contains("岐江边大排档|"));
        assertFalse(texts(list).contains("石岐乳鸽总店"));
        list.getChildAt(0).performClick();
        StrategyShoperActivity next = next(done, StrategyShoperActivity.class);
        // The first recommended merchant opens the merchant page with shoperId=2.
        assertEquals(backend.baseUrl() + "h5/shoper/shoper?shoperId=2", shadowOf(web(next)).getLastLoadedUrl());
    }

    // ST-7: what the form and the stand-in refuse
    @Test
    public void aReviewWithoutSpendOrWithoutStarsIsRefused() throws Exception {
        StrategyCommentShoperActivity a = review();
        ((EditText) a.findViewById(R.id.et_content)).setText("还不错");
        a.findViewById(R.id.btn_commit).performClick();
        // The price is empty here, so the refusal dialog asks for the spend.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入消费价格"));

        // The price field takes digits only, with no decimal point.
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) a.findViewById(R.id.et_price)).getInputType());  // whole yuan only
        ((EditText) a.findViewById(R.id.et_price)).setText("50");
        // The second commit has a price but no stars, so this refusal names the missing rating.
        tapAgain(a.findViewById(R.id.btn_commit));
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请为商家评分"));
        // Neither refusal stored a comment, and the screen stays open.
        assertEquals(0, Stored.find(backend, "business_comments", o -> true).size());
        assertFalse(a.isFinishing());
    }
}
