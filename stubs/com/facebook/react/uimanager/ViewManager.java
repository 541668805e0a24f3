package com.facebook.react.uimanager;

// Stand-in for React Native's ViewManager: the UI framework's Android archive is not served here.
// Only the member the program calls.
public abstract class ViewManager {
    public abstract String getName();
}
