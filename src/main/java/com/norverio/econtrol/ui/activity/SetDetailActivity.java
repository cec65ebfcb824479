/*
 * Hosts one settings page, picked by an integer code. launch puts the code into the intent.
 * onCreate reads it from the intent on first creation, or from the saved bundle after recreation,
 * and initData maps it to a toolbar title and a fragment. Codes 1 to 7 are valid; any other code
 * closes the screen at once. The back icon and back key close the screen, except on the skin page
 * (code 1), where both post a GoBackEvent and the screen stays open.
 */
package com.norverio.econtrol.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norverio.econtrol.R;
import com.norverio.econtrol.event.GoBackEvent;
import com.norverio.econtrol.ui.fragment.FirmWareFragment;
import com.norverio.econtrol.ui.fragment.HeightSettingFragment;
import com.norverio.econtrol.ui.fragment.ReminderSettingFragment;
import com.norverio.econtrol.ui.fragment.SetLangFragment;
import com.norverio.econtrol.ui.fragment.SetSkinFragment;
import com.norverio.econtrol.ui.fragment.SetUnitFragment;
import com.norverio.econtrol.ui.fragment.VoiceHelpCenterFragment;
import com.norverio.econtrol.utils.ConstantsCommon;

import org.greenrobot.eventbus.EventBus;

public class SetDetailActivity extends BaseActivity {
    @BindView(R.id.iv_action_1)
    ImageView ivAction1;
    @BindView(R.id.iv_action_2)
    ImageView ivAction2;
    @BindView(R.id.tv_title_exit)
    TextView tvTitleExit;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subTitle)
    TextView tvSubTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_title_bar)
    LinearLayout llTitleBar;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.fragment)
    FrameLayout fragment;
    /**
     * Page code, 1 to 7. It is 0 when the extra is absent, which makes initData finish the
     * activity.
     */
    private int pageChange;


    /**
     * Example: launch(activity, 3) opens this screen with the unit page and the set_unit title.
     */
    public static void launch(Activity activity, int pageChange) {
        Intent intent = new Intent(activity, SetDetailActivity.class);
        intent.putExtra(ConstantsCommon.SET_PAGE_CHANGE, pageChange);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_detail);
        ButterKnife.bind(this);
        initView();
        // Only a first creation reads the intent; after recreation the bundle written by
        // onSaveInstanceState supplies the same code.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            pageChange = intent.getIntExtra(ConstantsCommon.SET_PAGE_CHANGE, 0);
        } else {
            pageChange = savedInstanceState.getInt(ConstantsCommon.SET_PAGE_CHANGE, 0);
        }
        // Runs after pageChange is set, since the code decides both title and fragment.
        initData();
    }

    private void initView() {
        initImmersionBar();
        ivAction1.setImageResource(R.drawable.back);
    }

    private void initData() {
        // Example: 4 sets the set_language title and adds SetLangFragment; 0 or 8 goes to default
        // and finishes with no fragment added.
        switch (pageChange) {
            case 1:
                tvTitle.setText(R.string.skin_change);
                gotoFragment(new SetSkinFragment());
                break;
            case 2:
                tvTitle.setText(R.string.height_setting);
                gotoFragment(new HeightSettingFragment());
                break;
            case 3:
                tvTitle.setText(R.string.set_unit);
                gotoFragment(new SetUnitFragment());
                break;
            case 4:
                tvTitle.setText(R.string.set_language);
                gotoFragment(new SetLangFragment());
                break;
            case 5:
                tvTitle.setText(R.string.reminder_setting);
                gotoFragment(new ReminderSettingFragment());
                break;
            case 6:
                tvTitle.setText(R.string.firmware_parameter_setting);
                gotoFragment(new FirmWareFragment());
                break;
            case 7:
                tvTitle.setText(R.string.help_center);
                gotoFragment(new VoiceHelpCenterFragment());
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * The passed fragment is discarded whenever the container already holds one.
     */
    private void gotoFragment(Fragment fragment) {
        // A recreated activity already holds the page the fragment manager restored.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment) == null)
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate so a recreated screen shows the same page.
        outState.putInt(ConstantsCommon.SET_PAGE_CHANGE, pageChange);
        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.iv_action_1)
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_action_1:
                // the skin page handles going back itself
                if (pageChange == 1) {
                    EventBus.getDefault().post(new GoBackEvent());
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat-count check means holding the key posts GoBackEvent only once. Returning true
        // consumes the press, so the activity is not closed; other pages keep the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (pageChange == 1) {
                EventBus.getDefault().post(new GoBackEvent());
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
