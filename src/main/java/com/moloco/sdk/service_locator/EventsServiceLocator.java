/*
 * Assembles an EventsService from values held in several locator classes, and keeps three holders
 * built from LocatorInitializer arguments 20 to 22.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.services.InternalService;
import com.moloco.sdk.internal.services.RendererService;
import com.moloco.sdk.internal.services.TransportService;
import com.moloco.sdk.internal.services.events.EventsComponent;
import com.moloco.sdk.internal.services.events.EventsService;
import com.moloco.sdk.internal.services.proto.ProtoService;
import com.moloco.sdk.internal.services.usertracker.UserTracker;

import xm.n_2;

public abstract class EventsServiceLocator {
    public static final n_2 lazyA = com.bumptech.glide.f_2.E(new LocatorInitializer(20));
    public static final n_2 lazyB = com.bumptech.glide.f_2.E(new LocatorInitializer(21));
    public static final n_2 eventsLazy = com.bumptech.glide.f_2.E(new LocatorInitializer(22));

    /**
     * Each call builds a new EventsService from the shared holders: proxy, transport, storage,
     * internal service, user tracker, renderer, proto service and events component, in constructor
     * order. Each cast throws ClassCastException if its holder yields another type.
     */
    public static EventsService createEventsService() {
        return new EventsService(
                InternalServiceLocator.getProxyService(),
                (TransportService) PersistentTransportLocator.lazyB.getValue(),
                InternalServiceLocator.getStorageService(),
                (InternalService) InternalServiceLocator.serviceLazyD.getValue(),
                (UserTracker) EventsServiceLocator.lazyB.getValue(),
                (RendererService) AdRendererLocator.lazyC.getValue(),
                (ProtoService) AdRendererLocator.lazyB.getValue(),
                (EventsComponent) EventsServiceLocator.eventsLazy.getValue()
        );
    }
}
