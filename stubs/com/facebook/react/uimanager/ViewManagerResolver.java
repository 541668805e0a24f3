package com.facebook.react.uimanager;

import java.util.Collection;

// Stand-in for React Native's ViewManagerResolver: the UI framework's Android archive is not served
// here. Only the members the program implements.
public interface ViewManagerResolver {
    ViewManager getViewManager(String name);

    Collection getViewManagerNames();
}
