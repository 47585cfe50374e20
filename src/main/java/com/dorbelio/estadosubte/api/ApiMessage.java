/*
 * Turns a numeric response code from the API into a localized message taken from the app's string
 * resources. Codes are matched exactly. Any code not listed yields an empty string, so an empty
 * result means the code has no mapped message.
 */
package com.dorbelio.estadosubte.api;

import android.content.Context;

import com.dorbelio.estadosubte.R;

public class ApiMessage
{
    /**
     * The Integer is unboxed for the switch, so passing null throws a NullPointerException before
     * any lookup.
     */
    public static String getMessage(Context context, Integer code)
    {
        // Returned unchanged when no case matches, for example for code 1003 or 0.
        String message = "";

        // Each case reads one string resource through the given Context, so the result follows the
        // device's current locale. Codes are grouped in blocks of thousands, and adding a code
        // needs both a case here and a matching response string resource.
        switch (code)
        {
            case 1001:
                message = context.getResources().getString(R.string.response_1001);
            break;
            case 1002:
                message = context.getResources().getString(R.string.response_1002);
            break;

            case 2001:
                message = context.getResources().getString(R.string.response_2001);
            break;
            case 2002:
                message = context.getResources().getString(R.string.response_2002);
            break;


            case 3001:
                message = context.getResources().getString(R.string.response_3001);
            break;
            case 3002:
                message = context.getResources().getString(R.string.response_3002);
            break;
            case 3003:
                message = context.getResources().getString(R.string.response_3003);
            break;

            case 4001:
                message = context.getResources().getString(R.string.response_4001);
            break;
            case 4002:
                message = context.getResources().getString(R.string.response_4002);
            break;
            case 4003:
                message = context.getResources().getString(R.string.response_4003);
            break;
            case 4004:
                message = context.getResources().getString(R.string.response_4004);
            break;

            case 8001:
                message = context.getResources().getString(R.string.response_8001);
            break;
            case 8002:
                message = context.getResources().getString(R.string.response_8002);
            break;

            case 9000:
                message = context.getResources().getString(R.string.response_9000);
            break;

            case 9001:
                message = context.getResources().getString(R.string.response_9001);
            break;

            case 9002:
                message = context.getResources().getString(R.string.response_9002);
            break;

            case 9003:
                message = context.getResources().getString(R.string.response_9003);
            break;
        }

        return message;

    }
}
