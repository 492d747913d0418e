/*
 * Event carrying a user name; @NonNull is only a lint hint, so a null is not rejected at runtime.
 */
package com.velnenex.servicestewardsimple.rxbus.Event;

import android.support.annotation.NonNull;

public class UpdateNameEvent {
    private String name;

    public UpdateNameEvent(@NonNull String name){
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
