/*
 * Maps a subway line name to its icon drawable from the app's resources.
 */
package com.dorbelio.estadosubte;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class Utilities {

    /**
     * The line argument is matched exactly and case-sensitively. Any other value returns null, and
     * a null argument throws NullPointerException from the string switch.
     */
    public static Drawable getImageResourceByLine(Context context, String line){

        // Starting at null lets any name without a case fall through the switch to a null return.
        Drawable drawable = null;

        // The cases use the same upper-case names as the widget's preference keys, so a name
        // upper-cased for storage, such as "PREMETRO", also finds its icon here, while a
        // lower-case "a" finds none.
        switch (line) {
            case "A":
                drawable = context.getResources().getDrawable(R.drawable.ic_linea_a);
                break;
            case "B":
                drawable = context.getResources().getDrawable(R.drawable.ic_linea_b);
                break;
            case "C":
                drawable = context.getResources().getDrawable(R.drawable.ic_linea_c);
                break;
            case "D":
                drawable = context.getResources().getDrawable(R.drawable.ic_linea_d);
                break;
            case "E":
                drawable = context.getResources().getDrawable(R.drawable.ic_linea_e);
                break;
            case "H":
                drawable = context.getResources().getDrawable(R.drawable.ic_linea_h);
                break;
            case "PREMETRO":
                drawable = context.getResources().getDrawable(R.drawable.ic_linea_p);
                break;
            case "URQUIZA":
                drawable = context.getResources().getDrawable(R.drawable.ic_linea_u);
                break;
        }

        return drawable;
    }
}
