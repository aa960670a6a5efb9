package com.ralvirix.core.media;

import java.io.Serializable;

/**
 * An item of Atcode.media; no field is read.
 */
public class Media implements Serializable {
}
