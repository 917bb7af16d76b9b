/*
 * A message list that fades its top and bottom edges to transparent and reports scroll state to
 * its ImAdapter. It draws into an offscreen layer and masks that layer with a vertical gradient
 * sized in onSizeChanged. setAdapter wires a reversed, bottom-stacked layout manager into both the
 * list and the adapter. It must run before the first scroll, because the scroll listener calls the
 * adapter directly.
 */
package com.pelbelor.live.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.live.ui.adapter.ImAdapter;

public class MessageListView extends RecyclerView {

    private Context context;

    private Paint paint;

    private int width;

    private int height;
    /**
     * Height of each faded edge in pixels, not density-scaled.
     */
    private int fadeHeight=50;
    private ImAdapter adapter;

    public MessageListView(@NonNull Context context) {
        this(context,null);
    }

    public MessageListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }


    public MessageListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setupListeners();
    }

    private void setupListeners(){
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Any state other than idle, dragging or settling, counts as scrolling.
                if (newState==RecyclerView.SCROLL_STATE_IDLE){
                    adapter.setScrolling(false);
                }else {
                    adapter.setScrolling(true);
                }

                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        paint = new Paint();
        paint.setAntiAlias(true);
        // DST_IN keeps the list's drawn pixels scaled by the paint's alpha, so the transparent
        // parts of the gradient erase the content beneath them.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    private void log(String msg){
        Log.d("MessageListView",msg);
    }


    //首尾渐变
    @Override
    public void draw(Canvas canvas) {
        // The offscreen layer confines the DST_IN mask to this list's own pixels; without it the
        // mask would also erase whatever was drawn behind the view.
        canvas.saveLayer(0,0,width,height,null,
                Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.drawRect(0,0,width,height,paint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
        //渐变比例
        float p= (float) fadeHeight /(h/2f);
        // p is the fade's share of half the height, e.g. h=500 gives 50/250=0.2. MIRROR repeats
        // the gradient upside down below height/2, so the bottom 50px fade out too.
        paint.setShader(new LinearGradient(0,0,0,height/2,new int[]{Color.TRANSPARENT,Color.BLACK,Color.BLACK},new float[]{0f,p,1f}, Shader.TileMode.MIRROR));
    }


    public void setAdapter(ImAdapter adapter) {
        this.adapter = adapter;
        // Passing true reverses the layout so position 0 sits at the bottom end; the adapter
        // receives this same manager instance.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,true);
        layoutManager.setStackFromEnd(true);
        setLayoutManager(layoutManager);
        adapter.setLayoutManager(layoutManager);
        super.setAdapter(adapter);
    }

}
