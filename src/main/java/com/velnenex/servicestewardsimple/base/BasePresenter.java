/*
 * Declares the subscribe and unsubscribe pair that every presenter implements.
 */
package com.velnenex.servicestewardsimple.base;

public interface BasePresenter {

    void subscribe();

    void unsubscribe();

}
