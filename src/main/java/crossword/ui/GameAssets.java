/*
 * Holds the app's shared state as static fields: skins, atlas, style source, sounds, settings,
 * preferences and profile. It also builds puzzle file paths under one data folder. init asks
 * Gdx.app for preferences, creates the folder if it is absent, and then builds the profile on
 * those preferences. initStyles is a separate call that installs DefaultStyleSource, which reads
 * skin.
 */
package crossword.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import crossword.storage.SaveFiles;
import game.progress.AppSettings;
import game.progress.ProfileStore;

public class GameAssets {

    public static Skin skin;
    public static TextureAtlas atlas;
    public static StyleSource styles;


    public static Skin altSkin;
    public static Skin iconSkin;

    public static AppSettings appSettings;
    static FileHandle dataDir;

    public static Preferences preferences;
    public static ProfileStore profile;

    public static SoundEffects sounds = new SoundEffects();
  
    public static String folderName="cwtogether";
    
    public static String preferencesName= "cwtogether";



    public static FileHandle newPuzzleFile(){
        // Named by a timestamp to the second, so two calls within the same second give the same
        // path.
        return SaveFiles.resolve(new File(folderName, timestamp()+".puz").getPath());
    }
    public static FileHandle currentFile(){
        return SaveFiles.resolve(folderName +File.separator+"current.puz");
    }


    public static void init() {

        dataDir = SaveFiles.resolve(folderName);
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }
        preferences = Gdx.app.getPreferences(preferencesName);
        profile = new ProfileStore(preferences);

        appSettings = new AppSettings();

    }


      public static String timestamp(){
        // Fourteen digits, from year down to seconds, in the default time zone.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
    }




    public static void initStyles() {
        styles = new DefaultStyleSource();
    }


}
