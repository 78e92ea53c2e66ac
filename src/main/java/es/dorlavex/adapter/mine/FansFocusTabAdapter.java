/*
 * Backs a two-page ViewPager2 for the given user: page 0 builds a FocusFragment and page 1 a
 * FansFragment, each constructed with the user id.
 */
package es.dorlavex.adapter.mine;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import es.dorlavex.base.BaseFragment;
import es.dorlavex.fragment.my.FansFragment;
import es.dorlavex.fragment.my.FocusFragment;

public class FansFocusTabAdapter extends FragmentStateAdapter {

    private int userId;

    /**
     * Takes the activity as host, so the fragments belong to its FragmentManager and lifecycle.
     */
    public FansFocusTabAdapter(FragmentActivity fragmentManager, int userId) {
        super(fragmentManager);
        this.userId = userId;
    }

    @Override
    public Fragment createFragment(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new FocusFragment(userId);
                break;
            case 1:
                fragment = new FansFragment(userId);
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
        // The page count is fixed at two, so only positions 0 and 1 are requested from
        // createFragment.
        return 2;
    }
}
