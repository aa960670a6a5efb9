/*
 * Passes results sent through an Android ResultReceiver on to a single listener set with
 * setReceiver, and drops any result that arrives while no listener is set. SUCCESS and ERROR are
 * the codes sent, and error texts go under RESULT_VALUE_BUNDLE.
 */
package com.ralvirix.generica.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class IamatResultReceiver extends ResultReceiver {

    private Receiver mReceiver;
    public static final String RESULT_VALUE_BUNDLE = "result_value";
    public static final int SUCCESS =  1;
    public static final int ERROR =  2;

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    public IamatResultReceiver(Handler handler) {
        super(handler);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if(mReceiver != null){
            mReceiver.onReceiveResult(resultCode, resultData);
        }
    }

    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }
}
