/*
 * Replays a recorded doodle point by point into a DoodlePainter and writes each step as a frame of
 * a video file through a jcodec SequenceEncoder. start sizes the painter and the frame, opens the
 * encoder and runs a worker thread. The thread calls playNext to advance the painter by one
 * frame's worth of points or one sticker action, then encodeFrame to layer background, drawing,
 * overlay and watermark into that frame. Progress, completion and failure are posted to
 * frameHandler as messages 0, 1 and 2. frameHandler calls the OnPlayListener on its own thread and
 * frees the painter and watermark at the end.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixvoro.doodle.model.bean.BitmapCache;
import com.ixvoro.doodle.model.bean.DoodleActionData;
import com.ixvoro.doodle.model.bean.DoodleData;
import com.ixvoro.doodle.model.bean.DoodlePoint;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.scale.BitmapUtil;

public class DoodlePlayer {

    public Context context;

    public DoodleData doodle;

    /**
     * Built on the first start only and set to null by the handler after the end message; playNext
     * and encodeFrame use it on the worker thread.
     */
    public DoodlePainter painter;
    /**
     * Maps painter layers into the video frame; with scale 1 it leaves them unscaled.
     */
    public Matrix matrix;
    public Paint paint;
    public Bitmap canvasWatermark;
    public int canvasWidth;
    public int canvasHeight;
    /**
     * scale turns painter size into frame size, while ratio is the share of screen width the
     * painter gets; the watermark uses their product, 1 × 0.5 = 0.5 with the defaults.
     */
    public float scale = 1;
    public float ratio = .5f;
    public SequenceEncoder encoder;
    public OnPlayListener listener;
    /**
     * actionIndex and pointIndex form the replay cursor: the current entry of doodle.list and the
     * next point inside it.
     */
    public int actionIndex;
    public int pointIndex;
    /**
     * Sum of point counts over every action, used as the progress maximum.
     */
    public int totalPoints;
    /**
     * How many extra points have already been merged into the current frame; playNext stops
     * merging at 10.
     */
    public int pointRetries;

    /**
     * Time of the point that closed the previous frame; reset to 0 at each new stroke, so gaps are
     * measured from the stroke's start.
     */
    public long lastTime;
    public int frameCount = 0;

    public String outputDir;
    public String fileName;

    /**
     * Volatile because the handler thread clears it while the worker thread reads it in its loop
     * condition.
     */
    public volatile boolean playing = true;

    public DoodlePlayer(Context context) {
        this.context = context;
        pointRetries = 0;
        // If the asset cannot be read, canvasWatermark stays null and is passed on as null to
        // drawWatermark.
        try (InputStream in = context.getAssets().open("watermark.png")) {
            canvasWatermark = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void start(DoodleData data, String dir, String name) {
        this.doodle = data;
        this.outputDir = dir;
        this.fileName = name;
        frameCount = 0;
        totalPoints = 0;
        // Actions with a null point list add nothing to the total.
        for (DoodleActionData action : doodle.list) {
            if (action.list != null) {
                totalPoints += action.list.size();
            }
        }

        int screenWidth = (int) Analytics.getScreenSize().get("width");
        // For example, a screen 1080 wide and a doodle 1080 wide give 1080 × 0.5 / 1080 = 0.5, so
        // the painter is half the recorded size.
        float baseRatio = screenWidth * ratio / doodle.width;

        // 初始化Painter
        if (painter == null) {
            painter = new DoodlePainter(context, (int) (doodle.width * baseRatio), (int) (doodle.height * baseRatio), ratio);
            // A background picture path takes precedence over the background colour.
            if (!TextUtils.isEmpty(doodle.bgPath)) {
                painter.setBgPicture(doodle.bgPath);
            } else {
                painter.setBgColor(doodle.bgColor);
            }
        }

        // 初始化矩阵
        matrix = new Matrix();
        matrix.postScale(scale, scale);
        // 计算视频画布大小
        canvasWidth = (int) (painter.getWidth() * scale);
        // Both frame sides are rounded up to an even number, e.g. a width of 541 becomes 542.
        if (canvasWidth % 2 == 1) {
            canvasWidth += 1;
        }
        canvasHeight = (int) (painter.getHeight() * scale);
        if (canvasHeight % 2 == 1) {
            canvasHeight += 1;
        }
        paint = new Paint();

        File file;
        try {
            // 初始化视频编码器
            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            file = new File(dir, name);
            if (!file.exists()) {
                file.createNewFile();
            }
            // 18 is the frame rate, so every true result of playNext becomes 1/18 s of video.
            encoder = SequenceEncoder.createSequenceEncoder(file, 18);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With no encoder there is nothing to write: the failure is reported instead of starting
        // the worker, and no empty file is left to pass for a finished video.
        if (encoder == null) {
            new File(dir, name).delete();
            frameHandler.sendEmptyMessage(2);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // playNext runs before playing is tested, so one more step reaches the painter
                // after playing turns false; 55 is the smallest time gap, in the units of point
                // times, that one frame must cover.
                while (playNext(55) && playing) {
                    if (painter != null) {
                        encodeFrame();
                        // A frame and a progress message follow every step that returned true,
                        // sticker steps included.
                        frameHandler.sendEmptyMessage(0);
                    }
                }
                try {
                    // The encoder is finished even when the loop was stopped early, so the file is
                    // closed with the frames written so far.
                    encoder.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Posted only after finish, so onFinish receives a completed file.
                frameHandler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * The no-argument Handler constructor in a field initializer binds it to the looper of the
     * thread that runs the constructor.
     */
    public Handler frameHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (listener != null) {
                        // frameCount counts points drawn rather than frames, so progress runs up
                        // to totalPoints.
                        listener.onProgress(frameCount, totalPoints);
                    }
                    break;
                case 2:
                    // The encoder did not open: onError, then the release below without onFinish.
                    playing = false;
                    if (listener != null) {
                        listener.onError();
                    }
                    // fall through
                case 1:
                    // Nothing is reported unless playing is still true; the bitmaps are released
                    // either way.
                    if (playing) {
                        // onFinish is called before the closing onProgress(totalPoints,
                        // totalPoints).
                        if (listener != null) {
                            listener.onFinish(outputDir + "/" + fileName);
                        }
                        if (listener != null) {
                            listener.onProgress(totalPoints, totalPoints);
                        }
                    }
                    // Freed after both outcomes; painter becomes null, so a later start builds a
                    // new one.
                    if (painter != null) {
                        painter.release();
                        painter = null;
                    }
                    if (canvasWatermark != null) {
                        canvasWatermark.recycle();
                        canvasWatermark = null;
                    }
                    break;
            }
        }
    };

    /**
     * -1 matches no action mode, so a first action in mode 0 snapshots the blank drawing.
     */
    public int lastMode = -1;

    // write in IO thread
    public final boolean playNext(long inputTime) {
        // Returns true after moving the painter forward by one frame, and false once the cursor
        // has passed the last action; the first block handles the action under the cursor, the
        // second moves on to the next action when a stroke is used up, and the last draws points.
        if (actionIndex < doodle.list.size()) {
            // Entering mode 0 from another mode snapshots the drawing first; staying in mode 0
            // takes no snapshot.
            if (lastMode != doodle.list.get(actionIndex).mode && doodle.list.get(actionIndex).mode == 0) {
                painter.saveSnapshot(painter.getDrawBitmap());
            }
            lastMode = doodle.list.get(actionIndex).mode;
            painter.setMode(lastMode);

            DoodleActionData action = doodle.list.get(actionIndex);
            // A type 2 action removes the newest type 2 cache entry with the same stick id and
            // redraws; it fills a whole frame and leaves frameCount unchanged.
            if (action.type == 2) {
                List<BitmapCache> cacheList = painter.getCacheList();
                for (int i = cacheList.size() - 1; i >= 0; i--) {
                    BitmapCache cache = cacheList.get(i);
                    if (cache.type == 2 && cache.stick.id == action.stick.id) {
                        cacheList.remove(cache);
                        painter.redrawCache();
                        break;
                    }
                }
                actionIndex++;
                return true;
            } else if (action.stick != null) {
                painter.flush();
                painter.addStick(context, doodle.list.get(actionIndex).stick);
                painter.saveSnapshot(painter.getDrawBitmap());
                actionIndex++;
                return true;
            }
            // Past the last point of this stroke: move to the next action with the point cursor at
            // its start.
            if (pointIndex > doodle.list.get(actionIndex).list.size() - 1) {
                pointIndex = 0;
                actionIndex++;
            }

            // Start of a stroke: brush, colour and pattern are set before touchDown, and the mode
            // and sticker checks run again because the cursor may have just moved to a new action.
            if (pointIndex == 0 && actionIndex < doodle.list.size()) {
                lastTime = 0;
                DoodleActionData data = doodle.list.get(actionIndex);
                setBrush(data.brushId);
                painter.getBrush().setColor(data.color);
                setPattern(data.patternId);

                if (lastMode != doodle.list.get(actionIndex).mode && doodle.list.get(actionIndex).mode == 0) {
                    painter.saveSnapshot(painter.getDrawBitmap());
                }
                lastMode = doodle.list.get(actionIndex).mode;
                painter.setMode(lastMode);

                if (data.type == 2) {
                    List<BitmapCache> cacheList = painter.getCacheList();
                    for (int i = cacheList.size() - 1; i >= 0; i--) {
                        BitmapCache cache = cacheList.get(i);
                        if (cache.type == 2 && cache.stick.id == data.stick.id) {
                            cacheList.remove(cache);
                            painter.redrawCache();
                            break;
                        }
                    }
                    actionIndex++;
                    return true;
                } else if (data.stick != null) {
                    painter.flush();
                    painter.addStick(context, doodle.list.get(actionIndex).stick);
                    painter.saveSnapshot(painter.getDrawBitmap());
                    actionIndex++;
                    return true;
                }

                // The first point gets touchDown here and is also the first touchMove below.
                DoodlePoint point = data.list.get(0);
                painter.touchDown(point.pointF);
            }
        }

        if (actionIndex < doodle.list.size() && pointIndex < doodle.list.get(actionIndex).list.size()) {
            List<DoodlePoint> list = doodle.list.get(actionIndex).list;
            DoodlePoint point = list.get(pointIndex);
            painter.touchMove(point.pointF);
            // The last point of a stroke also lifts the pen.
            if (pointIndex == list.size() - 1) {
                painter.touchUp();
            }
            pointIndex++;
            frameCount += 1;
            long currentTime = point.time;
            // Points too close to lastTime are folded into the same frame; with lastTime 0 and
            // times 0, 20, 40, 70, the first three fall under 55 and recurse, and 70 closes the
            // frame, so four points share it. The cap of 10 retries allows at most 11 points per
            // frame.
            if (inputTime > currentTime - lastTime && pointRetries < 10) {
                pointRetries += 1;
                return playNext(inputTime);
            } else {
                pointRetries = 0;
                lastTime = currentTime;
                return true;
            }
        }
        // pointRetries is cleared when a point closes a frame or the replay ends; the sticker
        // branches leave it as is.
        pointRetries = 0;
        return false;
    }

    public final void encodeFrame() {
        // A new frame bitmap on every call, recycled in finally whether encoding succeeds or not.
        Bitmap bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);

            // Layers are painted back to front: background picture or colour, drawing, overlay,
            // then the watermark on top.
            if (painter.getBgBitmap() != null) {
                canvas.drawBitmap(painter.getBgBitmap(), matrix, paint);
            } else {
                canvas.drawColor(painter.getBgColor());
            }

            if (painter.getDrawBitmap() != null) {
                canvas.drawBitmap(painter.getDrawBitmap(), matrix, paint);
            }

            if (painter.getOverlayBitmap() != null) {
                canvas.drawBitmap(painter.getOverlayBitmap(), matrix, paint);
            }

            BitmapUtils.drawWatermark(context, bitmap, canvasWatermark, scale * ratio);

            // BitmapUtil.fromBitmap converts the Android bitmap into the jcodec picture the
            // encoder takes.
            encoder.encodeNativeFrame(BitmapUtil.fromBitmap(bitmap));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
        }
    }

    public final void setBrush(int brushId) {
        painter.setBrush(brushId);
    }

    public final void setPattern(int patternId) {
        painter.setPattern(patternId);
    }


    public void setOnPlayListener(OnPlayListener listener) {
        this.listener = listener;
    }

    /**
     * Called on frameHandler's thread: onProgress during replay, then onFinish with
     * outputDir/fileName, or onError when the encoder did not open.
     */
    public interface OnPlayListener {
        void onFinish(String filepath);

        /**
         * The video could not be written; no onFinish follows.
         */
        void onError();

        /**
         * progress and max are point counts.
         */
        void onProgress(int progress, int max);
    }

}
