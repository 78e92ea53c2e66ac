/*
 * Comment filter data: the score summary as an EvaluateBean plus a list of tags, each with an id,
 * a name, a count and a client-side select flag.
 */
package es.dorlavex.bean.scenic;

import java.util.List;

/**
 * 评论筛选标签与评分（comment/get_tags）
 */
public class SpotCommentTagsBean {
    private EvaluateBean evaluate;
    private List<TagsBean> tags;

    public EvaluateBean getEvaluate() {
        return evaluate;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public static class TagsBean {
        private int tag_id;
        private String tag_name;
        /**
         * count is a string, so a non-numeric value only fails where a caller parses it, not
         * during JSON parsing.
         */
        private String count;
        private boolean select;

        public int getTag_id() {
            return tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public String getCount() {
            return count;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
