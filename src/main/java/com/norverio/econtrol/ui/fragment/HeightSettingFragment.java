/*
 * Lets the user pick a body height on a ruler and derives a standing and a sitting height from it,
 * shown and stored in the user's unit, where unit code 1 means inches and any other code means
 * centimetres. initData first calls setRulerView to set the ruler range and start value from the
 * stored "value" and "unit" preferences. It then shows the stored stand and sit values converted
 * to the current unit. The ruler listener feeds setRulerData, which recomputes stand and sit into
 * the shared fields only after more than three accepted changes. The confirm click writes them
 * back to SpUtils under the same keys initData reads.
 */
package com.norverio.econtrol.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norverio.econtrol.R;
import com.norverio.econtrol.manager.AuthManager;
import com.norverio.econtrol.utils.AppLog;
import com.norverio.econtrol.utils.BleLog;
import com.norverio.econtrol.utils.SpUtils;
import com.norverio.econtrol.utils.Utils;
import com.norverio.econtrol.widget.RulerView;
import com.norverio.econtrol.widget.toast.ToastUtils;

public class HeightSettingFragment extends BaseFragment {
    private static final String TAG = "HeightSettingFragment";

    @BindView(R.id.tv_height_setting)
    TextView tvHeightSetting;
    @BindView(R.id.tv_height_set_unit)
    TextView tvHeightSetUnit;
    @BindView(R.id.tv_body_height)
    TextView tvBodyHeight;
    @BindView(R.id.tv_height_range)
    TextView tvHeightRange;
    @BindView(R.id.ruler_view)
    RulerView rulerView;
    @BindView(R.id.iv_position)
    ImageView ivPosition;
    @BindView(R.id.iv_sit)
    ImageView ivSit;
    @BindView(R.id.sit_height)
    TextView sitHeight;
    @BindView(R.id.iv_stand)
    ImageView ivStand;
    @BindView(R.id.stand_height)
    TextView standHeight;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Counts accepted ruler changes and stops at 4. Once it is above 3, setRulerData recomputes
     * stand and sit and the confirm button saves them.
     */
    private int rulerChangeCount = 0;
    /**
     * Standing and sitting heights in the current unit, loaded from preferences in initData and
     * overwritten by setRulerData.
     */
    private int stand;
    private int sit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_height_setting;
    }

    @Override
    void initView(Bundle savedInstanceState) {
    }

    @Override
    void initData(Bundle savedInstanceState) {
        try {
            setRulerView();
            // Stored values come back as Object and are cast to int. Zero, the default, means no
            // height was saved, and the matching label is left as laid out.
            stand = (int) SpUtils.get(mContext, "stand", 0);
            sit = (int) SpUtils.get(mContext, "sit", 0);
            // Unit the stored heights were saved in, compared with the user's current unit below
            // to decide whether to convert.
            int unit = (int) SpUtils.get(mContext, "unit", 0);
            BleLog.d(TAG, "stand=" + stand + ",sit=" + sit);
            tvHeightSetUnit.setText(getUnit());
            if (isInch()) {
                tvHeightRange.setText(R.string.height_range_inch);  //英寸
            } else {
                tvHeightRange.setText(R.string.height_range_cm);   //厘米
            }
            if (stand != 0) {
                // A height stored in inches is shown as is, or multiplied by 2.54 and truncated
                // for centimetres, so 40 in shows as 101 cm. A height stored in centimetres and
                // shown in inches is divided, so 100 cm becomes 39; sit below follows the same
                // rules.
                if (unit == 1) {//英寸
                    if (isInch()) {//设置是英寸
                        standHeight.setText(stand + getUnit());
                    } else {
                        standHeight.setText((int) (stand * 2.54) + "" + getUnit());
                    }
                } else {
                    if (isInch()) {//设置是英寸
                        standHeight.setText((int) (stand / 2.54) + "" + getUnit());
                    } else {
                        standHeight.setText(stand + getUnit());
                    }
                }
            }
            if (sit != 0) {
                if (unit == 1) {
                    if (isInch()) {
                        sitHeight.setText(sit + getUnit());
                    } else {
                        sitHeight.setText((int) (sit * 2.54) + "" + getUnit());
                    }
                } else {
                    if (isInch()) {
                        sitHeight.setText((int) (sit / 2.54) + "" + getUnit());
                    } else {
                        sitHeight.setText(sit + getUnit());
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in this method, such as a failed cast of a stored preference, is only
            // logged, and the views stay as far as they got.
            AppLog.e(e.toString());
        }
    }

    @Override
    void setListener() {
        rulerView.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onChange(RulerView view, float data) {

                // Changes are forwarded only when Utils.fastTime() returns true, so other ruler
                // events are dropped and do not count toward rulerChangeCount.
                if (Utils.fastTime()) {
                    setRulerData((int) data);
                }
            }
        });
    }




    /**
     * Sets the ruler to 30–100 for inches or 70–250 for centimetres, with a default of 70 or 160.
     * It then replaces the default with the stored "value" when one exists.
     */
    private void setRulerView() {
        if (isInch()) {  //英制
            rulerView.setMinValue(30);
            rulerView.setMaxValue(100);
            rulerView.setSelectedValue(70);
            tvHeightSetting.setText("70");
        } else {
            rulerView.setMinValue(70);
            rulerView.setMaxValue(250);
            rulerView.setSelectedValue(160);
            tvHeightSetting.setText("160");
        }
        int value = (int) SpUtils.get(mContext, "value", 0);
        int unit = (int) SpUtils.get(mContext, "unit", 0);
        if (isInch()) { //英寸
            rulerView.setMinValue(30);
            rulerView.setMaxValue(100);
            tvHeightSetUnit.setText(getUnit());
            if (value == 0) {
                tvHeightSetting.setText("70");
                rulerView.setSelectedValue(70);
            } else {
                // A stored value saved in the same unit is used directly; otherwise it is
                // converted and truncated. For example, 170 stored in centimetres becomes 66 in
                // inches, and 66 stored in inches becomes 167 in centimetres.
                if (unit == AuthManager.getInstance().getUser().getUnit()) {
                    tvHeightSetting.setText(String.valueOf(value));
                    rulerView.setSelectedValue(value);
                } else {
                    tvHeightSetting.setText(String.valueOf((int) (value / 2.54)));
                    rulerView.setSelectedValue((int) (value / 2.54));
                }
            }
        } else {
            rulerView.setMinValue(70);
            rulerView.setMaxValue(250);
            tvHeightSetUnit.setText(getUnit());
            if (value == 0) {
                tvHeightSetting.setText("160");
                rulerView.setSelectedValue(160);
            } else {
                if (unit == AuthManager.getInstance().getUser().getUnit()) {
                    tvHeightSetting.setText(String.valueOf(value));
                    rulerView.setSelectedValue(value);
                } else {
                    tvHeightSetting.setText(String.valueOf((int) (value * 2.54)));
                    rulerView.setSelectedValue((int) (value * 2.54));
                }
            }
        }

    }


    @OnClick({R.id.stand_height, R.id.sit_height, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Stand, sit and the body height are saved with the current unit so initData can
                // convert them if the unit later changes. If the ruler was not moved enough,
                // nothing changed and the stored values stay as they are.
                if (rulerChangeCount > 3) {
                    SpUtils.put(mContext, "stand", stand);
                    SpUtils.put(mContext, "sit", sit);
                    SpUtils.put(mContext, "unit", AuthManager.getInstance().getUser().getUnit());
                    // The saved "value" is read back from the label, which setRulerData keeps in
                    // step with the ruler, so the label must hold a plain integer or parseInt
                    // throws.
                    SpUtils.put(mContext, "value", Integer.parseInt(tvHeightSetting.getText().toString()));
                }
                ToastUtils.showShort(R.string.save_settings_success);
                mContext.finish();
                break;
        }
    }



    /**
     * Updates the label on every call, but recomputes stand and sit only from the fourth counted
     * call onward; the counter stops at 4.
     */
    private void setRulerData(int data) {
        BleLog.d(TAG, "rulerView=" + rulerView);
        tvHeightSetting.setText(String.valueOf(data));
        if (rulerChangeCount <= 3) {
            rulerChangeCount++;
        }
        if (rulerChangeCount > 3) {
            if (isInch()) {// 英寸
                // Inch formula: stand is the ruler value minus 23, and sit is half of (value - 7)
                // with integer division, so 70 gives stand 47 and sit 31. Both are then clamped
                // between the user's basic and highest heights divided by 2.54.
                stand = data - 23;
                sit = (data - 7) / 2;
                // The lower clamp sets the value to one above the truncated converted limit, and
                // the upper clamp sets it to the truncated limit itself. getBasicHigh and
                // getHighest must hold integer strings or parseInt throws.
                if (stand < Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54) {
                    stand = (int) (Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54) + 1;
                } else if (stand > Integer.parseInt(AuthManager.getInstance().getUser().getHighest()) / 2.54) {
                    stand = (int) (Integer.parseInt(AuthManager.getInstance().getUser().getHighest()) / 2.54);
                }
                if (sit < Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh()) / 2.54) {
                    sit = (int) (Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh())
                            / 2.54) + 1;
                } else if (sit > Integer.parseInt(AuthManager.getInstance().getUser().getHighest()) / 2.54) {
                    sit = (int) (Integer.parseInt(AuthManager.getInstance().getUser().getHighest()) / 2.54);
                }
            } else { //厘米
                // Centimetre formula: 170 on the ruler gives stand 110 and sit 75, each then
                // clamped between the user's basic and highest heights.
                stand = data - 60;//站立值
                sit = (data - 20) / 2;//坐值
                if (stand < Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh())) {
                    stand = Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh());
                } else if (stand > Integer.parseInt(AuthManager.getInstance().getUser().getHighest())) {
                    stand = Integer.parseInt(AuthManager.getInstance().getUser().getHighest());
                }
                if (sit < Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh())) {
                    sit = Integer.parseInt(AuthManager.getInstance().getUser().getBasicHigh());
                } else if (sit > Integer.parseInt(AuthManager.getInstance().getUser().getHighest())) {
                    sit = Integer.parseInt(AuthManager.getInstance().getUser().getHighest());
                }
            }
            standHeight.setText(stand + getUnit());
            sitHeight.setText(sit + getUnit());
        }
    }

    public String getUnit() {
        // Picks the inch or centimetre label with the same unit-code-1 test that isInch uses; both
        // read the current user on every call.
        return getString(AuthManager.getInstance().getUser().getUnit() == 1 ? R.string.inch : R.string.cm);
    }

    public boolean isInch() {
        return AuthManager.getInstance().getUser().getUnit() == 1;
    }

}
