/*
 * Declares two methods, each returning a two-dimensional byte array.
 */
package com.norverio.econtrol.wifi;

public interface ISmartConfigGenerator {
    byte[][] getDCBytes2();

    byte[][] getGCBytes2();
}
