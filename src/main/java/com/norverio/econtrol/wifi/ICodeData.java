/*
 * Declares two accessors that expose data as a byte array and as a char array.
 */
package com.norverio.econtrol.wifi;

public interface ICodeData {
    byte[] getBytes();

    char[] getU8s();
}
