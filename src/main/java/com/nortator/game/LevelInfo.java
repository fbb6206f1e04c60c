/*
 * Plain public record of one level's clock and score thresholds with no logic; every field is 0
 * until filled.
 */
package com.nortator.game;

/**
 * One level's limits, read from levelscore.bin by LevelScores.
 */
public final class LevelInfo {
    public int index;
    /** Seconds the level runs. */
    public int timeLimit;
    /** Score needed to clear the level. */
    public int goalScore;
    /** Score that fills the score bar. */
    public int barScale;
    /** Scores for one, two and three stars. */
    public int firstStarScore;
    public int secondStarScore;
    public int thirdStarScore;
}
