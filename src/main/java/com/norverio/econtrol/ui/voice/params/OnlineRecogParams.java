/*
 * Adds two string keys, one integer key and one boolean key for online recognition to the
 * parameter lists inherited from CommonRecogParams, on each construction.
 */
package com.norverio.econtrol.ui.voice.params;

import java.util.Arrays;

public class OnlineRecogParams extends CommonRecogParams {
    private static final String TAG = "OnlineRecogParams";

    {
        stringParams.addAll(Arrays.asList(
                "_language",
                "_model"
        ));

        intParams.addAll(Arrays.asList(
                "prop"
        ));
        boolParams.addAll(Arrays.asList(
                "disable-punctuation"
        ));
    }


}
