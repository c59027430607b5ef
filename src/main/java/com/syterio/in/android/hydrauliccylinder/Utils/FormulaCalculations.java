/*
 * Calculator formulas written as stateless static methods, mostly in inch and metric pairs, plus
 * one instance method that formats a result for display. Arguments are plain doubles with no
 * checks. A parameter divided by 100 is a percentage, so 90 means 0.9. Double division never
 * throws, so a zero divisor yields Infinity or NaN and passes straight to the caller.
 */
package com.syterio.in.android.hydrauliccylinder.Utils;

import java.text.DecimalFormat;

public class FormulaCalculations {

    // Pumps

    public String formatWholeOrTwoDecimals(double f) {
        // Whole values print without decimals, others with two: 3.0 gives "3", 3.456 gives "3.46"
        // and -2.5 gives "-2.50".
        DecimalFormat df;
        // The int cast truncates toward zero, so -2.5 gives i = -2 and y = -0.5. A value like
        // 2.999 has a fraction and prints "3.00" after rounding.
        int i = (int)f;
        double y = f - i;
        if(y!=0.0)
            df = new DecimalFormat("0.00");
        else
            df =new DecimalFormat("0");

        return df.format(f);
    }

    public static double Calculate_pressuredrop_inch(double a, double b, double c, double d) {
        // Divides a by c times the constant times b squared, squares that ratio, then scales it by
        // d. The metric variant below differs only in its constant.
        return (Math.pow((a / (c * 29.92367002544278 * Math.pow(b, 2))), 2) * d);
    }
    public static double Calculate_pressuredrop_metric(double g, double h, double i, double j) {
        return (Math.pow((g / (i * 0.06683738370512285 * Math.pow(h, 2))), 2) * j);
    }

    public static double Calculate_CrossSectionalArea(double a){
        // Circle area from the diameter a: a = 2 gives pi * 4 / 4, about 3.1416.
        return ((Math.PI * (Math.pow(a, 2))) / 4);
    }

    public static double Calculate_Velocity(double a , double b){
        return (a / b);
    }


    public static double Calculate_Reynolds_Absolute_inch(double a , double b , double c , double d){
        // Multiplies the first, second and fourth arguments with a constant and divides by the
        // third. The kinetic forms below have no fourth factor.
        return ( ((7740 * b) * a )* d) / c;
    }
    public static double Calculate_Reynolds_Absolute_metric(double e , double f , double g , double h){
        return ( ((1000 * f) * e )* h) / g;
    }
    public static double Calculate_Reynolds_Kinetic_inch(double a , double b , double c){
        return ((7740 * a) * b )/ c;
    }
    public static double Calculate_Reynolds_Kinetic_metric(double a , double b , double c){
        return ((1000 * a) * b )/ c;
    }

    public static double Calculate_Pump_displacement_inch(double a , double b , double c){
        // c is an efficiency percentage. With metric a = 10, b = 1000 and c = 90 this gives 10 /
        // 900, about 0.0111. The motorpower variants below use the same expressions.
        return (a * 231) / (b * (c / 100));
    }
    public static double Calculate_Pump_displacement_metric(double a , double b , double c){
        return (a ) / (b * (c / 100));
    }
    public static double Calculate_Pump_displacement_motorpower_inch(double a , double b , double c){
        return (a * 231) / (b * (c / 100));
    }
    public static double Calculate_Pump_displacement_motorpower_metric(double a , double b , double c){
        return (a ) / (b * (c / 100));
    }

    public static double Calculate_Pump_electricmotor_inch(double a , double b , double c , double d){
        // Divides a * b * c by the efficiency fraction d / 100 times 2 pi, and the inch form also
        // by a constant. Calculate_Pump_power_* repeat these expressions exactly.
        return ((a * c) * (b ) )/ ((d / 100) * (63025 * 2 * Math.PI));
    }
    public static double Calculate_Pump_electricmotor_metric(double a , double b , double c , double d){
        return ((a * c) * (b ) )/ ((d / 100) * (2 * Math.PI));
    }


    public static double Calculate_Pump_flowrate_inch(double a , double b , double c){
        // Inverse of the displacement formula: a * b is scaled by the efficiency c / 100, then
        // divided by the constant.
        return (a * b * (c / 100)) / 231;
    }
    public static double Calculate_Pump_flowrate_metric(double a , double b , double c){
        return (a * b * (c / 100)) ;
    }
    public static double Calculate_Pump_power_inch(double a , double b , double c , double d){
        return ((a * c) * (b ) )/ ((d / 100) * (63025 * 2 * Math.PI));
    }
    public static double Calculate_Pump_power_metric(double a , double b , double c , double d){
        return ((a * c) * (b ) )/ ((d / 100) * (2 * Math.PI));
    }
    public static double Calculate_Pump_totaleff_inch_metric(double a , double b){
        // Multiplies two percentages and returns a percentage: 90 and 80 give 72.
        return ((a / 100) * (b / 100) * 100);
    }
//Pump End


//Motors

    public static double Calculate_displacement_inch(double a , double b , double c){
        // The inch and metric versions are the same expression, 2 pi a over c times the fraction b
        // / 100. Calculate_pressure_displacement_* below match it as well.
        return ((a * 2) * Math.PI) / (c * (b / 100));
    }
    public static double Calculate_displacement_metric(double a , double b , double c){
        return ((a * 2) * Math.PI) / (c * (b / 100));
    }
    public static double Calculate_displacement_speed_inch(double a , double b , double c){
        return (a * (c / 100) * 231) / b;
    }
    public static double Calculate_displacement_speed_metric(double a , double b , double c){
        return a * (c / 100) / b ;
    }

    public static double Calculate_flowrate_inch(double a , double b , double c){
        // Here the efficiency divides rather than multiplies: metric a = 10, b = 100 and c = 50
        // give 1000 / 0.5 = 2000.
        return (a* b) / (((c / 100)) * 231);
    }
    public static double Calculate_flowrate_metric(double a , double b , double c){
        return (a* b) / (((c / 100)));
    }

    public static double Calculate_flowrate_power_inch(double a , double b , double c , double d){
        return (a * 1714) / (b * ((c / 100)) * ((d / 100)));
    }
    public static double Calculate_flowrate_power_metric(double a , double b , double c , double d){
        return (a) / (b * (c / 100) * (d / 100));
    }

    public static double Calculate_power_inch(double a , double b){
        return (a * b) / 63025;
    }
    public static double Calculate_power_metric(double a , double b){
        return (a * b);
    }
    public static double Calculate_power_pressure_inch(double a , double b , double c , double d){
        // Both efficiency fractions multiply here, while Calculate_flowrate_power_* and
        // Calculate_pressure_* divide by them.
        return a * b * ((c / 100)) * ((d / 100)) / 1714.0;
    }
    public static double Calculate_power_pressure_metric(double a , double b , double c , double d){
        return a * b * ((c / 100)) * ((d / 100));
    }


    public static double Calculate_pressure_displacement_inch(double a , double b , double c){
        return ((2 * Math.PI) * a) / (c * (b / 100));
    }
    public static double Calculate_pressure_displacement_metric(double a , double b , double c){
        return ((2 * Math.PI) * a) / (c * (b / 100));
    }
    public static double Calculate_pressure_inch(double a , double b , double c , double d){
        return (a * 1714.0) / (d * (b / 100.0) * (c / 100.0));
    }
    public static double Calculate_pressure_metric(double a , double b , double c , double d){
        return (a) / (d * (b / 100) * (c / 100));
    }

    public static double Calculate_speed_inch(double a , double b , double c){
        return (a * (b / 100) * 231) / c;
    }
    public static double Calculate_speed_metric(double a , double b , double c){
        return (a * (b / 100)) / c;
    }

    public static double Calculate_speed_power_inch(double a , double b){
        return (a * 63025) / b;
    }
    public static double Calculate_speed_power_metric(double a , double b){
        return (a) / b;
    }

    public static double Calculate_torque_inch(double a , double b , double c){
        // Scales a by the efficiency b / 100 and by c, then divides by 2 pi. The inch and metric
        // forms are identical.
        return (a * (b / 100) * c) / (2 * Math.PI);
    }
    public static double Calculate_torque_metric(double a , double b , double c){
        return (a * (b / 100) * c) / (2 * Math.PI);
    }

    public static double Calculate_torque_power_inch(double a , double b){
        // Same expression as Calculate_speed_power_*, and the metric forms reduce to a plain a /
        // b.
        return (a * 63025) / b;
    }
    public static double Calculate_torque_power_metric(double a , double b){
        return (a) / b;
    }
}
