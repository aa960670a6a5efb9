package com.ralvirix.core;

import java.io.Serializable;

/**
 * Which login buttons an atcode asks for, as the metadata and atcode info send it.
 */
public class RequiredSocialLogin implements Serializable {
    public boolean facebook;
    public boolean twitter;
    public boolean linkedin;
    public boolean google;
    public boolean email;
    public boolean skip;
}
