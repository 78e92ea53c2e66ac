/*
 * Opens a spot's reviews from the package screen and checks their order, the scores that arrive by
 * a separate request, and the tag filter that is turned on and off by tapping the same tag twice.
 * A second test writes a review. Sending fails first with no text and then with only a half-star
 * overall score. With four stars and a photo handed in through the picture library's static
 * listener, the send starts the upload service, which the test runs itself. The new review must
 * then be listed, and the backend must hold its score and an image address that serves the
 * uploaded bytes.
 */
package es.dorlavex.activity.spots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import es.dorlavex.R;
import es.dorlavex.service.UploadService;

/** Reviews of a spot (type 4; hotels are type 3) and writing one. */
public class SpotEvaluationActivityTest extends SpotsTest {

    @Test // SP-6
    public void theSpotsReviewsShowTheirScoresAndFilterByTag() {
        SpotEvaluationActivity reviews = openReviews();
        RecyclerView list = reviews.findViewById(R.id.rv_comment);
        assertTrue(listed(list).indexOf("人太多了，排队很久") < listed(list).indexOf("动物很多，小朋友玩得很开心"));  // newest first
        assertTrue(listed(list), listed(list).contains("2024-05-02|"));  // the day 人太多了 was written
        waitFor(() -> "总评分 4.0".equals(text(reviews, R.id.tv_score)));  // the scores come by their own request
        assertEquals("景点\t4.5\t\t趣味\t4.0\t\t性价比\t3.0", text(reviews, R.id.tv_grade));
        ViewGroup tags = reviews.findViewById(R.id.fb_label_item);
        // The tags come by their own request, and the fourth one is read as the photo tag.
        waitFor(() -> tags.getChildCount() == 4);
        // A tag's label is its name and its review count separated by a tab.
        assertEquals("有图\t1", ((TextView) tags.getChildAt(3)).getText().toString());
        tags.getChildAt(3).performClick();
        waitFor(() -> listed(list).contains("动物很多，小朋友玩得很开心") && !listed(list).contains("人太多了"));
        tapAgain(tags.getChildAt(3));    // 有图 again: the filter is off
        waitFor(() -> listed(list).contains("人太多了，排队很久"));
    }

    @Test // SP-7
    public void aReviewNeedsTextAndAScoreThenGoesUpWithItsPhotoAndIsListed() throws Exception {
        SpotEvaluationActivity reviews = openReviews();
        reviews.findViewById(R.id.tv_send_comment).performClick();
        CommitSpotEvaluationActivity write = reach(reviews, CommitSpotEvaluationActivity.class);
        View send = write.findViewById(R.id.btn_comment);
        // Nothing has been typed yet, so sending is refused with a toast.
        send.performClick();
        assertEquals("写点什么吧~", ShadowToast.getTextOfLatestToast());

        ((EditText) write.findViewById(R.id.et_content)).setText("熊猫很可爱，值得再来");
        touchStars(write.findViewById(R.id.rg_total), 0.05f);    // half a star: no overall score
        tapAgain(send);
        waitFor(() -> "发表出错了，稍后尝试~".equals(ShadowToast.getTextOfLatestToast()));

        touchStars(write.findViewById(R.id.rg_total), 0.8f);     // 4 stars
        RecyclerView photos = write.findViewById(R.id.rv_image);
        tapItem(photos, 0, 0);                                    // the add cell opens the gallery...
        File photo = File.createTempFile("panda", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        picked.setRealPath(photo.getPath());
        picked.setMimeType("image/png");
        // Calls the library's result listener directly, as the gallery would after a pick.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));  // ...which hands back the picked photo
        tapAgain(send);
        // Sending with a photo starts UploadService rather than posting at once, so the test
        // builds that service from the started intent and runs one command with flags 0 and start
        // id 1.
        Intent upload = shadowOf(write).getNextStartedService();
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        waitFor(write::isFinishing);
        assertEquals("发表成功~", ShadowToast.getTextOfLatestToast());

        RecyclerView list = reviews.findViewById(R.id.rv_comment);
        waitFor(() -> listed(list).contains("熊猫很可爱，值得再来"));
        // Asks the backend for the type-4 review list; the newest entry, at index 0, is taken as
        // the one just written.
        JsonObject mine = backendData("comment/get_list", "tag_id=1&type=4&tag_code=0&page=1&limit=10")
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(4, mine.get("appraise_score").getAsInt());
        String url = mine.getAsJsonArray("images").get(0).getAsString();
        assertTrue(url, url.startsWith(backend.baseUrl() + "media/image/101/"));
        try (okhttp3.Response served = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            assertEquals(Files.readAllBytes(photo.toPath()).length, served.body().bytes().length);  // the upload host kept it
        }
    }

    /** The package screen's 点评 opens the spot's reviews. */
    private SpotEvaluationActivity openReviews() {
        TouristSpotActivity spot = openSpot();
        // The package screen shows the spot's review count before the list opens.
        assertEquals("2条点评", text(spot, R.id.tv_comment));
        spot.findViewById(R.id.tv_comment).performClick();
        SpotEvaluationActivity reviews = reach(spot, SpotEvaluationActivity.class);
        waitFor(() -> listed(reviews.findViewById(R.id.rv_comment)).contains("动物很多，小朋友玩得很开心"));
        return reviews;
    }

    /** A tap on the stars at a fraction of their width. */
    private static void touchStars(View stars, float at) {
        // Measuring with a zero spec, which is UNSPECIFIED, and laying the view out at its
        // measured size gives it a real width; unmeasured, its width would be 0, so every touch
        // would land at x = 0.
        stars.measure(0, 0);
        stars.layout(0, 0, stars.getMeasuredWidth(), stars.getMeasuredHeight());
        // The touch x is the width times the fraction, e.g. 0.8 on a 200-pixel bar gives 160; y is
        // 1 pixel and both event times are 0.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getWidth() * at, 1, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, stars.getWidth() * at, 1, 0));
    }
}
