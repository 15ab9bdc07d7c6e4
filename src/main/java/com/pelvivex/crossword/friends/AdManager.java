/*
 * Gathers ad consent through the User Messaging Platform, then starts the Google Mobile Ads SDK
 * once and keeps one interstitial and one rewarded ad preloaded. The constructor sends a consent
 * update request. Ads are started by whichever of three paths first finds that requests are
 * allowed: the check right after the request, the consent form closing, or the update failing. The
 * atomic flag stops the other paths. SDK initialization issues the first loads, and each ad's
 * full-screen callback clears the held ad and loads a replacement. showInterstitialAd is what the
 * game calls, and it moves onto the UI thread before touching the held ad.
 */
package com.pelvivex.crossword.friends;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class AdManager {
	/**
	 * When true, both ad unit getters return their first literal id instead of the second.
	 */
	private boolean testMode = false;
	private Activity activity;
	/**
	 * Null until a load succeeds and again as soon as the ad is shown, so this class shows each
	 * loaded instance at most once.
	 */
	private InterstitialAd interstitialAd;
	private ConsentInformation consentInformation;
	private RewardedAd rewardedAd = null;
	/**
	 * Set by the first initAdsOnce call and never reset, so SDK initialization and the first loads
	 * happen once even though several consent callbacks may each try.
	 */
	private final AtomicBoolean initStarted = new AtomicBoolean(false);

	public AdManager(Activity activity){
		this.activity = activity;
		this.interstitialAd = null;
		requestConsent();
	}

	private void requestConsent() {
		// Debug settings are built but not passed to the request parameters.
		ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
				.setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
				.addTestDeviceHashedId("YOUR_CONSENT_TEST_DEVICE_HASHED_ID")
				.build();
		ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
		consentInformation = UserMessagingPlatform.getConsentInformation(activity);
		consentInformation.requestConsentInfoUpdate(
				activity,
				params,
				(ConsentInformation.OnConsentInfoUpdateSuccessListener) AdManager.this::showConsentForm,
				AdManager.this::onConsentUpdateFailed);
		// Checked right after the request is sent, before the asynchronous update can finish. A
		// consent status stored by an earlier run can therefore start ads without waiting for the
		// form.
		if (consentInformation.canRequestAds()) {
			initAdsOnce();
		}
	}

	private void initAdsOnce() {
		// getAndSet tests and sets in one atomic step: the first caller sees false and proceeds,
		// and every later caller sees true and returns.
		if (initStarted.getAndSet(true)) return;
		initMobileAds(activity);
	}

	/**
	 * Receives the outcome of loadAndShowConsentFormIfRequired. The error is only logged, and ads
	 * start only if the stored consent now permits requests.
	 */
	private void onConsentFormDismissed(FormError formError) {
		// Consent has been gathered.
		if (formError != null) {
			String errorMessage = String.format("%s: %s", formError.getErrorCode(), formError.getMessage());
			Log.w("admob", errorMessage);
		}
		if (consentInformation.canRequestAds()) {
			initAdsOnce();
		}
	}

	private void onConsentUpdateFailed(FormError formError) {
		String errorMessage = String.format("%s: %s", formError.getErrorCode(), formError.getMessage());
		Log.w("admob", errorMessage);
		// Consent gathering failed.
		// Even if obtaining consent fails, the application can request advertisements..
		initAdsOnce();
	}

	/**
	 * Requests one interstitial. On success the ad is stored with a callback that clears the field
	 * once the ad is shown and starts the next load, keeping one ad preloaded.
	 */
	private void loadInterstitialAd(){
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(activity,getInterstitialAdUnitId(), adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
				AdManager.this.interstitialAd = interstitialAd;
				AdManager.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
					@Override
					public void onAdDismissedFullScreenContent() {
						// Called when ad is dismissed.
						Log.d("TAG", "The ad was dismissed.");
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						// Called when ad fails to show.
						Log.d("TAG", "The ad failed to show.");
					}

					@Override
					public void onAdShowedFullScreenContent() {
						// Called when ad is shown.
						AdManager.this.interstitialAd = null;
						loadInterstitialAd();
						Log.d("TAG", "The ad was shown.");
					}
				});
				Log.i("admob", "onAdLoaded");
			}

			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
				Log.i("admob", loadAdError.getMessage());
				// With no ad held, showInterstitialAd shows nothing and asks for the next one.
				interstitialAd = null;
			}
		});
	}

	/**
	 * Follows the interstitial flow, except that the replacement load starts when the rewarded ad
	 * is dismissed rather than when it is shown.
	 */
	private void loadRewardedAd(){
		AdRequest adRequest = new AdRequest.Builder().build();
		RewardedAd.load(activity,getRewardedAdUnitId(), adRequest, new RewardedAdLoadCallback(){
			@Override
			public void onAdLoaded(@NonNull RewardedAd ad) {
				super.onAdLoaded(ad);
				rewardedAd = ad;
				rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback(){
					@Override
					public void onAdDismissedFullScreenContent() {
						super.onAdDismissedFullScreenContent();
						rewardedAd = null;
						loadRewardedAd();
					}

					@Override
					public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
						super.onAdFailedToShowFullScreenContent(adError);
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
							}
						});
					}

					@Override
					public void onAdImpression() {
						super.onAdImpression();
					}

					@Override
					public void onAdShowedFullScreenContent() {
						super.onAdShowedFullScreenContent();
					}
				});
			}

			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
				super.onAdFailedToLoad(loadAdError);
				rewardedAd = null;
			}
		});
	}

	/**
	 * The first ad loads are issued from the completion listener below, after the SDK reports that
	 * initialization has finished.
	 */
	public void initMobileAds(final Activity context) {
		Log.i("admob interstitial", "init ad");
		long timer = System.currentTimeMillis();
		MobileAds.initialize(context, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
				Log.d("admob", "sdk init:" + "complete");
				Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
				// True if any adapter reports READY; it is only logged and does not gate the loads
				// below.
				boolean isInit = false;
				for (String adapterClass : statusMap.keySet()) {
					AdapterStatus status = statusMap.get(adapterClass);
					Log.d("admob", "sdk init:" + adapterClass + "=" + status.getInitializationState());
					if(status.getInitializationState().equals(AdapterStatus.State.READY))isInit=true;
				}
				Log.d("admob", "sdk init result=" + isInit);
				List<String> testDeviceIds = Arrays.asList("YOUR_ADS_TEST_DEVICE_ID");
				RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
				// The test-device configuration is applied before the loads, so those requests
				// already carry it.
				MobileAds.setRequestConfiguration(configuration);

				loadInterstitialAd();
				loadRewardedAd();
				// Measures from the initialize call to the moment both loads were issued, not
				// until they finish, because the loads are asynchronous.
				Gdx.app.log("timer", "adtotal=" + (System.currentTimeMillis() - timer));
			}
		});

	}

	private String getInterstitialAdUnitId(){
		return testMode?"ca-app-pub-3940256099942544/1033173712":"YOUR_INTERSTITIAL_AD_UNIT_ID";
	}
	private String getRewardedAdUnitId(){
		return testMode?"ca-app-pub-3940256099942544/5224354917":"YOUR_REWARDED_AD_UNIT_ID";
	}

	private void showConsentForm(){
		UserMessagingPlatform.loadAndShowConsentFormIfRequired(
				activity,
				this::onConsentFormDismissed
		);
	}

	/**
	 * The held ad is read and shown inside a runnable posted to the Android UI thread.
	 */
	public void showInterstitialAd(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (interstitialAd != null) {
					interstitialAd.show(activity);
				} else if (initStarted.get()) {
					loadInterstitialAd();
				}
			}
		});
	}
}
