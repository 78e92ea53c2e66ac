/*
 * Shows a two-column grid backed by a SearchSupportAdapter with item animation on; init only wires
 * the layout manager and an empty adapter, and no code here fills it with data.
 */
package es.dorlavex.fragment.search;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.adapter.search.SearchSupportAdapter;
import es.dorlavex.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_local_search)
public class LocalSearchFragment extends BaseFragment {
    @ViewInject(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Created in init, so it stays null until the view is set up.
     */
    private SearchSupportAdapter adapter;

    public static LocalSearchFragment newInstance() {
        return new LocalSearchFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_search;
    }

    @Override
    protected void init() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rvList.setLayoutManager(gridLayoutManager);
        adapter = new SearchSupportAdapter();
        adapter.setAnimationEnable(true);
        rvList.setAdapter(adapter);
    }
}
