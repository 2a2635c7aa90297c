package com.selnofen.global.base.rxbus;

import static org.junit.Assert.assertEquals;

import io.reactivex.functions.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    private final RxBus bus = RxBus.getInstance();

    @After
    public void tearDown() {
        bus.unRegister("screen");
        bus.unRegister("other");
    }

    @Test
    public void eventsReachSubscribersOfTheirTypeOnlyAfterSubscribing() {
        bus.post("before anyone listens");
        List<String> strings = new ArrayList<>();
        List<Integer> ints = new ArrayList<>();
        bus.doSubscribe("screen", String.class, strings::add);
        bus.doSubscribe("screen", Integer.class, ints::add);
        bus.post("resp");
        bus.post(7);
        assertEquals(Arrays.asList("resp"), strings);
        assertEquals(Arrays.asList(7), ints);
    }

    @Test
    public void taggedEventsReachOnlyTheMatchingTagAndPayloadType() {
        List<String> got = new ArrayList<>();
        bus.doSubscribe("screen", "login", String.class, got::add);
        bus.post("login", "code-1");
        bus.post("share", "code-2");
        bus.post("login", 3);
        assertEquals(Arrays.asList("code-1"), got);
    }

    @Test
    public void unRegisterStopsEverySubscriptionOfTheTagAlone() {
        List<Object> screen = new ArrayList<>();
        List<Object> other = new ArrayList<>();
        bus.doSubscribe("screen", String.class, screen::add);
        bus.doSubscribe("screen", "t", String.class, screen::add);
        bus.doSubscribe("other", String.class, other::add);
        bus.unRegister("screen");
        bus.post("x");
        bus.post("t", "y");
        assertEquals(0, screen.size());
        assertEquals(Arrays.asList("x"), other);
    }

    @Test
    public void aThrowingSubscriberGoesToItsErrorHandler() {
        List<Throwable> errors = new ArrayList<>();
        Consumer<String> failing = s -> {
            throw new IllegalStateException(s);
        };
        Consumer<Throwable> onError = errors::add;
        bus.doSubscribe("screen", String.class, failing, onError);
        bus.post("bad");
        assertEquals("bad", errors.get(0).getMessage());
    }
}
