/*
 * Initializes the xUtils library when the process starts, then keeps this Application in a static
 * field that instance() returns, which is null until onCreate has run.
 */
package cn.fenlerio.river;

import android.app.Application;

import org.xutils.x;

public class MyApplication extends Application {

    private static MyApplication mApp;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        mApp = this;
    }

    public static MyApplication instance() {
        return mApp;
    }



}
