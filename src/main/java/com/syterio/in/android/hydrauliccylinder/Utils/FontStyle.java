/*
 * Screen-dependent text and layout sizes live in static fields, set once when the class loads,
 * from the width in Constants.dm. Field initializers run before the static block, so deviceWidth
 * is already set when the branches test it.
 */
package com.syterio.in.android.hydrauliccylinder.Utils;

public class FontStyle {

    /**
     * vertical_text stays 16 unless the 240 to 320 branch sets 12, and resultEditText2 stays 0
     * except for widths 480 to 539.
     */
    public static int vertical_text = 16,wheelTextSize = 18;
    public static float header,INFO_HEADER_DE;
    public static int sideBarFont,sideBarSpace;
    public static int video;
    public static int resultEditText1;
    public static int resultEditText2;
    /**
     * These are non-final statics, so a later write changes the value for every reader.
     */
    public static int deviceWidth = Constants.dm.widthPixels;
    public static int deviceHeight = Constants.dm.heightPixels;

    static {
        // Sizes chosen by screen width

        if(deviceWidth >= 720){

            header = (float) 18.0;
            INFO_HEADER_DE = (float) 16.0;

            sideBarFont = 40;
            sideBarSpace = 36;

            video = 80;

            resultEditText1 = 68;

        }else if(deviceWidth >=540){
            header = (float) 18.0;
            INFO_HEADER_DE = (float) 16.0;

            sideBarFont = 28;
            sideBarSpace = 22;

            video = 80;

            resultEditText1 = 68;
        }else if(deviceWidth <= 540 && deviceWidth >= 480){
            header = (float) 18.0;
            INFO_HEADER_DE = (float) 16.0;

            vertical_text = 16;

            sideBarFont = 28;
            sideBarSpace = 22;

            video = 100;

            resultEditText2 = 110;
            resultEditText1 = 56;

        }else if(deviceWidth <= 320 && deviceWidth >= 240){

            header = (float) 14.0;
            INFO_HEADER_DE = (float) 14.0;

            video = 80;

            resultEditText1 = 46;
            vertical_text = 12;

            sideBarFont = 20;
            sideBarSpace = 10;
        }
        else if(deviceWidth <= 320 && deviceWidth > 240){

            header = (float) 14.0;
            INFO_HEADER_DE = (float) 16.0;

            sideBarFont = 20;
            sideBarSpace = 10;

            video = 90;
            resultEditText1 = 50;

        }else{
            // Widths 321 to 479 and widths below 240 land here, so a 400-pixel screen gets
            // resultEditText1 = 62 and sideBarFont = 20.
            header = (float) 18.0;
            INFO_HEADER_DE = (float) 14.0;

            vertical_text = 16;

            sideBarFont = 20;
            sideBarSpace = 10;

            video = 80;

            resultEditText1 = 62;
        }
    }
}
