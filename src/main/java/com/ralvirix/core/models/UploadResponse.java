package com.ralvirix.core.models;

/**
 * Answer of the uploads request; no field is read.
 */
public class UploadResponse {
}
