/*
 * Delivers the outcome of an asynchronous request as either a model or an exception.
 */
package com.ralvirix.generica.api2;

public interface Callback<T> {
    void success(T model);
    void failure(Exception error);
}
