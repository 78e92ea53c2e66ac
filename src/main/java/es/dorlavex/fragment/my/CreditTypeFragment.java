/*
 * Shows a grid of five tab cells through CreditTypeAdapter, each cell backed by an empty string,
 * and hands itself to the adapter as the click listener.
 */
package es.dorlavex.fragment.my;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.adapter.mine.CreditTypeAdapter;
import es.dorlavex.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_credit_type)
public class CreditTypeFragment extends BaseFragment implements CreditTypeAdapter.OnCreditTypeAdapterClickListener {

    @ViewInject(R.id.rv_credit_type)
    RecyclerView rvCreditType;

    public static final String paramValue = "paramValue";
    /**
     * Returned by getLayoutId; it names the same layout as the ContentView annotation.
     */
    private int layoutId = R.layout.fragment_credit_type;
    private String TAG= "CreditTypeFragment";
    private CreditTypeAdapter creditTypeAdapter;
    private List<String> creditTypeAdapterList;

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void init() {
        initRv();
    }



    private void initRv() {
        creditTypeAdapterList = new ArrayList<String>();
        // Five placeholder entries match the five grid columns below, so the cells fill exactly
        // one row.
        for (int i = 0; i < 5; i++) {
            creditTypeAdapterList.add("");
        }

        // The fragment itself is passed as the third argument, so taps on a cell arrive at
        // creditTypeAdapterClick.
        creditTypeAdapter = new CreditTypeAdapter(R.layout.item_credit_tab_item, creditTypeAdapterList,CreditTypeFragment.this);
        rvCreditType.setLayoutManager(new GridLayoutManager(getContext(), 5));
        rvCreditType.setAdapter(creditTypeAdapter);
        creditTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void creditTypeAdapterClick(String valueClick) {


    }
}
