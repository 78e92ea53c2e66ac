/*
 * Filter options for recommendation searches, parsed into one tree: sort orders, area choices,
 * star and price ranges, a list of comprehensive groups, and vehicle brands with their series.
 * Each option level carries a select flag that the client sets through setSelect, so the same
 * objects serve as both server data and UI selection state. Any branch the response omits stays
 * null, so callers check a getter's result before walking it.
 */
package es.dorlavex.bean.scenic;

import java.util.List;

/**
 * 推荐搜索筛选条件（hotel/get_hotelscreen、scenic/get_userscreen）
 */
public class ScreenUserBean {
    /**
     * Each branch is null when its key is missing from the JSON; which branches are present
     * depends on the response.
     */
    private RecommendBean recommend;
    private AreaBean area;
    private StarPriceBean starprice;
    private List<ComprehensiveBean> comprehensive;
    private VehicleBean vehicle;

    public RecommendBean getRecommend() {
        return recommend;
    }

    public AreaBean getArea() {
        return area;
    }

    public StarPriceBean getStarprice() {
        return starprice;
    }

    public List<ComprehensiveBean> getComprehensive() {
        return comprehensive;
    }

    public VehicleBean getVehicle() {
        return vehicle;
    }

    /**
     * 推荐排序
     */
    public static class RecommendBean {
        /**
         * data holds the sort options in the order the server sends them.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private int sort_id;
            private String sort_name;
            /**
             * select starts false unless the JSON has a select key. setSelect marks only this
             * option and never clears the others, so keeping a single choice is left to the
             * caller.
             */
            private boolean select;

            public int getSort_id() {
                return sort_id;
            }

            public String getSort_name() {
                return sort_name;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }

    /**
     * 位置区域
     */
    public static class AreaBean {
        /**
         * The field is spelled childs to match the JSON key, so renaming it would leave the list
         * null after parsing.
         */
        private List<ChildsBean> childs;

        public List<ChildsBean> getChilds() {
            return childs;
        }

        public static class ChildsBean {
            private int area_id;
            private String area_name;
            /**
             * Same selection rule as the sort options: each child's flag is independent and starts
             * false.
             */
            private boolean select;

            public int getArea_id() {
                return area_id;
            }

            public String getArea_name() {
                return area_name;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }

    /**
     * 星级与价格
     */
    public static class StarPriceBean {
        /**
         * star and price resolve to the nested StarBean and PriceBean declared below, not to the
         * top-level es.dorlavex.bean.scenic.PriceBean, because a member class shadows a same-named
         * class from the package.
         */
        private StarBean star;
        private PriceBean price;

        public StarBean getStar() {
            return star;
        }

        public PriceBean getPrice() {
            return price;
        }
    }

    /**
     * StarBean and PriceBean are members of ScreenUserBean rather than of StarPriceBean, yet Gson
     * still fills them through the field types declared in StarPriceBean.
     */
    public static class StarBean {
        private List<ChildsBean> childs;

        public List<ChildsBean> getChilds() {
            return childs;
        }

        /**
         * This ChildsBean is a separate class from AreaBean.ChildsBean and
         * ComprehensiveBean.ChildsBean, so outside this file it must be named as
         * StarBean.ChildsBean.
         */
        public static class ChildsBean {
            private int star_id;
            private String star_name;
            private boolean select;

            public int getStar_id() {
                return star_id;
            }

            public String getStar_name() {
                return star_name;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }

    /**
     * min and max are primitives, so a missing key leaves 0, which cannot be told apart from a
     * real bound of 0.
     */
    public static class PriceBean {
        private int min;
        private int max;

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }
    }

    /**
     * 综合筛选（距离、品牌、设施、评分、床型）
     */
    public static class ComprehensiveBean {
        private String name;
        /**
         * is_multiple is kept as the raw int from the JSON; no method here reads it or limits how
         * many children can be selected.
         */
        private int is_multiple;
        private List<ChildsBean> childs;
        /**
         * The group's own select flag is not linked to its children's flags: selecting a child
         * does not mark the group, and marking the group does not change the children.
         */
        private boolean select;

        public String getName() {
            return name;
        }

        public int getIs_multiple() {
            return is_multiple;
        }

        public List<ChildsBean> getChilds() {
            return childs;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public static class ChildsBean {
            /**
             * key is boxed, so a child without a key is null and must be checked before unboxing;
             * values holds one string.
             */
            private Integer key;
            private String values;
            private boolean select;

            public Integer getKey() {
                return key;
            }

            public String getValues() {
                return values;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }

    /**
     * 车辆品牌及车系
     */
    public static class VehicleBean {
        /**
         * data lists the brands, and each brand's childs list holds its series.
         */
        private List<BrandBean> data;

        public List<BrandBean> getData() {
            return data;
        }

        public static class BrandBean {
            private int brand_id;
            private String brand_name;
            private List<SeriesBean> childs;
            /**
             * Brand and series selections are independent flags; setting one never changes the
             * other.
             */
            private boolean select;

            public int getBrand_id() {
                return brand_id;
            }

            public String getBrand_name() {
                return brand_name;
            }

            public List<SeriesBean> getChilds() {
                return childs;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public static class SeriesBean {
                /**
                 * series_id is boxed and null when the JSON lacks it.
                 */
                private Integer series_id;
                private String name;
                private boolean select;

                public Integer getSeries_id() {
                    return series_id;
                }

                public String getName() {
                    return name;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }
            }
        }
    }
}
