/*
 * Marker event with no payload; subscribers react to its type alone.
 */
package com.velnenex.servicestewardsimple.rxbus.Event;

public class CompleteTabEvent {
    public CompleteTabEvent(){

    }
}
