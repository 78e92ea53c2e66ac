/*
 * Gson model of the scenic search result: the selected sort type, the list of sort options and a
 * paged scenic list. @SerializedName fixes each JSON key. The top-level sortType and each
 * SortDTO's sortType read the same key name, "sort_type", and are both ints, so a caller can
 * compare them directly.
 */
package es.dorlavex.bean.searchdetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 搜索详情-景点（search/post_scenic）
 */
public class SearchDetailScenicBean {

    @SerializedName("sort_type")
    private int sortType;
    @SerializedName("sort")
    private List<SortDTO> sort;
    @SerializedName("scenic")
    private ScenicDTO scenic;

    public int getSortType() {
        return sortType;
    }

    public List<SortDTO> getSort() {
        return sort;
    }

    public ScenicDTO getScenic() {
        return scenic;
    }

    /**
     * SortDTO is the only nested type here with setters, so its instances can also be built or
     * altered after parsing.
     */
    public static class SortDTO {
        @SerializedName("sort_type")
        private int sortType;
        @SerializedName("sort_name")
        private String sortName;

        public int getSortType() {
            return sortType;
        }

        public void setSortType(int sortType) {
            this.sortType = sortType;
        }

        public String getSortName() {
            return sortName;
        }

        public void setSortName(String sortName) {
            this.sortName = sortName;
        }
    }

    public static class ScenicDTO {
        @SerializedName("page")
        private int page;
        @SerializedName("pagecount")
        private int pagecount;
        /**
         * The list is null when absent; page and pagecount fall back to 0.
         */
        @SerializedName("list")
        private List<ListDTO> list;

        public int getPage() {
            return page;
        }

        public int getPagecount() {
            return pagecount;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {
            @SerializedName("scenic_id")
            private int scenicId;
            @SerializedName("scenic_name")
            private String scenicName;
            @SerializedName("cover_photo")
            private String coverPhoto;
            /**
             * Double, so a missing "comprehensive" is null rather than 0.0; check for null before
             * unboxing or formatting.
             */
            @SerializedName("comprehensive")
            private Double comprehensive;
            /**
             * The comment count stays a string as delivered.
             */
            @SerializedName("comment_amount")
            private String commentAmount;
            @SerializedName("introduction")
            private String introduction;
            /**
             * The address is the raw string; nothing here formats or validates it.
             */
            @SerializedName("scenic_addr")
            private String scenicAddr;

            public int getScenicId() {
                return scenicId;
            }

            public String getScenicName() {
                return scenicName;
            }

            public String getCoverPhoto() {
                return coverPhoto;
            }

            public Double getComprehensive() {
                return comprehensive;
            }

            public String getCommentAmount() {
                return commentAmount;
            }

            public String getIntroduction() {
                return introduction;
            }

            public String getScenicAddr() {
                return scenicAddr;
            }
        }
    }
}
