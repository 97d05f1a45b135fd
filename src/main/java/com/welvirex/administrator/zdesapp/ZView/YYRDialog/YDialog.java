package com.welvirex.administrator.zdesapp.ZView.YYRDialog;

import android.view.KeyEvent;
import android.view.View;

/**
 * Dialog contract shared by the YYR dialogs, with its callback types and the holder that stores
 * them.
 */
public interface YDialog {
    /** The identifier for the positive button. */
    public static final int BUTTON_POSITIVE = -1;

    /** The identifier for the negative button. */
    public static final int BUTTON_NEGATIVE = -2;

    /** The identifier for the neutral button. */
    public static final int BUTTON_NEUTRAL = -3;

    /** The identifier for the D button. */
    public static final int BUTTON_D = -4;


    /**
     * Cancel the dialog.
     */
    public void cancel();

    /**
     * Dismiss this dialog, removing it from the screen.
     */
    public void dismiss();


    /**
     * Returns the item texts given to the builder, or null if none were given.
     */
    public String[] getItemTexts();
    /**
     * Interface used to allow the creator of a dialog to run some code when the
     * dialog is shown.
     */
    public static interface OnShowListener {
        /**
         * This method will be invoked when the dialog is shown.
         *
         * @param dialog The dialog that was shown will be passed into the
         *            method.
         */
        public abstract void onShow( YDialog dialog );
    }

    /**
     * Interface used to allow the creator of a dialog to run some code when the
     * dialog is cancelled.
     * <p>
     * This will only be called when the dialog is canceled, if the creator
     * needs to know when it is dismissed in general, use a
     * {@link OnDismissListener}.
     */
    public static interface OnCancelListener {
        /**
         * This method will be invoked when the dialog is canceled.
         *
         * @param dialog The dialog that was canceled will be passed into the
         *            method.
         */
        public abstract void onCancel( YDialog dialog );
    }

    /**
     * Interface used to allow the creator of a dialog to run some code when the
     * dialog is dismissed.
     */
    public static interface OnDismissListener {
        /**
         * This method will be invoked when the dialog is dismissed.
         *
         * @param dialog The dialog that was dismissed will be passed into the
         *            method.
         */
        public abstract void onDismiss( YDialog dialog );
    }

    /**
     * Interface definition for a callback to be invoked when a button is clicked
     */
    public static interface OnButtonClickListener {
        /**
         * Called when a button in the dialog is clicked.
         * @param dialog The dialog that received the click.
         * @param v Button view
         * @param which The button that was clicked (e.g.
         *            {@link YDialog#BUTTON_POSITIVE})
         */
        void onClick( YDialog dialog, View v, int which );
    }

    /**
     * Interface used to allow the creator of a dialog to run some code when an
     * item in a multi-choice dialog is clicked.
     */
    public static interface OnMultiChoiceClickListener {
        /**
         * This method will be invoked when an item in the dialog is clicked.
         *
         * @param dialog The dialog where the selection was made.
         * @param which The position of the item in the list that was clicked.
         * @param isChecked True if the click checked the item, else false.
         */
        public void onClick(YDialog dialog, int which, boolean isChecked);
    }

    /**
     * Interface used to allow the creator of a dialog to run some code when an
     * item in a list is clicked.
     */
    public static interface OnItemClickListener {
        /**
         * This method will be invoked when an item in the dialog is clicked.
         *
         * @param dialog The dialog where the selection was made.
         * @param which The position of the item in the list that was clicked.
         */
        public void onClick(YDialog dialog, int which, int ItemId );
    }

    /**
     * Interface used to allow the creator of a dialog to run some code when an
     * item in a list is long clicked.
     */
    public static interface OnItemLongClickListener {
        /**
         * This method will be invoked when an item in the dialog is long clicked.
         *
         * @param dialog The dialog where the selection was made.
         * @param which The position of the item in the list that was long clicked.
         */
        public void onClick(YDialog dialog, int which, int ItemId );
    }

    /**
     * Handed to the list adapter so the caller can see each bound holder with its position.
     */
    public static interface OnItemViewHolderCall {

        public void onCallback(YYRDialogRecyclerView.ViewHolder holder, int position, Object registerView );
    }


    /**
     * Interface used to allow the creator of a dialog to run some code when a
     * key is dispatched to the dialog.
     */
    public static interface OnKeyListener {
        /**
         * Called when a key is dispatched to the dialog.
         *
         * @param dialog The dialog the key has been dispatched to.
         * @param keyCode The code for the physical key that was pressed
         * @param event The KeyEvent object containing full information about
         *            the event.
         * @return True if the listener has consumed the event, false otherwise.
         */
        public boolean onKey(YDialog dialog, int keyCode,
                             KeyEvent event);
    }

    /**
     * Interface definition for a callback to be invoked when Positive on the
     * dialog is clicked.
     */
    public static interface OnPositiveListener {
        /**
         * called when a Positive on the
         * dialog is clicked.
         *
         * @param dialog
         *            The dialog that received the click.
         * @param v
         *            button view
         */
        void onClick( YDialog dialog, View v );
    }

    /**
     * Interface definition for a callback to be invoked when Negative on the
     * dialog is clicked.
     */
    public static interface OnNegativeListener {
        /**
         * called when a Negative on the
         * dialog is clicked.
         * <p/>
         *
         * @param dialog
         *            The dialog that received the click.
         * @param v
         *            button view
         */
        void onClick( YDialog dialog, View v );
    }

    /**
     * Interface definition for a callback to be invoked when Neutral on the
     * dialog is clicked.
     */
    public static interface OnNeutralListener {
        /**
         * called when a Neutral on the
         * dialog is clicked.
         * <p/>
         *
         * @param dialog
         *            The dialog that received the click.
         * @param v
         *            button view
         */
        void onClick(YDialog dialog, View v );
    }

    /**
     * Interface definition for a callback to be invoked when view of the dialog
     * is created.
     */
    public static interface OnContentViewCall {
        /**
         * called when view of the dialog is created.
         *
         * @param dialog
         *            The dialog.
         * @param v
         *            dialog conentView
         */
        void onCallback( YDialog dialog, View v );
    }

    /**
     * Receives the dialog and its input field. A YYRDEditText keeps the first one set.
     */
    public static interface OnInputCall {
        /**
         * Callback with the dialog's input field.
         *
         * @param dialog
         *            The dialog.
         * @param v
         *            the input field
         */
        void onCallback( YDialog dialog, YYRDEditText v );
    }


    /**
     * Member classes of an interface are implicitly public and static, so this needs no enclosing
     * dialog. Every field starts null, and null means "not set".
     */
    public class YYRDialogListenerInfo {

        /**
         * Package-private, so only code in this package reads or fills these fields.
         */
        OnPositiveListener positiveListener;
        OnNegativeListener negativeListener;
        OnNeutralListener neutralListener;
        OnButtonClickListener buttomClickListener;


        OnKeyListener keyListener;
        OnShowListener showListener;
        OnCancelListener cancelListener;
        OnDismissListener dismissListener;


        /**
         * The builder keeps the first listener set for each of these; later calls do not replace
         * it.
         */
        OnItemClickListener itemClickListener;
        OnItemLongClickListener itemLongClickListener;
        OnMultiChoiceClickListener multiChoiceClickListener;

        OnItemViewHolderCall itemViewHolderCall;

        OnContentViewCall contentViewCall;
        OnInputCall onInputCall;
    }

}
