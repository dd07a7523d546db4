/*
 * Finds each registered object's subscriber methods once, by reflection, when it registers. post
 * copies the registry under the lock and calls the methods outside it, so subscribers may register
 * or unregister while an event is being delivered. Delivery follows registration order, then the
 * order in which methods were found, from the subclass up. getDefault creates the shared instance
 * lazily with double-checked locking on a volatile field.
 */
package com.luck.picture.lib.rxbus2;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide event bus: register(subscriber) finds its @Subscribe methods; post(event) calls each one
 * whose argument type accepts the event, on the main thread for ThreadMode.MAIN.
 */
public class RxBus {

    private static volatile RxBus defaultInstance;

    /**
     * LinkedHashMap keeps registration order. Keys are compared with equals, so registering an
     * equal object a second time is ignored.
     */
    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    public synchronized void register(Object subscriber) {
        if (subscribers.containsKey(subscriber)) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // Walks from the subscriber's own class up to, but not including, Object, so methods
        // inherited from superclasses are found too.
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                    // The key is a signature such as onEvent(com.example.Foo). A non-private
                    // method whose key was already seen in a subclass is an override, so it is
                    // skipped and the method is called once. Private methods are not overrides and
                    // are always added.
                    String key = method.getName() + "(" + method.getParameterTypes()[0].getName() + ")";
                    if (!Modifier.isPrivate(method.getModifiers()) && !seen.add(key)) {
                        continue;
                    }
                    // Lets reflection call private and package-private methods.
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        subscribers.put(subscriber, methods);
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscribers.containsKey(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        Map<Object, List<Method>> snapshot;
        synchronized (this) {
            // The map is copied under the lock. The method lists are shared with the registry, but
            // register never changes a list after storing it.
            snapshot = new LinkedHashMap<>(subscribers);
        }
        for (final Map.Entry<Object, List<Method>> entry : snapshot.entrySet()) {
            for (final Method method : entry.getValue()) {
                // Matching uses isInstance, so a method that takes a supertype or an interface
                // also receives events of its subclasses.
                if (!method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                boolean onMain = method.getAnnotation(Subscribe.class).threadMode() == ThreadMode.MAIN;
                // Only MAIN methods posted from a background thread are deferred. On the main
                // thread, or for CURRENT_THREAD, the method runs at once on the posting thread.
                if (onMain && Looper.myLooper() != Looper.getMainLooper()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Registration is checked again when the deferred call runs, so an
                            // object unregistered in the meantime gets no event.
                            if (isRegistered(entry.getKey())) {
                                invoke(entry.getKey(), method, event);
                            }
                        }
                    });
                } else {
                    invoke(entry.getKey(), method, event);
                }
            }
        }
    }

    /**
     * A failure inside the subscriber is rethrown as a RuntimeException wrapping its cause, on the
     * thread that made the call. When the call is not deferred, this stops the rest of that post.
     */
    private static void invoke(Object subscriber, Method method, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
