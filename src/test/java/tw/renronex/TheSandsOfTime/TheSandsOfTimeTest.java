/*
 * Drives the plug-in through StandInServer as one player, Steve, and checks its chat replies and
 * the player state it sets. Helpers compare messages or state and build a player who is already
 * recording. The tests mix clicks, moves and ticks to cover starting and stopping with the clock,
 * rewinding, sand use over time, restored flight, and cleanup on quit and disable.
 */
package tw.renronex.TheSandsOfTime;

import static org.bukkit.event.block.Action.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.event.Event.Result;
import org.bukkit.plugin.java.StandInServer;
import org.junit.Test;

public class TheSandsOfTimeTest {
	/**
	 * Adds the chat prefix to each expected message in place, compares the result with everything
	 * said since the last check, then clears the list, so calling it with no messages asserts
	 * silence.
	 */
	private static void said(StandInServer steve, String... messages) {
		for (int i = 0; i < messages.length; i++) messages[i] = "§6[The Sands of Time] §f" + messages[i];
		assertEquals(Arrays.asList(messages), steve.messages);
		steve.messages.clear();
	}

	private static String state(StandInServer s) {
		return Arrays.asList(s.getLocation(), s.getHealth(), s.getFoodLevel(), s.getSaturation(), s.getFireTicks(),
				s.getFallDistance(), s.getAllowFlight(), s.isFlying()).toString();
	}

	/**
	 * Slot 0 holds the watch, so every later click is made with it, and the left click starts
	 * recording.
	 */
	private static StandInServer recording(int sand) throws Exception {
		StandInServer steve = new StandInServer();
		steve.give(Material.WATCH, 1);
		steve.give(Material.SAND, sand);
		steve.click(LEFT_CLICK_AIR);
		said(steve, "You start record.");
		return steve;
	}

	@Test
	public void leftClickWithClockStartsAndStopsRecording() throws Exception {
		StandInServer steve = new StandInServer();
		steve.give(Material.WATCH, 1);
		steve.click(LEFT_CLICK_AIR);
		said(steve, "You are not enough sand to start record.");
		steve.give(Material.SAND, 1);
		steve.setOp(false);
		steve.click(LEFT_CLICK_BLOCK);
		said(steve);
		steve.setOp(true);
		steve.setAllowFlight(true);
		assertEquals(Result.DENY, steve.click(LEFT_CLICK_BLOCK).useInteractedBlock());
		// The block click above already started recording, so this click stops it, and both
		// messages arrive in one check.
		steve.click(LEFT_CLICK_AIR);
		said(steve, "You start record.", "You stop record.");
		assertTrue(steve.getAllowFlight());
		// Emptying slot 0 lets the new sand land there, so this click is made without the watch
		// and nothing is said.
		steve.clear(0);
		steve.give(Material.SAND, 1);
		steve.click(LEFT_CLICK_AIR);
		said(steve);
	}

	@Test
	public void rightClickRewindsOneSampleAtATime() throws Exception {
		StandInServer steve = recording(2);
		steve.tick(4 * 50);
		steve.move(1, 64, 0);
		steve.setHealth(15);
		steve.setFoodLevel(10);
		steve.setSaturation(2);
		steve.setFireTicks(40);
		steve.tick(4);
		steve.move(2, 64, 0);
		steve.setFallDistance(3);
		// The first rewind restores the values from after the health and food changes, not the
		// later move to x=2, and the second rewind returns the starting values.
		steve.click(RIGHT_CLICK_AIR);
		assertEquals("[1.0 64.0 0.0, 15.0, 10, 2.0, 40, 0.0, true, true]", state(steve));
		steve.click(RIGHT_CLICK_BLOCK);
		assertEquals("[0.0 64.0 0.0, 20.0, 20, 5.0, 0, 0.0, true, true]", state(steve));
		// The two rewinds above plus these 48 make 50 silent ones, and the 51st is refused.
		for (int i = 0; i < 48; i++) steve.click(RIGHT_CLICK_AIR);
		said(steve);
		steve.click(RIGHT_CLICK_AIR);
		said(steve, "You can not back time any more");
	}

	@Test
	public void sandIsTakenEvery50RunsUntilNoneIsLeft() throws Exception {
		StandInServer steve = recording(2);
		steve.tick(4 * 100);
		said(steve);
		steve.tick(4);
		said(steve, "You stop record.");
		steve.click(RIGHT_CLICK_AIR);
		said(steve, "You are not start record.");
	}

	@Test
	public void flightComesBackAfterRewind() throws Exception {
		StandInServer steve = recording(1);
		steve.setAllowFlight(true);
		steve.setFallDistance(3);
		steve.tick(8);
		steve.click(RIGHT_CLICK_AIR);
		steve.move(5, 64, 0);
		assertTrue(steve.getAllowFlight() && !steve.isFlying());
		steve.click(RIGHT_CLICK_AIR);
		steve.tick(16);
		assertTrue(steve.isFlying());
		steve.tick(4);
		assertEquals("[0.0 64.0 0.0, 20.0, 20, 5.0, 0, 3.0, true, false]", state(steve));
		steve.tick(4);
		steve.click(RIGHT_CLICK_AIR);
		said(steve);
	}

	@Test
	public void quitDropsRecorderAndDisableCancelsTask() throws Exception {
		StandInServer steve = recording(2);
		steve.tick(4);
		steve.click(RIGHT_CLICK_AIR);
		steve.quit();
		assertFalse(steve.getAllowFlight());
		steve.click(RIGHT_CLICK_AIR);
		said(steve, "You are not start record.");
		steve.click(LEFT_CLICK_AIR);
		steve.plugin.onDisable();
		// After onDisable, ticking must leave the sand in slot 1 in place.
		steve.tick(4);
		assertNotNull(steve.getItem(1));
	}
}
