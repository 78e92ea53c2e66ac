/*
 * Place picker that always offers a city tab, and adds a scenic-spot tab when the intent extra
 * "isShowScenic" is true. The fragment list and the tab titles are filled before the pager is
 * built, so the adapter gets both at once. The selected page is tracked in currentPosition.
 * Pressing Enter sends the trimmed text to the scenic listener on page 1 and to the city listener
 * otherwise, then hides the keyboard. Both listeners are set through public setters and must be in
 * place before Enter is pressed on their page.
 */
package es.dorlavex.activity.search;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import es.dorlavex.R;
import es.dorlavex.adapter.CommPagerAdapter;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.fragment.search.SearchCityFragment;
import es.dorlavex.fragment.search.SearchScenicFragment;
import es.dorlavex.impl.OnSearchCityInputListener;
import es.dorlavex.impl.OnSearchScenicInputListener;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.widget.common.NoScrollViewPager;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search_place)
public class SearchPlaceActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @ViewInject(R.id.tab_layout)
    TabLayout tabLayout;

    @ViewInject(R.id.viewpager)
    NoScrollViewPager viewPager;

    @ViewInject(R.id.et_search_city)
    EditText etSearchCity;

    private CommPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private int curMainPage;

    private String tempKeyword = "";
    /**
     * Tab titles, index-aligned with fragments; both arrays get the same length in init.
     */
    private String[] fragmentString = new String[]{};

    /**
     * Starts at 0 to match the pager's first page, which is always the city tab.
     */
    private int currentPosition = 0;
    private OnSearchCityInputListener onSearchCityInputListener;
    private OnSearchScenicInputListener onSearchScenicInputListener;

    @Override
    protected void init() {

        // A missing extra defaults to false, which gives the city tab alone.
        boolean showScenic = getIntent().getBooleanExtra("isShowScenic", false);

        if (showScenic) {
            fragments.add(new SearchCityFragment());
            fragments.add(new SearchScenicFragment());
            fragmentString = new String[]{"城市", "景点"};
        } else {
            fragments.add(new SearchCityFragment());
            fragmentString = new String[]{"城市"};
        }

        initSearchEditConfig();
        initSearchEditListener();
        // The pager is built last because it reads the fragments and titles filled in above.
        initViewPager();

        StatusBarUtil.setLightMode(context);
    }

    @RxViewAnnotation(R.id.iv_title_back)
    private void onClick(View view) {
        finish();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.i(TAG, "onPageSelected: " + position);
        // Decides which listener the next Enter press reaches.
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setOnSearchCityInputListener(OnSearchCityInputListener onSearchCityInputListener) {
        this.onSearchCityInputListener = onSearchCityInputListener;
    }

    public void setOnSearchScenicInputListener(OnSearchScenicInputListener onSearchScenicInputListener) {
        this.onSearchScenicInputListener = onSearchScenicInputListener;
    }

    private void initViewPager() {
        pagerAdapter = new CommPagerAdapter(getSupportFragmentManager(), fragments, fragmentString);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // setOnPageChangeListener keeps a single listener, replacing any set earlier.
        viewPager.setOnPageChangeListener(SearchPlaceActivity.this);
    }

    private void initSearchEditConfig() {
        etSearchCity.setEnabled(true);
        etSearchCity.setFocusable(true);
        // ADJUST_NOTHING keeps the window from resizing or panning when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    private void initSearchEditListener() {
        etSearchCity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only actions that carry a KeyEvent are handled, so an editor action that arrives
                // with a null event searches nothing.
                if (event != null) {
                    // 按了确认健
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        // 搜索
                        if (currentPosition == 1) {
                            // 搜索景点
                            onSearchScenicInputListener.searchScenicInputListener(etSearchCity.getText().toString().trim());
                        } else {
                            // 搜索城市
                            onSearchCityInputListener.searchCityInputListener(etSearchCity.getText().toString().trim());
                        }
                        // 隐藏输入法
                        View view = getWindow().peekDecorView();
                        // peekDecorView returns null before the decor view exists, and in that
                        // case the keyboard is left open.
                        if (view != null) {
                            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(context.INPUT_METHOD_SERVICE);
                            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                }
                // Always returns false, so the editor's own handling of the action still runs
                // after the search.
                return false;
            }
        });
    }

}
