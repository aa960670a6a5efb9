package com.ralvirix.interactivo.polls.models;

/**
 * Builds a Poll2 from the JSON of a poll event.
 */
public interface IPoll2Factory {
    Poll2 factory(String event, String pollJson);
}
