/*
 * JUnit tests for the ads activity, each run against a fresh PromoServer on a free port with
 * Consts.promoURL repointed to it. AsyncTasks go to a paused executor, so a test decides when
 * background work runs with tasks.runAll() and then flushes the main looper with Start.idle.
 * launch seeds the saved pkg and url preferences before starting the launcher activity. store pops
 * the next started activity's data URI to check whether the store was opened.
 */
package network.cusomeads.com.customads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class adsTest {
    Context app = RuntimeEnvironment.getApplication();
    PausedExecutorService tasks = new PausedExecutorService();
    HttpServer server;
    String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, so these tests never clash with Start's fixed
        // 8080.
        server = PromoServer.start(0);
        base = "http://localhost:" + server.getAddress().getPort();
        Consts.promoURL = base + "/promo?pkg=";
        // This must happen before any launch, so the activity's AsyncTasks queue here instead of
        // running at once.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    ads launch(String savedPkg, String savedUrl) throws Exception {
        // Putting null removes that key, so launch(null, null) starts with no saved promo;
        // commit() writes synchronously before the activity reads the preferences.
        PrefsManager.prefs(app).edit().putString("pkg", savedPkg).putString("url", savedUrl).commit();
        return (ads) Start.launch();
    }

    static String store(ads a) {
        // Pending main-looper work is flushed first; a null result means no activity was started.
        Start.idle(0);
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    @Test
    public void launcherShowsAdFromPromoServerInAppstart() throws Exception {
        ads a = launch(null, null);
        // A second ads instance is created and destroyed before the queued request runs, and the
        // assertions below check that the first one still completes.
        Robolectric.buildActivity(ads.class).setup().destroy();
        assertTrue(a.getApplication() instanceof appstart);
        // This runs the queued promo request, and the idle below then delivers its result to the
        // UI.
        tasks.runAll();
        Start.idle(0);
        assertEquals(View.GONE, a.progressBar.getVisibility());
        assertEquals(View.VISIBLE, a.pkgbutton.getVisibility());
        assertEquals(View.GONE, a.cross.getVisibility());
        // The close button stays hidden until 3000 ms of looper time have passed.
        Start.idle(3000);
        assertEquals(View.VISIBLE, a.cross.getVisibility());
        Start.waitFor(() -> a.img.getDrawable() != null);
        assertEquals(base + "/puzzle.png", a.model.url);
    }

    @Test
    public void savedPromoIsShownWithoutRequest() throws Exception {
        ads a = launch("com.example.racer", base + "/racer.png");
        // With a saved url, nothing is queued on the executor, so no request was made.
        assertFalse(tasks.hasQueuedTasks());
        Start.waitFor(() -> a.img.getDrawable() != null);
    }

    @Test
    public void failedLoadClosesTheScreen() throws Exception {
        // The server has no /none path and answers 404, so the promo request fails.
        Consts.promoURL = base + "/none?pkg=";
        ads a = launch(null, null);
        tasks.runAll();
        Start.idle(0);
        assertTrue(a.isFinishing());
        // Second case: with no active network, the screen is already finishing at launch, without
        // any task being run.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertTrue(launch(null, null).isFinishing());
    }

    @Test
    public void badgeTapOpensStoreAndCloses() throws Exception {
        ads a = launch("com.example.racer", base + "/racer.png");
        a.pkgbutton.performClick();
        // The market URI is built from the saved pkg.
        assertEquals("market://details?id=com.example.racer", store(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void closeTapClosesOrOpensStore() throws Exception {
        ads a = launch("com.example.racer", base + "/racer.png");
        int opened = 0;
        // A close tap always finishes the screen, but it only sometimes opens the store, so 50
        // taps must give a mix of both outcomes.
        for (int i = 0; i < 50; i++) {
            a.cross.performClick();
            assertTrue(a.isFinishing());
            opened += store(a) == null ? 0 : 1;
        }
        assertTrue(opened > 0 && opened < 50);
    }

    @Test
    public void updateDialogNamesTheAppAndOpensStoreOnYes() throws Exception {
        // Only pkg is saved here, with no url.
        ads a = launch("com.example.puzzle", null);
        a.ShowDialog(a);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("customads update"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.example.puzzle", store(a));
        assertFalse(ads.isShowCalled);
        assertEquals(View.VISIBLE, a.pkgbutton.getVisibility());

        // The dialog is shown again to check that choosing No starts no activity.
        a.ShowDialog(a);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(store(a));
    }
}
