/*
 * Dialog that lets the user edit a prefilled text, optionally shows an image loaded from mData,
 * and hands the result back through PostDialogCallBack. The constructor only stores its arguments;
 * onCreate builds the window, binds the views and wires the two buttons. Send reports the edited
 * text, with mData as the media id, and closes the dialog; cancel closes it without calling back.
 */
package com.ralvirix.interactivo_v2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class PostDialog extends Dialog {
    private Context mContext;
    private EditText mEditText;
    private String mText2Post;
    private String mTitle;
    private PostDialogCallBack mPostDialogCallback;
    private ImageView mImage;
    private String mData;
    private int mIcon;

    public PostDialog(Context context, String title, String textToPost, String data, int icon, PostDialogCallBack callBack) {
        super(context);

        mText2Post = textToPost;
        mTitle = title;
        mPostDialogCallback = callBack;
        mData = data;
        mIcon = icon;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The left-icon feature must be requested before setContentView, which is why this comes
        // first; setFeatureDrawableResource below depends on it.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setContentView(R.layout.post_dialog);
        // The width fills the parent while the height follows the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setTitle(mTitle);
        setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, mIcon);

        mEditText = (EditText) findViewById(R.id.post_edit_text);
        Button sendButton = (Button) findViewById(R.id.send_post);
        Button cancelButton = (Button) findViewById(R.id.cancel_post);
        mImage = (ImageView) findViewById(R.id.post_image);

        // With no data the image view is removed from the layout, so it takes no space.
        if(mData != null) {
            Glide.with(mContext)
                    .load(mData)
                    .into(mImage);
            mImage.setVisibility(View.VISIBLE);
        } else mImage.setVisibility(View.GONE);

        // Captured once here; it is null when there is no image, and that null is what the
        // callback receives.
        final String mediaId = mData;
        mEditText.setText(mText2Post);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPostDialogCallback.onFinishEditDialog(mEditText.getText().toString(), mediaId);
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        super.onCreate(savedInstanceState);
    }

    public interface PostDialogCallBack {
        void onFinishEditDialog(String text, String mediaId);
    }

}
