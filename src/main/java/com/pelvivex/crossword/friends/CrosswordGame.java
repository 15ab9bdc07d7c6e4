/*
 * Runs the libGDX game, keeps a stack of paused screens and offers static helpers that forward to
 * the platform bridge. Each helper does nothing while no bridge is assigned. create builds the
 * network client, sets the static instance and opens the loading screen.
 */
package com.pelvivex.crossword.friends;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;

import app.play.LoadingScreen;

import app.socket.GameSocketClient;

import java.util.Stack;

public class CrosswordGame extends Game {
	private Stack<Screen> screenStack = new Stack<Screen>();
	GameSocketClient network;
	AssetManager assets = new AssetManager();
	public static CrosswordGame instance;
	boolean isDesktop=true;
	public static CrosswordBridge bridge;
	public static void openStorePage() {
		if (bridge != null){
			bridge.openStorePage();
		}
	}
	public static void shareApp() {
		if (bridge != null){
			bridge.shareApp();
		}
	}
	public static void createGame() {
		if (bridge != null)bridge.logEvent("create_game");
	}
	public static void finishGame() {
		if (bridge != null)bridge.logEvent("finish_game");
	}
	public static void joinGame() {
		if (bridge != null)bridge.logEvent("join_game");
	}
	public static void resumeGame() {
		if (bridge != null)bridge.logEvent("resume_game");
	}
	public static void openFilePicker(CrosswordBridge.FilePickCallback callback) {
		if (bridge != null)bridge.openFilePicker(callback);
	}
	public static void shareText(String text) {
		if (bridge != null){
			bridge.shareText(text);
		}
	}
	public static void showInterstitialAd() {
		if (bridge != null){
			bridge.showInterstitialAd();
		}
	}
	@Override
	public void create () {
	 	// Any application type other than Desktop counts as non-desktop, and the result is passed
	 	// to the socket client.
	 	if(!Gdx.app.getType().equals(Application.ApplicationType.Desktop)) {
			isDesktop=false;
	 	}
		network = new GameSocketClient(isDesktop);
		instance = this;
		this.setScreen(new LoadingScreen(this, assets));
	}

	/**
	 * 스택에 들어있는 이전 화면으로 복귀한다.
	 */
	public void popScreen()
	{
		// Read before setScreen replaces it and disposed only after the switch, so its hide runs
		// first. Example: with stack [A] and B current, A becomes current, B is disposed and the
		// stack is empty. An empty stack throws EmptyStackException.
		Screen screen = this.getScreen();
		this.setScreen(screenStack.pop());		// setScreen을 하여야, 호출됨.
		screen.dispose();
	}


	@Override
	public void dispose () {
		super.dispose();
		this.getScreen().dispose();
		if(network!=null&&network.isConnected()){
			network.dispose();
		}
		// 스택의 모든 화면을 dispose한다.
		while( !screenStack.empty() )
		{
			Screen screen = screenStack.pop();
			// pushScreen pushes whatever getScreen returns, which is null if it ran before any
			// screen was set.
			if( screen != null )
			{
				screen.dispose();
			}
		}
		assets.dispose();
	}

	/**
	 * 지금 화면을 스택에 쌓아둔다.
	 * @param screen	Screen 화면
	 */
	public void pushScreen( Screen screen )
	{
		// 스택에 현재 화면을 넣어두고, 다음 화면을 호출하자.
		this.screenStack.push(this.getScreen());
		this.setScreen(screen);
	}
	
	/**
	 * 교체하는 경우, 기존것을 날려야 한다.
	 * @param screen	Screen 화면
	 */
	public void replaceScreen( Screen screen )
	{
		// 지금 화면을 Dispose하자.
		this.getScreen().dispose();
		// 교체
		this.setScreen(screen);
	}
	public GameSocketClient getNetwork() {
		return network;
	}
}
