/*
 * Waits for the first resume it sees, posts a ResumeTask to the main thread 500 ms later, then
 * unregisters itself from the stored startup.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.emoji2.text.EmojiCompatInitializer;

public final class EmojiCompatResumeObserver implements j60 {
    public final EmojiStartup startup;

    /**
     * The initializer argument is not kept.
     */
    public EmojiCompatResumeObserver(EmojiCompatInitializer emojiCompatInitializer, EmojiStartup emojiStartup) {
        this.startup = emojiStartup;
    }

    /**
     * On API 28 and above the handler comes from vy.a on the main looper; below that, a plain
     * main-looper Handler is used.
     */
    @Override
    public final void onResume(LifecycleHost owner) {
        (Build.VERSION.SDK_INT >= 28 ? vy.a(Looper.getMainLooper()) : new Handler(Looper.getMainLooper())).postDelayed(new ResumeTask(), 500L);
        this.startup.unregister(this);
    }
}
