/*
 * Holds two observable visibility values for data binding that are always opposite: showing the
 * avatar hides the logo, and hiding it shows the logo. The constructor applies the given choice
 * over the defaults.
 */
package com.ralvirix.generica.timeline;

import android.databinding.ObservableInt;
import android.view.View;

public class FansHack {

    public FansHack(boolean result){
        setShowAvatar(result);
    }


    public ObservableInt showAvatar = new ObservableInt(View.GONE);
    public ObservableInt showLogo = new ObservableInt(View.VISIBLE);


    public void setShowAvatar(boolean show){
        if(show){
            showAvatar.set(View.VISIBLE);
            showLogo.set(View.GONE);
        }else{
            showAvatar.set(View.GONE);
            showLogo.set(View.VISIBLE);
        }
    }
}
