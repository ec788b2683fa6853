/*
 * The dialog builds its own content in code: a row holding an edit field weighted to fill the
 * width and a send TextView. Both the send button and the keyboard's send action lead to sendText.
 * onStart resets keyboardShown, registers keyboardWatcher on the decor view, focuses the field,
 * shows the keyboard 100 ms later and tells the softInputListener. dismiss undoes this: it removes
 * the watcher, hides the keyboard, closes the dialog and then tells the listener. keyboardWatcher
 * compares the visible display frame with the screen height and calls dismiss once a keyboard that
 * was shown is gone.
 */
package com.tencent.qcloud.suixinbo.views.customviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.suixinbo.presenters.MessageHelper;
import com.tencent.qcloud.suixinbo.presenters.viewinface.MessageSendView;

/**
 * Chat input bar shown at the bottom above the keyboard: an edit field and a send button. The
 * text goes to the room's group through MessageHelper, which reports back to the given
 * MessageSendView (messageSendSucc / messageSendFaild). The dialog closes after sending, and also
 * when the keyboard is hidden.
 */
public class InputTextMsgDialog extends Dialog {

    /**
     * An optional callback: showSoftInput comes from onStart and hideSoftInput from dismiss, after
     * the dialog has closed.
     */
    public interface softInputListener {
        void showSoftInput();

        void hideSoftInput();
    }

    /**
     * Handed to the MessageHelper created on each send, so send results reach this view and not
     * the dialog.
     */
    private final MessageSendView sendView;
    private softInputListener inputListener;
    private EditText messageEdit;

    /**
     * Holds the last result of the watcher, so only a change from shown to hidden closes the
     * dialog; onStart resets it so the dialog is not closed before the keyboard first appears.
     */
    private boolean keyboardShown;
    private final ViewTreeObserver.OnGlobalLayoutListener keyboardWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Window window = getWindow();
            if (window == null) {
                return;
            }
            Rect visible = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(visible);
            int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
            // The keyboard counts as shown when more than a quarter of the screen lies below the
            // visible frame: on a 1920 px screen, a bottom of 1100 leaves 820 > 480, so shown; a
            // bottom of 1920 leaves 0, so hidden.
            boolean shown = screenHeight - visible.bottom > screenHeight / 4;
            if (keyboardShown && !shown) {
                dismiss();
            }
            keyboardShown = shown;
        }
    };

    public InputTextMsgDialog(Context context, int theme, MessageSendView sendView) {
        super(context, theme);
        this.sendView = sendView;
        // Building the content here sets messageEdit, which onStart, sendText and dismiss all use,
        // so it must happen before the dialog is shown.
        setContentView(buildContentView(context));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // ALWAYS_VISIBLE asks for the keyboard when the window opens; ADJUST_RESIZE shrinks
            // the window, so the bottom bar rides above the keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void setInputListener(softInputListener inputListener) {
        this.inputListener = inputListener;
    }

    private View buildContentView(Context context) {
        int padding = dp(8);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageEdit = new EditText(context);
        messageEdit.setSingleLine(true);
        messageEdit.setHint("说点什么吧");
        messageEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        messageEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME send action may arrive with a null event; a hardware Enter is accepted
                // only on key down, so one press sends once and not twice.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    sendText();
                    return true;
                }
                return false;
            }
        });
        // Width 0 with weight 1 gives the field all the width the send button leaves.
        root.addView(messageEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView sendButton = new TextView(context);
        sendButton.setText("发送");
        sendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        sendButton.setTextColor(Color.WHITE);
        sendButton.setBackgroundColor(0xFFFF5A5F);
        sendButton.setGravity(Gravity.CENTER);
        sendButton.setPadding(dp(14), dp(6), dp(14), dp(6));
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sendParams.leftMargin = padding;
        root.addView(sendButton, sendParams);
        return root;
    }

    /**
     * Empty (or blank) text is ignored. Otherwise it is sent, the field cleared and the dialog
     * closed.
     */
    private void sendText() {
        String text = messageEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        new MessageHelper(sendView).sendGroupMessage(getContext(), text);
        // Clearing the field means the same dialog instance opens empty next time.
        messageEdit.setText("");
        dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        keyboardShown = false;
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatcher);
        }
        messageEdit.requestFocus();
        // The keyboard request waits 100 ms, by which time the field's window can have taken input
        // focus.
        messageEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(messageEdit, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 100);
        if (inputListener != null) {
            inputListener.showSoftInput();
        }
    }

    @Override
    public void dismiss() {
        // Sending, the keyboard watcher and the framework can each call dismiss; this guard makes
        // repeat calls do nothing, so the listener hears hideSoftInput once per showing.
        if (!isShowing()) {
            return;
        }
        Window window = getWindow();
        if (window != null) {
            ViewTreeObserver observer = window.getDecorView().getViewTreeObserver();
            // A ViewTreeObserver that is no longer alive throws IllegalStateException when a
            // listener is removed from it, hence this check.
            if (observer.isAlive()) {
                observer.removeOnGlobalLayoutListener(keyboardWatcher);
            }
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is hidden while the field still has a window token, before
            // super.dismiss removes the window.
            imm.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
        }
        super.dismiss();
        if (inputListener != null) {
            inputListener.hideSoftInput();
        }
    }

    private int dp(int value) {
        // Converts dp to pixels, rounded to nearest: dp(8) at density 2.75 is 22.5, stored as 22.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
