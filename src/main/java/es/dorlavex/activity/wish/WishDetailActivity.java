/*
 * Shows the detail of one crowdfunded wish: a scenic spot header, the target and raised amounts, a
 * funding progress bar, and five lists of guides, drivers, hotels, travellers and implementers.
 * init reads the wish and user ids from the launching intent. initRv then binds each RecyclerView
 * to an adapter over an empty field list, and only after that requests the detail. On success the
 * response fills the text views, hides each section whose list is empty and appends the rest to
 * their lists before notifying the adapters; on failure a dialog shows the message and closes the
 * screen when confirmed.
 */
package es.dorlavex.activity.wish;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.adapter.wish.WishDoneAdapter;
import es.dorlavex.adapter.wish.WishDriverAdapter;
import es.dorlavex.adapter.wish.WishHotelAdapter;
import es.dorlavex.adapter.wish.WishTourismAdapter;
import es.dorlavex.adapter.wish.WishUserAdapter;
import es.dorlavex.api.request.WishRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.wish.WishDetailBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.utils.common.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_wish_detail)
public class WishDetailActivity extends BaseActivity {

    @ViewInject(R.id.ll_title)
    LinearLayout llTitle;

    @ViewInject(R.id.iv_wish_senic_thumb)
    ImageView ivWishSenicThumb;

    @ViewInject(R.id.tv_wish_score_value)
    TextView tvWishScoreValue;

    @ViewInject(R.id.tv_wish_comment_value)
    TextView tvWishCommentValue;

    @ViewInject(R.id.tv_wish_scenic_desc)
    TextView tvWishScenicDesc;

    @ViewInject(R.id.tv_wish_scenic_name)
    TextView tvWishScenicName;

    @ViewInject(R.id.tv_final_price_value)
    TextView tvFinalPriceValue;

    @ViewInject(R.id.tv_now_price_value)
    TextView tvNowPriceValue;

    @ViewInject(R.id.ll_process_default_bg)
    LinearLayout llProcessDefaultBg;

    @ViewInject(R.id.ll_process_active_bg)
    LinearLayout llProcessActiveBg;

    @ViewInject(R.id.tv_process_value)
    TextView tvProcessValue;

    @ViewInject(R.id.tv_process_desc)
    TextView tvProcessDesc;

    @ViewInject(R.id.tv_hotel_time_start)
    TextView tvTravelTimeStart;

    @ViewInject(R.id.tv_hotel_time_end)
    TextView tvTravelTimeEnd;

    @ViewInject(R.id.tv_hotel_time_total)
    TextView tvTravelTimeTotal;

    @ViewInject(R.id.rv_tourism_item)
    RecyclerView rvTourismItem;

    @ViewInject(R.id.rv_driver_item)
    RecyclerView rvDriverItem;

    @ViewInject(R.id.rv_hotel_item)
    RecyclerView rvHotelItem;

    @ViewInject(R.id.rv_user_list)
    RecyclerView rvUserList;

    @ViewInject(R.id.rv_done_list)
    RecyclerView rvDoneList;

    @ViewInject(R.id.tv_room_person)
    TextView tvTravelPerson;

    @ViewInject(R.id.cl_tourism_wrap)
    ConstraintLayout clTourismWrap;

    @ViewInject(R.id.cl_hotel_wrap)
    ConstraintLayout clHotelWrap;

    @ViewInject(R.id.cl_driver_wrap)
    ConstraintLayout clDriverWrap;

    @ViewInject(R.id.cl_user_wrap)
    ConstraintLayout clUserWrap;

    @ViewInject(R.id.cl_done_wrap)
    ConstraintLayout clDoneWrap;

    /**
     * Both ids default to 0 when the intent lacks the extra, and are sent unchanged as order_id
     * and user_id in the detail request.
     */
    private int wishId = 0;
    private int userId = 0;

    /**
     * Each list is handed to its adapter in initRv and filled in place by doLoadWishDetailData,
     * which then calls notifyDataSetChanged on the matching adapter.
     */
    private List<WishDetailBean.GuideBean> wishTourismList = new ArrayList<>();
    private List<WishDetailBean.DirverBean> wishDriverList = new ArrayList<>();
    private List<WishDetailBean.HotelBean> wishHotelList = new ArrayList<>();
    private List<WishDetailBean.TravelBean> wishUserList = new ArrayList<>();
    private List<WishDetailBean.ImplementerBean> wishDoneList = new ArrayList<>();

    private WishTourismAdapter wishTourismAdapter;
    private WishDriverAdapter wishDriverAdapter;
    private WishHotelAdapter wishHotelAdapter;
    private WishUserAdapter wishUserAdapter;
    private WishDoneAdapter wishDoneAdapter;

    private final String TAG = WishDetailActivity.class.getSimpleName();

    @Override
    protected void init() {
        StatusBarUtil.setLightMode(context);
        StatusBarUtil.setPaddingSmart(context, llTitle);
        // Read before initRv runs, because initRv ends by issuing the request that carries these
        // ids.
        wishId = getIntent().getIntExtra("wishId", 0);
        userId = getIntent().getIntExtra("userId", 0);
        initRv();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setLightMode(WishDetailActivity.this);
    }

    /**
     * Runs once per launch, from initRv; a null response body is ignored, so the screen keeps its
     * layout defaults.
     */
    private void getWishDetail() {
        Map<String, Integer> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("order_id", wishId);
        WishRequest.getWishDetail(context, map, new RequestObserver<WishDetailBean>(context) {
            @Override
            public void onSuccess(WishDetailBean obj) {
                if (obj != null) {
                    doLoadWishDetailData(obj);
                }
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                // Confirming the dialog finishes the activity, so a failed load does not leave the
                // unfilled detail screen in place.
                showConfirmBtnListener("提示", msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }
        });
    }

    @RxViewAnnotation({
            R.id.img_back
    })
    private void onBack(View view) {
        finish();
    }

    /**
     * Besides the scenic object, the crowdfunding object and all five lists are dereferenced
     * without null checks, so the response must carry them, even if the lists are empty.
     */
    private void doLoadWishDetailData(WishDetailBean wishDetailBean) {
        // Numbers are joined with their unit text by string concatenation, so a score of 4.5 shows
        // as "4.5分".
        tvWishScoreValue.setText(wishDetailBean.getScenic().getComprehensive() + "分");
        tvWishCommentValue.setText(wishDetailBean.getScenic().getCommentAmount() + "条评论");
        // A null or empty introduction or scenic name falls back to the placeholder text; a missing
        // scenic object still throws here.
        tvWishScenicDesc.setText(wishDetailBean.getScenic().getIntroduction() == null || wishDetailBean.getScenic().getIntroduction().isEmpty() ? "暂无描述" : wishDetailBean.getScenic().getIntroduction());

        // The cover photo is fetched through xUtils' image loader, which binds it to the thumbnail
        // asynchronously with display options shared from AppUtils.
        x.image().bind(ivWishSenicThumb, wishDetailBean.getScenic().getCoverPhoto(), AppUtils.optionsBorderRadiusDp5);
        tvWishScenicName.setText(wishDetailBean.getScenic().getScenicName() == null || wishDetailBean.getScenic().getScenicName().isEmpty() ? "暂无信息" : wishDetailBean.getScenic().getScenicName());
        tvFinalPriceValue.setText(wishDetailBean.getAmount() + "");
        // The current price line shows the raised crowdfunding amount, the same value repeated in
        // the progress description below.
        tvNowPriceValue.setText(wishDetailBean.getCrowdfunding().getAmount() + "");
        tvProcessDesc.setText("众筹人数：" + wishDetailBean.getCrowdfunding().getPeople() + "人" + "     已众筹金额：\u00a5" + wishDetailBean.getCrowdfunding().getAmount());

        // Sections are only ever hidden here and never made visible again; since the detail loads
        // once, a section hidden for an empty list stays hidden.
        if (wishDetailBean.getGuide().size() == 0) {
            clTourismWrap.setVisibility(View.GONE);
        }

        if (wishDetailBean.getDirver().size() == 0) {
            clDriverWrap.setVisibility(View.GONE);
        }

        if (wishDetailBean.getHotel().size() == 0) {
            clHotelWrap.setVisibility(View.GONE);
        }

        if (wishDetailBean.getTravel().size() == 0) {
            clUserWrap.setVisibility(View.GONE);
        }

        if (wishDetailBean.getImplementer().size() == 0) {
            clDoneWrap.setVisibility(View.GONE);
        }

        // Lists are appended with addAll rather than replaced, which relies on a single load
        // filling lists that start empty.
        if (wishDetailBean.getGuide().size() != 0) {
            wishTourismList.addAll(wishDetailBean.getGuide());
            wishTourismAdapter.notifyDataSetChanged();
        }
        if (wishDetailBean.getDirver().size() != 0) {
            wishDriverList.addAll(wishDetailBean.getDirver());
            wishDriverAdapter.notifyDataSetChanged();
        }

        if (wishDetailBean.getTravel().size() != 0) {
            wishUserList.addAll(wishDetailBean.getTravel());
            wishUserAdapter.notifyDataSetChanged();
        }

        if (wishDetailBean.getImplementer().size() != 0) {
            wishDoneList.addAll(wishDetailBean.getImplementer());
            wishDoneAdapter.notifyDataSetChanged();
        }
        if (wishDetailBean.getHotel().size() != 0) {
            wishHotelList.addAll(wishDetailBean.getHotel());
            wishHotelAdapter.notifyDataSetChanged();
        }

        double processBili = wishDetailBean.getCrowdfunding().getAmount() / wishDetailBean.getAmount();
        // The percentage is truncated by the int cast, not rounded: a ratio of 0.5 shows "50%" and
        // 0.999 shows "99%".
        tvProcessValue.setText(((int) (processBili * 100)) + "%");
        // Progress bar width follows the funded ratio, capped at the full bar width
        llProcessActiveBg.getLayoutParams().width = (int) (llProcessDefaultBg.getWidth() * processBili) > llProcessDefaultBg.getLayoutParams().width ? llProcessDefaultBg.getLayoutParams().width : (int) (llProcessDefaultBg.getWidth() * processBili);

    }

    /**
     * All five adapters are created before getWishDetail is called, so when the asynchronous
     * response arrives none of the adapter fields used in doLoadWishDetailData is still null.
     */
    private void initRv() {

        wishTourismAdapter = new WishTourismAdapter(R.layout.item_wish_tourism, wishTourismList);
        rvTourismItem.setLayoutManager(new LinearLayoutManager(this));
        rvTourismItem.setAdapter(wishTourismAdapter);

        wishDriverAdapter = new WishDriverAdapter(R.layout.item_wish_driver, wishDriverList);
        rvDriverItem.setLayoutManager(new LinearLayoutManager(this));
        rvDriverItem.setAdapter(wishDriverAdapter);

        wishHotelAdapter = new WishHotelAdapter(R.layout.item_wish_hotel, wishHotelList);
        rvHotelItem.setLayoutManager(new LinearLayoutManager(this));
        rvHotelItem.setAdapter(wishHotelAdapter);

        wishUserAdapter = new WishUserAdapter(R.layout.item_wish_user, wishUserList);
        rvUserList.setLayoutManager(new LinearLayoutManager(this));
        rvUserList.setAdapter(wishUserAdapter);

        wishDoneAdapter = new WishDoneAdapter(R.layout.item_wish_done, wishDoneList);
        rvDoneList.setLayoutManager(new LinearLayoutManager(this));
        rvDoneList.setAdapter(wishDoneAdapter);

        getWishDetail();

    }

    @RxViewAnnotation({
            R.id.cl_hotel_wrap,
            R.id.cl_tourism_wrap,
    })
    private void onChangeMethod(View view) {
    }

    @RxViewAnnotation({
            R.id.tv_travel_time,
    })
    private void onSelectTime(View view) {
    }

    @RxViewAnnotation({
            R.id.iv_help,
    })
    private void onHelp(View view) {

    }

}
