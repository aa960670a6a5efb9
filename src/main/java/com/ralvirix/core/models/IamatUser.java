package com.ralvirix.core.models;

import org.parceler.Parcel;

import java.io.Serializable;

/**
 * A registered user: its id and its data. IamatUser$$Parcelable wraps it for fragment arguments.
 */
@Parcel
public class IamatUser implements Serializable {
    public String id;
    public UserData data;
}
