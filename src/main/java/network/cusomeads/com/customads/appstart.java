package network.cusomeads.com.customads;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.kuaiyouxi.gamepad.sdk.shell.ShellGlobal;

public class appstart extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
        // The shell hooks are forwarded from both Application lifecycle callbacks;
        // attachBaseContext runs before onCreate.
        ShellGlobal.gameOnCreate(this);
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10_000L)
                .withLogLevel(Log.VERBOSE)
                .build(this, "YOUR_FLURRY_API_KEY");
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ShellGlobal.gameAttachBaseContext(base,this);
    }
}
