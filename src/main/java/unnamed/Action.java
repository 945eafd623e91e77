/*
 * Pairs one image request with a target that is held only weakly, along with display options
 * (no-fade, error resource or drawable, retry on error, cache key) and a cancelled flag;
 * subclasses supply complete, which receives the bitmap and where it was loaded from, and error.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * An action represents a {@link Request} for a specific target.
 */
abstract class Action<T> {

    /**
     * Weak reference that also carries its owning action, so a reference taken from the queue
     * after its target is collected leads back to that action.
     */
    static class TargetReference<T> extends WeakReference<T> {
        final Action action;
        public TargetReference(Action action, T referent, ReferenceQueue<? super T> q) {
            super(referent, q);
            this.action = action;
        }
    }

    final ImageLoader picasso;
    final Request request;
    final WeakReference<T> target;

    final boolean noFade;
    final int errorResId;
    final Drawable errorDrawable;
    final String key;
    final boolean retryOnError;

    boolean cancelled;

    boolean isSkipMemory() {
        return skipMemory;
    }

    /**
     * Not set by the constructor, so it starts false.
     */
    boolean skipMemory;

    Action(ImageLoader picasso, T target, Request request, boolean noFade, boolean retryOnError, int errorResId, Drawable errorDrawable, String key) {
        this.picasso = picasso;
        this.request = request;
        // The target goes into a weak reference registered with the loader's queue, so the action
        // does not keep it alive; getTarget returns null once it is collected.
        this.target = new TargetReference<T>(this, target, picasso.referenceQueue);
        this.noFade = noFade;
        this.retryOnError = retryOnError;
        this.errorResId = errorResId;
        this.errorDrawable = errorDrawable;
        this.key = key;
    }

    void cancel() {
        cancelled = true;
    }

    Request getRequest() {
        return request;
    }

    T getTarget() {
        return target.get();
    }

    String getKey() {
        return key;
    }

    ImageLoader getPicasso() {
        return picasso;
    }

    boolean isCancelled() {
        return cancelled;
    }

    abstract void complete(Bitmap result, ImageLoader.LoadedFrom from);

    abstract void error();
}
