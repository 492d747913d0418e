/*
 * A greenDAO entity that queues one photo for upload in the local database. The image is kept as
 * text so it fits a string column, along with its position and the bill it belongs to.
 */
package com.velnenex.servicestewardsimple.entity.order;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A photo waiting for Service.Upload; pictureStr is Base64 JPEG.
 */
@Entity
public class OrderPicture {
    /**
     * A string key supplied by the caller, not generated, so it must be set before insert.
     */
    @Id
    private String id;
    private String pictureStr;
    /**
     * Position as text, so ordering by it compares characters: "10" sorts before "2".
     */
    private String index;
    private String billId;

    public OrderPicture() {
    }

    public OrderPicture(String id, String pictureStr, String index, String billId) {
        this.id = id;
        this.pictureStr = pictureStr;
        this.index = index;
        this.billId = billId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPictureStr() {
        return pictureStr;
    }

    public void setPictureStr(String pictureStr) {
        this.pictureStr = pictureStr;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }
}
