/*
 * A plain mutable holder with public fields and no logic; every value stays 0, false or null until
 * it is filled.
 */
package com.dorronex.supercharger.models;

/**
 * One battery broadcast's values, as BatteryStatusReceiver fills them.
 */
public class BatteryStatusBean {
    public int health, level, plugged, scale, status, temperature, voltage;
    public boolean present;
    public String technology;
}
