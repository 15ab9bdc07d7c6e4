/*
 * Starts AndroidLauncher under Robolectric and checks what it sets up for the shared game: the
 * bridge with analytics, consent and ads, the share and store intents, analytics events, the
 * document picker for puzzle files, and interstitial loading. Each test builds a new activity
 * after clearing ShadowLog. Assertions read the intents the shadow activity recorded and the log
 * lines written under fixed tags. The shadow declared here lets libGDX's graphics setup pass its
 * GL check, and drainRenderThread runs by hand the work queued for the render thread.
 */
package com.pelvivex.crossword.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.files.FileHandle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.puzzle.io.PuzzleFiles;
import crossword.ui.GameAssets;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidLauncherTest.ShadowAndroidGraphics.class)
public class AndroidLauncherTest {

    /** Robolectric can't make an EGL surface; libGDX's own check is answered here. */
    @Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
    public static class ShadowAndroidGraphics {
        @Implementation
        protected boolean checkGL20() {
            // Reporting GL 2.0 support lets the AndroidGraphics setup go on without a real
            // surface.
            return true;
        }
    }

    private AndroidLauncher activity;

    @Before
    public void start() {
        // Clears log lines left by earlier tests, since several tests search the logs by tag and
        // one counts entries.
        ShadowLog.clear();
        activity = Robolectric.buildActivity(AndroidLauncher.class).create().get();
    }

    private void drainRenderThread() {
        // Copies and clears the queue while holding its lock, then runs the copies outside it.
        // Each runnable therefore runs only once, and one that posts more work doesn't change the
        // list being walked.
        List<Runnable> queued = new ArrayList<>();
        AndroidApplication app = (AndroidApplication) Gdx.app;
        synchronized (app.getRunnables()) {
            for (Runnable r : app.getRunnables()) queued.add(r);
            app.getRunnables().clear();
        }
        for (Runnable r : queued) r.run();
    }

    private boolean logged(String tag, String text) {
        // Matches a substring, so a log line needs only to contain the text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void startInstallsTheBridgeWithConsentAdsAndAnalytics() {
        assertTrue(CrosswordGame.bridge instanceof AppBridge);
        assertNotNull(((AppBridge) CrosswordGame.bridge).analytics);
        // consent succeeded, the SDK started and both ad loads came back unfilled
        assertTrue(logged("MobileAds", "initialized"));
        assertTrue(logged("admob", "No fill."));
    }

    @Test
    public void sharingOpensAChooserWithTheText() {
        CrosswordGame.shareText("join game 12-abc");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent as its EXTRA_INTENT, and that inner intent
        // carries the shared text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("join game 12-abc", send.getStringExtra(Intent.EXTRA_TEXT));

        CrosswordGame.shareApp();
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The text for sharing the app carries the app's package id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.pelvivex.crossword.friends"));
    }

    @Test
    public void storePageOpensTheStoreUrl() {
        CrosswordGame.openStorePage();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.pelvivex.crossword.friends", view.getDataString());
    }

    @Test
    public void gameEventsReachAnalytics() {
        CrosswordGame.createGame();
        CrosswordGame.joinGame();
        CrosswordGame.resumeGame();
        CrosswordGame.finishGame();
        for (String event : new String[]{"create_game", "join_game", "resume_game", "finish_game"}) {
            // Each call must leave a FirebaseAnalytics log line containing "logEvent " followed by
            // the event name.
            assertTrue(event, logged("FirebaseAnalytics", "logEvent " + event));
        }
    }

    @Test
    public void aPickedPuzzleIsCopiedAndHandedOnButOtherDocumentsAreRefused() throws Exception {
        GameAssets.init();
        final FileHandle[] picked = new FileHandle[1];
        // The callback only records the handle it gets, so null afterwards means it was never
        // called.
        CrosswordGame.openFilePicker(file -> picked[0] = file);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());

        // 64 bytes, all zero except the 12-byte header at offset 2, where saved .puz files hold
        // it.
        final byte[] puz = new byte[64];
        System.arraycopy(PuzzleFiles.HEADER, 0, puz, 2, 12);
        Uri good = Uri.parse("content://docs/good.puz");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(good, () -> new ByteArrayInputStream(puz));
        // The chosen document comes back through onActivityResult, and the content resolver serves
        // its bytes from the supplier registered above.
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(good));
        // The queued render-thread work is run before the callback's result is checked.
        drainRenderThread();
        assertNotNull(picked[0]);
        assertTrue(Arrays.equals(puz, picked[0].readBytes()));
        // Deleted so that the later check for leftover .puz files starts from none.
        picked[0].delete();

        picked[0] = null;
        Uri bad = Uri.parse("content://docs/notes.txt");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(bad,
                () -> new ByteArrayInputStream("just some text, not a puzzle".getBytes()));
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(bad));
        drainRenderThread();
        assertNull(picked[0]);
        // A refused document must leave no .puz copy in the directory that new puzzle files go to.
        assertEquals(0, GameAssets.newPuzzleFile().parent().list(".puz").length);
    }

    @Test
    public void anInterstitialWithNoFillShowsNothingAndAsksForTheNextOne() {
        // Counts the MobileAds log lines first, so the checks below see only what this call adds.
        int loads = ShadowLog.getLogsForTag("MobileAds").size();
        CrosswordGame.showInterstitialAd();
        // Runs the tasks pending on the main looper before checking.
        shadowOf(activity.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MobileAds");
        assertEquals(loads + 1, logs.size()); // a new interstitial load, unfilled again
        // The one new line is the unfilled reload, and no activity starts because nothing was
        // shown.
        assertEquals("no fill for YOUR_INTERSTITIAL_AD_UNIT_ID", logs.get(loads).msg);
    }
}
