package com.prinotia.resshare.rxbus;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide events: a sender posts an object under a code, and receivers listen for one code.
 */
public class RxBus {

    private static RxBus instance;

    /**
     * toSerialized lets send be called from any thread. A PublishSubject keeps no past events, so
     * a receiver only sees events sent after it subscribed.
     */
    private final Subject<Event> bus = PublishSubject.<Event>create().toSerialized();

    public static synchronized RxBus getInstance() {
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    public void send(int code, Object event) {
        bus.onNext(new Event(code, event));
    }

    /**
     * The events sent under code whose object is of the given type.
     */
    public <T> Observable<T> toObservable(final int code, final Class<T> type) {
        return bus.filter(new Predicate<Event>() {
            @Override
            public boolean test(Event event) {
                // Under the same code, an object of another type is dropped for this receiver
                // instead of being cast. A null object never matches.
                return event.code == code && type.isInstance(event.object);
            }
        }).map(new Function<Event, T>() {
            @Override
            public T apply(Event event) {
                return type.cast(event.object);
            }
        });
    }

    private static class Event {
        final int code;
        final Object object;

        Event(int code, Object object) {
            this.code = code;
            this.object = object;
        }
    }
}
