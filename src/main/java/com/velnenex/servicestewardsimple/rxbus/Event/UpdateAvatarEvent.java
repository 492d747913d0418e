/*
 * Event carrying an avatar URL; @NonNull only informs lint, and nothing checks it at runtime.
 */
package com.velnenex.servicestewardsimple.rxbus.Event;

import android.support.annotation.NonNull;

public class UpdateAvatarEvent {

    private String url;

    public UpdateAvatarEvent(@NonNull String url){
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
