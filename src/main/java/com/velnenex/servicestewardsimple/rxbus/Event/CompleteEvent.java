/*
 * Marker event with no payload; its type alone carries the signal.
 */
package com.velnenex.servicestewardsimple.rxbus.Event;

public class CompleteEvent {

    public CompleteEvent(){

    }
}
