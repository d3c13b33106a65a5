/*
 * Runs one of several deferred jobs picked by kind, reading target, data and flags differently for
 * each. Kind 0 touches a ResultHolder, kind 1 tells EmojiCompat init callbacks about success or
 * failure, kind 2 deletes a swiped image file and its adapter row once the RecyclerView is idle,
 * and any other kind clears wallpapers and then dismisses a progress dialog. The constructors fill
 * the three fields to suit their kind. Kind 2 reposts itself on the RecyclerView until no item
 * animation is pending.
 */
package app.task2;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.os.Build;

import androidx.emoji2.text.EmojiCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.HintUtils;
import app.wallpaper.ImageAdapter;
import app.wallpaper.ImageItem;
import app.wallpaper.MainHolder;

import touch.ItemGroup;
import touch.ItemHolder;

import result.ResultHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DeferredTask implements Runnable {
    /**
     * Kind 1 stores the load state here and the default kind stores the wallpaper bitmask to
     * clear.
     */
    public final int flags;
    public final Object target;

    /**
     * Not final because the callback constructors set it again after delegating.
     */
    public int kind;
    public final Object data;

    /**
     * Generic constructor; the caller must supply fields that match what the chosen kind casts
     * them to.
     */
    public DeferredTask(Object target, Object data, int flags, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.flags = flags;
    }

    /**
     * Kind 3 runs the default branch. flags is the bitmask of wallpapers to clear, and the
     * dialog is dismissed afterwards.
     */
    public DeferredTask(Context context, ProgressDialog dialog) {
        this.kind = 3;
        this.data = context;
        this.flags = WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK;
        this.target = dialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ResultHolder) this.data).getClass();
                break;
            case 1:
                // This list is the copy made in the list constructor, so it holds the callbacks as
                // they were at construction.
                List list = (List) this.data;
                int size = list.size();
                int index = 0;
                // flags holds the load state. With 1, onInitialized() is called on every callback,
                // and with any other value onFailed() with the stored error.
                if (this.flags != 1) {
                    while (index < size) {
                        ((EmojiCompat.InitCallback) list.get(index)).onFailed((Throwable) this.target);
                        index++;
                    }
                    break;
                } else {
                    while (index < size) {
                        ((EmojiCompat.InitCallback) list.get(index)).onInitialized();
                        index++;
                    }
                    break;
                }
            case 2:
                ItemGroup itemGroup = (ItemGroup) this.target;
                RecyclerView recyclerView = itemGroup.recyclerView;
                // Gives up when the list is detached, the holder is overridden, or it has no
                // adapter position.
                if (recyclerView != null && recyclerView.isAttachedToWindow() && !((ItemHolder) this.data).overridden && ((ItemHolder) this.data).viewHolder.getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                    RecyclerView.ItemAnimator itemAnimator = itemGroup.recyclerView.getItemAnimator();
                    // While animations run or any holder in animations has not ended, the task
                    // posts itself again and retries later.
                    if (itemAnimator == null || !itemAnimator.isRunning()) {
                        ArrayList holders = itemGroup.animations;
                        int holderCount = holders.size();
                        int holderIndex = 0;
                        while (true) {
                            if (holderIndex < holderCount) {
                                if (((ItemHolder) holders.get(holderIndex)).ended) {
                                    holderIndex++;
                                } else {
                                    // Requeues the whole task; break then leaves the loop and the
                                    // switch without deleting anything.
                                    itemGroup.recyclerView.post(this);
                                    break;
                                }
                            } else {
                                RecyclerView.ViewHolder viewHolder = ((ItemHolder) this.data).viewHolder;
                                MainHolder mainHolder = (MainHolder) itemGroup.callback;
                                // The row to delete is found by the holder's adapter position in
                                // the main screen's ImageAdapter.
                                int adapterPosition = viewHolder.getAdapterPosition();
                                ImageAdapter imageAdapter = (ImageAdapter) mainHolder.main.recyclerView.getAdapter();
                                ImageItem imageItem = (ImageItem) imageAdapter.items.get(adapterPosition);
                                // If the file is already gone, the row is left in place.
                                if (imageItem.file.exists()) {
                                    imageItem.file.delete();
                                    // The item is removed before notifyItemRemoved so the
                                    // adapter's count already matches what the notification
                                    // reports.
                                    imageAdapter.items.remove(adapterPosition);
                                    imageAdapter.notifyItemRemoved(adapterPosition);
                                    return;
                                }
                                return;
                            }
                        }
                    } else {
                        itemGroup.recyclerView.post(this);
                        return;
                    }
                } else {
                    return;
                }
                break;
            default:
                WallpaperManager instance = WallpaperManager.getInstance((Context) this.data);
                // An IOException from clearing is ignored, so the dialog is dismissed either way.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Clears each of the first two entries of HintUtils.flags whose bit is set
                        // in flags; the default constructor sets FLAG_SYSTEM and FLAG_LOCK, so
                        // both targets are cleared one by one.
                        for (int flagIndex = 0; flagIndex < 2; flagIndex++) {
                            int which = HintUtils.flags[flagIndex];
                            if ((this.flags & which) != 0) {
                                instance.clear(which);
                            }
                        }
                    } else {
                        // Older releases have no per-target clear, so flags is not consulted.
                        instance.clear();
                    }
                } catch (IOException unused) {
                }
                ((ProgressDialog) this.target).dismiss();
                break;
        }
    }

    public DeferredTask(EmojiCompat.InitCallback callback, int loadState) {
        // Wraps a single callback in a one-item list with no error; requireCallback rejects null
        // before the list is built.
        this(Arrays.asList(requireCallback(callback)), loadState, null);
        this.kind = 1;
    }

    /**
     * Notifies a whole group of callbacks with the given state and no error.
     */
    public DeferredTask(int loadState, ArrayList callbacks) {
        this(callbacks, loadState, null);
        this.kind = 1;
    }

    /**
     * Returns the callback unchanged or throws NullPointerException with a fixed message.
     */
    private static EmojiCompat.InitCallback requireCallback(EmojiCompat.InitCallback callback) {
        if (callback != null) {
            return callback;
        }
        throw new NullPointerException("initCallback cannot be null");
    }

    /**
     * Copies the list so later changes to the caller's list do not alter who gets notified; a null
     * list throws NullPointerException and error is what onFailed receives.
     */
    public DeferredTask(List list, int loadState, Throwable error) {
        this.kind = 1;
        if (list != null) {
            this.data = new ArrayList(list);
            this.flags = loadState;
            this.target = error;
            return;
        }
        throw new NullPointerException("initCallbacks cannot be null");
    }
}
