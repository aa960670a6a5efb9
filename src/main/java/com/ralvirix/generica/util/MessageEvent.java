/*
 * Carries a single text message as a plain event object.
 */
package com.ralvirix.generica.util;

public class MessageEvent {

    public String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
