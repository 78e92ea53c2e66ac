/*
 * Supplies the four pages of a ViewPager2 of travel order lists, each page a TravelOrderFragment
 * built with an integer filter. Position 0 passes -1, and positions 1 to 3 pass 0, 1 and 2, the
 * same state values that TravelOrderAdapter uses to pick its buttons.
 */
package es.dorlavex.adapter.mine;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import es.dorlavex.fragment.my.TravelOrderFragment;

public class TravelOrderTabAdapter extends FragmentStateAdapter {

    public TravelOrderTabAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public Fragment createFragment(int position) {
        TravelOrderFragment fragment = null;
        // Maps the page position to the fragment filter; for example, position 2 builds
        // TravelOrderFragment(1).
        switch (position) {
            case 0:
                fragment = new TravelOrderFragment(-1);
                break;
            case 1:
                fragment = new TravelOrderFragment(0);
                break;
            case 2:
                fragment = new TravelOrderFragment(1);
                break;
            case 3:
                fragment = new TravelOrderFragment(2);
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
        // Must match the number of cases above, because ViewPager2 only asks for positions from 0
        // to this count minus one.
        return 4;
    }

}
