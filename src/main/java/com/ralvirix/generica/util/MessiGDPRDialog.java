/*
 * A title-less consent dialog that shows the terms body for the current login provider and reports
 * the user's choice to a listener. onCreate inflates the layout, fills the body, and routes both
 * buttons to onClick. A positive answer only notifies the listener and leaves the dialog open, so
 * the listener is expected to dismiss it. A negative answer notifies the listener and then
 * dismisses the dialog itself.
 */
package com.ralvirix.generica.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralvirix.generica.R;

/**
 * GDPR dialog
 */

public class MessiGDPRDialog extends Dialog implements
        View.OnClickListener {

    private TextView title;
    private TextView body;
    private Button positive;
    private Button negative;
    private MessiGDPRDialogListener messiGDPRDialogListener;
    private String currentFlow;

    /**
     * The listener must not be null, since onClick calls it without a check. currentFlow is the
     * text placed into the body string.
     */
    public MessiGDPRDialog(Context context, String currentFlow, MessiGDPRDialogListener messiGDPRDialogListener) {
        super(context);
        this.messiGDPRDialogListener = messiGDPRDialogListener;
        this.currentFlow = currentFlow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.messi_gdpr_dialog);
        title = (TextView) findViewById(R.id.gdpr_title);
        body = (TextView) findViewById(R.id.gdpr_body_text);
        positive = (Button) findViewById(R.id.gdpr_positive);
        negative = (Button) findViewById(R.id.gdpr_negative);

        // LinkMovementMethod makes links in the HTML body text clickable.
        body.setMovementMethod(LinkMovementMethod.getInstance());

        // Places currentFlow into the first format slot of gdpr_body, so a flow of FACEBOOK
        // appears in the text; the result is then parsed as HTML.
        String texto = String.format(getContext().getString(R.string.gdpr_body),currentFlow);

        body.setText(Html.fromHtml(texto));
        positive.setOnClickListener(this);
        negative.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other view id does nothing.
        switch (v.getId()) {
            case R.id.gdpr_positive:
                messiGDPRDialogListener.onAcceptedTerms();
                break;
            case R.id.gdpr_negative:
                messiGDPRDialogListener.onDeniedTerms();
                this.dismiss();
                break;
        }
    }

    public interface MessiGDPRDialogListener {
        void onAcceptedTerms();
        void onDeniedTerms();
    }
}
