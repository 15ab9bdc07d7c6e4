/*
 * Hosts the libGDX game on Android and imports puzzle files chosen in the system document picker.
 * openFilePicker stores the game's callback and launches the picker. onActivityResult checks the
 * picked file's header, copies the file to a new local puzzle file and passes it to the callback
 * on the libGDX thread. onCreate starts the game and then installs the AppBridge that the game's
 * static helpers call.
 */
package com.pelvivex.crossword.friends;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;

import crossword.ui.GameAssets;

import app.puzzle.io.PuzzleFiles;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class AndroidLauncher extends AndroidApplication  {
	private CrosswordBridge.FilePickCallback fileCallback;

	/**
	 * Returns null if the file is too short for readFully, if the 12 bytes after a 2-byte prefix
	 * differ from PuzzleFiles.HEADER, or if any read or write fails. The header check uses its own
	 * stream, so the copy reopens the URI and starts again from byte zero.
	 */
	private FileHandle importPickedFile(Uri uri) {
		try {
			// Both streams are closed however the reading ends.
			try (DataInputStream in = new DataInputStream(getContentResolver().openInputStream(uri))) {
				// header
				in.skipBytes(2);
				byte[] buf = new byte[12];
				in.readFully(buf);
				if (!Arrays.equals(buf, PuzzleFiles.HEADER)) {
					return null;
				}
			}
			InputStream source = getContentResolver().openInputStream(uri);
			// load a local file
			FileHandle localFile = GameAssets.newPuzzleFile();
			try (source; OutputStream out = new FileOutputStream(localFile.file())) {
				byte[] buffer = new byte[1024];
				int numRead;
				while ((numRead = source.read(buffer)) > 0) {
					out.write(buffer, 0, numRead);
				}
			}
			return localFile;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return null;

	}

	public void openFilePicker(CrosswordBridge.FilePickCallback callback) {
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("application/*");
		setFileCallback(callback);
		// onActivityResult checks for request code 2 to recognize this picker's result.
		startActivityForResult(intent, 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
			Uri fileUri = data.getData();
			FileHandle file = importPickedFile(fileUri);
			if (file != null && fileCallback!=null) {
				// The callback is posted to the libGDX render thread instead of running on the
				// Android UI thread that delivers this result.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						fileCallback.onFilePicked(file);
					}
				});
			}
		}
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		initialize(new CrosswordGame(), config);

		CrosswordGame.bridge = new AppBridge(this);
	}

	public void setFileCallback(CrosswordBridge.FilePickCallback fileCallback) {
		this.fileCallback = fileCallback;
	}
}
