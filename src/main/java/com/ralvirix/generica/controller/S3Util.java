package com.ralvirix.generica.controller;

import android.content.Context;

import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.ralvirix.messi.R;

/**
 * The S3 client of the sign-up's avatar upload: the uploads bucket's host is the s3_endpoint
 * setting, addressed path-style (/{bucket}/{key}).
 */
public class S3Util {

    /** The metadata of each uploaded file: none beyond what the SDK reads from the file. */
    public static ObjectMetadata getMetadata() {
        return new ObjectMetadata();
    }

    public static TransferUtility getTransferUtility(Context context) {
        AmazonS3Client s3 = new AmazonS3Client(new AnonymousAWSCredentials());
        s3.setEndpoint(context.getString(R.string.s3_endpoint));
        s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        return TransferUtility.builder().s3Client(s3).context(context.getApplicationContext()).build();
    }
}
