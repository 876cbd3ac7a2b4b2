/*
 * Keeps a list of observers per key. post calls each observer registered under the key, in
 * registration order.
 */
package com.s.core.notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK通知中心，将post的数据交给注册了该Key的观察者
 */
public final class SNotificationCenter
{
    public interface Observer
    {
        void onNotification(String key, Object value);
    }

    private static SNotificationCenter instance;
    private Map<String, List<Observer>> observers = new HashMap<String, List<Observer>>();

    private SNotificationCenter() {}

    public static SNotificationCenter getInstance()
    {
        if (instance == null)
        {
            instance = new SNotificationCenter();
        }
        return instance;
    }

    public void addObserver(String key, Observer observer)
    {
        if (!observers.containsKey(key))
        {
            observers.put(key, new ArrayList<Observer>());
        }
        // Duplicates are allowed, so an observer added twice is notified twice; there is no
        // removal.
        observers.get(key).add(observer);
    }

    public void post(String key, Object value)
    {
        if (observers.containsKey(key))
        {
            // Iterates over a copy, so an observer can register another during a post without a
            // ConcurrentModificationException; the new one first hears the next post.
            for (Observer observer : new ArrayList<Observer>(observers.get(key)))
            {
                observer.onNotification(key, value);
            }
        }
    }
}
