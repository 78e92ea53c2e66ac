package es.dorlavex.activity.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Travel;
import es.dorlavex.AppTest;
import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.activity.mine.MyTravelActivity;
import es.dorlavex.adapter.mine.TravelAdapter;
import es.dorlavex.bean.mine.TravelDemandListsBean;
import es.dorlavex.fragment.my.MenuFragment;
import es.dorlavex.fragment.my.MineFragment;

/** Custom travel requests: my requests from the drawer (TR-3), one request (TR-2), its plans (TR-4). */
public class TravelRequestTest extends AppTest {

    // TR-3
    @Test
    public void myRequestsByStateAndCancellingOne() {
        MyTravelActivity travel = next(fromDrawer(logIn("alin", "123456").get(), R.id.ll_travel), MyTravelActivity.class);
        RecyclerView all = list(travel, "f0");
        waitFor(() -> all.getChildCount() > 0);
        // newest first: the request of 2026-12-10, then that of 12-01 with its plans
        assertTrue(texts(all.getChildAt(0)), texts(all.getChildAt(0)).endsWith("2027-02-05\t3人|中山 - 中山 2日游|¥1500|待接单|"));
        List<TravelDemandListsBean.GetTravelDemandListBean> rows = ((TravelAdapter) all.getAdapter()).getData();
        assertEquals(6, rows.size());
        assertEquals("已上传方案", rows.get(1).getTravel_demand_name());

        all.getChildAt(0).findViewById(R.id.tv_cancel_plan).performClick();
        confirm();
        waitFor(() -> texts(all.getChildAt(0)).endsWith("中山 - 中山 2日游|¥1500|已取消|"));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        ((TabLayout) travel.findViewById(R.id.tl_collect)).getTabAt(1).select();
        waitFor(() -> travel.getSupportFragmentManager().findFragmentByTag("f1") != null
                && texts(travel.getSupportFragmentManager().findFragmentByTag("f1").requireView()).contains("暂无行程方案"));
    }

    // TR-2
    @Test
    public void followingARequestItsPlansChangingAndCancellingIt() throws Exception {
        MyTravelActivity travel = next(fromDrawer(logIn("alin", "123456").get(), R.id.ll_travel), MyTravelActivity.class);
        RecyclerView all = list(travel, "f0");
        waitFor(() -> all.getChildCount() > 0);
        all.getChildAt(0).performClick();
        CustomizeFinishActivity request = next(travel, CustomizeFinishActivity.class);
        waitFor(() -> texts(request.getWindow().getDecorView()).contains("等待导游接单"));
        assertTrue(texts(request.getWindow().getDecorView()), texts(request.getWindow().getDecorView()).contains("共2天|广东中山|成人2 老人1 儿童0|1500元|"));

        // a guide answers in the guides' app; the request, opened again, shows the plan
        Travel.addPlan(backend, 2, 4, "周导", "中山慢游两日", 1400);
        all.getChildAt(0).performClick();
        CustomizeFinishActivity again = next(travel, CustomizeFinishActivity.class);
        View page = again.getWindow().getDecorView();
        waitFor(() -> texts(page).contains("行程方案已上传"));
        assertTrue(texts(page), texts(page).contains("行程方案已上传|") && texts(page).contains("|1400|周导为您安排2天行程|中山慢游两日|"));

        // change it: the form opens filled in; a new budget
        eventTap(again.findViewById(R.id.tv_change_demand));
        PrivateCustomerActivity form = next(again, PrivateCustomerActivity.class);
        assertEquals("1500", ((EditText) form.findViewById(R.id.et_tourism_price)).getText().toString());
        ((EditText) form.findViewById(R.id.et_tourism_price)).setText("1800");
        form.findViewById(R.id.tv_submit_btn).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        CustomizeFinishActivity changed = next(form, CustomizeFinishActivity.class);
        waitFor(() -> texts(changed.getWindow().getDecorView()).contains("1800元"));

        eventTap(changed.findViewById(R.id.tv_cancel_demand));
        confirm();
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the drawer of the my tab and taps the item. */
    static MainActivity fromDrawer(MainActivity main, int item) {
        main.findViewById(R.id.tab_my).performClick();
        eventTap(fragment(main, MineFragment.class).requireView().findViewById(R.id.menu));
        eventTap(fragment(main, MenuFragment.class).requireView().findViewById(item));
        return main;
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        waitFor(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> cls.isInstance(f) && f.getView() != null));
        return cls.cast(a.getSupportFragmentManager().getFragments().stream().filter(cls::isInstance).findFirst().get());
    }

    /** The list of a tab page (ViewPager2 tags its pages f0, f1...). */
    static RecyclerView list(FragmentActivity a, String page) {
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(page) != null);
        return a.getSupportFragmentManager().findFragmentByTag(page).requireView().findViewById(R.id.rv_center);
    }

    /** 确认 in the dialog shown last. */
    static void confirm() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_confirm).performClick();
    }
}
