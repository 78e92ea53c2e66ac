/*
 * Lists an "add local music" entry (type 1) and recommended tracks (type 2), and handles picking a
 * track for preview. Three row indexes drive each track row: selectedPosition sets the highlight,
 * downloadingPosition shows the downloading overlay, and errorPosition shows the retry overlay.
 * Clicking a track selects it and then checks MusicUtil for a local copy. With a local copy the
 * track is reported to the MusicChoiceDialog listener at once; without one a download starts, and
 * its callbacks clear the downloading mark and report success or failure. Every state change goes
 * through notifyItemChanged, so convert repaints the affected rows from these fields. The adapter
 * also supports load-more through LoadMoreModule.
 */
package es.dorlavex.widget.videorecord.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import es.dorlavex.R;
import es.dorlavex.api.download.DownloadListener;
import es.dorlavex.bean.postvideo.MusicBean;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.MusicUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.antishake.RxView;
import es.dorlavex.widget.videorecord.MusicChoiceDialog;

import java.util.concurrent.TimeUnit;

public class RecommendMusicAdapter extends BaseMultiItemQuickAdapter<MusicBean, BaseViewHolder> implements LoadMoreModule {
    public final static String TAG = "RecommendMusicAdapter";

    public RecommendMusicAdapter(MusicChoiceDialog.MusicDownloadListener downloadListener) {
        super();
        // type 1: "add local music" entry, type 2: recommended music item
        addItemType(1, R.layout.item_post_video_recommend_music_add_item);
        addItemType(2, R.layout.item_post_video_recommend_music_item);
        listener = downloadListener;
    }

    /**
     * Index of the highlighted track, or -1 for none; it is compared with the positions that
     * getItemPosition returns at bind time.
     */
    private int selectedPosition = -1;
    /**
     * Index of the track whose download is running, or -1. Download callbacks compare it with
     * their own position to ignore stale results.
     */
    int downloadingPosition = -1;
    /**
     * Index of the track whose last download failed, or -1; that row shows the retry overlay.
     */
    int errorPosition = -1;
    MusicChoiceDialog.MusicDownloadListener listener;

    @Override
    protected void convert(BaseViewHolder helper, MusicBean item) {
        switch (item.getType()) {
            case 1:
                // Each bind subscribes a new click stream on the add entry. throttleFirst passes
                // on the first tap and ignores further taps within one second.
                RxView.onClick(helper.getView(R.id.fl_add_local_music))
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(unit -> {
                            if (listener != null)
                                listener.onOpenLocalMusic();
                        });

                break;
            case 2:
                helper.setText(R.id.tv, item.getMusicName());
                ImageUtils.displayRadiusImage((ImageView) helper.getView(R.id.iv), item.getCoverPhoto(),2);
                // The position is captured once per bind and used by the click handler and by both
                // download callbacks.
                final int position = getItemPosition(item);
                helper.setTextColor(R.id.tv, getContext().getResources().getColor(position == selectedPosition ? R.color.post_video_color_status_selected : R.color.post_video_color_status_normal));
                helper.setEnabled(R.id.iv, position == selectedPosition);
                helper.setVisible(R.id.fl_downloading, downloadingPosition == position);
                helper.setVisible(R.id.fl_retry, errorPosition == position);
                if (selectedPosition == position) {
                    helper.getView(R.id.tv).requestFocus();
                }
                helper.itemView.setOnClickListener(v -> {
                    // A repeated click on the selected track is ignored unless that track failed.
                    // For example, with selected 3 and error 3 the click retries the download;
                    // with selected 3 and error -1 it returns.
                    if (errorPosition != position && selectedPosition == position) return;
                    // A download starts only when MusicUtil finds no local copy under the track's
                    // music id.
                    if (!MusicUtil.getInstance(getContext()).checkMusicExistLocal(item.getMusicId())) {
                        errorPosition = -1;
                        downloadingPosition = position;
                        // The old index is kept so its row can be repainted without the highlight
                        // after the selection moves.
                        final int oldSelectedPosition = selectedPosition;
                        selectedPosition = position;
                        if (oldSelectedPosition > -1) {
                            notifyItemChanged(oldSelectedPosition);
                        }
                        notifyItemChanged(position);
                        MusicUtil.getInstance(getContext()).downloadMusic(item.getMusicUrl(), item.getMusicId(), new DownloadListener() {
                            @Override
                            public void onStart(long totalSize) {
                            }

                            @Override
                            public void onProgress(int progress) {
                            }

                            @Override
                            public void onComplete() {
                                // Only the download of the item still marked as downloading
                                // clears the flag and is reported.
                                if (downloadingPosition != position) return;
                                // Clearing the downloading mark before notifying lets convert hide
                                // the downloading overlay on this row.
                                downloadingPosition = -1;
                                notifyItemChanged(position);
                                if (listener != null)
                                    listener.onDownloadSuccess(item);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Same guard as onComplete. If the user tapped track 2 and then
                                // track 5 before track 2 failed, downloadingPosition is 5, so
                                // track 2's failure shows no toast and no retry overlay.
                                if (downloadingPosition != position) return;

                                ToastUtils.showToastMsg("试听失败");
                                // Marking the row as failed lets the next click on it pass the
                                // guard above and start the download again.
                                errorPosition = position;
                                downloadingPosition = -1;
                                notifyItemChanged(position);
                                if (listener != null)
                                    listener.onDownloadFaild();
                            }
                        });
                    } else {
                        // With a local copy, any downloading or failed state is cleared and the
                        // track is reported as ready right away.
                        errorPosition = -1;
                        downloadingPosition = -1;
                        final int oldSelectedPosition = selectedPosition;
                        selectedPosition = position;
                        if (oldSelectedPosition > -1) {
                            notifyItemChanged(oldSelectedPosition);
                        }
                        notifyItemChanged(position);
                        if (listener != null)
                            listener.onDownloadSuccess(item);
                    }

                });
                break;
        }

    }

    /**
     * Returns a new BaseLoadMoreModule bound to the given adapter; the LoadMoreModule interface
     * requires this factory.
     */
    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
