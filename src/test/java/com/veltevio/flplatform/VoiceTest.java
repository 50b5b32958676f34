/*
 * Checks voice recording and playback; each outcome reaches the engine as one voiceEventDispatch
 * carrying JSON with the event name and the file. event builds that JSON as the exact text
 * compared, so key order and the escaped slashes must match.
 */
package com.veltevio.flplatform;

import static com.veltevio.flplatform.util.JNIDelegate.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Voice recording and playback, each outcome reported to Lua. */
public class VoiceTest extends AppTest {
	private static final String FILE = "/sdcard/voice/1.amr";

	private static String event(String name) {
		return "voiceEventDispatch {\"event\":\"" + name + "\",\"file\":\"\\/sdcard\\/voice\\/1.amr\"}";
	}

	@Test
	public void recordThenStopReportsTheRecording() throws Exception {
		startGame();
		JNIDlg_voiceRecord(FILE);
		JNIDlg_voiceRecordEnd();
		idle();
		assertEquals(event("recorded"), last());
	}

	@Test
	public void playReportsTheEndOrTheStop() throws Exception {
		startGame();
		// Robolectric's media player needs media info before it can play a source; 500 ms of
		// length lets playback end within the 1 second the clock moves, while the last test,
		// without it, gets failed.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FILE), new ShadowMediaPlayer.MediaInfo(500, 0));
		JNIDlg_voicePlay(FILE);
		idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(event("played"), last());
		// Stopping before the end reports stopped instead of played.
		JNIDlg_voicePlay(FILE);
		JNIDlg_voicePlayEnd();
		idle();
		assertEquals(event("stopped"), last());
	}

	@Test
	public void fileThatCannotPlayReportsAFailure() throws Exception {
		startGame();
		JNIDlg_voicePlay(FILE);
		idle();
		assertEquals(event("failed"), last());
	}
}
