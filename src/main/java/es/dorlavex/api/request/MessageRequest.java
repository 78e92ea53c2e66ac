/*
 * Builds the chat conversation list from the EMClient chat manager and forwards notice-centre
 * calls to the server. Both conversation methods run the same pipeline. A map of conversations
 * goes through UserRequest.getUserByHxId, and each conversation becomes a ChatConversationBean
 * with a sort time, a pin flag and cached user info. The list is then sorted and wrapped in a
 * successful BaseResponse, so the same RequestObserver used for server calls can consume it. The
 * notice methods pass the server response straight to the observer. The two state-posting methods
 * subscribe with empty handlers.
 */
package es.dorlavex.api.request;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import es.dorlavex.base.BaseResponse;
import es.dorlavex.bean.BasePageBean;
import es.dorlavex.bean.message.ChatConversationBean;
import es.dorlavex.bean.message.MessageIndexBean;
import es.dorlavex.bean.message.OrderNoticeBean;
import es.dorlavex.bean.message.SystemNoticeBean;
import es.dorlavex.bean.request.GetMsgNoticeRequest;
import es.dorlavex.bean.request.PostNoticeStateRequest;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.core.RxHelper;
import es.dorlavex.utils.EaseImUtil;
import es.dorlavex.utils.RetrofitUtils;
import es.dorlavex.utils.chat.UserInfoCacheSvc;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageRequest {

    /**
     * 直接从服务器获取会话列表
     */
    public static void fetchConversationsFromServer(final Context context, RequestObserver<List<ChatConversationBean>> observer) {

        // Adapts the callback-based server fetch to an Observable. Only onNext or onError is
        // signalled here; onComplete is not called.
        Observable.create(new ObservableOnSubscribe<Map<String, EMConversation>>() {
            @Override
            public void subscribe(final ObservableEmitter<Map<String, EMConversation>> emitter) throws Exception {

                EMClient.getInstance().chatManager().asyncFetchConversationsFromServer(new EMValueCallBack<Map<String, EMConversation>>() {
                    @Override
                    public void onSuccess(Map<String, EMConversation> map) {
                        emitter.onNext(map);
                    }

                    @Override
                    public void onError(int i, String s) {
                        // The numeric error code i is dropped, and only the message text reaches
                        // the observer.
                        emitter.onError(new Throwable(s));
                    }
                });
            }
        })
                .flatMap(new Function<Map<String, EMConversation>, ObservableSource<List<EMConversation>>>() {
                    @Override
                    public ObservableSource<List<EMConversation>> apply(Map<String, EMConversation> map) throws Exception {
                        // Hands the conversation map to UserRequest.getUserByHxId. The list it
                        // emits is what the mapping step below walks.
                        return UserRequest.getUserByHxId(context, map);
                    }
                })
                .map(new Function<List<EMConversation>, List<ChatConversationBean>>() {
                    @Override
                    public List<ChatConversationBean> apply(List<EMConversation> list) throws Exception {
                        List<ChatConversationBean> beans = new ArrayList<>();
                        for (EMConversation conversation : list) {
                            ChatConversationBean bean = new ChatConversationBean();
                            // A conversation with no messages gets no EaseConversationInfo, but it
                            // still gets a user bean and is still added to the list.
                            if (!(conversation.getAllMessages().size() == 0)) {
                                EaseConversationInfo info = new EaseConversationInfo();
                                info.setInfo(conversation);
                                String extField = conversation.getExtField();
                                // A pinned conversation keeps its pin time in extField. When that
                                // string is non-empty and passes isTimestamp, it becomes the sort
                                // time and the conversation is marked top. An extField of "abc"
                                // fails the check, so the last message's time is used instead.
                                if (!TextUtils.isEmpty(extField) && EaseCommonUtils.isTimestamp(extField)) {
                                    //为置顶会话
                                    info.setTimestamp(Long.parseLong(extField));
                                    info.setTop(true);
                                } else {
                                    //非置顶会话
                                    info.setTimestamp(conversation.getLastMessage().getMsgTime());
                                }
                                bean.setInfo(info);
                            }
                            // User details come from UserInfoCacheSvc, looked up by the
                            // conversation id.
                            bean.setUserBean(UserInfoCacheSvc.getByHxId(conversation.conversationId()));

                            beans.add(bean);
                        }
                        //排序
                        if (!beans.isEmpty()) {
                            // Sorting is skipped for an empty list, and the empty list is still
                            // emitted.
                            EaseImUtil.getInstance().sortByTimestampChatList(beans);
                        }
                        return beans;
                    }
                })
                .flatMap(new Function<List<ChatConversationBean>, ObservableSource<BaseResponse<List<ChatConversationBean>>>>() {
                    @Override
                    public ObservableSource<BaseResponse<List<ChatConversationBean>>> apply(List<ChatConversationBean> chatConversationBeans) throws Exception {
                        BaseResponse<List<ChatConversationBean>> response = new BaseResponse<>();
                        // The local result is given res_code "0" and succ true, so the observer
                        // treats it like a successful server response.
                        response.setRes_code("0");
                        response.setSucc(true);
                        response.setData(chatConversationBeans);
                        return Observable.just(response);
                    }
                })
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 获取所有会话
     */
    public static void getAllConversations(final Context context, RequestObserver<List<ChatConversationBean>> observer) {

        // Runs the same pipeline as fetchConversationsFromServer, but the source is the
        // conversations already held by the chat manager, read synchronously at subscription. Only
        // onNext is called.
        Observable.create(new ObservableOnSubscribe<Map<String, EMConversation>>() {
            @Override
            public void subscribe(final ObservableEmitter<Map<String, EMConversation>> emitter) throws Exception {
                emitter.onNext(EMClient.getInstance().chatManager().getAllConversations());
            }
        })
                .flatMap(new Function<Map<String, EMConversation>, ObservableSource<List<EMConversation>>>() {
                    @Override
                    public ObservableSource<List<EMConversation>> apply(Map<String, EMConversation> map) throws Exception {
                        return UserRequest.getUserByHxId(context, map);
                    }
                })
                .map(new Function<List<EMConversation>, List<ChatConversationBean>>() {
                    @Override
                    public List<ChatConversationBean> apply(List<EMConversation> list) throws Exception {
                        List<ChatConversationBean> beans = new ArrayList<>();
                        for (EMConversation conversation : list) {
                            ChatConversationBean bean = new ChatConversationBean();
                            // This mapping matches the one in fetchConversationsFromServer. Change
                            // both together so the two lists are built the same way.
                            if (!(conversation.getAllMessages().size() == 0)) {
                                EaseConversationInfo info = new EaseConversationInfo();
                                info.setInfo(conversation);
                                String extField = conversation.getExtField();
                                if (!TextUtils.isEmpty(extField) && EaseCommonUtils.isTimestamp(extField)) {
                                    //为置顶会话
                                    info.setTimestamp(Long.parseLong(extField));
                                    info.setTop(true);
                                } else {
                                    //非置顶会话
                                    info.setTimestamp(conversation.getLastMessage().getMsgTime());
                                }
                                bean.setInfo(info);
                            }
                            bean.setUserBean(UserInfoCacheSvc.getByHxId(conversation.conversationId()));

                            beans.add(bean);
                        }
                        //排序
                        if (!beans.isEmpty()) {
                            EaseImUtil.getInstance().sortByTimestampChatList(beans);
                        }
                        return beans;
                    }
                })
                .flatMap(new Function<List<ChatConversationBean>, ObservableSource<BaseResponse<List<ChatConversationBean>>>>() {
                    @Override
                    public ObservableSource<BaseResponse<List<ChatConversationBean>>> apply(List<ChatConversationBean> chatConversationBeans) throws Exception {
                        BaseResponse<List<ChatConversationBean>> response = new BaseResponse<>();
                        // Wrapped the same way as the server-fetched list, so either method can
                        // feed the same observer.
                        response.setRes_code("0");
                        response.setSucc(true);
                        response.setData(chatConversationBeans);
                        return Observable.just(response);
                    }
                })
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 通知中心
     */
    public static void getNoticeCenter(Context context, GetMsgNoticeRequest request, RequestObserver<BasePageBean<SystemNoticeBean>> observer) {

        // The page of system notices is passed to the observer unchanged.
        RetrofitUtils
                .getApiUrl()
                .getNoticeCenter(request)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 订单通知
     */
    public static void getOrderNotice(Context context, GetMsgNoticeRequest request, RequestObserver<BasePageBean<OrderNoticeBean>> observer) {
        // Order notices come back as a page, delivered unchanged.
        RetrofitUtils
                .getApiUrl()
                .getNoticeOrder(request)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 通知首页数据(标记/最新内容/通知)
     */
    public static void getNoticeIndex(Context context, GetMsgNoticeRequest request, RequestObserver<MessageIndexBean> observer) {

        // Fetches the summary data of the notice home page; no local processing is done.
        RetrofitUtils.getApiUrl()
                .getNoticeIndex(request)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * 通知已读未读
     */
    public static void postNoticeState(Context context, PostNoticeStateRequest request){

        // Fire-and-forget: no observer, so the result is ignored, and any error is ignored too.
        RetrofitUtils.getApiUrl().postNoticeState(request)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(o -> { }, throwable -> { });
    }

    /**
     * 关注已读未读
     */
    public static void postFollowsState(Context context, GetMsgNoticeRequest request){

        // Uses the same fire-and-forget pattern as postNoticeState: success and error are both
        // dropped, so callers get no signal of the outcome.
        RetrofitUtils.getApiUrl().postFollowsState(request)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(o -> { }, throwable -> { });
    }
}
