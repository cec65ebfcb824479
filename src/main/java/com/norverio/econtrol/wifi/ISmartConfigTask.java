/*
 * Declares a task that returns one result or a list for a requested size, can be interrupted and
 * checked for cancellation, and accepts a result listener.
 */
package com.norverio.econtrol.wifi;

import java.util.List;

public interface ISmartConfigTask {
    List<ISmartConfigResult> executeForResults(int expectedResultSize)
            throws RuntimeException;


    ISmartConfigResult executeForResult()
            throws RuntimeException;

    void interrupt();

    boolean isCancelled();

    void setSmartConfigListener(ISmartConfigListener listener);

}
