/*
 * Shows a bottom sheet with the details of one hotel room: an image banner, a three-column grid of
 * supply tags, the room name and price, and booking notes rendered as HTML. The room and the hotel
 * id come from the constructor or the arguments. onStart sizes the sheet, makes it unswipeable,
 * reads the signed-in user id and requests the room detail. Only a successful, non-null response
 * fills the page, through initPage, which combines the detail with the name and price already held
 * in the HotelRoomBean. Until then, and after a failure, the views stay as the layout left them.
 */
package es.dorlavex.fragment.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.LogUtils;

import es.dorlavex.R;
import es.dorlavex.adapter.hotel.HotelRoomTagAdapter;
import es.dorlavex.adapter.spots.BannerImageAdapter;
import es.dorlavex.api.request.HotelRequest;
import es.dorlavex.bean.hotel.HotelRoomBean;
import es.dorlavex.bean.hotel.HotelRoomDetailBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_hotel_room_bottom_page)
public class HotelBottomRoomFragment extends BottomSheetDialogFragment {
    private String TAG = "HotelBottomRoomFragment";
    private View view;
    private Context mContext;

    @ViewInject(R.id.tv_room_title)
    private TextView tvRoomTitle;
    @ViewInject(R.id.ns_content)
    private NestedScrollView nsContent;
    @ViewInject(R.id.rv_room_tag)
    private RecyclerView rvRoomTag;
    @ViewInject(R.id.banner)
    private Banner banner;
    @ViewInject(R.id.wv_appointment_police)
    private WebView wvAppointmentPolice;
    @ViewInject(R.id.tv_price_total)
    private TextView tvPriceTotal;

    private HotelRoomDetailBean hotelRoomDetailBean;

    private List<String> bannerList;
    private BannerImageAdapter bannerImageAdapter;

    private List<String> roomTagList;
    private HotelRoomTagAdapter hotelRoomTagAdapter;

    /**
     * Sent as 0 when no user is signed in.
     */
    private int userId = 0;

    private HotelRoomBean hotelRoomBean;
    private int hotelId;

    /**
     * hotelRoomBean must not be null, because getHotelRoomDetail and initBaseInfo read it.
     */
    public HotelBottomRoomFragment(HotelRoomBean hotelRoomBean, int hotelId) {
        this.hotelRoomBean = hotelRoomBean;
        this.hotelId = hotelId;
        // Kept in the arguments too, so a sheet that the system recreates shows the same room.
        Bundle args = new Bundle();
        args.putSerializable("room", hotelRoomBean);
        args.putInt("hotelId", hotelId);
        setArguments(args);
    }

    /** For the system to recreate the sheet; onCreateView reads the room back from its arguments. */
    public HotelBottomRoomFragment() {
    }

    private BottomSheetBehavior<FrameLayout> behavior;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        if (getArguments() != null) {
            hotelRoomBean = (HotelRoomBean) getArguments().getSerializable("room");
            hotelId = getArguments().getInt("hotelId");
        }
        view = inflater.inflate(R.layout.fragment_hotel_room_bottom_page, container, false);
        // The injected view is what the dialog shows and what the @ViewInject fields point into.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        final BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        Window window = dialog.getWindow();
        window.findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        layoutParams.height = -1;
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // This hits the same params object as the -1 just above, so the container ends at
            // getPeekHeight, three quarters of the screen. No state is set here, so the sheet
            // opens in whatever state the behavior starts in.
            params.height = getPeekHeight();
            behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(getPeekHeight());
            // Runs after layout and looks up the container again to turn hideable off, so a swipe
            // cannot close the sheet. tv_diss dismisses it instead.
            getView().post(new Runnable() {
                @Override
                public void run() {
                    BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet));
                    bottomSheetBehavior.setHideable(false);
                }
            });
        }
        // Read on every start, so each start sends a fresh request with the current user.
        if (UserInfoUtil.getUserInfo() != null) {
            userId = UserInfoUtil.getUserInfo().getUserId();
        }
        getHotelRoomDetail();
    }


    private void getHotelRoomDetail() {
        Map<String, Integer> map = new HashMap<>();
        map.put("hotel_id", hotelId);
        map.put("user_id", userId);
        // The room id is held as text, and Integer.valueOf throws NumberFormatException if it is
        // not a plain integer.
        map.put("hotel_rooms_id", Integer.valueOf(hotelRoomBean.getHotelRoomId()));

        HotelRequest.getHotelRoom(getContext(), map, new RequestObserver<HotelRoomDetailBean>(getContext()) {
            @Override
            public void onSuccess(HotelRoomDetailBean data) {
                // A null body is skipped and leaves the page unfilled. This callback is the only
                // path into initPage.
                if (data != null) {
                    Log.i(TAG, "onSuccess: " + data.toString());
                    hotelRoomDetailBean = data;
                    initPage();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String errMsg) {

            }
        });
    }

    /**
     * For example, 1920px gives 1920 - 480 = 1440px.
     */
    protected int getPeekHeight() {
        int height = getResources().getDisplayMetrics().heightPixels;
        return height - height / 4;
    }

    //隐藏底部布局
    @Event(R.id.tv_diss)
    private void hideBottom(View view) {
        // dismiss closes the dialog outright instead of moving the behavior to the hidden state.
        this.dismiss();
    }

    /**
     * Wraps an HTML fragment in a full page so the notes fit the WebView. The page's viewport
     * matches the device width, images are capped at the page width, and the page background is
     * light grey.
     */
    private String getHtmlData(String bodyHTML) {
        //适应屏幕显示样式
        String head = "<html><head>" + "<meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;} " +
                "html,body{background:#f6f8fa !important;}</style></head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

    //初始化banner
    private void initBanner() {
        bannerList = new ArrayList<>();
        // Copies the images one by one. An empty list gives an empty banner, and a null list
        // throws.
        for (int i = 0; i < hotelRoomDetailBean.getImages().size(); i++) {
            bannerList.add(hotelRoomDetailBean.getImages().get(i));
        }
        bannerImageAdapter = new BannerImageAdapter(bannerList, true);
        // addBannerLifecycleObserver ties the banner to this fragment's lifecycle. The click
        // listener only logs the tapped position.
        banner.setAdapter(bannerImageAdapter)
                .addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(getContext()))
                .setOnBannerListener((data, position) -> {
                    LogUtils.d("position：" + position);
                });
    }

    private void initRv() {
        roomTagList = new ArrayList<>();
        for (int i = 0; i < hotelRoomDetailBean.getSupply().size(); i++) {
            roomTagList.add(hotelRoomDetailBean.getSupply().get(i));
        }
        hotelRoomTagAdapter = new HotelRoomTagAdapter(R.layout.item_hotel_room_tag, roomTagList);

        // Three tags per row.
        rvRoomTag.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvRoomTag.setAdapter(hotelRoomTagAdapter);
        hotelRoomTagAdapter.notifyDataSetChanged();
    }

    private void initBaseInfo() {
        //房间名称
        tvRoomTitle.setText(hotelRoomBean.getHotelRoomName());
        //房间价格
        tvPriceTotal.setText("¥ " + hotelRoomBean.getHotelRoomPrice());
        //预约须知
        wvAppointmentPolice.loadDataWithBaseURL(null, getHtmlData(hotelRoomDetailBean.getBookingDesc()),
                "text/html", "UTF-8", null);
    }

    /**
     * Called only from onSuccess, after hotelRoomDetailBean is set, since all three steps read it.
     */
    private void initPage() {
        initBanner();
        initRv();
        initBaseInfo();
    }

    @Event(R.id.tv_to_appointment)
    private void onAppointment(View view) {
    }
}
