/*
 * Marker event with no payload; subscribers react to its type alone.
 */
package com.velnenex.servicestewardsimple.rxbus.Event;

public class ExecutionTabEvent {
    public ExecutionTabEvent(){

    }
}
