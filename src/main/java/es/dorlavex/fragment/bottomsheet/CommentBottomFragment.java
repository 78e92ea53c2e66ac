/*
 * Shows, inside a 500 dp bottom sheet, the comment thread for one piece of content: a video, a
 * strategy, or a shared post. The post kind is chosen by commentType. Every request, like, reply
 * and delete is routed on commentType to the matching VideoRequest, StrategyRequest or MineRequest
 * call. All results are written into the single shared items list. That list holds ParentComment,
 * ChildComment and LoadMoreBean rows, and MultiTypeAdapter renders it. Each onResume clears the
 * list and paging state and fetches page 1. Later top-level pages load when the NestedScrollView
 * reaches its exact bottom, and each reply thread pages separately through pagemap.
 */
package es.dorlavex.fragment.bottomsheet;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.thread.PictureThreadUtils;

import es.dorlavex.R;
import es.dorlavex.adapter.comment.ChildCommentAdapter;
import es.dorlavex.adapter.comment.LoadMoreAdapter;
import es.dorlavex.adapter.comment.ParentCommentAdapter;
import es.dorlavex.api.request.MineRequest;
import es.dorlavex.api.request.StrategyRequest;
import es.dorlavex.api.request.VideoRequest;
import es.dorlavex.bean.ChildComment;
import es.dorlavex.bean.CommentBean;
import es.dorlavex.bean.CommentListBean;
import es.dorlavex.bean.EventMsgBean;
import es.dorlavex.bean.LoadMoreBean;
import es.dorlavex.bean.ParentComment;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.LogUtil;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.widget.common.ReplyCommentDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is bound through the xUtils ContentView annotation, and getLayoutId returns the same
 * resource. The ViewInject fields below are filled from that layout before initView runs, since
 * initView uses them straight away.
 */
@ContentView(R.layout.layout_comment)
public class CommentBottomFragment extends BaseBottomSheetDialog {

    @ViewInject(R.id.iv_comment_close)
    ImageView ivClose;//关闭按钮

    @ViewInject(R.id.rv_comment)
    RecyclerView rvComment;

    @ViewInject(R.id.cl_no_comment)
    ConstraintLayout clNoComment;

    @ViewInject(R.id.tv_comment)
    TextView tvComment;

    @ViewInject(R.id.tv_total_comment)
    TextView tvTotalComment;


    /**
     * Confirmation dialog for deleting a comment. It is created fresh by each delete listener and
     * dismissed in the postDelComment success callback, so that callback expects a delete listener
     * to have run first.
     */
    private EitherOrFragment eitherOrFragment;
    @ViewInject(R.id.scroll_view)
    NestedScrollView nvScroll;

    @ViewInject(R.id.include)
    RelativeLayout rlLoading;


    /**
     * The row model shared with multiTypeAdapter through setItems. Every insert, replace and
     * remove in this class edits this list and then sends the matching notify call, so positions
     * from the adapters index straight into it.
     */
    public List items;
    private LinearLayoutManager lm;


    private ChildCommentAdapter mChildCommentAdapter;

    private LoadMoreAdapter mLoadMoreAdapter;
    private ParentCommentAdapter mParentCommentAdapter;

    /**
     * Page number of the top-level comment list, starting at 1. notifyCommentData resets it to 1,
     * and the scroll listener increments it before each further fetch. Code that checks for 1
     * treats the response as the first page.
     */
    private int mCommentNum=1;
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * Set to true only on a null response, a null list, or a failed request. While it stays false,
     * reaching the bottom of the scroll view requests the next page.
     */
    private boolean loadAll=false;
    /**
     * The comment count shown in the header as 评论N. It is seeded from comments_total on page 1,
     * incremented by each successful send, and replaced by reply_count after a delete.
     */
    private int mCommentTotal=0;

    private String videoId="";
    private String strategyId="";
    private int shareId=0;
    /**
     * Read once when the dialog is constructed and sent as user_id in every request. A login
     * change made while the dialog exists is not picked up.
     */
    private String userId=""+ UserInfoUtil.getUserId();
    /**
     * Reply-thread page numbers, keyed by parent comment id as a String. The load-more listener
     * increments the entry before each request. For example, the first tap on parent 42 stores 1
     * and requests page 1, and the second tap stores 2.
     */
    private HashMap pagemap=new HashMap<>();
    /**
     * Only used for the shared-post kind, where it is sent as share_type with new comments.
     */
    private String shareType ="1";
    private int commentCount=0;


    private Context context;
    /**
     * COMMENT and REPLY_OTHER are the type argument of the send methods. COMMENT inserts a
     * ParentComment at the given position. Any other value inserts a ChildComment one row below
     * it.
     */
    public static final int COMMENT=10008;
    public static final int REPLY_OTHER=10009;
    /**
     * Values for commentType. onResume and every listener match only these three, so any other
     * value makes the dialog load and send nothing.
     */
    public static final int  DYNAMIC_COMMENT=10010;
    public static final int VIDEO_COMMENT=10011;
    public static final int STRATEGY_COMMENT=10012;

    /**
     * Decides which backend, request parameters and delete behaviour apply. It is fixed by the
     * constructor.
     */
    private int commentType;

    /**
     *
     * @param context
     * @param videoId 视频id
     * @param commentType 评论类型
     */
    public CommentBottomFragment(Context context, String videoId, int commentType) {
        // Video overload, told apart from the strategy overload only by argument order, String
        // then int. commentType is stored as given, so callers must pass VIDEO_COMMENT for videoId
        // to be used.
        this.context=context;
        this.videoId=videoId;
        this.commentType=commentType;
    }

    /**
     * Strategy overload, with int then String. Requests read strategyId only when commentType is
     * STRATEGY_COMMENT.
     */
    public CommentBottomFragment(Context context, int commentType, String strategyId) {
        this.context=context;
        this.commentType=commentType;
        this.strategyId=strategyId;
    }

    /**
     * Shared-post overload. shareId and shareType are sent by the DYNAMIC_COMMENT fetch, send and
     * delete requests.
     */
    public CommentBottomFragment(Context context, int commentType, int shareId,String shareType) {
        this.context=context;
        this.commentType=commentType;
        this.shareId=shareId;
        this.shareType=shareType;
    }


    @Override
    protected int getHeight() {
        // Fixed sheet height of 500 dp, converted to pixels for the current screen density.
        return SysUtils.dp2px(500);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_comment;
    }

    @Override
    protected void initView() {
        // A new list is made on every initView, and setItems below hands this same reference to
        // the adapter. Later code reassigns nothing, so list edits and notify calls stay in sync.
        items = new ArrayList();
        lm = new LinearLayoutManager(context);

        //评论适配器
        mLoadMoreAdapter= new LoadMoreAdapter();
        mParentCommentAdapter = new ParentCommentAdapter(getContext());
        mChildCommentAdapter = new ChildCommentAdapter(getContext());

        // Each row class is mapped to its own binder, so the class of an object in items decides
        // how that row is drawn and which listener it fires.
        multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.register(LoadMoreBean.class,mLoadMoreAdapter);
        multiTypeAdapter.register(ParentComment.class, mParentCommentAdapter);
        multiTypeAdapter.register(ChildComment.class, mChildCommentAdapter);
        multiTypeAdapter.setItems(items);

        rvComment.setLayoutManager(lm);
        rvComment.setAdapter(multiTypeAdapter);
        // Shows the spinner and loading text in the included footer. loadingComplete later swaps
        // them for the end-of-list text.
        loadingStart();

        initListener();


    }


    @Override
    public void onResume() {
        // Every resume throws away the loaded rows and reloads page 1. Returning to the sheet
        // therefore shows fresh data, but earlier scroll and reply paging are lost.
        super.onResume();
        if (commentType==DYNAMIC_COMMENT){//动态评论

            notifyCommentData();
            getDynamicComment();
        }else if (commentType==VIDEO_COMMENT){//视屏评论

            notifyCommentData();
            getVideoComment();

        }else if (commentType==STRATEGY_COMMENT){//攻略评论

            notifyCommentData();
            getStrategyComment();
        }


    }


    /**
     * Video like toggle. The server decides whether this is a like or an unlike, and successLike
     * applies its answer. A failure changes nothing and shows no message.
     */
    private void commentLike(int position, CommentBean item, boolean isParent) {
        Map map= new HashMap<>();
        map.put("comment_id",""+item.getComment_id());
        map.put("user_id",userId);
        VideoRequest.PostCommentLike(getContext(), map, new RequestObserver<Map<String, Integer>>(getContext()) {
            @Override
            public void onSuccess(Map<String, Integer> result) {
                successLike(position,item,isParent,result);
            }

            @Override
            public void onFailure(Throwable e, String msg) {

            }
        });

    }

    //动态评论点赞
    private void postShareLike(int position, CommentBean item, boolean isParent) {

        // Shared-post like. The comment id goes as msg_id together with a fixed type value of 2,
        // and a failure shows a toast.
        Map shareMap = new HashMap<String, String>();
        shareMap.put("msg_id", ""+item.getComment_id());
        shareMap.put("user_id", ""+userId);
        shareMap.put("type","2");
        MineRequest.postShareLike(getContext(), shareMap, new RequestObserver<Map<String,Integer>>(getContext()) {

            @Override
            public void onSuccess(Map<String, Integer> json) {
                successLike(position, item,isParent, json);

            }

            @Override
            public void onFailure(Throwable e, String msg) {
                ToastUtils.showToastMsg("点赞失败");
            }
        });
    }


    //攻略评论点赞
    private void postStrategyLike( int position,final CommentBean item,boolean isParent) {
        // Strategy like. It uses the same request shape as the video version but a different
        // endpoint, and a failure shows a toast.
        Map shareMap = new HashMap();
        shareMap.put("comment_id", ""+item.getComment_id());
        shareMap.put("user_id", ""+userId);
        StrategyRequest.postStrategyCommentLike(getContext(), shareMap, new RequestObserver<Map<String,Integer>>(getContext()) {

            @Override
            public void onSuccess(Map<String, Integer> json) {

                successLike(position, item, isParent,json);

            }

            @Override
            public void onFailure(Throwable e, String msg) {
                ToastUtils.showToastMsg("点赞失败");
            }
        });
    }




    /**
     * 点赞成功
     *
     * @param position 第几项
     * @param bean            数据实体
     * @param isParent             是否是父评论类型
     * @param json
     */
    private void successLike(int position, CommentBean bean, boolean isParent, Map<String,Integer> json) {
        // A null response leaves the bean and the row untouched.
        if (json==null ){//防止崩溃
            return;
        }
        // The server's state value is the result after the toggle. 0 means the like was removed,
        // so the count drops by one, and 1 means it was added, so the count rises by one. For
        // example, a bean with like_amount 5 and state 1 becomes is_like 1 and like_amount 6.
        if (json.get("state")==0){//返回0 是取消赞 返回1 是点赞
                bean.setIs_like(0);
                bean.setLike_amount(bean.getLike_amount()-1);
                if (isParent) {
                    // A new wrapper holding the same bean replaces the row at position, keeping
                    // the row type that the adapter reported.
                    items.set(position, new ParentComment(bean));
                } else {
                    items.set(position, new ChildComment(bean));
                }

        }else if (json.get("state")==1){
            bean.setIs_like(1);
            bean.setLike_amount(bean.getLike_amount()+1);
            if(isParent){
                items.set(position,new ParentComment(bean));
            }else {
                items.set(position,new ChildComment(bean));
            }

        }
        // Runs for every non-null response, even when state is neither 0 nor 1 and nothing was
        // changed.
        multiTypeAdapter.notifyItemChanged(position);
    }

    //视频加载更多
    private void getMoreComment( int position, String comment_id,String user_id,String video_id,View view) {

        // Loads one page of replies for a video parent comment, 10 per page. position is the index
        // of the LoadMoreBean row that was tapped.
        Map map= new HashMap <>();
        map.put("comment_id",comment_id);
        map.put("user_id",user_id);
        map.put("video_id",video_id);
        // The page comes from pagemap, which the load-more listener has already incremented for
        // this parent.
        map.put("page",""+pagemap.get(comment_id));
        map.put("limit","10");
        VideoRequest.getVCommentMore(getContext(), map, new RequestObserver<CommentListBean>(getContext(),false) {
            @Override
            public void onSuccess(CommentListBean bean) {
            // A null or empty page leaves the load-more row as it was.
            if (bean!=null&&bean.getList().size()>0){

                commentCount=bean.getTotal();
                // A page shorter than the limit is treated as the last one, so the row text
                // changes to say there are no more replies. For example, 7 replies shows 暂无更多评论,
                // while exactly 10 keeps 展开更多回复.
                if (bean.getList().size()<10){
                    items.set(position, new LoadMoreBean("暂无更多评论", comment_id,false,user_id,video_id));
                }else {
                    items.set(position, new LoadMoreBean("展开更多回复", comment_id,true,user_id,video_id));
                }

                // The load-more row is replaced and refreshed before the replies are inserted in
                // front of it, so it ends up below the new replies.
                multiTypeAdapter.notifyItemChanged(position);
                if(bean.getList().size()>0){
                    // Every reply is added at the same index, which pushes the earlier ones down.
                    // A response of A, B, C tapped at position 3 leaves C, B, A at rows 3 to 5 and
                    // the load-more row at 6.
                    for(int i=0;i<bean.getList().size();i++){
                        items.add(position,new ChildComment(bean.getList().get(i)));
                    }
                }
                Log.e("sss", "添加更多" + position);
                multiTypeAdapter.setItems(items);

                // Announces that the new rows start at position, with as many rows as the response
                // had, matching the block added above.
                multiTypeAdapter.notifyItemRangeInserted(position,bean.getList().size());
            }
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                Log.e("sss", "添加更多error" + msg);
                if ("50001".equals(e.getMessage())){

                }
            }
        });

    }


    //动态加载更多
    private void getMoreDynamicComment( int position,String comment_id) {

        // Shared-post replies page with a limit of 5, and the last-page test below uses the same
        // 5.
        Map map=new HashMap();
        map.put("comment_id",comment_id);
        //用户id
        map.put("user_id", ""+userId);
        map.put("share_id",""+shareId);
        map.put("page",""+pagemap.get(comment_id));
        // The limit must match the threshold of 5 below. Otherwise a full page would be read as
        // the last one, or the other way round.
        map.put("limit","5");

        MineRequest.getCommentMore(getContext(), map, new RequestObserver<CommentListBean>(getContext()) {
            @Override
            public void onSuccess(CommentListBean bean) {
                if (bean!=null&&bean.getList().size()!=0){
                    // The new load-more row carries empty user and video ids, since only the video
                    // request reads them.
                    if (bean.getList().size()<5){
                        items.set(position, new LoadMoreBean("暂无更多评论", comment_id,false,"",""));
                    }else {
                        items.set(position, new LoadMoreBean("展开更多回复", comment_id,true,"",""));
                    }

                    multiTypeAdapter.notifyItemChanged(position);
                    if(bean.getList().size()>0){
                        for(int i=0;i<bean.getList().size();i++){
                            items.add(position,new ChildComment(bean.getList().get(i)));
                        }
                    }
                    Log.e("sss", "添加更多");
                    multiTypeAdapter.setItems(items);
                    multiTypeAdapter.notifyItemRangeInserted(position,bean.getList().size());
                }

            }

            @Override
            public void onFailure(Throwable e, String msg) {
                Log.e("sss", "添加更多error" + msg);
            }
        });

    }


    //攻略加载更多
    private void getMoreStrategyComment( int position,String comment_id) {
        // Strategy replies, paged 5 at a time and keyed by comment_id and strategy_id. No user_id
        // is sent.
        Map map=new HashMap();
        map.put("comment_id",comment_id);
        map.put("strategy_id",strategyId);
        map.put("page",""+pagemap.get(comment_id));
        // The limit matches the less-than-5 last-page test below.
        map.put("limit","5");
        StrategyRequest.getStrategyCommentMore(getContext(), map, new RequestObserver<CommentListBean>(getContext()) {
            @Override
            public void onSuccess(CommentListBean bean) {
                if (bean!=null&&bean.getList().size()!=0){
                    if (bean.getList().size()<5){
                        items.set(position, new LoadMoreBean("暂无更多评论", comment_id,false,"",""));
                    }else {
                        items.set(position, new LoadMoreBean("展开更多回复", comment_id,true,"",""));
                    }

                    multiTypeAdapter.notifyItemChanged(position);
                    if(bean.getList().size()>0){
                        for(int i=0;i<bean.getList().size();i++){
                            items.add(position,new ChildComment(bean.getList().get(i)));
                        }
                    }
                    Log.e("sss", "添加更多");
                    multiTypeAdapter.setItems(items);
                    multiTypeAdapter.notifyItemRangeInserted(position,bean.getList().size());
                }

            }

            @Override
            public void onFailure(Throwable e, String msg) {
                Log.e("sss", "添加更多error" + msg);
            }
        });
    }


    /**
     * Posts a video comment or reply. mentioned_user_ids and mentioned_user_names come from the
     * reply dialog and are sent as follow_ids and follow_names. For a top-level comment,
     * to_comment_id is "0".
     */
    private void sendVideoComment(int position, String videoId, String to_comment_id, String comment_text, int type, String mentioned_user_ids, String mentioned_user_names, ReplyCommentDialog replyCommentDialog) {
        Map map=new HashMap();
        map.put("to_comment_id",to_comment_id);
        map.put("video_id",videoId);
        // String concatenation turns a null argument into the text "null" instead of omitting the
        // field.
        map.put("follow_ids",""+mentioned_user_ids);
        map.put("follow_names",""+mentioned_user_names);
        map.put("user_id",""+userId);
        map.put("content",comment_text);
        VideoRequest.postVComment(getContext(), map, new RequestObserver<CommentBean>(getContext(),false) {
            @Override
            public void onSuccess(CommentBean bean) {

                if (bean!=null){
                    // The UI changes are posted to the activity's main thread before the list and
                    // views are touched.
                    getActivity().runOnUiThread(() -> {
                        mCommentTotal++;
                        tvTotalComment.setText("评论"+ mCommentTotal);
                        if (replyCommentDialog!=null){
                            replyCommentDialog.dismiss();
                        }
                        // A top-level comment goes in at position, which the comment button passes
                        // as 0, so the new comment appears first. The empty-state panel is swapped
                        // for the list if it was showing.
                        if (type==COMMENT){//评论
                            items.add(position,new ParentComment(bean));
                            multiTypeAdapter.setItems(items);
                            multiTypeAdapter.notifyDataSetChanged();
                            if (clNoComment.getVisibility()==View.VISIBLE){
                                clNoComment.setVisibility(View.GONE);
                                rvComment.setVisibility(View.VISIBLE);
                            }

                        }else {//回复类型
                            // A reply is placed directly under the row that was tapped, whether
                            // that row is a parent or a child. For example, a reply to the row at
                            // 4 lands at 5.
                            items.add(position+1,new ChildComment(bean));
                            multiTypeAdapter.setItems(items);
                            multiTypeAdapter.notifyDataSetChanged();
                        }
                        // The new total is posted twice, once wrapped in EventMsgBean and once as
                        // a plain String, so EventBus subscribers of either type receive it.
                        EventBus.getDefault().post(new EventMsgBean("mCommentTotal"+mCommentTotal));
                        EventBus.getDefault().post("mCommentTotal"+mCommentTotal);

                    });



                }





            }

            @Override
            public void onFailure(Throwable e, String msg) {

            }
        });

    }


    //发送分享评论
    private void sendShareComment( int position,int share_id, String share_type,String comment_text, String to_comment_id, int type,ReplyCommentDialog dialog) {
        // Posts a shared-post comment or reply. The list edits mirror sendVideoComment, but the
        // broadcast text is ShareCommentNum plus the new total.
        Map map=new HashMap();
        map.put("user_id",""+userId);
        map.put("share_id",""+share_id);
        map.put("share_type",share_type);
        map.put("to_comment_id",to_comment_id);
        map.put("content",comment_text);
        MineRequest.postShareComment(getContext(), map, new RequestObserver<CommentBean>(getContext()) {
            @Override
            public void onSuccess(CommentBean bean) {

                if (bean!=null){

                    mCommentTotal++;
                    tvTotalComment.setText("评论"+mCommentTotal);
                    if (dialog!=null){
                        dialog.dismiss();
                    }
                    // position 0 for a new top-level comment puts it at the top of the list. The
                    // empty-state panel is hidden once there is something to show.
                    if (type==COMMENT){//评论
                        items.add(position,new ParentComment(bean));
                        multiTypeAdapter.notifyDataSetChanged();
                        if (clNoComment.getVisibility()==View.VISIBLE){
                            clNoComment.setVisibility(View.GONE);
                            rvComment.setVisibility(View.VISIBLE);
                        }

                    }else {//回复类型
                        // Replies land one row below the tapped row, as in the video flow.
                        items.add(position+1,new ChildComment(bean));
                        multiTypeAdapter.setItems(items);
                        multiTypeAdapter.notifyDataSetChanged();
                    }
                    // Listeners outside this dialog read the updated count from this event text.
                    EventBus.getDefault().post(new EventMsgBean("ShareCommentNum"+mCommentTotal));


                }



            }

            @Override
            public void onFailure(Throwable e, String msg) {

            }
        });

    }


    //发送攻略评论
    private void sendStrategyComment(int position, String strategy_id, String comment_text, String to_comment_id, int type,ReplyCommentDialog dialog) {
        // Posts a strategy comment or reply. Mention fields are always sent empty because this
        // flow never passes mentions.
        Map<String,String> map=new HashMap();
        map.put("user_id",""+userId);
        map.put("strategy_id",strategy_id);
        map.put("to_comment_id",to_comment_id);
        // follow_ids and follow_names are sent as empty strings rather than left out.
        map.put("follow_ids","");
        map.put("follow_names","");
        map.put("content",comment_text);
        StrategyRequest.postStrategyComment(getContext(), map, new RequestObserver<CommentBean>(getContext()) {
            @Override
            public void onSuccess(CommentBean bean) {

                if (bean!=null){

                    mCommentTotal++;
                    tvTotalComment.setText("评论"+mCommentTotal);
                    if (dialog!=null){
                        dialog.dismiss();
                    }
                    if (type==COMMENT){//评论
                        items.add(position,new ParentComment(bean));
                        multiTypeAdapter.notifyDataSetChanged();
                        if (clNoComment.getVisibility()==View.VISIBLE){
                            clNoComment.setVisibility(View.GONE);
                            rvComment.setVisibility(View.VISIBLE);
                        }

                    }else {//回复类型
                        items.add(position+1,new ChildComment(bean));
                        multiTypeAdapter.setItems(items);
                        multiTypeAdapter.notifyDataSetChanged();
                    }
                    // The event text is StrategyCommentNum plus the new total, which keeps it
                    // apart from the video and shared-post counts.
                    EventBus.getDefault().post(new EventMsgBean("StrategyCommentNum"+mCommentTotal));


                }

            }


            @Override
            public void onFailure(Throwable e, String msg) {

            }
        });

    }


    // 动态获取评论列表
    private void getDynamicComment() {
        // Fetches one top-level page of shared-post comments, 10 at a time, at page mCommentNum.
        // Every outcome goes through getCommentSuccess or onCommentError.
        Map map=new HashMap();
        map.put("share_id",""+shareId);
        map.put("user_id",""+userId);
        // mCommentNum is read when the request is built, so the scroll listener increments it
        // before calling this.
        map.put("page",""+ mCommentNum);
        map.put("limit","10");
        MineRequest.getShareMsgComment(getContext(), map, new RequestObserver<CommentListBean>(getContext()) {
            @Override
            public void onSuccess(CommentListBean bean) {
                getCommentSuccess(bean);
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                onCommentError();
            }
        });

    }

//获取视频评论列表
    private void getVideoComment() {
        // Video top-level page, 10 per page. It has the same shape as the other two fetches apart
        // from the video_id key.
        Map map=new HashMap();
        //用户id
        map.put("user_id", ""+userId);
        map.put("video_id",""+videoId);
        map.put("page",""+ mCommentNum);
        map.put("limit","10");
        VideoRequest.getVideoCommentList(getContext(), map, new RequestObserver<CommentListBean>(getContext(),false) {
            @Override
            public void onSuccess(CommentListBean bean) {
                getCommentSuccess(bean);
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                onCommentError();
            }
        });

    }

    /**
     * Strategy top-level page, 10 per page, keyed by strategy_id.
     */
    private void getStrategyComment() {
        Map map=new HashMap();
        //用户id
        map.put("user_id", ""+userId);
        map.put("strategy_id",""+strategyId);
        map.put("page",""+ mCommentNum);
        map.put("limit","10");
        StrategyRequest.getStrategyComment(getContext(), map, new RequestObserver<CommentListBean>(getContext(),false) {
            @Override
            public void onSuccess(CommentListBean bean) {
                getCommentSuccess(bean);
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                onCommentError();
            }
        });
    }


    /**
     * Appends one page of top-level comments to items, and on page 1 also sets up the header, the
     * empty state and infinite scroll. All three content kinds share this handler.
     */
    private void getCommentSuccess(CommentListBean bean) {
        // A null response is treated as the end of the list.
        if (bean==null){
            loadAll=true;
            loadingComplete();
        }else {
            // Only the first page carries the total used for the header. Later pages leave
            // mCommentTotal alone so that counts from sends and deletes are kept.
            if (mCommentNum==1){
                mCommentTotal = bean.getComments_total();
                // With zero comments the list and spinner are hidden and the empty panel is shown
                // instead. Rows from the page are still added to items below.
                if (mCommentTotal==0){
                    clNoComment.setVisibility(View.VISIBLE);
                    rlLoading.setVisibility(View.GONE);
                    rvComment.setVisibility(View.GONE);
                    tvTotalComment.setText("评论"+0);
                }else {
                    rvComment.setVisibility(View.VISIBLE);
                    tvTotalComment.setText("评论"+bean.getComments_total());
                }
            }
            // A null list counts as the end of the data, handled in the else branch at the bottom.
            if (bean.getList()!=null){
                List<CommentBean> ds= bean.getList();
                for(int i=0;i<ds.size();i++){
                    items.add(new ParentComment(ds.get(i)));
                    // A parent with replies is followed by a LoadMoreBean labelled with its reply
                    // count. For example, reply_count 3 produces 展开3条回复, and the row carries the
                    // parent's comment, user and video ids so that a tap can fetch its thread.
                    if(ds.get(i).getReply_count()>0){
                        items.add(new LoadMoreBean("展开"+ds.get(i).getReply_count()+"条回复", ds.get(i).getComment_id()+"",true, ds.get(i).getUser_id()+"", ds.get(i).getVideo_id()+""));
                    }
                }

                // A full refresh is used because rows were appended at the end in differing
                // numbers.
                multiTypeAdapter.notifyDataSetChanged();
                // A page shorter than the limit of 10 only switches the footer text. loadAll stays
                // false, so scrolling to the bottom can still request another page.
                if (bean.getList().size()<10){
                    loadingComplete();
                }

                // Added only once per reload. Setting the listener again on a later resume
                // replaces the previous one, since NestedScrollView keeps a single scroll
                // listener.
                if (mCommentNum==1){//第一页才能设置滚动监听

                    nvScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                            // Fires only when the scroll offset exactly equals the content height
                            // minus the viewport height. For example, 3000 px of content in a 1200
                            // px viewport triggers at scrollY 1800.
                            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                                // Once loadAll is set, reaching the bottom does nothing.
                                if (loadAll){
                                }else {
                                    // The page number is advanced first, because the fetch methods
                                    // read mCommentNum when building the request.
                                    mCommentNum++;
                                    if (commentType==VIDEO_COMMENT){//视频评论
                                        getVideoComment();
                                    }else if (commentType==DYNAMIC_COMMENT){//动态评论
                                        getDynamicComment();
                                    }else if (commentType==STRATEGY_COMMENT){//攻略评论
                                        getStrategyComment();
                                    }
                                    Log.e("sss", "最后加载");

                                }
                                //滚动到底部

                            }
                        }
                    });
                }
            }else {
                // A null list ends paging.
                loadAll=true;
                loadingComplete();
            }
        }
    }



    /**
     * A failure stops further paging. On the first page the empty panel is shown with a count of
     * 0. On later pages only the footer text changes and the rows already loaded stay.
     */
    private void onCommentError() {
        loadAll=true;
        // mCommentNum 1 means nothing is loaded yet, so the empty state is the only thing to show.
        if (mCommentNum==1){
            clNoComment.setVisibility(View.VISIBLE);
            rvComment.setVisibility(View.GONE);
            rlLoading.setVisibility(View.GONE);
            tvTotalComment.setText("评论"+0);
        }else{
            loadingComplete();
        }
    }


    //动态 删除评论
    private void postDelComment( int position, CommentBean item,boolean isLoadMore) {
        // Deletes a comment on a shared post. It is only reached from the DYNAMIC_COMMENT delete
        // listeners. isLoadMore is true when the child adapter makes the request and false for a
        // parent row.
        Map map = new HashMap();
        map.put("user_id", ""+userId);
        map.put("share_id", ""+shareId);
        map.put("comment_id", ""+item.getComment_id());
        MineRequest.postDelComment(getContext(), map, new RequestObserver<Map<String,Integer>>(getContext()) {

            @Override
            public void onSuccess(Map<String, Integer> json) {

                // The list edits and dialog dismissal run on the UI thread through the picture
                // library's thread helper.
                PictureThreadUtils.runOnUiThread(() -> {

                    eitherOrFragment.dismiss();
                    // A child row is removed by itself, since nothing below it depends on it.
                    if (isLoadMore){
                        items.remove(position);
                        multiTypeAdapter.notifyItemRemoved(position);
                    }else {
                        LogUtil.INSTANCE.e("删除之前items的大小"+items.size());
                        // For a parent, count is the number of its direct replies whose
                        // to_comment_id equals its id, plus its load-more row, whose parentId
                        // equals the id as text.
                        int count=0;
                        // The whole list is scanned, not just the rows after position, so matching
                        // rows anywhere are counted.
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i) instanceof ChildComment) {
                                if (item.getComment_id()==((ChildComment) items.get(i)).getComment().getTo_comment_id()){
                                    count++;
                                }
                            }else if(items.get(i) instanceof LoadMoreBean){
                                if ((item.getComment_id()+"").equals(((LoadMoreBean) items.get(i)).getParentId())){
                                    count++;
                                }
                            }
                            
                        }
                        LogUtil.INSTANCE.e("多少条回复数"+count);
                        // A parent with no replies or load-more row is removed as a single row.
                        // For example, a parent at 4 with two loaded replies and a load-more row
                        // gives count 3, so rows 4 to 7 are cleared and four removals are
                        // announced.
                        if (count==0){
                            items.remove(position);
                            multiTypeAdapter.notifyItemRemoved(position);
                        }else {
                            // The parent row and its following rows are removed as one contiguous
                            // block of count plus one rows starting at position, so this relies on
                            // the parent's replies and load-more row sitting directly below it. Note
                            // that count does not include the parent row itself.
                            items.subList(position, position+count+1).clear();
                            LogUtil.INSTANCE.e("删除pos"+position+"  count:"+count);
                            LogUtil.INSTANCE.e(""+count);
                            multiTypeAdapter.notifyItemRangeRemoved(position,count+1);
                            LogUtil.INSTANCE.e("删除之后items的大小"+items.size());
                        }
                    }


                    // The header and the broadcast total are updated only when the response
                    // includes reply_count. Otherwise the earlier total stays.
                    if (json.get("reply_count")!=null){
                        mCommentTotal=json.get("reply_count");
                        tvTotalComment.setText("评论"+ json.get("reply_count"));
                        EventBus.getDefault().post(new EventMsgBean("ShareCommentNum"+mCommentTotal));
                    }

                });

            }

            @Override
            public void onFailure(Throwable e, String msg) {

            }
        });

    }




    /**
     * Wires each adapter callback to the request that matches commentType. Rows pass their own
     * adapter position, which is used directly as an index into items.
     */
    private void initListener() {
        //点击评论按钮
        tvComment.setOnClickListener((v)->{
            // The empty name makes the dialog a top-level comment. Position 0 and to_comment_id
            // "0" then place the comment first and mark it as having no parent.
            ReplyCommentDialog.create(getContext(), "", (content, ids, vals, replyDialog) -> {
                if (commentType==DYNAMIC_COMMENT){
                    // Only shared posts send shareType. The video call also forwards the dialog's
                    // mention ids and names.
                    sendShareComment(0, shareId,shareType, content,"0", COMMENT,replyDialog);
                }else if (commentType==VIDEO_COMMENT){
                    sendVideoComment(0, videoId, "0", content, COMMENT, ids,vals,replyDialog);
                }else if (commentType==STRATEGY_COMMENT){
                    sendStrategyComment(0, strategyId, content,"0", COMMENT,replyDialog);
                }

            }).show();

        } );

        // Parent and child likes go through the same routing. isParent, from the adapter, tells
        // successLike which wrapper to rebuild.
        mParentCommentAdapter.onLickClickLisenter = (position, bean, index, isParent) -> {
            if (commentType==DYNAMIC_COMMENT){
                postShareLike(position, bean, isParent);
            }else if (commentType==VIDEO_COMMENT){
                commentLike(position, bean, isParent);
            }else if (commentType==STRATEGY_COMMENT){
                postStrategyLike(position, bean, isParent);
            }
        };
        mChildCommentAdapter.onLickClickLisenter = (position, bean, index, isParent) -> {
            if (commentType==DYNAMIC_COMMENT){
                postShareLike(position, bean, isParent);
            }else if (commentType==VIDEO_COMMENT){
                commentLike(position, bean, isParent);
            }else if (commentType==STRATEGY_COMMENT){
                postStrategyLike(position, bean, isParent);
            }
        };
        // Updates the thread's page number before fetching. A missing entry starts at 1 and an
        // existing one goes up by one, so repeated taps walk forward through the pages.
        mLoadMoreAdapter.onLoadMoreInterface=(position,bean,view)->{
            // The stored value is cast back to int because pagemap is a raw HashMap.
            if ( pagemap.get(bean.getParentId())!=null){
                pagemap.put(bean.getParentId(), (int)pagemap.get(bean.getParentId())+1);
            }else{
                pagemap.put(bean.getParentId(), 1);
            }
            if (commentType==DYNAMIC_COMMENT){
                getMoreDynamicComment(position,bean.getParentId());
            }else if (commentType==VIDEO_COMMENT){
                getMoreComment(position,bean.getParentId(),bean.getPuser_id(),bean.getPvideo_id(),view);
            }else if (commentType==STRATEGY_COMMENT){
                getMoreStrategyComment(position,bean.getParentId());
            }
        };
        //回复评论 和 回复子评论
        mParentCommentAdapter.onParentItemClickListener= (position, comment) -> {
            // Replying to a parent prefills the dialog with its author's name and sends the
            // parent's id as to_comment_id. The new reply then appears one row below it.
            ReplyCommentDialog.create(getContext(), comment.getComment().getUser_name(), (content, ids, vals, replyCommentDialog) -> {
                if (commentType==DYNAMIC_COMMENT){
                    sendShareComment(position, shareId, shareType, content,comment.getComment().getComment_id()+"",REPLY_OTHER,replyCommentDialog);
                }else if (commentType==VIDEO_COMMENT){
                    sendVideoComment(position, videoId, comment.getComment().getComment_id()+"", content, REPLY_OTHER, ids,vals,replyCommentDialog);
                }else if (commentType==STRATEGY_COMMENT){
                    sendStrategyComment(position, strategyId, content,comment.getComment().getComment_id()+"", REPLY_OTHER,replyCommentDialog);
                }

            }).show();
        };
        // Replying to a child works the same way, but to_comment_id is the child's own id, and the
        // new row goes under the child.
        mChildCommentAdapter.mOnChildItemListener = (position, comment) -> {
            ReplyCommentDialog.create(getContext(), comment.getComment().getUser_name(), (content, ids, vals, replyCommentDialog) -> {
                if (commentType==DYNAMIC_COMMENT){
                    sendShareComment(position, shareId, shareType, content,comment.getComment().getComment_id()+"",REPLY_OTHER,replyCommentDialog);
                }else if (commentType==VIDEO_COMMENT){
                    sendVideoComment(position, videoId, comment.getComment().getComment_id()+"", content, REPLY_OTHER, ids,vals,replyCommentDialog);
                }else if (commentType==STRATEGY_COMMENT){
                    sendStrategyComment(position, strategyId,  content,comment.getComment().getComment_id()+"", REPLY_OTHER,replyCommentDialog);
                }

            }).show();
        };

        // Deleting is only offered for shared-post comments. Other comment types ignore the
        // callback. whichItem 1 is the confirm choice of the EitherOrFragment.
        mParentCommentAdapter.onDelCommentListener=(position,bean)->{
            if (commentType==DYNAMIC_COMMENT){
                eitherOrFragment = new EitherOrFragment("删除评论", "取消", "");//评论的删除
                eitherOrFragment.show(getFragmentManager(),"删除评论");
                // The request is sent only after confirmation. postDelComment dismisses this same
                // eitherOrFragment when it succeeds.
                eitherOrFragment.onItemClick=(whichItem)->{
                    if (whichItem==1){
                        postDelComment(position, bean,false);
                    }
                };
            }
        };
        // Child deletes pass true so that postDelComment removes only the one row.
        mChildCommentAdapter.onDelCommentListener=(position,bean)->{
            if (commentType==DYNAMIC_COMMENT){
                eitherOrFragment = new EitherOrFragment("删除评论", "取消", "");//评论的删除
                eitherOrFragment.show(getFragmentManager(),"删除评论");
                eitherOrFragment.onItemClick=(whichItem)->{
                    if (whichItem==1){
                        postDelComment(position, bean,true);
                    }
                };
            }

        };
    }


    /**
     * Resets paging before a reload by emptying the list, clearing every reply page counter, and
     * starting again at page 1 with loadAll false.
     */
    private void notifyCommentData() {
        items.clear();
        loadAll=false;
        mCommentNum=1;
        pagemap.clear();
        // The adapter is told at once so it never binds rows that are no longer in the list.
        multiTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Click binding through the xUtils Event annotation. The close icon is the only view it
     * handles, and it dismisses the sheet.
     */
    @Event({R.id.iv_comment_close})
    private void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_comment_close:
                dismiss();
                break;
        }
    }


    /**
     * Looks up the spinner and label inside the included loading layout on each call. The layout
     * must contain both ids.
     */
    private void loadingStart(){
        ProgressBar pb=rlLoading.findViewById(R.id.pb_loading);
        pb.setVisibility(View.VISIBLE);
        TextView tv= rlLoading.findViewById(R.id.tv_loading_text);
        tv.setText("加载中...");
    }


    /**
     * Hides the spinner and shows the end-of-list text. It is used both when a short page arrives
     * and when loading fails after page 1.
     */
    private void loadingComplete(){
        ProgressBar pb=rlLoading.findViewById(R.id.pb_loading);
        pb.setVisibility(View.GONE);
        TextView tv= rlLoading.findViewById(R.id.tv_loading_text);
        tv.setText("没有更多了~");
    }



}
