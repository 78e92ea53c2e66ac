/*
 * Shows a bottom-sheet calendar whose behaviour is chosen by the integer date_type given to the
 * constructor. initView sets the calendar's select mode, enabled range and visible panels, and
 * most modes then send one of three price requests built around today's date. Each response
 * becomes CalendarViewBean cells for the calendar's current month; the hotel and staff responses
 * also fill the header views. Turning to another month moves the date of the shared request object
 * param and sends the same request again. The next button checks the selection size for the
 * current mode, passes it to one of three public callbacks and dismisses the sheet.
 */
package es.dorlavex.fragment.bottomsheet.spot;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.adapter.hotel.HotelTagAdapter;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.bean.CalendarViewBean;
import es.dorlavex.bean.hotel.HotelTagBean;
import es.dorlavex.bean.request.GetCalendarPriceRequest;
import es.dorlavex.bean.scenic.BookOrderBean;
import es.dorlavex.bean.scenic.CalendarListDTO;
import es.dorlavex.bean.scenic.HotelDateBean;
import es.dorlavex.bean.scenic.StaffCalendarBean;
import es.dorlavex.bean.scenic.SupplyInfoBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.fragment.bottomsheet.BaseBottomSheetDialog;
import es.dorlavex.utils.DateUtil;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.widget.calendar.CustomMonthView;
import es.dorlavex.widget.calendar.OnLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 日历选票
 */
@ContentView(R.layout.layout_date_select)
public class DateSelectBottomFragment extends BaseBottomSheetDialog {
    /**
     * Shows the rating from the staff or hotel response with a 分 suffix; hidden in mode 1000.
     */
    @ViewInject(R.id.tv_point)
    TextView tvPoint;
    /**
     * Made visible and filled only by the staff calendar response, as ¥ followed by the
     * consumption amount.
     */
    @ViewInject(R.id.tv_guide_price)
    TextView tvGuidePrice;
    /**
     * Made visible and given the staff description by the staff calendar response.
     */
    @ViewInject(R.id.tv_guide_tag)
    TextView tvGuideTag;

    /**
     * Header image: a circular staff photo from getCalendarPrice or the hotel photo from
     * getHotelCalendarPrice; hidden in mode 1000.
     */
    @ViewInject(R.id.iv_head)
    ImageView ivHead;

    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    /**
     * Request shared by the first load and every month change; onLoadMore rewrites its date in
     * place. It stays null in modes 1000 and 1006, which send no request and register no month
     * listener.
     */
    GetCalendarPriceRequest param;

    /**
     * Header panel shown in modes 1000, 1003 and 1004 and hidden in 1005 and 1006.
     */
    @ViewInject(R.id.cl_recommend)
    ConstraintLayout clRecommend;

    /**
     * Header panel hidden in mode 1003 and shown in 1005 and 1006.
     */
    @ViewInject(R.id.cl_ticket)
    ConstraintLayout clTicket;

    /**
     * Filled with the hotel's city ranking by the hotel response; hidden in mode 1000.
     */
    @ViewInject(R.id.tv_high)
    TextView tvHigh;

    /**
     * Receives each month's cells through setCurrentMonthData and returns the user's picks through
     * getSelectData.
     */
    @ViewInject(R.id.cus_month_view)
    CustomMonthView cusMonthView;


    /**
     * Row holding the adult and child counters; shown in mode 1004 and hidden in 1000.
     */
    @ViewInject(R.id.ll_head_count)
    LinearLayout llHeadCount;


    @ViewInject(R.id.view11)
    View line;

    /**
     * Mirrors adultNum after every change made by onClick.
     */
    @ViewInject(R.id.tv_ad_num)
    TextView tvAdNum;

    /**
     * Mirrors childNum after every change made by onClick.
     */
    @ViewInject(R.id.tv_child_num)
    TextView tvChildNum;

    /**
     * Grid of hotel facility icons and names, filled only by the hotel response.
     */
    @ViewInject(R.id.rv_tag)
    RecyclerView rvTag;

    /**
     * Shows the hotel tag when the response carries exactly one.
     */
    @ViewInject(R.id.tv_label)
    TextView tvLabel;

    /**
     * Confirm button handled by the tv_next branch of onClick; its text is set to 确定 in modes 1000
     * and 1004.
     */
    @ViewInject(R.id.tv_next)
    TextView tvNext;

    /**
     * Passed to setEnableDate in modes 1001 to 1003; keeps its initializer unless a constructor
     * that takes it is used.
     */
    private String startDate = "";//日历的开始时间
    private String endDate = "";//日历的结束时间
    /**
     * Sent in the staff and ticket requests; stays 1 unless the five-argument constructor is used.
     */
    private int scenicId = 1;//产品的id
    /**
     * Both counters are changed only by onClick, never drop below zero and are passed to
     * onSelHotelDate in mode 1004.
     */
    private int childNum = 0;//儿童的数量
    private int adultNum = 0;//成人的数量
    /**
     * Sent with the staff and hotel requests and copied into bookOrderBean as tags_id.
     */
    private int occupationId = 0;

    /**
     * Created anew in initView; staff responses fill its details and confirming in modes 1001 to
     * 1003 adds the chosen dates.
     */
    private BookOrderBean bookOrderBean;
    /**
     * Picks the layout in initView, the request in onLoadMore and the selection rule on confirm;
     * only 1000 to 1006 are handled.
     */
    private int date_type;

    /**
     * Each constructor sets date_type plus the fields it takes; every other field keeps its
     * initializer.
     */
    public DateSelectBottomFragment(int date_type) {
        this.date_type = date_type;
    }

    public DateSelectBottomFragment(int date_type, int occupationId) {
        this.date_type = date_type;
        this.occupationId = occupationId;
    }

    public DateSelectBottomFragment(int date_type, int occupationId, String startDate) {
        this.date_type = date_type;
        this.occupationId = occupationId;
        this.startDate = startDate;
    }

    public DateSelectBottomFragment(int date_type, int occupationId, int scenicId, String startDate, String endDate) {
        this.date_type = date_type;
        this.occupationId = occupationId;
        this.scenicId = scenicId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    protected int getLayoutId() {
        // The same layout the @ContentView annotation on the class names.
        return R.layout.layout_date_select;
    }

    @Override
    protected int getHeight() {
        return 0;
    }

    @Override
    protected void initView() {
        // Today's date in the device's default time zone as yyyy-MM-dd, the pattern onLoadMore
        // later parses param's date with, so the two patterns must match.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());
        bookOrderBean = new BookOrderBean();
        // A date_type outside 1000 to 1006 leaves the layout as inflated and sends no request.
        switch (date_type) {
            case 1000://不选日期跳转
                // Mode 1000 enables dates from tomorrow on but sends no request and sets no month
                // listener, so its cells carry no prices.
                cusMonthView.setSelectMode(1);
                cusMonthView.setEnableDate(DateUtil.getTomorrowDate(), "");
                clRecommend.setVisibility(View.VISIBLE);
                llHeadCount.setVisibility(View.GONE);
                ivHead.setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
                rvTag.setVisibility(View.GONE);
                tvPoint.setVisibility(View.GONE);
                tvHigh.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                tvNext.setText("确定");
                tvLabel.setVisibility(View.VISIBLE);
                rvTag.setVisibility(View.VISIBLE);
                break;
            // Modes 1001, 1002 and 1003 send the same staff calendar request and differ only in
            // the third constructor argument, 0, 1 or 2, and in which panels they show.
            case 1001://筛选日期
                cusMonthView.setSelectMode(0);
                cusMonthView.setEnableDate(startDate, endDate);
                param = new GetCalendarPriceRequest(scenicId, date, 0, occupationId);
                getCalendarPrice(param);
                cusMonthView.setOnLoadMoreListener(onLoadMoreListener);
                break;
            case 1002:
                cusMonthView.setSelectMode(2);
                cusMonthView.setEnableDate(startDate, endDate);
                param = new GetCalendarPriceRequest(scenicId, date, 1, occupationId);
                getCalendarPrice(param);
                cusMonthView.setOnLoadMoreListener(onLoadMoreListener);
                break;
            case 1003://推荐
                cusMonthView.setSelectMode(2);
                cusMonthView.setEnableDate(startDate, endDate);
                param = new GetCalendarPriceRequest(scenicId, date, 2, occupationId);
                getCalendarPrice(param);
                clRecommend.setVisibility(View.VISIBLE);
                clTicket.setVisibility(View.GONE);
                cusMonthView.setOnLoadMoreListener(onLoadMoreListener);
                break;

            case 1004://酒店日期（酒店时间区间）
                cusMonthView.setSelectMode(1);
                clRecommend.setVisibility(View.VISIBLE);
                llHeadCount.setVisibility(View.VISIBLE);
                tvNext.setText("确定");
                tvLabel.setVisibility(View.VISIBLE);
                rvTag.setVisibility(View.VISIBLE);
                // The hotel request is built without scenicId, and this mode sets no enabled range
                // on the calendar.
                param = new GetCalendarPriceRequest(date, occupationId, 0);
                getHotelCalendarPrice(param);
                cusMonthView.setOnLoadMoreListener(onLoadMoreListener);
                break;
            case 1005://门票
                cusMonthView.setSelectMode(0);
                clRecommend.setVisibility(View.GONE);
                clTicket.setVisibility(View.VISIBLE);
                // The ticket request carries only the product id and the date.
                param = new GetCalendarPriceRequest(scenicId, date);
                getTicketCalendar(param);
                cusMonthView.setOnLoadMoreListener(onLoadMoreListener);
                break;
            // Mode 1006 sends no request and registers no month listener, so the calendar shows
            // plain dates; confirming needs at least two days.
            case 1006://一日游的日期选择
                clRecommend.setVisibility(View.GONE);
                clTicket.setVisibility(View.VISIBLE);
                cusMonthView.setSelectMode(1);
                break;
        }
    }

    /**
     * 获取门票的日历价格
     */
    private void getTicketCalendar(GetCalendarPriceRequest priceRequest) {
        // Failures are ignored, so the calendar keeps whatever cells it showed before.
        ScenicRequest.getTicketCalendar(getContext(), priceRequest, new RequestObserver<List<CalendarListDTO>>(getContext(), true) {
            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }

            @Override
            public void onSuccess(List<CalendarListDTO> result) {
                if (result != null) {
                    List<CalendarViewBean> beanList = new ArrayList<>();
                    // fromIterable with no scheduler emits on the calling thread, so beanList is
                    // complete before the size check below; the subscription is kept in disposable
                    // for onDestroy.
                    disposable = Observable.fromIterable(result).subscribe(ticketDate -> {
                        CalendarViewBean viewBean = new CalendarViewBean();
                        viewBean.setDate(ticketDate.getDate());
                        // Only a flag of 1 enables the day; any other value disables it.
                        viewBean.setEnabled(ticketDate.getIsEnabled() == 1);
                        viewBean.setTopString(ticketDate.getHolidayName());
                        // A price of zero or below leaves value and bottom string unset, so the
                        // cell shows only its date and holiday name.
                        if (ticketDate.getPrice() > 0) {
                            viewBean.setValue(ticketDate.getPrice() + "");
                            viewBean.setBottomString("¥" + ticketDate.getPrice());
                        }
                        beanList.add(viewBean);
                    });

                    // An empty response leaves the calendar showing its previous cells.
                    if (beanList.size() > 0) {
                        cusMonthView.setCurrentMonthData(beanList);
                    }
                }
            }
        });
    }

    // 翻到其他月份时按月份差调整请求日期并重新加载
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(int selectMonth) {
            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");
            // The date is always yyyy-MM-dd, as written by initView or by an earlier call of this
            // method.
            DateTime dateTime = DateTime.parse(param.getDate(), fmt);
            // Only the month-of-year is passed and the calendar turns one month at a time, so the
            // step is the nearest month difference. For example, with a date of 2024-12-05 and
            // selectMonth 1 the request moves to 2025-01-05.
            int month = Math.floorMod(selectMonth - dateTime.getMonthOfYear() + 6, 12) - 6;
            // The step lies between -6 and 5; for example a date of 2024-03-05 and selectMonth 2
            // gives floorMod(5, 12) - 6 = -1, so 2024-02-05. Joda's plusMonths clamps the day, so
            // 2024-01-31 moved one month becomes 2024-02-29, and later months keep the 29 because
            // the clamped date is stored.
            DateTime plusTime = dateTime.plusMonths(month);
            // Storing the new date back means the next turn is measured from the month just
            // requested.
            param.setDate(plusTime.toString(fmt));

            // Modes 1000 and 1006 never reach here because they register no listener.
            switch (date_type) {
                case 1001://筛选日期
                case 1002:
                case 1003://推荐
                    getCalendarPrice(param);
                    break;
                case 1004://酒店日期（酒店时间区间）
                    getHotelCalendarPrice(param);
                    break;
                case 1005:
                    getTicketCalendar(param);
                    break;
            }
        }
    };

    /**
     * Holds only the subscription of the latest response, since each response overwrites it.
     */
    Disposable disposable;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Still null when no response has arrived before the sheet is destroyed.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void getHotelCalendarPrice(GetCalendarPriceRequest param) {
        // Hotel calendar request; failures are ignored and leave the calendar and header as they
        // were.
        ScenicRequest.getHotelCalendarPrice(getContext(), param, new RequestObserver<HotelDateBean>(getContext()) {
            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }

            @Override
            public void onSuccess(HotelDateBean result) {
                if (result != null) {
                    List<HotelDateBean.CalendarListBean> data = result.getCalendar_list();
                    List<CalendarViewBean> beanList = new ArrayList<>();
                    // Maps each hotel day exactly as getTicketCalendar maps ticket days.
                    disposable = Observable.fromIterable(data).subscribe(hotelDate -> {
                        CalendarViewBean viewBean = new CalendarViewBean();
                        viewBean.setDate(hotelDate.getDate());
                        viewBean.setEnabled(hotelDate.getIs_enabled() == 1);
                        viewBean.setTopString(hotelDate.getHoliday_name());
                        if (hotelDate.getPrice() > 0) {
                            viewBean.setValue(hotelDate.getPrice() + "");
                            viewBean.setBottomString("¥" + hotelDate.getPrice());
                        }
                        beanList.add(viewBean);
                    });

                    if (beanList.size() > 0) {
                        cusMonthView.setCurrentMonthData(beanList);
                    }
                    // Header is rebuilt on every response: the city ranking is inserted into fixed
                    // text, then photo, name and rating follow.
                    tvHigh.setText("高于同城" + result.getCity_rankings() + "高档型酒店");
                    ImageUtils.displayImageDetail(ivHead, result.getHotel_photo());
                    tvTitle.setText(result.getHotel_name());
                    tvPoint.setText(result.getAppraise() + "分");
                    // The label changes only when exactly one tag arrives; with none or several it
                    // keeps its earlier text.
                    if (result.getHotel_tags() != null && result.getHotel_tags().size() == 1) {
                        tvLabel.setText(result.getHotel_tags().get(0));
                    }

                    List<SupplyInfoBean> supplyInfoBeans = result.getHotel_supply();
                    List<HotelTagBean> tagBeans = new ArrayList<>();
                    // The grid gets a new adapter only when facilities are present, and each later
                    // response with facilities replaces the earlier adapter.
                    if (supplyInfoBeans != null && supplyInfoBeans.size() > 0) {
                        for (int i = 0; i < supplyInfoBeans.size(); i++) {
                            HotelTagBean tagBean = new HotelTagBean();
                            tagBean.setIcon(supplyInfoBeans.get(i).getIcon_photo());
                            tagBean.setText_value(supplyInfoBeans.get(i).getSupply_name());
                            tagBeans.add(tagBean);
                        }

                        HotelTagAdapter hotelTagAdapter = new HotelTagAdapter(R.layout.item_hotel_tag,tagBeans);

                        // Four facility items per row.
                        rvTag.setLayoutManager(new GridLayoutManager(getContext(),4));

                        rvTag.setAdapter(hotelTagAdapter);

                    }

                }
            }
        });
    }


    /**
     * 获取日历价格
     */
    private void getCalendarPrice(GetCalendarPriceRequest getCalendarPriceRequest) {
        // Staff calendar request; failures are ignored and leave the calendar and header as they
        // were.
        ScenicRequest.getCalendarPrice(getContext(), getCalendarPriceRequest, new RequestObserver<StaffCalendarBean>(getContext(), false) {
            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }

            @Override
            public void onSuccess(StaffCalendarBean result) {
                // Every response overwrites the header and bookOrderBean, so after month changes
                // the bean holds the latest response's staff details.
                if (result != null) {
                    tvTitle.setText(result.getUserName());
                    ImageUtils.displayCircleImage(ivHead, result.getUserPhoto());
                    tvPoint.setText(result.getAppraise() + "分");
                    tvGuideTag.setVisibility(View.VISIBLE);
                    tvGuideTag.setText(result.getUserDescription());
                    tvGuidePrice.setVisibility(View.VISIBLE);
                    tvGuidePrice.setText("¥" + result.getConsum());
                    // tags_id comes from the constructor argument, not from the response.
                    bookOrderBean.setTags_id(occupationId);
                    bookOrderBean.setAppraise(result.getAppraise());
                    bookOrderBean.setPhoto(result.getUserPhoto());
                    bookOrderBean.setConsum(result.getConsum());
                    bookOrderBean.setName(result.getUserName());
                    bookOrderBean.setDescription(result.getUserDescription());
                }
                // A null result returns here, before any calendar cells are built.
                if (result == null) {
                    return;
                }
                List<CalendarViewBean> beanList = new ArrayList<>();
                // Maps each staff calendar day the same way as the ticket and hotel days.
                disposable = Observable.fromIterable(result.getCalendarList()).subscribe(calendarDto -> {
                    CalendarViewBean viewBean = new CalendarViewBean();
                    viewBean.setDate(calendarDto.getDate());
                    viewBean.setEnabled(calendarDto.getIsEnabled() == 1);
                    viewBean.setTopString(calendarDto.getHolidayName());
                    if (calendarDto.getPrice() > 0) {
                        viewBean.setValue(calendarDto.getPrice() + "");
                        viewBean.setBottomString("¥" + calendarDto.getPrice());
                    }
                    beanList.add(viewBean);
                });

                if (beanList.size() > 0) {
                    cusMonthView.setCurrentMonthData(beanList);
                }
            }
        });
    }


    /**
     * xUtils binds clicks on all listed ids to this method.
     */
    @Event({R.id.tv_add_child, R.id.tv_del_child, R.id.tv_del_ad, R.id.tv_add_ad, R.id.iv_close, R.id.iv_finish,
            R.id.tv_next
    })
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_del_child:
                // Decrement stops at zero; the matching increment has no upper limit.
                if (childNum > 0) {
                    childNum--;
                }
                tvChildNum.setText(childNum + "");
                break;
            case R.id.tv_add_child:
                childNum++;
                tvChildNum.setText(childNum + "");
                break;
            case R.id.tv_del_ad:
                if (adultNum > 0) {
                    adultNum--;
                }
                tvAdNum.setText(adultNum + "");
                break;
            case R.id.tv_add_ad:
                adultNum++;
                tvAdNum.setText(adultNum + "");
                break;
            // Both close buttons dismiss without calling any callback.
            case R.id.iv_close://关闭日历
                dismiss();
                break;
            case R.id.iv_finish://关闭日历
                dismiss();
                break;
            case R.id.tv_next:
                // The calendar's current picks; null is handled as an empty selection in every
                // mode.
                List<CalendarViewBean> select = cusMonthView.getSelectData();
                switch (date_type) {
                    case 1000:
                        // Mode 1000 needs at least two days; with one picked day the toast shows
                        // and the sheet stays open.
                        if (select == null || select.size() <= 1) {
                            ToastUtils.showToastMsg("请选择出发时间");
                        } else {
                            if (getSelectDate != null) {
                                if (getSelectDate != null) {
                                    getSelectDate.onClickPartDate(select);
                                }
                            }
                            // Dismisses even when no callback is set, in which case the selection
                            // is dropped.
                            dismiss();
                        }
                        break;
                    case 1001://筛选日期
                    case 1002:
                    case 1003://推荐
                        // At least one day is needed; dates are copied in the order getSelectData
                        // returns them.
                        if (select == null || select.size() <= 0) {
                            ToastUtils.showToastMsg("请选择日期");
                        } else {
                            List<String> dateList = new ArrayList<>();
                            for (int i = 0; i < select.size(); i++) {
                                String d = select.get(i).getDate();
                                dateList.add(d);
                            }
                            // The bean already holds the staff details from the latest
                            // getCalendarPrice response.
                            bookOrderBean.setBook_date(dateList);
                            if (onSelBookDate != null) {
                                onSelBookDate.onSelDate(bookOrderBean);
                            }
                            dismiss();
                        }
                        break;
                    case 1004:
                        // Mode 1004 needs at least two days; the counters are passed as they stand
                        // and may both be zero.
                        if (select == null || select.size() <= 1) {
                            ToastUtils.showToastMsg("请选择入离时间");
                        } else {
                            if (onSelHotelDate != null) {
                                onSelHotelDate.onClickPartDate(select, childNum, adultNum);
                            }
                            dismiss();
                        }
                        break;
                    case 1005:
                        // Mode 1005 accepts a single day.
                        if (select == null || select.size() <= 0) {
                            ToastUtils.showToastMsg("请选择门票日期");
                        } else {
                            if (getSelectDate != null) {
                                getSelectDate.onClickPartDate(select);
                            }
                            dismiss();
                        }
                        break;
                    case 1006:
                        // Mode 1006 needs at least two days, like mode 1000.
                        if (select == null || select.size() <= 1) {
                            ToastUtils.showToastMsg("请选择出游时间");
                        } else {
                            if (getSelectDate != null) {
                                getSelectDate.onClickPartDate(select);
                            }
                            dismiss();
                        }
                        break;
                }
                break;
        }
    }


    //选择成功的接口
    public GetSelectPartDate getSelectDate;

    /**
     * Receives the raw selected cells in modes 1000, 1005 and 1006; the caller must assign
     * getSelectDate before confirming.
     */
    public interface GetSelectPartDate {
        void onClickPartDate(List<CalendarViewBean> selectData);
    }

    //选择日期的回调
    public OnSelBookDate onSelBookDate;

    /**
     * Receives bookOrderBean with its staff details and book dates in modes 1001 to 1003.
     */
    public interface OnSelBookDate {
        void onSelDate(BookOrderBean book_date);
    }

    //酒店选择日期的回调
    public OnSelHotelDate onSelHotelDate;

    /**
     * Receives the selected cells with the child count before the adult count in mode 1004.
     */
    public interface OnSelHotelDate {
        void onClickPartDate(List<CalendarViewBean> selectData,int childNum, int adultNum);
    }

}
