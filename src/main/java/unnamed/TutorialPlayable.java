package unnamed;

/**
 * A tutorial player shown over the canvas: it plays a tutorial video and offers the tutorial's
 * background picture. Its users hold the view itself, so the type declares no members.
 */
public interface TutorialPlayable {
}
