package com.velnenex.servicestewardsimple.entity.order;

/**
 * One status step of an order, with up to five picture URLs.
 */
public class OrderStatus {
    private String state;
    private String content;
    private String stime;
    private String picture1;
    private String picture2;
    private String picture3;
    private String picture4;
    private String picture5;

    public String getState() {
        return state;
    }

    public String getContent() {
        return content;
    }

    public String getStime() {
        return stime;
    }

    public String getPicture1() {
        return picture1;
    }

    public String getPicture2() {
        return picture2;
    }

    public String getPicture3() {
        return picture3;
    }

    public String getPicture4() {
        return picture4;
    }

    public String getPicture5() {
        return picture5;
    }
}
