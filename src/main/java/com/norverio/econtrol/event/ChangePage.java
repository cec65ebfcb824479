package com.norverio.econtrol.event;

/**
 * Asks the Wi-Fi controller pager to show another page.
 */
public class ChangePage {
    private final int page;

    public ChangePage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
