/*
 * Holds app-wide constants as interface fields, which Java makes implicitly public static final.
 * Any class can read them qualified, or implement the interface to use them unqualified. The
 * constants are order-type codes, string keys, integer codes, an image URL suffix and a
 * customer-service phone number.
 */
package es.dorlavex.api;

/**
 * 常量 接口类
 */

public interface ConstansP {

    //0默认 1导游 2司机 3摄影 4酒店 5 景区门票 6打车行程
    //订单类型
    int TYPE_DEFAULT = 1000;
    /**
     * The order-type codes run from 1000 to 1006 in the same order as the 0 to 6 list above, so
     * each code is 1000 plus that list's number. For example, TYPE_TICKET is 1005, matching item 5
     * in the list.
     */
    int TYPE_GUIDE = 1001;
    int TYPE_DRIVER = 1002;
    int TYPE_PHOTO = 1003;
    int TYPE_HOTEL = 1004;
    int TYPE_TICKET = 1005;
    int TYPE_TRAVEL = 1006;

    String SPOT_TO_CITY_NAME = "toCityName";//目的地城市
    String SPOT_AIR_TICKET = "airTicket";//是否已预定机票

    String SPOT_SCENIC_ID = "scenicId";//景区ID


    //资源类型
    String SPOT_COMMENT_TYPE="commentType";
    String SPOT_COMMENT_NAME="commentName";
    String SPOT_COMMENT_TAG="commentTagsId";

    String SPOT_ORDER_RESULT = "spotOrderResult";
    String SPOT_ORDER_TYPE = "spotOrderType";
    String SPOT_ORDER_NUM = "spotOrderNum";//订单单号
    String SPOT_ORDER_ID = "spotOrderId";//订单ID
    String SPOT_ORDER_AMOUNT = "spotOrderAmount";//订单总价
    String SPOT_REFUND_ORDER = "spotRefundOrder";//退票传递bean
    String START_IAMGE_POSITION = "start_item_image_position";
    /**
     * This value and the two traveler codes below (2030 and 2031) are distinct from each other and
     * lie outside the 1000–1006 order-type range.
     */
    int EDIT_TRAVELER_RESULT = 1020;


    String TRAVELERINFO = "TravelerInfo";

    String ISEDIT = "isEdit";
    String ISEDITINFOBEAN = "infoBean";
    String DELTRAVELER = "DelTraveler";

    int TRAVELER_INFO_RESULT = 2030;

    int TRAVELER_CONTACT_RESULT = 2031;

    //透传参数  进入分类页面的cityid 以及type
    String RECOMMEND_CITYNAME="recommend_cityName";

    String RECOMMEND_START_TIME="recommend_start_time";
    String RECOMMEND_END_TIME="recommend_end_time";

    String RECOMMEND_REQUEST="recommend_request";
    /**
     * 图片查看器参数
     */
    String CURRENT_ITEM_POSITION = "current_item_position";
    /**
     * This key differs from START_IAMGE_POSITION's "start_item_image_position", so the two start
     * keys cannot overwrite each other when both are stored together.
     */
    String START_ITEM_POSITION = "start_item_position";
    String CURRENT_IAMGE_POSITION = "current_item_image_position";
    /**
     * The value starts with '?', so it forms the query part of whatever string it ends.
     */
    String THUMB_IMAGE = "?imageView2/2/w/200";
    String RECOMMEND_CITYID="recommend_cityId";

    String RECOMMEND_TYPE="recommend_type";

    /**
     * 客服电话号码
     */
     String CUSTOMER_SERVICE_PHONE = "13800138000";
}
