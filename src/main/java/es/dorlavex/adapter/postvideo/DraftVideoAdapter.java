/*
 * Shows saved draft videos, each with a cover taken from the video's first frame and a day and
 * month badge parsed from the draft's date string. A tap on a row, throttled to one per second,
 * opens DraftVideoEditorActivity. The draft's music id, local video path and draft id go to that
 * screen as intent extras.
 */
package es.dorlavex.adapter.postvideo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;

import es.dorlavex.R;
import es.dorlavex.activity.postvideo.DraftVideoEditorActivity;
import es.dorlavex.bean.postvideo.DraftVideoBean;
import es.dorlavex.utils.ImageUtils;
import es.dorlavex.utils.antishake.RxView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DraftVideoAdapter extends BaseQuickAdapter<DraftVideoBean, BaseViewHolder> {
    public static final String TAG = "DraftVideoAdapter";

    public DraftVideoAdapter() {
        super(R.layout.item_draft_video_item);
    }

    @SuppressLint("AutoDispose")
    @Override
    protected void convert(BaseViewHolder holder, DraftVideoBean item) {
        ImageView iv_img = holder.getView(R.id.iv_img);
        // 取视频首帧作为封面
        PLMediaFile mediaFile = new PLMediaFile(item.getLocalVideoPath());
        Bitmap videoFrameBitmap = mediaFile.getVideoFrameByTime(0, false).toBitmap();
        mediaFile.release();
        ImageUtils.displayImageDetail(iv_img, videoFrameBitmap);

        try {
            // The date must match yyyy-MM-dd HH:mm:ss. Calendar.MONTH counts from zero, hence the
            // +1: a March date gives MONTH 2 and shows "3月". The day is shown without a leading
            // zero, so "07" shows as 7.
            if (item.getDate() != null && !TextUtils.isEmpty(item.getDate())) {
                holder.setVisible(R.id.ll_date, true);
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date parse = format.parse(item.getDate());
                calendar.setTime(parse);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                holder.setText(R.id.tv_date, day + "");
                holder.setText(R.id.tv_month, calendar.get(Calendar.MONTH) + 1 + "月");
            }
            else {
                // Drafts with no date hide the whole badge.
                holder.setVisible(R.id.ll_date, false);
            }


        } catch (Exception e) {
            // A parse failure is only logged; ll_date was already made visible before parsing.
            e.printStackTrace();
        }

        // throttleFirst passes the first click and drops any others within one second, so a double
        // tap starts the editor once.
        RxView.onClick(holder.getView(R.id.view)).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            Intent intent = new Intent(getContext(), DraftVideoEditorActivity.class);
            intent.putExtra("PARAM_MUSIC_ID", item.getMusicID());
            intent.putExtra("PARAM_VIDEO_PATH", item.getLocalVideoPath());
            intent.putExtra("PARAM_DRAFT_ID", item.getId());
            getContext().startActivity(intent);
        });

    }
}
