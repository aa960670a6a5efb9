/*
 * Dialog that lets the user edit prefilled text and send it back through PostDialogCallBack. The
 * constructor only stores the title, text, icon, JSON data and callback. onCreate builds the
 * window, decides from an img_id in the data whether the image view stays visible, and wires the
 * two buttons. Send passes the edited text and that img_id, or null when there is none, to the
 * callback and then dismisses; cancel dismisses without calling it.
 */
package com.ralvirix.interactivo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class PostDialog extends Dialog {

    // desc to post in the text edit box
    private String mText2Post;
    private String mTitle;
    private PostDialogCallBack mPostDialogCallback;
    private EditText mEditText;
    private String mData;
    private int mIcon;
    private ImageView mImage;
    private Context mContext;


    /**
     * Called on send with the edit box text and the img_id taken from the data, or null.
     */
    public interface PostDialogCallBack {
        public void onFinishEditDialog(String inputDesc,String imageId);
    }

    /**
     * callback must not be null, because the send button calls it without a check.
     */
    public PostDialog(Context context, String title, String text2post,
                      String data,int icon,PostDialogCallBack callback) {

        super(context);

        mText2Post = text2post;
        mTitle = title;
        mPostDialogCallback = callback;
        mData = data;
        mIcon = icon;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ask for left icon in the title
        requestWindowFeature(android.view.Window.FEATURE_LEFT_ICON);
        // Content is set only after the feature request above, because Android rejects feature
        // requests once content exists; the left icon drawable can only be set after both steps.
        setContentView(R.layout.post_dialog);
        getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
                android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        setTitle(mTitle);
        setFeatureDrawableResource(android.view.Window.FEATURE_LEFT_ICON, mIcon );

        mEditText = (EditText) findViewById(R.id.post_edit_text);
        Button sendPost = (Button) findViewById(R.id.send_post);
        Button cancelPost = (Button) findViewById(R.id.cancel_post);
        mImage = (ImageView) findViewById(R.id.post_image);

        String imgId = null;

        // The image view stays visible only when data parses as JSON and has img_id; null data,
        // bad JSON and a missing key all hide it.
        if (mData!=null) {
            Log.d("PostDialog","Data "+mData);
            try {
                JSONObject data = new JSONObject(mData);

                if (data.has("img_id")) {
                    imgId = data.getString("img_id");
                } else {
                    mImage.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                mImage.setVisibility(View.GONE);
                e.printStackTrace();

            }
        }
        else {
            mImage.setVisibility(View.GONE);
        }

        mEditText.setText(mText2Post);

        // Copied into a final local so the anonymous click listener can capture it.
        final String mediaId = imgId;

        sendPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPostDialogCallback.onFinishEditDialog(mEditText.getText().toString(),mediaId);
                dismiss();
            }
        });

        cancelPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        super.onCreate(savedInstanceState);
    }




}
