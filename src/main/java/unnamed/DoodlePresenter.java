/*
 * Drives the playback screen: loads a stored doodle by id, deletes it, and exports it as a video
 * or a PNG to save or share. Each export file is named from the doodle's name and update time, so
 * a file already made for the same version is reused at once and only a missing one is generated.
 * A missing video is made by a DoodlePlayer, and a missing image is built on an RxJava io thread.
 * load must run first, since the other methods read file and doodleData. A finished export goes to
 * showSaved when target is 0, otherwise to share.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.ixvoro.doodle.model.bean.DoodleData;
import com.google.gson.Gson;
import com.ixvoro.doodle.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class DoodlePresenter extends BasePresenter<PlayView> implements DoodleActions {

    /**
     * Set by load and used again by delete.
     */
    public DoodleStore doodleStore;
    /**
     * The stored record: JSON data, name, update time, bitmap paths and background colour.
     */
    public DoodleInfo file;
    public DoodleData doodleData;
    public String movieName;
    public String movieDir;
    public String pictureDir;
    public String pictureName;

    @Override
    public void load(long id) {
        doodleStore = new DoodleStore(view.getContext());
        file = doodleStore.find(id);
        Gson gson = new Gson();
        // The record's data string is JSON, parsed into the model that the video export replays.
        doodleData = gson.fromJson(file.getData(), DoodleData.class);
        view.showDoodle(doodleData);
    }

    @Override
    public void delete() {
        // Only the drawing bitmap file goes with the record; the background file is left in place.
        doodleStore.delete(file.getId());
        if (!TextUtils.isEmpty(file.getDrawBitmapPath())) {
            new File(file.getDrawBitmapPath()).delete();
        }
    }

    @Override
    public void saveVideo(final int target) {
        // From Android Q on, the app-specific Movies directory is used; below Q it is the shared
        // Movies directory on external storage.
        movieDir = view.getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES).getPath();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            movieDir = Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_MOVIES;
        }
        // Naming by update time means an edited doodle gets a new file name, and so a new video,
        // while an unchanged one maps to the same file.
        movieName = file.getName() + "-" + file.getUpdateTime() + ".mp4";
        File movie = new File(movieDir + "/" + movieName);
        if (movie.exists()) {
            String path = PathUtils.getVideoUri(view.getContext(), movie.getAbsolutePath());
            if (target == 0) {
                view.showSaved(path);
            } else {
                // The second argument is 1 for a video here and 0 for an image below.
                view.share(target, 1, path);
            }
        } else {
            final DoodlePlayer player = new DoodlePlayer(view.getContext());
            view.showProgressDialog(R.string.generating_video);
            // Player messages are handled on the looper of the thread that built the player, so
            // setting the listener just after start on that thread still catches them.
            player.start(doodleData, movieDir, movieName);
            player.setOnPlayListener(new DoodlePlayer.OnPlayListener() {
                @Override
                public void onFinish(String filepath) {
                    // Callbacks may arrive after the view has gone, so each one returns early when
                    // view is null.
                    if (view == null) {
                        return;
                    }
                    // filepath is movieDir/movieName as joined by the player.
                    String path = PathUtils.getVideoUri(view.getContext(), filepath);
                    view.dismissProgressDialog();
                    if (target == 0) {
                        view.showSaved(path);
                    } else {
                        view.share(target, 1, path);
                    }
                }

                @Override
                public void onError() {
                    // As for an image, a failed export only takes the dialog away.
                    if (view == null) {
                        return;
                    }
                    view.dismissProgressDialog();
                }

                @Override
                public void onProgress(int progress, int max) {
                    if (view == null) {
                        return;
                    }
                    // progress and max are the player's point counts.
                    view.updateProgress(progress, max);
                }
            });
        }
    }

    @Override
    public void saveImage(final int target) {
        // alpha is true when the background is enabled: the name then has no suffix and the
        // background is painted, otherwise "-alpha" is added and the area around the drawing stays
        // transparent.
        final boolean alpha = view.isBackgroundEnabled();
        final String alphaFlag = alpha ? "" : "-alpha";
        // Unlike the video, the image always goes to the app-specific Pictures directory.
        pictureDir = view.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
        pictureName = file.getName() + "-" + file.getUpdateTime() + alphaFlag + ".png";
        final File picture = new File(pictureDir + "/" + pictureName);
        if (picture.exists()) {
            String path = PathUtils.getImageUri(view.getContext(), picture.getAbsolutePath());
            if (target == 0) {
                view.showSaved(path);
            } else {
                view.share(target, 0, path);
            }
        } else {
            view.showLoadingDialog(R.string.generating_image);
            // The work runs once per subscription, on the io scheduler chosen below.
            Observable<Integer> export = Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getDrawBitmapPath());
                    int screenWidth = Analytics.getScreenSize().get("width");
                    // The drawing is scaled to half the screen width; a screen 1440 wide and a
                    // drawing 1080 wide give 720 / 1080 ≈ 0.667, while a ratio of exactly 1 skips
                    // the copy.
                    float ratio = screenWidth * .5f / bitmap.getWidth();
                    if (ratio != 1) {
                        bitmap = BitmapUtils.scale(bitmap, ratio);
                    }
                    Bitmap composite = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(composite);
                    if (alpha) {
                        if (!TextUtils.isEmpty(file.getBgBitmapPath())) {
                            Bitmap background = BitmapFactory.decodeFile(file.getBgBitmapPath());
                            // The background is stretched to the composite's exact size, whatever
                            // its own proportions.
                            Bitmap finalBackground = BitmapUtils.resize(background, composite.getWidth(), composite.getHeight());
                            // Each intermediate bitmap is recycled as soon as it has been drawn.
                            background.recycle();
                            canvas.drawBitmap(finalBackground, 0, 0, null);
                            finalBackground.recycle();
                        } else {
                            canvas.drawColor(file.getBgColor());
                        }
                    }
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    bitmap.recycle();
                    // If the watermark asset cannot be read, the mark is skipped and the image is
                    // still saved.
                    try (InputStream in = view.getContext().getAssets().open("watermark.png")) {
                        Bitmap watermark = BitmapFactory.decodeStream(in);
                        BitmapUtils.drawWatermark(view.getContext(), composite, watermark, 0.5f);
                        watermark.recycle();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A value is emitted only after the file is written, so the success callback
                    // can build a URI from that path; a failed write is an error.
                    if (BitmapUtils.save(composite, pictureDir, pictureName)) {
                        composite.recycle();
                        emitter.onNext(1);
                    } else {
                        composite.recycle();
                        picture.delete();
                        emitter.onError(new IOException("not written: " + pictureName));
                    }
                }
            });
            // Work runs on io and results are handled on the main thread. An exception thrown
            // inside subscribe, as from a failed decode, also reaches the error consumer, since
            // Observable.create passes it to onError.
            view.addDisposable(export.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) {
                    if (view == null) {
                        return;
                    }
                    // picture is the same file that was just written.
                    String path = PathUtils.getImageUri(view.getContext(), picture.getAbsolutePath());
                    view.dismissLoadingDialog();
                    if (target == 0) {
                        view.showSaved(path);
                    } else {
                        view.share(target, 0, path);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) {
                    if (view == null) {
                        return;
                    }
                    view.dismissLoadingDialog();
                }
            }));
        }
    }

}
