/*
 * Drives the screen that publishes a recorded video: it extracts a cover from the video's first
 * frame, lets the user write a caption with #topic and @friend mentions, and collects an optional
 * scenic spot and category. Typing a trigger character switches the lower panel from the base form
 * to a topic or friend list, and throttled query text re-runs the matching search. On upload,
 * createPostVideoInfoParam gathers the screen's state into one request, and progress is pushed
 * through an emitter into a progress dialog. The draft button instead stores a local record and
 * returns to the main activity.
 */
package es.dorlavex.activity.postvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLUploadSetting;

import es.dorlavex.R;
import es.dorlavex.activity.MainActivity;
import es.dorlavex.adapter.postvideo.PostFriendAdapter;
import es.dorlavex.adapter.postvideo.PostTopicAdapter;
import es.dorlavex.adapter.postvideo.RecommendCategoryAdapter;
import es.dorlavex.adapter.postvideo.RecommendScenicAdapter;
import es.dorlavex.api.request.PostVideoRequest;
import es.dorlavex.bean.BasePageBean;
import es.dorlavex.bean.home.CategoryBean;
import es.dorlavex.bean.postvideo.DraftVideoBean;
import es.dorlavex.bean.postvideo.RecommendTagBean;
import es.dorlavex.bean.postvideo.VideoSearchUserBean;
import es.dorlavex.bean.postvideo.VideoTopicBean;
import es.dorlavex.bean.request.GetRecommendScenicRequest;
import es.dorlavex.bean.request.GetSearchUserRequest;
import es.dorlavex.bean.request.GetTopicRequest;
import es.dorlavex.bean.request.PostVideoInfoRequest;
import es.dorlavex.bean.scenic.ScenicBaseBean;
import es.dorlavex.core.MyApp;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.HorizontalItemDecoration;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.PathUtil;
import es.dorlavex.utils.SharedPreferencesUtils;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.widget.MentionEditText;
import es.dorlavex.widget.loadmoreview.CustomLoadMoreView;
import es.dorlavex.widget.videorecord.CircleProgressDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_post_video)
public class PostVideoActivity extends BasePostVideoActivity {
    /**
     * Intent extra keys read in init; the video path key is also forwarded to the cover picker.
     */
    public static final String PARAM_VIDEO_PATH = "PARAM_VIDEO_PATH";
    public static final String PARAM_MUSIC_ID = "PARAM_MUSIC_ID";
    public static final String PARAM_DRAFT_ID = "PARAM_DRAFT_ID";

    public static final String TAG = "PostVideoActivity";
    /**
     * Request codes dispatched in onActivityResult.
     */
    public static final int REQUEST_SELECT_COVER = 101;
    public static final int REQUEST_SELECT_SCENIC = 102;

    private String videoPath;
    /**
     * Starts null and is set asynchronously by the first-frame extraction, or later by the cover
     * picker; if extraction fails it stays null until a cover is chosen.
     */
    private String coverPath;

    private CircleProgressDialog circleProgressDialog;

    /**
     * Zero when no music extra was passed, which createPostVideoInfoParam reads as an
     * original-audio video.
     */
    private int musicId;

    private PostVideoInfoRequest postVideoParam;

    @ViewInject(R.id.base_ui)
    View baseUi;
    @ViewInject(R.id.ll_draft)
    LinearLayout llDraft;
    @ViewInject(R.id.mention_edit_text)
    MentionEditText mentionEditText;
    @ViewInject(R.id.ll_upload)
    LinearLayout llUpload;
    @ViewInject(R.id.iv_cover)
    ImageView ivCover;
    @ViewInject(R.id.rv_scenic_tag)
    RecyclerView rvScenicTag;
    @ViewInject(R.id.tv_category_name)
    TextView tvCategoryName;
    @ViewInject(R.id.rv_topic)
    RecyclerView rvTopic;
    @ViewInject(R.id.rv_friend)
    RecyclerView rvFriend;
    @ViewInject(R.id.rv_category)
    RecyclerView rvCategory;
    @ViewInject(R.id.tv_scenic_name)
    TextView tvScenicName;

    private ScenicBaseBean selectedScenicData;
    private CategoryBean selectedCategoryBean;
    /**
     * Holds -1 when the screen was not opened with a draft id, and is sent unchanged with the
     * upload.
     */
    private Long draftId;

    private Context mContext;

    /**
     * Stay 0.0 and null when no saved location map exists.
     */
    private double latitude;
    private double longitude;
    private String cityName;

    /**
     * Topics and friends the user picked from the lists; onDelete removes entries and
     * createPostVideoInfoParam reads them to resolve ids.
     */
    private List<VideoTopicBean> topicList = new ArrayList<>();
    private List<VideoSearchUserBean> friendList = new ArrayList<>();

    /**
     * pageFriend starts at -1 and is set to 1 by each fresh friend search; pageCountFriend stays
     * -1 until a page response arrives, which onLoadMore treats as an unknown total.
     */
    private int pageFriend = -1;
    private int litmitFriend = 10;
    private int pageCountFriend = -1;

    private GetSearchUserRequest getSearchUserRequest;
    private GetTopicRequest getTopicRequest;

    private PostTopicAdapter postTopicAdapter;
    private PostFriendAdapter postFriendAdapter;
    private RecommendCategoryAdapter categoryAdapter;
    private RecommendScenicAdapter scenicAdapter;

    private Disposable initDispose;

    /**
     * Assigned only when something subscribes to uploadObserable; uploadListener pushes into it.
     */
    private ObservableEmitter<Integer> uploadProgressEmitter;

    @Override
    protected void init() {
        mContext = this;

        llUpload.setEnabled(false);

        // The saved location values are stored as strings, so they are parsed here; a present map
        // without one of the keys would fail in Double.valueOf.
        Map map = SharedPreferencesUtils.getMap("Sp_Location");
        if (null != map) {
            latitude = Double.valueOf((String) map.get("latitude"));
            longitude = Double.valueOf((String) map.get("longitude"));
            cityName = (String) map.get("cityName");
        }

        videoPath = getIntent().getStringExtra(PARAM_VIDEO_PATH);
        musicId = getIntent().getIntExtra(PARAM_MUSIC_ID, 0);
        draftId = getIntent().getLongExtra(PARAM_DRAFT_ID, -1);

        // Created before the extraction chain below, which reads it from the IO thread.
        plMediaFile = new PLMediaFile(videoPath);

        // observeOn(io) moves the frame grab and PNG write off the main thread; the result
        // switches back to the main thread to set coverPath and show it with a 6-pixel corner
        // radius and no disk caching.
        initDispose = Observable.just(videoPath).observeOn(Schedulers.io()).map(s -> {
            Bitmap firstFrame = plMediaFile.getVideoFrameByTime(0, false).toBitmap();
            String coverBitmapPath = PathUtil.getInstance(mContext).getCoverPath() + File.separator + PathUtil.getInstance(mContext).createCoverFileName();
            File fCoverBitmapPath = new File(coverBitmapPath);
            FileOutputStream fout = new FileOutputStream(fCoverBitmapPath);
            // Quality 100 has no effect for PNG, which is lossless; the bitmap is recycled only
            // after the stream is closed.
            firstFrame.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
            fout.close();
            firstFrame.recycle();
            return coverBitmapPath;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(coverPath -> {
            this.coverPath = coverPath;
            ImageUtils.displayRadiusImage(ivCover, this.coverPath, 6, DiskCacheStrategy.NONE);
        }, Throwable::printStackTrace);

        rvScenicTag.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvScenicTag.addItemDecoration(new HorizontalItemDecoration(SysUtils.dp2px(5)));
        scenicAdapter = new RecommendScenicAdapter(recommendScenicAdapterListener);
        scenicAdapter.setAnimationEnable(true);
        rvScenicTag.setAdapter(scenicAdapter);

        rvCategory.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvCategory.addItemDecoration(new HorizontalItemDecoration(SysUtils.dp2px(5)));
        categoryAdapter = new RecommendCategoryAdapter(recommendCategoryAdapterListener);
        categoryAdapter.setAnimationEnable(true);
        rvCategory.setAdapter(categoryAdapter);

        rvFriend.setLayoutManager(new LinearLayoutManager(mContext));
        postFriendAdapter = new PostFriendAdapter(postFriendAdapterListener);
        postFriendAdapter.setAnimationEnable(true);
        postFriendAdapter.getLoadMoreModule().setOnLoadMoreListener(onLoadMoreListener);
        postFriendAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        // The request starts with page -1; the first search from the input throttle resets it to
        // page 1.
        getSearchUserRequest = new GetSearchUserRequest(UserInfoUtil.getUserId(), "", pageFriend, litmitFriend);
        rvFriend.setAdapter(postFriendAdapter);

        rvTopic.setLayoutManager(new LinearLayoutManager(mContext));
        postTopicAdapter = new PostTopicAdapter(postTopicAdapterListener);
        postTopicAdapter.setAnimationEnable(true);
        rvTopic.setAdapter(postTopicAdapter);
        // Topic query starts with an empty title, so the first getTopics call fetches the initial
        // list.
        getTopicRequest = new GetTopicRequest(UserInfoUtil.getUserId(), "", 1, 99);

        // cityName may be null here when no location was saved.
        getRecommendTag(new GetRecommendScenicRequest(UserInfoUtil.getUserId(), cityName, 1, 5));

        mentionEditText.setOnMentionInputListener(onMentionInputListener);

        getTopics(getTopicRequest);

        // throttleLast passes on only the newest query string in each one-second window, so fast
        // typing causes at most one search per second; the create lambda stores the emitter that
        // onTextChange feeds.
        searchInputDispose = Observable.<String>create(emitter -> searchInputEmitter = emitter).throttleLast(1000, TimeUnit.MILLISECONDS)
                .doOnNext(s -> {
                    // Mode 1 is the topic list and mode 2 the friend list, matching uiChange; a
                    // topic search runs only when the text differs, ignoring case, from the last
                    // title sent.
                    if (editTextStartType == 1) {
                        if (!s.equalsIgnoreCase(getTopicRequest.getTitle())) {
                            getTopicRequest.setTitle(s);
                            getTopics(getTopicRequest);
                        }
                    } else if (editTextStartType == 2) {
                        // A friend search always restarts at page 1, and is skipped only when it
                        // would repeat page 1 with the same name; for example, after paging to 3
                        // with "jo", a new "jo" still reloads page 1.
                        if (1 != getSearchUserRequest.getPage() || !s.equalsIgnoreCase(getSearchUserRequest.getName())) {
                            pageFriend = 1;
                            getSearchUserRequest.setPage(pageFriend);
                            getSearchUserRequest.setName(s);
                            postSearch(getSearchUserRequest);
                        }
                    }
                    lastInputMention = s;
                }).subscribe();
    }

    /**
     * The query typed after the latest trigger character; the list adapters pass it to the edit
     * text and reset it to empty after a pick.
     */
    private String lastInputMention = "";

    private ObservableEmitter<String> searchInputEmitter;

    private Disposable searchInputDispose;

    /**
     * Current panel mode, one of BASE_UI_SHOW, TOPIC_LIST_SHOW or FRIEND_LIST_SHOW.
     */
    private int editTextStartType = 0;

    /**
     * startIndex is the caption length recorded when a trigger character arrived; text from there
     * to the end is the live query.
     */
    private int startIndex = -1;
    private int endIndex = -1;

    private int topicLastStartIndex = -1;
    private int topicLastEndIndex = -1;

    private MentionEditText.OnMentionInputListener onMentionInputListener = new MentionEditText.OnMentionInputListener() {
        @Override
        public void onMentionCharacterInput(String character) {
            // Each trigger opens its list and resets the query start to the current caption
            // length, so the previous mention no longer affects the query.
            if (character.equalsIgnoreCase("@")) {
                uiChange(2);
                startIndex = mentionEditText.getText().length();
            } else if (character.equalsIgnoreCase("#")) {
                uiChange(1);
                startIndex = mentionEditText.getText().length();
            }
        }

        @Override
        public void onTextChange(String content) {
            // Upload is enabled only when the caption has at least one non-whitespace character.
            boolean isEmpty = !(null != content && content.length() > 0 && !content.trim().isEmpty());
            llUpload.setEnabled(!isEmpty);

            if (content.length() > 0) {
                char lastChar = content.charAt(content.length() - 1);
                // A trailing space ends the current mention: the panel goes back to the base form
                // and no search is sent.
                if (lastChar == ' ') {
                    uiChange(0);
                    return;
                }
            }

            // Traced example: with startIndex 4 and the caption becoming "hi @jo" (length 6), the
            // query is substring(4, 6) = "jo"; at length 4 the query is empty, and below 4 the
            // mention was deleted, so the panel closes and nothing is emitted.
            if (startIndex > 0) {
                endIndex = content.length();
                if (startIndex == endIndex) {
                    lastInputMention = "";
                } else if (startIndex < endIndex) {
                    lastInputMention = content.substring(startIndex, endIndex);
                } else {
                    lastInputMention = null;
                    uiChange(0);
                }

                if (null != lastInputMention) {
                    searchInputEmitter.onNext(lastInputMention);
                }
            }
        }

        @Override
        public void onDelete(String target) {
            // Strips the leading trigger character and removes only the first case-insensitive
            // match, so a name picked twice needs two deletions to leave the list.
            if (target.startsWith("@")) {
                boolean found = false;
                int i = 0;
                for (; i < friendList.size(); i++) {
                    if (friendList.get(i).getUserName().equalsIgnoreCase(target.substring(1))) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    friendList.remove(i);
                }

            } else if (target.startsWith("#")) {
                boolean found = false;
                int i = 0;
                for (; i < topicList.size(); i++) {
                    if (topicList.get(i).getTitle().equalsIgnoreCase(target.substring(1))) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    topicList.remove(i);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, keeping the previous cover and scenic choice.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_SELECT_COVER:
                    // coverPath takes the returned value even when the file is missing; only the
                    // preview update is skipped then.
                    coverPath = data.getStringExtra("RESULT_COVER_SAVE");
                    if (new File(coverPath).exists()) {
                        ImageUtils.displayRadiusImage(ivCover, coverPath, 6, DiskCacheStrategy.NONE);
                    }
                    break;
                case REQUEST_SELECT_SCENIC:
                    ScenicBaseBean scenicBaseBean = (ScenicBaseBean) data.getSerializableExtra("RESULT_SELECTED_SCENIC");

                    // Marks the picked scenic in the recommendation row and scrolls to the start
                    // before updating the label.
                    scenicAdapter.setSelectedData(scenicBaseBean);
                    rvScenicTag.scrollToPosition(0);
                    setSelectedScenic(scenicBaseBean);
                    break;
            }
        }
    }

    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Stops paging once the known page count is reached; otherwise requests the next page,
            // and postSearch's failure branch undoes the increment.
            if (pageCountFriend != -1 && pageFriend >= pageCountFriend) {
                postFriendAdapter.getLoadMoreModule().loadMoreEnd();
            } else {
                getSearchUserRequest.setPage(++pageFriend);
                postSearch(getSearchUserRequest);
            }
        }
    };

    private RecommendScenicAdapter.RecommendScenicAdapterListener recommendScenicAdapterListener = bean -> setSelectedScenic(bean);

    private void setSelectedScenic(ScenicBaseBean bean) {
        selectedScenicData = bean;
        tvScenicName.setText(selectedScenicData.getScenicName());
    }

    private RecommendCategoryAdapter.RecommendCategoryAdapterListener recommendCategoryAdapterListener = bean -> setSelectedCategory(bean);

    private void setSelectedCategory(CategoryBean bean) {
        selectedCategoryBean = bean;
        tvCategoryName.setText(selectedCategoryBean.getCate_name());
    }

    /**
     * A pick replaces the typed query with the chosen title via setLastStringSelected, then
     * appends the space that onTextChange treats as the end of a mention, and records the topic so
     * its id can be sent.
     */
    private PostTopicAdapter.PostTopicAdapterListener postTopicAdapterListener = bean -> {
        if (null != bean && !bean.getTitle().isEmpty()) {
            mentionEditText.setLastStringSelected(lastInputMention, bean.getTitle(), true);
            mentionEditText.append(" ");

            topicList.add(bean);
            lastInputMention = "";
        }
    };

    /**
     * Same flow as the topic pick; the stored friend supplies the id and name sent with the
     * upload.
     */
    private PostFriendAdapter.PostFriendAdapterListener postFriendAdapterListener = bean -> {
        if (null != bean) {
            mentionEditText.setLastStringSelected(lastInputMention, bean.getUserName(), true);
            mentionEditText.append(" ");

            friendList.add(bean);
            lastInputMention = "";
        }
    };

    @RxViewAnnotation({R.id.tv_select_cover, R.id.iv_cover, R.id.tv_topic, R.id.tv_friend, R.id.cl_location, R.id.iv_back, R.id.ll_upload, R.id.ll_draft})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.cl_location:
                startActivityForResult(new Intent(PostVideoActivity.this, SearchScenicActivity.class), REQUEST_SELECT_SCENIC);
                break;
            case R.id.tv_select_cover:
                Intent coverIntent = new Intent(PostVideoActivity.this, CreateCoverActivity.class);
                coverIntent.putExtra(PARAM_VIDEO_PATH, videoPath);
                coverIntent.putExtra("PARAM_COVER_PATH", coverPath);
                startActivityForResult(coverIntent, REQUEST_SELECT_COVER);
                break;
            case R.id.ll_draft:
                saveToDraft();
                break;
            case R.id.tv_topic:
                // The topic button also calls uiChange itself, while the friend button only
                // appends its trigger character.
                mentionEditText.append("#");
                uiChange(1);
                break;
            case R.id.tv_friend:
                mentionEditText.append("@");
                break;
            case R.id.ll_upload:
                postVideoInfo();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the cover extraction if it is still running when the screen closes.
        initDispose.dispose();
    }

    private void postVideoInfo() {
        // The dialog receives uploadObserable; progress reaches it only once it subscribes, since
        // that subscription is what sets uploadProgressEmitter.
        circleProgressDialog = new CircleProgressDialog(uploadObserable, "上传中，请稍后...");
        circleProgressDialog.show(getSupportFragmentManager(), null);
        PostVideoRequest.postVideoInfo(PostVideoActivity.this, createPostVideoInfoParam(), uploadListener, new RequestObserver(mContext, false) {
            @Override
            public void onSuccess(Object result) {
                showConfirmBtnListener("提示", "上传成功!", v -> {
                    circleProgressDialog.dismiss();
                    // finishAffinity closes this task's activities before MainActivity is started
                    // fresh.
                    finishAffinity();
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                });
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                // On failure the dialog is dismissed, the activity stays open, and the user can
                // retry.
                showConfirmBtnListener("提示", "上传失败!", v -> {
                    circleProgressDialog.dismiss();
                });
            }
        });
    }

    /**
     * The draft keeps only user id, video path, music id and a timestamp; caption, cover, topics,
     * friends and location are not saved.
     */
    private void saveToDraft() {
        try {
            DraftVideoBean bean = new DraftVideoBean();
            bean.setUserId(UserInfoUtil.getUserId());
            bean.setLocalVideoPath(videoPath);
            bean.setMusicID(musicId);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            bean.setDate(format.format(new Date()));
            // Any exception from building or inserting the record shows a failure dialog whose
            // button does nothing beyond closing it.
            MyApp.getmDaoSession().getDraftVideoBeanDao().insert(bean);
            showConfirmBtnListener("提示", "已保存到草稿，可在个人中心查看", v -> {
                finishAffinity();
                startActivity(new Intent(mContext, MainActivity.class));
            });
        } catch (Exception e) {
            e.printStackTrace();
            showConfirmBtnListener("提示", "保存失败，请稍后重试", v -> {
            });
        }
    }

    private PLMediaFile plMediaFile;

    private PLUploadSetting uploadSetting;

    /**
     * Fills both recommendation rows from one response; failures are ignored, so the rows stay
     * empty.
     */
    private void getRecommendTag(GetRecommendScenicRequest request) {
        PostVideoRequest.getRecommendTag(PostVideoActivity.this, request, new RequestObserver<RecommendTagBean>(mContext, true) {
            @Override
            public void onSuccess(RecommendTagBean result) {
                categoryAdapter.setNewInstance(result.getCategoryBeanList());
                scenicAdapter.setNewInstance(result.getScenicBaseBeanList());
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }
        });
    }

    private void getTopics(GetTopicRequest request) {
        PostVideoRequest.getTopics(PostVideoActivity.this, request, new RequestObserver<List<VideoTopicBean>>(mContext, false) {
            @Override
            public void onSuccess(List<VideoTopicBean> result) {
                // Each result replaces the whole topic list rather than adding to it.
                postTopicAdapter.setNewInstance(result);
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                ToastUtils.showToastMsg(errorMsg);
            }
        });
    }

    private void postSearch(GetSearchUserRequest request) {
        PostVideoRequest.postSearch(PostVideoActivity.this, request, new RequestObserver<BasePageBean<VideoSearchUserBean>>(mContext, false) {
            @Override
            public void onSuccess(BasePageBean<VideoSearchUserBean> response) {
                // Page 1 replaces the friend list and later pages append; for example, with
                // pagecount 3, page 2 appends and completes loading, while page 3 appends and ends
                // it.
                postFriendAdapter.getLoadMoreModule().setEnableLoadMore(true);
                if (null != response && response.getData() != null && response.getData().size() >= 0) {
                    pageFriend = response.getPage();
                    pageCountFriend = response.getPagecount();
                    if (pageFriend == 1) {
                        postFriendAdapter.setNewInstance(response.getData());
                    } else {
                        postFriendAdapter.addData(response.getData());
                    }
                    if (pageFriend < pageCountFriend) {
                        postFriendAdapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        postFriendAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                // Errors whose message is "50001" are silently ignored; any other failure on page
                // 2 or later steps pageFriend back and marks load-more as failed, so the retry
                // requests the same page again, e.g. page 3 fails, pageFriend becomes 2, and the
                // next load asks for 3.
                if (!"50001".equalsIgnoreCase(e.getMessage())) {
                    ToastUtils.showToastMsg(errorMsg);
                    if (pageFriend > 1) {
                        pageFriend--;
                        postFriendAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        postFriendAdapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });
    }

    /**
     * Shows exactly one of the base form, topic list or friend list; an unknown mode is still
     * stored but leaves visibility unchanged.
     */
    private void uiChange(int startType) {
        editTextStartType = startType;
        switch (editTextStartType) {
            case FRIEND_LIST_SHOW:
                baseUi.setVisibility(View.GONE);
                rvTopic.setVisibility(View.GONE);
                rvFriend.setVisibility(View.VISIBLE);
                break;
            case TOPIC_LIST_SHOW:
                baseUi.setVisibility(View.GONE);
                rvTopic.setVisibility(View.VISIBLE);
                rvFriend.setVisibility(View.GONE);
                break;
            case BASE_UI_SHOW:
                baseUi.setVisibility(View.VISIBLE);
                rvTopic.setVisibility(View.GONE);
                rvFriend.setVisibility(View.GONE);
                break;
        }
    }

    private static final int BASE_UI_SHOW = 0;

    private static final int TOPIC_LIST_SHOW = 1;
    private static final int FRIEND_LIST_SHOW = 2;


    /**
     * Progress is cast to int before being emitted; this needs uploadProgressEmitter to be set
     * already, which happens only after the dialog subscribes.
     */
    private PostVideoRequest.QiNiuUploadListener uploadListener = progress -> uploadProgressEmitter.onNext((int) progress);

    private PostVideoInfoRequest createPostVideoInfoParam() {
        PostVideoInfoRequest request = new PostVideoInfoRequest();

        // Video id 0 is sent for every new post.
        request.setVideoId(0);
        request.setUserId(UserInfoUtil.getUserId());
        request.setLocalCoverPath(coverPath);
        request.setLocalVideoPath(videoPath);
        request.setContent(mentionEditText.getText().toString());
        if (null != selectedScenicData)
            request.setScenicId(selectedScenicData.getScenicId());
        request.setLatitude(latitude);
        request.setLongitude(longitude);
        request.setMusicId(musicId);

        request.setVideoAttribute(0);
        // Without music the video counts as original, and its original name is the current epoch
        // milliseconds as text, e.g. "1700000000000".
        if (musicId == 0)
            request.setIsOriginal(1);
        else
            request.setIsOriginal(0);
        if (request.getIsOriginal() == 1) {
            long curTimeMillis = System.currentTimeMillis();
            String originalName = "" + curTimeMillis;
            request.setOriginalName(originalName);
        }
        if (null != selectedCategoryBean)
            request.setCateId(selectedCategoryBean.getCate_id());


        String followIds = "";
        String followNames = "";
        // Friend ids and names are joined with '#' in pick order; picks with ids 7 and 9 and names
        // "ann" and "bo" give "7#9" and "ann#bo", and no picks give empty strings.
        for (int i = 0; i < friendList.size(); i++) {
            followIds += friendList.get(i).getUserId();
            followNames += friendList.get(i).getUserName();
            if (i < friendList.size() - 1) {
                followIds += "#";
                followNames += "#";
            }
        }
        request.setFollowIds(followIds);
        request.setFollowNames(followNames);

        // topics are sent as "id#title" entries joined by commas; unknown topics get id 0
        String topics = "";
        // Topics come from the caption text, not from topicList, so a hand-typed topic is sent
        // too; topicList only supplies ids.
        List<String> topicStringList = mentionEditText.getMentionList("#", true);
        if (topicStringList.size() > 0) {
            for (int i = 0; i < topicStringList.size(); i++) {
                String topicString = topicStringList.get(i);
                int topicID = 0;
                // The inner loop does not break, so with duplicate titles the last match wins;
                // with mentions trip and food and a stored "Trip" of id 12 the result is
                // "12#trip,0#food".
                for (int j = 0; j < topicList.size(); j++) {
                    if (topicString.equalsIgnoreCase(topicList.get(j).getTitle())) {
                        topicID = topicList.get(j).getTopicsId();
                    }
                }
                topics += topicID + "#" + topicString;
                if (i < topicStringList.size() - 1) {
                    topics += ",";
                }
            }
        }
        request.setTopics(topics);
        request.setDraftId(draftId);

        return request;
    }

    /**
     * Cold observable: each subscription replaces uploadProgressEmitter with its own emitter, so
     * only the latest subscriber gets progress.
     */
    Observable uploadObserable = Observable.<Integer>create(emitter -> {
        uploadProgressEmitter = emitter;
    });
}
