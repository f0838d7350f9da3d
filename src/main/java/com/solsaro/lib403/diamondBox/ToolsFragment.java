/*
 * Gives the user tools to back up and restore device settings, bind a Spektrum receiver, and learn
 * the fail-safe. Backup and restore first ask for storage permission on Marshmallow or later, and
 * onRequestPermissionsResult continues with code 1 for backup and code 0 for restore. Each long
 * task locks the screen orientation, shows a progress dialog and runs on a new thread. The thread
 * then posts back to the UI thread to dismiss the dialog, show a toast and restore the
 * orientation. The listener added in onResume and removed in onPause writes learnState, which the
 * fail-safe thread polls.
 */
package com.solsaro.lib403.diamondBox;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.solsaro.util.Logger;
import com.solsaro.util.ProgressListener;
import com.solsaro.device.DiamondBox;
import com.solsaro.device.ModelSerializer;
import com.solsaro.output.NoOpListener;
import com.solsaro.a.b.a.records.LargeState;
import com.solsaro.lib403.AppDirs;
import com.solsaro.lib403.Resources2;
import com.solsaro.lib403.VersionCheck;
import com.solsaro.lib403.diamondBox.dispatch.MainThreadDispatcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ToolsFragment extends Fragment implements ProgressListener {
    /**
     * Backup writes to and restore reads from this one fixed file, so each backup replaces the
     * last.
     */
    private static final File modelFile = new File(AppDirs.modelsDir, "model.xml");
    private String argument;
    /**
     * Stored in onAttach. The background threads use it for strings and runOnUiThread.
     */
    private Activity activity;
    private DiamondBox diamondBox = null;
    /**
     * The wrapped listener stores each state's status in learnState. runFailSafeLearning polls that
     * field and waits for bit 2 to clear.
     */
    private final MainThreadDispatcher stateListener =
            new MainThreadDispatcher(new Handler(),
                    new NoOpListener() {
                        @Override
                        public void handleTelemetry(LargeState state) {
                            super.handleTelemetry(state);
                            learnState = state.status;
                        }
                    });
    /**
     * Backup and restore both use this dialog. onProgress updates it only while it is non-null.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Written by the state listener and read by the learning thread, so the field is volatile to
     * keep the writes visible across threads.
     */
    private volatile byte learnState;

    public ToolsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read only when arguments were supplied; otherwise argument stays null.
            argument = getArguments().getString("param1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Resources2.Layouts.fragment_diamond_box_tools, container, false);

        ((Button) view.findViewById(Resources2.Ids.btnBackup)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBackup();
            }
        });

        ((Button) view.findViewById(Resources2.Ids.btnRestore)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRestore();
            }
        });

        ((Button) view.findViewById(Resources2.Ids.btnBindSpektrum)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The bind modes are listed as dialog items.
                builder.setTitle(Resources2.Strings.choose_bind_mode)
                        .setItems(Resources2.Arrays.spektrum_bind_modes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index of the chosen entry in spektrum_bind_modes.
                                // The toast appears only when bindSpektrum returns true.
                                if (diamondBox.bindSpektrum((byte) which))
                                    ControlDialogs.makeToast(getActivity(), Resources2.Strings.binding_ongoing, Toast.LENGTH_SHORT).show();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        ((Button) view.findViewById(Resources2.Ids.btnLearnFailSafe)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                learnFailSafe();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        // Each resume registers the listener and subscribes with 0. onPause removes the listener
        // but leaves the subscription as it is.
        diamondBox.addListener(stateListener);
        diamondBox.subscribe((byte) 0);
        super.onResume();
    }


    @Override
    public void onPause() {
        diamondBox.removeListener(stateListener);
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // As in the other fragments, a null device logs and finishes the host activity.
        diamondBox = ((DiamondBoxActivity) activity).getDevice();
        if (diamondBox == null) {
            Logger.logTagged("special", "onAttach Tools fragment, diamondbox null");
            activity.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The codes match startRestore (0) and startBackup (1). Only the first result is checked
        // because each request asks for one permission.
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    restoreSettings();
                break;
            }
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    backupSettings();
                break;
            }
        }
    }

    @Override
    public void onProgress(final float progress) {
        // The load may report progress off the UI thread, so the update is posted. The bar value
        // is progress / (getVersion() - 1) * 100: with version 5 and progress 2 this gives 50,
        // which fits the dialog's 0..100 scale.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.setProgress(
                            (int) (progress / (ModelSerializer.getVersion() - 1) * 100));
                }
            }
        });
    }

    private void learnFailSafe() {
        // An inactive device is first started once the user confirms. Learning
        // runs only if start returns true.
        if (!diamondBox.isActive()) {
            // The snackbar is anchored to the learn button, and its Yes action starts the device
            // on the UI thread.
            Snackbar.make(getActivity().findViewById(Resources2.Ids.btnLearnFailSafe),
                    Resources2.Strings.start_device_to_learn_fail_safe, Snackbar.LENGTH_LONG)
                    .setAction(Resources2.Strings.Yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!diamondBox.start()) {
                                ControlDialogs.makeToast(getActivity(), Resources2.Strings.start_failed,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                runFailSafeLearning();
                            }
                        }
                    }).show();
        } else {
            runFailSafeLearning();
        }
    }

    private void runFailSafeLearning() {
        // The current orientation is saved and then locked, so a rotation does not recreate the
        // activity while the thread runs.
        final int orientation = getActivity().getRequestedOrientation();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        // The dialog is indeterminate and cancelable. Cancelling only hides it, and the thread
        // keeps running.
        final ProgressDialog dialog = ProgressDialog.show(activity, "",
                getString(Resources2.Strings.learning_fail_safe), true, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message = getString(Resources2.Strings.learn_failed);
                // Bit 2 is set before the device commands are sent. The listener then overwrites
                // all of learnState with state.status, so any state whose status lacks bit 2 ends
                // the wait.
                learnState |= 2;
                // Both calls must return true. Otherwise the message stays learn_failed and
                // resumeSubscription is not called.
                if (diamondBox.startLearningFailSafe()
                        && diamondBox.subscribe((byte) 101)) {
                    try {
                        // wait up to 5 s for the state listener to clear bit 2
                        int loopCount = 0;
                        while ((learnState & 2) != 0
                                && loopCount++ < 50) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Tests the bit rather than the loop count, so a state arriving during the
                        // last sleep still counts as success.
                        if ((learnState & 2) == 0) {
                            message = getString(Resources2.Strings.learn_succeeded);
                        } else {
                            // On timeout the learning is stopped again. resumeSubscription runs in
                            // the finally block on both paths and on any exception.
                            diamondBox.stopLearningFailSafe();
                        }
                    } finally {
                        diamondBox.resumeSubscription();
                    }
                }
                // The result is copied into a final local so the UI runnable can read it.
                final String message2 = message;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        ControlDialogs.makeToast(getActivity(), message2, Toast.LENGTH_LONG).show();
                        // The orientation saved before the thread started is restored after the
                        // dialog closes.
                        activity.setRequestedOrientation(orientation);
                    }
                });
            }
        }).start();
    }

    private void backupSettings() {
        // The spinner style is used because save receives no progress listener.
        final int orientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(activity.getString(Resources2.Strings.saving_parameters));
        progressDialog.setTitle(activity.getString(Resources2.Strings.please_wait));
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message = activity.getString(Resources2.Strings.backup_succeeded);
                try {
                    // mkdirs creates the models directory when it is missing, and FileOutputStream
                    // truncates any existing file before save writes to it.
                    AppDirs.modelsDir.mkdirs();
                    modelFile.createNewFile();
                    FileOutputStream os = new FileOutputStream(modelFile);
                    // If save returns false, the failure message is kept but the stream is still
                    // flushed and closed.
                    if (!new ModelSerializer(diamondBox).save(os)) {
                        message = activity.getString(Resources2.Strings.backup_failed);
                    }
                    os.flush();
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    message = activity.getString(Resources2.Strings.backup_failed);
                }
                final String message2 = message;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        ControlDialogs.makeToast(activity, message2, Toast.LENGTH_LONG).show();
                        activity.setRequestedOrientation(orientation);
                    }
                });
            }
        }).start();
    }

    private void restoreSettings() {
        // Restore only starts when a backup file exists; otherwise an alert says none is present.
        if (modelFile.exists()) {
            final int orientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            progressDialog = new ProgressDialog(activity);
            // The horizontal bar runs from 0 to 100, the percent scale onProgress produces.
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage(activity.getString(Resources2.Strings.restoring_parameters));
            progressDialog.setTitle(activity.getString(Resources2.Strings.please_wait));
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
            progressDialog.show();

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String message = activity.getString(Resources2.Strings.restore_succeeded);
                    try {
                        // Passing this fragment as the ProgressListener lets the load drive the
                        // bar through onProgress.
                        if (!new ModelSerializer(diamondBox).load(new FileInputStream(modelFile),
                                ToolsFragment.this)) {
                            message = activity.getString(Resources2.Strings.restore_failed);
                        }
                    } catch (IOException e) {
                        message = activity.getString(Resources2.Strings.restore_failed);
                        e.printStackTrace();
                    }
                    final String message2 = message;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            ControlDialogs.makeToast(activity, message2, Toast.LENGTH_SHORT).show();
                            activity.setRequestedOrientation(orientation);
                            // After either outcome, a snackbar offers to save the parameters
                            // through the activity.
                            Snackbar.make(activity.findViewById(Resources2.Ids.btnRestore),
                                    Resources2.Strings.save_int, Snackbar.LENGTH_LONG)
                                    .setAction(Resources2.Strings.Yes, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ((DiamondBoxActivity) activity).saveParameters();
                                        }
                                    }).show();
                        }
                    });
                }
            });
            thread.setName("restoreThread");
            thread.start();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(Resources2.Strings.no_backup_settings_present);
            builder.setPositiveButton(Resources2.Strings.OK, null);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    private void startRestore() {
        // On Marshmallow or later the permission is requested at runtime and restore continues
        // from onRequestPermissionsResult. Earlier versions restore at once.
        if (VersionCheck.isMarshmallowOrLater()) {
            requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    0);
        } else {
            restoreSettings();
        }
    }

    private void startBackup() {
        // Same flow as startRestore, using write permission and request code 1.
        if (VersionCheck.isMarshmallowOrLater()) {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
            backupSettings();
        }
    }
}
