/*
 * These Robolectric tests cover the app's My tab and the screens it opens: the counters and the
 * works and dynamics lists, a new cover picture, profile editing, received likes, collections, and
 * the follows and fans lists with their search. Expected counts and saved values are read from the
 * shared backend with Stored.find or backendData, so a check fails if the screen and the stored
 * data disagree. pickPicture stands in for the gallery and the crop screen by feeding results
 * straight back to the activity that started them. tapUntil repeats a tap while the app ignores
 * it.
 */
package es.dorlavex.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Stored;
import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.activity.mine.GetLikeActivity;
import es.dorlavex.activity.mine.MyCollectActivity;
import es.dorlavex.activity.mine.MyFansAndFocusActivity;
import es.dorlavex.activity.mine.PersonalDataActivity;
import es.dorlavex.fragment.bottomsheet.EitherOrFragment;

/** The My tab (ME-1) and what opens from its header: the profile (LA-9). */
public class MineFragmentTest extends AppTest {

    // ME-1
    @Test
    public void myPageShowsCountersWorksAndDynamicsAndTakesANewCover() throws Exception {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            View page = myTab(c.get());
            waitFor(() -> "阿琳".equals(text(page, R.id.user_name)));
            // The expected counts come from the stored follow records: follows are records where
            // user 101 is user_id, and fans are records where user 101 is follow_user_id.
            int follows = Stored.find(backend, "follows", f -> f.get("user_id").getAsInt() == 101).size();
            int fans = Stored.find(backend, "follows", f -> f.get("follow_user_id").getAsInt() == 101).size();
            // The four counters are joined with bars so a single assertion shows every value on
            // failure.
            assertEquals(follows + "|" + fans + "|2|0", text(page, R.id.tv_follow_num) + "|" + text(page, R.id.tv_fans_num) + "|"
                    + text(page, R.id.tv_like_num) + "|" + text(page, R.id.tv_collect_num)); // the likes of two dynamics
            RecyclerView works = fragment(c.get().getSupportFragmentManager(), MyVideoFragment.class).requireView().findViewById(R.id.rv_center);
            int mine = Stored.find(backend, "videos", v -> v.getAsJsonObject("creator").get("user_id").getAsInt() == 101).size();
            // The works list must hold as many items as the backend has videos created by user
            // 101.
            waitFor(() -> ((BaseQuickAdapter<?, ?>) works.getAdapter()).getData().size() == mine);
            ((com.google.android.material.tabs.TabLayout) page.findViewById(R.id.tab_layout)).getTabAt(1).select();
            RecyclerView dynamics = fragment(c.get().getSupportFragmentManager(), DynamicFragment.class).requireView().findViewById(R.id.rv_center);
            // Selecting tab 1 builds DynamicFragment, whose list then shows the user's dynamics.
            waitFor(() -> listed(dynamics).contains("沙溪凉茶真不错"));
            assertTrue(listed(dynamics).contains("周末去长隆，玩了一整天"));

            // the cover: 更换相册封面, a picture from the gallery, cropped
            page.findViewById(R.id.mine_iv_avatar).performClick();
            // Tapping the header offers two choices in an EitherOrFragment, and tv_sel1 is the
            // cover choice.
            waitFor(() -> fragment(c.get().getSupportFragmentManager(), EitherOrFragment.class) != null);
            fragment(c.get().getSupportFragmentManager(), EitherOrFragment.class).requireView().findViewById(R.id.tv_sel1).performClick();
            // The app has now started the gallery for a result; pickPicture answers it and the
            // crop screen that follows.
            pickPicture(c.get());
            // The cover is uploaded and then saved on the user's backend record, so the record is
            // polled.
            waitFor(() -> alin().has("backgroundUrl"));
            String cover = alin().get("backgroundUrl").getAsString();
            // The saved URL points into the backend's media folder.
            assertTrue(cover, cover.startsWith(backend.baseUrl() + "media/"));
            // The profile endpoint returns the same URL that the record holds.
            assertEquals(cover, backendData("personl/get_my_info", "user_id=101&other_user_id=101").getAsJsonObject().get("backgroundUrl").getAsString());
        }
    }

    // LA-9
    @Test
    public void editedProfileIsSavedAndShownOnTheMyTab() throws Exception {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            MainActivity main = c.get();
            // Tapping the user's name opens the profile editor.
            myTab(main).findViewById(R.id.user_name).performClick();
            try (ActivityController<PersonalDataActivity> pc = opened(main, PersonalDataActivity.class)) {
                PersonalDataActivity data = pc.get();
                EditText name = data.findViewById(R.id.et_name);
                // The editor fills its fields from the backend, so the name is polled before it is
                // edited.
                waitFor(() -> "阿琳".equals(name.getText().toString()));
                // the avatar: a picture from the gallery, cropped, uploaded
                tapUntil(data.findViewById(R.id.iv_header), () -> shadowOf(data).peekNextStartedActivityForResult() != null
                        && Intent.ACTION_PICK.equals(shadowOf(data).peekNextStartedActivityForResult().intent.getAction()));
                // The gallery intent is now pending, so pickPicture can answer it.
                pickPicture(data);
                // The avatar is uploaded as soon as the crop returns, before the profile is saved.
                waitFor(() -> alin().get("userPhoto").getAsString().startsWith(backend.baseUrl() + "media/"));

                name.setText("阿琳琳");
                ((EditText) data.findViewById(R.id.et_sign)).setText("周末去海边");
                // The latest dialog is remembered so a new one can be told apart. The save shows a
                // loading dialog, which is the sign the tap was taken.
                Dialog before = ShadowDialog.getLatestDialog();
                tapUntil(data.findViewById(R.id.tv_save), () -> ShadowDialog.getLatestDialog() != before); // its loading dialog
                // The editor closes itself after a successful save.
                waitFor(data::isFinishing);
                assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
            }
            // The backend record holds the new name and signature.
            assertEquals("阿琳琳", alin().get("userName").getAsString());
            assertEquals("周末去海边", alin().get("signature").getAsString());
            // The My tab shows the new values on return, without a manual refresh.
            View page = fragment(main.getSupportFragmentManager(), MineFragment.class).requireView();
            assertEquals("阿琳琳", text(page, R.id.user_name));
            assertEquals("周末去海边", text(page, R.id.tv_user_desc));
        }
    }

    // ME-6
    @Test
    public void likesOfMyContentAreListed() {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            // rv_hz is the 获赞 counter, which opens the list of likes received.
            myTab(c.get()).findViewById(R.id.rv_hz).performClick();
            try (ActivityController<GetLikeActivity> likes = opened(c.get(), GetLikeActivity.class)) {
                RecyclerView list = likes.get().findViewById(R.id.rv_like);
                waitFor(() -> listed(list).contains("小周"));
                String shown = listed(list);
                assertTrue(shown, shown.startsWith("小周|") && shown.contains("老陈|")); // newest first
                assertEquals("我的获赞", text(likes.get().getWindow().getDecorView(), R.id.tv_title));
            }
        }
    }

    // ME-7
    @Test
    public void collectedSpotsAndStrategiesAreListed() throws Exception {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            // what the feed's 收藏 (HV-5) and a strategy's favourite (ST-5) send
            backendData("video/update_like_favorite_state", "user_id=101&video_id=2&type=1");
            backendData("video/update_like_favorite_state", "user_id=101&video_id=4&type=1");
            backendData("strategy/post_strategy_favorite", "user_id=101&strategy_id=1");
            View page = myTab(c.get());
            waitFor(() -> "3".equals(text(page, R.id.tv_collect_num)));
            page.findViewById(R.id.rv_collect).performClick();
            try (ActivityController<MyCollectActivity> m = opened(c.get(), MyCollectActivity.class)) {
                assertEquals("我的收藏", text(m.get().getWindow().getDecorView(), R.id.tv_title));
                // The first page of the collection screen lists favourite spots.
                RecyclerView spots = fragment(m.get().getSupportFragmentManager(), CollectRvFragment.class).requireView().findViewById(R.id.rv_center);
                waitFor(() -> listed(spots).contains("孙文纪念公园"));
                // The two spots come from the two video favourites. The adapter also counts its
                // load-more footer as an item.
                assertEquals(2, spots.getAdapter().getItemCount() - 1); // and the load-more footer
                ((ViewPager2) m.get().findViewById(R.id.vp_collect)).setCurrentItem(1);
                // The strategies page is created only when selected, so its tag lookup is polled.
                waitFor(() -> m.get().getSupportFragmentManager().findFragmentByTag("f1") != null); // ViewPager2's tag of page 1
                RecyclerView strategies = m.get().getSupportFragmentManager().findFragmentByTag("f1").requireView().findViewById(R.id.rv_center);
                waitFor(() -> listed(strategies).contains("长隆一日游攻略"));

                // recreate() rebuilds the screen. page1 is read from the new fragment manager.
                m.recreate();  // turning the phone: the page comes back with the same favourites
                View page1 = m.get().getSupportFragmentManager().findFragmentByTag("f1").requireView();
                waitFor(() -> listed(page1.findViewById(R.id.rv_center)).contains("长隆一日游攻略"));
                backendData("strategy/post_strategy_favorite", "user_id=101&strategy_id=1");  // the strategy's favourite taken back
                ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(page1.findViewById(R.id.sf_refresh), "mListener")).onRefresh();  // pulled down
                // The refresh reloads the list from the backend, which no longer holds the
                // strategy favourite, so the page shows its empty text.
                waitFor(() -> texts(page1).contains("暂无收藏"));
                assertFalse(texts(page1), texts(page1).contains("长隆一日游攻略"));
            }
        }
    }

    // ME-8
    @Test
    public void followsAndFansSearchAndFollowFromTheList() {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            myTab(c.get()).findViewById(R.id.rv_focus_btn).performClick();
            try (ActivityController<MyFansAndFocusActivity> f = opened(c.get(), MyFansAndFocusActivity.class)) {
                // The follows page is a FocusFragment.
                FocusFragment focus = fragment(f.get().getSupportFragmentManager(), FocusFragment.class);
                RecyclerView follows = focus.requireView().findViewById(R.id.rv_focus);
                waitFor(() -> listed(follows).contains("老陈|"));
                // Each row starts with its follow button's label, then the user's name.
                assertTrue(listed(follows), listed(follows).startsWith("已关注|小周|") && listed(follows).contains("已关注|老陈|"));
                // DynamicFragmentTest.row finds the row by a user's name. Tapping 已关注 unfollows
                // that user.
                DynamicFragmentTest.row(follows, "老陈").findViewById(R.id.tv_attention).performClick(); // unfollow
                waitFor(() -> !listed(follows).contains("已关注|老陈|"));
                // Unfollowing deletes the stored record of user 101 following user 102.
                assertTrue(Stored.find(backend, "follows", m -> m.get("user_id").getAsInt() == 101 && m.get("follow_user_id").getAsInt() == 102).isEmpty());

                EditText search = focus.requireView().findViewById(R.id.et_search);
                search.requestFocus();
                search.setText("小美");
                // onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search
                // key would.
                search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                // The result row offers 回关 because this user follows the account but is not
                // followed back. The row also shows the user's signature.
                waitFor(() -> listed(follows).startsWith("回关|小美|爱旅行的小美|"));
                DynamicFragmentTest.row(follows, "小美").findViewById(R.id.tv_attention).performClick(); // follow back
                // After the follow-back tap, the same row reads 已关注.
                waitFor(() -> listed(follows).startsWith("已关注|小美|"));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));  // the search box has made room for 取消
                SwipeRefreshLayout spinner = focus.requireView().findViewById(R.id.srl_refresh);
                focus.onRefresh();  // pulled down while searching: the search runs again
                waitFor(() -> !spinner.isRefreshing());
                // The refresh keeps the search results in place of the full list, so the other
                // followed user is absent.
                assertTrue(listed(follows), listed(follows).startsWith("已关注|小美|") && !listed(follows).contains("小周"));
                search.setText("无此人");
                search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                // A search with no match shows the empty text and clears the earlier rows.
                waitFor(() -> texts(focus.requireView()).contains("暂无粉丝关注"));  // the earlier search's rows go
                assertFalse(listed(follows), listed(follows).contains("小美"));

                ((ViewPager2) f.get().findViewById(R.id.vp_fans_focus)).setCurrentItem(1);
                waitFor(() -> fragment(f.get().getSupportFragmentManager(), FansFragment.class) != null);
                // The fans page lists users who follow the account, with the follow state of each.
                RecyclerView fans = fragment(f.get().getSupportFragmentManager(), FansFragment.class).requireView().findViewById(R.id.rv_fans);
                waitFor(() -> listed(fans).contains("已关注|小美|"));
                assertTrue(listed(fans).contains("已关注|小周|"));

                // The recreate waits until loading has reached its end, so no earlier page's
                // response can arrive into the rebuilt screen.
                waitFor(() -> ((BaseQuickAdapter<?, ?>) fans.getAdapter()).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);  // no page still coming
                f.recreate();  // turning the phone: the pages come back for the same user
                RecyclerView again = fragment(f.get().getSupportFragmentManager(), FansFragment.class).requireView().findViewById(R.id.rv_fans);
                waitFor(() -> listed(again).contains("已关注|小周|"));
            }
        }
    }

    /** A search with nothing typed is not sent. */
    @Test
    public void emptySearchOfFollowsAsksForAName() {
        try (ActivityController<MainActivity> c = logIn("alin", "123456")) {
            myTab(c.get()).findViewById(R.id.rv_focus_btn).performClick();
            try (ActivityController<MyFansAndFocusActivity> f = opened(c.get(), MyFansAndFocusActivity.class)) {
                EditText search = fragment(f.get().getSupportFragmentManager(), FocusFragment.class).requireView().findViewById(R.id.et_search);
                // The search box is empty here, so the search key only raises the toast asking for
                // a name or phone number.
                search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                assertEquals("请输入用户名或手机号进行搜索", ShadowToast.getTextOfLatestToast());
            }
        }
    }

    private com.google.gson.JsonObject alin() {
        // Returns the stored user record with userId 101. get(0) throws if the backend has no such
        // user.
        return Stored.find(backend, "users", u -> u.get("userId").getAsInt() == 101).get(0);
    }

    /** xUtils drops a tap within 300 ms of the last one: the user taps again until the app reacts. */
    private static void tapUntil(View v, BooleanSupplier reacted) {
        // Each poll taps once and then checks, so taps repeat only until the app has reacted.
        waitFor(() -> {
            v.performClick();
            return reacted.getAsBoolean();
        });
    }

    /** The gallery hands back a picture, and the crop screen the app then opens hands back its output file. */
    private static void pickPicture(Activity a) throws Exception {
        // The app has just started the gallery for a result, so the next intent started for a
        // result is the gallery's.
        Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
        File picked = new File(a.getCacheDir(), "picked.png");
        // A stub picture is copied into the app's cache folder and returned as the gallery's pick,
        // as a file URI.
        Files.copy(Paths.get("stubs/backend/media/pic1.png"), picked.toPath());
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Handing back the pick makes the app start the crop screen, whose intent names the output
        // URI the crop must write.
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The picture is written to that output path, because the app reads the cropped file from
        // it once the crop returns.
        Files.copy(picked.toPath(), Paths.get(output.getPath()));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
    }

    /** The My tab of the main screen, shown. */
    static View myTab(MainActivity a) {
        // The My tab's fragment is created on the first tap, so it is polled before its view is
        // returned.
        a.findViewById(R.id.tab_my).performClick();
        waitFor(() -> fragment(a.getSupportFragmentManager(), MineFragment.class) != null);
        return fragment(a.getSupportFragmentManager(), MineFragment.class).requireView();
    }

    static String text(View root, int id) {
        // Throws a ClassCastException if the view with that id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
