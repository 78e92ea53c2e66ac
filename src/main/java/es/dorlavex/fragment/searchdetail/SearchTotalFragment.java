/*
 * Passes its search text to BaseSearchDetailFragment's constructor and leaves init and refreshData
 * empty, so it starts no requests of its own.
 */
package es.dorlavex.fragment.searchdetail;

import es.dorlavex.R;
import es.dorlavex.bean.request.SearchDetailTotalRequest;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.fragment_search_total)
public class SearchTotalFragment extends BaseSearchDetailFragment{


    /**
     * Unlike the other search-detail factories, this one takes the text and passes it through the
     * constructor.
     */
    public static SearchTotalFragment newInstance(String text){
        SearchTotalFragment totalFragment = new SearchTotalFragment(text);
        return totalFragment;
    }

    public SearchTotalFragment(String text){
        super(text);
    }

    private SearchDetailTotalRequest param;


    @Override
    protected void init() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_total;
    }
    @Override
    public void refreshData() {

    }
}
