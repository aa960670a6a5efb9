// Stand-in for Fabric (not served): a kit that Fabric.with starts, with the app's context.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    Context context;

    public Context getContext() {
        return context;
    }
}
