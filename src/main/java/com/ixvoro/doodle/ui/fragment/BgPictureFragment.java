/*
 * Lets the user pick a background picture from a two-column grid: an import tile first, then
 * pictures saved in the app's bg_picture directory with the newest first, and possibly one ad.
 * Tapping the import tile asks for storage permission and opens the gallery. The picked image
 * comes back through onActivityResult, is copied to a temp file, is scaled to half the screen size
 * on the io scheduler and is saved into the directory. Choosing a saved or newly imported picture
 * posts its path on the EventBus, followed by a type 3 message.
 */
package com.ixvoro.doodle.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ad.manager.model.bean.Ad;
import com.ixvoro.doodle.R;
import com.ixvoro.doodle.model.bean.PictureBgItem;
import com.ixvoro.doodle.ui.adapter.PictureBgAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import unnamed.AdClickHandler;
import unnamed.AdLoadCallback;
import unnamed.AdLoader;
import unnamed.Analytics;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.BaseFragment;
import unnamed.BitmapUtils;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventMessage;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import unnamed.StorageUtils;
import unnamed.ToastUtils;

public class BgPictureFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    public List<PictureBgItem> pictures;
    public PictureBgAdapter adapter;

    /**
     * The same directory is listed for the grid and written to by imports, so an imported picture
     * is listed the next time loadLocalPictures runs.
     */
    public String picturesDirName = "bg_picture";
    public String cacheDirName = "bg_picture_cache";

    /**
     * Half of the screen size, set in initView; a 1080 by 1920 screen gives 540 by 960.
     */
    public int maxWidth;
    public int maxHeight;
    public float scale = 0.5f;

    public static BgPictureFragment newInstance(String picturePath) {
        BgPictureFragment fragment = new BgPictureFragment();
        Bundle args = new Bundle();
        args.putString("bgPicturePath", picturePath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bgpicture;
    }

    @Override
    public void initView() {
        // Runs before the adapter exists, so its setNewData step is skipped and the list goes to
        // the adapter's constructor instead.
        loadLocalPictures();

        Map<String, Integer> screenSize = Analytics.getScreenSize();
        maxWidth = (int) (screenSize.get("width") * scale);
        maxHeight = (int) (screenSize.get("height") * scale);

        String picturePath = getArguments().getString("bgPicturePath");

        adapter = new PictureBgAdapter(pictures, picturePath);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        loadAds();
    }

    @Override
    public void initListener() {

    }

    /**
     * A grant opens the gallery with request code 101, which onActivityResult matches; a refusal
     * only shows a toast.
     */
    public final void pickImageFromGallery() {
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            Analytics.logEvent(getContext(), "doodle_bg_pic_import");
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, 101);
                        } else {
                            ToastUtils.show("don't have permission!");
                        }
                    }
                });
    }

    /**
     * Passes the half-screen bounds, and a false result stops the import of this picture.
     */
    public final boolean fitImageToScreen(File file) {
        return BitmapUtils.resizeFile(file, maxWidth, maxHeight, 0);
    }

    public final boolean copyUriToFile(Uri uri, File destFile) {
        return StorageUtils.copyUri(getContext(), uri, destFile);
    }

    /**
     * The file is named by the current time in milliseconds and placed inside the app's temp
     * directory.
     */
    public final File createTempFile() {
        return new File(StorageUtils.getTempDir(getContext()), System.currentTimeMillis() + ".png");
    }

    /**
     * Copying and scaling run on the io scheduler and the result arrives on the main thread. All
     * three callbacks hide the loading view.
     */
    public final void handlePickedImage(final Intent intent) {
        showLoadingDialog(R.string.preparing);
        addDisposable(
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) {
                        String cacheDir = StorageUtils.getDirectory(getContext(), picturesDirName);
                        // The path emitted later is built from the same directory and name that
                        // are handed to save.
                        String cacheName = "bg-" + System.currentTimeMillis();

                        // A null intent or one without data emits nothing and only completes.
                        if (intent != null && intent.getData() != null) {
                            Uri uri = intent.getData();

                            File tempFile = createTempFile();
                            // If the copy or the resize reports false, this pick emits nothing
                            // and its temp file is removed.
                            if (copyUriToFile(uri, tempFile)) {
                                if (fitImageToScreen(tempFile)) {
                                    // The file has already been fitted by resizeFile, and the
                                    // decoded bitmap is resized again to the same bounds before
                                    // saving.
                                    Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                                    Bitmap resizedBitmap = BitmapUtils.resize(bitmap, maxWidth, maxHeight);
                                    // Both bitmaps are recycled right after use to release their
                                    // pixel memory during the import.
                                    bitmap.recycle();
                                    tempFile.delete();

                                    BitmapUtils.save(resizedBitmap, cacheDir, cacheName);
                                    resizedBitmap.recycle();
                                    emitter.onNext(cacheDir + "/" + cacheName);
                                }
                            }
                            tempFile.delete();
                        }
                        emitter.onComplete();
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String picturePath) {
                                // Once the fragment is detached from its activity, the callback
                                // does nothing.
                                if (getActivity() == null) return;

                                dismissLoadingDialog();
                                // Zero marks a freshly imported picture in the analytics event,
                                // while grid taps pass the item's position instead.
                                notifyPictureSelected(picturePath, 0);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                if (getActivity() == null) return;

                                dismissLoadingDialog();
                            }
                        }, new Action() {
                            @Override
                            public void run() {
                                if (getActivity() == null) return;

                                dismissLoadingDialog();
                            }
                        })
        );
    }

    /**
     * The path travels under the key path in a type 2 message, followed by a type 3 message.
     */
    public final void notifyPictureSelected(String picturePath, int from) {
        Analytics.logEvent(getContext(), "doodle_bg_pic_set", "type:" + from);
        EventMessage message = new EventMessage(2);
        Bundle bundle = new Bundle();
        bundle.putString("path", picturePath);
        message.setData(bundle);
        EventBus.getDefault().post(message);

        EventBus.getDefault().post(new EventMessage(3));
    }

    /**
     * Rebuilds the list from disk: an item of type 1, the import tile, comes first, then one type
     * 2 item for each non-empty file.
     */
    public final void loadLocalPictures() {
        pictures = new ArrayList<>();
        pictures.add(new PictureBgItem(1, null));

        File picturesDir = new File(StorageUtils.getDirectory(getContext(), picturesDirName));
        File[] files = picturesDir.listFiles();
        // newest first
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public boolean equals(Object obj) {
                return true;
            }

            @Override
            public int compare(File o1, File o2) {
                long diff = o1.lastModified() - o2.lastModified();
                if (diff > 0) {
                    return -1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });

        // Zero-length files are deleted from disk instead of being shown.
        for (int i = 0; i < files.length; i++) {
            if (files[i].length() == 0) {
                files[i].delete();
            } else {
                pictures.add(new PictureBgItem(2, files[i].getAbsolutePath()));
            }
        }

        // Null on the first call from initView; a later call replaces the adapter's data.
        if (adapter != null) {
            adapter.setNewData(pictures);
        }
    }

    public final void loadAds() {
        // One ad is requested and placed at index 3 only when the list holds more than three
        // items, that is, the import tile and at least three pictures. With three pictures, the ad
        // sits between the second and third picture. A failed request leaves the grid unchanged.
        AdLoader.getInstance().loadAds(1, new AdLoadCallback() {
            @Override
            public void onSuccess(List<Ad> ads) {
                if (ads.size() > 0 && pictures.size() > 3) {
                    pictures.add(3, new PictureBgItem(ads.get(0)));
                    if (adapter !=null) {
                        adapter.replaceData(pictures);
                    }
                }
            }

            @Override
            public void onFailure() { }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this fragment's pick request with a successful result is handled, and a cancelled
        // pick is ignored.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            handlePickedImage(data);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PictureBgItem item = (PictureBgItem) adapter.getData().get(position);
        // Type 1 is the import tile, type 2 is a saved picture whose grid position is logged as
        // its source, and type 3 is an ad.
        switch (item.getItemType()) {
            case 1:
                pickImageFromGallery();
                break;
            case 2:
                notifyPictureSelected(item.path, position);
                break;
            case 3:
                AdClickHandler.getInstance().handleAdClick(item.getAd().getPackageName());
                break;
        }
    }
}
