/*
 * Provides the two pages of a user's showcase pager: position 0 is a MyVideoFragment built from
 * the user id and share URL, and position 1 is a DynamicFragment for the same user. Both values
 * come from the constructor and are passed to every fragment created, and getItemCount fixes the
 * page count at 2.
 */
package es.dorlavex.adapter.mine;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import es.dorlavex.base.BaseFragment;
import es.dorlavex.fragment.my.DynamicFragment;
import es.dorlavex.fragment.my.MyVideoFragment;

public class ShowcaseTabAdapter extends FragmentStateAdapter {

    private int userId;
    private String shareUrl;

    public ShowcaseTabAdapter(@NonNull FragmentActivity fragmentActivity,int userId,String shareUrl) {
        super(fragmentActivity);
        this.userId = userId;
        this.shareUrl = shareUrl;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        BaseFragment fragment = null;
        try {
            switch (position) {
                case 0:
                    fragment = new MyVideoFragment(userId,shareUrl);
                    break;
                case 1:
                    fragment = new DynamicFragment(userId);
                    break;
                default:
                    // Any other position throws; the catch prints the trace and the method returns
                    // null.
                    throw new IllegalStateException("unknown position: " + position);
            }
            return fragment;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
