package com.solsaro.lib403.diamondBox;

import com.solsaro.lib403.LogcatDumper;
import com.solsaro.util.Logger;

public class AppExit {

    // Closes the log and terminates the process
    public static void closeApp() {
        Logger.log("Closing App");
        Logger.close();
        LogcatDumper.dumpLogcat();

        // Status 1 is returned to the system, and nothing after this call runs.
        System.exit(1);
    }

}
