/*
 * Supplies the two pages of a ViewPager2: position 0 gets a new MainFragment and position 1 a new
 * ScenicTicketsFragment. FragmentStateAdapter calls createFragment whenever a page must be built,
 * so each call returns a fresh instance, and getItemCount limits the positions it asks for to 0
 * and 1.
 */
package es.dorlavex.adapter.mine;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import es.dorlavex.fragment.MainFragment;
import es.dorlavex.fragment.home.ScenicTicketsFragment;

public class MainTabAdapter extends FragmentStateAdapter {
    public MainTabAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = null;
        try {
            switch (position) {
                case 0:
                    fragment = new MainFragment();
                    break;
                case 1:
                    fragment = new ScenicTicketsFragment();
                    break;
                default:
                    // Any other position throws here; the catch below prints the trace and the
                    // method then returns null.
                    throw new IllegalStateException("unknown position: " + position);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
