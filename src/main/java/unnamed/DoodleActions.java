/*
 * Contract between the play screen and its presenter: load one work by id, delete it, or save it.
 */
package unnamed;

/**
 * What the play screen asks of its presenter.
 */
public interface DoodleActions {

    void load(long id);

    void delete();

    void saveVideo(int target);

    void saveImage(int target);
}
