/*
 * Shows the user's scenic-spot tickets as a vertical list under a titled header with a
 * status-bar-aware top padding. The TicketAdapter is built over likeList, which starts empty, and
 * a BlankView carrying an empty-state message and image is handed to the adapter. The back button
 * closes the screen.
 */
package es.dorlavex.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import es.dorlavex.R;
import es.dorlavex.adapter.mine.TicketAdapter;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.fragment.BlankView;
import es.dorlavex.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_get_like)
public class ScenicTicketActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.rv_like)
    RecyclerView rvLike;
    @ViewInject(R.id.include4)
    LinearLayout include4;
    @ViewInject(R.id.sf_refresh)
    SwipeRefreshLayout sfRefresh;

    /**
     * The adapter is given this list itself, so adding items here and notifying the adapter is how
     * new tickets would appear.
     */
    private List<String> likeList;
    private TicketAdapter ticketAdapter;
    private LinearLayoutManager lm;
    private BlankView mEmptyView;

    @Override
    protected void init() {
        tvTitle.setText("景点门票");
        likeList = new ArrayList<>();
        sfRefresh.setColorSchemeResources(R.color.color_refresh_loadding);
        ticketAdapter = new TicketAdapter(context, likeList);
        lm = new LinearLayoutManager(this);
        mEmptyView = new BlankView(this);
        mEmptyView.showBlank("暂无门票,快去抢票吧", R.mipmap.no_data_ticket);
        // The adapter holds the empty-state view to show when it has no items.
        ticketAdapter.setBlankView(mEmptyView);
        rvLike.setLayoutManager(lm);
        rvLike.setAdapter(ticketAdapter);
        // Pads the header by the status-bar height so the title sits below the light status bar.
        StatusBarUtil.setPaddingSmart(context, include4);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    /**
     * xUtils binds the back button's click to this method.
     */
    @Event(R.id.iv_back)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
