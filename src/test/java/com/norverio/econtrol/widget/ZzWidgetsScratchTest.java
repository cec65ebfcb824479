package com.norverio.econtrol.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norverio.econtrol.R;
import com.norverio.econtrol.widget.rxdialog.RxDialogShapeLoading;
import com.norverio.econtrol.widget.toast.ToastUtils;
import com.norverio.econtrol.widget.wheelpiker.picker.OptionPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZzWidgetsScratchTest {
    static class A extends AppCompatActivity {
        @Override protected void onCreate(android.os.Bundle b) { setTheme(R.style.AppTheme); super.onCreate(b); setContentView(new LinearLayout(this)); }
    }

    private MotionEvent ev(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    @Test
    public void all() {
        A a = Robolectric.buildActivity(A.class).setup().get();
        final List<String> log = new ArrayList<>();
        // Good dialog
        new GoodAlertDialog(a).builder().builder().setTitle(R.string.confirm).setMsg("hello")
                .setPositiveButton(R.string.confirm, v -> log.add("pos"))
                .setNegativeButton(R.string.cancel, v -> log.add("neg")).show();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("hello", ((TextView) d.findViewById(R.id.txt_msg)).getText().toString());
        d.findViewById(R.id.btn_pos).performClick();
        assertFalse(d.isShowing());
        // Edit dialog
        EditAlertDialog e = new EditAlertDialog(a).builder().setTitle(R.string.confirm).setMsgType(1).setMsg("Desk A")
                .setPositiveButton(R.string.confirm, v -> log.add("edit")).setNegativeButton(R.string.cancel, null);
        e.show();
        d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_msg)).setText("Desk B");
        assertEquals("Desk B", e.getMsg());
        d.findViewById(R.id.btn_pos).performClick();
        // Error dialog
        new ErrorAlertDialog(a).builder().setTitle(R.string.confirm).setTitleDefault(R.string.cancel).setMsg(R.string.confirm)
                .setCanceledOnTouchOutside(false).setCloseImage(v -> log.add("close")).setPositiveButton(R.string.confirm, v -> log.add("err")).show();
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.iv_error_close).performClick();
        assertFalse(d.isShowing());
        // Action sheet
        new ActionSheetDialog(a).builder().setCancelable(true)
                .addSheetItem("High", ActionSheetDialog.SheetItemColor.Gray, w -> log.add("sheet" + w))
                .addSheetItem("Low", ActionSheetDialog.SheetItemColor.Gray, w -> log.add("sheet" + w)).show();
        d = ShadowDialog.getLatestDialog();
        LinearLayout content = d.findViewById(R.id.lLayout_content);
        content.getChildAt(1).performClick();
        // Loading
        new BlackLoadingDialog(a).builder().setCancelable(true).setCanceledOnTouchOutside(false).setContent(R.string.confirm).isComplete().show();
        RxDialogShapeLoading r = new RxDialogShapeLoading(a);
        r.setLoadingText("wait"); r.show(); assertTrue(r.isShowing()); r.dismiss();
        // Picker
        OptionPicker p = new OptionPicker(a, new String[]{"1", "2", "3"});
        p.setSelectedIndex(0); p.setShadowColor(0xFFFFFFFF, 40); p.setOnOptionPickListener((i, s) -> log.add("pick" + i + s));
        p.show();
        d = ShadowDialog.getLatestDialog();
        ListView lv = d.findViewById(R.id.lv_picker_options);
        lv.performItemClick(null, 2, 2);
        d.findViewById(R.id.tv_picker_submit).performClick();
        // Toast
        ToastUtils.showShort(R.string.confirm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.confirm), ShadowToast.getTextOfLatestToast());

        // Mix view
        MixEventLinearLayout mix = new MixEventLinearLayout(a);
        mix.addView(new TextView(a));
        mix.setEventViewListener(new MixEventLinearLayout.EventViewListener() {
            public void onClick(View v) { log.add("click"); }
            public void onLongPress(View v) { log.add("long"); }
            public void onLongPressUp(View v) { log.add("up"); }
        });
        mix.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 1, 1));
        mix.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 1, 1));
        mix.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 1, 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 10));
        mix.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 1, 1));
        mix.performClick();
        // Direction
        DirectionControlView dc = new DirectionControlView(a);
        dc.setControlStateListener(new DirectionControlView.DirectionControlListener() {
            public void singleClick() { log.add("single"); }
            public void longClick() {}
            public void doubleClick() {}
            public void upSlide() { log.add("upSlide"); }
            public void downSlide() {}
            public void leftSlide() {}
            public void rightSlide() {}
        });
        dc.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 500));
        dc.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 100, 100));
        // Ruler
        Ruler ruler = new Ruler(a);
        ruler.setFromValue(70); ruler.setToValue(250); ruler.setValue(160);
        ruler.setOnValueChangeListener(v -> log.add("ruler" + v));
        float gap = 10 * a.getResources().getDisplayMetrics().density;
        ruler.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 300, 10));
        ruler.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 300 - 5 * gap, 10));
        ruler.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 300 - 10 * gap, 10));
        // Limit edit
        MyLimitEditText et = new MyLimitEditText(a);
        et.setPointNum(a, 1);
        et.setText("1.5"); et.append("5");
        log.add("et" + et.getText());
        MyViewPager vp = new MyViewPager(a, null); vp.setScrollble(false);
        assertFalse(vp.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 1, 1)));
        System.out.println("LOG " + log);
        assertEquals("[pos, edit, close, sheet2, pick23, click, long, up, click, upSlide, ruler165, ruler170, et1.5]", log.toString());
    }
}
