/*
 * Lists the platform services that shared game code reaches through CrosswordGame.bridge; picked
 * files come back through FilePickCallback.
 */
package com.pelvivex.crossword.friends;

import com.badlogic.gdx.files.FileHandle;

public interface CrosswordBridge {
    void shareApp();

    void openFilePicker(FilePickCallback fileCallback);

    void logEvent(String event);

    void showInterstitialAd();

    void shareText(String text);

    void openStorePage();

    interface FilePickCallback {
        void onFilePicked(FileHandle file);
    }

    interface RewardCallback {}
}
