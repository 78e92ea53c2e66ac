/*
 * Supplies a two-page ViewPager2 in which each page is a CollectRvFragment for the same user id.
 * The pages differ only in the type number each fragment receives.
 */
package es.dorlavex.adapter.mine;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import es.dorlavex.fragment.my.CollectRvFragment;

public class CollectTabAdapter extends FragmentStateAdapter {

    private int userId;

    public CollectTabAdapter(FragmentActivity fragmentManager, int userId) {
        super(fragmentManager);
        this.userId = userId;
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                // The fragment receives position + 1, so page 0 gets 1 and page 1 gets 2.
                fragment = new CollectRvFragment(position + 1, userId);
                break;
            case 1:
                fragment = new CollectRvFragment(position + 1, userId);
                break;
            default:
                try {
                    throw new IllegalStateException("unknown position: " + position);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        // Fixes the page count at two, matching the two cases handled in createFragment.
        return 2;
    }
}
