package unnamed;

import androidx.lifecycle.Lifecycle;

import com.ixvoro.doodle.weights.TutorialFloatingView;

/**
 * A tutorial player shown over the canvas: it plays a tutorial video and offers the tutorial's
 * background picture.
 */
public interface TutorialPlayable {

    void loadVideo(Lifecycle lifecycle, String videoId, float aspectRatio);

    void pausePlayer();

    void setBgImagePath(String bgImagePath);

    void setOnBgListener(TutorialFloatingView.BgListener listener);
}
