package app.core.base.net.request.task;

import cc.manga.www.data.api.request.UnlikeTask;

import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * Takes the book "id" off the shelf from the reader; the same request as an unfavourite.
 */
public class RemoveFromShelfTask extends UnlikeTask {

  public RemoveFromShelfTask(LifecycleProvider<?> provider) {
    super(provider);
  }
}
