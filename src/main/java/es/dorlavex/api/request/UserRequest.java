/*
 * Request helpers for follows, friends, likes, logout, user search and chat-user lookup. Most
 * methods pass their argument to the matching service call from RetrofitUtils.getApiUrl(), apply
 * RxHelper.observableIO2Main(context) and subscribe the caller's observer. getFollowInfo also
 * reshapes a successful follow list into a grouped list with inserted entries before the observer
 * sees it. getUserByHxId returns an Observable that fills UserInfoCacheSvc for conversation IDs
 * not yet cached and then emits the conversations.
 */
package es.dorlavex.api.request;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.chat.EMConversation;

import es.dorlavex.bean.BasePageBean;
import es.dorlavex.bean.LogoutResultBean;
import es.dorlavex.bean.home.UserFollowStateBean;
import es.dorlavex.bean.message.MyFriendBean;
import es.dorlavex.bean.mine.LikeBean;
import es.dorlavex.bean.request.GetFollowInfoRequest;
import es.dorlavex.bean.request.GetMatchedFriendsRequest;
import es.dorlavex.bean.request.UserSearchRequest;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.core.RxHelper;
import es.dorlavex.utils.PinYinUtil;
import es.dorlavex.utils.RetrofitUtils;
import es.dorlavex.utils.chat.UserInfoCacheSvc;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UserRequest {

    public static void postFollowState(Context context, Map<String,Integer> param, RequestObserver<UserFollowStateBean> observer){
        RetrofitUtils.getApiUrl().postFollowState(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * The map step runs after the shared transformer. It reshapes the list only when res_code
     * equals "0" ignoring case, getSucc() is true and the data is non-empty; any other response
     * reaches the observer untouched.
     */
    public static void getFollowInfo(Context context, GetFollowInfoRequest param, RequestObserver<List<MyFriendBean>> observer){
        RetrofitUtils.getApiUrl().getFollowInfo(param)
                .compose(RxHelper.observableIO2Main(context))
                .map(response -> {
                    if( response.getRes_code().equalsIgnoreCase("0")
                            && response.getSucc()
                            && response.getData().size()>0){
                        // Sorts in place by the pinyin of each user name. The letter grouping
                        // below depends on this order: users with equal first letters sit
                        // together, so each letter gets one header.
                        Collections.sort(response.getData(), (o1, o2) -> PinYinUtil.getPinYin(o1.getUserName()).compareTo(PinYinUtil.getPinYin(o2.getUserName())));
                        List<MyFriendBean> listTop = new ArrayList<>();
                        List<MyFriendBean> listFinal = new ArrayList<>();
                        // Starts as "#" so the first kept user always gets a letter entry, unless
                        // its own letter is "#".
                        String keyWord = "#";
                        for (int i = 0; i < response.getData().size(); i++) {
                            response.getData().get(i).setKeyWord(PinYinUtil.getPinYinFirstLetter(response.getData().get(i).getUserName()));
                            // Every user entry gets type 3, which sets it apart from the entries
                            // inserted through the two-argument MyFriendBean constructor.
                            response.getData().get(i).setType(3);
                            // Users with state 2 or state 1 are kept; any other state hits
                            // continue and is dropped from the result.
                            switch (response.getData().get(i).getState()){
                                // 状态为2的用户另外单独放在顶部
                                case 2:
                                    if (listTop.size()==0) {
                                        listTop.add(new MyFriendBean(1, "2"));
                                    }
                                    listTop.add(response.getData().get(i));
                                // With no break above, a state 2 user falls through here and is
                                // also added to the lettered list, so it appears twice. Example:
                                // sorted users A (state 1), B (state 2) and C (state 0) give
                                // [(1,"2"), B, (1,"1"), (2,"A"), A, (2,"B"), B], with C dropped.
                                case 1:
                                    break;
                                // 其他状态的用户不显示
                                default:
                                    continue;
                            }
                            // 常规好友按字母顺序排序
                            if (listFinal.size()==0){
                                // Added once, when the first kept user reaches this point. If no
                                // user has state 1 or 2, listFinal stays empty and the observer
                                // gets an empty list.
                                listFinal.add(new MyFriendBean(1, "1"));
                            }
                            // A letter entry is inserted only when the key differs, ignoring case,
                            // from the previous kept user's.
                            if (!keyWord.equalsIgnoreCase(response.getData().get(i).getKeyWord())) {
                                listFinal.add(new MyFriendBean(2, response.getData().get(i).getKeyWord()));
                                keyWord = response.getData().get(i).getKeyWord();
                            }
                            listFinal.add(response.getData().get(i));
                        }
                        if (listTop.size()>0){
                            // Inserting at index 0 puts the whole state 2 block, with its leading
                            // (1, "2") entry, before everything in listFinal.
                            listFinal.addAll(0,listTop);
                        }

                        response.setData(listFinal);

                    }

                    return response;
                })
                .subscribe(observer);
    }

    /**
     * Two overloads reach the service's getFollowMe, one with a GetFollowInfoRequest body and one
     * with a string map.
     */
    public static void getFollowMe(Context context, GetFollowInfoRequest param, RequestObserver<List<MyFriendBean>> observer){
        RetrofitUtils.getApiUrl().getFollowMe(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }


    public static void getFollowMe(Context context, Map<String,String> param, RequestObserver<List<MyFriendBean>> observer){
        RetrofitUtils.getApiUrl().getFollowMe(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }


    public static void getOtherFollowMe(Context context, Map<String,String> param, RequestObserver<List<MyFriendBean>> observer){
        RetrofitUtils.getApiUrl().getOtherFollowMe(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }


    public static void getReferrFriends(Context context, GetFollowInfoRequest param, RequestObserver<List<MyFriendBean>> observer){
        RetrofitUtils.getApiUrl().getReferrFriends(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void getMatchedFriends(Context context, GetMatchedFriendsRequest param, RequestObserver<List<MyFriendBean>> observer){
        RetrofitUtils.getApiUrl().getMatchedFriends(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void getNewFriends(Context context, int page, RequestObserver<List<MyFriendBean>> observer){
        RetrofitUtils.getApiUrl().getNewFriends(page)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    /**
     * The returned Observable does nothing until it is subscribed. Both lists are created once per
     * call and captured by the lambdas, so subscribing more than once adds the same conversations
     * to them again.
     */
    public static Observable<List<EMConversation>> getUserByHxId(Context context, Map<String, EMConversation> data) {
        List<String> list = new ArrayList<>();
        List<EMConversation> listEm = new ArrayList<>();
        return Observable.just(data.values())
                .doOnNext(emConversations -> {
                    listEm.addAll(emConversations);
                    for (EMConversation em : listEm
                    ) {
                        System.out.println("--------em.conversationId():" + em.conversationId());

                        // An ID is queued for lookup only when it is non-empty, is not the text
                        // "null" in any case, and UserInfoCacheSvc.getByHxId has no cached entry
                        // for it.
                        if(!TextUtils.isEmpty(em.conversationId())
                                && !em.conversationId().equalsIgnoreCase("null")
                        && UserInfoCacheSvc.getByHxId(em.conversationId()) == null){
                            System.out.println("--------em.conversationId()1:" + em.conversationId());

                            list.add(em.conversationId());
                        }
                    }
                })
                .onErrorResumeNext(t -> {
                    return null;
                })
                .flatMap(emConversations -> {
                    // When there is nothing to look up, the conversations are emitted without a
                    // network call.
                    if (list.size() > 0) {
                        return RetrofitUtils.getApiUrl().getUserHxid(new GetHxUserInfoRequest(list))
                                .compose(RxHelper.observableIO2Main(context))
                                .doOnNext(response -> {
                                    // The cache is updated only when getSucc() is true, res_code
                                    // is "0" ignoring case and the data is non-empty. The response
                                    // is then replaced by listEm, so the subscriber receives the
                                    // conversations, not the user info.
                                    if (response.getSucc()
                                            && response.getRes_code().equalsIgnoreCase("0")
                                            && response.getData().size() > 0)
                                        UserInfoCacheSvc.createOrUpdate(response.getData());
                                })
                                .flatMap(userInfoMapBeanBaseResponse -> Observable.just(listEm));
                    }
                    return Observable.just(listEm);
                });
    }

    public static void getLikeData(Context context, Map<String,String> param, RequestObserver<LikeBean> observer) {
        RetrofitUtils.getApiUrl().getLikeData(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }

    public static void postLogout(Context context, int id, RequestObserver<LogoutResultBean> observer) {
        RetrofitUtils.getApiUrl().postLogout(id)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }


    public static void postUserSearch(Context context, UserSearchRequest param, RequestObserver<BasePageBean<MyFriendBean>> observer) {
        RetrofitUtils.getApiUrl().postUserSearch(param)
                .compose(RxHelper.observableIO2Main(context))
                .subscribe(observer);
    }


}
