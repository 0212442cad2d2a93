package com.veldanix.wikilocandroid.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The compass turns its arrow by these rules (CompassView, CompassArrowView). */
public class AngleUtilsTest {

    @Test
    public void differenceTakesTheShortestTurnAcrossNorth() {
        assertEquals(20f, AngleUtils.difference(350f, 10f), 0f);
        assertEquals(-20f, AngleUtils.difference(10f, 350f), 0f);
    }

    @Test
    public void normalizeMapsNegativeAndFullTurnsIntoRange() {
        assertEquals(270f, AngleUtils.normalize(-90f), 0f);
        assertEquals(0f, AngleUtils.normalize(-360f), 0f);
        assertEquals(10f, AngleUtils.normalize(370f), 0f);
    }

    @Test
    public void smoothUpdateMovesATenthOfTheWayRoundedAwayFromZero() {
        assertEquals(3f, AngleUtils.smoothUpdate(25f, 0f), 0f);
        assertEquals(357f, AngleUtils.smoothUpdate(335f, 0f), 0f);
    }
}
