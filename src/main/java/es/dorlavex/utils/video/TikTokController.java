/*
 * A video controller with no layout of its own: getLayoutId returns 0, which is not a valid
 * resource id.
 */
package es.dorlavex.utils.video;

import android.content.Context;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * 竖屏视频控制器：自身没有布局，界面由 addControlComponent 加入的 TikTokView 提供
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
