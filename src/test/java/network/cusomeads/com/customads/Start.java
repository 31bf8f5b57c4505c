/*
 * A Robolectric run that starts the app's launcher activity against a local promo server and
 * prints what the ad screen ended up showing. launch resolves the launcher intent to its activity
 * class and drives it through setup; idle advances the paused main looper's clock; waitFor polls a
 * condition in real time and flushes the looper between sleeps. adsTest reuses all three helpers.
 */
package network.cusomeads.com.customads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class Start {

    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume and makes it visible; the
        // raw Class cast lets a class found by name go into buildActivity.
        return (Activity) Robolectric.buildActivity((Class) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 polls 50 ms apart, about 10 seconds, before the final assertion fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Idling for zero ms runs only the main-looper tasks already due, without advancing
            // time, so results posted meanwhile can land.
            idle(0);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void run() throws Exception {
        // Port 8080 matches the default Consts.promoURL, which this run leaves unchanged.
        HttpServer server = PromoServer.start(8080);
        ads a = (ads) launch();
        waitFor(() -> a.img.getDrawable() != null);
        // Advancing 3000 ms of looper time makes the report reflect the screen after three
        // seconds, as its close-button line says.
        idle(3000);
        // The resource id the badge background was created from is read so that its entry name can
        // be printed.
        int badge = shadowOf(a.pkgbutton.getBackground()).getCreatedFromResId();
        System.out.println("promoted package: " + a.model.pkg + "\nimage loaded: " + (a.img.getDrawable() != null)
                + "\nbadge: " + a.getResources().getResourceEntryName(badge)
                + "\nclose button shown after 3 s: " + a.cross.isShown()
                + "\nlaunch count: " + PrefsManager.getLaunchCount(a));
        server.stop(0);
    }
}
