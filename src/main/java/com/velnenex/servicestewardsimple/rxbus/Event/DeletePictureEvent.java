/*
 * An immutable event object holding one image URL string, set at construction.
 */
package com.velnenex.servicestewardsimple.rxbus.Event;

public class DeletePictureEvent {
    private String imgurl;

    public DeletePictureEvent(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getImgurl() {
        return imgurl;
    }
}
