/*
 * Holds one battery estimate (minutes left, battery level and charging state), splits the minutes
 * into hours and leftover minutes, and converts to and from a Bundle.
 */
package com.dorronex.supercharger.estimators;

import android.os.Bundle;

/**
 * <p/>
 * This class stores the estimation data calculated by one of the different algorithms.
 */
public final class EstimationResult {
    public final boolean isValid;
    public final int remainingHours;
    public final int remainingMinutes;
    public final int minutes;
    private final boolean charging;
    public int level;

    /**
     * The invalid result: every number is -1 and isValid is false.
     */
    public EstimationResult() {
        minutes = -1;
        level = -1;
        charging = false;
        isValid = false;
        remainingHours = -1;
        remainingMinutes = -1;
    }

    public EstimationResult(int minutes, int level, boolean charging) {
        this.minutes = minutes;
        this.level = level;
        this.charging = charging;
        isValid = true;
        // For example 135 minutes gives floor(2.25) = 2 hours and 15 remaining minutes; zero or
        // negative minutes give 0 hours, so -1 stays -1 remaining minutes.
        remainingHours = (this.minutes > 0) ? (int) Math.floor(this.minutes / 60.0) : 0;
        remainingMinutes = this.minutes - (remainingHours * 60);
    }

    public static EstimationResult fromBundle(Bundle source) {
        final boolean charging = source.getBoolean("charging");
        final boolean isValid = source.getBoolean("isValid");
        final int level = source.getInt("level", 0);
        // Only these four keys are read; remainingHours and remainingMinutes are recomputed from
        // minutes by the constructor, and a bundle without isValid yields the invalid result.
        final int minutes = source.getInt("minutes", 0);

        return (isValid ? new EstimationResult(minutes, level, charging) : new EstimationResult());
    }

    public Bundle toBundle() {
        final Bundle returnBundle = new Bundle();
        returnBundle.putBoolean("charging", charging);
        returnBundle.putBoolean("isValid", isValid);
        returnBundle.putInt("level", level);
        returnBundle.putInt("minutes", minutes);
        returnBundle.putInt("remainingHours", remainingHours);
        returnBundle.putInt("remainingMinutes", remainingMinutes);
        return returnBundle;
    }

}
