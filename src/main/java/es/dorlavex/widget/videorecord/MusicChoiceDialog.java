/*
 * Shows recommended music as a horizontal, paged list in a full-width dialog pinned to the bottom
 * of the screen. Building the dialog already requests the first page, and the list is cached with
 * a "local music" entry placed at index 0. The cache is used if it is ready when the view is
 * created; otherwise the same request is sent again. Further pages load through the adapter's
 * load-more module using a shared request object and page counters. Adapter callbacks play the
 * downloaded track and report it to the caller, or open a system audio picker. Playback is paused
 * on pause and released when the view is destroyed.
 */
package es.dorlavex.widget.videorecord;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import es.dorlavex.R;
import es.dorlavex.api.request.VideoRequest;
import es.dorlavex.bean.BasePageBean;
import es.dorlavex.bean.postvideo.MusicBean;
import es.dorlavex.bean.request.GetRecommendMusicRequest;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.HorizontalItemDecoration;
import es.dorlavex.utils.MediaManager;
import es.dorlavex.utils.MusicUtil;
import es.dorlavex.utils.SysUtils;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.widget.loadmoreview.HorizontalNoneLoadMoreView;
import es.dorlavex.widget.videorecord.adapter.RecommendMusicAdapter;

import java.util.ArrayList;
import java.util.List;

public class MusicChoiceDialog extends DialogFragment implements OnLoadMoreListener {
    /**
     * The chooser is started through the host activity, so the result with this code reaches the
     * activity's onActivityResult, not this fragment.
     */
    public static final int REQUEST_CHOOSE_LOCAL_MUSIC = 0x0065;
    public static final String TAG = "MusicChoiceDialog";

    private TextView tvTitle;
    private RecyclerView rvMusiceList;
    private RecommendMusicAdapter adapter;

    /**
     * Built once in prepareData and reused for every page; onLoadMore only changes its page
     * number.
     */
    private GetRecommendMusicRequest param;
    /**
     * The last page the server reported; onLoadMore raises it before a request and the failure
     * path lowers it again.
     */
    private int page = 1;
    private int litmit = 10;
    /**
     * -1 means no successful response has given a page count yet; onLoadMore treats that as "more
     * pages may exist".
     */
    private int pageCount = -1;
    private MusiceItemListener listener;
    /**
     * Cached list with the local-music entry at index 0, filled by prepareData or by a page-1
     * response.
     */
    private List<MusicBean> data = new ArrayList<>();

    public static MusicChoiceDialog newInstance(MusiceItemListener listener) {
        return new MusicChoiceDialog(listener);
    }

    public MusicChoiceDialog() {
        this(null);
    }

    public MusicChoiceDialog(MusiceItemListener listener) {
        this.listener = listener;
        // Starts the first-page request as soon as the object exists, so results can be ready
        // before the view is built.
        prepareData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_music_choice, null);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity with MATCH_PARENT width pins the dialog to the screen's bottom edge
        // across its full width; this runs in onStart, once the dialog window exists.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the preview while the dialog is not in the foreground; the player is only released
        // once the view is destroyed.
        MediaManager.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MediaManager.release();
    }

    private void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        rvMusiceList = view.findViewById(R.id.rv_music_list);
        rvMusiceList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvMusiceList.addItemDecoration(new HorizontalItemDecoration(SysUtils.dp2px(15)));
        adapter = new RecommendMusicAdapter(downloadListener);
        adapter.setAnimationEnable(true);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        adapter.getLoadMoreModule().setLoadMoreView(new HorizontalNoneLoadMoreView());
        // When the first page does not fill the row, scrolling does not trigger a load-more
        // request.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        rvMusiceList.setAdapter(adapter);
        // A prefetch that already succeeded is shown without a second request; an empty or failed
        // prefetch leads to a fresh page-1 request.
        if (data != null && data.size() > 0) {
            adapter.setNewInstance(data);
        } else {
            getMusiceRecommend(param);
        }
    }

    private MusicDownloadListener downloadListener = new MusicDownloadListener() {
        @Override
        public void onDownloadSuccess(MusicBean data) {
            // Plays the downloaded file from the local path derived from its music id, then passes
            // the item to the caller's listener.
            MediaManager.playSound(getContext(), MusicUtil.getInstance(getContext()).getMusicLocalPath(data.getMusicId()), null, true);
            if (listener != null) {
                listener.onMusicItemSelected(data);
            }
        }

        @Override
        public void onOpenLocalMusic() {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("audio/mpeg");
            // Opens a system chooser limited to "audio/mpeg" files.
            getActivity().startActivityForResult(Intent.createChooser(intent, "选择音乐文件"), REQUEST_CHOOSE_LOCAL_MUSIC);
        }

        @Override
        public void onDownloadFaild() {
            MediaManager.release();
        }
    };

    private void getMusiceRecommend(GetRecommendMusicRequest param) {
        VideoRequest.getRecommendMusic(getContext(), param, new RequestObserver<BasePageBean<MusicBean>>(getContext(), false) {
            @Override
            public void onSuccess(BasePageBean<MusicBean> data) {
                adapter.getLoadMoreModule().setEnableLoadMore(true);
                if (data != null && data.getData() != null && data.getData().size() > 0) {
                    // The server's page and page count replace the local counters, and page 1
                    // replaces the whole list while later pages are appended.
                    page = data.getPage();
                    pageCount = data.getPagecount();
                    if (page == 1) {
                        // first entry of the list is the "local music" item
                        data.getData().add(0, new MusicBean(1));
                        MusicChoiceDialog.this.data = data.getData();
                        adapter.setNewInstance(MusicChoiceDialog.this.data);
                    } else {
                        adapter.addData(data.getData());
                    }
                    // With 3 pages, page 2 calls loadMoreComplete so scrolling can fetch page 3,
                    // while page 3 calls loadMoreEnd and no further load is offered.
                    if (page < pageCount) {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else {
                    // An empty response shows the empty view and leaves page and pageCount
                    // unchanged.
                    adapter.setEmptyView(R.layout.item_music_dialog_list_empty_view);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String msg) {
                // A failure whose message equals this code is shown as an empty list instead of a
                // toast.
                if ("50001".equalsIgnoreCase(throwable.getMessage())) {
                    adapter.setEmptyView(R.layout.item_music_dialog_list_empty_view);
                } else {
                    ToastUtils.showToastMsg(msg);
                    // Only a failed later page is rolled back, so the next load-more retries the
                    // same page; a failed page 1 only shows the toast.
                    if (page > 1) {
                        page--;
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request and is lowered again if it fails.
        if (pageCount == -1 || page < pageCount) {
            page++;
            param.setPage(page);
            getMusiceRecommend(param);
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * Called with the chosen item after its download succeeds.
     */
    public interface MusiceItemListener {
        void onMusicItemSelected(MusicBean data);
    }

    /**
     * Callbacks the adapter uses to report a finished download, a tap on the local-music entry, or
     * a failed download.
     */
    public interface MusicDownloadListener {
        void onDownloadSuccess(MusicBean data);

        void onOpenLocalMusic();

        void onDownloadFaild();
    }

    public void prepareData() {
        // Resets paging to page 1 with 10 items per page before building the shared request.
        page = 1;
        litmit = 10;
        param = new GetRecommendMusicRequest(UserInfoUtil.getUserId(), "", page, litmit);
        VideoRequest.getRecommendMusic(getContext(), param, new RequestObserver<BasePageBean<MusicBean>>(getContext(), false) {
            @Override
            public void onSuccess(BasePageBean<MusicBean> data) {
                if (data != null && data.getData() != null && data.getData().size() > 0) {
                    // Adds the same local-music entry that a page-1 response in getMusiceRecommend
                    // adds, so both paths give the same list.
                    data.getData().add(0, new MusicBean(1));
                    MusicChoiceDialog.this.data = data.getData();
                    MusicChoiceDialog.this.pageCount = data.getPagecount();
                    MusicChoiceDialog.this.page = data.getPage();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String msg) {
            }
        });
    }
}
