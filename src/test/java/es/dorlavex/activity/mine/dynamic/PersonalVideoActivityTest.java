/*
 * Searches a keyword on the search screen, taps the first video result, and starts the player
 * screen with the captured intent only after copying it through a Parcel. The parcel round trip
 * fails if any extra of that intent cannot be written and read back, which a start inside one
 * process would not show. The player page is then checked for the video's text and its author's
 * handle.
 */
package es.dorlavex.activity.mine.dynamic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.search.SearchActivity;
import es.dorlavex.bean.user.UserBaseBean;
import es.dorlavex.fragment.searchdetail.SearchVideoFragment;
import es.dorlavex.utils.UserInfoUtil;

/** SE-2 → ME-3: a video found by search reaches the player screen whole, through the intent extra. */
public class PersonalVideoActivityTest extends AppTest {


    @Test
    public void searchedVideoArrivesWholeInThePlayer() {
        // A user and token are saved directly with UserInfoUtil, since no login flow runs before
        // the search screen is built.
        UserInfoUtil.saveUserInfo(new UserBaseBean(null, 7, "游客", "", "hx7"), "token7");
        Intent sent;
        try (ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup()) {
            SearchActivity a = c.get();
            EditText et = a.findViewById(R.id.et_search);
            et.requestFocus();
            et.setText("漓江");
            et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The video results live in a fragment; the stream takes the first SearchVideoFragment
            // of the screen, and get() throws if none is attached.
            RecyclerView results = a.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof SearchVideoFragment).findFirst().get().requireView().findViewById(R.id.rv_list);
            // The second condition waits until a video that does not match the keyword has left
            // the list, so position 0 below is the searched video.
            waitFor(() -> texts(results).contains("漓江竹筏，一起去看看") && !texts(results).contains("长隆"));
            results.findViewHolderForAdapterPosition(0).itemView.performClick();
            sent = shadowOf(a).getNextStartedActivity();
        }
        // across processes the extras travel as a parcel
        Parcel p = Parcel.obtain();
        sent.writeToParcel(p, 0);
        // The position is rewound to 0 after writing; without this, createFromParcel would read
        // from the end of the written data.
        p.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(p);
        p.recycle();

        try (ActivityController<PersonalVideoActivity> c = Robolectric.buildActivity(PersonalVideoActivity.class, received).setup()) {
            RecyclerView page = c.get().findViewById(R.id.rv_page2);
            // The wait is on the author's handle because it is the row that shows up last, and all
            // texts are read only after it.
            waitFor(() -> texts(page).contains("@小周|"));
            String shown = texts(page);
            assertTrue(shown, shown.contains("漓江竹筏，一起去看看") && shown.contains("@原声 - 小周"));
        }
    }
}
