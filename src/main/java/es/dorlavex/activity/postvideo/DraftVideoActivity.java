/*
 * Lists the current user's saved drafts in a three-column grid. init attaches an empty adapter and
 * then queries the local draft table on an IO thread. The query is filtered by user id and sorted
 * newest date first, and the list is handed to the adapter on the main thread. The back button
 * only calls onBackPressed.
 */
package es.dorlavex.activity.postvideo;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dorlavex.R;
import es.dorlavex.adapter.postvideo.DraftVideoAdapter;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.postvideo.DraftVideoBean;
import es.dorlavex.bean.postvideo.DraftVideoBeanDao;
import es.dorlavex.core.MyApp;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.utils.antishake.RxViewAnnotation;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 草稿 UI
 *
 */
@ContentView(R.layout.activity_draft_video_editor)
public class DraftVideoActivity extends BaseActivity {
    public static final String TAG = "DraftVideoActivity";

    @ViewInject(R.id.rv_list)
    RecyclerView rvList;

    private DraftVideoAdapter draftVideoAdapter;
    private Disposable disposable;

    @Override
    protected void init() {

        draftVideoAdapter = new DraftVideoAdapter();
        GridLayoutManager gridManager = new GridLayoutManager(context, 3);
        rvList.setLayoutManager(gridManager);
        rvList.setAdapter(draftVideoAdapter);

        // The subscription is kept in disposable; this single query is the only load, and nothing
        // here reloads the list afterwards.
        disposable = Observable.create(emitter -> {
            List<DraftVideoBean> resultDrafts =
                    MyApp.getmDaoSession().getDraftVideoBeanDao()
                            .queryBuilder()
                            .where(DraftVideoBeanDao.Properties.UserId
                                    .eq(UserInfoUtil.getUserId()))
                            .orderDesc(DraftVideoBeanDao.Properties.Date)
                            .list();
            // Emits the whole result once; this is an empty list when the user has no drafts.
            emitter.onNext(resultDrafts);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // The cast restores the list type lost by the untyped create; setNewInstance
                    // replaces whatever the adapter held.
                    draftVideoAdapter.setNewInstance((List<DraftVideoBean>) o);
                });

    }

    @RxViewAnnotation(R.id.iv_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }


}
