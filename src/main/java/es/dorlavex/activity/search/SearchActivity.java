/*
 * Search screen with two panels that take turns: a suggestion panel (a horizontal row of past
 * searches plus a hot-search fragment) and a result panel (a tabbed pager of result fragments).
 * Focus on the search box picks the panel: focus shows suggestions, losing focus shows results.
 * Submitting a query saves it to the local greenDAO table, reloads the list newest first, and
 * broadcasts "Search" + text over EventBus for the result pages. Loading, saving and clearing
 * history each run the database work on the io scheduler and update views on the main thread.
 * After the first submit, every page selected in the pager is asked to refresh.
 */
package es.dorlavex.activity.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import es.dorlavex.R;
import es.dorlavex.adapter.search.LocalSearchHistoryAdapter;
import es.dorlavex.adapter.search.SearchDetailPageAdapter;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.EventMsgBean;
import es.dorlavex.bean.search.LocalSearchBean;
import es.dorlavex.bean.search.LocalSearchBeanDao;
import es.dorlavex.core.MyApp;
import es.dorlavex.fragment.search.HotSearchFragment;
import es.dorlavex.fragment.searchdetail.BaseSearchDetailFragment;
import es.dorlavex.utils.HorizontalItemDecoration;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.antishake.RxViewAnnotation;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search)
public class SearchActivity extends BaseActivity {

    @ViewInject(R.id.et_search)
    EditText etSearch;
    @ViewInject(R.id.tab_bar)
    TabLayout tabBar;
    @ViewInject(R.id.view_pager)
    ViewPager viewPager;
    @ViewInject(R.id.iv_trash)
    ImageView ivTrash;
    @ViewInject(R.id.rv_search_history)
    RecyclerView rvSearchHistory;
    @ViewInject(R.id.ns_search_suggest)
    NestedScrollView nsSearchSuggest;
    @ViewInject(R.id.ll_search_result)
    LinearLayout llSearchResult;

    @ViewInject(R.id.rl_history_title)
    RelativeLayout rlHistoryTitle;
    @ViewInject(R.id.v_line)
    View vLine;
    @ViewInject(R.id.tv_history_search)
    TextView tvHistorySearch;

    private InputMethodManager mInputManager;
    private Context mContext;
    private SearchDetailPageAdapter adapter;
    private String cityName;
    private Double latitude;
    private Double longitude;
    private String searchText;
    /**
     * Mirrors the last value passed to showHistory.
     */
    private boolean isShowHistory = false;
    /**
     * Set on the first submitted search and not reset anywhere in this class, so from then on
     * every page switch refreshes the newly selected page.
     */
    private boolean refreshData = false;
    /**
     * Holds the subscription of the most recent history load, save or clear; each new operation
     * replaces the reference.
     */
    private Disposable localDisposable;
    private LocalSearchHistoryAdapter localAdapter;

    @Override
    protected void init() {

        // Pages from this adapter are fetched again by position in onPageSelected, so the adapter
        // is kept in a field.
        adapter = new SearchDetailPageAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        // 四个结果页都保持存在，才能都收到搜索事件
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        // Tabs take their titles and count from the pager's adapter, so the adapter must be set
        // first.
        tabBar.setupWithViewPager(viewPager);

        // 初始化InputMethodManager, 得到软键盘管理类的对象
        mInputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);


        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvSearchHistory.setLayoutManager(layoutManager);

        // Horizontal layout shows past searches as one scrolling row, and the decoration spaces
        // the entries 15dp apart.
        rvSearchHistory.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        rvSearchHistory.addItemDecoration(new HorizontalItemDecoration(SysUtils.dp2px(15.0F)));

        // clickHistoryItemListener is a field initializer, so it is already assigned when init
        // runs.
        localAdapter = new LocalSearchHistoryAdapter(clickHistoryItemListener);
        localAdapter.setAnimationEnable(true);
        rvSearchHistory.setAdapter(localAdapter);

        // replace removes any fragment already in fl_container before adding the hot-search one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, HotSearchFragment.newInstance())
                .commit();


        etSearch.setOnEditorActionListener(onEditorActionListener);
        etSearch.setOnFocusChangeListener(onFocusChangeListener);
        // The trash icon wipes the whole history table, not a single entry.
        ivTrash.setOnClickListener(v -> deleteLocalSearch());

        // 加载本地搜索历史
        loadLocalSearchHistory();

    }


    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewPager.removeOnPageChangeListener(onPageChangeListener);
    }


    /**
     * 加载本地搜索历史
     */
    private void loadLocalSearchHistory() {

        // The query runs on an io thread and the list arrives on the main thread, newest first
        // because Date is sorted descending. An empty or null list hides the history section; a
        // non-empty one shows it, shows the trash icon and replaces the adapter data.
        localDisposable = Observable.create((ObservableOnSubscribe<List<LocalSearchBean>>) emitter -> {
            List<LocalSearchBean> localSearchBeanList = MyApp.getmDaoSession().getLocalSearchBeanDao().queryBuilder()
                    .orderDesc(LocalSearchBeanDao.Properties.Date)
                    .list();
            emitter.onNext(localSearchBeanList);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            if (s == null || s.size() == 0) {
                showHistory(false);
            } else {
                showHistory(true);
                ivTrash.setVisibility(View.VISIBLE);
                localAdapter.setNewInstance(s);
            }
        }, ex -> {
            // On a query error the history section is hidden.
            ex.printStackTrace();
            showHistory(false);
        });


    }

    /**
     * 插入本地搜索历史
     */
    private void insertLocalSearchHistory(String content) {

        localDisposable = Observable.create((ObservableOnSubscribe<List<LocalSearchBean>>) emitter -> {

            // Fixed-width, zero-padded fields make string order match time order, which the
            // descending sort on Date relies on.
            String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

            LocalSearchBeanDao localSearchBeanDao = MyApp.getmDaoSession().getLocalSearchBeanDao();
            // Matching text is re-dated instead of inserted again, so each content stays in the
            // table at most once. This matters because greenDAO's unique() throws when more than
            // one row matches, and that error would hide the history section.
            LocalSearchBean localSearchBean = localSearchBeanDao.queryBuilder()
                    .where(LocalSearchBeanDao.Properties.Content.eq(content))
                    .unique();
            if (localSearchBean != null) {
                localSearchBean.setDate(dateTime);
                localSearchBeanDao.update(localSearchBean);
            } else {
                LocalSearchBean searchBean = new LocalSearchBean();
                searchBean.setContent(content);
                searchBean.setDate(dateTime);
                MyApp.getmDaoSession().getLocalSearchBeanDao().insert(searchBean);
            }
            // The full list is re-read after the write, so the term just searched moves to the
            // front.
            List<LocalSearchBean> localSearchBeanList = MyApp.getmDaoSession().getLocalSearchBeanDao().queryBuilder()
                    .orderDesc(LocalSearchBeanDao.Properties.Date)
                    .list();
            emitter.onNext(localSearchBeanList);

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            if (s == null || s.size() == 0) {
                showHistory(false);
            } else {
                showHistory(true);
                ivTrash.setVisibility(View.VISIBLE);
                localAdapter.setNewInstance(s);
            }
        }, ex -> {
            ex.printStackTrace();
            showHistory(false);

        });

    }

    /**
     * 删除本地搜索记录
     */
    private void deleteLocalSearch() {
        // The emitted 0 carries no meaning; it only triggers the main-thread update after
        // deleteAll finishes.
        localDisposable = Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            LocalSearchBeanDao localSearchBeanDao = MyApp.getmDaoSession().getLocalSearchBeanDao();
            localSearchBeanDao.deleteAll();
            emitter.onNext(0);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x -> {
                    ivTrash.setVisibility(View.GONE);
                    // A null list empties the adapter, and the trash icon is hidden with it.
                    localAdapter.setNewInstance(null);
                }, ex -> {
                    ex.printStackTrace();
                    // A delete failure leaves the list unchanged and shows a generic toast.
                    ToastUtils.showToastMsg("未知错误");
                });

    }

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's search action is handled; any other action returns false so the
            // default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchText = etSearch.getText().toString();
                // Empty text returns false, and nothing is saved or broadcast.
                if (TextUtils.isEmpty(searchText)) {
                    return false;
                }
                insertLocalSearchHistory(searchText);
                refreshData = true;
                // The payload is the prefix joined to the raw text, for example typing park posts
                // "Searchpark".
                EventBus.getDefault().post(new EventMsgBean<>("Search" + searchText));
                // Clearing focus fires onFocusChangeListener with hasFocus false, and that call
                // switches the screen from suggestions to results.
                clearForcus();
                hideSoftInput();
                // Returning true consumes the action.
                return true;
            }
            return false;
        }
    };

    /**
     * Cancel first leaves the result panel: it shows suggestions again and empties the box. Only
     * when results are not showing does it close the screen.
     */
    @RxViewAnnotation(R.id.tv_cancel)
    private void onClick(View view) {

        if (view.getId() == R.id.tv_cancel) {
            if (llSearchResult.getVisibility() == View.VISIBLE) {
                nsSearchSuggest.setVisibility(View.VISIBLE);
                llSearchResult.setVisibility(View.GONE);
                etSearch.setText("");
            } else {
                finish();
            }
        }
    }


    /**
     * The result panel is visible exactly when the search box lacks focus.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                nsSearchSuggest.setVisibility(View.VISIBLE);
                llSearchResult.setVisibility(View.GONE);
            } else {
                nsSearchSuggest.setVisibility(View.GONE);
                llSearchResult.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        // Flag 0 hides the keyboard with no extra conditions.
        mInputManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }


    private void clearForcus() {
        etSearch.clearFocus();
        hideSoftInput();
    }

    private void doSearch() {

    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The cast needs every page from this adapter to be a BaseSearchDetailFragment, or a
            // ClassCastException is thrown.
            if (refreshData) {
                ((BaseSearchDetailFragment) adapter.getItem(position)).refreshData();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * The title row, the list and the divider always change visibility together; the trash icon is
     * set separately by the callers.
     */
    private void showHistory(boolean show) {
        isShowHistory = show;
        if (show) {
            rlHistoryTitle.setVisibility(View.VISIBLE);
            rvSearchHistory.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.VISIBLE);
        } else {
            rlHistoryTitle.setVisibility(View.GONE);
            rvSearchHistory.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        }
    }

    /**
     * Searches only when the result panel is hidden: it switches to results, fills the box and
     * broadcasts the query. It neither saves history nor sets refreshData. A null keyword becomes
     * the text "null".
     */
    public void setSearchData(String keyword) {
        if (llSearchResult.getVisibility() == View.GONE) {
            nsSearchSuggest.setVisibility(View.GONE);
            llSearchResult.setVisibility(View.VISIBLE);
            etSearch.setText("" + keyword);
            EventBus.getDefault().post(new EventMsgBean<>("Search" + keyword));
        }
    }

    /**
     * Picking a history item fills the box, searches it and shows the results; it stores no history.
     */
    private LocalSearchHistoryAdapter.ClickHistoryItemListener clickHistoryItemListener = content -> {
        etSearch.setText(content);
        etSearch.setSelection(content.length());
        // If requestFocus gives the box focus, the focus listener shows suggestions; the next two
        // lines then override that and show results.
        etSearch.requestFocus();
        nsSearchSuggest.setVisibility(View.GONE);
        llSearchResult.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new EventMsgBean<>("Search" + content));
    };

}
