/*
 * Builds a title-less dialog holding a spinner and a message, in code. Instances come only from
 * Builder, which keeps the context and text until create.
 */
package com.quavitia.frame.dept.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message, built in code.
 */
public class ProgressDialog extends Dialog {

    private String message;

    private ProgressDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, as the platform requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getContext());
        // These paddings are raw pixels, not dp, so their size on screen varies with density.
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(getContext()));
        TextView textView = new TextView(getContext());
        textView.setPadding(40, 0, 0, 0);
        textView.setText(message);
        layout.addView(textView);
        setContentView(layout);
    }

    public static class Builder {
        private Context context;
        private String message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public ProgressDialog create() {
            // Each create returns a new dialog that is not yet shown; the caller still calls show.
            return new ProgressDialog(context, message);
        }
    }
}
