/*
 * Supplies the four tabs of the search-detail pager: video, strategy, location and user, in that
 * order. Tab titles come from string resources. The four fragments are built once in the
 * constructor, and getItem returns those same instances each time it is asked.
 */
package es.dorlavex.adapter.search;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import es.dorlavex.R;
import es.dorlavex.fragment.searchdetail.SearchHotelFragment;
import es.dorlavex.fragment.searchdetail.SearchLocationFragment;
import es.dorlavex.fragment.searchdetail.SearchStrategyFragment;
import es.dorlavex.fragment.searchdetail.SearchTotalFragment;
import es.dorlavex.fragment.searchdetail.SearchUserFragment;
import es.dorlavex.fragment.searchdetail.SearchVideoFragment;

import java.util.Arrays;
import java.util.List;

public class SearchDetailPageAdapter extends FragmentPagerAdapter {
    /**
     * Tab title resources by position. Their order must match the branches in getItem and the
     * count of four.
     */
    private List<Integer> TAB_TITLES = Arrays.asList(R.string.search_detail_video, R.string.search_detail_strategy, R.string.search_detail_location, R.string.search_detail_user);

    private Context mContext;
    private SearchTotalFragment searchTotalFragment;
    private SearchHotelFragment searchHotelFragment;
    private SearchVideoFragment searchVideoFragment;
    private SearchStrategyFragment searchStrategyFragment;
    private SearchLocationFragment searchLocationFragment;
    private SearchUserFragment searchUserFragment;

    /**
     * The context is kept only so getPageTitle can resolve strings. The fragments are created
     * here, before the pager asks for them.
     */
    public SearchDetailPageAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.mContext = context;
        searchVideoFragment = SearchVideoFragment.newInstance();
        searchStrategyFragment = SearchStrategyFragment.newInstance();
        searchLocationFragment = SearchLocationFragment.newInstance();
        searchUserFragment = SearchUserFragment.newInstance();
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 3 map to video, strategy, location and user. Any other position yields
        // null.
        if (position == 0) {
            return searchVideoFragment;
        } else if (position == 1) {
            return searchStrategyFragment;
        } else if (position == 2) {
            return searchLocationFragment;
        } else if (position == 3) {
            return searchUserFragment;
        } else {
            return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Reads from TAB_TITLES, so a position outside 0 to 3 throws IndexOutOfBoundsException.
        return mContext.getResources().getString(TAB_TITLES.get(position));
    }

    @Override
    public int getCount() {
        // Fixed at four, matching the four titles and the four branches of getItem.
        return 4;
    }
}
