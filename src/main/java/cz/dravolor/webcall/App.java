/*
 * Application subclass that initialises the Joda-Time Android library once, at process start.
 */
package cz.dravolor.webcall;

import android.app.Application;

import net.danlew.android.joda.JodaTimeAndroid;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        JodaTimeAndroid.init(this);
    }
}
