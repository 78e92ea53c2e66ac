package es.dorlavex.widget.videorecord;

import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;

/**
 * 滤镜列表项：内置滤镜及是否选中
 */
public class FilterBean {

    private final PLBuiltinFilter filter;
    private boolean selected;

    public FilterBean(PLBuiltinFilter filter, boolean selected) {
        this.filter = filter;
        this.selected = selected;
    }

    public String getName() {
        return filter.getName();
    }

    public String getAssetFilePath() {
        return filter.getAssetFilePath();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
