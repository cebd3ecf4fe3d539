package app.core.base.net.request.task;

import cc.manga.www.data.api.request.LikeTask;

import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * Puts the book "id" on the shelf from the reader; the same request as a favourite.
 */
public class AddToShelfTask extends LikeTask {

  public AddToShelfTask(LifecycleProvider<?> provider) {
    super(provider);
  }
}
