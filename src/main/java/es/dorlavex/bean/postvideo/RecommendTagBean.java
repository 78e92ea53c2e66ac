/*
 * Built on the client and holding two lists, both set through setters rather than parsed; each
 * stays null until it is set.
 */
package es.dorlavex.bean.postvideo;

import es.dorlavex.bean.home.CategoryBean;
import es.dorlavex.bean.scenic.ScenicBaseBean;

import java.util.List;

/**
 * 发布视频页的推荐标签：推荐景点与分类（客户端合并两个接口的结果）
 */
public class RecommendTagBean {
    private List<ScenicBaseBean> scenicBaseBeanList;
    private List<CategoryBean> categoryBeanList;

    public List<ScenicBaseBean> getScenicBaseBeanList() {
        return scenicBaseBeanList;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show
     * here.
     */
    public void setScenicBaseBeanList(List<ScenicBaseBean> scenicBaseBeanList) {
        this.scenicBaseBeanList = scenicBaseBeanList;
    }

    public List<CategoryBean> getCategoryBeanList() {
        return categoryBeanList;
    }

    public void setCategoryBeanList(List<CategoryBean> categoryBeanList) {
        this.categoryBeanList = categoryBeanList;
    }
}
