/*
 * Sends the phone's current Wi-Fi network name, BSSID and a typed password to nearby devices
 * through a SmartConfigTask, then moves on to ConnectTypeActivity. onCreate binds the views and
 * fills in the SSID from SmartConfigWifiAdmin, and onResume does this again. Tapping confirm runs
 * performConfig, which checks the inputs and starts SmartConfigAsyncTask. That task shows a
 * progress dialog, runs the blocking configuration on a background thread, and in onPostExecute
 * either reports success and leaves with bind value 1 or shows a failure dialog. Both the back
 * arrow and the back key leave with bind value 0.
 */
package com.norverio.econtrol.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norverio.econtrol.R;
import com.norverio.econtrol.utils.Utils;
import com.norverio.econtrol.widget.GoodAlertDialog;
import com.norverio.econtrol.widget.toast.ToastUtils;
import com.norverio.econtrol.widget.wheelpiker.picker.OptionPicker;
import com.norverio.econtrol.wifi.ISmartConfigListener;
import com.norverio.econtrol.wifi.ISmartConfigResult;
import com.norverio.econtrol.wifi.ISmartConfigTask;
import com.norverio.econtrol.wifi.SmartConfigTask;
import com.norverio.econtrol.wifi.SmartConfigWifiAdmin;
import com.norverio.econtrol.wifi.WifiUtils;

import java.util.List;

/**
 * Bind wifi module
 */
public class WiFiConfigActivity extends BaseActivity {

  @BindView(R.id.edtApPassword)
  EditText edtApPassword;
  @BindView(R.id.btnConfirm)
  Button btnConfirm;

  @BindView(R.id.iv_action_1)
  ImageView ivAction1;
  @BindView(R.id.tv_title)
  TextView tvTitle;

  @BindView(R.id.tv_ssid)
  TextView tvSsid;
  @BindView(R.id.tv_password)
  TextView tvPassword;
  @BindView(R.id.tv_num)
  TextView tvNum;
  @BindView(R.id.rl_ssid)
  RelativeLayout rl_ssid;

  private SmartConfigWifiAdmin wifiAdmin;
  private static final String TAG = "WiFiConfigActivity";

  /**
   * Handed to every SmartConfigTask built in doInBackground; each result it receives is passed on
   * to onSmartConfigResultAddedPerform.
   */
  private ISmartConfigListener myListener = new ISmartConfigListener() {

    @Override
    public void onSmartConfigResultAdded(ISmartConfigResult result) {
      onSmartConfigResultAddedPerform(result);
    }
  };

  public static void launch(Activity activity) {
    Intent intent = new Intent(activity, WiFiConfigActivity.class);
    activity.startActivity(intent);
  }

  /**
   * ButterKnife.bind must come before initView and initData, since the annotated view fields stay
   * null until it runs.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wifi_configu);
    ButterKnife.bind(this);

    initView();
    initData();
  }

  private void initView() {
    ivAction1.setImageResource(R.drawable.back);
    tvTitle.setText(R.string.wifi_binding_controller);

    initImmersionBar();
  }

  private void initData() {
    setSsid();
  }

  /**
   * Refreshes the shown network on return, for example after the rl_ssid tap sent the user to the
   * system Wi-Fi settings to switch networks.
   */
  @Override protected void onResume() {
    super.onResume();
    setSsid();
  }

  /**
   * Also builds wifiAdmin, which performConfig reads for the BSSID, so this must run before
   * confirm is tapped; onCreate ensures that through initData.
   */
  private void setSsid() {
    wifiAdmin = new SmartConfigWifiAdmin(this);
    if (wifiAdmin.getWifiConnectedSsid() != null) {
      tvSsid.setText(wifiAdmin.getWifiConnectedSsid());
    } else {
      tvSsid.setText("");
    }
  }

  @OnClick({ R.id.btnConfirm, R.id.iv_action_1, R.id.rl_ssid, R.id.tv_num })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btnConfirm:
        performConfig();
        break;
      case R.id.iv_action_1:
        gotoConnectType(0);
        break;
      case R.id.rl_ssid:
        WifiUtils.gotoWifiSettings(this);
        break;
      case R.id.tv_num:
        selectConfigNum();
        break;
    }
  }

  /**
   * The picked string becomes tvNum's text, which doInBackground later parses with
   * Integer.parseInt as the number of results to wait for, so it must hold an integer.
   */
  private void selectConfigNum() {
    Utils.showOptionPicker(this, WifiUtils.configNum,
        new OptionPicker.OnOptionPickListener() {
          @Override
          public void onOptionPicked(int position, String s) {
            tvNum.setText(s);
          }
        }).show();
  }

  private void performConfig() {
    String apSSID = tvSsid.getText().toString();
    String apPassword = edtApPassword.getText().toString();
    String apBssid = wifiAdmin.getWifiConnectedBssid();
    // broadcast is always true, so broadcastValue is always "YES", which doInBackground turns into
    // true for the hidden-SSID flag.
    Boolean broadcast = true;
    String resultCountText = tvNum.getText().toString();
    String broadcastValue = broadcast ? "YES" : "NO";
    Log.d(TAG, "mBtnConfirm is clicked, mEdtApSsid = " + apSSID);

    // A missing BSSID is reported before an empty password, and either check stops before any task
    // starts.
    if (apBssid.isEmpty()) {
      ToastUtils.showShort(R.string.check_wifi_connected);
      return;
    }

    if (apPassword.isEmpty()) {
      ToastUtils.showShort(R.string.please_input_wifi_password);
      return;
    }


    // Argument order is fixed: doInBackground reads these as parms[0] to parms[4].
    new SmartConfigAsyncTask().execute(apSSID, apBssid, apPassword, broadcastValue, resultCountText);
  }

  private class SmartConfigAsyncTask extends AsyncTask<String, Void, List<ISmartConfigResult>> {
    private ProgressDialog mProgressDialog;
    private ISmartConfigTask mSmartConfigTask;
    /**
     * Guards mSmartConfigTask, which doInBackground sets on a worker thread while the dialog's
     * cancel listener reads it on the UI thread.
     */
    private final Object mLock = new Object();

    @Override protected void onPreExecute() {

      mProgressDialog = new ProgressDialog(WiFiConfigActivity.this);
      mProgressDialog.setMessage(getString(R.string.wifi_config_ing));
      mProgressDialog.setCanceledOnTouchOutside(false);
      // Canceling the dialog interrupts the task if one has been created; while the field is still
      // null, cancel leaves the task alone.
      mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
          synchronized (mLock) {
            Log.i(TAG, "progress dialog is canceled");
            if (mSmartConfigTask != null) {
              mSmartConfigTask.interrupt();
            }
          }
        }
      });
      // The positive button only shows a waiting label and has no action. It is disabled right
      // after show, because getButton returns null until the dialog is shown.
      mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.waiting),
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
          });
      mProgressDialog.show();
      mProgressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

    }

    @Override protected List<ISmartConfigResult> doInBackground(String... parms) {
      final String apSsid;
      final String apBssid;
      final String apPassword;
      final boolean isSsidHiden;
      final int taskResultCount;

      // Creating the task and attaching the listener under the lock means a cancel sees either
      // null or a fully set-up task.
      synchronized (mLock) {
        apSsid = parms[0];
        apBssid = parms[1];
        apPassword = parms[2];
        isSsidHiden = parms[3].equals("YES");
        taskResultCount = Integer.parseInt(parms[4]);

        mSmartConfigTask = new SmartConfigTask(apSsid, apBssid, apPassword, isSsidHiden,
            WiFiConfigActivity.this);
        mSmartConfigTask.setSmartConfigListener(myListener);
      }

      // executeForResults blocks outside the lock, so the cancel listener can take the lock and
      // interrupt it while it waits.
      return mSmartConfigTask.executeForResults(taskResultCount);
    }

    @Override protected void onPostExecute(List<ISmartConfigResult> result) {
      mProgressDialog.dismiss();

      int resultIndex = 0;
      // Only the first result decides the outcome: if it was cancelled nothing is shown, if it
      // succeeded the list is logged, and otherwise the failure dialog offers to change networks.
      ISmartConfigResult firstResult = result.get(0);

      if (!firstResult.isCancelled()) {
        if (firstResult.isSuc()) {
          StringBuilder sb = new StringBuilder();
          // Logs at most five results; with seven, the loop stops after the fifth and the note
          // reports 2 more.
          int displayLimit = 5;
          for (ISmartConfigResult res : result) {
            sb.append("SmartConfig success, bssid = " + res.getBssid() + ",InetAddress = "
                + res.getInetAddress().getHostAddress() + "\n");
            ++resultIndex;
            if (resultIndex >= displayLimit) {
              break;
            }
          }
          if (resultIndex < result.size()) {
            sb.append("\nthere's " + (result.size() - resultIndex) + " more result(s) without showing\n");
          }
          Log.d(TAG, "isSuc=" + sb);
          ToastUtils.showShort(R.string.configure_network_success);
          gotoConnectType(1);
          return;
        } else {
          new GoodAlertDialog(WiFiConfigActivity.this).builder()
              .setMsg(R.string.bind_fail_msg)
              .setCancelable(false)
              .setNegativeButton(R.string.change_wifi, new View.OnClickListener() {
                @Override public void onClick(View v) {
                  WifiUtils.gotoWifiSettings(WiFiConfigActivity.this);
                }
              })
              .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                @Override public void onClick(View v) {

                }
              }).show();
        }
      }
    }
  }

  private void onSmartConfigResultAddedPerform(final ISmartConfigResult result) {
    this.runOnUiThread(new Runnable() {

      @Override public void run() {
        result.getBssid();
      }
    });
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the first press is handled; held-key repeats have a nonzero repeat count and fall
    // through to the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      gotoConnectType(0);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * finish removes this screen, so leaving ConnectTypeActivity does not come back here; bind is 1
   * after success and 0 from either back action.
   */
  private void gotoConnectType(int bind) {
    ConnectTypeActivity.launch(this, bind, 0);
    finish();
  }
}
