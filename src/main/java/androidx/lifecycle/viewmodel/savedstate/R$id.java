/*
 * Holds two generated view id constants; the private constructor prevents instances.
 */
package androidx.lifecycle.viewmodel.savedstate;

public final class R$id {
  public static final int view_tree_saved_state_registry_owner = 2131231346;

  public static final int view_tree_view_model_store_owner = 2131231347;

  private R$id() {}
}
