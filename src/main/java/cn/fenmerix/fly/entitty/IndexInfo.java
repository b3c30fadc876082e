/*
 * Carries the home-screen payload as Gson builds it from one JSON object: five lists, each element
 * a static nested bean filled by field name. ThemeWithShopsListBean holds a further list of
 * MerchantslistBean, so that branch is two lists deep. Every class extends BaseEntity and uses
 * ArrayList, so the whole tree is Serializable and can be passed in one piece. A list key missing
 * from the JSON leaves its field null, while an empty JSON array gives an empty list, so callers
 * must handle both cases.
 */
package cn.fenmerix.fly.entitty;

import cn.fenmerix.fly.base.BaseEntity;

import java.util.ArrayList;

/**
 * 首页
 */

public class IndexInfo extends BaseEntity {

    /**
     * These camelCase names are the JSON keys Gson matches here, while the nested beans use
     * snake_case keys. Renaming a field breaks its mapping.
     */
    private ArrayList<IndustryListBean> industryList;
    private ArrayList<PlaceholderListBean> placeholderList;
    private ArrayList<ThemeWithShopsListBean> themeWithShopsList;
    private ArrayList<ActivityListBean> activityList;
    private ArrayList<RecommendVrListBean> recommendVrList;

    /**
     * Each getter returns the stored list itself, so a caller that changes it changes this object.
     */
    public ArrayList<IndustryListBean> getIndustryList() {
        return industryList;
    }

    public void setIndustryList(ArrayList<IndustryListBean> industryList) {
        this.industryList = industryList;
    }

    public ArrayList<PlaceholderListBean> getPlaceholderList() {
        return placeholderList;
    }

    public void setPlaceholderList(ArrayList<PlaceholderListBean> placeholderList) {
        this.placeholderList = placeholderList;
    }

    public ArrayList<ThemeWithShopsListBean> getThemeWithShopsList() {
        return themeWithShopsList;
    }

    public void setThemeWithShopsList(ArrayList<ThemeWithShopsListBean> themeWithShopsList) {
        this.themeWithShopsList = themeWithShopsList;
    }

    public ArrayList<ActivityListBean> getActivityList() {
        return activityList;
    }

    public void setActivityList(ArrayList<ActivityListBean> activityList) {
        this.activityList = activityList;
    }

    public ArrayList<RecommendVrListBean> getRecommendVrList() {
        return recommendVrList;
    }

    public void setRecommendVrList(ArrayList<RecommendVrListBean> recommendVrList) {
        this.recommendVrList = recommendVrList;
    }

    /**
     * Entries of industryList. The class is static, so instances need no enclosing IndexInfo, and
     * BaseEntity makes them Serializable.
     */
    public static class IndustryListBean extends BaseEntity{

        private String industry_id;
        private String reg_time;
        private String industry_name;
        private String industry_describe;
        /**
         * industry_sort and type are ints that read 0 when their key is absent, so a sent 0 cannot
         * be told apart from a missing value.
         */
        private int industry_sort;
        private String create_user;
        private int type;

        /**
         * Declared apart from the other fields; Gson maps by name, not by order, so where a field
         * sits does not matter.
         */
        private String icon_url;

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getIndustry_id() {
            return industry_id;
        }

        public void setIndustry_id(String industry_id) {
            this.industry_id = industry_id;
        }

        public String getReg_time() {
            return reg_time;
        }

        public void setReg_time(String reg_time) {
            this.reg_time = reg_time;
        }

        public String getIndustry_name() {
            return industry_name;
        }

        public void setIndustry_name(String industry_name) {
            this.industry_name = industry_name;
        }

        public String getIndustry_describe() {
            return industry_describe;
        }

        public void setIndustry_describe(String industry_describe) {
            this.industry_describe = industry_describe;
        }

        public int getIndustry_sort() {
            return industry_sort;
        }

        public void setIndustry_sort(int industry_sort) {
            this.industry_sort = industry_sort;
        }

        public String getCreate_user() {
            return create_user;
        }

        public void setCreate_user(String create_user) {
            this.create_user = create_user;
        }
    }

    /**
     * Entries of placeholderList; like the other beans, each field is filled from the JSON key of
     * the same name.
     */
    public static class PlaceholderListBean extends BaseEntity {

        private int type;
        private String placeholder_id;
        private String placeholder_name;
        private String link;
        private String img_url;
        private String vr_url;
        /**
         * The explicit 0 equals Java's default, so vr_status reads 0 when the key is absent and is
         * overwritten only when the JSON carries it.
         */
        private int vr_status = 0;

        /**
         * A string read from the JSON key "page"; it is separate from the int page counter in
         * BaseActivity.
         */
        private String page;

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public int getVr_status() {
            return vr_status;
        }

        public void setVr_status(int vr_status) {
            this.vr_status = vr_status;
        }

        public String getVr_url() {
            return vr_url;
        }

        public void setVr_url(String vr_url) {
            this.vr_url = vr_url;
        }

        public String getPlaceholder_id() {
            return placeholder_id;
        }

        public void setPlaceholder_id(String placeholder_id) {
            this.placeholder_id = placeholder_id;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPlaceholder_name() {
            return placeholder_name;
        }

        public void setPlaceholder_name(String placeholder_name) {
            this.placeholder_name = placeholder_name;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * Entries of themeWithShopsList. Each theme carries its own merchant list, which can be null
     * when the key is missing or empty when the array is.
     */
    public static class ThemeWithShopsListBean extends BaseEntity{

        private String img_url;
        private String theme_name;
        private String theme_id;
        /**
         * The JSON key must be exactly "merchantslist" in lower case, because Gson matches names
         * case-sensitively; "merchantsList" would be ignored and leave this null.
         */
        private ArrayList<MerchantslistBean> merchantslist;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getTheme_name() {
            return theme_name;
        }

        public void setTheme_name(String theme_name) {
            this.theme_name = theme_name;
        }

        public String getTheme_id() {
            return theme_id;
        }

        public void setTheme_id(String theme_id) {
            this.theme_id = theme_id;
        }

        public ArrayList<MerchantslistBean> getMerchantslist() {
            return merchantslist;
        }

        public void setMerchantslist(ArrayList<MerchantslistBean> merchantslist) {
            this.merchantslist = merchantslist;
        }

        /**
         * Nested inside ThemeWithShopsListBean, so code elsewhere refers to it as
         * IndexInfo.ThemeWithShopsListBean.MerchantslistBean.
         */
        public static class MerchantslistBean extends BaseEntity {

            private String merchants_id;
            private String full_name;
            /**
             * lng and lat arrive as strings. Numeric use needs Double.parseDouble, which throws
             * NullPointerException on a missing value and NumberFormatException on non-numeric
             * text.
             */
            private String lng;
            private String lat;
            private String address;
            private String detail_address;
            private String contact_name;
            private String contact_phone;
            /**
             * The opening fields are stored as raw strings; nothing here parses or checks them.
             */
            private String opening_week;
            private String opening_hour_start;
            private String opening_hour_end;
            /**
             * This vr_status has no initializer, unlike the other beans, but Java's default of 0
             * gives the same result when the key is absent.
             */
            private int vr_status;
            private String industry;
            private String industry_name;
            private String service_tel;
            private String shop_about;
            private String logo;
            private String vr_url;

            public String getVr_url() {
                return vr_url;
            }

            public void setVr_url(String vr_url) {
                this.vr_url = vr_url;
            }

            public String getMerchants_id() {
                return merchants_id;
            }

            public void setMerchants_id(String merchants_id) {
                this.merchants_id = merchants_id;
            }

            public String getFull_name() {
                return full_name;
            }

            public void setFull_name(String full_name) {
                this.full_name = full_name;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getDetail_address() {
                return detail_address;
            }

            public void setDetail_address(String detail_address) {
                this.detail_address = detail_address;
            }

            public String getContact_name() {
                return contact_name;
            }

            public void setContact_name(String contact_name) {
                this.contact_name = contact_name;
            }

            public String getContact_phone() {
                return contact_phone;
            }

            public void setContact_phone(String contact_phone) {
                this.contact_phone = contact_phone;
            }

            public String getOpening_week() {
                return opening_week;
            }

            public void setOpening_week(String opening_week) {
                this.opening_week = opening_week;
            }

            public String getOpening_hour_start() {
                return opening_hour_start;
            }

            public void setOpening_hour_start(String opening_hour_start) {
                this.opening_hour_start = opening_hour_start;
            }

            public String getOpening_hour_end() {
                return opening_hour_end;
            }

            public void setOpening_hour_end(String opening_hour_end) {
                this.opening_hour_end = opening_hour_end;
            }

            public int getVr_status() {
                return vr_status;
            }

            public void setVr_status(int vr_status) {
                this.vr_status = vr_status;
            }

            public String getIndustry() {
                return industry;
            }

            public void setIndustry(String industry) {
                this.industry = industry;
            }

            public String getIndustry_name() {
                return industry_name;
            }

            public void setIndustry_name(String industry_name) {
                this.industry_name = industry_name;
            }

            public String getService_tel() {
                return service_tel;
            }

            public void setService_tel(String service_tel) {
                this.service_tel = service_tel;
            }

            public String getShop_about() {
                return shop_about;
            }

            public void setShop_about(String shop_about) {
                this.shop_about = shop_about;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }
        }
    }

    /**
     * Entries of activityList. They have the same shape as PlaceholderListBean without the page
     * field, with activity_id and activity_name in place of the placeholder ones.
     */
    public static class ActivityListBean extends BaseEntity {

        private int type;
        private String activity_id;
        private String activity_name;
        private String link;
        private String img_url;
        private String vr_url;
        /**
         * Starts at 0, the same as the default, and changes only if the JSON sends vr_status.
         */
        private int vr_status = 0;

        public int getVr_status() {
            return vr_status;
        }

        public void setVr_status(int vr_status) {
            this.vr_status = vr_status;
        }

        public String getVr_url() {
            return vr_url;
        }

        public void setVr_url(String vr_url) {
            this.vr_url = vr_url;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getActivity_name() {
            return activity_name;
        }

        public void setActivity_name(String activity_name) {
            this.activity_name = activity_name;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }
    }

    /**
     * Entries of recommendVrList. Each links an image and a vr_url to a merchant through
     * merchants_id and merchants_name.
     */
    public static class RecommendVrListBean extends BaseEntity{

        private String recommend_vr_id;
        private String img_url;
        private String merchants_id;
        private String merchants_name;
        private String vr_url;
        /**
         * As in the other beans, an absent vr_status key leaves 0.
         */
        private int vr_status=0;

        public int getVr_status() {
            return vr_status;
        }

        public void setVr_status(int vr_status) {
            this.vr_status = vr_status;
        }

        public String getVr_url() {
            return vr_url;
        }

        public void setVr_url(String vr_url) {
            this.vr_url = vr_url;
        }

        public String getMerchants_name() {
            return merchants_name;
        }

        public void setMerchants_name(String merchants_name) {
            this.merchants_name = merchants_name;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getMerchants_id() {
            return merchants_id;
        }

        public void setMerchants_id(String merchants_id) {
            this.merchants_id = merchants_id;
        }

        public String getRecommend_vr_id() {
            return recommend_vr_id;
        }

        public void setRecommend_vr_id(String recommend_vr_id) {
            this.recommend_vr_id = recommend_vr_id;
        }
    }
}
