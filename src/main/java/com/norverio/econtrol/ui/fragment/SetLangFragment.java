/*
 * Shows a check mark on the current app language and switches between the two rows' locales.
 * setLang picks the mark from Utils.isChineseEnv. A row click sets the locale through
 * LocaleChanger, recreates mContext, then refreshes the marks.
 */
package com.norverio.econtrol.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.franmontiel.localechanger.LocaleChanger;
import com.franmontiel.localechanger.utils.ActivityRecreationHelper;
import com.norverio.econtrol.AppContext;
import com.norverio.econtrol.R;
import com.norverio.econtrol.utils.Utils;

public class SetLangFragment extends BaseFragment {


    @BindView(R.id.tv_china)
    TextView tvChina;
    @BindView(R.id.iv_china)
    ImageView ivChina;
    @BindView(R.id.ll_china)
    RelativeLayout llChina;
    @BindView(R.id.tv_english)
    TextView tvEnglish;
    @BindView(R.id.iv_english)
    ImageView ivEnglish;
    @BindView(R.id.ll_english)
    RelativeLayout llEnglish;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_lang;
    }

    @Override
    void initView(Bundle savedInstanceState) {
        setLang();
    }

    /**
     * INVISIBLE rather than GONE keeps each row's layout unchanged while its mark is hidden.
     */
    private void setLang() {
        if (Utils.isChineseEnv()) {
            ivChina.setVisibility(View.VISIBLE);
            ivEnglish.setVisibility(View.INVISIBLE);
        } else {
            ivChina.setVisibility(View.INVISIBLE);
            ivEnglish.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.ll_china, R.id.ll_english})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_china:
                // The Chinese row uses index 1 of AppContext.SUPPORTED_LOCALES and the English row
                // uses index 0, so that list's order must match. setLang after recreate updates
                // this instance; a recreated fragment sets its marks again in initView.
                LocaleChanger.setLocale(AppContext.SUPPORTED_LOCALES.get(1));
                ActivityRecreationHelper.recreate(mContext, true);
                setLang();
                break;
            case R.id.ll_english:
                LocaleChanger.setLocale(AppContext.SUPPORTED_LOCALES.get(0));
                ActivityRecreationHelper.recreate(mContext, true);
                setLang();
                break;
        }
    }
}
