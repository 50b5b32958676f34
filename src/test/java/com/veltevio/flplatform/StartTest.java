/*
 * Checks the start end to end: startGame takes the launcher through the splash to a resumed game
 * activity, and the engine receives exactly create, start and resume, in order.
 */
package com.veltevio.flplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** The app's start: the launcher's activity, the splash's hand-over and what reaches the engine. */
public class StartTest extends AppTest {

	@Test
	public void launcherSplashHandsOverToTheGame() throws Exception {
		startGame();
		System.out.println("shown: " + game.getClass().getName() + (game.isResumed() ? ", resumed" : ""));
		assertTrue(game.isResumed());
		assertEquals(Arrays.asList("luaEventDispatch onActivityCreate_FLPlatform", "luaEventDispatch onActivityStart_FLPlatform",
				"luaEventDispatch onActivityResume_FLPlatform"), engine());
	}
}
