// Stand-in for the PhonePe intent SDK (not served on Maven Central): an object the SDK's object
// factory creates and initialises. The app carries a copy of that factory as locator.ServiceLocator,
// so this interface is written against it.
package com.phonepe.intent.sdk.core;

import locator.ServiceLocator;

public interface ObjectFactoryInitializationStrategy {

    void init(ServiceLocator serviceLocator, ServiceLocator.Bundle bundle);

    boolean isCachingAllowed();
}
