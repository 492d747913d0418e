/*
 * Mirrors the server's order detail reply, with the order's own fields in OrderBean and its
 * product lines as ListBean rows. Every field is a string except countMaster. None has a setter or
 * constructor, so all are filled by deserialization.
 */
package com.velnenex.servicestewardsimple.entity.order;

import java.util.List;

/**
 * An order with its product lines; gps is "longitude,latitude".
 */
public class OrderDetail {
    private OrderBean order;
    private List<ListBean> list;

    public OrderBean getOrder() {
        return order;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * The order header of the reply.
     */
    public static class OrderBean {
        private String companyId;
        private String orderType;
        private String masterType;
        private String title;
        private String descriptions;
        private String stime;
        private String cusName;
        private String tel;
        private String province;
        private String city;
        /**
         * Names such as eara follow the reply's keys, which a field-name deserializer matches;
         * renaming a field breaks that mapping.
         */
        private String eara;
        private String address;
        private String remark;
        /**
         * Longitude comes before the comma and latitude after it, so a map API that takes latitude
         * first needs the two parts swapped.
         */
        private String gps;
        /**
         * The one numeric field; it is 0 when the reply lacks it.
         */
        private int countMaster;
        private String statename1;

        public String getCompanyId() {
            return companyId;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getMasterType() {
            return masterType;
        }

        public String getTitle() {
            return title;
        }

        public String getDescriptions() {
            return descriptions;
        }

        public String getStime() {
            return stime;
        }

        public String getCusName() {
            return cusName;
        }

        public String getTel() {
            return tel;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getEara() {
            return eara;
        }

        public String getAddress() {
            return address;
        }

        public String getRemark() {
            return remark;
        }

        public String getGps() {
            return gps;
        }

        public int getCountMaster() {
            return countMaster;
        }

        public String getStatename1() {
            return statename1;
        }
    }

    /**
     * One product line of the order.
     */
    public static class ListBean {
        private String nameCn;
        private String productId;
        /**
         * Quantity as text, so it must be parsed before any arithmetic.
         */
        private String num;
        private String unit;

        public String getNameCn() {
            return nameCn;
        }

        public String getProductId() {
            return productId;
        }

        public String getNum() {
            return num;
        }

        public String getUnit() {
            return unit;
        }
    }
}
