/*
 * Implements the game's platform bridge on Android: share sheets, analytics events, the file
 * picker, interstitial ads and the store page. The constructor creates a Firebase Analytics
 * instance and the AdManager, and the AdManager sends its consent request at once. File picking is
 * forwarded to the launcher activity, because that activity receives the picker's result.
 */
package com.pelvivex.crossword.friends;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AppBridge implements CrosswordBridge {
    AdManager adManager;
    private AndroidLauncher activity;
    FirebaseAnalytics analytics;
    private final String storeUrl = "https://play.google.com/store/apps/details?id=com.pelvivex.crossword.friends";
    private final String appName = "Crossword Together";

    public AppBridge(AndroidLauncher launcher) {
        this.activity = launcher;
        analytics = FirebaseAnalytics.getInstance(launcher);
        adManager = new AdManager(launcher);
    }

    @Override
    public void shareApp() {
        // Both share methods wrap the send intent in a chooser, so the user picks the target app
        // each time.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Crossword Together APP with friends");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "I have found a great APP to share with you Crossword Together : https://play.google.com/store/apps/details?id=com.pelvivex.crossword.friends");
        shareIntent.setType("text/plain");
        Intent shareTitle = Intent.createChooser(shareIntent, "Share Crossword Together APP with friends");
        activity.startActivity(shareTitle);
    }

    @Override
    public void logEvent(String event){
        Bundle bundle = new Bundle();
        bundle.putString("name", event);
        // The event string is sent both as the analytics event name and as its "name" parameter.
        analytics.logEvent(event, bundle);
    }

    @Override
    public void shareText(String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share the Crossword Together APP with friends");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        Intent shareTitle = Intent.createChooser(shareIntent, "Share the crossword with friends");
        activity.startActivity(shareTitle);
    }

    @Override
    public void openFilePicker(FilePickCallback callback) {
        activity.openFilePicker(callback);
    }

    @Override
    public void showInterstitialAd() {
        adManager.showInterstitialAd();
    }

    @Override
    public void openStorePage() {
        // Opened through libGDX's net module rather than through an Android intent built here.
        Gdx.net.openURI(storeUrl);
    }
}
