/*
 * Gson model of the hotel search result, with two parts. A filter block holds the sort options and
 * a level list wrapped in LevelPriceDTO; a hotel block holds the paging numbers and the hotel
 * list. Each @SerializedName maps a snake_case JSON key to a camelCase field. Renaming the Java
 * field does not change parsing, but editing the annotation string changes which key is read. All
 * nested classes are static and expose getters only.
 */
package es.dorlavex.bean.searchdetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 搜索详情-酒店（search/post_hotel）
 */
public class SearchDetailHotelBean {

    /**
     * Gson sets fields by reflection. A key missing from the JSON leaves an object field null and
     * a primitive field 0.
     */
    @SerializedName("filter")
    private FilterDTO filter;
    @SerializedName("hotel")
    private HotelDTO hotel;

    public FilterDTO getFilter() {
        return filter;
    }

    public HotelDTO getHotel() {
        return hotel;
    }

    public static class FilterDTO {
        @SerializedName("sort_type")
        private List<SortTypeDTO> sortType;
        /**
         * LevelPriceDTO only wraps the level list, so reaching the levels takes
         * getFilter().getLevelPrice().getLevel(), and each step can be null.
         */
        @SerializedName("level_price")
        private LevelPriceDTO levelPrice;

        public List<SortTypeDTO> getSortType() {
            return sortType;
        }

        public LevelPriceDTO getLevelPrice() {
            return levelPrice;
        }

        public static class SortTypeDTO {
            /**
             * sortId and state are primitive ints, so an option without these keys reads as 0.
             */
            @SerializedName("sort_id")
            private int sortId;
            @SerializedName("sort_name")
            private String sortName;
            @SerializedName("state")
            private int state;

            public int getSortId() {
                return sortId;
            }

            public String getSortName() {
                return sortName;
            }

            public int getState() {
                return state;
            }
        }

        public static class LevelPriceDTO {
            @SerializedName("level")
            private List<LevelDTO> level;

            public List<LevelDTO> getLevel() {
                return level;
            }

            public static class LevelDTO {
                @SerializedName("name")
                private String name;
                @SerializedName("state")
                private int state;

                public String getName() {
                    return name;
                }

                public int getState() {
                    return state;
                }
            }
        }
    }

    public static class HotelDTO {
        /**
         * page and pagecount default to 0 when missing. A caller comparing them to decide whether
         * more pages exist would then see 0 against 0.
         */
        @SerializedName("page")
        private int page;
        @SerializedName("pagecount")
        private int pagecount;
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
            @SerializedName("cover_photo")
            private String coverPhoto;
            @SerializedName("hotel_name")
            private String hotelName;
            /**
             * Float, not float, so an absent or null hotel_level stays null. Auto-unboxing it into
             * a float without a check throws NullPointerException.
             */
            @SerializedName("hotel_level")
            private Float hotelLevel;
            @SerializedName("appraise")
            private String appraise;
            /**
             * Comment count, consumption and bottom price are kept as received strings; any
             * numeric use needs parsing first.
             */
            @SerializedName("comment_amount")
            private String commentAmount;
            @SerializedName("consum")
            private String consum;
            @SerializedName("hotel_addr")
            private String hotelAddr;
            @SerializedName("bottom_price")
            private String bottomPrice;
            /**
             * A primitive int, so a missing is_auth reads as 0.
             */
            @SerializedName("is_auth")
            private int isAuth;
            @SerializedName("tags")
            private List<TagsDTO> tags;

            public String getCoverPhoto() {
                return coverPhoto;
            }

            public String getHotelName() {
                return hotelName;
            }

            public Float getHotelLevel() {
                return hotelLevel;
            }

            public String getAppraise() {
                return appraise;
            }

            public String getCommentAmount() {
                return commentAmount;
            }

            public String getConsum() {
                return consum;
            }

            public String getHotelAddr() {
                return hotelAddr;
            }

            public String getBottomPrice() {
                return bottomPrice;
            }

            public int getIsAuth() {
                return isAuth;
            }

            public List<TagsDTO> getTags() {
                return tags;
            }

            /**
             * Each tag holds its display name and colour as plain strings; nothing here parses the
             * colour.
             */
            public static class TagsDTO {
                @SerializedName("tag_name")
                private String tagName;
                @SerializedName("tag_color")
                private String tagColor;

                public String getTagName() {
                    return tagName;
                }

                public String getTagColor() {
                    return tagColor;
                }
            }
        }
    }
}
