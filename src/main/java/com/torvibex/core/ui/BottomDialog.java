/*
 * Builds and shows a full-width dialog anchored to the bottom, with an optional title, message and
 * up to two buttons. A Builder collects the texts, callbacks and cancelability. build() passes the
 * Builder to the BottomDialog constructor, which inflates the layout and stores the finished
 * Dialog back on the Builder, so both objects share that Dialog. show() and dismiss() post their
 * work to the CoreHandler handler instead of acting at once.
 */
package com.torvibex.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.torvibex.core.R;
import com.torvibex.core.base.CoreHandler;

public class BottomDialog {

    protected final Builder builder;

    /**
     * Each construction creates a new Dialog and overwrites the Builder's reference, so building
     * twice from one Builder leaves only the latest dialog reachable through it.
     */
    protected BottomDialog(final Builder builder) {
        this.builder = builder;
        this.builder.bottomDialog = initBottomDialog(builder);
    }

    private Dialog initBottomDialog(final Builder builder) {
        final Dialog bottomDialog = new Dialog(builder.context, R.style.BottomDialogs);

        // Inflates with the Activity's inflater and no parent. The activity field is always set,
        // because the Builder constructor casts the context to Activity.
        View view = builder.activity.getLayoutInflater().inflate(R.layout.bottom_dialog, null);

        TextView bottomDialog_title = view.findViewById(R.id.bottomDialog_title);
        TextView bottomDialog_content = view.findViewById(R.id.bottomDialog_content);
        Button negative = view.findViewById(R.id.bottomDialog_cancel);
        Button positive = view.findViewById(R.id.bottomDialog_ok);

        // A null title or content leaves the layout's own text in place.
        if (builder.title != null)
            bottomDialog_title.setText(builder.title);

        if (builder.content != null)
            bottomDialog_content.setText(builder.content);

        // A button is made visible and wired only when its text was set. Its callback is optional,
        // and the dialog closes after the callback returns whether or not one was given.
        if (builder.btn_positive != null) {
            positive.setVisibility(View.VISIBLE);
            positive.setText(builder.btn_positive);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.btn_positive_callback != null)
                        builder.btn_positive_callback.onClick(BottomDialog.this);
                    bottomDialog.dismiss();
                }
            });
        }

        if (builder.btn_negative != null) {
            negative.setVisibility(View.VISIBLE);
            negative.setText(builder.btn_negative);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.btn_negative_callback != null)
                        builder.btn_negative_callback.onClick(BottomDialog.this);
                    bottomDialog.dismiss();
                }
            });
        }
        // intercept the back key
        bottomDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back press, so a non-cancelable dialog ignores it. A
                // cancelable one falls through to normal handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    // check if dialog is cancelable or not
                    return !builder.isCancelable;
                }
                return false;
            }
        });
        bottomDialog.setContentView(view);
        // Applies the same flag to the Dialog itself, so cancelling by back or by touching outside
        // follows it as well.
        bottomDialog.setCancelable(builder.isCancelable);
        // The width fills the screen, the height wraps the content, and gravity pins the window to
        // the bottom edge.
        bottomDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        return bottomDialog;
    }

    /**
     * Posts the dismiss to the CoreHandler handler, so it runs after this call returns. The null
     * checks skip the post when no dialog exists.
     */
    public void dismiss() {
        if (builder != null && builder.bottomDialog != null) {
            CoreHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    builder.bottomDialog.dismiss();
                }
            });
        }
    }

    public final Builder getBuilder() {
        return builder;
    }

    /**
     * Showing is deferred to a later run of the handler, as in dismiss, so the dialog is not yet
     * on screen when this returns.
     */
    public void show() {
        if (builder != null && builder.bottomDialog != null) {
            CoreHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    builder.bottomDialog.show();
                }
            });
        }
    }

    public static interface ButtonCallback {
        void onClick(BottomDialog dialog);
    }

    /**
     * Collects the settings for one dialog and also holds the built Dialog that the BottomDialog
     * methods act on.
     */
    public static class Builder {
        protected Dialog bottomDialog;
        protected Activity activity;
        protected Context context;

        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence btn_positive;
        protected CharSequence btn_negative;

        protected boolean isCancelable;

        protected ButtonCallback btn_positive_callback;
        protected ButtonCallback btn_negative_callback;

        /**
         * The context must be an Activity, or the cast throws ClassCastException. Dialogs start
         * out cancelable.
         */
        public Builder(Context context) {
            activity = (Activity) context;
            this.context = context;
            this.isCancelable = true;
        }

        public BottomDialog build() {
            return new BottomDialog(this);
        }

        public Builder onNegative(ButtonCallback buttonCallback) {
            btn_negative_callback = buttonCallback;
            return this;
        }

        public Builder onPositive(ButtonCallback buttonCallback) {
            btn_positive_callback = buttonCallback;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            isCancelable = cancelable;
            return this;
        }

        /**
         * Resource-id setters resolve the string at once through the context and delegate to the
         * CharSequence setter.
         */
        public Builder setContent(int contentResId) {
            setContent(context.getString(contentResId));
            return this;
        }

        public Builder setNegativeText(int negativeTextResId) {
            setNegativeText(context.getString(negativeTextResId));
            return this;
        }

        public Builder setPositiveText(int positiveResId) {
            setPositiveText(context.getString(positiveResId));
            return this;
        }

        public Builder setTitle(int titleResId) {
            setTitle(context.getString(titleResId));
            return this;
        }

        /**
         * Builds a fresh dialog and queues it to show. Each call creates another Dialog.
         */
        public BottomDialog show() {
            BottomDialog bd = build();
            bd.show();
            return bd;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setNegativeText(CharSequence negativeText) {
            this.btn_negative = negativeText;
            return this;
        }

        public Builder setPositiveText(CharSequence positiveText) {
            this.btn_positive = positiveText;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }
    }

}
