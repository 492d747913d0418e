/*
 * Marker event that UploadPictureService posts on RxBus when the service is destroyed.
 */
package com.velnenex.servicestewardsimple.rxbus.Event;

public class uploadCompleteEvent {

    public uploadCompleteEvent(){

    }
}
