/*
 * Backs the drawing screen: it loads and saves works through DoodleStore, guesses sticker classes
 * for a drawing with a TensorFlow Lite model, and copies sticker SVGs out of the assets. guess
 * copies the pixels and hands them to classify on an io thread. classify opens the interpreter on
 * first use from the view's model descriptor, and it shares a lock with detachView, which closes
 * that interpreter. doodleId ties loadDoodle, save and reset together: save merges into the work
 * with that id, or inserts a new work and keeps its id. init must run first, because it creates
 * the store and counts the sticker assets that size the model output.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.ixvoro.doodle.model.bean.DoodleActionData;
import com.ixvoro.doodle.model.bean.DoodleData;
import com.ixvoro.doodle.model.bean.Tutorial;

import org.tensorflow.lite.Interpreter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Works are rows of DoodleStore plus their drawing as a PNG in the "doodle" folder. The model
 * happy.tflite has one class per sticker: class k is the asset stick/k.svg, copied once to the
 * app's files so the views can read it from a path.
 */
public class DoodleEditPresenterImpl extends DoodleEditPresenter {

    /**
     * This one name serves as both the asset folder and the subfolder of the app's files that hold
     * sticker SVGs; the number of files in the asset folder sets classCount.
     */
    public static final String STICK_DIR = "stick";
    /**
     * At most this many suggestions are offered for one drawing, the likeliest first.
     */
    public static final int MAX_RESULTS = 5;

    public DoodleStore doodleStore;
    public Gson gson = new Gson();
    public Interpreter interpreter;
    /**
     * This is the number of files under the stick assets, counted in init; it stays 0 if listing
     * them throws.
     */
    public int classCount;
    /**
     * The opened or last saved work; 0 while the canvas is a new doodle.
     */
    public long doodleId;
    /**
     * Holds the running guess. It is disposed before the next guess starts and on detach, so an
     * older drawing's result never reaches the view.
     */
    public Disposable guessTask;

    @Override
    public void init() {
        // The store is created only here, so every method that reads or writes works needs init to
        // have run first.
        doodleStore = new DoodleStore(view.getContext());
        try {
            // Each asset in the folder is one model class, so this count sizes the output array in
            // classify.
            classCount = view.getContext().getAssets().list(STICK_DIR).length;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadDoodle(long id) {
        // An unknown id leaves both doodleId and the view as they were.
        DoodleInfo info = doodleStore.find(id);
        if (info != null) {
            doodleId = id;
            view.applyDoodleState(info);
        }
    }

    @Override
    public void loadDefaultTutorial() {
        TutorialPresenterImpl.loadDefaultTutorial(view.getContext(), new ActionConsumer() {
            @Override
            public void onNext(Object tutorial) {
                // The tutorial can arrive after the view was detached, when view is null.
                if (view != null) {
                    view.onTutorialAutoShow((Tutorial) tutorial);
                }
            }
        });
    }

    /**
     * The thumbnail is reused by the canvas, so its pixels are copied here; the model runs on the
     * io scheduler and only the latest drawing's result reaches the view.
     */
    @Override
    public void guess(Bitmap thumbnail) {
        // The width serves as the row stride here and, in classify, to split the flat array back
        // into rows.
        final int size = thumbnail.getWidth();
        final int[] pixels = new int[size * thumbnail.getHeight()];
        thumbnail.getPixels(pixels, 0, size, 0, 0, size, thumbnail.getHeight());
        // The view is captured now, because classify runs later on another thread, when view may
        // already be null.
        final DoodleEditView contract = view;
        if (guessTask != null) {
            guessTask.dispose();
        }
        // The source emits one value and never completes; an exception thrown by classify reaches
        // the error consumer below.
        guessTask = Observable.create(new ObservableOnSubscribe<int[]>() {
            @Override
            public void subscribe(ObservableEmitter<int[]> emitter) throws Exception {
                emitter.onNext(classify(contract, pixels, size));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<int[]>() {
                    @Override
                    public void accept(int[] classes) {
                        if (view != null) {
                            view.onAiResult(classes);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed guess is only logged, and the view gets no result for it.
                        Logger.log("guess failed: " + throwable);
                    }
                });
    }

    /**
     * Input: the grey level (0..1) of each pixel, [1][height][width][1]; output: a score per
     * class, [1][classCount]. Returns the best classes, best first.
     */
    public synchronized int[] classify(DoodleEditView contract, int[] pixels, int width) throws IOException {
        // The interpreter is built on the first guess and kept for later ones. The method is
        // synchronized, so detachView cannot close the interpreter while run is in progress.
        if (interpreter == null) {
            AssetFileDescriptor fd = contract.getModelFd();
            // Closing the stream closes the descriptor; the mapped model stays readable.
            try (FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
                // Only the model's byte range inside the asset file is mapped: it starts at the
                // descriptor's start offset and runs for its declared length.
                interpreter = new Interpreter(in.getChannel().map(FileChannel.MapMode.READ_ONLY, fd.getStartOffset(), fd.getDeclaredLength()));
            }
        }
        // The height is derived as pixels.length / width; for example, a 28-by-28 thumbnail gives
        // 784 pixels and an input of [1][28][28][1].
        float[][][][] input = new float[1][pixels.length / width][width][1];
        for (int i = 0; i < pixels.length; i++) {
            // Only the red channel is read. For example, the pixel 0xFF804020 gives 0x80 = 128,
            // and 128 / 255f ≈ 0.502; i / width is the row and i % width the column.
            input[0][i / width][i % width][0] = (pixels[i] >> 16 & 0xff) / 255f;
        }
        final float[][] output = new float[1][classCount];
        interpreter.run(input, output);
        Integer[] order = new Integer[classCount];
        for (int i = 0; i < classCount; i++) {
            order[i] = i;
        }
        // The comparator sorts class indices by descending score, since b is compared before a.
        // Object sorting is stable, so ties keep index order; for example, scores [0.1, 0.7, 0.2]
        // give the order [1, 2, 0].
        Arrays.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Float.compare(output[0][b], output[0][a]);
            }
        });
        // With fewer classes than MAX_RESULTS, every class is returned.
        int[] classes = new int[Math.min(MAX_RESULTS, classCount)];
        for (int i = 0; i < classes.length; i++) {
            classes[i] = order[i];
        }
        return classes;
    }

    @Override
    public List<String> getStickPaths(int[] classes) {
        List<String> paths = new ArrayList<>();
        // The copies live in the app's files under stick; mkdirs does nothing when the folder
        // already exists.
        File dir = new File(view.getContext().getFilesDir(), STICK_DIR);
        dir.mkdirs();
        for (int id : classes) {
            File file = new File(dir, id + ".svg");
            // A file already copied is reused as it is. An id whose copy fails is left out, so the
            // list can be shorter than classes.
            if (file.exists() || copyAsset(STICK_DIR + "/" + id + ".svg", file)) {
                paths.add(file.getPath());
            }
        }
        return paths;
    }

    /**
     * Returns true only when StorageUtils.copy reports success. Otherwise dest is deleted, so the
     * exists check in getStickPaths never takes a partial file for a copied one.
     */
    public final boolean copyAsset(String asset, File dest) {
        try (InputStream in = view.getContext().getAssets().open(asset)) {
            if (StorageUtils.copy(in, dest)) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        dest.delete();
        return false;
    }

    /**
     * An opened work keeps its id; its stored strokes are only on its bitmap in the canvas, so
     * they are put before the new ones to replay the whole drawing.
     */
    @Override
    public void save(DoodleData data, int bgColor, String bgPicturePath, Bitmap drawBitmap, int reason, int brushId, int patternId, int color, int mode) {
        // A doodleId of 0, or an id whose row is gone, leads to a new work.
        DoodleInfo info = doodleId != 0 ? doodleStore.find(doodleId) : null;
        String oldBitmapPath = null;
        if (info == null) {
            info = new DoodleInfo();
            // Every new work gets the same name.
            info.setName("doodle");
        } else {
            oldBitmapPath = info.getDrawBitmapPath();
            // If the stored JSON parses to null or has no list, the new data is saved on its own.
            DoodleData stored = gson.fromJson(info.getData(), DoodleData.class);
            if (stored != null && stored.list != null) {
                List<DoodleActionData> list = new ArrayList<>(stored.list);
                list.addAll(data.list);
                // The times add up, for example stored 3000 plus new 1200 gives 4200. Size and
                // background come from the new data.
                data = new DoodleData(list, stored.totalTime + data.totalTime, data.width, data.height, data.bgColor, data.bgPath);
            }
        }
        long time = System.currentTimeMillis();
        String dir = StorageUtils.getDirectory(view.getContext(), "doodle");
        // The millisecond stamp gives every save its own PNG, so the previous file can be deleted
        // once the row points to the new one.
        String name = "doodle-" + time + ".png";
        BitmapUtils.save(drawBitmap, dir, name);
        info.setData(gson.toJson(data));
        info.setBgColor(bgColor);
        info.setBgBitmapPath(bgPicturePath);
        info.setDrawBitmapPath(new File(dir, name).getPath());
        info.setUpdateTime(time);
        info.setBrushId(brushId);
        info.setPatternId(patternId);
        info.setColor(color);
        info.setMode(mode);
        // A null id means the row was never inserted. The id that insert returns is kept in
        // doodleId, for startPlay and for the next save.
        if (info.getId() == null) {
            doodleId = doodleStore.insert(info);
        } else {
            doodleStore.update(info);
            if (oldBitmapPath != null) {
                // The old image is deleted only after the row has been updated to the new path.
                new File(oldBitmapPath).delete();
            }
        }
        // Reason 0 plays the work, 1 resets the canvas and 2 leaves the screen; any other value
        // only saves.
        if (reason == 0) {
            view.startPlay(doodleId);
        } else if (reason == 1) {
            view.resetDoodle();
        } else if (reason == 2) {
            view.onBack();
        }
    }

    @Override
    public void reset() {
        // With the id cleared, the next save inserts a new work.
        doodleId = 0;
    }

    @Override
    public void detachView() {
        // The task is disposed first; the synchronized block then waits for a classify already
        // running before it closes the interpreter.
        if (guessTask != null) {
            guessTask.dispose();
        }
        synchronized (this) {
            if (interpreter != null) {
                interpreter.close();
                interpreter = null;
            }
        }
        super.detachView();
    }
}
