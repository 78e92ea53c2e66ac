/*
 * Collects the hotel calls: three detail reads, reads of the room list and of one room, a local
 * use-time lookup, order submission and order lookup. Each method gets a call from
 * RetrofitUtils.getApiUrl and composes the RxHelper.observableIO2Main transformer built from the
 * context. It then subscribes the caller's observer. Every method returns void, so results arrive
 * only through that observer.
 */
package es.dorlavex.api.request;

import android.content.Context;

import es.dorlavex.bean.hotel.HotelDetailsBean;
import es.dorlavex.bean.hotel.HotelLocalUsetimeBean;
import es.dorlavex.bean.hotel.HotelOrderDetailBean;
import es.dorlavex.bean.hotel.HotelOrderSubmitBean;
import es.dorlavex.bean.hotel.HotelRoomDetailBean;
import es.dorlavex.bean.hotel.HotelRoomDetailListBean;
import es.dorlavex.bean.hotel.HotelTabBean;
import es.dorlavex.bean.request.HotelLocalUsetimeRequest;
import es.dorlavex.bean.request.HotelOrderSubmitRequest;
import es.dorlavex.bean.request.HotelRoomDetailListRequest;
import es.dorlavex.bean.scenic.HotelBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.core.RxHelper;
import es.dorlavex.utils.RetrofitUtils;

import java.util.List;
import java.util.Map;

public class HotelRequest {
    /**
     * The three detail reads differ in input and output. This one takes string params and yields a
     * single HotelDetailsBean, while getHotelDetails2 and getHotelDetails3 take integer params and
     * yield lists of HotelTabBean and HotelBean.
     */
    public static void getHotelDetails1(Context context, Map<String, String> params, RequestObserver<HotelDetailsBean> observer) {
        RetrofitUtils.getApiUrl().getHotelDetails1(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void getHotelDetails2(Context context, Map<String, Integer> params, RequestObserver<List<HotelTabBean>> observer) {
        RetrofitUtils.getApiUrl().getHotelDetails2(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void getHotelDetails3(Context context, Map<String, Integer> params, RequestObserver<List<HotelBean>> observer) {
        RetrofitUtils.getApiUrl().getHotelDetails3(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * The room list, use-time and order submission calls send a request bean as the body instead
     * of a params map.
     */
    public static void getRoomDetailsList(Context context, HotelRoomDetailListRequest params, RequestObserver<HotelRoomDetailListBean> observer) {
        RetrofitUtils.getApiUrl().getRoomDetailsList(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void getHotelRoom(Context context, Map<String, Integer> params, RequestObserver<HotelRoomDetailBean> observer) {
        RetrofitUtils.getApiUrl().getHotelRoom(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void getLocalUsetime(Context context, HotelLocalUsetimeRequest params, RequestObserver<HotelLocalUsetimeBean> observer) {
        RetrofitUtils.getApiUrl().getLocalUsetime(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * Submitting an order yields a HotelOrderSubmitBean, and getHotelOrder below reads an order
     * back from integer params into a HotelOrderDetailBean.
     */
    public static void postHotelOrder(Context context, HotelOrderSubmitRequest params, RequestObserver<HotelOrderSubmitBean> observer) {
        RetrofitUtils.getApiUrl().postHotelOrder(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void getHotelOrder(Context context, Map<String, Integer> params, RequestObserver<HotelOrderDetailBean> observer) {
        RetrofitUtils.getApiUrl().getHotelOrder(params)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }
}
