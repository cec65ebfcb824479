/*
 * Lets the user preview one of three skins and apply it with SkinCompatManager. The int field type
 * holds the choice and is shared by three methods: initView derives it from the current skin name,
 * changeView switches between the colour list and a three-image preview, and changeSkin loads the
 * skin for it. A GoBackEvent received through EventBus backs out of the preview or closes
 * mContext. Registration in initView is paired with unregister in onDestroy.
 */
package com.norverio.econtrol.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.norverio.econtrol.AppContext;
import com.norverio.econtrol.R;
import com.norverio.econtrol.event.GoBackEvent;
import com.norverio.econtrol.utils.AppLog;
import com.norverio.econtrol.widget.BlackLoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.SkinCompatManager;

/**
 * 设置皮肤
 */
public class SetSkinFragment extends BaseFragment {


    @BindView(R.id.ll_normal)
    LinearLayout llNormal;
    @BindView(R.id.ll_red)
    LinearLayout llRed;
    @BindView(R.id.ll_green)
    LinearLayout llGreen;
    @BindView(R.id.ll_view_skin_colors)
    LinearLayout llViewSkinColors;
    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.image2)
    ImageView image2;
    @BindView(R.id.image3)
    ImageView image3;
    @BindView(R.id.bnt_use_skin)
    Button bntUseSkin;
    @BindView(R.id.view_skin_change_preview)
    RelativeLayout viewSkinChangePreview;
    /**
     * Created on first use and then reused, so the loading and done states replace each other in
     * one dialog.
     */
    private BlackLoadingDialog blackLoadingDialog;
    // 0是正常，1是红色，2是绿色
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_skin;
    }

    @Override
    void initView(Bundle savedInstanceState) {
        // Registering here means onGoBackEvent can run at any time after initView until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        String curSkinName = SkinCompatManager.getInstance().getCurSkinName();
        AppLog.d("curSkinName:" + curSkinName);
        // A skin name other than these three leaves type at its previous value, which is 0 on a
        // fresh instance.
        switch (curSkinName) {
            case "":
                type = 0;
                break;
            case "red":
                type = 1;
                break;
            case "green":
                type = 2;
                break;
        }
    }


    @OnClick({R.id.ll_normal, R.id.ll_red, R.id.ll_green, R.id.bnt_use_skin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bnt_use_skin:
                changeSkin();
                break;
            case R.id.ll_normal:
                // Row clicks pass backType 1, which hides the colour list and shows the preview
                // for that skin. Nothing is applied until bnt_use_skin is tapped.
                changeView(0, 1);
                break;
            case R.id.ll_red:
                changeView(1, 1);
                break;
            case R.id.ll_green:
                changeView(2, 1);
                break;
        }
    }

    /**
     * Stores the choice in the field and then draws from this.type. backType 0 shows the colour
     * list, and any other value shows the preview. A type outside 0–2 keeps the previous images.
     */
    public void changeView(int type, int backType) {
        this.type = type;
        // 显示颜色或者预览界面
        if (backType == 0) {
            llViewSkinColors.setVisibility(View.VISIBLE);
            viewSkinChangePreview.setVisibility(View.GONE);
        } else {
            llViewSkinColors.setVisibility(View.GONE);
            viewSkinChangePreview.setVisibility(View.VISIBLE);
        }
        // 更新图片显示
        switch (this.type) {
            case 0:
                image1.setImageResource(R.drawable.ic_skin_normal_1);
                image2.setImageResource(R.drawable.ic_skin_normal_2);
                image3.setImageResource(R.drawable.ic_skin_normal_3);
                break;
            case 1:
                image1.setImageResource(R.drawable.ic_skin_red_1);
                image2.setImageResource(R.drawable.ic_skin_red_2);
                image3.setImageResource(R.drawable.ic_skin_red_3);
                break;
            case 2:
                image1.setImageResource(R.drawable.ic_skin_green_1);
                image2.setImageResource(R.drawable.ic_skin_green_2);
                image3.setImageResource(R.drawable.ic_skin_green_3);
                break;
        }
    }

    public void changeSkin() {
        showLoading();
        // Type 0 loads the skin named "" and types 1 and 2 load by name; the second argument 1 is
        // passed the same for all three.
        switch (type) {
            case 0:
                SkinCompatManager.getInstance().loadSkin("", 1);
                break;
            case 1:
                SkinCompatManager.getInstance().loadSkin("red", 1);
                break;
            case 2:
                SkinCompatManager.getInstance().loadSkin("green", 1);
                break;
        }
        // Both callbacks run after fixed delays on the app handler, not when skin loading
        // finishes. The dialog switches to done at 1000 ms, and at 2000 ms it is dismissed and
        // mContext finishes.
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showComplete();
            }
        }, 1000);
        AppContext.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showDismiss();
                mContext.finish();
            }
        }, 2000);
    }

    /**
     * Back from the preview returns to the colour list and resets type to 0 with the normal
     * images. Back from the colour list closes mContext.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoBackEvent(GoBackEvent event) {
        if (llViewSkinColors.getVisibility() == View.VISIBLE) {
            mContext.finish();
        } else {
            changeView(0, 0);
        }
    }

    /**
     * On an existing dialog this only resets its content and state before showing it again.
     */
    public void showLoading() {
        if (blackLoadingDialog == null) {
            blackLoadingDialog = new BlackLoadingDialog(mContext).builder();
        }
        blackLoadingDialog.setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setContent(R.string.skin_changing)
                .isLoading()
                .show();
    }

    /**
     * Switches the same dialog instance to its done state. If showLoading never ran, this creates
     * the dialog first.
     */
    public void showComplete() {
        if (blackLoadingDialog == null) {
            blackLoadingDialog = new BlackLoadingDialog(mContext).builder();
        }
        blackLoadingDialog.setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setContent(R.string.done)
                .isComplete()
                .show();
    }

    /**
     * Does nothing if no dialog was ever created.
     */
    public void showDismiss() {
        if (blackLoadingDialog != null) {
            blackLoadingDialog.dismiss();
        }
    }

    /**
     * Unregistering ends the EventBus deliveries started in initView; without it the bus would
     * keep this fragment reachable.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
