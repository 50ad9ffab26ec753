/*
 * Static event bus keyed by tag string. Each register call adds its own Entry, with a fresh
 * subject, to that tag's list. post copies the list under the lock and pushes the value into each
 * subject outside it. unregister removes every entry whose owner is the same object, across all
 * tags.
 */
package com.cyroza.core.data.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 按 tag 分发的事件总线；订阅按 owner 分组，unregister(owner) 时一并移除
 */
public class RxBusManager {

    /**
     * Shared by all threads; every read or change happens inside synchronized (sEntries).
     */
    private static final Map<String, List<Entry>> sEntries = new HashMap<>();

    private static class Entry {
        final Object owner;
        /**
         * Serialized so that post can call onNext from several threads at once. Publish semantics
         * mean a subscriber sees only values posted after it subscribed.
         */
        final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());

        Entry(Object owner) {
            this.owner = owner;
        }
    }

    /**
     * 注册 tag 事件，只接收类型为 type 的值（基本类型按其包装类匹配）
     */
    public static <T> Observable<T> register(Object owner, String tag, Class<T> type) {
        // Registering the same owner and tag twice makes two entries, and each post reaches both.
        Entry entry = new Entry(owner);
        synchronized (sEntries) {
            List<Entry> list = sEntries.get(tag);
            if (list == null) {
                list = new ArrayList<>();
                sEntries.put(tag, list);
            }
            list.add(entry);
        }
        Class<?> boxed = box(type);
        // isInstance rejects null, so a posted null reaches no subscriber. The cast only sees
        // values that already passed the filter.
        return entry.subject.filter(boxed::isInstance).map(v -> (T) v);
    }

    public static void post(String tag, Object value) {
        List<Entry> targets;
        synchronized (sEntries) {
            List<Entry> list = sEntries.get(tag);
            // The copy lets subscribers register or unregister during delivery without changing
            // the list being iterated.
            targets = list != null ? new ArrayList<>(list) : new ArrayList<>();
        }
        for (Entry entry : targets) {
            entry.subject.onNext(value);
        }
    }

    public static void unregister(Object owner) {
        synchronized (sEntries) {
            for (List<Entry> list : sEntries.values()) {
                Iterator<Entry> it = list.iterator();
                while (it.hasNext()) {
                    // Matches by identity, not equals. Lists emptied here stay in the map.
                    if (it.next().owner == owner) {
                        it.remove();
                    }
                }
            }
        }
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        // Every remaining primitive maps to Character; for example, int.class maps to
        // Integer.class above.
        return Character.class;
    }
}
