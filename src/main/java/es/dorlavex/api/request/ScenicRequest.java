/*
 * Each static method wraps one endpoint of the Retrofit service from RetrofitUtils.getApiUrl(),
 * covering attractions, comments, travellers, hotels, staff recommendations, price calendars,
 * flights, ticket orders, refunds, travel demands, plans and service orders. Every method passes
 * its argument unchanged to that service call as a request object, a map, a string or nothing. It
 * then applies the transformer from RxHelper.observableIO2Main built with the given context and
 * subscribes the caller's RequestObserver. All methods return void, so a response or an error
 * reaches the caller only through that observer. The class keeps no state, and nothing on the
 * client side requires calls in any particular order.
 */
package es.dorlavex.api.request;

import android.content.Context;

import es.dorlavex.bean.BasePageBean;
import es.dorlavex.bean.BasePageBean1;
import es.dorlavex.bean.hotel.BookRoomBean;
import es.dorlavex.bean.mine.TravelDemandListsBean;
import es.dorlavex.bean.order.PostAuthConfirmOrderBean;
import es.dorlavex.bean.order.SpotRefundBean;
import es.dorlavex.bean.request.GetCalendarPriceRequest;
import es.dorlavex.bean.request.GetRecommendScenicRequest;
import es.dorlavex.bean.request.SearchScenicInfoRequest;
import es.dorlavex.bean.scenic.AffirmTravelDemandBean;
import es.dorlavex.bean.scenic.AirCityBean;
import es.dorlavex.bean.scenic.AirPortScreenBean;
import es.dorlavex.bean.scenic.AirTicketInfoBean;
import es.dorlavex.bean.scenic.AirportBean;
import es.dorlavex.bean.scenic.CalendarListDTO;
import es.dorlavex.bean.scenic.CameramanBean;
import es.dorlavex.bean.scenic.DriverBean;
import es.dorlavex.bean.scenic.GuideBean;
import es.dorlavex.bean.scenic.HotelBean;
import es.dorlavex.bean.scenic.HotelDateBean;
import es.dorlavex.bean.scenic.OrderMsgBean;
import es.dorlavex.bean.scenic.ScenicBaseBean;
import es.dorlavex.bean.scenic.ScenicDetailBean;
import es.dorlavex.bean.scenic.ScenicTicketSettingsBean;
import es.dorlavex.bean.scenic.ScreenUserBean;
import es.dorlavex.bean.scenic.SpotCommentBean;
import es.dorlavex.bean.scenic.SpotCommentTagsBean;
import es.dorlavex.bean.scenic.SpotDetailBean;
import es.dorlavex.bean.scenic.SpotLikeBean;
import es.dorlavex.bean.scenic.SpotOrderBean;
import es.dorlavex.bean.scenic.SpotOrderDetailBean;
import es.dorlavex.bean.scenic.StaffCalendarBean;
import es.dorlavex.bean.scenic.TravelDemandBean;
import es.dorlavex.bean.scenic.TravelDemandListBean;
import es.dorlavex.bean.scenic.TravelDemandRequest;
import es.dorlavex.bean.scenic.TravelOrderDetailBean;
import es.dorlavex.bean.scenic.TravelPlanBean;
import es.dorlavex.bean.scenic.TravelScenicBean;
import es.dorlavex.bean.scenic.TravelerInfoBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.core.RxHelper;
import es.dorlavex.utils.RetrofitUtils;

import java.util.List;
import java.util.Map;

/**
 * 景点相关接口
 */

public class ScenicRequest {

    /**
     * The request object is forwarded to the service method spelled getRecommendSenic. The
     * observer receives a single BasePageBean page of ScenicBaseBean items.
     */
    public static void getRecommendScenic(Context context, GetRecommendScenicRequest param, RequestObserver<BasePageBean<ScenicBaseBean>> observer) {
        RetrofitUtils.getApiUrl()
                .getRecommendSenic(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * TODO: 首页 - 根据搜索条件获取景点/城市
     */
    public static void searchScenicInfo(Context context, SearchScenicInfoRequest param, RequestObserver<BasePageBean<ScenicDetailBean>> observer) {
        // The search object is forwarded as given. Its page holds ScenicDetailBean items, a
        // different element type from the recommendation call above, so code that renders one list
        // cannot take the other's page without change.
        RetrofitUtils.getApiUrl()
                .searchScenicInfo(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 获取景点详情
     */
    public static void getScenic(Context context, Map<String, String> param, RequestObserver<SpotDetailBean> observer) {
        // The map's entries are handed to the service call unchanged, and no key is checked or
        // added here. A missing or wrong key therefore shows up only as whatever the server
        // returns, passed to the observer.
        RetrofitUtils.getApiUrl()
                .getScenic(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 获取旅行中景点详情
     */
    public static void getTravelScenic(Context context, Map<String, String> param, RequestObserver<TravelScenicBean> observer) {
        // This has the same map-in, bean-out shape as getScenic but reaches a separate endpoint.
        // It yields a TravelScenicBean rather than a SpotDetailBean.
        RetrofitUtils.getApiUrl()
                .getTravelScenic(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }


    /**
     * This yields a ScreenUserBean built from a map. getHotelScreen below returns the same type
     * from a single id string, so one consumer of ScreenUserBean can handle both.
     */
    public static void getUserScreen(Context context, Map<String, String> param, RequestObserver<ScreenUserBean> observer) {
        RetrofitUtils.getApiUrl()
                .getUserScreen(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * The id string is passed through without any null or empty check in this method.
     */
    public static void getHotelScreen(Context context, String id, RequestObserver<ScreenUserBean> observer) {
        RetrofitUtils.getApiUrl()
                .getHotelScreen(id)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * The result is one SpotCommentTagsBean rather than a page.
     */
    public static void getCommentFilter(Context context, Map<String, String> param, RequestObserver<SpotCommentTagsBean> observer) {
        RetrofitUtils.getApiUrl()
                .getCommentFilter(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * This method adds no paging keys of its own. Any page number or size must already be in the
     * caller's map.
     */
    public static void getScenicComment(Context context, Map<String, String> param, RequestObserver<BasePageBean<SpotCommentBean>> observer) {
        RetrofitUtils.getApiUrl()
                .getScenicComment(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 获取出行人信息
     */
    public static void getTravelInfo(Context context, Map<String, String> param, RequestObserver<BasePageBean1<TravelerInfoBean>> observer) {
        // This delegates to the service method getTravelerInfo. The result is wrapped in
        // BasePageBean1 rather than BasePageBean, so paging code written against BasePageBean does
        // not apply to it.
        RetrofitUtils.getApiUrl()
                .getTravelerInfo(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 新加出行人信息
     */
    public static void postTravelInfo(Context context, TravelerInfoBean param, RequestObserver<TravelerInfoBean> observer) {
        // The same TravelerInfoBean type is sent as the body and returned to the observer.
        RetrofitUtils.getApiUrl()
                .postTravelInfo(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 删除出行人
     */
    public static void delTravelInfo(Context context, Map<String, String> param, RequestObserver observer) {
        // The observer is a raw RequestObserver, so the compiler does not check the response type
        // for this call.
        RetrofitUtils.getApiUrl()
                .delTravelInfo(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * HotelSearchRequest has no import, so by Java's rules it resolves from this same package. The
     * same is true of the other unimported request types used below.
     */
    public static void getHotelRecommend(Context context, HotelSearchRequest param, RequestObserver<BasePageBean<HotelBean>> observer) {
        RetrofitUtils.getApiUrl()
                .getHotelRecommend(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * The driver, cameraman and guide lookups all take a SpotUserSearchRequest. They differ only
     * in the endpoint called and the element type of the returned page.
     */
    public static void getDriverRecommendation(Context context, SpotUserSearchRequest param, RequestObserver<BasePageBean<DriverBean>> observer) {
        RetrofitUtils.getApiUrl()
                .getDriverRecommendation(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void getCameramanRecommendation(Context context, SpotUserSearchRequest param, RequestObserver<BasePageBean<CameramanBean>> observer) {
        RetrofitUtils.getApiUrl()
                .getCameramanRecommendation(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void getGuideRecommendation(Context context, SpotUserSearchRequest param, RequestObserver<BasePageBean<GuideBean>> observer) {
        RetrofitUtils.getApiUrl()
                .getGuideRecommendation(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * A SpotCommentRequest goes out as the request, and a single SpotCommentBean comes back to the
     * observer.
     */
    public static void postScenicComment(Context context, SpotCommentRequest param, RequestObserver<SpotCommentBean> observer) {
        RetrofitUtils.getApiUrl()
                .postScenicComment(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * getCalendarPrice, getHotelCalendarPrice and getTicketCalendar all take a
     * GetCalendarPriceRequest. They yield a StaffCalendarBean, a HotelDateBean and a List of
     * CalendarListDTO respectively, so pick the method by the result type the caller needs.
     */
    public static void getCalendarPrice(Context context, GetCalendarPriceRequest param, RequestObserver<StaffCalendarBean> observer) {
        RetrofitUtils.getApiUrl()
                .getCalendarPrice(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void getHotelCalendarPrice(Context context, GetCalendarPriceRequest param, RequestObserver<HotelDateBean> observer) {
        RetrofitUtils.getApiUrl()
                .getHotelCalendarPrice(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * The result here is a plain List with no page wrapper around it.
     */
    public static void getTicketCalendar(Context context, GetCalendarPriceRequest param, RequestObserver<List<CalendarListDTO>> observer) {
        RetrofitUtils.getApiUrl()
                .getTicketCalendar(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * The city query is a single String passed straight through. The result is an unpaged List of
     * AirCityBean.
     */
    public static void getAirCity(Context context, String param, RequestObserver<List<AirCityBean>> observer) {
        RetrofitUtils.getApiUrl()
                .getAirCity(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * The result type matches getRecommendTickets below, which builds the same List of AirportBean
     * from a string map instead of a typed request.
     */
    public static void getAirTicketList(Context context, GetAirTicketListRequest param, RequestObserver<List<AirportBean>> observer) {
        RetrofitUtils.getApiUrl()
                .getAirTicketList(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void getRecommendTickets(Context context, Map<String, String> param, RequestObserver<List<AirportBean>> observer) {
        RetrofitUtils.getApiUrl()
                .getRecommendTickets(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 景点下空运筛选
     */
    public static void getAirportScreen(Context context, RequestObserver<AirPortScreenBean> observer) {
        // This is the only method in the class that sends no caller input, taking just the context
        // and the observer.
        RetrofitUtils.getApiUrl()
                .getAirportScreen()
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 空运生成订单
     */
    public static void createBookedOrder(Context context, AirBookOrderRequest param, RequestObserver<OrderMsgBean> observer) {
        // This sends an AirBookOrderRequest. It returns an OrderMsgBean, the same result type as
        // postPlaceOrder, postWish, checkPlaceOrder and postRefundOrder.
        RetrofitUtils.getApiUrl()
                .createBookedOrder(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 获取触底扣除信息
     */
    public static void getTicketConfirmation(Context context, GetTicketInfoRequest param, RequestObserver<AirTicketInfoBean> observer) {
        // A GetTicketInfoRequest goes out as the request, and an AirTicketInfoBean comes back to
        // the observer.
        RetrofitUtils.getApiUrl()
                .getTicketConfirmation(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * Unlike getHotelRecommend, this returns hotels as an unpaged List built from a string map.
     */
    public static void getHotels(Context context, Map<String, String> param, RequestObserver<List<HotelBean>> observer) {
        RetrofitUtils.getApiUrl()
                .getHotels(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 门票提交订单
     */
    public static void postPlaceOrder(Context context, SpotBookOrderRequest param, RequestObserver<OrderMsgBean> observer) {
        // postPlaceOrder and postWish take the same SpotBookOrderRequest and both yield an
        // OrderMsgBean. They differ only in which service method is called.
        RetrofitUtils.getApiUrl()
                .postPlaceOrder(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * TODO：景点 - 门票提交订单
     */
    public static void postWish(Context context, SpotBookOrderRequest param, RequestObserver<OrderMsgBean> observer) {
        // The request type and result type are identical to postPlaceOrder above.
        RetrofitUtils.getApiUrl()
                .postWish(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }


    /**
     * The map here holds Integer values, unlike most maps in this class, so ids go in as boxed
     * ints rather than strings.
     */
    public static void getPlaceOrder(Context context, Map<String, Integer> param, RequestObserver<SpotOrderDetailBean> observer) {
        RetrofitUtils.getApiUrl()
                .getPlaceOrder(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }


    /**
     * The result is an unpaged List of ScenicTicketSettingsBean built from a string map.
     */
    public static void getSpotTicketInfo(Context context, Map<String, String> param, RequestObserver<List<ScenicTicketSettingsBean>> observer) {
        RetrofitUtils.getApiUrl()
                .getSpotTicketInfo(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /*
    * 订房-获取房间套餐信息
    * */
    public static void getBookingRooms(Context context, Map<String, String> param, RequestObserver<BookRoomBean> observer) {
        // A single BookRoomBean comes back to the observer for the given map.
        RetrofitUtils.getApiUrl()
                .getBookingRooms(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 预生成服务
     *
     * @param orderId 订单id
     */
    public static void checkPlaceOrder(Context context, Map<String, Integer> orderId, RequestObserver<OrderMsgBean> observer) {
        // checkPlaceOrder and submitPlaceOrder take the same Integer map but return an
        // OrderMsgBean and a SpotOrderBean respectively. Nothing in this class makes one call wait
        // for the other.
        RetrofitUtils.getApiUrl()
                .checkPlaceOrder(orderId)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 预生成服务
     *
     * @param orderId 订单id
     */
    public static void submitPlaceOrder(Context context, Map<String, Integer> orderId, RequestObserver<SpotOrderBean> observer) {
        // This yields a SpotOrderBean, the same type that postConsumeOrders returns.
        RetrofitUtils.getApiUrl()
                .submitPlaceOrder(orderId)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * TODO: 订票详情 - 申请退款
     */
    public static void postRefundOrder(Context context, RefundOrderRequest param, RequestObserver<OrderMsgBean> observer) {
        // postRefundOrder and getRefundOrder share the RefundOrderRequest type but reach different
        // endpoints. This method returns an OrderMsgBean, while getRefundOrder returns a
        // SpotRefundBean.
        RetrofitUtils.getApiUrl()
                .postRefundOrder(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * TODO: 订票详情 - 获取退款理由列表
     */
    public static void getRefundOrder(Context context, RefundOrderRequest param, RequestObserver<SpotRefundBean> observer) {
        // Despite the get prefix, this takes a typed request object like the post call above
        // rather than a string map.
        RetrofitUtils.getApiUrl()
                .getRefundOrder(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }


    /**
     * 获取服务列表
     */
    public static void getTravelDemandScenic(Context context, Map<String, String> param, RequestObserver<TravelDemandListBean> observer) {
        // This yields a TravelDemandListBean, which comes from the scenic bean package. Do not
        // confuse it with TravelDemandListsBean from the mine package, returned by
        // getTravelDemandLists.
        RetrofitUtils.getApiUrl()
                .getTravelDemandScenic(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void getTravelDemand(Context context, Map<String, String> param, RequestObserver<TravelDemandBean> observer) {
        // A single TravelDemandBean comes back for the given map. It is the same type that
        // postTravelDemand and editTravelDemand return.
        RetrofitUtils.getApiUrl()
                .getTravelDemand(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void cancelTravelDemand(Context context, Map<String, String> param, RequestObserver<Map<String, Integer>> observer) {
        // The result is a Map of String to Integer rather than a bean, so the observer reads the
        // values by key.
        RetrofitUtils.getApiUrl()
                .cancelTravelDemand(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void postTravelDemand(Context context, TravelDemandRequest param, RequestObserver<TravelDemandBean> observer) {
        // postTravelDemand and editTravelDemand take the same TravelDemandRequest and return a
        // TravelDemandBean. Only the service method called tells creation apart from editing.
        RetrofitUtils.getApiUrl()
                .postTravelDemand(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void editTravelDemand(Context context, TravelDemandRequest param, RequestObserver<TravelDemandBean> observer) {
        RetrofitUtils.getApiUrl()
                .editTravelDemand(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void getTravelDemandLists(Context context, Map<String, String> param, RequestObserver<TravelDemandListsBean> observer) {
        // The result type TravelDemandListsBean is imported from es.dorlavex.bean.mine, and its
        // name differs from TravelDemandListBean only by one letter.
        RetrofitUtils.getApiUrl()
                .getTravelDemandLists(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 旅行中包含计划信息
     */
    public static void getPlanDetails(Context context, Map<String, String> param, RequestObserver<TravelPlanBean> observer) {
        // getPlanDetails, getOrderPlanDetail and editPlanContent all yield a TravelPlanBean, so
        // one piece of code that renders a plan can handle the result of any of the three.
        RetrofitUtils.getApiUrl()
                .getPlanDetails(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 订单中包含计划信息
     */
    public static void getOrderPlanDetail(Context context, Map<String, String> param, RequestObserver<TravelPlanBean> observer) {
        RetrofitUtils.getApiUrl()
                .getOrderPlanDetail(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * Edits are sent as a String-to-String map rather than a request object, so the caller must
     * turn every value into a string first.
     */
    public static void editPlanContent(Context context, Map<String, String> param, RequestObserver<TravelPlanBean> observer) {
        RetrofitUtils.getApiUrl()
                .editPlanContent(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 定制服务展示服务内容和订单量
     */
    public static void affirmTravelDemand(Context context, Map<String, String> param, RequestObserver<AffirmTravelDemandBean> observer) {
        // This returns an AffirmTravelDemandBean for the given string map.
        RetrofitUtils.getApiUrl()
                .affirmTravelDemand(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 定制订单详情
     */
    public static void getTravelOrderDetail(Context context, Map<String, String> param, RequestObserver<TravelOrderDetailBean> observer) {
        RetrofitUtils.getApiUrl()
                .getTravelOrderDetail(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 增币
     */
    public static void addConsumeOrdersTrip(Context context, Map<String, String> param, RequestObserver<TravelOrderDetailBean> observer) {
        // This returns the same TravelOrderDetailBean type as getTravelOrderDetail above, so the
        // observer receives a full order detail rather than a separate status object.
        RetrofitUtils.getApiUrl()
                .addConsumeOrdersTrip(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 定制订单生成订单
     */
    public static void postConsumeOrders(Context context, Map<String, String> param, RequestObserver<SpotOrderBean> observer) {
        // This returns a SpotOrderBean, matching the result of submitPlaceOrder.
        RetrofitUtils.getApiUrl()
                .postConsumeOrders(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 定制订单确认支付
     */
    public static void consumeOrdersConfirmPay(Context context, Map<String, String> param, RequestObserver<PostAuthConfirmOrderBean> observer) {
        // consumeOrdersConfirmPay, cancelConsumeOrders and confirmConsumeOrders all return a
        // PostAuthConfirmOrderBean from a string map. They differ only in the endpoint called.
        RetrofitUtils.getApiUrl()
                .consumeOrdersConfirmPay(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 服务订单详情取消订单
     */
    public static void cancelConsumeOrders(Context context, Map<String, String> param, RequestObserver<PostAuthConfirmOrderBean> observer) {
        RetrofitUtils.getApiUrl()
                .cancelConsumeOrders(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 服务订单详情确认完成
     */
    public static void confirmConsumeOrders(Context context, Map<String, String> param, RequestObserver<PostAuthConfirmOrderBean> observer) {
        RetrofitUtils.getApiUrl()
                .confirmConsumeOrders(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 点赞请求接口（传入targetId默认否点赞，点第二次变成点赞）
     */
    public static void postSpotLike(Context context, Map<String, Integer> param, RequestObserver<SpotLikeBean> observer) {
        // Like getPlaceOrder, this takes a map with Integer values. The resulting like state is
        // reported back as a SpotLikeBean.
        RetrofitUtils.getApiUrl()
                .postSpotLike(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }
}
