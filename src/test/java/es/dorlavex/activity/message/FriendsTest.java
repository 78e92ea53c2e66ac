/*
 * Tests 阿琳's friends screen, which is opened from the message tab. The friend list groups mutual
 * and one-way follows, the new friends tab offers recommended people, and a user search can follow
 * the people it finds. PhoneContacts serves three fixed contacts for the contacts screen, which
 * keeps only those matching app users. The last test checks that an empty search is refused, and
 * that a refused contacts permission starts no screen.
 */
package es.dorlavex.activity.message;

import static es.dorlavex.activity.message.NoticesTest.messageTab;
import static es.dorlavex.activity.message.NoticesTest.rowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.fragment.message.NewFriendFragment;
import es.dorlavex.widget.message.FindContactFriendDialog;

/** Friends of 阿琳 (user 101): friend list, recommended people, user search (MS-7), friends from the phone's contacts (MS-8). */
public class FriendsTest extends AppTest {

    /** Message tab, 好友. */
    static MyFriendActivity friends() {
        // Each call logs in again and returns the newly opened friends screen.
        MainActivity main = logIn("alin", "123456").get();
        messageTab(main).findViewById(R.id.ll_friend).performClick();
        return next(main, MyFriendActivity.class);
    }

    /** The 新的好友 tab. */
    static View newFriendTab(MyFriendActivity friends) {
        ((ViewPager) friends.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Runs the main looper's pending work, so the pager creates the second tab's fragment
        // before its view is asked for.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment(friends.getSupportFragmentManager(), NewFriendFragment.class).requireView();
    }

    // MS-7
    @Test
    public void friendListRecommendedPeopleAndUserSearchFollow() {
        MyFriendActivity friends = friends();
        RecyclerView list = friends.findViewById(R.id.rv_list); // 好友列表, the first tab
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        String shown = listed(list);
        // The list starts with the mutual-follow heading and also has the all-follows heading,
        // with 小周 and 老陈 among the rows.
        assertTrue(shown, shown.startsWith("互相关注|") && shown.contains("小周") && shown.contains("老陈") && shown.contains("全部关注|"));

        View tab = newFriendTab(friends);
        RecyclerView recommended = tab.findViewById(R.id.rv_list);
        // 小美 follows 阿琳 but is not followed back, so her row offers to follow her back.
        assertTrue(texts(rowWith(recommended, "小美")).contains("回关|小美|关注了你|"));
        rowWith(recommended, "阿杰").findViewById(R.id.tv_attention).performClick();
        // Following goes through the server, so the row changes only after its answer.
        waitFor(() -> texts(rowWith(recommended, "阿杰")).contains("已关注"));

        EditText search = tab.findViewById(R.id.et_search);
        search.requestFocus(); // the search box slides into search mode
        // Runs work posted on the main looper for up to 300 ms, so the search list is in place
        // before the first search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView found = tab.findViewById(R.id.rv_seach_list);
        search.setText("大刘");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        rowWith(found, "大刘").findViewById(R.id.tv_attention).performClick();
        waitFor(() -> texts(rowWith(found, "大刘")).contains("已关注"));
        // While search results are shown, the recommended list is hidden.
        assertTrue(found.isShown() && !recommended.isShown());
        search.setText("张三丰");   // no user: none of the rows before stay
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The empty result message replaces the rows of the earlier search.
        waitFor(() -> texts(found).contains("很遗憾，未找到用户"));
        assertFalse(texts(found).contains("大刘"));
    }

    /** The phone's contacts app: its provider answers the phone-number query with these people. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Each person is a display name and a number; the numbers come in mixed formats, one with
         * a country prefix, spaces and dashes.
         */
        static final String[][] PEOPLE = {{"周同学", "+86 138-0000-0100"}, {"刘哥", "13800000171"}, {"王阿姨", "13912345678"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are whatever the caller projects, in its order.
            MatrixCursor c = new MatrixCursor(projection);
            // Fills the first two projected columns of each row: the number where the column is
            // Phone.NUMBER, the name otherwise. For a projection of display name then number, 刘哥's
            // row is {刘哥, 13800000171}. A projection of fewer than two columns would fail here.
            for (String[] p : PEOPLE)
                c.addRow(new Object[]{ContactsContract.CommonDataKinds.Phone.NUMBER.equals(projection[0]) ? p[1] : p[0],
                        ContactsContract.CommonDataKinds.Phone.NUMBER.equals(projection[1]) ? p[1] : p[0]});
            return c;
        }

        /**
         * Returning true marks the provider as loaded; the write and type methods below do
         * nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    // MS-8
    @Test
    public void contactsMatchedAgainstUsersAndFollowed() {
        // Registers the provider under the contacts authority, so the app's contacts queries reach
        // it.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        MyFriendActivity friends = friends();
        newFriendTab(friends).findViewById(R.id.cl_contact_friend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Taps the dialog's allow button, which makes the activity request the permission.
        fragment(friends.getSupportFragmentManager(), FindContactFriendDialog.class).requireView().findViewById(R.id.tv_contact_allow).performClick();
        // the device asks and the user allows
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(friends).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The grant reaches the activity only when its result callback is called with request code
        // 101.
        friends.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        ContactFriendActivity contacts = opened(friends, ContactFriendActivity.class).get();
        RecyclerView list = contacts.findViewById(R.id.rv_list);
        // Two of the three contacts match app users, 刘哥 as 大刘 and 周同学 as 小周, so the header counts
        // 2.
        waitFor(() -> listed(list).contains("已有2位好友加入伴旅"));
        assertTrue(texts(rowWith(list, "大刘")).contains("通讯录：刘哥") && texts(rowWith(list, "小周")).contains("通讯录：周同学"));
        rowWith(list, "大刘").findViewById(R.id.tv_attention).performClick();
        // The follow is shown only after the server answers.
        waitFor(() -> texts(rowWith(list, "大刘")).contains("已关注"));
    }

    // MS-7, MS-8: a search needs a keyword; without the permission the contacts are not read
    @Test
    public void searchNeedsAKeywordAndContactsNeedThePermission() {
        MyFriendActivity friends = friends();
        View tab = newFriendTab(friends);
        ((EditText) tab.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching with an empty box shows this toast instead of searching.
        assertEquals("请输入用户名或手机号进行搜索", ShadowToast.getTextOfLatestToast());
        tab.findViewById(R.id.cl_contact_friend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment(friends.getSupportFragmentManager(), FindContactFriendDialog.class).requireView().findViewById(R.id.tv_contact_allow).performClick();
        // The request is answered as denied.
        friends.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        // Drains every started intent and requires each to have no component, so no contacts
        // screen was opened.
        for (Intent i; (i = shadowOf(friends).getNextStartedActivity()) != null; ) assertNull(i.getComponent()); // only the permission request
    }
}
