// Stand-in for AndroidEventBus's EventBus (org.simple.eventbus), which no registry serves under this
// package. register() collects the @Subscriber methods (any visibility, declared on the object's
// class or its superclasses) that take one parameter; post(event, tag) calls each one whose tag
// matches and whose parameter accepts the event (a primitive parameter takes its boxed type). Calls
// run on the main thread: at once when posting from it, else posted to it.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final String TAG = "EventBus";
    private static volatile EventBus defaultBus;

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        if (defaultBus == null) {
            synchronized (EventBus.class) {
                if (defaultBus == null) {
                    defaultBus = new EventBus();
                }
            }
        }
        return defaultBus;
    }

    public void register(Object subscriber) {
        if (subscriber == null || isRegistered(subscriber)) return;
        for (Class<?> c = subscriber.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation != null && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    subscriptions.add(new Subscription(subscriber, method, annotation.tag(),
                            boxed(method.getParameterTypes()[0])));
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                s.active = false;
                subscriptions.remove(s);
            }
        }
    }

    public void post(Object event, String tag) {
        if (event == null) return;
        for (Subscription s : subscriptions) {
            if (s.tag.equals(tag) && s.eventType.isInstance(event)) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    s.deliver(event);
                } else {
                    mainHandler.post(() -> s.deliver(event));
                }
            }
        }
    }

    private boolean isRegistered(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) return true;
        }
        return false;
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("androidx.");
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }

    private static class Subscription {
        /**
         * The subscriber is held by a strong reference, so it stays reachable until unregister is
         * called. AndroidEventBus keeps subscribers through weak references instead.
         */
        final Object subscriber;
        final Method method;
        final String tag;
        final Class<?> eventType;
        // Cleared on unregister so a delivery already queued for the main thread is dropped.
        volatile boolean active = true;

        Subscription(Object subscriber, Method method, String tag, Class<?> eventType) {
            this.subscriber = subscriber;
            this.method = method;
            this.tag = tag;
            this.eventType = eventType;
        }

        void deliver(Object event) {
            if (!active) return;
            try {
                method.invoke(subscriber, event);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "cannot call " + method, e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            }
        }
    }
}
