package com.ralvirix.core.models;

/**
 * Body of the email authorization of an atcode: the address the user typed.
 */
public class EmailPost {
    public String email;
}
