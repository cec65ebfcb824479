package com.norverio.econtrol.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * The day, week and month pages of the history screen.
 */
public class HistoryFragmentAdapter extends TabFragmentAdapter {

    public HistoryFragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
