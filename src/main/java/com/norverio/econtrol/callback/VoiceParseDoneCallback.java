/*
 * Callback contract with six methods: two receive a String and four take no arguments.
 */
package com.norverio.econtrol.callback;

public interface VoiceParseDoneCallback {

    void parseMsg(String msg);

    void didNotCatch();

    void error();

    void temp(String temp);

    void executing();

    void done();

}
