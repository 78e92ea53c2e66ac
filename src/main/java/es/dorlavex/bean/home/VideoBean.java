/*
 * Holds one page of a video feed: paging counters and a list of DataBean items. Each DataBean is a
 * video or an ad entry, and an ad row carries its details in advertis. getItemType exposes
 * video_attribute, so a multi-item adapter can pick a layout for each row. DataBean and every bean
 * it holds implement Serializable, so a whole item can go through Java serialization.
 */
package es.dorlavex.bean.home;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

import es.dorlavex.bean.advert.AdItemBean;

/**
 * 一页视频列表
 */
public class VideoBean {

    /**
     * Paging values are plain ints with no checks; a caller can compare page with pagecount to
     * tell whether more pages follow.
     */
    private int page;
    private int pagecount;
    private int total;
    /**
     * list stays null rather than empty when absent, so iterate it only after a null check.
     */
    private List<DataBean> list;

    public int getPage() {
        return page;
    }

    public int getPagecount() {
        return pagecount;
    }

    public int getTotal() {
        return total;
    }

    public List<DataBean> getList() {
        return list;
    }

    /**
     * 一条视频；条目类型即 video_attribute（0 普通视频，1 广告）
     */
    public static class DataBean implements MultiItemEntity, Serializable {

        private int id;
        private int video_id;
        private String video_name;
        /**
         * Unlike the other fields, video_url is public, so it can be read or reassigned directly
         * as well as through getVideo_url.
         */
        public String video_url;
        private String video_thumbnail;
        private String video_description;
        private int video_attribute;
        private int audit_state;
        private int like_amount;
        private int comment_amount;
        private int share_amount;
        /**
         * amount is a String while the other counters are ints, so it cannot be summed without
         * parsing.
         */
        private String amount;
        /**
         * like_state and collect_state are Strings, unlike the int collect_state of
         * LikeCollectBean. A value from that bean must be converted, for example 1 to "1", before
         * it is passed to setCollect_state.
         */
        private String like_state;
        private String collect_state;
        private CreatorBean creator;
        private MusicBean music;
        private ScenicBean scenic;
        /**
         * advertis holds the ad details for ad rows and stays null unless filled.
         */
        private AdItemBean advertis;

        /**
         * The multi-item adapter's row type comes straight from video_attribute. For example, an
         * item whose video_attribute is 1 reports type 1, so the adapter uses the layout
         * registered for 1.
         */
        @Override
        public int getItemType() {
            return video_attribute;
        }

        public int getId() {
            return id;
        }

        public int getVideo_id() {
            return video_id;
        }

        public String getVideo_name() {
            return video_name;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getVideo_thumbnail() {
            return video_thumbnail;
        }

        public String getVideo_description() {
            return video_description;
        }

        public int getVideo_attribute() {
            return video_attribute;
        }

        public int getAudit_state() {
            return audit_state;
        }

        public int getLike_amount() {
            return like_amount;
        }

        /**
         * setLike_amount lets the count shown for this item change after a like without reloading
         * the page.
         */
        public void setLike_amount(int like_amount) {
            this.like_amount = like_amount;
        }

        public int getComment_amount() {
            return comment_amount;
        }

        public int getShare_amount() {
            return share_amount;
        }

        public String getAmount() {
            return amount;
        }

        public String getLike_state() {
            return like_state;
        }

        public void setCollect_state(String collect_state) {
            this.collect_state = collect_state;
        }

        public CreatorBean getCreator() {
            return creator;
        }

        public MusicBean getMusic() {
            return music;
        }

        public ScenicBean getScenic() {
            return scenic;
        }

        public AdItemBean getAdvertis() {
            return advertis;
        }

        /**
         * 视频发布者
         */
        public static class CreatorBean implements Serializable {

            private int user_id;
            private String user_name;
            private String user_photo;
            /**
             * follow_state is an int flag with a setter, so a follow result such as
             * UserFollowStateBean.getState() can be copied in directly.
             */
            private int follow_state;

            public int getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getUser_photo() {
                return user_photo;
            }

            public int getFollow_state() {
                return follow_state;
            }

            public void setFollow_state(int follow_state) {
                this.follow_state = follow_state;
            }
        }

        public static class MusicBean implements Serializable {

            /**
             * music_id is a String, unlike the int ids of creator and scenic.
             */
            private String music_id;
            private String music_name;

            public String getMusic_id() {
                return music_id;
            }

            public String getMusic_name() {
                return music_name;
            }
        }

        public static class ScenicBean implements Serializable {

            private int scenic_id;
            private String scenic_name;
            /**
             * ScenicBean carries both the scenic spot and its city, by id and name, so a row can
             * show the location without another lookup.
             */
            private int city_id;
            private String city_name;

            public int getScenic_id() {
                return scenic_id;
            }

            public String getScenic_name() {
                return scenic_name;
            }

            public int getCity_id() {
                return city_id;
            }

            public String getCity_name() {
                return city_name;
            }
        }
    }
}
