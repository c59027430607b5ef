package com.syterio.in.android.hydrauliccylinder.Utils;

import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * Unit factors and key lists shared by the calculator screens.
 */
public class Constants {
    /**
     * Screen metrics, filled once by MainActivity.onCreate. FontStyle reads them when it loads.
     */
    public static DisplayMetrics dm = new DisplayMetrics();

    /**
     * Keys of the string-arrays in R.array.pressuredrop_metric and pressuredrop_inch, in order.
     */
    public static String[] pressureDropUnits = {"oil_flowrate", "inside_pipe_diameter", "pressure_drop"};

    /**
     * Keys of the string-arrays in R.array.piping_metric and piping_inch, in order.
     */
    public static String[] pipingUnits = {"flowrate_piping", "inside_pipe_diameter", "absolute_viscosity",
            "kinematic_viscosity", "crosssectional_area", "pipe_velocity"};

    /**
     * Maps each quantity key to its units, each with the number of that unit in one base unit
     * (mm: 1, cm: 0.1 for a base of mm). A value converts from unit a to unit b as
     * value * factor(b) / factor(a). Only the metric "flowrate_piping" entries are sizes instead
     * (m³/s in one unit), because PipingActivity converts metric flow the other way round. The
     * names must match the spinner arrays character for character.
     */
    public static Map<String, Map<String, Double>> cretaeDictionnaryForCal() {
        Map<String, Map<String, Double>> dict = new HashMap<>();
        // Pressure drop and piping. Where the formula's base differs between the unit systems,
        // the metric and inch arrays use different names.
        dict.put("oil_flowrate", units("l/min", 1.0, "m³/h", 0.06, "l/s", 1.0 / 60, "m³/s", 1.0 / 60000,
                "gpm", 0.2641720524, "in³/s", 1.0170623, "ft³/min", 0.0353146667));
        dict.put("inside_pipe_diameter", units("mm", 1.0, "cm", 0.1, "m", 0.001, "in", 1 / 25.4, "ft", 1 / 304.8));
        dict.put("pressure_drop", units("kPa", 1.0, "bar", 0.01, "MPa", 0.001, "Pa", 1000.0,
                "psi", 1.0, "ksi", 0.001, "psf", 144.0));
        dict.put("flowrate_piping", units("l/min", 1.0 / 60000, "m³/s", 1.0, "l/s", 0.001, "m³/h", 1.0 / 3600,
                "gpm", 1.0, "in³/s", 3.85, "ft³/s", 0.0022280093, "ft³/min", 0.1336805556));
        dict.put("absolute_viscosity", units("cP", 1.0, "mPa·s", 1.0, "Pa·s", 0.001, "P", 0.01,
                "reyn", 1.4503774e-7, "lbf·s/ft²", 2.0885434e-5));
        dict.put("kinematic_viscosity", units("cSt", 1.0, "mm²/s", 1.0, "St", 0.01, "m²/s", 1e-6,
                "ft²/s", 1.0763910e-5, "in²/s", 1.5500031e-3));
        dict.put("crosssectional_area", units("mm²", 1.0, "cm²", 0.01, "m²", 1e-6, "in²", 1.0, "ft²", 1.0 / 144));
        dict.put("pipe_velocity", units("m/s", 1.0, "cm/s", 100.0, "mm/s", 1000.0, "m/min", 60.0,
                "ft/s", 1.0, "in/s", 12.0, "ft/min", 60.0));
        // Cylinder, motor and pump. Each base is an SI unit, so both unit systems share one
        // table; the bases named by Utils.getDefaultSubUnits ("m", "P", "m³/min", ...) are here.
        dict.put("length", units("m", 1.0, "mm", 1000.0, "cm", 100.0, "in", 1 / 0.0254, "ft", 1 / 0.3048));
        dict.put("pressure", units("P", 1.0, "Pa", 1.0, "bar", 1e-5, "kPa", 1e-3, "MPa", 1e-6,
                "psi", 1.4503773773e-4, "ksi", 1.4503773773e-7));
        dict.put("flowrate", units("m³/s", 1.0, "m³/min", 60.0, "l/min", 60000.0, "l/s", 1000.0, "m³/h", 3600.0,
                "gpm", 15850.323141, "in³/min", 3661424.5, "in³/s", 61023.744095, "ft³/min", 2118.8800032));
        dict.put("area", units("m²", 1.0, "cm²", 1e4, "mm²", 1e6, "in²", 1550.0031, "ft²", 10.763910417));
        dict.put("volume", units("m³", 1.0, "l", 1000.0, "cm³", 1e6, "in³", 61023.744095, "gal", 264.17205236));
        dict.put("force", units("N", 1.0, "kN", 1e-3, "lbf", 0.22480894310, "kip", 2.2480894310e-4));
        dict.put("time", units("min", 1.0, "s", 60.0, "h", 1.0 / 60));
        dict.put("velocity", units("m/min", 1.0, "m/s", 1.0 / 60, "mm/s", 1000.0 / 60,
                "in/s", 1 / (0.0254 * 60), "ft/s", 1 / (0.3048 * 60), "ft/min", 1 / 0.3048));
        dict.put("displacement", units("m³/rev", 1.0, "cm³/rev", 1e6, "l/rev", 1000.0, "in³/rev", 61023.744095));
        dict.put("speed", units("rev/s", 1.0, "rpm", 60.0, "rad/s", 2 * Math.PI));
        dict.put("torque", units("N·m", 1.0, "kN·m", 1e-3, "lbf·in", 8.8507457913, "lbf·ft", 0.73756214928));
        dict.put("power", units("W", 1.0, "kW", 1e-3, "hp", 1 / 745.69987158));
        dict.put("efficiency", units("%", 1.0));
        return dict;
    }

    /**
     * Builds one inner map from name, factor pairs. It is a HashMap, so a lookup of null gives
     * null, as the screens expect before a spinner's first selection.
     */
    private static Map<String, Double> units(Object... nameFactorPairs) {
        Map<String, Double> factors = new HashMap<>();
        for (int i = 0; i < nameFactorPairs.length; i += 2) {
            factors.put((String) nameFactorPairs[i], (Double) nameFactorPairs[i + 1]);
        }
        return factors;
    }
}
