/*
 * One page of a paged order query: recordCount, the unopened total, and that page's orders as
 * DataBean rows. None of the fields has a setter, so they are filled by deserialization.
 */
package com.velnenex.servicestewardsimple.entity.order;

import java.util.List;

/**
 * One page of orders; total counts the waiting orders not opened yet.
 */
public class OrderList {
    private int recordCount;
    private int total;
    /**
     * Null when the reply omits it, so readers check before iterating.
     */
    private List<DataBean> data;

    public int getRecordCount() {
        return recordCount;
    }

    public int getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One order row of the page.
     */
    public static class DataBean {
        private String workOrderId;
        private String masterType;
        /**
         * Numeric, and 0 when the reply lacks it.
         */
        private int countMaster;
        private String title;
        private String descriptions;
        private String stime;
        private String province;
        private String city;
        /**
         * Spelled as the reply's key, which a field-name deserializer matches, so it must keep
         * this name.
         */
        private String eara;
        private String address;
        private String companyId;
        private String orderType;

        public String getWorkOrderId() {
            return workOrderId;
        }

        public String getMasterType() {
            return masterType;
        }

        public int getCountMaster() {
            return countMaster;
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

        public String getCompanyId() {
            return companyId;
        }

        public String getOrderType() {
            return orderType;
        }
    }
}
