/*
 * A dialog that asks for a password, then shows a waiting view while the host activity acts on it.
 * onAttach requires the host activity to implement PasswordDialogListener and keeps it as the
 * target for both callbacks. onCreateView inflates the layout and wires three buttons: OK switches
 * to the waiting view and passes the typed text on, Cancel just closes the dialog, and the waiting
 * view's cancel notifies the listener and then closes it. The host can switch views with
 * showPasswordView and showWaitingView, but only after onCreateView has set the view fields.
 */
package com.solsaro.lib403.password;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.solsaro.lib403.Resources2;

public class PasswordDialogFragment extends DialogFragment {

    private View waitingLayout;
    private View passwordLayout;
    private Button okButton;
    private Button cancelButton;
    private Button cancelProgressButton;
    private EditText passwordField;
    private View passwordButtonsLayout;

    /**
     * Only usable after onCreateView has assigned these views.
     */
    public void showWaitingView() {
        passwordLayout.setVisibility(View.GONE);
        waitingLayout.setVisibility(View.VISIBLE);
        passwordButtonsLayout.setVisibility(View.GONE);
        cancelProgressButton.setVisibility(View.VISIBLE);
    }

    /**
     * Requesting focus puts the cursor back in the field for another try.
     */
    public void showPasswordView() {
        passwordLayout.setVisibility(View.VISIBLE);
        waitingLayout.setVisibility(View.GONE);
        passwordButtonsLayout.setVisibility(View.VISIBLE);
        cancelProgressButton.setVisibility(View.GONE);
        passwordField.requestFocus();
    }

    /**
     * Sets no initial visibility itself, so which view shows first comes from the layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(Resources2.Layouts.password_dialog, container, false);

        passwordField = (EditText) view.findViewById(Resources2.Ids.edPassword);
        passwordLayout = view.findViewById(Resources2.Ids.lytPassword);

        waitingLayout = view.findViewById(Resources2.Ids.lytWaiting);
        passwordButtonsLayout = view.findViewById(Resources2.Ids.lytPasswordButtons);
        okButton = (Button) view.findViewById(Resources2.Ids.btnOK);
        cancelButton = (Button) view.findViewById(Resources2.Ids.btnCancel);
        cancelProgressButton = (Button) view.findViewById(Resources2.Ids.btnCancelProgress);


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPassword();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling the listener; only the waiting view's cancel reports
                // onCancelRequested.
                getDialog().cancel();
            }
        });
        cancelProgressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears about the cancel before the dialog is closed.
                cancelWaiting();
                getDialog().cancel();
            }
        });

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        dlg.requestWindowFeature(STYLE_NO_TITLE);
        return dlg;
    }

    private void submitPassword() {
        // The view switches before the listener call, and the text goes on exactly as typed,
        // possibly empty.
        showWaitingView();
        listener.onPasswordEntered(passwordField.getText().toString());
    }

    private void cancelWaiting() {
        listener.onCancelRequested();
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    // Use this instance of the interface to deliver action events
    private PasswordDialogListener listener;

    /**
     * Implemented by the host activity: onPasswordEntered fires from the OK button,
     * onCancelRequested from the cancel shown while waiting.
     */
    public interface PasswordDialogListener {
        /**
         * The user has entered his password.
         */
        void onPasswordEntered(String password);
        void onCancelRequested();
    }

    // Override the Fragment.onAttach() method to instantiate the PasswordDialogListener
    @Override
    public void onAttach(Activity activity) {
        // The cast fails at attach time rather than at the first button press, naming the required
        // interface.
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the PasswordDialogListener so we can send events to the host
            listener = (PasswordDialogListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement PasswordDialogListener");
        }
    }
}
