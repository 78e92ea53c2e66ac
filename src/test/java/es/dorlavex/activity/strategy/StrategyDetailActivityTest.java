/*
 * Tests a strategy article screen as the Strategy tab reaches it. openArticle logs in and asks the
 * tab's web page to open strategy 1. It then gives the screen the author JSON that the article
 * page would push, and returns the controller so a test can recreate the screen. One test follows,
 * likes, favourites and comments. It checks the screen's counts, the JavaScript sent back to the
 * page and the stored rows, then turns the phone. The other test shares the article link through
 * the share sheet.
 */
package es.dorlavex.activity.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Stored;
import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;

/** A strategy article as the Strategy tab's page opens it: its author bar and follow, like, favourite, comments and share. */
public class StrategyDetailActivityTest extends AppTest {
    /** What the article page hands over for strategy 1 of the stand-in (author 160). */
    private static final String AUTHOR = "{\"state\":\"0\",\"user_name\":\"长隆小达人\",\"certif_title\":\"\",\"user_id\":\"160\","
            + "\"user_photo\":\"\",\"certif_level\":\"\",\"comment_amount\":\"2\",\"like_amount\":\"12\",\"favorite_amout\":\"5\","
            + "\"is_like\":\"0\",\"is_favorite\":\"0\"}";

    /**
     * Returns the controller rather than the screen so a test can recreate it later; it waits for
     * the author's name, so the author bar is filled in before any tap.
     */
    private ActivityController<StrategyDetailActivity> openArticle() {
        MainActivity main = logIn("alin", "123456").get();
        main.findViewById(R.id.tab_strategy).performClick();
        waitFor(() -> main.findViewById(R.id.ll_web) != null);
        // Opens strategy 1 through the tab page's bridge, as a tap on the article in the page
        // would.
        page(main).toStrategyDetail("1");
        ActivityController<StrategyDetailActivity> c = opened(main, StrategyDetailActivity.class);
        StrategyDetailActivity a = c.get();
        waitFor(() -> a.findViewById(R.id.ll_web) != null);
        // AUTHOR is pushed only once the article's web view exists, as the article page does after
        // it has loaded.
        page(a).pushStrategyUserInfo(AUTHOR);
        waitFor(() -> text(a, R.id.tv_user_name).equals("长隆小达人"));
        return c;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ST-5
    @Test
    public void theArticleIsLikedFavouredAndCommented() throws Exception {
        ActivityController<StrategyDetailActivity> c = openArticle();
        StrategyDetailActivity a = c.get();
        // The article page loaded is strategy 1's, under the backend's base URL.
        assertEquals(backend.baseUrl() + "h5/strategy_details/strategy_details?strategyId=1", shadowOf(web(a)).getLastLoadedUrl());
        assertEquals("1", page(a).getStrategyId());
        // AUTHOR has an empty certif_level, and the level label shows the plain-user text for it.
        assertEquals("普通用户", text(a, R.id.tv_auth_level));
        a.findViewById(R.id.tv_focus).performClick();
        waitFor(() -> text(a, R.id.tv_focus).equals("已关注"));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // Following stores a row from the logged-in user 101 to author 160.
        assertTrue(Stored.find(backend, "follows", o -> true).toString().contains("{\"user_id\":101,\"follow_user_id\":160}"));

        a.findViewById(R.id.likeBtn).performClick();
        a.findViewById(R.id.collectBtn).performClick();
        // AUTHOR's like_amount 12 and favorite_amout 5 each go up by one, to 13 and 6.
        waitFor(() -> text(a, R.id.tv_like_num).equals("13") && text(a, R.id.tv_collect_num).equals("6"));
        // The new like count is also sent back to the page through evaluated JavaScript, so the
        // page's own display keeps up with the screen.
        assertEquals("changeWebStrategyDetailLikeInfo(\"13\",\"\",\"true\")", shadowOf(web(a)).getLastEvaluatedJavascript());
        assertEquals("[{\"user_id\":\"101\",\"strategy_id\":\"1\"}]", Stored.find(backend, "strategy_likes", o -> true).toString());
        assertEquals("[{\"user_id\":\"101\",\"strategy_id\":\"1\"}]", Stored.find(backend, "strategy_favorites", o -> true).toString());

        // the comment sheet lists the stand-in's comments; an empty comment is refused, a new one is listed
        View sheet = comments(a, R.id.ll_comment);
        // AUTHOR's comment_amount is 2, and the sheet's header shows that count before anything is
        // added.
        waitFor(() -> texts(sheet).contains("评论2|") && texts(sheet).contains("早上去人少，推荐"));
        sheet.findViewById(R.id.tv_comment).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        // Submitting an empty field is refused with a toast; the later count of 3 shows that only
        // the next submit adds a comment.
        reply.findViewById(R.id.iv_submit).performClick();
        assertEquals("输入您要评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) reply.findViewById(R.id.et_content)).setText("带娃去刚好");
        reply.findViewById(R.id.iv_submit).performClick();
        // The sheet updates in place to a count of 3, with the new comment listed.
        waitFor(() -> texts(sheet).contains("评论3|") && texts(sheet).contains("带娃去刚好"));
        // The article screen's own counter follows the sheet's count.
        waitFor(() -> text(a, R.id.tv_comment_num).equals("3"));
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("comment_dialog")).dismiss();
        // The first sheet is dismissed before this, so comments waits for a fresh fragment under
        // the same tag and not the old one; the second opener shows the same list.
        View again = comments(a, R.id.iv_comment);
        waitFor(() -> texts(again).contains("评论3|") && texts(again).contains("带娃去刚好"));
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("comment_dialog")).dismiss();

        // recreate on the same controller keeps the intent, so the new screen loads the same
        // strategy URL.
        StrategyDetailActivity turned = c.recreate().get();  // turning the phone: the page comes back with the same article
        waitFor(() -> turned.findViewById(R.id.ll_web) != null);
        assertEquals(backend.baseUrl() + "h5/strategy_details/strategy_details?strategyId=1", shadowOf(web(turned)).getLastLoadedUrl());
    }

    // SH-2
    @Test
    public void theArticleIsSharedToWeiboThroughTheShareSheet() {
        StrategyDetailActivity a = openArticle().get();
        // The target package is installed before the share sheet is opened.
        install("com.sina.weibo");
        a.findViewById(R.id.iv_more_strategy).performClick();
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("strategyBottomShare") != null);
        DialogFragment share = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("strategyBottomShare");
        share.getView().findViewById(R.id.ll_sina_share).performClick();
        // getNextStartedActivity takes the first intent the screen started, here the share intent.
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.sina.weibo", sent.getPackage());
        // The shared text is the article's own URL.
        assertEquals(backend.baseUrl() + "h5/strategy_details/strategy_details?strategyId=1", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The comment sheet, opened by the view. */
    private static View comments(StrategyDetailActivity a, int opener) {
        // Taps the given opener; ll_comment and iv_comment both open the sheet under the
        // "comment_dialog" tag.
        a.findViewById(opener).performClick();
        // Both the fragment and its view are waited for, because the view is built after the
        // fragment is added.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("comment_dialog") != null
                && ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("comment_dialog")).getView() != null);
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("comment_dialog")).getView();
    }
}
