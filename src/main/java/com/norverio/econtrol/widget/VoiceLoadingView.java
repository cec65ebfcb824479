/*
 * Draws 25 bars from voice_loading_layout in one colour and pulses a middle run of them.
 * Construction inflates the layout, reads the colour attribute, collects the bars into views in
 * view_1 to view_25 order, paints them, and starts one endless animator for each pulsing bar. The
 * animators list is then shared with the attach and detach callbacks, which cancel the pulses when
 * the view leaves its window and restart them when it returns.
 */
package com.norverio.econtrol.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.norverio.econtrol.R;

import java.util.ArrayList;

/**
 * Grid of 25 bars from voice_loading_layout. A subset pulses vertically from construction on,
 * while the view is on screen.
 */
@SuppressWarnings("ALL")
public class VoiceLoadingView extends LinearLayout {

    private View one;
    private View two;
    private View three;
    private View four;
    private View five;
    ArrayList<View> views = new ArrayList<>();
    private ArrayList<ObjectAnimator> animators = new ArrayList<>();

    private int color;

    public VoiceLoadingView(Context context) {
        super(context);
        initView(null);
    }

    public VoiceLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public VoiceLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }


    private void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.voice_loading_layout, this);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.VoiceLoadingView);
            // Index 0 is the first attribute of the VoiceLoadingView styleable; when it is absent,
            // or when no attributes are given at all, the accent colour is used. The TypedArray is
            // recycled once it has been read.
            color = typedArray.getColor(0, getContext().getResources().getColor(R.color.colorAccent));
            typedArray.recycle();
        }else{
            color = getContext().getResources().getColor(R.color.colorAccent);
        }
      
        // The list position must match the bar order, because playAnimators picks bars and their
        // delays by index.
        views.add(findViewById(R.id.view_1));
        views.add(findViewById(R.id.view_2));
        views.add(findViewById(R.id.view_3));
        views.add(findViewById(R.id.view_4));
        views.add(findViewById(R.id.view_5));
        views.add(findViewById(R.id.view_6));
        views.add(findViewById(R.id.view_7));
        views.add(findViewById(R.id.view_8));
        views.add(findViewById(R.id.view_9));
        views.add(findViewById(R.id.view_10));
        views.add(findViewById(R.id.view_11));
        views.add(findViewById(R.id.view_12));
        views.add(findViewById(R.id.view_13));
        views.add(findViewById(R.id.view_14));
        views.add(findViewById(R.id.view_15));
        views.add(findViewById(R.id.view_16));
        views.add(findViewById(R.id.view_17));
        views.add(findViewById(R.id.view_18));
        views.add(findViewById(R.id.view_19));
        views.add(findViewById(R.id.view_20));
        views.add(findViewById(R.id.view_21));
        views.add(findViewById(R.id.view_22));
        views.add(findViewById(R.id.view_23));
        views.add(findViewById(R.id.view_24));
        views.add(findViewById(R.id.view_25));

        setColor(color);

        playAnimators();

    }

    /**
     * Each bar's background must be a GradientDrawable, or the cast throws; this can be called
     * again later to recolour all 25 bars.
     */
    public void setColor(int color) {
        for(View view : views){
            GradientDrawable drawable= (GradientDrawable) view.getBackground();
            drawable.setColor(color);
        }
    }

    private void playAnimators(){
        // Start delays in milliseconds, indexed like views; bars with equal delays pulse together.
        long delays[] = {400, 400, 400, 200, 0, 200, 400, 200, 200, 400, 0, 200,400, 400, 200, 0, 200, 400, 400, 200, 0, 200, 400, 400, 400};


        for(int i = 0; i< 25; i++){
            // Only positions 3 through 21 animate, 19 bars in all. For example, view_4 (index 3)
            // waits 400 ms and view_5 (index 4) starts at once; each then squeezes to 40% height
            // and back over 800 ms, repeating without end.
            if(i >= 3 && i<= 21){
                ObjectAnimator animator = ObjectAnimator.ofFloat(views.get(i), "scaleY", 1.0f, 0.4f, 1.0f);
                animator.setDuration(800);
                animator.setRepeatCount(ObjectAnimator.INFINITE);
                animator.setStartDelay(delays[i]);
                animators.add(animator);
            }
        }

        for(int i = 0 ; i<animators.size(); i++){
            animators.get(i).start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Back on screen after a removal: the pulses start again.
        for (ObjectAnimator animator : animators) {
            // The constructor has already started the animators, so nothing restarts on a first
            // attach; after a detach, cancel() leaves them unstarted and they begin again here,
            // delays included.
            if (!animator.isStarted()) animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pulses repeat forever, so they stop when the view leaves the screen.
        for (ObjectAnimator animator : animators) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

}
