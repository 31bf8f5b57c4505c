// Stand-in for the gamepad platform's shell, which no registry serves: its hooks do nothing here.
package com.kuaiyouxi.gamepad.sdk.shell;

import android.app.Application;
import android.content.Context;

public class ShellGlobal {
    public static void gameOnCreate(Application application) {
    }

    public static void gameAttachBaseContext(Context base, Application application) {
    }
}
