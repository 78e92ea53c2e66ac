/*
 * Supplies the four pages of a ViewPager2, each page a TravelRvFragment built with an integer
 * filter. Positions 0 to 3 pass -1, 0, 1 and 3. Unlike TravelOrderTabAdapter, the last page passes
 * 3 rather than 2.
 */
package es.dorlavex.adapter.mine;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import es.dorlavex.fragment.my.TravelRvFragment;

public class TravelTabAdapter extends FragmentStateAdapter {

    public TravelTabAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public Fragment createFragment(int position) {
        TravelRvFragment fragment = null;
        // Position 3 maps to filter 3, so no page is built with the value 2.
        switch (position) {
            case 0:
                fragment = new TravelRvFragment(-1);
                break;
            case 1:
                fragment = new TravelRvFragment(0);
                break;
            case 2:
                fragment = new TravelRvFragment(1);
                break;
            case 3:
                fragment = new TravelRvFragment(3);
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
        // Must stay equal to the number of cases in createFragment.
        return 4;
    }

}
