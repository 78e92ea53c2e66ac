/*
 * Holds one process-wide set of RxJava DisposableSubscribers so they can all be disposed at once.
 * Callers register with addSubscriber; cancelAll disposes each one in insertion order and removes
 * it, which leaves the set empty for later registrations.
 */
package es.dorlavex.utils;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 描述：统一管理订阅和取消
 */
public class SubscriberUtils {
    private final static SubscriberUtils instance;
    /**
     * A LinkedHashSet keeps insertion order, and adding a subscriber that is already present has
     * no effect.
     */
    private final static Set subscribers;

    public static SubscriberUtils getInstance() {
        return instance;
    }

    public final void addSubscriber(DisposableSubscriber subscribers) {
        this.subscribers.add(subscribers);
    }

    public final void cancelAll() {
        Iterator iterator = this.subscribers.iterator();
        while (iterator.hasNext()) {
            DisposableSubscriber subscriber = (DisposableSubscriber) iterator.next();
            subscriber.dispose();
            // Removing through the iterator avoids a ConcurrentModificationException while the set
            // is emptied.
            iterator.remove();
        }
    }

    static {
        instance = new SubscriberUtils();
        subscribers = new LinkedHashSet();
    }
}
