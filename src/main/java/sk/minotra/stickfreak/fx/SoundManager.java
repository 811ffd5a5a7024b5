package sk.minotra.stickfreak.fx;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

import inlogic.android.app.InlogicMidletActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import sk.minotra.stickfreak.Sounds;

/**
 * Plays the effects through a SoundPool and the music through a MediaPlayer, from the sound files
 * among the app's assets (copied once to the cache, since both play files by path). A sound that
 * cannot be played is skipped.
 */
public class SoundManager
{
	private static SoundPool soundPool;
	private static HashMap<String, Integer> sfxIds = new HashMap<String, Integer>();
	private static boolean bSoundOn = true;

	private String[] paths = new String[Sounds.GAME_SOUND_FILES.length];
	private MediaPlayer music;

	/**
	 * Loads every effect ahead, since a SoundPool plays a sample only once it has loaded.
	 */
	public SoundManager()
	{
		if (soundPool != null)
			soundPool.release();

		soundPool = new SoundPool.Builder().setMaxStreams(4).build();
		sfxIds.clear();

		for (int i = 0; i < Sounds.GAME_SOUND_FILES.length; i++)
		{
			paths[i] = cachedFile(Sounds.GAME_SOUND_FILES[i]);

			if (i != Sounds.MUSIC_MENU && i != Sounds.MUSIC_GAME && paths[i] != null)
				sfxIds.put(Sounds.GAME_SOUND_FILES[i], soundPool.load(paths[i], 1));
		}
	}

	/**
	 * The path of the asset's copy in the cache, or null where the asset is missing.
	 */
	private static String cachedFile(String assetName)
	{
		Context context = InlogicMidletActivity.DEFAULT_ACTIVITY;
		File file = new File(context.getCacheDir(), new File(assetName).getName());

		if (!file.exists())
		{
			try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0)
					out.write(buffer, 0, n);
			} catch (IOException e) {
				file.delete();
				return null;
			}
		}

		return file.getPath();
	}

	public static void playSfx(String file)
	{
		Integer id = sfxIds.get(file);

		if (bSoundOn && id != null)
			soundPool.play(id, 1, 1, 1, 0, 1);
	}

	/**
	 * Plays the sound as the music; a loopCount of -1 loops it for ever.
	 */
	public void Play(int id, int loopCount)
	{
		Stop();

		String path = paths[id];

		if (!bSoundOn || path == null)
			return;

		try {
			music = new MediaPlayer();
			music.setDataSource(path);
			music.setLooping(loopCount == -1);
			music.prepare();
			music.start();
		} catch (Exception e) {
			Stop();
		}
	}

	public void Stop()
	{
		if (music != null)
		{
			music.release();
			music = null;
		}
	}

	/**
	 * Switches music and effects on or off.
	 */
	public void SetSoundOn(boolean bOn)
	{
		bSoundOn = bOn;

		if (!bOn)
			Stop();
	}
}
