/*
 * Shows history split into day, week and month pages, each a fragment in a MyViewPager. Three tab
 * labels act as the page switcher: tab n highlights itself through select(n) and moves the pager
 * to page n - 1. The back icon closes the screen.
 */
package com.norverio.econtrol.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norverio.econtrol.R;
import com.norverio.econtrol.ui.adapter.HistoryFragmentAdapter;
import com.norverio.econtrol.ui.fragment.HistoryDayFragment;
import com.norverio.econtrol.ui.fragment.HistoryMonthFragment;
import com.norverio.econtrol.ui.fragment.HistoryWeekFragment;
import com.norverio.econtrol.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity {

    @BindView(R.id.iv_action_1)
    ImageView ivAction1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_week)
    TextView tvWeek;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.viewpager)
    MyViewPager viewpager;

    /**
     * The order day, week, month must match indexes 0, 1 and 2, which onViewClicked uses.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ButterKnife.bind(this);
        // initView runs before initData, so the Day tab is highlighted before the pager is filled,
        // matching page 0 set there.
        initView();
        initData();
    }

    private void initView() {
        ivAction1.setImageResource(R.drawable.back);
        tvTitle.setText(R.string.history);
        select(1);
    }

    private void initData() {
        fragments.add(new HistoryDayFragment());
        fragments.add(new HistoryWeekFragment());
        fragments.add(new HistoryMonthFragment());
        viewpager.setAdapter(new HistoryFragmentAdapter(getSupportFragmentManager(), fragments));
        // Pages change from tab clicks in onViewClicked; the pager is given setScrollble(false).
        viewpager.setScrollble(false);
        viewpager.setOffscreenPageLimit(3);
        // Passing false opens the first page without a scroll animation.
        viewpager.setCurrentItem(0, false);
    }

    /**
     * The only entry point shown; it starts the screen with no extras.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, HistoryActivity.class));
    }

    @OnClick({R.id.iv_action_1, R.id.tv_day, R.id.tv_week, R.id.tv_month})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_action_1:
                finish();
                break;
            case R.id.tv_day:
                select(1);
                viewpager.setCurrentItem(0);
                break;
            case R.id.tv_week:
                select(2);
                viewpager.setCurrentItem(1);
                break;
            case R.id.tv_month:
                select(3);
                viewpager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Only tab n is marked selected and painted colorAccent; the others become text_gray. For
     * example, select(2) highlights Week only. A value outside 1 to 3 would leave all three gray.
     */
    private void select(int select) {
        tvDay.setSelected(select == 1);
        tvWeek.setSelected(select == 2);
        tvMonth.setSelected(select == 3);
        tvDay.setTextColor(select == 1 ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.text_gray));
        tvWeek.setTextColor(select == 2 ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.text_gray));
        tvMonth.setTextColor(select == 3 ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.text_gray));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
