/*
 * Shows the comment page for one scenic spot or activity. init reads the name, id and type that
 * start put into the intent, sets up the list, and then sends two independent requests: one for
 * the score summary and filter tags, one for page 1 of comments. Tapping a tag stores its id in
 * screenCode, resets page to 1, clears the list and fetches again. Reaching the list end runs the
 * load-more listener, which increments page and appends the next page. The activity registers with
 * EventBus in init and unregisters in onDestroy, and an "updateComment" event reloads from page 1.
 */
package es.dorlavex.activity.spots;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import es.dorlavex.R;
import es.dorlavex.adapter.spots.SpotCommentAdapter;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.BasePageBean;
import es.dorlavex.bean.EventMsgBean;
import es.dorlavex.bean.scenic.EvaluateBean;
import es.dorlavex.bean.scenic.SpotCommentBean;
import es.dorlavex.bean.scenic.SpotCommentTagsBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.SpacesItemDecoration;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.ViewUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.widget.spots.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_spot_evaluaton)
public class SpotEvaluationActivity extends BaseActivity {
    @ViewInject(R.id.include7)
    LinearLayout llTitle;
    @ViewInject(R.id.rv_comment)
    RecyclerView rvComment;
    @ViewInject(R.id.fb_label_item)
    FlowLayout fbLabel;
    @ViewInject(R.id.tv_name)
    TextView tvName;
    @ViewInject(R.id.tv_score)
    TextView tvScore;
    @ViewInject(R.id.tv_grade)
    TextView tvGrade;
    @ViewInject(R.id.iv_more)
    ImageView ivMore;

    /**
     * Besides holding the rows, the adapter's load-more module is where each request reports
     * complete, end or fail.
     */
    private SpotCommentAdapter spotCommentAdapter;
    /**
     * Read once when the activity is constructed; getCommentFilter asks UserInfoUtil again instead
     * of using this field.
     */
    private int userId = UserInfoUtil.getUserId();
    /**
     * 0 means no tag filter; otherwise it holds the tag_id of the selected tag and is sent as
     * tag_code.
     */
    private int screenCode = 0;
    /**
     * 1-based number of the page requested next; a successful reply overwrites it with the page
     * the server reports.
     */
    private int page = 1;
    /**
     * -1 means no page has been loaded yet, and while it stays -1 the load-more listener always
     * requests another page.
     */
    private int pageCount = -1;
    /**
     * Index into the tag list of the last tapped tag; it starts at 0, so the first tap on another
     * tag clears index 0, which was not selected anyway.
     */
    private int lastPos = 0;
    private String commentName = "";
    private int tagsId = 1;//景点id或活动ID
    private int commentType = 0;//0景点1活动

    public static void start(Activity activity, String name, int id, int type) {
        Intent intent = new Intent(activity, SpotEvaluationActivity.class);
        // These extra keys must match the ones init reads back.
        intent.putExtra("commentTagsId", id);
        intent.putExtra("commentName", name);
        intent.putExtra("commentType", type);
        activity.startActivity(intent);
    }

    @Override
    protected void init() {
        // The check keeps a repeated init from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        StatusBarUtil.setPaddingSmart(this, llTitle);
        commentName = getIntent().getStringExtra("commentName");
        // A missing extra gives 0 here, not the field's initial value of 1.
        tagsId = getIntent().getIntExtra("commentTagsId", 0);
        commentType = getIntent().getIntExtra("commentType", 0);
        tvName.setText(commentName);
        spotCommentAdapter = new SpotCommentAdapter(this);
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        rvComment.setAdapter(spotCommentAdapter);
        rvComment.addItemDecoration(new SpacesItemDecoration(1, ViewUtil.getColorCompat(getResources(), R.color.certify_line)));
        // The two requests are not ordered, so the header and the list may fill in either order.
        getCommentFilter();
        getSpotComment();
        initListener();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /***
     * 景点评论列表
     */
    private void getSpotComment() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", "" + userId);
        map.put("tag_id", "" + tagsId);
        map.put("type",""+commentType);
        map.put("tag_code", "" + screenCode);  //传景点tag id
        map.put("page", "" + page);
        // Page size is fixed at 10 rows per request.
        map.put("limit", "10");
        ScenicRequest.getScenicComment(context, map, new RequestObserver<BasePageBean<SpotCommentBean>>(context) {
            @Override
            public void onSuccess(BasePageBean<SpotCommentBean> spotCommentBeanBasePageBean) {
                // Load-more is re-enabled on every success, including an empty reply.
                spotCommentAdapter.getLoadMoreModule().setEnableLoadMore(true);
                // A null or empty reply leaves the list and page unchanged and sends neither
                // loadMoreComplete nor loadMoreEnd.
                if (spotCommentBeanBasePageBean != null && spotCommentBeanBasePageBean.getData() != null && spotCommentBeanBasePageBean.getData().size() > 0) {
                    // The page from the reply decides the action: page 1 replaces the rows, which
                    // also covers a tag change or refresh, and any later page appends.
                    page = spotCommentBeanBasePageBean.getPage();
                    pageCount = spotCommentBeanBasePageBean.getPagecount();
                    if (page == 1) {
                        spotCommentAdapter.setNewInstance(spotCommentBeanBasePageBean.getData());
                    } else {
                        spotCommentAdapter.addData(spotCommentBeanBasePageBean.getData());
                    }
                    // For example, page 2 of pageCount 3 marks loading complete so more can load,
                    // while page 3 of 3 marks the end.
                    if (page < pageCount) {
                        spotCommentAdapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        spotCommentAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String msg) {
                // A failure whose throwable message equals "50001" shows no toast and does not
                // roll back page.
                if (!"50001".equalsIgnoreCase(throwable.getMessage())) {
                    ToastUtils.showToastMsg(msg);
                    // Load-more has already raised page, so it is decremented to retry the same
                    // page; for example, a failed load of page 3 restores 2 and loadMoreFail lets
                    // the user retry. A failed page 1 only shows the toast.
                    if (page > 1) {
                        page--;
                        spotCommentAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        spotCommentAdapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });
    }

    /***
     * 获取景点评论标签
     */
    private void getCommentFilter() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", "" + UserInfoUtil.getUserId());
        map.put("tag_id", "" + tagsId);
        map.put("type",""+commentType);
        ScenicRequest.getCommentFilter(context, map, new RequestObserver<SpotCommentTagsBean>(context) {
            @Override
            public void onSuccess(SpotCommentTagsBean spotCommentTagsBean) {
                if (spotCommentTagsBean != null && spotCommentTagsBean.getEvaluate() != null) {
                    EvaluateBean evaluateBean = spotCommentTagsBean.getEvaluate();
                    if (evaluateBean != null) {
                        // The prefix is four characters including its space, so the span from
                        // index 4 colors only the score; a score of "4.5" gives a seven-character
                        // string with indices 4 to 6 colored.
                        String totalScore = "总评分 " + evaluateBean.getAppraise_score();
                        SpannableStringBuilder spannableString = new SpannableStringBuilder(totalScore);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8420")),
                                4, totalScore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvScore.setText(spannableString);
                        // Each sub-score that is present adds its name, a tab and its star value,
                        // with two tabs before the next one; absent ones are skipped, so with none
                        // present the text is empty.
                        String grade = "";
                        if (evaluateBean.getAppraise_1() != null) {
                            grade = evaluateBean.getAppraise_1().getName() + "\t" + evaluateBean.getAppraise_1().getStar() + "\t\t";
                        }
                        if (evaluateBean.getAppraise_2() != null) {
                            grade += evaluateBean.getAppraise_2().getName() + "\t" + evaluateBean.getAppraise_2().getStar() + "\t\t";
                        }
                        if (evaluateBean.getAppraise_3() != null) {
                            grade += evaluateBean.getAppraise_3().getName() + "\t" + evaluateBean.getAppraise_3().getStar();
                        }
                        tvGrade.setText(grade);
                    }
                    // Tags are rebuilt only for a non-empty list, so an empty reply keeps whatever
                    // chips are already shown.
                    if (spotCommentTagsBean.getTags() != null && spotCommentTagsBean.getTags().size() > 0) {
                        initLabel(spotCommentTagsBean.getTags());
                    }
                }
            }

            // Failures are ignored, leaving the header and tags as they were.
            @Override
            public void onFailure(Throwable throwable, String s) {

            }
        });
    }

    private void initListener() {
        // Registered after the first page request has already been sent in init.
        spotCommentAdapter.getLoadMoreModule().setOnLoadMoreListener(onLoadMoreListener);
    }

    /**
     * 添加标签
     */
    private void initLabel(List<SpotCommentTagsBean.TagsBean> tagList) {
        // Cleared first so that a repeated call replaces the chips instead of adding a second set.
        fbLabel.removeAllViews();
        for (int i = 0; i < tagList.size(); i++) {
            // Tags with empty names get no chip, so child positions can differ from tagList
            // indexes; the index stored as the view tag is what links a chip to its entry.
            if (!TextUtils.isEmpty(tagList.get(i).getTag_name())) {
                final TextView view = new TextView(this);
                view.setPadding(SysUtils.dp2px(15), SysUtils.dp2px(7), SysUtils.dp2px(15), SysUtils.dp2px(7));
                view.setText(tagList.get(i).getTag_name() + "\t" + tagList.get(i).getCount());
                view.setTextSize(13);
                view.setBackgroundResource(R.drawable.bg_spot_comment_label);
                view.setTextColor(ViewUtil.getColorCompat(getResources(), R.color.black));
                final ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = SysUtils.dp2px(7);
                layoutParams.bottomMargin = SysUtils.dp2px(3);
                view.setLayoutParams(layoutParams);
                int finalI = i;
                // The index is stored boxed, and findViewWithTag finds the chip by equality with a
                // boxed lastPos.
                view.setTag(finalI);
                view.setOnClickListener(v -> {
                    if (v instanceof TextView) {
                        // screenCode is set to the tapped tag's id; deselecting the tag sets it
                        // back to 0, which removes the filter.
                        screenCode = tagList.get(finalI).getTag_id();
                        if (tagList.get(finalI).isSelect()) {
                            view.setBackgroundResource(R.drawable.bg_spot_comment_label);
                            view.setTextColor(ViewUtil.getColorCompat(getResources(), R.color.black));
                            tagList.get(finalI).setSelect(false);
                            screenCode = 0;
                        } else {
                            tagList.get(finalI).setSelect(true);
                            view.setBackgroundResource(R.drawable.bg_spot_comment_sel_label);
                            view.setTextColor(ViewUtil.getColorCompat(getResources(), R.color.color_btn_default));
                        }
                        // Only one tag can be highlighted at a time: the previously chosen tag is
                        // reset to the plain style unless it is the one just tapped. lastPos
                        // indexes tagList, and its view is found by the tagList index stored as
                        // the view's tag.
                        if (lastPos != finalI) {
                            tagList.get(lastPos).setSelect(false);
                            View lastView = fbLabel.findViewWithTag(lastPos);
                            if (lastView != null) {
                                lastView.setBackgroundResource(R.drawable.bg_spot_comment_label);
                                ((TextView) lastView).setTextColor(ViewUtil.getColorCompat(getResources(), R.color.black));
                            }
                        }

                        lastPos = finalI;
                        // Resetting page, clearing the rows and fetching makes the reply arrive as
                        // page 1, which replaces the list under the new filter.
                        page = 1;
                        spotCommentAdapter.setNewInstance(new ArrayList<>());
                        getSpotComment();
                    }
                });

                fbLabel.addView(view);
            }
        }

        if (fbLabel.getChildCount() > 0) {
            // Posted so that the heights read below are measured after layout. If the flow is at
            // least two chip heights tall, it is clipped to one row and ivMore is shown; for
            // example, 40px chips in an 80px flow collapse it to 40px. Nothing here hides ivMore
            // again.
            fbLabel.post(() -> {
                ViewGroup.LayoutParams layoutParams = fbLabel.getLayoutParams();
                if (fbLabel.getHeight() >= fbLabel.getChildAt(0).getHeight() * 2) {
                    ivMore.setVisibility(View.VISIBLE);
                    layoutParams.height = fbLabel.getChildAt(0).getHeight();
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                fbLabel.setLayoutParams(layoutParams);
            });

        }
    }

    /**
     * 上拉加载
     */
    private OnLoadMoreListener onLoadMoreListener = () -> {
        // Before any successful reply pageCount is -1, so loading proceeds; after that it loads
        // only while page < pageCount, and page 3 of 3 ends loading.
        if (pageCount == -1 || page < pageCount) {
            page++;
            getSpotComment();
        } else {
            spotCommentAdapter.getLoadMoreModule().loadMoreEnd();
        }
    };

    /**
     * Click handling for the back and send-comment views is wired through this annotation instead
     * of listeners set in init.
     */
    @RxViewAnnotation({R.id.tv_send_comment, R.id.iv_back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send_comment:
                // Opens the comment form with the same id and type, so the new comment is filed
                // under this list.
                CommitSpotEvaluationActivity.start(context, tagsId, commentType);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMsgBean msg) {
        // Any other event message is ignored; "updateComment" reloads the list under the current
        // tag filter.
        if (msg != null && msg.getEventMsg().equals("updateComment")) {
            page = 1;
            // Setting an empty list notifies the adapter, so the old rows are removed before the
            // page-1 reply arrives.
            spotCommentAdapter.setNewInstance(new ArrayList<>());
            getSpotComment();
        }
    }
}
