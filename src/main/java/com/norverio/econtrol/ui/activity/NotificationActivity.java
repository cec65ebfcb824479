/*
 * Shows one pushed notification message on its own screen. onCreate finds the views, turns the
 * back icon into a close button and only then registers with EventBus. Because the subscriber is
 * sticky, registering hands it the latest posted YMengAutoMessage, which fills the title, body,
 * bottom line and date. onDestroy drops that sticky message and unregisters.
 */
package com.norverio.econtrol.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norverio.econtrol.R;
import com.norverio.econtrol.bean.YMengAutoMessage;
import com.norverio.econtrol.utils.BleLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationActivity extends AppCompatActivity  {

    private WebView webview;
    TextView mTvTitle;
    private TextView tv_title_exit;
    TextView mTvSubTitle;
    TextView mTvNoticeTitle;
    TextView mTvContent;
    TextView mTvBottom;
    TextView mTvBottomDate;
    ImageView mIvAction1;
    /**
     * The message last delivered to this screen, or null if none arrived; onDestroy relies on this
     * null check.
     */
    private YMengAutoMessage event;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification_content);
        initView();

        // Must follow initView: a sticky event can be delivered during register() itself, and the
        // handler writes into the text views, which must already be found.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        mIvAction1 = findViewById(R.id.iv_action_1);
        webview = findViewById(R.id.webview);
        mTvTitle = findViewById(R.id.tv_title);
        tv_title_exit = findViewById(R.id.tv_title_exit);
        mTvSubTitle=findViewById(R.id.tv_subTitle);
        mTvNoticeTitle = findViewById(R.id.tv_notice_title);
        mTvContent = findViewById(R.id.tv_content);
        mTvBottom = findViewById(R.id.tv_bottom);
        mTvBottomDate = findViewById(R.id.tv_bottom_date);

        mIvAction1.setImageResource(R.drawable.back);
        mIvAction1.setVisibility(View.VISIBLE);
        tv_title_exit.setVisibility(View.VISIBLE);
        tv_title_exit.setText(R.string.back);
        initListner();
    }

    private void initListner() {
        mIvAction1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sticky, so a message posted before this screen opened still reaches it. The same title fills
     * both the bar title and the notice heading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onYMengAutoMessageEvent(YMengAutoMessage event) {
        // Kept so onDestroy can remove exactly this sticky event.
        this.event=event;
        mTvTitle.setText(event.getTitle());
        mTvNoticeTitle.setText(event.getTitle());
        mTvContent.setText(event.getText());
        mTvBottom.setText(event.getSaj());
        mTvBottomDate.setText(event.getDate());
        BleLog.d("YMengAutoMessage", "YMengAutoMessage=" + event.toString());
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the sticky message, if one came, so a later instance of this screen does not show
        // it again.
        if (event != null) EventBus.getDefault().removeStickyEvent(event);
        EventBus.getDefault().unregister(this);
    }
}
