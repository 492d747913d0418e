/*
 * Event carrying one Message, stored by reference and returned unchanged by getMessage.
 */
package com.velnenex.servicestewardsimple.rxbus.Event;

import com.velnenex.servicestewardsimple.entity.message.Message;

public class DeleteEvent {
    private Message message;

    public DeleteEvent(Message message){
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
