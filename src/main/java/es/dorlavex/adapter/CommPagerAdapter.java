/*
 * Supplies a fixed list of fragments, with optional titles, to a ViewPager. Returning
 * POSITION_NONE from getItemPosition makes the pager treat every current page as gone when
 * notifyDataSetChanged is called, so pages are rebuilt from the list. Returning null from
 * saveState means the adapter contributes no saved state.
 */
package es.dorlavex.adapter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Description:viewpager adapter
 */
public class CommPagerAdapter extends FragmentPagerAdapter {
    /**
     * Page order follows this list, so position n maps to items.get(n).
     */
    private ArrayList<? extends Fragment> items;
    private String[] mTitles;

    public CommPagerAdapter(FragmentManager fm, ArrayList<? extends Fragment> items, String[] mTitles) {
        super(fm);
        this.items = items;
        this.mTitles = mTitles;
    }

    public CommPagerAdapter(FragmentManager fm, ArrayList<? extends Fragment> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size() == 0 ? 0 : items.size();
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // mTitles needs an entry for every position that is asked for; a null entry is shown as an
        // empty title.
        return mTitles[position] != null ? mTitles[position] : "";
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
