/*
 * Supplies the two pages of the friends screen, a friend list and a new-friend list, with their
 * titles taken from string resources. It also keeps both pages in a list typed as
 * MyFriendActivity.StateChangeListener, so the host can ask one page to clear its focus. Both
 * fragments are created in the constructor. instantiateItem then puts in whichever fragment the
 * FragmentManager actually returns, which after a state restore can be a different instance from
 * the one built here. This keeps clearForcus and the fields pointing at the fragments that are
 * attached.
 */
package es.dorlavex.adapter.message;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import es.dorlavex.R;
import es.dorlavex.activity.message.MyFriendActivity;
import es.dorlavex.fragment.message.FriendListFragment;
import es.dorlavex.fragment.message.NewFriendFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MsgFriendPageAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private FriendListFragment friendListFragment;
    private NewFriendFragment newFriendFragment;


    /**
     * This list also sets the page count, so adding a page means adding its title here and a
     * branch in getItem.
     */
    private List<Integer> TAB_TITLES = Arrays.asList(R.string.message_tab_friend_list, R.string.message_tab_new_friend);
    private List<MyFriendActivity.StateChangeListener> listenerList;

    public MsgFriendPageAdapter(@NonNull FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
        listenerList = new ArrayList<>();
        friendListFragment = FriendListFragment.newInstance();
        newFriendFragment = NewFriendFragment.newInstance();
        listenerList.add(friendListFragment);
        listenerList.add(newFriendFragment);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return friendListFragment;
        } else if (position == 1) {
            return newFriendFragment;
        }else {
            return null;
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // FragmentPagerAdapter reuses a fragment already attached under this position's tag and
        // only calls getItem when none is found.
        Object item = super.instantiateItem(container, position);
        if (position == 0 && item instanceof FriendListFragment) {
            friendListFragment = (FriendListFragment) item;
            listenerList.set(position, friendListFragment);
        } else if (position == 1 && item instanceof NewFriendFragment) {
            newFriendFragment = (NewFriendFragment) item;
            listenerList.set(position, newFriendFragment);
        }
        return item;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES.get(position));
    }


    @Override
    public int getCount() {
        return TAB_TITLES.size();
    }

    public void clearForcus(int position) {
        // A position past the last page is ignored.
        if (listenerList!=null&&listenerList.size()>position){
            listenerList.get(position).clearForcus();
        }
    }
}
