package com.ralvirix.core.models;

import java.io.Serializable;

/**
 * A registered user: its id and its data.
 */
public class IamatUser implements Serializable {
    public String id;
    public UserData data;
}
