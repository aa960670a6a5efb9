package com.ralvirix.interactivo;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

/**
 * Base for pages with a title, page name and optional search and sharing; the defaults report no
 * search, no sharing and empty strings.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Starts empty, so the title is null only if null was set.
     */
    protected String mTitle="";

    public interface OnFragmentAttached {

        public void onFragmentAttached(String title);
    }

    public void setFragmentTitle(String title) {
        mTitle = title;
        Log.d("title", "setTitle." + mTitle);
    }

    public String getFragmentTitle() {
        Log.d("title","getTitle."+mTitle);
        return this.mTitle;
    }

    abstract public String getFragmentPageName ();

    public boolean searchImplemented () {
        return false;
    }

    public void refreshFragment(){

    }
    public void refreshFragment(String timestamp){

    }

    public boolean canShareContent(){
        return false;
    }

    public String getShareURL(){
        return "";
    }
    public String getShareCaption(){
        return "";
    }
    public String getShareImageURL(){
        return "";
    }
    public String getSearchDeeplink(String query){
        return "";
    }

    /**
     * Permite que el hijo controle los eventos touch y no el scroll de un padre
     */
    private void requestDisallowParentInterceptTouchEvent(View childItem, Boolean status) {
        requestDisallowParentInterceptTouchEvent(childItem, status, 0);
    }

    /**
     * Permite que el hijo controle los eventos touch y no el scroll de un padre
     * @param scrollViewResourceId scrollview que no se cambia el flag
     */
    private void requestDisallowParentInterceptTouchEvent(View childItem, Boolean status, int scrollViewResourceId) {
        // Walks up until a parent is not a View; each ScrollView ancestor gets the flag unless its
        // direct child on this path has id scrollViewResourceId.
        View parentView = childItem;

        while (parentView.getParent() != null && parentView.getParent() instanceof View) {

            if (parentView.getParent() instanceof ScrollView && parentView.getId() != scrollViewResourceId) {
                parentView.getParent().requestDisallowInterceptTouchEvent(status);
            }
            parentView = (View) parentView.getParent();
        }
    }

}
