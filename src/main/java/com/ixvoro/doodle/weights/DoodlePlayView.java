/*
 * Replays a recorded doodle onto a DoodlePainter point by point, keeping the recorded timing.
 * setData sizes the painter and counts the points. replay and scheduleFrame start playback 200 ms
 * later through the handler, which clears the stopped and waiting flags. Each onDraw paints the
 * painter's layers and calls advance with the time since the previous frame; advance walks
 * data.list with actionIndex and pointIndex and draws as many points as that time covers. A true
 * result invalidates again, so the frames drive themselves until the actions run out; holdFrame
 * pauses them, nextSpeedLevel speeds them up, and a PlayListener hears progress and the end.
 */
package com.ixvoro.doodle.weights;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixvoro.doodle.model.bean.BitmapCache;
import com.ixvoro.doodle.model.bean.DoodleActionData;
import com.ixvoro.doodle.model.bean.DoodleData;
import com.ixvoro.doodle.model.bean.DoodlePoint;

import java.util.List;

import unnamed.Analytics;
import unnamed.DoodlePainter;
import unnamed.Logger;

//播放
public class DoodlePlayView extends View{
    public Paint paint;

    /**
     * Runs when the delayed start from scheduleFrame arrives; restarting lastTime here keeps the
     * 200 ms wait from counting as elapsed time in the first advance.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            lastTime = System.currentTimeMillis();
            waiting = false;
            stopped = false;
            invalidate();
        }
    };

    public DoodlePainter engine;
    /**
     * onProgress gets the points drawn so far and totalPoints from setData; reset sends 0 of 1,
     * and the end sends totalPoints of totalPoints after onPlayEnd.
     */
    public static interface PlayListener{
        void onProgress(int currentCount,int all);
        void onPlayEnd();
    }
    public DoodleData data;
    /**
     * Must run before playback, since onDraw and advance use the painter and data set here; the
     * speed returns to 1.
     */
    public void setData(DoodleData data) {
        this.data=data;
        speedLevel=1;
        timeDivisor=1;

        int width = Analytics.getScreenSize().get("width");
        // The painter is as wide as the screen times scaleV and keeps the recording's aspect
        // ratio. Example: screen width 1080, scaleV 0.5 and a 540 by 960 recording give scale 1
        // and a 540 by 960 painter.
        float scale= width * scaleV * 1f / data.width;

        int engineWidth = (int) (data.width * scale);
        int engineHeight = (int) (data.height * scale);
        engine = new DoodlePainter(getContext(), engineWidth, engineHeight, scaleV);
        if (!TextUtils.isEmpty(data.bgPath)) {
            engine.setBgPicture(data.bgPath);
        } else {
            engine.setBgColor(data.bgColor);
        }
        List<DoodleActionData> list=data.list;
        // Actions without a point list add nothing to the total used for progress.
        totalPoints=0;
        for(DoodleActionData item:list){
            if(item.list!=null){
                totalPoints+=item.list.size();
            }
        }
    }

    public final void initPaint(){
        paint = new Paint();
    }


    /**
     * Set when advance returns false; replay rewinds with reset only when this is true.
     */
    public boolean finished = false;
    public boolean bgVisible = true;
    /**
     * speedLevel runs from 1 to 4; timeDivisor follows it at the next onDraw and divides every
     * recorded point time.
     */
    public int speedLevel;
    public int timeDivisor;
    public int totalPoints;

    public boolean getBgState() {
        return bgVisible;
    }

    public void holdFrame() {
        waiting = true;
        // A start still pending from scheduleFrame would clear waiting again.
        handler.removeMessages(0);
    }

    /**
     * Removing earlier messages first keeps a single pending start, so repeated calls only push
     * the start back.
     */
    public void scheduleFrame() {
        invalidate();
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 200);
    }

    public void replay() {
        if (finished) {
            reset();
        }
        scheduleFrame();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The painter's bitmaps are scaleV times the screen size, so scaling by 1 / scaleV (2 at
        // 0.5) stretches them over the view.
        canvas.scale(1f / scaleV, 1f / scaleV);
        if (engine != null) {
            // Hiding the background through setBgState skips only this layer; strokes and overlay
            // are still drawn.
            if (bgVisible) {
                if (engine.getBgBitmap() != null) {
                    canvas.drawBitmap(engine.getBgBitmap(), 0, 0, paint);
                } else {
                    canvas.drawColor(engine.getBgColor());
                }
            }
            if (engine.getDrawBitmap() != null) {
                canvas.drawBitmap(engine.getDrawBitmap(), 0, 0, paint);
            }
            if (engine.getOverlayBitmap() != null) {
                canvas.drawBitmap(engine.getOverlayBitmap(), 0, 0, paint);
            }
        }
        canvas.restore();
        // elapsed is the time since the last advanced frame, or since the handler started
        // playback.
        long now = System.currentTimeMillis();
        long elapsed = now - lastTime;
        // A speed change from nextSpeedLevel takes effect here, at the next frame.
        if (timeDivisor != speedLevel) {
            timeDivisor = speedLevel;
        }
        if (!stopped && !waiting) {
            try {
                // A true result means points remain; the invalidate below requests the next frame,
                // which is what keeps playback running.
                if (advance(elapsed)) {
                    lastTime = System.currentTimeMillis();
                    invalidate();
                    if(listener!=null)
                        listener.onProgress(drawnCount,totalPoints);
                } else {
                    finished = true;
                    if(listener!=null)
                        listener.onPlayEnd();
                    if(listener!=null)
                        listener.onProgress(totalPoints,totalPoints);
                }
            } catch (Exception e) {
                // An exception is only logged; no invalidate follows, so frames advance again only
                // when something else redraws the view.
                Logger.log("play e:"+e.toString());
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * While playback runs the next frame picks up the change; a finished view needs its own
     * redraw.
     */
    public void setBgState(boolean bgState) {
        bgVisible = bgState;
        if (finished) {
            invalidate();
        }
    }

    /**
     * Cycles 1, 2, 3, 4, then back to 1, and returns the new level.
     */
    public int nextSpeedLevel() {
        speedLevel++;
        if (speedLevel > 4) {
            speedLevel = 1;
        }
        return speedLevel;
    }

    public void setOnPlayListener(PlayListener listener) {
        this.listener = listener;
    }



    public DoodlePlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public DoodlePlayView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public DoodlePlayView(Context context) {
        this(context,null);
    }

    /**
     * Ratio of painter size to screen size; setData and onDraw must use the same value.
     */
    public float scaleV=0.5f;

    public long lastTime;

    /**
     * Playback cursor: actionIndex selects the action in data.list and pointIndex the next point
     * in it. groupTime is the divided time of the point that ended the last frame, reset to 0 at
     * each new stroke.
     */
    public int actionIndex;
    public int pointIndex;
    public long groupTime;
    /**
     * Both start true, so nothing advances until the handler message clears them.
     */
    public boolean stopped = true;
    public boolean waiting = true;
    /**
     * -1 matches no mode, so the first mode-0 action after reset saves a snapshot.
     */
    public int lastMode = -1;

    /**
     * Rewinds the cursor and counters to the first action and clears the painter so the doodle can
     * be drawn again from nothing.
     */
    public final void reset() {
        groupTime=0;
        drawnCount=0;

        finished = false;
        actionIndex = 0;
        pointIndex = 0;

        lastMode = -1;
        if(listener!=null)
            listener.onProgress(0,1);
        if (engine != null)
            engine.clear();
    }

    //总共绘制的点的个数
    public int drawnCount=0;

    public PlayListener listener;

    /**
     * Works in three stages. The first finishes a stick or removal action, or steps past a stroke
     * whose points are all drawn. The second, at the start of a stroke, loads its brush, colour,
     * pattern and mode and presses at its first point. The third moves to the next point and lifts
     * at the last.
     */
    public final boolean advance(long elapsed) {
        if (actionIndex < data.list.size()) {
            int mode = data.list.get(actionIndex).mode;
            // Entering mode 0 from another mode, or from the -1 after reset, saves a snapshot of
            // the drawn bitmap.
            if (lastMode != mode && mode == 0) {
                engine.saveSnapshot(engine.getDrawBitmap());
            }
            lastMode = mode;
            engine.setMode(lastMode);
            DoodleActionData item = data.list.get(actionIndex);
            // Type 2 replays a stick being lifted: the newest cache entry with the same stick id
            // is removed and the cache redrawn; the action takes the whole call.
            if (item.type == 2) {
                List<BitmapCache> list = engine.getCacheList();
                for (int i = list.size() - 1; i >= 0; i--) {
                    BitmapCache stickCache = list.get(i);
                    if (stickCache.type == 2) {
                        if (stickCache.stick.id == item.stick.id) {
                            list.remove(stickCache);
                            engine.redrawCache();
                            break;
                        }
                    }
                }
                actionIndex++;
                return true;
            } else if (item.stick != null) {
                engine.flush();
                engine.addStick(getContext(), item.stick);
                engine.saveSnapshot(engine.getDrawBitmap());
                actionIndex++;
                return true;
            } else {
                // All points drawn: move to the next action; an empty point list also ends up here
                // at once.
                if (pointIndex > item.list.size() - 1) {
                    pointIndex = 0;
                    actionIndex++;
                }
            }
        }
        // pointIndex 0 marks a stroke not yet started. groupTime restarts because recorded point
        // times count from the stroke's own press.
        if(actionIndex < data.list.size() && pointIndex==0){
            groupTime=0;
            DoodleActionData item = data.list.get(actionIndex);
            setBrush(item.brushId);
            engine.getBrush().setColor(item.color);
            setPattern(item.patternId);
            int mode = item.mode;
            if (lastMode != mode && mode == 0) {
                engine.saveSnapshot(engine.getDrawBitmap());
            }
            lastMode = mode;
            engine.setMode(lastMode);
            if (item.type == 2) {
                List<BitmapCache> list = engine.getCacheList();
                for (int j = list.size() - 1; j >= 0; j--) {
                    BitmapCache stickCache = list.get(j);
                    if (stickCache.type == 2) {
                        if (stickCache.stick.id == item.stick.id) {
                            list.remove(stickCache);
                            engine.redrawCache();
                            break;
                        }
                    }
                }
                actionIndex++;
                return true;
            } else if (item.stick != null) {
                engine.flush();
                engine.addStick(getContext(), item.stick);
                engine.saveSnapshot(engine.getDrawBitmap());
                actionIndex++;
                return true;
            }

            DoodlePoint point = item.list.get(pointIndex);
            engine.touchDown(point.pointF);
        }

        // This stage draws one point; the stroke's last point also lifts the pen.
        if (actionIndex < data.list.size() && pointIndex < data.list.get(actionIndex).list.size()) {
            List<DoodlePoint> pointList = data.list.get(actionIndex).list;
            DoodlePoint point = pointList.get(pointIndex);
            engine.touchMove(point.pointF);
            if (pointIndex == pointList.size() - 1) {
                engine.touchUp();
            }
            pointIndex++;
            drawnCount++;
            boolean catchUp=false;//是否重绘
            // If the frame's elapsed time exceeds the gap from groupTime to this point's divided
            // time, the next point is drawn in the same frame. Example at speed 1 with groupTime
            // 300, elapsed 60 and points at 320, 350 and 400: gaps 20 and 50 are under 60, 100 is
            // not, so all three are drawn and groupTime becomes 400.
            if (elapsed > point.time / timeDivisor - groupTime) {
                // Ten catch-ups in a row end the chain, so one frame draws at most eleven points.
                if(retryCount<10) {
                    retryCount++;
                    catchUp = true;
                }else{
                    retryCount=0;
                }
            }

            if (catchUp) {
                return advance(elapsed);
            } else {
                retryCount=0;
                // groupTime moves only when a frame ends, so each catch-up compares against the
                // same starting point.
                groupTime = point.time/timeDivisor;
                return true;
            }

        }
        // Nothing left to draw, so onDraw ends playback.
        retryCount=0;
        return false;
    }

    /**
     * Catch-up steps taken in the current chain; reset when a frame ends normally.
     */
    public int retryCount=0;
    private void setBrush(int brushId) {
        engine.setBrush(brushId);
    }

    private void setPattern(int patternId) {
        engine.setPattern(patternId);
    }

}
