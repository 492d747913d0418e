/*
 * Process-wide event bus built on RxRelay: send reaches only the current subscribers, while
 * sendSticky goes through a behavior relay that replays its latest object to each new subscriber.
 */
package com.velnenex.servicestewardsimple.rxbus;

import com.jakewharton.rxrelay.BehaviorRelay;
import com.jakewharton.rxrelay.PublishRelay;
import com.jakewharton.rxrelay.Relay;

import rx.Observable;

public class RxBus {

    /**
     * The relays are serialized, so calls from several threads are delivered one at a time; relays
     * never terminate, so subscriptions stay open until they are unsubscribed.
     */
    private final Relay<Object, Object> _bus = PublishRelay.create().toSerialized();
    private final Relay<Object,Object> _busSticky = BehaviorRelay.create().toSerialized();

    private RxBus(){ }

    public static RxBus getInstance(){
        return geneRexBus.instance;
    }

    public void send(Object object){
        _bus.call(object);
    }

    public Observable<Object> asObservable(){
        return _bus.asObservable();
    }

    /**
     * 是否已有观察者订阅
     */
    public boolean hasObservers(){
        return _bus.hasObservers();
    }

    public void sendSticky(Object object){
        _busSticky.call(object);
    }

    public boolean hasStickyObservers(){
        return _busSticky.hasObservers();
    }

    public Observable<Object> asStickyObservable(){
        return _busSticky.asObservable();
    }

    /**
     * Holder idiom: the JVM builds the instance on the first getInstance call, under its
     * class-initialization lock.
     */
    private static class geneRexBus{
        private static final RxBus instance = new RxBus();
    }
}
