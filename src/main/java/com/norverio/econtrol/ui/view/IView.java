package com.norverio.econtrol.ui.view;

/**
 * Marker for views that a presenter drives.
 */
public interface IView {
}
