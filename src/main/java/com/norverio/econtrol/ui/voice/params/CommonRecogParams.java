package com.norverio.econtrol.ui.voice.params;

import java.util.ArrayList;

/**
 * Recogniser parameter keys, grouped by value type; subclasses add their own keys.
 */
public abstract class CommonRecogParams {
    protected ArrayList<String> stringParams = new ArrayList<>();
    protected ArrayList<String> intParams = new ArrayList<>();
    protected ArrayList<String> boolParams = new ArrayList<>();
}
